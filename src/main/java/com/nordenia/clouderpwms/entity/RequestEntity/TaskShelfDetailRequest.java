/*
 * Carries three package-private String fields, ktypeid, sourceid and detailtype, with accessors;
 * each stays null until set, and no values of detailtype are checked here.
 */
package com.nordenia.clouderpwms.entity.RequestEntity;

public class TaskShelfDetailRequest {

    String ktypeid;
    String sourceid;
    String detailtype;

    public String getKtypeid() {
        return ktypeid;
    }

    public void setKtypeid(String ktypeid) {
        this.ktypeid = ktypeid;
    }

    public String getSourceid() {
        return sourceid;
    }

    public void setSourceid(String sourceid) {
        this.sourceid = sourceid;
    }

    public String getDetailtype() {
        return detailtype;
    }

    public void setDetailtype(String detailtype) {
        this.detailtype = detailtype;
    }
}
