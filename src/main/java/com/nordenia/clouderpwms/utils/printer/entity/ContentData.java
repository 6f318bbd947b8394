/*
 * Holds one waybill's content fields in two forms. Each part (recipient, routing info, sender,
 * shipping option, waybill code) is stored as a plain String and again, for the parsed form, as a
 * typed object or an extra string. The two forms are separate fields with plain getters and
 * setters, so filling one never updates the other, and nothing here converts between them.
 */
package com.nordenia.clouderpwms.utils.printer.entity;

public class ContentData {
    /**
     * Every field is public, so code may bypass the accessors. cpCode, needEncrypt and parent
     * exist only in string form.
     */
    public String cpCode;
    public String needEncrypt;
    public String parent;
    public String recipient;
    public String routingInfo;
    public String sender;
    public String shippingOption;
    public String waybillCode;
    //原始数据
    public recipientEntity recipiententity;
    public routingInfoEntity routingInfoentity;
    public senderEntity senderentity;
    public shippingOptionEntity shippingOptionentity;
    /**
     * Unlike its siblings, this parsed counterpart of waybillCode is a String, not a typed object.
     */
    public String waybillCodeentity;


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

    public String getRecipient() {
        return recipient;
    }

    public void setRecipient(String recipient) {
        this.recipient = recipient;
    }

    public String getRoutingInfo() {
        return routingInfo;
    }

    public void setRoutingInfo(String routingInfo) {
        this.routingInfo = routingInfo;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getShippingOption() {
        return shippingOption;
    }

    public void setShippingOption(String shippingOption) {
        this.shippingOption = shippingOption;
    }

    public String getWaybillCode() {
        return waybillCode;
    }

    public void setWaybillCode(String waybillCode) {
        this.waybillCode = waybillCode;
    }

    /**
     * Typed getters return the stored reference itself, so changes made through a returned object
     * show up here as well.
     */
    public recipientEntity getRecipiententity() {
        return recipiententity;
    }

    public void setRecipiententity(recipientEntity recipiententity) {
        this.recipiententity = recipiententity;
    }

    public routingInfoEntity getRoutingInfoentity() {
        return routingInfoentity;
    }

    public void setRoutingInfoentity(routingInfoEntity routingInfoentity) {
        this.routingInfoentity = routingInfoentity;
    }

    public senderEntity getSenderentity() {
        return senderentity;
    }

    public void setSenderentity(senderEntity senderentity) {
        this.senderentity = senderentity;
    }

    public shippingOptionEntity getShippingOptionentity() {
        return shippingOptionentity;
    }

    public void setShippingOptionentity(shippingOptionEntity shippingOptionentity) {
        this.shippingOptionentity = shippingOptionentity;
    }

    public String getWaybillCodeentity() {
        return waybillCodeentity;
    }

    public void setWaybillCodeentity(String waybillCodeentity) {
        this.waybillCodeentity = waybillCodeentity;
    }
}
