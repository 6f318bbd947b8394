/*
 * Wraps a package query reply in a single public Result field, which is null until assigned.
 */
package com.nordenia.clouderpwms.entity.ReturnEntity.goodspackage;

public class OrderPackageQueryEntity {
    public OrderPackageQueryReturnEntity Result;
}
