/*
 * True only when the system config enables shelf batch numbers and ptype is positive.
 */
package com.nordenia.clouderpwms.helper.check;

import com.nordenia.clouderpwms.utils.common.Common;

public class SKUTypeCheck {
    public static boolean isBatchPType(int ptype) {
        return Common.getSystemConfigData().isShelfbatchnoenabled() && ptype > 0;
    }
}
