/*
 * Holds waybill content in parsed form only. Recipient, routing info and sender are typed objects
 * rather than strings, the shipping option uses the same type as in ContentData, and cpCode,
 * needEncrypt, parent and the waybill code stay strings. The accessors are plain field reads and
 * writes.
 */
package com.nordenia.clouderpwms.utils.printer.entity;

public class ContentRealData {
    public String cpCode;
    public String needEncrypt;
    public String parent;
    public recipientRealData recipient;
    public routingInfoRealData routingInfo;
    public senderRealData sender;

    public shippingOptionEntity shippingOption;
    /**
     * waybillCodeentity and waybillCode are kept as separate strings, and setting one leaves the
     * other unchanged.
     */
    public String waybillCodeentity;
    public String waybillCode;

    public String getCpCode() {
        return cpCode;
    }

    public void setCpCode(String cpCode) {
        this.cpCode = cpCode;
    }

    public String getNeedEncrypt() {
        return needEncrypt;
    }

    public void setNeedEncrypt(String needEncrypt) {
        this.needEncrypt = needEncrypt;
    }

    public String getParent() {
        return parent;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    public String getWaybillCodeentity() {
        return waybillCodeentity;
    }

    public void setWaybillCodeentity(String waybillCodeentity) {
        this.waybillCodeentity = waybillCodeentity;
    }

    public String getWaybillCode() {
        return waybillCode;
    }

    public void setWaybillCode(String waybillCode) {
        this.waybillCode = waybillCode;
    }

    /**
     * The typed getters return null until the matching setter or a direct field write has run.
     */
    public recipientRealData getRecipient() {
        return recipient;
    }

    public void setRecipient(recipientRealData recipient) {
        this.recipient = recipient;
    }

    public routingInfoRealData getRoutingInfo() {
        return routingInfo;
    }

    public void setRoutingInfo(routingInfoRealData routingInfo) {
        this.routingInfo = routingInfo;
    }

    public senderRealData getSender() {
        return sender;
    }

    public void setSender(senderRealData sender) {
        this.sender = sender;
    }

    public shippingOptionEntity getShippingOption() {
        return shippingOption;
    }

    public void setShippingOption(shippingOptionEntity shippingOption) {
        this.shippingOption = shippingOption;
    }
}
