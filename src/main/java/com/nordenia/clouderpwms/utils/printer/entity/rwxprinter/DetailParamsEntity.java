package com.nordenia.clouderpwms.utils.printer.entity.rwxprinter;

import java.util.HashMap;

/**
 * 描述: 子表参数
 * The parameters sent with the detail data URL (BaseOrderPrintEntity.detailDataUrl), as name and
 * value. Empty when the detail rows travel in detailData itself.
 */
public class DetailParamsEntity extends HashMap<String, String> {
}
