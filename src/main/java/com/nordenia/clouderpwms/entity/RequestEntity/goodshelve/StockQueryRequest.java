/*
 * Holds the inputs for a stock query as four Strings (ktypeid, fullname, sectiontype, shelftype)
 * and four booleans (includedetail, exceptemptyorzeroshelf, exceptzeroqtysku, isfuzzy), each
 * behind a plain accessor. The Strings stay null until set, and nothing here checks or relates the
 * values.
 */
package com.nordenia.clouderpwms.entity.RequestEntity.goodshelve;

public class StockQueryRequest {
    private String ktypeid;
    private String fullname;
    private String sectiontype;
    /**
     * Primitive booleans default to false, so a flag the caller never sets cannot be told apart
     * from one set to false; this holds for all four flags.
     */
    private boolean includedetail;
    private boolean exceptemptyorzeroshelf;
    private boolean exceptzeroqtysku;
    private boolean isfuzzy;
    private String shelftype;

    public String getKtypeid() {
        return ktypeid;
    }

    public void setKtypeid(String ktypeid) {
        this.ktypeid = ktypeid;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getSectiontype() {
        return sectiontype;
    }

    public void setSectiontype(String sectiontype) {
        this.sectiontype = sectiontype;
    }

    public boolean isIncludedetail() {
        return includedetail;
    }

    public void setIncludedetail(boolean includedetail) {
        this.includedetail = includedetail;
    }

    /**
     * Named isIsfuzzy because the field itself already begins with is and the boolean getter adds
     * another is.
     */
    public boolean isIsfuzzy() {
        return isfuzzy;
    }

    public void setIsfuzzy(boolean isfuzzy) {
        this.isfuzzy = isfuzzy;
    }

    public String getShelftype() {
        return shelftype;
    }

    public void setShelftype(String shelftype) {
        this.shelftype = shelftype;
    }

    public boolean isExceptemptyorzeroshelf() {
        return exceptemptyorzeroshelf;
    }

    public void setExceptemptyorzeroshelf(boolean exceptemptyorzeroshelf) {
        this.exceptemptyorzeroshelf = exceptemptyorzeroshelf;
    }

    public boolean isExceptzeroqtysku() {
        return exceptzeroqtysku;
    }

    public void setExceptzeroqtysku(boolean exceptzeroqtysku) {
        this.exceptzeroqtysku = exceptzeroqtysku;
    }
}
