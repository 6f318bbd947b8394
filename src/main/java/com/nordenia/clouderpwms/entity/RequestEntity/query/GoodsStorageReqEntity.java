/*
 * Holds the same five query fields as GoodsStorageReq, with the accessors in a different order:
 * the strings ktypeid, skuid, shelfid and sectionType, and the boolean exceptzeroqtyshelf. The
 * strings start null and the flag starts false. The class does no filtering of its own.
 */
package com.nordenia.clouderpwms.entity.RequestEntity.query;

public class GoodsStorageReqEntity {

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

    public String getShelfid() {
        return shelfid;
    }

    public void setShelfid(String shelfid) {
        this.shelfid = shelfid;
    }

    public String getSectionType() {
        return sectionType;
    }

    public void setSectionType(String sectionType) {
        this.sectionType = sectionType;
    }

    public boolean isExceptzeroqtyshelf() {
        return exceptzeroqtyshelf;
    }

    public void setExceptzeroqtyshelf(boolean exceptzeroqtyshelf) {
        this.exceptzeroqtyshelf = exceptzeroqtyshelf;
    }
}
