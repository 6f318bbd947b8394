/*
 * Describes one shelf in a picking list: its id, code and section type, the goods on it, picked
 * and pending counts, an order number and several flags. The accessors contain no logic. Flags
 * start false, and the other fields stay null or 0 until set. The class is Serializable, and
 * goodsList holds GoodsItemEntity, which is Serializable too.
 */
package com.nordenia.clouderpwms.entity.ReturnEntity.query;

import java.io.Serializable;
import java.util.List;

public class ShelvesItemEntity implements Serializable {
    private String shelvesId;
    private String shelvesCode;
    private List<GoodsItemEntity> goodsList;
    /**
     * The picked count is kept as text while the pending count next to it is an int, so callers
     * must convert one before comparing them.
     */
    private String pickQty; //已拣货
    private int noPickQty; //待拣货
    private String orderNum;
    private boolean pickState = false; //拣货状态
    private int sectiontype;

    public void setShelvesId(String shelvesId) {
        this.shelvesId = shelvesId;
    }

    public String getShelvesId() {
        return this.shelvesId;
    }

    public void setShelvesCode(String shelvesCode) {
        this.shelvesCode = shelvesCode;
    }

    public String getShelvesCode() {
        return this.shelvesCode;
    }

    public void setGoodsList(List<GoodsItemEntity> goodsList) {
        this.goodsList = goodsList;
    }

    public List<GoodsItemEntity> getGoodsList() {
        return this.goodsList;
    }

    public void setPickQty(String pickQty) {
        this.pickQty = pickQty;
    }

    public String getPickQty() {
        return this.pickQty;
    }

    public void setNoPickQty(int noPickQty) {
        this.noPickQty = noPickQty;
    }

    public int getNoPickQty() {
        return this.noPickQty;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getOrderNum() {
        return this.orderNum;
    }

    public void setPickState(boolean pickState) {
        this.pickState = pickState;
    }

    public boolean getPickState() {
        return this.pickState;
    }

    private boolean selected = false;

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean getSelected() {
        return this.selected;
    }

    /**
     * The getter and setter carry an Is prefix, so bean introspection sees the property as
     * isShowSelectBox.
     */
    private boolean isShowSelectBox = false;

    public void setIsShowSelectBox(boolean IsShowSelectBox) {
        this.isShowSelectBox = IsShowSelectBox;
    }

    public boolean getIsShowSelectBox() {
        return this.isShowSelectBox;
    }

    /**
     * False until setIsShelfChange is called. As with the select-box flag, bean introspection sees
     * the property as isShelfChange.
     */
    private boolean isShelfChange = false;

    public void setIsShelfChange(boolean IsShelfChange) {
        this.isShelfChange = IsShelfChange;
    }

    public boolean getIsShelfChange() {
        return this.isShelfChange;
    }

    /**
     * Whole-number section type copied as given, with no range check.
     */
    public int getSectiontype() {
        return sectiontype;
    }

    public void setSectiontype(int sectiontype) {
        this.sectiontype = sectiontype;
    }


}
