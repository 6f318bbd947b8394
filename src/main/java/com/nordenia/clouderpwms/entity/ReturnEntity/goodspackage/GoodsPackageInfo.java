/*
 * Holds one package record as plain bean state: trade, customer, shop and freight text, an id and
 * index number, an int print status, a boolean selection flag, and the list of OrderDetail lines
 * in the package. Each accessor reads or writes its field directly. No method derives a value from
 * another field, and none needs to be called before another. Lists of these records are carried by
 * OrderPackageQueryReturnEntity.
 */
package com.nordenia.clouderpwms.entity.ReturnEntity.goodspackage;

import java.util.List;

public class GoodsPackageInfo {
    /**
     * These fields have package access, so other classes in this package can read and write them
     * without going through the accessors.
     */
    String tradeid;
    /**
     * Null until setDetails is called. The setter stores the caller's list reference, so later
     * changes to that list show through getDetails.
     */
    List<OrderDetail> details;

    String btypename;

    /**
     * Like every accessor in this class, this returns the field as stored, null included; no
     * default is substituted.
     */
    public String getEncasenumber() {
        return encasenumber;
    }

    public void setEncasenumber(String encasenumber) {
        this.encasenumber = encasenumber;
    }

    String encasetetypename;
    String id;
    String indexno;
    String encasenumber;
    String createtime;
    String freightbillno;
    String freightname;
    String customerShopAccount;
    public int getPrintstatus() {
        return printstatus;
    }

    public void setPrintstatus(int printstatus) {
        this.printstatus = printstatus;
    }

    /**
     * This is an int rather than a boolean, so it can hold more than two values. It reads 0 until
     * setPrintstatus is called.
     */
    int printstatus;
    String encaseid;
    String vchcode;
    String encaseetypeid;
    String eshopname;

    public String getEncaseid() {
        return encaseid;
    }

    public void setEncaseid(String encaseid) {
        this.encaseid = encaseid;
    }

    public String getEncaseetypeid() {
        return encaseetypeid;
    }

    public String getVchcode() {
        return vchcode;
    }

    public String getCustomerShopAccount() {
        return customerShopAccount;
    }

    public void setCustomerShopAccount(String customerShopAccount) {
        this.customerShopAccount = customerShopAccount;
    }

    public String getBtypename() {
        return btypename;
    }

    public String getEshopname() {
        return eshopname;
    }

    public void setEshopname(String eshopname) {
        this.eshopname = eshopname;
    }

    public void setBtypename(String btypename) {
        this.btypename = btypename;
    }

    public void setVchcode(String vchcode) {
        this.vchcode = vchcode;
    }

    public void setEncaseetypeid(String encaseetypeid) {
        this.encaseetypeid = encaseetypeid;
    }

    public String getTradeid() {
        return tradeid;
    }

    public void setTradeid(String tradeid) {
        this.tradeid = tradeid;
    }

    public List<OrderDetail> getDetails() {
        return details;
    }

    public String getEncasetetypename() {
        return encasetetypename;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setEncasetetypename(String encasetetypename) {
        this.encasetetypename = encasetetypename;
    }

    public String getIndexno() {
        return indexno;
    }

    public void setIndexno(String indexno) {
        this.indexno = indexno;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getFreightbillno() {
        return freightbillno;
    }

    public void setFreightbillno(String freightbillno) {
        this.freightbillno = freightbillno;
    }

    public String getFreightname() {
        return freightname;
    }

    public void setFreightname(String freightname) {
        this.freightname = freightname;
    }

    public void setDetails(List<OrderDetail> details) {
        this.details = details;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * Starts as false. Only setSelected changes it, and only isSelected reads it.
     */
    boolean isSelected;
}
