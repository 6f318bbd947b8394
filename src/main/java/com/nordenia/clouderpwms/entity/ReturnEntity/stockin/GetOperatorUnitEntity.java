/*
 * Wraps one OperaterAndUnitListEntity in a public Result field, with no base class.
 */
package com.nordenia.clouderpwms.entity.ReturnEntity.stockin;

public class GetOperatorUnitEntity {

    public OperaterAndUnitListEntity Result;

}
