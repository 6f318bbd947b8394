/*
 * Plain mutable record for one goods entry with a shelf: title, image url, barcode, movable and
 * moved quantities, shelf id and name, base and unit sku ids, two property names, standard and
 * ptypecode. Unlike TransferGoodsDetailEntity it derives nothing. Each getter returns its field as
 * last set and each setter overwrites it without checks.
 */
package com.nordenia.clouderpwms.entity;

public class TransferShelfGoodInfoEntity {
    private String mGoodTitle;
    private String mGoodUrl;
    private String mBarcode;
    /**
     * mMovable and mMoved are independent doubles that both start at 0.0, and nothing here keeps
     * mMoved at or below mMovable.
     */
    private double mMovable;
    private double mMoved;
    private String mShelfid;
    /**
     * The class keeps two separate sku ids, mBaseSkuid and mSkuid, and never compares them or
     * derives one from the other.
     */
    private String mBaseSkuid;
    private String mSkuid;
    /**
     * The shelf name is set separately from mShelfid, so nothing keeps the two in step.
     */
    private String mShelfname;
    private String propname1;
    private String propname2;
    private String standard;
    private String ptypecode;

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

    public double getmMovable() {
        return mMovable;
    }

    public void setmMovable(double mMovable) {
        this.mMovable = mMovable;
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

    public String getmBaseSkuid() {
        return mBaseSkuid;
    }

    public void setmBaseSkuid(String mBaseSkuid) {
        this.mBaseSkuid = mBaseSkuid;
    }

    public String getmSkuid() {
        return mSkuid;
    }

    public void setmSkuid(String mSkuid) {
        this.mSkuid = mSkuid;
    }

    public String getmShelfname() {
        return mShelfname;
    }

    public void setmShelfname(String mShelfname) {
        this.mShelfname = mShelfname;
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
}
