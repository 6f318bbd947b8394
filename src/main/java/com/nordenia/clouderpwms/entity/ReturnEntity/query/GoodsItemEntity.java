/*
 * Describes one goods line. It extends the shared SKU detail with an id, user code, barcode,
 * image, batch list and the counts num1 and num2. getNum3 derives the pending put-away count from
 * num2 minus num1 instead of reading its own field. The selected, select-box and checked flags
 * hold selection state that callers toggle through the setters, and orderTag starts at 1. The
 * class is Serializable, so it can be serialized along with a ShelvesItemEntity that holds it in
 * its goods list.
 */
package com.nordenia.clouderpwms.entity.ReturnEntity.query;

import com.nordenia.clouderpwms.activity.refactor.wedgit.ptypebatchlist.bean.PTypeBatchEntity;
import com.nordenia.clouderpwms.entity.base.BaseSkuDetailEntity;

import java.io.Serializable;
import java.util.List;

public class GoodsItemEntity extends BaseSkuDetailEntity implements Serializable {
    String imgUrl;
    private String id;
    private String userCode;
    private double num1;
    List<PTypeBatchEntity> batchList;
    private double num2;
    private double num3;
    //操作个数
    private int operateNum;

    /**
     * Both selection flags start false, and hasChecked is also false until set.
     */
    private boolean selected = false;
    private boolean isShowSelectBox = false;
    private boolean hasChecked;

    int orderTag=1;//代表第几笔

    public int getOrderTag() {
        return orderTag;
    }

    public void setOrderTag(int orderTag) {
        this.orderTag = orderTag;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return this.id;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getUserCode() {
        return this.userCode;
    }

    private String barCode;

    public void setBarCode(String barCode) {
        this.barCode = barCode;
    }

    public String getBarCode() {
        return this.barCode;
    }

    private String baseunitskuid;

    /**
     * Backed by this class's own baseunitskuid field.
     */
    @Override
    public String getBaseunitskuid() {
        return baseunitskuid;
    }

    @Override
    public void setBaseunitskuid(String baseunitskuid) {
        this.baseunitskuid = baseunitskuid;
    }

    public void setNum1(double num1) {
        this.num1 = num1;
    }

    public double getNum1() {
        return this.num1;
    }

    public void setNum2(double num2) {
        this.num2 = num2;
    }

    public double getNum2() {
        return this.num2;
    }

    /**
     * Whole-number reserved count, unlike the double counts above.
     */
    private int reserveqty;

    public void setNum3(double num3) {
        this.num3 = num3;
    }

    public double getNum3() {
        // Computed on each call as num2 minus num1, so setNum3 has no effect on the result. For
        // num2 10 and num1 4 it returns 6, and it goes negative when num1 exceeds num2.
        return this.num2 - this.num1;//待上架
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean getSelected() {
        return this.selected;
    }

    public void setIsShowSelectBox(boolean IsShowSelectBox) {
        this.isShowSelectBox = IsShowSelectBox;
    }

    public boolean getIsShowSelectBox() {
        return this.isShowSelectBox;
    }

    public int getOperateNum() {
        return operateNum;
    }

    public void setOperateNum(int operateNum) {
        this.operateNum = operateNum;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public List<PTypeBatchEntity> getBatchList() {
        return batchList;
    }

    public void setBatchList(List<PTypeBatchEntity> batchList) {
        this.batchList = batchList;
    }

    public boolean isHasChecked() {
        return hasChecked;
    }

    public void setHasChecked(boolean hasChecked) {
        this.hasChecked = hasChecked;
    }

    public int getReserveqty() {
        return reserveqty;
    }

    public void setReserveqty(int reserveqty) {
        this.reserveqty = reserveqty;
    }
}
