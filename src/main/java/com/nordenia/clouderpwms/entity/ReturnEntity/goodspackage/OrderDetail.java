/*
 * Describes one product line in a package by adding to BaseSkuDetailEntity a set of separate
 * quantity fields, a barcode, an image link, an order tag, and lists of serial numbers and
 * batches. getSurplus is the only method that combines two quantities; every other method is a
 * plain accessor. Instances can be copied through clone.
 */
package com.nordenia.clouderpwms.entity.ReturnEntity.goodspackage;

import com.nordenia.clouderpwms.activity.refactor.wedgit.ptypebatchlist.bean.PTypeBatchEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.SerialNumber;
import com.nordenia.clouderpwms.entity.base.BaseSkuDetailEntity;

import java.util.List;

//包裹商品数据
public class OrderDetail extends BaseSkuDetailEntity implements Cloneable {

    /**
     * Casts the result of super.clone. Any exception raised there is caught here, so the method
     * returns null instead of throwing, and callers have to check for null.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        OrderDetail entity = null;
        try {
            entity = (OrderDetail) super.clone();
        } catch (Exception e) {
        }
        return entity;
    }

    String encaseid;
    String detailid;
    String fullbarcode;
    double unencaseqty;   //待装箱数量

    public String getDetailid() {
        return detailid;
    }

    public void setDetailid(String detailid) {
        this.detailid = detailid;
    }

    public String getFullbarcode() {
        // A null barcode is returned as an empty string, so callers can compare or display it
        // without a null check. The setter still stores null as given.
        return fullbarcode == null ? "" : fullbarcode;
    }

    public void setFullbarcode(String fullbarcode) {
        this.fullbarcode = fullbarcode;
    }

    public double getUnencaseqty() {
        return unencaseqty;
    }

    public void setUnencaseqty(double unencaseqty) {
        this.unencaseqty = unencaseqty;
    }

    /**
     * Remaining quantity is the to-be-encased count minus the actual count. For example, 10 minus
     * 4 gives 6. The result goes negative when actualQty is larger than unencaseqty.
     */
    public double getSurplus() {
        return getUnencaseqty() - actualQty;  // 待装箱数量-实际数量
    }

    double actualQty;    //实际数量
    double encaseqty;    //已装箱数量

    public boolean isReloadEncase() {
        return isReloadEncase;
    }

    public void setReloadEncase(boolean reloadEncase) {
        isReloadEncase = reloadEncase;
    }

    /**
     * Private and false by default; it is reachable only through isReloadEncase and
     * setReloadEncase.
     */
    private boolean isReloadEncase;
    double hadPutQty;   //已放入包裹数量
    String picurl;      //商品对应的图片

    public double getActualQty() {
        return actualQty;
    }

    public String getEncaseid() {
        return encaseid;
    }

    public void setEncaseid(String encaseid) {
        this.encaseid = encaseid;
    }

    public void setActualQty(double actualQty) {
        this.actualQty = actualQty;
    }

    public double getEncaseqty() {
        return encaseqty;
    }

    public void setEncaseqty(double encaseqty) {
        this.encaseqty = encaseqty;
    }

    public double getHadPutQty() {
        return hadPutQty;
    }

    public void setHadPutQty(double hadPutQty) {
        this.hadPutQty = hadPutQty;
    }


    /**
     * Private int that reads 0 until setOrdertag is called.
     */
    private int ordertag;

    public int getOrdertag() {
        return ordertag;
    }

    public void setOrdertag(int ordertag) {
        this.ordertag = ordertag;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }


    /**
     * Both lists are null until set, and each getter returns the same reference that was stored.
     */
    private List<SerialNumber> snnoList;
    private List<PTypeBatchEntity> batchEntities;

    public List<SerialNumber> getSnnoList() {
        return snnoList;
    }

    public void setSnnoList(List<SerialNumber> snnoList) {
        this.snnoList = snnoList;
    }

    public List<PTypeBatchEntity> getBatchEntities() {
        return batchEntities;
    }

    public void setBatchEntities(List<PTypeBatchEntity> batchEntities) {
        this.batchEntities = batchEntities;
    }
}
