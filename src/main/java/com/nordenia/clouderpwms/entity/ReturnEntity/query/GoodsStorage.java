/*
 * Describes one storage row of a SKU on a shelf: shelf identity and type, stock, unit and reserved
 * quantities, the quantity already put away, serial numbers and existing batches. Instances can be
 * built from JSON with Gson. The display methods pass a quantity and the unit rate list to
 * UnitRateHelper.getFullUnitRate, so unitinfo should hold the SKU's rates before getFullUnit or
 * getReversFullUnit is called. isAllBatchEmpty scans the batch list for any stock or reservation.
 * Of the num accessors, getNum1 returns qty and getNum3 subtracts qty from num2.
 */
package com.nordenia.clouderpwms.entity.ReturnEntity.query;

import com.google.gson.Gson;
import com.nordenia.clouderpwms.activity.refactor.wedgit.ptypebatchlist.bean.PTypeBatchEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.SerialNumber;
import com.nordenia.clouderpwms.entity.base.UnitRateEntity;
import com.nordenia.clouderpwms.entity.enums.FullUnitFormatTypeEnum;
import com.nordenia.clouderpwms.helper.UnitRateHelper;

import java.util.ArrayList;
import java.util.List;

public class GoodsStorage {

    private String shelffullname;
    private String shelfid;
    private int shelftype;
    private int sectiontype;
    private String skuid;
    private String unitskuid;
    private double qty;
    private double unitqty;
    private double reserveqty;
    private boolean isdefaultshelf;
    private double hadPutQty = 0;//已上架数量
    private String baseunitname;
    private List<SerialNumber> moserialnos;

    //产品已存在的批次信息
    private List<PTypeBatchEntity> batchinfos;
    /**
     * Starts as an empty list, so the unit formatters receive a list unless a caller replaces it.
     */
    private List<UnitRateEntity> unitinfo = new ArrayList<>();

    int orderTag = 1;//代表第几笔

    public int getOrderTag() {
        return orderTag;
    }

    boolean hasInput;//标识订货笔数是否已经输入过

    public boolean isHasInput() {
        return hasInput;
    }

    public void setHasInput(boolean hasInput) {
        this.hasInput = hasInput;
    }

    public List<SerialNumber> getMoserialnos() {
        return moserialnos;
    }

    public void setMoserialnos(List<SerialNumber> moserialnos) {
        this.moserialnos = moserialnos;
    }

    /**
     * Non-static inner class, so each instance needs an enclosing GoodsStorage. It pairs a serial
     * number with a Boolean check flag that stays null until set.
     */
    public class MOSNCheckeENtity {
        private String sn;
        private Boolean isChecked;

        public String getSn() {
            return sn;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }

        public Boolean getChecked() {
            return isChecked;
        }

        public void setChecked(Boolean checked) {
            isChecked = checked;
        }

    }

    public List<UnitRateEntity> getUnitinfo() {
        return unitinfo;
    }

    public void setUnitinfo(List<UnitRateEntity> unitinfo) {
        this.unitinfo = unitinfo;
    }

    /**
     * Formats unitqty, not qty, with the unit rate list. The overload below formats a whole
     * quantity that the caller passes in, and getReversFullUnit formats the reserved quantity.
     */
    public String getFullUnit(FullUnitFormatTypeEnum mode) {
        return UnitRateHelper.getFullUnitRate(mode, getUnitqty(), getUnitinfo());
    }

    public String getFullUnit(FullUnitFormatTypeEnum mode, int newQty) {
        return UnitRateHelper.getFullUnitRate(mode, newQty, getUnitinfo());
    }

    public String getReversFullUnit(FullUnitFormatTypeEnum mode) {
        return UnitRateHelper.getFullUnitRate(mode, getReserveqty(), getUnitinfo());
    }

