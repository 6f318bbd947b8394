/*
 * Wraps the order returned in a barcode query result.
 */
package com.nordenia.clouderpwms.activity.refactor.commonmodels.barcodequery.bean;

/**
 * Describe: result 结构体中的Order
 */

public class BarcodeQueryResponeDataEntity {
    public OrderEntity Order;
}
