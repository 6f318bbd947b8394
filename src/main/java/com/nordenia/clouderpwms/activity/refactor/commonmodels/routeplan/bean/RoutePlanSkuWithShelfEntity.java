/*
 * Mirrors the shelf-with-SKU grouping the other way round: one SKU detail entry with a public list
 * of the shelves that hold it.
 */
package com.nordenia.clouderpwms.activity.refactor.commonmodels.routeplan.bean;

import com.nordenia.clouderpwms.entity.base.BaseSkuDetailEntity;

import java.util.List;

public class RoutePlanSkuWithShelfEntity extends BaseSkuDetailEntity {
    public List<ShelfBaseEntity> shelfList;

    public List<ShelfBaseEntity> getShelfList() {
        return shelfList;
    }

    public void setShelfList(List<ShelfBaseEntity> shelfList) {
        this.shelfList = shelfList;
    }
}
