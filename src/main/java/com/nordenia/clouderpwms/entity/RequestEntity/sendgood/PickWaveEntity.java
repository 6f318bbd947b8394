/*
 * Query for pick waves: ktypeid, picknumber and keyword as strings, an int picktype, and paging by
 * pagesize and pageindex. The fields are declared after their accessors.
 */
package com.nordenia.clouderpwms.entity.RequestEntity.sendgood;

public class PickWaveEntity {


    public String ktypeid;

    public String getKtypeid() {
        return ktypeid;
    }

    public void setKtypeid(String ktypeid) {
        this.ktypeid = ktypeid;
    }

    public String getPicknumber() {
        return picknumber;
    }

    public void setPicknumber(String picknumber) {
        this.picknumber = picknumber;
    }

    public int getPicktype() {
        return picktype;
    }

    public void setPicktype(int picktype) {
        this.picktype = picktype;
    }

    public int getPagesize() {
        return pagesize;
    }

    public void setPagesize(int pagesize) {
        this.pagesize = pagesize;
    }

    public int getPageindex() {
        return pageindex;
    }

    public void setPageindex(int pageindex) {
        this.pageindex = pageindex;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * The int fields start at 0 when left unset. Nothing here checks their range or fixes whether
     * pageindex counts from 0 or 1.
     */
    public String picknumber;
    public int picktype;
    public int pagesize;
    public int pageindex;
    public String keyword;
}
