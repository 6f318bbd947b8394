/*
 * One SKU line of a pick-in request, naming the product, its barcode and auxiliary barcode ids,
 * and the shelf it came from. It also holds main and auxiliary quantities. Every field is a
 * String, including the quantities, so any arithmetic needs the caller to parse them first.
 * PickInEntity groups these lines under a target shelf.
 */
package com.nordenia.clouderpwms.entity.RequestEntity.stockout;

public class PickInDetailEntity {
    public String ptypeid;                  //商品ID
    public String skuid;                    //商品条码id
    /**
     * Held as text; no numeric check is made when the value is set.
     */
    public String qty;                        //数量
    public String unitskuid;            //商品辅助条码id
    public String originalshelfid;          //原货位id
    public String assqty;                   //辅单位数量

    public String getOriginalshelfid() {
        return originalshelfid;
    }

    public void setOriginalshelfid(String originalshelfid) {
        this.originalshelfid = originalshelfid;
    }

    public String getPtypeid() {
        return ptypeid;
    }

    public void setPtypeid(String ptypeid) {
        this.ptypeid = ptypeid;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getSkuid() {
        return skuid;
    }

    public void setSkuid(String skuid) {
        this.skuid = skuid;
    }

    public String getUnitskuid() {
        return unitskuid;
    }

    public void setUnitskuid(String unitskuid) {
        this.unitskuid = unitskuid;
    }

    public String getAssqty() {
        return assqty;
    }

    public void setAssqty(String assqty) {
        this.assqty = assqty;
    }
}
