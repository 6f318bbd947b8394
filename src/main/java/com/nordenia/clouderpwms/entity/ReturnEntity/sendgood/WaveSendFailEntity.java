/*
 * Describes one result of a wave shipment: an error code, the picking index, the freight bill
 * number, an order ID, a message text and a trade ID. All fields are public and also reachable
 * through getters and setters. Nothing here checks or links the values; each is stored as given.
 */
package com.nordenia.clouderpwms.entity.ReturnEntity.sendgood;

/**
 *
 * 功能: 波次发货返回实体
 */

public class WaveSendFailEntity {

    /**
     * An int that starts at 0 when never set, so a missing code cannot be told apart from an
     * explicit 0.
     */
    public int errorcode;                //错误代码
    /**
     * The picking index is stored as text, so leading zeros or non-digit characters are kept as
     * received.
     */
    public String PickingIndex;          //拣货索引
    public String FreightBillNo;         //物流单号
    public String Vchcode;               //单据ID
    public String Message;               //消息描述
    /**
     * tradeid is lowercase, unlike its neighbours, and its accessors are getTradeid and
     * setTradeid.
     */
    public String tradeid;


    public int getErrorcode() {
        return errorcode;
    }

    public void setErrorcode(int errorcode) {
        this.errorcode = errorcode;
    }

    public String getPickingIndex() {
        return PickingIndex;
    }

    public void setPickingIndex(String pickingIndex) {
        PickingIndex = pickingIndex;
    }

    public String getFreightBillNo() {
        return FreightBillNo;
    }

    public void setFreightBillNo(String freightBillNo) {
        FreightBillNo = freightBillNo;
    }

    public String getVchcode() {
        return Vchcode;
    }

    public void setVchcode(String vchcode) {
        Vchcode = vchcode;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public String getTradeid() {
        return tradeid;
    }

    public void setTradeid(String tradeid) {
        this.tradeid = tradeid;
    }
}
