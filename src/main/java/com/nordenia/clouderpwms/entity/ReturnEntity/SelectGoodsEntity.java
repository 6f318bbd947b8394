/*
 * Describes one product that can be selected: names, code, two property names, spec, package rate,
 * image address, the product id, and the id and name of both its package unit and its base unit.
 * Every field is public and also has a getter and setter, with no checks, defaults or derived
 * values, so a field read before it is set is null or zero.
 */
package com.nordenia.clouderpwms.entity.ReturnEntity;

public class SelectGoodsEntity {

    /**
     * 商品名称
     */
    public String ptypename;

    public String getPtypename() {
        return ptypename;
    }

    public void setPtypename(String ptypename) {
        this.ptypename = ptypename;
    }

    /**
     * 商品全称
     */
    public String ptypefullname;

    public String getPtypefullname() {
        return ptypefullname;
    }

    public void setPtypefullname(String ptypefullname) {
        this.ptypefullname = ptypefullname;
    }

    /**
     * 商品代码
     */
    public String ptypecode;

    public String getPtypecode() {
        return ptypecode;
    }

    public void setPtypecode(String ptypecode) {
        this.ptypecode = ptypecode;
    }

    /**
     * 商品属性1	Aa
     */
    public String propname1;

    public String getPropname1() {
        return propname1;
    }

    public void setPropname1(String propname1) {
        this.propname1 = propname1;
    }

    /**
     * 商品属性2	Bb
     */
    public String propname2;

    public String getPropname2() {
        return propname2;
    }

    public void setPropname2(String propname2) {
        this.propname2 = propname2;
    }

    /**
     * 规格	默认@规格
     */
    public String standard;

    public String getStandard() {
        return standard;
    }

    public void setStandard(String standard) {
        this.standard = standard;
    }

    /**
     * 商品包装数
     */
    public double urate;

    /**
     * Stored as a double with no range check, so a zero or negative rate passes through unchanged.
     */
    public double getUrate() {
        return urate;
    }

    public void setUrate(double urate) {
        this.urate = urate;
    }

    /**
     * 图片地址	null
     */
    public String imageurl;

    /**
     * Holds whatever address text was set; nothing here loads or checks it.
     */
    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    /**
     * 商品id
     */
    public String skuid;

    public String getSkuid() {
        return skuid;
    }

    public void setSkuid(String skuid) {
        this.skuid = skuid;
    }

    /**
     * 包装单位id
     */
    public String unitskuid;

    /**
     * The package unit id sits beside baseunitskuid, so a selection can carry both the chosen unit
     * and the base unit it counts in.
     */
    public String getUnitskuid() {
        return unitskuid;
    }

    public void setUnitskuid(String unitskuid) {
        this.unitskuid = unitskuid;
    }

    /**
     * 基本单位id
     */
    public String baseunitskuid;

    public String getBaseunitskuid() {
        return baseunitskuid;
    }

    public void setBaseunitskuid(String baseunitskuid) {
        this.baseunitskuid = baseunitskuid;
    }
    /**
     * 包装单位
     */
    public String unitname;

    /**
     * Name of the package unit, paired with unitskuid, while baseunitname pairs with
     * baseunitskuid.
     */
    public String getUnitname() {
        return unitname;
    }

    public void setUnitname(String unitname) {
        this.unitname = unitname;
    }
    /**
     * 基本单位
     */
    public String baseunitname;

    public String getBaseunitname() {
        return baseunitname;
    }

    public void setBaseunitname(String baseunitname) {
        this.baseunitname = baseunitname;
    }
}
