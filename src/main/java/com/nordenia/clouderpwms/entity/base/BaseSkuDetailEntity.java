/*
 * Carries one product unit's details: barcodes, names, unit and base-unit quantities, batch and
 * date data, and a list of UnitRateEntity rates. Most members just store and return fields. A few
 * getters turn null into an empty string, the two date getters reformat through TimeUtils on every
 * read, and getFullUnit hands a quantity and the rate list to UnitRateHelper to build a String.
 * Equality and hashing depend only on baseunitskuid, so that field must be set before these
 * objects go into hash-based collections.
 */
package com.nordenia.clouderpwms.entity.base;

import com.nordenia.clouderpwms.entity.enums.FullUnitFormatTypeEnum;
import com.nordenia.clouderpwms.helper.UnitRateHelper;
import com.nordenia.clouderpwms.utils.common.TimeUtils;

import java.util.List;

/**
 * 扫码Entity
 */
public class BaseSkuDetailEntity {

    private String barcode;

    private String unit;
    private double qty;
    private String unitname;
    private String unitskuid;
    private String ptypename;
    private String propname1;
    private String propname2;
    private double unitqty;
    private double baseunitqty;
    private String baseunitskuid;
    private String baseunitname;
    private String unitskubarcode;
    private String skuid;
    private String ptypefullname;
    private String ptypecode;
    private String standard;
    private String imageurl;
    private double urate;
    private String usercode;
    private String prop1name;
    private String prop2name;
    private boolean serialEnabled;
    private boolean isfillbatchno;
    private int SNEnabled;
    private int protectdays;
    private String batchno;
    private String ptypeid;
    private String producedate;
    private String expirationdate;
    private List<UnitRateEntity> unitinfos;
    private String pic_url;
    private int pcategory;
    private String pFullName;
    private String fullBarCode;
    private String fullUnit;
    private String type;
    private boolean iscombodetail;

    /**
     * Formats the stored qty with the stored unitinfos. The result comes entirely from
     * UnitRateHelper.getFullUnitRate, so a null unitinfos list is passed on as null.
     */
    public String getFullUnit(FullUnitFormatTypeEnum fullUnitFormatTypeEnum) {
        return UnitRateHelper.getFullUnitRate(fullUnitFormatTypeEnum, getQty(), getUnitinfos());
    }

    /**
     * Same as the overload above, but with a qty from the caller, so another amount can be
     * formatted against this entity's rate list without changing the stored qty.
     */
    public String getFullUnit(FullUnitFormatTypeEnum fullUnitFormatTypeEnum, double qty) {
        return UnitRateHelper.getFullUnitRate(fullUnitFormatTypeEnum, qty, getUnitinfos());
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }


    /**
     * Returns "" instead of null, unlike getPropname1, which returns the raw propname1 field;
     * prop1name and propname1 are two separate fields.
     */
    public String getProp1name() {
        return prop1name == null ? "" : prop1name;
    }

    public void setProp1name(String prop1name) {
        this.prop1name = prop1name;
    }

    public String getProp2name() {
        return prop2name == null ? "" : prop2name;
    }

    public void setProp2name(String prop2name) {
        this.prop2name = prop2name;
    }

    /**
     * The stored quantity; getFullUnit without a qty argument formats this value.
     */
    public double getQty() {
        return qty;
    }

