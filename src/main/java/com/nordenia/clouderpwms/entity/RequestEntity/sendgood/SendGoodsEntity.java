/*
 * Identifies a send-goods request by ktypeid, pickid and vchcodes, all strings; vchcodes holds
 * every code in one string that this class never splits.
 */
package com.nordenia.clouderpwms.entity.RequestEntity.sendgood;

public class SendGoodsEntity {

    public String ktypeid;
    public String pickid;

    public String getVchcodes() {
        return vchcodes;
    }

    public void setVchcodes(String vchcodes) {
        this.vchcodes = vchcodes;
    }

    public String vchcodes;

    public String getKtypeid() {
        return ktypeid;
    }

    public void setKtypeid(String ktypeid) {
        this.ktypeid = ktypeid;
    }

    public String getPickid() {
        return pickid;
    }

    public void setPickid(String pickid) {
        this.pickid = pickid;
    }
}
