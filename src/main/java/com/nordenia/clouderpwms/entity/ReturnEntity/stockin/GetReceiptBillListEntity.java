/*
 * Adds a public list of ReceipBillListEntity rows, named Result, to the fields of
 * CommonResultEntity.
 */
package com.nordenia.clouderpwms.entity.ReturnEntity.stockin;

import com.nordenia.clouderpwms.entity.base.CommonResultEntity;

import java.util.List;

public class GetReceiptBillListEntity extends CommonResultEntity {

    public List<ReceipBillListEntity> Result;
}
