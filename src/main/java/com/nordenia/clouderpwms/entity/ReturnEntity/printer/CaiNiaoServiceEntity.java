/*
 * Carries five delivery service options as raw strings, each passed through unchanged by its
 * getter and setter. NetworkListEntity holds the same five fields but turns them into booleans.
 * This class does no such conversion, so callers see whatever text was stored, null included.
 */
package com.nordenia.clouderpwms.entity.ReturnEntity.printer;

public class CaiNiaoServiceEntity {
    /**
     * 保价
     */
    private String svcinsure;
    /**
     * 到付
     */
    private String svcreceiverpay;
    /**
     * 超重件
     */
    private String deliveryheavy;
    /**
     * 优先配送\优先派送
     */
    private String svcpriordelivery;
    /**
     * VIP
     */
    private String svcvip;

    /**
     * Returns the stored text unchanged, or null if it was never set.
     */
    public String getSvcinsure() {
        return svcinsure;
    }

    public void setSvcinsure(String svcinsure) {
        this.svcinsure = svcinsure;
    }

    public String getSvcreceiverpay() {
        return svcreceiverpay;
    }

    public void setSvcreceiverpay(String svcreceiverpay) {
        this.svcreceiverpay = svcreceiverpay;
    }

    public String getDeliveryheavy() {
        return deliveryheavy;
    }

    public void setDeliveryheavy(String deliveryheavy) {
        this.deliveryheavy = deliveryheavy;
    }

    public String getSvcpriordelivery() {
        return svcpriordelivery;
    }

    public void setSvcpriordelivery(String svcpriordelivery) {
        this.svcpriordelivery = svcpriordelivery;
    }

    public String getSvcvip() {
        return svcvip;
    }

    public void setSvcvip(String svcvip) {
        this.svcvip = svcvip;
    }
}
