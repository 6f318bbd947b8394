/*
 * Shared response base plus a public Result field holding template data.
 */
package com.nordenia.clouderpwms.entity.ReturnEntity.printer;

import com.nordenia.clouderpwms.entity.base.CommonResultEntity;

public class GetTempEntity extends CommonResultEntity{
    public TempEntity Result;
}
