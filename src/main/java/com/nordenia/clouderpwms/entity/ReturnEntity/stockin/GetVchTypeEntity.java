/*
 * Wraps one VchTypeListEntity in a public Result field, with no base class.
 */
package com.nordenia.clouderpwms.entity.ReturnEntity.stockin;

public class GetVchTypeEntity {
    public VchTypeListEntity Result;

}
