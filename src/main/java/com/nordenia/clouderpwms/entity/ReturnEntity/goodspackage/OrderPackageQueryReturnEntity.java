/*
 * Carries the list of GoodsPackageInfo records returned by a package query. The getter returns the
 * stored reference, which is null until set.
 */
package com.nordenia.clouderpwms.entity.ReturnEntity.goodspackage;

import java.util.List;

public class OrderPackageQueryReturnEntity {
    List<GoodsPackageInfo> orderencasedetails;

    public List<GoodsPackageInfo> getOrderencasedetails() {
        return orderencasedetails;
    }

    public void setOrderencasedetails(List<GoodsPackageInfo> orderencasedetails) {
        this.orderencasedetails = orderencasedetails;
    }
}
