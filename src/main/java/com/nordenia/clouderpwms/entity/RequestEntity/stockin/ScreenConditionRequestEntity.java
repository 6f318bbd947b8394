/*
 * Screening criteria for a stock-in list: a warehouse, a date window, a keyword and a source type.
 * Apart from ktypeid, which is also a public field, each value can only be reached through its
 * getter and setter.
 */
package com.nordenia.clouderpwms.entity.RequestEntity.stockin;

public class ScreenConditionRequestEntity {
    public String ktypeid;
    /**
     * The begin and end dates are plain strings, so their format and order are not checked here.
     */
    private String begindate;
    private String enddate;
    private String keys;
    /**
     * sourcetype is an int, so it reads as 0 until it is set.
     */
    private int sourcetype;

    public String getKtypeid() {
        return ktypeid;
    }

    public void setKtypeid(String ktypeid) {
        this.ktypeid = ktypeid;
    }

    public String getKeys() {
        return keys;
    }

    public void setKeys(String keys) {
        this.keys = keys;
    }

    public int getSourcetype() {
        return sourcetype;
    }

    public void setSourcetype(int sourcetype) {
        this.sourcetype = sourcetype;
    }

    public String getBegindate() {
        return begindate;
    }

    public void setBegindate(String begindate) {
        this.begindate = begindate;
    }

    public String getEnddate() {
        return enddate;
    }

    public void setEnddate(String enddate) {
        this.enddate = enddate;
    }
}
