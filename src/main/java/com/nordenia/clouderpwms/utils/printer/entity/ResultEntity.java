/*
 * Carries the outcome for one vchcode: a success flag, error text, a type and a printdata string.
 * It also holds graspDataEntity and printdataentity objects, which have no accessors and are
 * reached only as public fields.
 */
package com.nordenia.clouderpwms.utils.printer.entity;

public class ResultEntity {
    /**
     * The flag defaults to false, so a result whose flag is never set reads as a failure.
     */
    public boolean issuccess;
    public String vchcode;
    public String printdata;
    public String errormessage;
    public String type;
    public GraspPrintData graspDataEntity;
    public CainiaoPrintData printdataentity;

    public String getVchcode() {
        return vchcode;
    }

    public void setVchcode(String vchcode) {
        this.vchcode = vchcode;
    }

    public boolean getIssuccess() {
        return issuccess;
    }

    public void setIssuccess(boolean issuccess) {
        this.issuccess = issuccess;
    }

    public String getErrormessage() {
        return errormessage;
    }

    public void setErrormessage(String errormessage) {
        this.errormessage = errormessage;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPrintdata() {
        return printdata;
    }

    public void setPrintdata(String printdata) {
        this.printdata = printdata;
    }

}
