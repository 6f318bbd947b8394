/*
 * Describes one return-shelf order: identifiers, a long vchcode, a trade id and freight bill
 * number, a creation time and type, a numeric status and a list of goods lines. Every getter and
 * setter passes its field through unchanged. The details list is stored and returned by reference,
 * so edits made through getDetails show in the entity.
 */
package com.nordenia.clouderpwms.entity.ReturnEntity.orderretunshelf;

import com.nordenia.clouderpwms.entity.ReturnEntity.goodshelve.GoodsBaseInfo;

import java.util.List;

public class ReturnShelfOrdersEntity {

    private String id;
    private String profileid;
    /**
     * vchcode is the only long field; being primitive, it reads 0 when never set.
     */
    private long vchcode;
    private String tradeid;
    private String freightbillno;
    /**
     * createtime is kept as text, so any ordering or comparison of times is left to callers.
     */
    private String createtime;
    private String etypeid;
    /**
     * status defaults to 0 until set; this class gives its values no meaning.
     */
    private int status;
    private String ktypeid;
    private String createtype;
    /**
     * details stays null until setDetails is called, so callers iterating getDetails must check
     * for null first.
     */
    private List<GoodsBaseInfo> details;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProfileid() {
        return profileid;
    }

    public void setProfileid(String profileid) {
        this.profileid = profileid;
    }

    public long getVchcode() {
        return vchcode;
    }

    public void setVchcode(long vchcode) {
        this.vchcode = vchcode;
    }

    public String getTradeid() {
        return tradeid;
    }

    public void setTradeid(String tradeid) {
        this.tradeid = tradeid;
    }

    public String getFreightbillno() {
        return freightbillno;
    }

    public void setFreightbillno(String freightbillno) {
        this.freightbillno = freightbillno;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getEtypeid() {
        return etypeid;
    }

    public void setEtypeid(String etypeid) {
        this.etypeid = etypeid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getKtypeid() {
        return ktypeid;
    }

    public void setKtypeid(String ktypeid) {
        this.ktypeid = ktypeid;
    }

    public String getCreatetype() {
        return createtype;
    }

    public void setCreatetype(String createtype) {
        this.createtype = createtype;
    }

    public List<GoodsBaseInfo> getDetails() {
        return details;
    }

    /**
     * Stores the given list itself without copying it.
     */
    public void setDetails(List<GoodsBaseInfo> details) {
        this.details = details;
    }
}
