/*
 * Holds the freight bill data returned for one order: order IDs, the freight company's name and
 * ID, the weighing switch and entered weight, refund and lock state, the order's freight number
 * and a trade status. Every field is public and also has a getter and setter. The boolean lock
 * flag is read through getIslocked, with a get prefix rather than is. Nothing here checks or links
 * the values; each is stored and returned exactly as given.
 */
package com.nordenia.clouderpwms.entity.ReturnEntity.sendgood;

/**
 *
 * 功能: 根据批次号获取波次中的物流单据返回信息
 */

public class FreightBillReturnEntity {

    public String tradeid;          //组织系统的跟订单单据ID
    public String freightname;        //物流公司名称
    public String freightbtypeid;     //物流公司ID
    /**
     * Per its comment, 1 means weigh by weight and 0 means don't, but the setter stores any int
     * without checking, so a value such as 2 is kept as is.
     */
    public int    ptypeweight;      //按称重开关 1按重量称，0不按重量称
    /**
     * A double keeps fractional weights, so 1.25 stays 1.25.
     */
    public double  inputweight;       //输入的重量值
    public int     refundstatus;     //退单创建状态
    /**
     * Starts as false when never set, the Java default for boolean.
     */
    public boolean islocked;         //单据锁单状态
    public String  freightcode;      //订单的物流单号
    public String vchcode;           //订单ID
    /**
     * Unlike the other lowercase fields, this one is capitalised. Its accessors are getTradeStatus
     * and setTradeStatus, and it starts at 0.
     */
    public int    TradeStatus;


    public String getVchcode() {
        return vchcode;
    }

    public void setVchcode(String vchcode) {
        this.vchcode = vchcode;
    }

    public String getTradeid() {
        return tradeid;
    }

    public void setTradeid(String tradeid) {
        this.tradeid = tradeid;
    }

    public String getFreightname() {
        return freightname;
    }

    public void setFreightname(String freightname) {
        this.freightname = freightname;
    }

    public String getFreightbtypeid() {
        return freightbtypeid;
    }

    public void setFreightbtypeid(String freightbtypeid) {
        this.freightbtypeid = freightbtypeid;
    }

    public int getPtypeweight() {
        return ptypeweight;
    }

    public void setPtypeweight(int ptypeweight) {
        this.ptypeweight = ptypeweight;
    }

    public double getInputweight() {
        return inputweight;
    }

    /**
     * The int overload widens its argument to double, so setInputweight(2) stores 2.0. Java picks
     * this overload for int arguments and the double one for fractional values.
     */
    public void setInputweight(int inputweight) {
        this.inputweight = inputweight;
    }

    public void setInputweight(double inputweight) {
        this.inputweight = inputweight;
    }

    public int getRefundstatus() {
        return refundstatus;
    }

    public void setRefundstatus(int refundstatus) {
        this.refundstatus = refundstatus;
    }

    public boolean getIslocked() {
        return islocked;
    }

    public void setIslocked(boolean islocked) {
        this.islocked = islocked;
    }

    public String getFreightcode() {
        return freightcode;
    }

    public void setFreightcode(String freightcode) {
        this.freightcode = freightcode;
    }

    public int getTradeStatus() {
        return TradeStatus;
    }

    public void setTradeStatus(int tradeStatus) {
        TradeStatus = tradeStatus;
    }
}
