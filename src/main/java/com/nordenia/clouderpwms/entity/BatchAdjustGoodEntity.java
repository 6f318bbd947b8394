/*
 * Holds one batch line: a batch number, a count stored as a double, and production and end dates.
 * The dates are plain strings, so no parsing or date checking happens here.
 */
package com.nordenia.clouderpwms.entity;

public class BatchAdjustGoodEntity {

    private String batchno;
    /**
     * A double, so fractional counts are possible; it reads 0.0 until set.
     */
    private double bathccount;
    private String productdate;
    private String enddate;

    public String getBatchno() {
        return batchno;
    }

    public void setBatchno(String batchno) {
        this.batchno = batchno;
    }

    public double getBathccount() {
        return bathccount;
    }

    public void setBathccount(double bathccount) {
        this.bathccount = bathccount;
    }

    public String getProductdate() {
        return productdate;
    }

    public void setProductdate(String productdate) {
        this.productdate = productdate;
    }

    public String getEnddate() {
        return enddate;
    }

    public void setEnddate(String enddate) {
        this.enddate = enddate;
    }
}