    /**
     * Returns true for a null or empty list, or when every batch has both qty and reserveQty equal
     * to 0. The first batch with either value nonzero ends the scan with false: batches (0,0) and
     * (0,3) give false. The items are read through BaseBatchInfoEntity's accessors, which
     * PTypeBatchEntity inherits. The test is exact double equality, so a tiny remainder such as
     * 0.0001 counts as stock.
     */
    public boolean isAllBatchEmpty() {
        if (batchinfos == null) return true;
        for (BaseBatchInfoEntity batchEntity : batchinfos) {
            if (batchEntity.getQty() == 0 && batchEntity.getReserveQty() == 0) {
            } else {
                return false;
            }
        }
        return true;
    }

    private double num1;
    private double num2;

    public void setNum1(double num1) {
        this.num1 = num1;
    }

    public double getNum1() {
        // Returns qty, not the num1 field that setNum1 writes, so num1 is never read back in this
        // class.
        return this.qty;
    }

    public void setNum2(double num2) {
        this.num2 = num2;
    }

    public double getNum2() {
        return this.num2;
    }

    private double num3;

    public void setNum3(double num3) {
        this.num3 = num3;
    }

    public double getNum3() {
        // Derived as num2 minus qty: for num2 12 and qty 5 it gives 7. setNum3 does not change it.
        return this.num2 - this.getNum1();
    }

    public List<PTypeBatchEntity> getBatchinfos() {
        return batchinfos;
    }

    public void setBatchinfos(List<PTypeBatchEntity> batchinfos) {
        this.batchinfos = batchinfos;
    }


    /**
     * Gson fills the fields whose names match the JSON keys exactly, such as shelffullname and
     * unitskuid. Keys that match no field are ignored.
     */
    public static GoodsStorage objectFromData(String str) {

        return new Gson().fromJson(str, GoodsStorage.class);
    }


    public String getShelffullname() {
        // Upper-cases on each read with the default locale and leaves the stored name unchanged. A
        // null name stays null.
        return shelffullname == null ? null : shelffullname.toUpperCase();

    }

    public void setShelffullname(String shelffullname) {
        this.shelffullname = shelffullname;


    }

    public String getShelfid() {
        return shelfid;
    }

    public void setShelfid(String shelfid) {
        this.shelfid = shelfid;
    }

    public int getShelftype() {
        return shelftype;
    }

    public void setShelftype(int shelftype) {
        this.shelftype = shelftype;
    }

    public int getSectiontype() {
        return sectiontype;
    }

    public void setSectiontype(int sectiontype) {
        this.sectiontype = sectiontype;
    }

    public String getSkuid() {
        return skuid;
    }

    public void setSkuid(String skuid) {
        this.skuid = skuid;
    }

    public double getReserveqty() {
        return reserveqty;
    }

    public void setReserveqty(double reserveqty) {
        this.reserveqty = reserveqty;
    }

    public String getUnitskuid() {
        return unitskuid;
    }

    public void setUnitskuid(String unitskuid) {
        this.unitskuid = unitskuid;
    }

    public double getQty() {
        return qty;
    }

    public void setQty(double qty) {
        this.qty = qty;
    }

    public double getUnitqty() {
        return unitqty;
    }

    public void setUnitqty(double unitqty) {
        this.unitqty = unitqty;
    }

    /**
     * Whole-number origin quantity, stored separately; no code here ties it to qty.
     */
    private int originQty;

    public int getOriginQty() {
        return originQty;
    }

    public void setOriginQty(int originQty) {
        this.originQty = originQty;
    }

    public boolean isIsdefaultshelf() {
        return isdefaultshelf;
    }

    public void setIsdefaultshelf(boolean isdefaultshelf) {
        this.isdefaultshelf = isdefaultshelf;
    }

    public void setHadPutQty(double hadPutQty) {
        this.hadPutQty = hadPutQty;
    }

    public double getHadPutQty() {
        return hadPutQty;
    }

    public void setBaseunitname(String baseunitname) {
        this.baseunitname = baseunitname;
    }

    public String getBaseunitname() {
        return baseunitname;
    }

    private int protectdays;

    public int getProtectdays() {
        return protectdays;
    }

    public void setProtectdays(int protectdays) {
        this.protectdays = protectdays;
    }


    /**
     * Counterpart of getOrderTag near the top; the tag stays 1 until this is called.
     */
    public void setOrderTag(int orderTag) {
        this.orderTag = orderTag;
    }
}
