/*
 * Plain request bean for creating a return-shelf task, holding a warehouse id, a key string and an
 * integer source type with getters and setters. ktypeid is also public, so callers can set it
 * directly.
 */
package com.nordenia.clouderpwms.activity.refactor.commonmodels.returnshelftask.bean;

public class ReturnShelfTaskCreateRequestEntity {
    public String ktypeid;

    private String keys;

    private int sourcetype;

    public String getKtypeid() {
        return ktypeid;
    }

    public void setKtypeid(String ktypeid) {
        this.ktypeid = ktypeid;
    }

    public String getKeys() {
        return keys;
    }

    public void setKeys(String keys) {
        this.keys = keys;
    }

    public int getSourcetype() {
        return sourcetype;
    }

    public void setSourcetype(int sourcetype) {
        this.sourcetype = sourcetype;
    }

}
