/*
 * Holds batch, date and quantity values for one batch record as plain fields. Unlike
 * BaseSkuDetailEntity, its getters return the stored values unchanged, with no "" for null and no
 * date reformatting.
 */
package com.nordenia.clouderpwms.entity.base;

public class PTypeProtactEntity {
    private String batchno;
    private String producedate;
    private String expirationdate;
    /**
     * qty and downQty are Strings, not numbers, so callers must parse them before doing arithmetic
     * and must handle null or non-numeric text.
     */
    private String qty;
    private String downQty;
    private int protectdays;

    public int getProtectdays() {
        return protectdays;
    }

    public void setProtectdays(int protectdays) {
        this.protectdays = protectdays;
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

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getDownQty() {
        return downQty;
    }

    public void setDownQty(String downQty) {
        this.downQty = downQty;
    }
}
