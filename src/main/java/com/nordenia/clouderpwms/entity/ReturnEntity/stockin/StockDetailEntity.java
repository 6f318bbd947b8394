/*
 * Records how many units of a SKU, in a given unit SKU, are placed in one container; equality and
 * hashing use only containerid.
 */
package com.nordenia.clouderpwms.entity.ReturnEntity.stockin;

public class StockDetailEntity {
    public String skuid;
    public String containerid;
    public String unitskuid;
    public long assqty;  // 本次收货数量

    public String getSkuid() {
        return skuid;
    }

    public void setSkuid(String skuid) {
        this.skuid = skuid;
    }

    public String getContainerid() {
        return containerid;
    }

    public void setContainerid(String containerid) {
        this.containerid = containerid;
    }

    public String getUnitskuid() {
        return unitskuid;
    }

    public void setUnitskuid(String unitskuid) {
        this.unitskuid = unitskuid;
    }

    public long getAssqty() {
        return assqty;
    }

    public void setAssqty(long assqty) {
        this.assqty = assqty;
    }

    /**
     * Two entries with the same containerid but different skuid are equal, so a HashSet keeps only
     * one and List.remove drops the first match. The receiver's containerid must be non-null when
     * obj is a StockDetailEntity.
     */
    @Override
    public boolean equals(Object obj) {


        if (obj instanceof  StockDetailEntity) {
            StockDetailEntity tempData = (StockDetailEntity)obj;
            return containerid.equals(tempData.containerid);
        }
        return  super.equals(obj);
    }

    @Override
    public int hashCode() {
        return containerid == null ? 0 : containerid.hashCode();
    }
}
