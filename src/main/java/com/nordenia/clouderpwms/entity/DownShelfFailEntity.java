/*
 * Holds one failed row as four strings: a product name, a unit SKU id, a unit quantity and a
 * reserved unit quantity.
 */
package com.nordenia.clouderpwms.entity;

public class DownShelfFailEntity {

    private String ptypename;
    private String unitskuid;
    /**
     * Both quantity fields are strings, so any arithmetic on them needs parsing by the caller, and
     * that parsing throws on non-numeric text.
     */
    private String unitqty;
    private String reserveunitqty;

    public String getPtypename() {
        return ptypename;
    }

    public void setPtypename(String ptypename) {
        this.ptypename = ptypename;
    }

    public String getUnitskuid() {
        return unitskuid;
    }

    public void setUnitskuid(String unitskuid) {
        this.unitskuid = unitskuid;
    }

    public String getUnitqty() {
        return unitqty;
    }

    public void setUnitqty(String unitqty) {
        this.unitqty = unitqty;
    }

    public String getReserveunitqty() {
        return reserveunitqty;
    }

    public void setReserveunitqty(String reserveunitqty) {
        this.reserveunitqty = reserveunitqty;
    }
}
