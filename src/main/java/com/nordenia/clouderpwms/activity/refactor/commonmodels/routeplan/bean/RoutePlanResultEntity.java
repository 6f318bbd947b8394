/*
 * Extends the shared SKU detail type with the shelf a SKU sits on: its ID, full name, area and the
 * stock quantity held there, each a plain field with matching accessors.
 */
package com.nordenia.clouderpwms.activity.refactor.commonmodels.routeplan.bean;

import com.nordenia.clouderpwms.entity.base.BaseSkuDetailEntity;

public class RoutePlanResultEntity extends BaseSkuDetailEntity {
    private String shelfid; // 货位
    private String shelffullname; // 货位名称
    /**
     * Stock held on that shelf, as a double that reads 0 when never set.
     */
    private double shelfstockqty; // 货位库存数量
    private String shelfarea;

    public String getShelfid() {
        return shelfid;
    }

    public void setShelfid(String shelfid) {
        this.shelfid = shelfid;
    }

    public String getShelffullname() {
        return shelffullname;
    }

    public void setShelffullname(String shelffullname) {
        this.shelffullname = shelffullname;
    }

    public double getShelfstockqty() {
        return shelfstockqty;
    }

    public void setShelfstockqty(double shelfstockqty) {
        this.shelfstockqty = shelfstockqty;
    }

    public String getShelfarea() {
        return shelfarea;
    }

    public void setShelfarea(String shelfarea) {
        this.shelfarea = shelfarea;
    }
}
