/*
 * Holds one SKU line: item ID, packaging unit ID, quantity, batch number, production and expiry
 * dates and shelf-life days, read and written only through plain accessors. The batch and date
 * getters turn a null field into an empty string, while the setters store whatever they are given,
 * null included.
 */
package com.nordenia.clouderpwms.activity.refactor.commonmodels.routeplan.bean;

public class RoutePlanBaseSkuEntity {
    /**
     * skuid : 货品ID
     * unitskuid : 包装规格ID
     * unitqty : 数量
     * batchno: "" // 批次号
     * producedate: "" // 生产日期
     * expirationdate: "" // 有效日期
     * protectdays: 0 // 保质期天数
     */

    private String skuid;
    private String unitskuid;
    /**
     * Quantity is a double, so fractional unit counts pass through unchanged.
     */
    private double unitqty;
    private String batchno; // 批次号
    private String producedate; // 生产日期
    private String expirationdate; // 有效期
    /**
     * An int field, so a shelf life that was never set reads back as 0.
     */
    private int protectdays; // 保质期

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

    public double getUnitqty() {
        return unitqty;
    }

    public void setUnitqty(double unitqty) {
        this.unitqty = unitqty;
    }

    public String getBatchno() {
        // Null becomes an empty string here, so callers can compare or concatenate the batch
        // without a null check.
        return batchno == null ? "" : batchno;
    }

    public void setBatchno(String batchno) {
        this.batchno = batchno;
    }

    public String getProducedate() {
        return producedate == null ? "" : producedate;
    }

    public void setProducedate(String producedate) {
        this.producedate = producedate;
    }

    public String getExpirationdate() {
        return expirationdate == null ? "" : expirationdate;
    }

    public void setExpirationdate(String expirationdate) {
        this.expirationdate = expirationdate;
    }

    public int getProtectdays() {
        return protectdays;
    }

    public void setProtectdays(int protectdays) {
        this.protectdays = protectdays;
    }
}
