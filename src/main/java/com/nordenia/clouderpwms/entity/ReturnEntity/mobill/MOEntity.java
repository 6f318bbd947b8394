/*
 * Holds one bill record: its vchcode, number and date as strings, two lists of MOPTypeEntity lines
 * kept apart as inDetails and outDetails, and a checked flag. Every member is a private field with
 * direct accessors, so each list comes back as the reference that was stored.
 */
package com.nordenia.clouderpwms.entity.ReturnEntity.mobill;

import java.util.List;

public class MOEntity{
    private String vchcode;

    public String getVchcode() {
        return vchcode;
    }

    public void setVchcode(String vchcode) {
        this.vchcode = vchcode;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    private String number;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    private String date;

    private List<MOPTypeEntity> inDetails;
    private List<MOPTypeEntity> outDetails;

    public List<MOPTypeEntity> getInDetails() {
        return inDetails;
    }

    public void setInDetails(List<MOPTypeEntity> inDetails) {
        this.inDetails = inDetails;
    }

    public List<MOPTypeEntity> getOutDetails() {
        return outDetails;
    }

    public void setOutDetails(List<MOPTypeEntity> outDetails) {
        this.outDetails = outDetails;
    }

    /**
     * False until setChecked is called.
     */
    private boolean isChecked;

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
