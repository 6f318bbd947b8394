package com.nordenia.clouderpwms.entity.ReturnEntity.stockin;

/**
 * Wraps a ReceipBillTaskEntity in Result, without a CommonResultEntity base.
 */
public class ReceipBillTaskResultEntity {

    public ReceipBillTaskEntity Result;
}
