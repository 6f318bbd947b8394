/*
 * Describes one SKU on a stock detail list, with display data such as names, barcodes, properties,
 * image and unit names, plus its counting state and the containers its quantity is split across.
 * equals and hashCode use only baseunitskuid, so lines for different unit SKUs of one base SKU
 * count as one in hashed collections and in List.contains or indexOf. Every field is public and
 * also has a plain accessor, and the class computes nothing itself.
 */
package com.nordenia.clouderpwms.entity.ReturnEntity.stockin;

import java.util.List;

public class StockDetailReturnEntity {
    public String vchcode;
    public String skuid;
    public String unitskuid;
    public String barcode;
    public String unitskubarcode;
    public String ptypename;
    public String ptypefullname;
    public String ptypecode;
    public String propname1;
    public String propname2;
    public String standard;
    /**
     * An int here, while ReceiptGoodsDetailEntity keeps its unitrate as a double.
     */
    public int urate;
    public String imageurl;
    public String baseunitname;
    public String unitname;
    public String baseunitskuid;
    /**
     * Kept as text, while qty next to it is a double.
     */
    public String unitqty;  // 单位数量
    public double qty; // 辅单位数量
    /**
     * collected and allCollected are whole numbers (long), even though qty is a double.
     */
    public long collected = 0; // 收货应收
    public long allCollected; // 收货总应收
    public boolean isPicked = false; // 是否已经扫描
    /**
     * Starts at 0 like collected, and changes only through setLastColNumber or direct field
     * access.
     */
    public long lastColNumber = 0;
    /**
     * Null until set; the StockDetailEntity entries inside compare by containerid, so the list can
     * be searched per container.
     */
    public List<StockDetailEntity> mContainerList;// 分配商品的数据

    public List<StockDetailEntity> getmContainerList() {
        return mContainerList;
    }

    public void setmContainerList(List<StockDetailEntity> mContainerList) {
        this.mContainerList = mContainerList;
    }

    public long getLastColNumber() {
        return lastColNumber;
    }

    public void setLastColNumber(long lastColNumber) {
        this.lastColNumber = lastColNumber;
    }

    public long getAllCollected() {
        return allCollected;
    }

    public void setAllCollected(long allCollected) {
        this.allCollected = allCollected;
    }

    /**
     * The accessor pair follows the boolean-property form isPicked/setPicked, which names the
     * property picked rather than isPicked.
     */
    public boolean isPicked() {
        return isPicked;
    }

    public void setPicked(boolean picked) {
        isPicked = picked;
    }

    public long getCollected() {
        return collected;
    }

    public void setCollected(long collected) {
        this.collected = collected;
    }

    public String getBaseunitname() {
        return baseunitname;
    }

    public void setBaseunitname(String baseunitname) {
        this.baseunitname = baseunitname;
    }

    public String getUnitname() {
        return unitname;
    }

    public void setUnitname(String unitname) {
        this.unitname = unitname;
    }

    public String getBaseunitskuid() {
        return baseunitskuid;
    }

    public void setBaseunitskuid(String baseunitskuid) {
        this.baseunitskuid = baseunitskuid;
    }

    public String getVchcode() {
        return vchcode;
    }

    public void setVchcode(String vchcode) {
        this.vchcode = vchcode;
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

    public int getUrate() {
        return urate;
    }

    public void setUrate(int urate) {
        this.urate = urate;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public double getQty() {
        return qty;
    }

    public void setQty(double qty) {
        this.qty = qty;
    }

    public String getUnitqty() {
        return unitqty;
    }

    public void setUnitqty(String unitqty) {
        this.unitqty = unitqty;
    }

    /**
     * Only baseunitskuid is compared, and the receiver's value must be non-null when obj is a
     * StockDetailReturnEntity; any other type falls back to reference equality.
     */
    @Override
    public boolean equals(Object obj) {


        if (obj instanceof StockDetailReturnEntity) {

            StockDetailReturnEntity tempData = (StockDetailReturnEntity)obj;
            return baseunitskuid.equals(tempData.baseunitskuid);

        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Matches equals: a null baseunitskuid hashes to 0, and equal base unit SKUs give equal
        // hashes.
        return baseunitskuid == null ? 0 : baseunitskuid.hashCode();
    }
}
