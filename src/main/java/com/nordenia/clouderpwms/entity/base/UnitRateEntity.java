/*
 * Holds one unit name and its rate; lists of these are what BaseSkuDetailEntity.getFullUnit
 * formats.
 */
package com.nordenia.clouderpwms.entity.base;

public class UnitRateEntity {
    private String unitname;
    private double unitrate;

    /**
     * The no-argument constructor leaves unitname null and unitrate 0.0 until the setters run.
     */
    public UnitRateEntity(){

    }
    public UnitRateEntity(String unitname, double unitrate) {
        this.unitname = unitname;
        this.unitrate = unitrate;
    }

    public String getUnitname() {
        return unitname;
    }

    public void setUnitname(String unitname) {
        this.unitname = unitname;
    }

    public double getUnitrate() {
        return unitrate;
    }

    public void setUnitrate(double unitrate) {
        this.unitrate = unitrate;
    }
}
