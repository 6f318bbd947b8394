/*
 * Describes one row of a return-shelf request: which UnitSkuId and BaseUnitSkuId go to which
 * ShelfId, with AssQty, Qty, batch and date values. Its field names match the keys in the Details
 * sample of ReturnShelfsRequestEntity. Three string getters turn null into "", so callers get text
 * they can compare without null checks.
 */
package com.nordenia.clouderpwms.entity.RequestEntity.orderreturnshelf;

public class ShelfDetailEntity {
    private String UnitSkuId;
    private String BaseUnitSkuId;
    /**
     * AssQty and Qty are doubles, so fractional amounts are allowed, and both read 0.0 until set.
     */
    private double AssQty;
    private String ShelfId;
    private double Qty;
    private String BatchNo;
    private String Producedate;
    private String ExpirationDate;
    /**
     * A primitive int with no null form, so it reads 0 when never set.
     */
    private int protectdays;

    public int getProtectdays() {
        return protectdays;
    }

    public void setProtectdays(int protectdays) {
        this.protectdays = protectdays;
    }

    public String getUnitSkuId() {
        return UnitSkuId;
    }

    public void setUnitSkuId(String unitSkuId) {
        UnitSkuId = unitSkuId;
    }

    public String getBaseUnitSkuId() {
        return BaseUnitSkuId;
    }

    public void setBaseUnitSkuId(String baseUnitSkuId) {
        BaseUnitSkuId = baseUnitSkuId;
    }

    public double getAssQty() {
        return AssQty;
    }

    public void setAssQty(double assQty) {
        AssQty = assQty;
    }

    public String getShelfId() {
        return ShelfId;
    }

    public void setShelfId(String shelfId) {
        ShelfId = shelfId;
    }

    public double getQty() {
        return Qty;
    }

    public void setQty(double qty) {
        Qty = qty;
    }

    /**
     * Returns "" in place of null, as getProducedate and getExpirationDate also do, while the
     * field itself keeps null. For example, after setBatchNo(null), getBatchNo() gives "" and
     * getBatchNo().equals(x) does not throw. The other getters return their fields unchanged.
     */
    public String getBatchNo() {
        return BatchNo == null ? "" : BatchNo;
    }

    public void setBatchNo(String batchNo) {
        BatchNo = batchNo;
    }

    public String getProducedate() {
        return Producedate == null ? "" : Producedate;
    }

    public void setProducedate(String producedate) {
        Producedate = producedate;
    }

    public String getExpirationDate() {
        return ExpirationDate == null ? "" : ExpirationDate;
    }

    public void setExpirationDate(String expirationDate) {
        ExpirationDate = expirationDate;
    }
}
