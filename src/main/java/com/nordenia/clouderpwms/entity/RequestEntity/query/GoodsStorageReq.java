/*
 * Query parameters ktypeid, skuid, sectionType and shelfid, plus the boolean exceptzeroqtyshelf.
 * The string filters stay null and the flag stays false until set. The class only stores the
 * values and applies none of them itself.
 */
package com.nordenia.clouderpwms.entity.RequestEntity.query;

public class GoodsStorageReq {

    private String ktypeid;
    private String skuid;
    private String sectionType;
    private String shelfid;
    private boolean exceptzeroqtyshelf;

    public String getKtypeid() {
        return ktypeid;
    }

    public void setKtypeid(String ktypeid) {
        this.ktypeid = ktypeid;
    }

    public String getSkuid() {
        return skuid;
    }

    public void setSkuid(String skuid) {
        this.skuid = skuid;
    }

    public String getSectionType() {
        return sectionType;
    }

    public void setSectionType(String sectionType) {
        this.sectionType = sectionType;
    }

    public String getShelfid() {
        return shelfid;
    }

    public void setShelfid(String shelfid) {
        this.shelfid = shelfid;
    }

    public boolean isExceptzeroqtyshelf() {
        return exceptzeroqtyshelf;
    }

    public void setExceptzeroqtyshelf(boolean exceptzeroqtyshelf) {
        this.exceptzeroqtyshelf = exceptzeroqtyshelf;
    }
}
