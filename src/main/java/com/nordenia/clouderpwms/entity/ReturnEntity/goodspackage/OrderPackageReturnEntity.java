/*
 * Describes a package with its not-yet-encased OrderDetail lines plus header data such as shop,
 * freight, encase status and a lock flag. Two getters compute totals from the detail list on every
 * call instead of reading fields. getHadPutQty sums each line's actual quantity, and getTotalQty
 * sums each line's quantity waiting to be encased. All other accessors read and write fields
 * directly.
 */
package com.nordenia.clouderpwms.entity.ReturnEntity.goodspackage;

import java.util.List;

//包装下面的包裹信息
public class OrderPackageReturnEntity {


    public String getVchcode() {
        return vchcode;
    }

    public void setVchcode(String vchcode) {
        this.vchcode = vchcode;
    }

    public int getEncasestatus() {
        return encasestatus;
    }

    public void setEncasestatus(int encasestatus) {
        this.encasestatus = encasestatus;
    }

    public List<OrderDetail> getUnencasedetails() {
        return unencasedetails;
    }

    public void setUnencasedetails(List<OrderDetail> unencasedetails) {
        this.unencasedetails = unencasedetails;
    }

    public String getCustomershopaccount() {
        return customershopaccount;
    }

    public void setCustomershopaccount(String customershopaccount) {
        this.customershopaccount = customershopaccount;
    }

    public String getEncasenumber() {
        return encasenumber;
    }

    public void setEncasenumber(String encasenumber) {
        this.encasenumber = encasenumber;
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

    public String getTradeid() {
        return tradeid;
    }

    public void setTradeid(String tradeid) {
        this.tradeid = tradeid;
    }

    String encasenumber;
    /**
     * Int status that reads 0 until setEncasestatus is called.
     */
    int encasestatus;
    String freightbillno;
    String freightname;
    String customershopaccount;
    String eshopname;
    String orderNum;
    String vchcode;
    public String getBtypename() {
        return btypename;
    }

    public void setBtypename(String btypename) {
        this.btypename = btypename;
    }
    String btypename;
    public boolean isIslocked() {
        return islocked;
    }

    public void setIslocked(boolean islocked) {
        this.islocked = islocked;
    }

    List<OrderDetail> unencasedetails;
    String tradeid;
    /**
     * False until setIslocked is called.
     */
    boolean islocked;

    /**
     * Returns 0 when the list is null or empty. For lines with actual quantities 2 and 3, it
     * returns 5. The value is recomputed from unencasedetails on every call.
     */
    public double getHadPutQty() {
        if (unencasedetails == null) {
            return 0;
        }
        int qty = 0;
        for (OrderDetail detail : unencasedetails) {
            qty += detail.getActualQty();
        }
        return qty;
    }

    /**
     * Uses the same loop over unencasedetails as getHadPutQty but adds getUnencaseqty. For
     * example, lines waiting 4 and 6 give 10. It returns 0 when the list is null or empty.
     */
    public double getTotalQty() {
        if (unencasedetails == null) {
            return 0;
        }
        int qty = 0;
        for (OrderDetail detail : unencasedetails) {
            qty += detail.getUnencaseqty();
        }
        return qty;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    double hadPutQty;
    double totalQty;
}
