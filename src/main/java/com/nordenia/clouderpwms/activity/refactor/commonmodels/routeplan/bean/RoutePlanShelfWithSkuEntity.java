/*
 * Groups SKU detail entries under one shelf, reusing the shelf fields from ShelfBaseEntity and
 * adding a public list of SKUs.
 */
package com.nordenia.clouderpwms.activity.refactor.commonmodels.routeplan.bean;

import com.nordenia.clouderpwms.entity.base.BaseSkuDetailEntity;

import java.util.List;

public class RoutePlanShelfWithSkuEntity extends ShelfBaseEntity{
    public List<BaseSkuDetailEntity> skuList;

    public List<BaseSkuDetailEntity> getSkuList() {
        return skuList;
    }

    public void setSkuList(List<BaseSkuDetailEntity> skuList) {
        this.skuList = skuList;
    }
}
