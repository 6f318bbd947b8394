/*
 * Holds six String identifiers (ktypeid, unitskuid, unitskubarcode, encaseno, tradeid and skuid)
 * behind plain accessors, with no checks or defaults. Any field a caller does not set stays null,
 * so one instance can carry whichever subset a call fills in.
 */
package com.nordenia.clouderpwms.entity.RequestEntity;

public class CommonRequest {

    private String ktypeid;
    private String unitskuid;
    private String unitskubarcode;
    private String encaseno;//装箱编号

    public String getUnitskubarcode() {
        return unitskubarcode;
    }

    public void setUnitskubarcode(String unitskubarcode) {
        this.unitskubarcode = unitskubarcode;
    }

    /**
     * Declared between accessors; where a field sits in the class has no effect on how it behaves.
     */
    private String tradeid;
    private String skuid;

    public String getTradeid() {
        return tradeid;
    }

    public void setTradeid(String tradeid) {
        this.tradeid = tradeid;
    }

    public String getUnitskuid() {
        return unitskuid;
    }

    public String getKtypeid() {
        return ktypeid;
    }

    public void setKtypeid(String ktypeid) {
        this.ktypeid = ktypeid;
    }

    public void setUnitskuid(String unitskuid) {
        this.unitskuid = unitskuid;
    }

    public String getEncaseno() {
        return encaseno;
    }

    public void setEncaseno(String encaseno) {
        this.encaseno = encaseno;
    }

    public String getSkuid() {
        return skuid;
    }

    public void setSkuid(String skuid) {
        this.skuid = skuid;
    }
}
