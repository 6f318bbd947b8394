/*
 * Carries the barcode query fields, all as strings, set by BarcodeQueryModel and passed to the WMS
 * API.
 */
package com.nordenia.clouderpwms.activity.refactor.commonmodels.barcodequery.bean;

/**
 * Describe: 条码查询对应的请求实体类
 */

public class BarcodeQueryRequestEntity {
    /**
     * The first four fields are public and can also be reached directly; shelfid and sendtype only
     * through their accessors.
     */
    public String barcode;
    public String ktypeid;
    /**
     * orderfor and querytype hold the numeric enum values as text, not the enum names.
     */
    public String orderfor;
    public String querytype;
    /**
     * Holds the shelf id exactly as given to the model, null included.
     */
    private String shelfid;
    private String sendtype;

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getKtypeid() {
        return ktypeid;
    }

    public void setKtypeid(String ktypeid) {
        this.ktypeid = ktypeid;
    }

    public String getQuerytype() {
        return querytype;
    }

    public void setQuerytype(String querytype) {
        this.querytype = querytype;
    }

    public String getOrderfor() {
        return orderfor;
    }

    public void setOrderfor(String orderfor) {
        this.orderfor = orderfor;
    }

    public String getShelfid() {
        return shelfid;
    }

    public void setShelfid(String shelfid) {
        this.shelfid = shelfid;
    }

    public String getSendtype() {
        return sendtype;
    }

    public void setSendtype(String sendtype) {
        this.sendtype = sendtype;
    }
}
