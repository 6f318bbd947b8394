/*
 * Request carrying a pick order id, an optional child id and the pick status to apply. All three
 * are kept as text with plain accessors.
 */
package com.nordenia.clouderpwms.entity.RequestEntity.stockout;

public class HangupWaveRequest {
    public String id ;
    /**
     * pickstatus is a String here, while StockoutItemEntity holds PickStatus as an int.
     */
    public String pickstatus;
    public String childid;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPickstatus() {
        return pickstatus;
    }

    public void setPickstatus(String pickstatus) {
        this.pickstatus = pickstatus;
    }

    public String getChildid() {
        return childid;
    }

    public void setChildid(String childid) {
        this.childid = childid;
    }
}
