/*
 * Adds a public list of StockDetailReturnEntity lines, named Result, to the fields of
 * CommonResultEntity.
 */
package com.nordenia.clouderpwms.entity.ReturnEntity.stockin;

import com.nordenia.clouderpwms.entity.base.CommonResultEntity;

import java.util.List;

public class GetStockDetailEntiy extends CommonResultEntity {

    public List<StockDetailReturnEntity> Result;

}
