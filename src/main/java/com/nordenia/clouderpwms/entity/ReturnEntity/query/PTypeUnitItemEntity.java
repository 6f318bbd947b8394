/*
 * One unit of a product: its name, its barcode and its rate as a double. The accessors do no
 * checks, so null strings and a zero rate pass through unchanged.
 */
package com.nordenia.clouderpwms.entity.ReturnEntity.query;

public class PTypeUnitItemEntity {

    private double urate;//单位比

    private String barcode;//条码

    private String uname;//单位名称

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public double getUrate() {
        return urate;
    }

    public void setUrate(double urate) {
        this.urate = urate;
    }


}
