/*
 * Holds one goods line of a transfer together with the shelves it is put onto, and derives its
 * picked total from those shelves. Besides plain fields such as the title, image url, barcode,
 * shelf, moved amount, ids, property names, standard, ptypecode and containid, it keeps a list of
 * TransferUpShelfEntivity entries. getPicked sums their onShelfCount each time it is called, so
 * the picked value follows the list rather than whatever setPicked last stored.
 */
package com.nordenia.clouderpwms.entity;

import java.util.List;

public class TransferGoodsDetailEntity {
    private String mGoodTitle;
    private String mGoodUrl;
    private String mBarcode;
    private String mShelf;
    private double mMoved;
    private String mShelfid;
    private String mSkuid;
    private String mBaseunitSkuid;
    private String propname1;
    private String propname2;
    private String standard;
    private String ptypecode;
    /**
     * This field only caches the total. getPicked recomputes and overwrites it on every call, so a
     * value passed to setPicked is lost at the next read.
     */
    private double picked;
    private String containid;

    /**
     * getPicked reads this same list object, so adding, removing or changing entries alters the
     * picked total.
     */
    private List<TransferUpShelfEntivity> shelflist;


    public String getmGoodTitle() {
        return mGoodTitle;
    }

    public void setmGoodTitle(String mGoodTitle) {
        this.mGoodTitle = mGoodTitle;
    }

    public String getmGoodUrl() {
        return mGoodUrl;
    }

    public void setmGoodUrl(String mGoodUrl) {
        this.mGoodUrl = mGoodUrl;
    }

    public String getmBarcode() {
        return mBarcode;
    }

    public void setmBarcode(String mBarcode) {
        this.mBarcode = mBarcode;
    }

    public String getmShelf() {
        return mShelf;
    }

    public void setmShelf(String mShelf) {
        this.mShelf = mShelf;
    }

    public double getmMoved() {
        return mMoved;
    }

    public void setmMoved(double mMoved) {
        this.mMoved = mMoved;
    }

    public String getmShelfid() {
        return mShelfid;
    }

    public void setmShelfid(String mShelfid) {
        this.mShelfid = mShelfid;
    }

    public String getmBaseunitSkuid() {
        return mBaseunitSkuid;
    }

    public void setmBaseunitSkuid(String mBaseunitSkuid) {
        this.mBaseunitSkuid = mBaseunitSkuid;
    }

    public String getmSkuid() {
        return mSkuid;
    }

    public void setmSkuid(String mSkuid) {
        this.mSkuid = mSkuid;
    }

    public String getPropname1() {
        return propname1;
    }

    public void setPropname1(String propname1) {
        this.propname1 = propname1;
    }

    public String getPropname2() {
        return propname2;
    }

    public void setPropname2(String propname2) {
        this.propname2 = propname2;
    }

    public String getStandard() {
        return standard;
    }

    public void setStandard(String standard) {
        this.standard = standard;
    }

    public String getPtypecode() {
        return ptypecode;
    }

    public void setPtypecode(String ptypecode) {
        this.ptypecode = ptypecode;
    }

    // Total picked quantity is the sum of the counts put on each shelf
    public double getPicked() {
        // A null shelf list yields 0 instead of throwing.
        if (shelflist == null) {
            picked = 0;
        } else {
            // The total is reset before summing so that repeated calls do not add onto the
            // previous result. For example, counts 2.5 and 3 give 5.5 on every call.
            picked = 0;
            for (TransferUpShelfEntivity shelf : shelflist) {
                // An empty list gives 0, while a null element in the list throws
                // NullPointerException at this call.
                picked += shelf.getOnShelfCount();
            }
        }

        return picked;
    }

    public void setPicked(double picked) {
        this.picked = picked;
    }

    public String getContainid() {
        return containid;
    }

    public void setContainid(String containid) {
        this.containid = containid;
    }

    public List<TransferUpShelfEntivity> getShelflist() {
        return shelflist;
    }

    public void setShelflist(List<TransferUpShelfEntivity> shelflist) {
        this.shelflist = shelflist;
    }


}
