/*
 * Describes one shelf for a SKU: its ID and full name, the stock held there and a separate qty
 * field, plus an area string. All five values are plain fields with matching accessors.
 */
package com.nordenia.clouderpwms.activity.refactor.commonmodels.routeplan.bean;

public class ShelfBaseEntity {
    private double qty;
    private String shelfid;
    private String shelffullname; // 货位名称
    private double shelfstockqty; // 货位库存数量
    /**
     * Named shelferea, with accessors getShelferea and setShelferea, so copying from classes that
     * use shelfarea needs an explicit mapping.
     */
    private String shelferea;

    public double getQty() {
        return qty;
    }

    public void setQty(double qty) {
        this.qty = qty;
    }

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

    public String getShelferea() {
        return shelferea;
    }

    public void setShelferea(String shelferea) {
        this.shelferea = shelferea;
    }
}
