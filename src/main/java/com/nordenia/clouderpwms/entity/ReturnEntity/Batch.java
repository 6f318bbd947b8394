/*
 * Batch record for a received SKU. It holds quantity, protect days, batch number, produce and
 * expiration dates, put-away progress and an origin flag. The three string getters return an empty
 * string in place of null, so callers can compare or display them without null checks. Plain
 * quantity is an int, while the put-away and expected quantities are doubles.
 */
package com.nordenia.clouderpwms.entity.ReturnEntity;

public class Batch {
    private int qty;
    private int protectdays;
    private String batchno;
    private String producedate;
    private String expirationdate;
    /**
     * The origin flag starts as true and has package-private access. It changes only through
     * setOrigin or from within the package.
     */
    boolean isOrigin = true;
    private double hadPutQty;//已入库数量
    private double shouldReceiveQty;//应入库数量

    public String getProducedate() {
        // A null produce date is returned as the empty string. The same holds for the expiration
        // date and the batch number.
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

    public String getBatchno() {
        return batchno == null ? "" : batchno;
    }

    public void setBatchno(String batchno) {
        this.batchno = batchno;
    }

    public int getQty() {
        return qty;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    public boolean isOrigin() {
        return isOrigin;
    }

    public void setOrigin(boolean origin) {
        isOrigin = origin;
    }

    public int getProtectdays() {
        return protectdays;
    }

    public void setProtectdays(int protectdays) {
        this.protectdays = protectdays;
    }

    public double getHadPutQty() {
        return hadPutQty;
    }

    public void setHadPutQty(double hadPutQty) {
        this.hadPutQty = hadPutQty;
    }

    public double getShouldReceiveQty() {
        return shouldReceiveQty;
    }

    public void setShouldReceiveQty(double shouldReceiveQty) {
        this.shouldReceiveQty = shouldReceiveQty;
    }
}
