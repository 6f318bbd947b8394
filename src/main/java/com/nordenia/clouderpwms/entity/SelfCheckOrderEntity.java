/*
 * Holds one order for a self check: an order number, a weight as a double, a vchcode, and
 * freightbtypeid and freightcode strings.
 */
package com.nordenia.clouderpwms.entity;

public class SelfCheckOrderEntity {
    private String mOrderNum;
    /**
     * Defaults to 0.0 until set; the unit is whatever the caller stores.
     */
    private double mWeight;
    private String vchcode;
    private String freightbtypeid;
    private String freightcode;


    /**
     * Accessors keep the m prefix of their fields, as getmOrderNum and getmWeight, so callers must
     * use those exact names.
     */
    public String getmOrderNum() {
        return mOrderNum;
    }

    public void setmOrderNum(String mOrderNum) {
        this.mOrderNum = mOrderNum;
    }

    public double getmWeight() {
        return mWeight;
    }

    public void setmWeight(double mWeight) {
        this.mWeight = mWeight;
    }

    public String getVchcode() {
        return vchcode;
    }

    public void setVchcode(String vchcode) {
        this.vchcode = vchcode;
    }

    public String getFreightbtypeid() {
        return freightbtypeid;
    }

    public void setFreightbtypeid(String freightbtypeid) {
        this.freightbtypeid = freightbtypeid;
    }

    public String getFreightcode() {
        return freightcode;
    }

    public void setFreightcode(String freightcode) {
        this.freightcode = freightcode;
    }
}
