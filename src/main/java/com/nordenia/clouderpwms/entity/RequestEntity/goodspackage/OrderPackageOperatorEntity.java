/*
 * Carries one status change for a package: encaseid, encasenumber, tradeid and vchcode to identify
 * it, plus an update type, a boolean flag, a type name and a print status. It only holds values.
 * UpdatePackageStatus collects a list of these to send together.
 */
package com.nordenia.clouderpwms.entity.RequestEntity.goodspackage;

public class OrderPackageOperatorEntity {
    public String getEncaseid() {
        return encaseid;
    }

    public void setEncaseid(String encaseid) {
        this.encaseid = encaseid;
    }

    public String getEncasenumber() {
        return encasenumber;
    }

    public void setEncasenumber(String encasenumber) {
        this.encasenumber = encasenumber;
    }

    String encaseid;
    String encasenumber;

    public String getTradeid() {
        return tradeid;
    }

    public void setTradeid(String tradeid) {
        this.tradeid = tradeid;
    }

    String tradeid;

    public String getVchcode() {
        return vchcode;
    }

    public void setVchcode(String vchcode) {
        this.vchcode = vchcode;
    }

    String vchcode;

    public int getUpdatetype() {
        return updatetype;
    }

    public void setUpdatetype(int updatetype) {
        this.updatetype = updatetype;
    }

    /**
     * An int with no range check here, so it reads 0 until set.
     */
    int updatetype;

    public boolean isUpdatestatus() {
        return updatestatus;
    }

    public void setUpdatestatus(boolean updatestatus) {
        this.updatestatus = updatestatus;
    }

    /**
     * Defaults to false. Its getter follows the boolean "is" naming, as isUpdatestatus.
     */
    boolean updatestatus;

    public String getEncasetetypename() {
        return encasetetypename;
    }

    public void setEncasetetypename(String encasetetypename) {
        this.encasetetypename = encasetetypename;
    }

    String encasetetypename;

    public int getPrintStatus() {
        return printStatus;
    }

    public void setPrintStatus(int printStatus) {
        this.printStatus = printStatus;
    }

    /**
     * An int here, unlike the String printstatus on GoodsPackageSubmitEntity. It reads 0 when
     * never set.
     */
    int printStatus;
}
