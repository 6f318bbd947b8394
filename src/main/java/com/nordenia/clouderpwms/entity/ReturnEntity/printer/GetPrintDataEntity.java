/*
 * Adds a public Result field holding print data to the shared response base.
 */
package com.nordenia.clouderpwms.entity.ReturnEntity.printer;

import com.nordenia.clouderpwms.entity.base.CommonResultEntity;
import com.nordenia.clouderpwms.utils.printer.entity.PrintDataEntity;

public class GetPrintDataEntity extends CommonResultEntity {
    public PrintDataEntity Result;
}
