/*
 * Models a packed box record parsed from JSON with Gson. It holds the box id and number, the box
 * type name, several identifying and freight texts, and the list of item lines in the box.
 * objectFromData builds the whole tree in one call, turning each element of details into an
 * InboxDetailEntity. Keys missing from the JSON leave their fields null.
 */
package com.nordenia.clouderpwms.utils.printer.entity.rwxprinter;

import com.google.gson.Gson;

import java.util.List;

public class InboxMasterEntity {

    private String id;
    private String encasenumber;
    private String encasetetypename;
    /**
     * Gson reads the element type from this field's generic declaration, so each JSON array
     * element becomes an InboxDetailEntity. A missing key leaves the list null rather than empty.
     */
    private List<InboxDetailEntity> details;
    private String tradeid;
    private String kfullname;
    private String btypename;
    private String customershopaccount;
    private String freightname;
    private String freightbillno;
    private String eshopname;

    public static InboxMasterEntity objectFromData(String str) {

        // Creates a new Gson on every call. Malformed JSON raises JsonSyntaxException, and a null
        // argument returns null.
        return new Gson().fromJson(str, InboxMasterEntity.class);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEncasenumber() {
        return encasenumber;
    }

    public void setEncasenumber(String encasenumber) {
        this.encasenumber = encasenumber;
    }

    public String getEncasetetypename() {
        return encasetetypename;
    }

    public void setEncasetetypename(String encasetetypename) {
        this.encasetetypename = encasetetypename;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it show in this object.
     */
    public List<InboxDetailEntity> getDetails() {
        return details;
    }

    public void setDetails(List<InboxDetailEntity> details) {
        this.details = details;
    }

    public String getTradeid() {
        return tradeid;
    }

    public void setTradeid(String tradeid) {
        this.tradeid = tradeid;
    }

    public String getKfullname() {
        return kfullname;
    }

    public void setKfullname(String kfullname) {
        this.kfullname = kfullname;
    }

    public String getBtypename() {
        return btypename;
    }

    public void setBtypename(String btypename) {
        this.btypename = btypename;
    }

    public String getCustomershopaccount() {
        return customershopaccount;
    }

    public void setCustomershopaccount(String customershopaccount) {
        this.customershopaccount = customershopaccount;
    }

    public String getFreightname() {
        return freightname;
    }

    public void setFreightname(String freightname) {
        this.freightname = freightname;
    }

    public String getFreightbillno() {
        return freightbillno;
    }

    public void setFreightbillno(String freightbillno) {
        this.freightbillno = freightbillno;
    }

    public String getEshopname() {
        return eshopname;
    }

    public void setEshopname(String eshopname) {
        this.eshopname = eshopname;
    }
}
