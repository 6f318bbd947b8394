/*
 * Plain holder of four values for one item: a unit sku id, a unit quantity, a reserved unit
 * quantity and a goods name, each with a getter and a setter and no checks.
 */
package com.nordenia.clouderpwms.entity;

public class TransferDownShelfFailEntity {
    private String unitskuid;
    /**
     * Both quantities are doubles, so fractional units fit, and both start at 0.0.
     */
    private double unitqty;
    private double reserveunitqty;
    private String goodname;

    public String getUnitskuid() {
        return unitskuid;
    }

    public void setUnitskuid(String unitskuid) {
        this.unitskuid = unitskuid;
    }

    public double getUnitqty() {
        return unitqty;
    }

    public void setUnitqty(double unitqty) {
        this.unitqty = unitqty;
    }

    public double getReserveunitqty() {
        return reserveunitqty;
    }

    public void setReserveunitqty(double reserveunitqty) {
        this.reserveunitqty = reserveunitqty;
    }

    public String getGoodname() {
        return goodname;
    }

    public void setGoodname(String goodname) {
        this.goodname = goodname;
    }
}
