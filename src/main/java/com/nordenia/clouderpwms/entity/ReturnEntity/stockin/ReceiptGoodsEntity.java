/*
 * Carries one goods line as entered on a receipt: product, SKU and unit SKU ids, several
 * quantities, a unit rate, a shelf location, shelf-life days, and serial and batch lists. Every
 * value is stored and returned unchanged by its accessors. The one derived value is getBatchsQty,
 * the sum of the batch quantities. ptypeid, skuid and qty are public fields as well as having
 * accessors, so callers can bypass the getters.
 */
package com.nordenia.clouderpwms.entity.ReturnEntity.stockin;

import com.nordenia.clouderpwms.entity.ReturnEntity.Batch;
import com.nordenia.clouderpwms.entity.ReturnEntity.SerialNumber;

import java.util.List;

/**
 * 试单商品用
 */
public class ReceiptGoodsEntity implements  Cloneable {

    // 单据编号
    private String vchcode;

    // 商品ID
    public String ptypeid;

    // 数量
    private double actualQty;

    // 辅单位数量
    private double assQty;

    // 单位ID
    private String unitSKUID;

    /**
     * Stored apart from unitSKUID and unitSkuId; none of the three unit SKU fields is filled from
     * another.
     */
    private String baseUnitSkuID;

    // skuid
    public String skuid;
    /**
     * 序列号管理
     */
    private int sNEnabled;

    /**
     * 上架库位ID
     */
    private String onShelfID;

    /**
     * 保质期
     */
    private int protectday;

    private String detailid;

    /**
     * 数量
     */
    public double qty;

    /**
     * 应收数量
     */
    private double shuoldReceiveQty;

    /**
     * Defaults to 1 rather than 0 when never set.
     */
    private int urate = 1;

    /**
     * Separate from unitSKUID: the two have different accessors (getUnitSkuId and getUnitSKUID),
     * and setting one leaves the other unchanged.
     */
    private String unitSkuId; // 用于匹配商品检测规则

    /**
     * Likewise separate from onShelfID: getOnshelfid and getOnShelfID return different fields.
     */
    private String onshelfid;

    public String getOnshelfid() {
        return onshelfid;
    }

    public void setOnshelfid(String onshelfid) {
        this.onshelfid = onshelfid;
    }

    public String getUnitSkuId() {
        return unitSkuId;
    }

    public void setUnitSkuId(String unitSkuId) {
        this.unitSkuId = unitSkuId;
    }

    public int getUrate() {
        return urate;
    }

    public void setUrate(int urate) {
        this.urate = urate;
    }

    /**
     * The accessors return and store these list references as given, without copying.
     */
    private List<SerialNumber> serialNOs;
    private List<Batch> batchNos;

    public double getActualQty() {
        return actualQty;
    }

    public void setActualQty(double actualQty) {
        this.actualQty = actualQty;
    }

    public String getBaseUnitSkuID() {
        return baseUnitSkuID;
    }

    public void setBaseUnitSkuID(String baseUnitSkuID) {
        this.baseUnitSkuID = baseUnitSkuID;
    }

    public String getOnShelfID() {
        return onShelfID;
    }

    public void setOnShelfID(String onShelfID) {
        this.onShelfID = onShelfID;
    }

    public String getUnitSKUID() {
        return unitSKUID;
    }

    public void setUnitSKUID(String unitSKUID) {
        this.unitSKUID = unitSKUID;
    }

    public double getAssQty() {
        return assQty;
    }

    public void setAssQty(double assQty) {
        this.assQty = assQty;
    }

    public String getPtypeid() {
        return ptypeid;
    }

    public void setPtypeid(String ptypeid) {
        this.ptypeid = ptypeid;
    }

    public double getQty() {
        return qty;
    }

    public void setQty(double qty) {
        this.qty = qty;
    }

    public String getSkuid() {
        return skuid;
    }

    public void setSkuid(String skuid) {
        this.skuid = skuid;
    }

    public int getsNEnabled() {
        return sNEnabled;
    }

    public void setsNEnabled(int sNEnabled) {
        this.sNEnabled = sNEnabled;
    }

    public List<SerialNumber> getSerialNOs() {
        return serialNOs;
    }

    public void setSerialNOs(List<SerialNumber> serialNOs) {
        this.serialNOs = serialNOs;
    }

    public String getVchcode() {
        return vchcode;
    }

    public void setVchcode(String vchcode) {
        this.vchcode = vchcode;
    }

    public int getProtectday() {
        return protectday;
    }

    public void setProtectday(int protectday) {
        this.protectday = protectday;
    }

    public String getDetailid() {
        return detailid;
    }

    public void setDetailid(String detailid) {
        this.detailid = detailid;
    }

    public List<Batch> getBatchNos() {
        return batchNos;
    }

    public void setBatchNos(List<Batch> batchNos) {
        this.batchNos = batchNos;
    }

    public double getShuoldReceiveQty() {
        return shuoldReceiveQty;
    }

    public void setShuoldReceiveQty(double shuoldReceiveQty) {
        this.shuoldReceiveQty = shuoldReceiveQty;
    }

    /**
     * Returns 0 for a null or empty batch list; otherwise each batch quantity is added into an int
     * running total.
     */
    public int getBatchsQty() {
        if (batchNos==null) return 0;
        int qty = 0;
        for (Batch item :
                batchNos) {
            qty += item.getQty();
        }
        return qty;
    }

    /**
     * Object.clone() makes a shallow copy, so the clone shares the serialNOs and batchNos lists
     * with the original, and a change to a list through one shows in the other.
     * CloneNotSupportedException cannot arise because the class implements Cloneable.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
