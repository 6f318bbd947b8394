/*
 * Adds to BaseSkuDetailEntity the per-line quantities downQty and putQty, a hasTransDown flag, a
 * number string, and lists of GoodsStorage and SerialNumber entries. Each member is a private
 * field with a plain getter and setter, and no value is derived from another.
 */
package com.nordenia.clouderpwms.entity.ReturnEntity.mobill;

import com.nordenia.clouderpwms.entity.ReturnEntity.SerialNumber;
import com.nordenia.clouderpwms.entity.ReturnEntity.query.GoodsStorage;
import com.nordenia.clouderpwms.entity.base.BaseSkuDetailEntity;

import java.util.List;

public class MOPTypeEntity extends BaseSkuDetailEntity {
    /**
     * Doubles here read 0.0 until set.
     */
    private double downQty;

    public double getDownQty() {
        return downQty;
    }

    public void setDownQty(double downQty) {
        this.downQty = downQty;
    }

    /**
     * Null until setGoodsStorageList is called; the getter returns the stored list itself.
     */
    private List<GoodsStorage> goodsStorageList;

    public List<GoodsStorage> getGoodsStorageList() {
        return goodsStorageList;
    }

    public void setGoodsStorageList(List<GoodsStorage> goodsStorageList) {
        this.goodsStorageList = goodsStorageList;
    }

    /**
     * False until setHasTransDown is called.
     */
    private boolean hasTransDown;

    public boolean isHasTransDown() {
        return hasTransDown;
    }

    public void setHasTransDown(boolean hasTransDown) {
        this.hasTransDown = hasTransDown;
    }

    public double getPutQty() {
        return putQty;
    }

    public void setPutQty(double putQty) {
        this.putQty = putQty;
    }

    private double putQty;
    private String number;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    /**
     * Null until setSnNOList is called; the getter returns the stored reference.
     */
    private List<SerialNumber> snNOList;

    public List<SerialNumber> getSnNOList() {
        return snNOList;
    }

    public void setSnNOList(List<SerialNumber> snNOList) {
        this.snNOList = snNOList;
    }

}
