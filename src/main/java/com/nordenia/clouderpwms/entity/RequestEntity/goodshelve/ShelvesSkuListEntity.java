/*
 * Describes one SKU line with public fields unitskuid, skuid, assqty and originalshelfid, plus
 * plain accessors. assqty is a primitive double, so it reads 0.0 when never set and can hold
 * fractional amounts such as 1.5; the String fields stay null until set.
 */
package com.nordenia.clouderpwms.entity.RequestEntity.goodshelve;

public class ShelvesSkuListEntity {

    public String unitskuid;
    public String skuid;
    public double assqty;
    public String originalshelfid;

    public String getOriginalshelfid() {
        return originalshelfid;
    }

    public void setOriginalshelfid(String originalshelfid) {
        this.originalshelfid = originalshelfid;
    }

    public String getUnitskuid() {
        return unitskuid;
    }

    public void setUnitskuid(String unitskuid) {
        this.unitskuid = unitskuid;
    }

    public String getSkuid() {
        return skuid;
    }

    public void setSkuid(String skuid) {
        this.skuid = skuid;
    }

    public double getAssqty() {
        return assqty;
    }

    public void setAssqty(double assqty) {
        this.assqty = assqty;
    }
}
