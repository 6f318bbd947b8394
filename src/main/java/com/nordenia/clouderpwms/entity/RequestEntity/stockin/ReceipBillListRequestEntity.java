/*
 * Filter and paging parameters for a receipt bill list query, kept as public fields with matching
 * accessors. The caller fills them in and sends the object as a whole. Nothing here checks or
 * defaults any value. Identifier fields mix types: ktypeid is text, while btypeid and etypeid are
 * numbers.
 */
package com.nordenia.clouderpwms.entity.RequestEntity.stockin;

public class ReceipBillListRequestEntity {
    public String ktypeid;//仓库id
    public String vchtype;//单据类型
    /**
     * As a long, an unset btypeid stays 0 rather than null, unlike the String-typed ktypeid.
     */
    public long btypeid;//往来单位ID
    public long etypeid;//员工ID
    public String processstatus;//处理状态
    public String number;//单号
    /**
     * The page index and page size default to 0 when unset, because no range check or default is
     * applied here.
     */
    public int pageindex;//页码
    public int pagesize;//每页数量

    public String getKtypeid() {
        return ktypeid;
    }

    public void setKtypeid(String ktypeid) {
        this.ktypeid = ktypeid;
    }

    public String getVchtype() {
        return vchtype;
    }

    public void setVchtype(String vchtype) {
        this.vchtype = vchtype;
    }

    public long getBtypeid() {
        return btypeid;
    }

    public void setBtypeid(long btypeid) {
        this.btypeid = btypeid;
    }

    public long getEtypeid() {
        return etypeid;
    }

    public void setEtypeid(long etypeid) {
        this.etypeid = etypeid;
    }

    public String getProcessstatus() {
        return processstatus;
    }

    public void setProcessstatus(String processstatus) {
        this.processstatus = processstatus;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public int getPageindex() {
        return pageindex;
    }

    public void setPageindex(int pageindex) {
        this.pageindex = pageindex;
    }

    public int getPagesize() {
        return pagesize;
    }

    public void setPagesize(int pagesize) {
        this.pagesize = pagesize;
    }
}
