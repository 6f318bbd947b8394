/*
 * Wraps a single GoodsPackageSubmitEntity under the orderencases name and adds no data or checks
 * of its own.
 */
package com.nordenia.clouderpwms.entity.RequestEntity.goodspackage;

public class OrderEncasesDetailEntity {
    GoodsPackageSubmitEntity orderencases;

    public GoodsPackageSubmitEntity getOrderencases() {
        return orderencases;
    }

    public void setOrderencases(GoodsPackageSubmitEntity orderencases) {
        this.orderencases = orderencases;
    }
}
