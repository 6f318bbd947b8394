/*
 * Wraps one ReceipBillDetailEntity in a public Result field, with no base class.
 */
package com.nordenia.clouderpwms.entity.ReturnEntity.stockin;

public class GetReceipBillDetailEntity {

    public ReceipBillDetailEntity Result;

}
