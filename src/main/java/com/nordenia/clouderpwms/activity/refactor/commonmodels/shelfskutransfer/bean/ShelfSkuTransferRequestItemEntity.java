/*
 * Describes one SKU line of a shelf transfer: the SKU, the shelf it moves onto and the shelf it
 * leaves, a quantity, shelf-life, batch and date fields, an optional list of Batch records and a
 * delivery order number. It is a mutable bean whose accessors store and return values unchanged,
 * and clone gives a quick field-by-field copy, for example to reuse one line with different
 * shelves or quantity.
 */
package com.nordenia.clouderpwms.activity.refactor.commonmodels.shelfskutransfer.bean;

import com.nordenia.clouderpwms.entity.ReturnEntity.Batch;

import java.util.List;

/**
 * Implementing Cloneable is what lets Object.clone succeed below; without it the call would throw
 * CloneNotSupportedException.
 */
public class ShelfSkuTransferRequestItemEntity  implements Cloneable{

    /**
     * 商品ID
     */
    private String skuid;

    /**
     * 移入货位ID
     */
    private String onshelfid;

    /**
     * 移出货位ID
     */
    private String downshelfid;

    /**
     * 商品属性
     */
    private String unitskuid;

    /**
     * 转入数量 盘点为拍照数量
     */
    private double assqty;

    /**
     * 保质期
     */
    private int protectdays;

    /**
     * 批号
     */
    private String batchno;

    /**
     * 生产日期
     */
    private String producedate;

    /**
     * 到期日
     */
    private String expirationdate;

    /**
     * Not copied by clone: an item and its clone share this one list object, so adding or removing
     * batches through either affects both.
     */
    private List<Batch> batchList;

    /**
     * 复核单号（统配入库时的发货单号）
     */
    private String dlyOrder;

    public String getSkuid() {
        return skuid;
    }

    public void setSkuid(String skuid) {
        this.skuid = skuid;
    }

    public String getOnshelfid() {
        return onshelfid;
    }

    public void setOnshelfid(String onshelfid) {
        this.onshelfid = onshelfid;
    }

    public String getDownshelfid() {
        return downshelfid;
    }

    public void setDownshelfid(String downshelfid) {
        this.downshelfid = downshelfid;
    }

    public String getUnitskuid() {
        return unitskuid;
    }

    public void setUnitskuid(String unitskuid) {
        this.unitskuid = unitskuid;
    }

    /**
     * Held as a double, so fractional quantities such as 1.5 are stored as given; it reads 0.0
     * until set.
     */
    public double getAssqty() {
        return assqty;
    }

    public void setAssqty(double assqty) {
        this.assqty = assqty;
    }

    public String getBatchno() {
        return batchno;
    }

    public void setBatchno(String batchno) {
        this.batchno = batchno;
    }

    public String getProducedate() {
        return producedate;
    }

    public void setProducedate(String producedate) {
        this.producedate = producedate;
    }

    public String getExpirationdate() {
        return expirationdate;
    }

    public void setExpirationdate(String expirationdate) {
        this.expirationdate = expirationdate;
    }

    public List<Batch> getBatchList() {
        return batchList;
    }

    public void setBatchList(List<Batch> batchList) {
        this.batchList = batchList;
    }

    /**
     * Returns 0 when never set, since int fields default to zero.
     */
    public int getProtectdays() {
        return protectdays;
    }

    public void setProtectdays(int protectdays) {
        this.protectdays = protectdays;
    }

    public String getDlyOrder() {
        return dlyOrder;
    }

    public void setDlyOrder(String dlyOrder) {
        this.dlyOrder = dlyOrder;
    }

    /**
     * Object.clone copies each field value; the String fields point at the same immutable values,
     * while batchList points at the same list, so a copy that needs its own batches must be given
     * a new list. The result is typed Object, so callers cast it back to
     * ShelfSkuTransferRequestItemEntity.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