    public void setQty(double qty) {
        this.qty = qty;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getUnitskubarcode() {
        return unitskubarcode;
    }

    public void setUnitskubarcode(String unitskubarcode) {
        this.unitskubarcode = unitskubarcode;
    }

    public String getPtypename() {
        return ptypename;
    }

    public void setPtypename(String ptypename) {
        this.ptypename = ptypename;
    }

    public String getPtypefullname() {
        return ptypefullname;
    }

    public void setPtypefullname(String ptypefullname) {
        this.ptypefullname = ptypefullname;
    }

    public String getPtypecode() {
        return ptypecode;
    }

    public void setPtypecode(String ptypecode) {
        this.ptypecode = ptypecode;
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

    public double getUrate() {
        return urate;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrate(double urate) {
        this.urate = urate;
    }

    public String getImageurl() {
        return imageurl;
    }

    public String getUsercode() {
        return usercode;
    }

    public void setUsercode(String usercode) {
        this.usercode = usercode;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public String getSkuid() {
        return skuid;
    }

    public void setSkuid(String skuid) {
        this.skuid = skuid;
    }

    public String getUnitskuid() {
        return unitskuid;
    }

    public void setUnitskuid(String unitskuid) {
        this.unitskuid = unitskuid;
    }

    public String getBaseunitskuid() {
        return baseunitskuid;
    }

    public void setBaseunitskuid(String baseunitskuid) {
        this.baseunitskuid = baseunitskuid;
    }

    /**
     * unitqty and baseunitqty are stored independently of qty; nothing in this class converts
     * between them using urate.
     */
    public double getUnitqty() {
        return unitqty;
    }

    public void setUnitqty(double unitqty) {
        this.unitqty = unitqty;
    }

    public String getUnitname() {
        return unitname;
    }

    public void setUnitname(String unitname) {
        this.unitname = unitname;
    }

    /**
     * Null becomes "", so callers can concatenate the name without a null check; the stored field
     * itself stays null.
     */
    public String getBaseunitname() {
        return baseunitname == null ? "" : baseunitname;
    }

    public void setBaseunitname(String baseunitname) {
        this.baseunitname = baseunitname;
    }

    public boolean isSerialEnabled() {
        return serialEnabled;
    }

    public void setSerialEnabled(boolean serialEnabled) {
        this.serialEnabled = serialEnabled;
    }


    /**
     * An int kept separately from the boolean serialEnabled; this class never syncs the two.
     */
    public int getSNEnabled() {
        return SNEnabled;

    }

    public void setSNEnabled(int SNEnabled) {
        this.SNEnabled = SNEnabled;
    }

    public int getProtectdays() {
        return protectdays;
    }

    public void setProtectdays(int protectdays) {
        this.protectdays = protectdays;
    }

    /**
     * Two entities are equal whenever their baseunitskuid strings match, whatever their qty,
     * batchno or dates. For example, two scans with baseunitskuid "A" and batches "B1" and "B2"
     * are equal, so a HashSet keeps only the first. This object's baseunitskuid must not be null,
     * because it is dereferenced. Any object that is not a BaseSkuDetailEntity falls back to
     * Object identity.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof BaseSkuDetailEntity) {
            BaseSkuDetailEntity entity = (BaseSkuDetailEntity) obj;
            return this.baseunitskuid.equals(entity.baseunitskuid);
        }
        return super.equals(obj);
    }

    /**
     * Matches equals by hashing only baseunitskuid, and uses 0 for null so hashing alone never
     * fails.
     */
    @Override
    public int hashCode() {
        return baseunitskuid == null ? 0 : baseunitskuid.hashCode();
    }


    /**
     * Null becomes an empty string, so "" means no batch was set.
     */
    public String getBatchno() {
        return batchno == null ? "" : batchno;
    }

    public void setBatchno(String batchno) {
        this.batchno = batchno;
    }

    /**
     * The stored raw string is passed through TimeUtils.getSimpleDateString on each read, so the
     * value returned can differ from the one given to setProducedate. Null reads as "" without
     * calling TimeUtils.
     */
    public String getProducedate() {

        return producedate == null ? "" : TimeUtils.getSimpleDateString(producedate);
    }

    public void setProducedate(String producedate) {
        this.producedate = producedate;
    }

    /**
     * Works the same way as getProducedate: the raw string is stored, converted only on read, and
     * null reads as "".
     */
    public String getExpirationdate() {
        return expirationdate == null ? "" : TimeUtils.getSimpleDateString(expirationdate);
    }

    public void setExpirationdate(String expirationdate) {
        this.expirationdate = expirationdate;
    }

    public boolean getIsfillbatchno() {
        return isfillbatchno;
    }

    public void setIsfillbatchno(boolean isfillbatchno) {
        this.isfillbatchno = isfillbatchno;
    }

    public double getBaseunitqty() {
        return baseunitqty;
    }

    public void setBaseunitqty(double baseunitqty) {
        this.baseunitqty = baseunitqty;
    }

    public String getPtypeid() {
        return ptypeid;
    }

    public void setPtypeid(String ptypeid) {
        this.ptypeid = ptypeid;
    }

    /**
     * Returns the stored list itself. Both getFullUnit overloads read the list through this
     * getter, so an override in a subclass would change what they format.
     */
    public List<UnitRateEntity> getUnitinfos() {
        return unitinfos;
    }

    public void setUnitinfos(List<UnitRateEntity> unitinfos) {
        this.unitinfos = unitinfos;
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public int getPcategory() {
        return pcategory;
    }

    public void setPcategory(int pcategory) {
        this.pcategory = pcategory;
    }

    public String getpFullName() {
        return pFullName;
    }

    public void setpFullName(String pFullName) {
        this.pFullName = pFullName;
    }

    public String getFullBarCode() {
        return fullBarCode;
    }

    public void setFullBarCode(String fullBarCode) {
        this.fullBarCode = fullBarCode;
    }


    public boolean isIscombodetail() {
        return iscombodetail;
    }

    public void setIscombodetail(boolean iscombodetail) {
        this.iscombodetail = iscombodetail;
    }
}
