/*
 * Barcode query response: the shared result fields of CommonResultEntity plus Result, which holds
 * the order.
 */
package com.nordenia.clouderpwms.activity.refactor.commonmodels.barcodequery.bean;

import com.nordenia.clouderpwms.entity.base.CommonResultEntity;

/**
 * Describe: 条码查询 对应的响应类
 */

public class BarcodeQueryResponseEntity extends CommonResultEntity {
    public BarcodeQueryResponeDataEntity Result;
}
