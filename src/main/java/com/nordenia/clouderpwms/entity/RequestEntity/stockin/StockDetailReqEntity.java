/*
 * Request identifying one stock-in document by its vchcode and vchtype, both public string fields
 * with plain accessors.
 */
package com.nordenia.clouderpwms.entity.RequestEntity.stockin;

public class StockDetailReqEntity {
    public String vchcode;
    public String vchtype;

    public String getVchcode() {
        return vchcode;
    }

    public void setVchcode(String vchcode) {
        this.vchcode = vchcode;
    }

    public String getVchtype() {
        return vchtype;
    }

    public void setVchtype(String vchtype) {
        this.vchtype = vchtype;
    }
}
