/*
 * Models one item line of a packed box and is read from JSON by objectFromData through Gson. Gson
 * matches JSON keys to the field names as written and leaves any absent key null. Four fields are
 * public and the rest private, and each has a getter and a setter; quantities and dates are all
 * held as text. InboxMasterEntity nests a list of these under its details field.
 */
package com.nordenia.clouderpwms.utils.printer.entity.rwxprinter;

import com.google.gson.Gson;

import java.util.List;

public class  InboxDetailEntity {

    /**
     * These four fields are public as well as having accessors, so they can be read or written
     * directly.
     */
    public String encaseid;
    public String ptypename;
    public String fullbarcode;
    public String encaseqty;
    private String batchno;
    /**
     * Declared as a raw List, so Gson chooses element types from the JSON values themselves rather
     * than from a declared element type.
     */
    private List snnolist;
    private String unitname;
    private String usercode;
    private String standard;
    private String type;
    private String producedate;
    private String expirationdate;
    private String snno;

    public static InboxDetailEntity objectFromData(String str) {

        // Creates a new Gson on each call and parses the whole string into a fresh instance.
        // Malformed JSON makes Gson throw JsonSyntaxException, and a null argument returns null.
        return new Gson().fromJson(str, InboxDetailEntity.class);
    }

    public String getEncaseid() {
        return encaseid;
    }

    public void setEncaseid(String encaseid) {
        this.encaseid = encaseid;
    }

    public String getPtypename() {
        return ptypename;
    }

    public void setPtypename(String ptypename) {
        this.ptypename = ptypename;
    }

    public String getFullbarcode() {
        return fullbarcode;
    }

    public void setFullbarcode(String fullbarcode) {
        this.fullbarcode = fullbarcode;
    }

    public String getEncaseqty() {
        return encaseqty;
    }

    public void setEncaseqty(String encaseqty) {
        this.encaseqty = encaseqty;
    }

    public String getBatchno() {
        return batchno;
    }

    public void setBatchno(String batchno) {
        this.batchno = batchno;
    }

    /**
     * Returns Object, so callers must cast the result to List to use it as one.
     */
    public Object getSnnolist() {
        return snnolist;
    }

    public void setSnnolist(List<String> snnolist) {
        this.snnolist = snnolist;
    }

    public String getUnitname() {
        return unitname;
    }

    public void setUnitname(String unitname) {
        this.unitname = unitname;
    }

    public String getUsercode() {
        return usercode;
    }

    public void setUsercode(String usercode) {
        this.usercode = usercode;
    }

    public String getStandard() {
        return standard;
    }

    public void setStandard(String standard) {
        this.standard = standard;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns the stored string typed as Object, as getExpirationdate does, so callers must cast
     * to String.
     */
    public Object getProducedate() {
        return producedate;
    }

    public void setProducedate(String producedate) {
        this.producedate = producedate;
    }

    public Object getExpirationdate() {
        return expirationdate;
    }

    public void setExpirationdate(String expirationdate) {
        this.expirationdate = expirationdate;
    }

    public String getSnno() {
        return snno;
    }

    public void setSnno(String snno) {
        this.snno = snno;
    }
}
