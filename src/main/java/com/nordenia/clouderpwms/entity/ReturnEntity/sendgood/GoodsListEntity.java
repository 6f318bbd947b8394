/*
 * Models one goods line used when checking shipments: identity and barcode, quantity, properties,
 * gift and serial-number flags, inspection state, checkbox display state, unit, picture, batch and
 * date data, serial numbers and unit conversions. Most fields are public and have matching getters
 * and setters. getUnitName substitutes a default unit when none is set. clone makes a shallow
 * copy, so the copy shares the same serial number list and unit list objects as its source.
 */
package com.nordenia.clouderpwms.entity.ReturnEntity.sendgood;

import com.nordenia.clouderpwms.entity.ReturnEntity.SerialNumber;
import com.nordenia.clouderpwms.entity.base.UnitRateEntity;
import com.nordenia.clouderpwms.utils.common.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 功能: 商品实体
 */

public class GoodsListEntity implements Cloneable {

    public String Id;                 //'商品的唯一id',
    public String PTypeID;            //'商品ID',
    public String BarCode;            //'条形码',
    public String PTypeName;          //'商品名称',
    public String UserCode;           //'商品编号',
    public String SkuID;              //'属性ID',
    /**
     * Quantity is a double, so fractional amounts such as 0.5 are kept, while ExamineGoodsNum
     * below is an int.
     */
    public double QTY;                //'数量',
    public String Prop1Name;          //'属性1名称',
    public String Prop2Name;          //'属性2名称',
    public boolean IsGift ;          //'是否赠品',
    public int sNEnabled;          //'是否启用序列号',
    /**
     * These two flags are strings, not booleans, so they hold whatever text is assigned; the class
     * does not restrict them.
     */
    public String CompleteExamineGoods;     //是否完成商品的检品
    public String GoodsDel;                //商品的项目是否删除

    public int ExamineGoodsNum;   //商品对应的验货数量
    /**
     * Both checkbox states are strings as well, stored without any check.
     */
    public String CheckBoxSelected;             //设置商品检品中商品是否选中的CheckBox的选中状态
    public String CheckBoxShow;                 //设置商品检品中商品是否选中的CheckBox的显示状态
    /**
     * The explicit 0 matches the int default, so an unset line and one set to 0 look the same.
     */
    public int isTop=0;//是否在最顶部
    public String BaseUnitSkuid;      //条形码表中关联的基本单位和它其它单位的主键ID
    public String UnitName;           //单位名称

    private String PicUrl;        //图片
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

    public double getQTY() {
        return QTY;
    }

    public void setQTY(double QTY) {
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

    public boolean getIsGift() {
        return IsGift;
    }

    public void setIsGift(boolean isGift) {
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

    public void setCompleteExamineGoods(String completeExamineGoods) {
        CompleteExamineGoods = completeExamineGoods;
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

    public String getUnitName() {
        // Returns the text 件 when StringUtils.isNullOrEmpty reports the name as missing, and the
        // stored name otherwise. For example, UnitName "" yields 件 and UnitName "箱" yields 箱. The
        // field itself is left unchanged, so the default shows up only through this getter.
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

    /**
     * Has no initializer, so it is null until setSnNoList is called, unlike unitinfos.
     */
    private List<SerialNumber> snNoList;

    public List<SerialNumber> getSnNoList() {
        return snNoList;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Declared after its accessors; it defaults to 0 and is only stored and returned here.
     */
    private int position;

    public void setSnNoList(List<SerialNumber> snNoList) {
        this.snNoList = snNoList;
    }


    /**
     * Starts as an empty ArrayList, so getUnitinfos returns an empty list rather than null until
     * it is replaced. setUnitinfos can still assign null.
     */
    private List<UnitRateEntity> unitinfos=new ArrayList<>();

    /**
     * Returns the list object itself, so items a caller adds or removes change this entity, and
     * also any clone of it.
     */
    public List<UnitRateEntity> getUnitinfos() {

        return unitinfos;
    }

    public void setUnitinfos(List<UnitRateEntity> unitinfos) {
        this.unitinfos = unitinfos;
    }

    public String getPicUrl() {
        return PicUrl;
    }

    public void setPicUrl(String picUrl) {
        PicUrl = picUrl;
    }
    /**
     * The batch number and both dates are plain strings; no date format is parsed or checked here.
     */
    private String batchno;
    private String producedate;
    private String expirationdate;

    public String getBatchno() {
        return batchno;
    }

    public void setBatchno(String batchno) {
        this.batchno = batchno;
    }

    public String getProducedate() {
        return producedate;
    }

    public void setProducedate(String producedate) {
        this.producedate = producedate;
    }

    public String getExpirationdate() {
        return expirationdate;
    }

    public void setExpirationdate(String expirationdate) {
        this.expirationdate = expirationdate;
    }


    /**
     * Because the class implements Cloneable, super.clone copies every field value into a new
     * object. Strings and the two list references are therefore shared with the copy, not
     * duplicated.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {

        // o starts as null and is replaced by the copy when super.clone returns.
        GoodsListEntity o = null;
        try{
            o = (GoodsListEntity) super.clone();
        }catch (Exception e){

        }
        // o is still null only if super.clone threw, because the catch block leaves it untouched.
        return o;
    }
}
