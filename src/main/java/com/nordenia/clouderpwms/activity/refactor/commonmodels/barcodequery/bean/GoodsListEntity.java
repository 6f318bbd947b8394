/*
 * Holds one goods line of an order found by barcode query: its identifiers, quantity, colour and
 * size names, gift flag and the state of goods checking on screen. Every field except snNoList is
 * public and also has an accessor. Each accessor returns the stored value unchanged, except
 * getUnitName, which substitutes a default. Many yes/no states are kept as strings rather than
 * booleans.
 */
package com.nordenia.clouderpwms.activity.refactor.commonmodels.barcodequery.bean;

import com.nordenia.clouderpwms.entity.ReturnEntity.SerialNumber;
import com.nordenia.clouderpwms.utils.common.StringUtils;

import java.util.List;

/**
 * Describe: 条码查询用到的商品信息
 */

public class GoodsListEntity {
    public String Id;//平台编号
    public String PTypeID;//商品编号
    public String BarCode;//商品条码
    public String PTypeName;//商品名称
    public String UserCode;//商品货号
    public String SkuID;//SkuID
    /**
     * Boxed Double, so it stays null when absent, and unboxing the result of getQTY then throws.
     */
    public Double QTY;//商品数量
    public String Prop1Name;//商品颜色
    public String Prop2Name;//商品尺寸
    public String IsGift;//是否赠品
    /**
     * Plain int, so it reads 0 when never set; its accessors are getsNEnabled and setsNEnabled.
     */
    public int sNEnabled;
    public String CompleteExamineGoods;//商品是否已经完成检查
    public String GoodsDel;//商品是否已经删除
    /**
     * Kept as int while QTY is a Double, so the two need converting before they are compared.
     */
    public int ExamineGoodsNum;//商品点检后的实际数量
    /**
     * Stored as a string like IsGift, CompleteExamineGoods and GoodsDel, so it is null until set
     * rather than false.
     */
    public String CheckBoxSelected;//商品 是否已经点击了检货 的确认图标
    public String CheckBoxShow;//商品的检货屏是否显示图标
    public String BaseUnitSkuid;
    public String UnitName;//基本单位名称
    /**
     * Starts at 0 and changes only through setIsTop or direct assignment.
     */
    public int isTop = 0;//record its position whether is top.
    /**
     * Private and null until setSnNoList is called; getSnNoList returns the stored list itself.
     */
    private List<SerialNumber> snNoList;// 存储串号编号列表

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getPTypeID() {
        return PTypeID;
    }

    public void setPTypeID(String PTypeID) {
        this.PTypeID = PTypeID;
    }

    public String getBarCode() {
        return BarCode;
    }

    public void setBarCode(String barCode) {
        BarCode = barCode;
    }

    public String getPTypeName() {
        return PTypeName;
    }

    public void setPTypeName(String PTypeName) {
        this.PTypeName = PTypeName;
    }

    public String getUserCode() {
        return UserCode;
    }

    public void setUserCode(String userCode) {
        UserCode = userCode;
    }

    public String getSkuID() {
        return SkuID;
    }

    public void setSkuID(String skuID) {
        SkuID = skuID;
    }

    public Double getQTY() {
        return QTY;
    }

    public void setQTY(Double QTY) {
        this.QTY = QTY;
    }

    public String getProp1Name() {
        return Prop1Name;
    }

    public void setProp1Name(String prop1Name) {
        Prop1Name = prop1Name;
    }

    public String getProp2Name() {
        return Prop2Name;
    }

    public void setProp2Name(String prop2Name) {
        Prop2Name = prop2Name;
    }

    public String getIsGift() {
        return IsGift;
    }

    public void setIsGift(String isGift) {
        IsGift = isGift;
    }

    public int getsNEnabled() {
        return sNEnabled;
    }

    public void setsNEnabled(int sNEnabled) {
        this.sNEnabled = sNEnabled;
    }

    public String getCompleteExamineGoods() {
        return CompleteExamineGoods;
    }

    public void setCompleteExamineGoods(String CompleteExamineGoods) {
        this.CompleteExamineGoods = CompleteExamineGoods;
    }

    public String getGoodsDel() {
        return GoodsDel;
    }

    public void setGoodsDel(String goodsDel) {
        GoodsDel = goodsDel;
    }

    public int getExamineGoodsNum() {
        return ExamineGoodsNum;
    }

    public void setExamineGoodsNum(int examineGoodsNum) {
        ExamineGoodsNum = examineGoodsNum;
    }

    public String getCheckBoxSelected() {
        return CheckBoxSelected;
    }

    public void setCheckBoxSelected(String checkBoxSelected) {
        CheckBoxSelected = checkBoxSelected;
    }

    public String getCheckBoxShow() {
        return CheckBoxShow;
    }

    public void setCheckBoxShow(String checkBoxShow) {
        CheckBoxShow = checkBoxShow;
    }

    public String getBaseUnitSkuid() {
        return BaseUnitSkuid;
    }

    public void setBaseUnitSkuid(String baseUnitSkuid) {
        BaseUnitSkuid = baseUnitSkuid;
    }

    /**
     * Returns the fixed text 件 when StringUtils.isNullOrEmpty accepts the stored name; reading the
     * public UnitName field skips this default.
     */
    public String getUnitName() {
        if (StringUtils.isNullOrEmpty(UnitName)) {
            return "件";
        }
        return UnitName;
    }

    public void setUnitName(String unitName) {
        UnitName = unitName;
    }

    public int getIsTop() {
        return isTop;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    public List<SerialNumber> getSnNoList() {
        return snNoList;
    }

    public void setSnNoList(List<SerialNumber> snNoList) {
        this.snNoList = snNoList;
    }
}
