/*
 * Records one shelf that holds a SKU: its id, full name, area and unit quantity. SkuListEntity
 * sums unitqty across its goods list to get routeCount.
 */
package com.nordenia.clouderpwms.entity.ReturnEntity.stockout;

public class ShelfIdGoodsEntity {
    public String shelfid;
    public String shelffullname;
    public String shelfarea;
    /**
     * Held as a long, but SkuListEntity.getRouteCount adds it into an int with +=, which narrows
     * the running total to int.
     */
    public long unitqty;

    public String getShelfid() {
        return shelfid;
    }

    public void setShelfid(String shelfid) {
        this.shelfid = shelfid;
    }

    public String getShelffullname() {
        // Returns the name upper-cased, e.g. "a-01" becomes "A-01"; the stored value keeps its
        // case.
        return shelffullname == null ? null : shelffullname.toUpperCase();
    }

    public void setShelffullname(String shelffullname) {
        this.shelffullname = shelffullname;
    }

    public String getShelfarea() {
        return shelfarea;
    }

    public void setShelfarea(String shelfarea) {
        this.shelfarea = shelfarea;
    }

    public long getUnitqty() {
        return unitqty;
    }

    public void setUnitqty(long unitqty) {
        this.unitqty = unitqty;
    }
}
