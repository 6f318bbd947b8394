/*
 * Pairs a bill source type from BillSourceTypeEnum with what a summary entry shows for it: an int
 * drawable reference, a type name, and a total kept as a String.
 */
package com.nordenia.clouderpwms.entity.ReturnEntity.stockin;

import com.nordenia.clouderpwms.entity.enums.BillSourceTypeEnum;

public class StockinReturnEntity {
    public int drawableRes;
    public String vchtypename;
    /**
     * A String, so any arithmetic on it needs parsing first.
     */
    public String total;

    public BillSourceTypeEnum vchtype;

    public int getDrawableRes() {
        return drawableRes;
    }

    public void setDrawableRes(int drawableRes) {
        this.drawableRes = drawableRes;
    }

    public String getVchtypename() {
        return vchtypename;
    }

    public void setVchtypename(String vchtypename) {
        this.vchtypename = vchtypename;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public BillSourceTypeEnum getVchtype() {
        return vchtype;
    }

    public void setVchtype(BillSourceTypeEnum vchtype) {
        this.vchtype = vchtype;
    }
}
