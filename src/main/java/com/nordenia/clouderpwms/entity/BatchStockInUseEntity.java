/*
 * Describes stock of one batch tied to a shelf entry and a SKU, pairing a planned quantity with an
 * input quantity alongside batch number and date strings. Each field stands alone, and no method
 * relates the input quantity to the planned one.
 */
package com.nordenia.clouderpwms.entity;

public class BatchStockInUseEntity {

    /**
     * Kept apart from planQty; both quantities read 0.0 until set.
     */
    private double inputQty;
    private String batchNo; //批号
    private String produceDate; //生产日期
    /**
     * Both date fields are strings, so their format is whatever the caller stores.
     */
    private String expirationDate; //失效期
    private double planQty; //计划数量
    private String shelfID; //上架ID
    private String skuID; //商品唯一ID


    public String getShelfID() {
        return shelfID;
    }

    public void setShelfID(String shelfID) {
        this.shelfID = shelfID;
    }

    public String getSkuID() {
        return skuID;
    }

    public void setSkuID(String skuID) {
        this.skuID = skuID;
    }

    public double getPlanQty() {
        return planQty;
    }

    public void setPlanQty(double planQty) {
        this.planQty = planQty;
    }

    public double getInputQty() {
        return inputQty;
    }

    public void setInputQty(double inputQty) {
        this.inputQty = inputQty;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public String getProduceDate() {
        return produceDate;
    }

    public void setProduceDate(String produceDate) {
        this.produceDate = produceDate;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }
}
