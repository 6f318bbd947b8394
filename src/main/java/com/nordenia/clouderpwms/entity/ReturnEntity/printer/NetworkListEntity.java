/*
 * Describes one network entry: five service flags, a template id, a network name and id, and a
 * bill number. The flags are stored as strings but read back as booleans. Each flag getter returns
 * true only when its text is exactly "true", so "TRUE", "1" or "yes" all read as false. The other
 * four fields pass through unchanged.
 */
package com.nordenia.clouderpwms.entity.ReturnEntity.printer;

public class NetworkListEntity {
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
     * 模版
     */
    private String templateid;
    /**
     * 网点
     */
    private String netname;
    /**
     * 网点id
     */
    private String netid;
    /**
     * 单号
     */
    private String netbillnumber;

    /**
     * The match is case-sensitive: "true" gives true, "True" gives false. The field must be set
     * before this is read, since equals is called on it.
     */
    public boolean getSvcinsure() {
        if (svcinsure.equals("true"))return true;
        else return false;
    }

    /**
     * Accepts any text; the value is checked only later, when getSvcinsure reads it.
     */
    public void setSvcinsure(String svcinsure) {
        this.svcinsure = svcinsure;
    }

    /**
     * Same rule as getSvcinsure: only the exact text "true" yields true, and the field must be
     * non-null.
     */
    public boolean getSvcreceiverpay() {
        if (svcreceiverpay.equals("true"))return true;
        else return false;
    }

    public void setSvcreceiverpay(String svcreceiverpay) {
        this.svcreceiverpay = svcreceiverpay;
    }

    /**
     * Same exact-match rule; the setter stores text, but this getter returns a boolean.
     */
    public boolean getDeliveryheavy() {
        if (deliveryheavy.equals("true"))return true;
        else return false;
    }

    public void setDeliveryheavy(String deliveryheavy) {
        this.deliveryheavy = deliveryheavy;
    }

    public boolean getSvcpriordelivery() {
        if (svcpriordelivery.equals("true"))return true;
        else return false;
    }

    public void setSvcpriordelivery(String svcpriordelivery) {
        this.svcpriordelivery = svcpriordelivery;
    }

    /**
     * Same exact-match rule as the other four flag getters.
     */
    public boolean getSvcvip() {
        if (svcvip.equals("true"))return true;
        else return false;
    }

    public void setSvcvip(String svcvip) {
        this.svcvip = svcvip;
    }

    public String getTemplateid() {
        return templateid;
    }

    public void setTemplateid(String templateid) {
        this.templateid = templateid;
    }

    public String getNetname() {
        return netname;
    }

    public void setNetname(String netname) {
        this.netname = netname;
    }

    public String getNetid() {
        return netid;
    }

    public void setNetid(String netid) {
        this.netid = netid;
    }

    public String getNetbillnumber() {
        return netbillnumber;
    }

    public void setNetbillnumber(String netbillnumber) {
        this.netbillnumber = netbillnumber;
    }
}
