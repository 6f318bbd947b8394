/*
 * Models one pick-detail row: a product unit at one shelf location with batch and dates, its
 * quantities, a unit-rate list and the per-order entries in orderNumber that share it. Completion
 * and per-order totals are not stored but worked out from orderNumber on each call: isPickedDone
 * and getPickedDone check every entry, and getOrderHadPicked adds up their picked counts. equals
 * treats two rows as one item when base unit, shelf, batch, produce date and expiration date all
 * match, reading batch and dates through getters that turn null into an empty string. clone gives
 * a shallow copy, and getFullUnit formats qty through UnitRateHelper.
 */
package com.nordenia.clouderpwms.entity.ReturnEntity;

import com.nordenia.clouderpwms.entity.ReturnEntity.stockout.OrderIndexSkuQtyEntity;
import com.nordenia.clouderpwms.entity.base.UnitRateEntity;
import com.nordenia.clouderpwms.entity.enums.FullUnitFormatTypeEnum;
import com.nordenia.clouderpwms.helper.UnitRateHelper;
import com.nordenia.clouderpwms.utils.common.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class PickDetailReturnEntity implements Cloneable {
    /**
     * Starts as an empty list, so getFullUnit has a list to pass even if setUnitinfos is never
     * called; the setter stores whatever list it gets, null included.
     */
    private List<UnitRateEntity> unitinfos = new ArrayList<>();
    private int pickedDone;
    private int isTop;
    /**
     * 是否填写批号
     */
    public boolean isfillbatchno;

    public int getIsTop() {
        return isTop;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }
    /**
     * 是否全部拣配完成
     */
    public boolean isPickedDone(){
        // A null list counts as not done, while an empty list skips the loop and returns true;
        // otherwise the first unpicked entry ends the check, so entries done, not done, done give
        // false at the second one.
        if(orderNumber==null)
            return false;
        for(OrderIndexSkuQtyEntity order:orderNumber){
            if(!order.isPickedDone()){
                return false;
            }
        }
        return true;
    }
    /**
     * 是否全部拣配完成
     */
    public int getPickedDone(){
        // Same rule as isPickedDone, given as 1 or 0: a null list gives 0, an empty list gives 1,
        // and any unfinished entry gives 0.
        if(orderNumber==null)
            return 0;
        for(OrderIndexSkuQtyEntity order:orderNumber){
            if(!order.isPickedDone()){
                return 0;
            }
        }
        return 1;
    }
    public List<UnitRateEntity> getUnitinfos() {
        return unitinfos;
    }

    public void setUnitinfos(List<UnitRateEntity> unitinfos) {
        this.unitinfos = unitinfos;
    }

    /**
     * 基本单位名称
     */
    public String baseunitname;

    public String getBaseunitname() {
        return baseunitname;
    }

    public void setBaseunitname(String baseunitname) {
        this.baseunitname = baseunitname;
    }

    /**
     * 订单存放数量
     */
    public int getOrderHadPicked() {
        // Adds getPicked of every order entry, so entries of 2, 3 and 0 give 5, and a null list
        // gives 0. This is separate from the picked field, which holds the quantity for this row
        // itself.
        if (orderNumber == null)
            return 0;
        int orderHadPicked = 0;
        for (OrderIndexSkuQtyEntity order : orderNumber) {
            orderHadPicked += order.getPicked();
        }
        return orderHadPicked;
    }
    /**
     * 进行编辑之前的件数
     */
    public double qty1;

    public double getQty1() {
        return qty1;
    }

    public void setQty1(double qty1) {
        this.qty1 = qty1;
    }

    /**
     * 超出的件数
     */
    public double offPiced = 0.0;

    public double getOffPiced() {
        return offPiced;
    }

    public void setOffPiced(double offPiced) {
        this.offPiced = offPiced;
    }

    /**
     * Public flag with no accessor, so it is read and set through the field; a new row starts with
     * it true.
     */
    public boolean isFirstPicked = true;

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
     * 订单编号和数量
     */
    public List<OrderIndexSkuQtyEntity> orderNumber;

    /**
     * Held as text and reached only through the public field, since there is no getter or setter
     * for it.
     */
    public String orderPkgCount;

    public List<OrderIndexSkuQtyEntity> getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(List<OrderIndexSkuQtyEntity> orderNumber) {
        this.orderNumber = orderNumber;
    }
    /**
     * 这个单据拣配的数量
     */
    public double picked = 0;

    /**
     * Quantity picked for this row; getOrderHadPicked works from the order entries instead and
     * does not read this value.
     */
    public double getPicked() {
        return picked;
    }

    public void setPicked(double picked) {
        this.picked = picked;
    }

    /**
     * 上下架区域
     */
    public String shelfarea;

    public String getShelfarea() {
        return shelfarea;
    }

    public void setShelfarea(String shelfarea) {
        this.shelfarea = shelfarea;
    }

    /**
     * Barcode kept apart from unitskubarcode, which its own field comment ties to the package.
     */
    public String barcode;

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    /**
     * 商品包装条码
     */
    public String unitskubarcode;

    public String getUnitskubarcode() {
        return unitskubarcode;
    }

    public void setUnitskubarcode(String unitskubarcode) {
        this.unitskubarcode = unitskubarcode;
    }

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

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    /**
     * 商品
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

    public String getUnitskuid() {
        return unitskuid;
    }

    public void setUnitskuid(String unitskuid) {
        this.unitskuid = unitskuid;
    }

    /**
     * 件数	0
     */
    public double qty;

    public double getQty() {
        return qty;
    }

    public void setQty(double qty) {
        this.qty = qty;
    }

    /**
     * 零散数	0
     */
    public double unitqty;

    public double getUnitqty() {
        return unitqty;
    }

    public void setUnitqty(double unitqty) {
        this.unitqty = unitqty;
    }

    /**
     * 库存量
     */
    public int shelfstockqty;

    public int getShelfstockqty() {
        return shelfstockqty;
    }

    public void setShelfstockqty(int shelfstockqty) {
        this.shelfstockqty = shelfstockqty;
    }

    /**
     * 组装商品数量
     */
    public int shelfstockassqty;

    public int getShelfstockassqty() {
        return shelfstockassqty;
    }

    public void setShelfstockassqty(int shelfstockassqty) {
        this.shelfstockassqty = shelfstockassqty;
    }

    /**
     * 批号
     */
    public String batchno;

    /**
     * 货位id
     */
    public String shelfid;

    public String getShelfid() {
        return shelfid;
    }

    public void setShelfid(String shelfid) {
        this.shelfid = shelfid;
    }

    /**
     * 货位全称
     */
    public String shelffullname;

    public String getShelffullname() {
        // Null becomes an empty string, so callers can show or join the name without a null check.
        if (shelffullname == null) {
            return "";
        }
        return shelffullname;
    }

    public void setShelffullname(String shelffullname) {
        this.shelffullname = shelffullname;
    }
    /**
     * 商品包装、货位、批号、生产日期、过期日期任意一个不同都不能算同一个东西
     */
    @Override
    public boolean equals(Object obj) {
        // All five keys must match. Batch and both dates go through their getters, so null on one
        // side equals an empty string on the other, and dates are compared in the form
        // TimeUtils.getSimpleDateString returns rather than as stored; baseunitskuid and shelfid
        // are read from the fields directly.
        if (obj instanceof PickDetailReturnEntity) {
            PickDetailReturnEntity pd = (PickDetailReturnEntity) obj;
            return baseunitskuid.equals(pd.baseunitskuid) && shelfid.equals(pd.shelfid)
                    && getBatchno().equals(pd.getBatchno())&&getProducedate().equals(pd.getProducedate())&&getExpirationdate().equals(pd.getExpirationdate());
        }
        // Any other type falls back to Object.equals, which compares identity.
        return super.equals(obj);
    }

    /**
     * Object.clone copies field values, so the copy shares unitinfos, orderNumber and their
     * elements with the original, and an order entry changed through one is seen by both.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        //浅复制
        PickDetailReturnEntity o = null;
        try {
            o = (PickDetailReturnEntity) super.clone();
        } catch (Exception e) {
        }
        return o;
    }

    public String getBatchno() {
        // A null batch reads as an empty string, which equals relies on to compare rows that have
        // no batch.
        if (batchno == null) {
            return "";
        }
        return batchno;
    }

    public void setBatchno(String batchno) {
        this.batchno = batchno;
    }

    /**
     * 生产日期
     */
    public String producedate;

    public String getProducedate() {
        // Null stays an empty string; any other value is reformatted by TimeUtils on every read,
        // so the getter need not return the text given to setProducedate.
        if (producedate == null) {
            return "";
        }
        return TimeUtils.getSimpleDateString(producedate);
    }

    public void setProducedate(String producedate) {
        this.producedate = producedate;
    }

    /**
     * 过期日期
     */
    public String expirationdate;

    public String getExpirationdate() {
        // Same handling as getProducedate: null gives an empty string, and other values go through
        // TimeUtils.
        if (expirationdate == null) {
            return "";
        }
        return TimeUtils.getSimpleDateString(expirationdate);
    }

    public void setExpirationdate(String expirationdate) {
        this.expirationdate = expirationdate;
    }

    public boolean isIsfillbatchno() {
        return isfillbatchno;
    }

    public void setIsfillbatchno(boolean isfillbatchno) {
        this.isfillbatchno = isfillbatchno;
    }

    /**
     * 保质期管理
     */
    public int protectdays;

    public int getProtectdays() {
        return protectdays;
    }

    public void setProtectdays(int protectdays) {
        this.protectdays = protectdays;
    }

    public String ptypeid;

    public String getPtypeid() {
        return ptypeid;
    }

    public void setPtypeid(String ptypeid) {
        this.ptypeid = ptypeid;
    }

    /**
     * Formats qty, not unitqty or picked, against the rates in unitinfos, in the layout the enum
     * selects.
     */
    public String getFullUnit(FullUnitFormatTypeEnum formatTypeEnum) {
        return UnitRateHelper.getFullUnitRate(formatTypeEnum, getQty(), getUnitinfos());
    }
}
