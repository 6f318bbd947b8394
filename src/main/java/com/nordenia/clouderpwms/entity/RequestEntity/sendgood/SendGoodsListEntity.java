/*
 * One goods line in a shipment: SKU ID, user code, barcode, quantity, two property names, item
 * name, unit name and a list of unit-rate entries. Public fields sit alongside their accessors.
 * Quantity is a String, so parsing it is left to the reader.
 */
package com.nordenia.clouderpwms.entity.RequestEntity.sendgood;

import com.nordenia.clouderpwms.entity.base.UnitRateEntity;

import java.util.ArrayList;
import java.util.List;

public class SendGoodsListEntity {

    public String SkuID;
    public String UserCode;
    public String BarCode;
    public String QTY;
    public String Prop1Name;
    public String Prop2Name;
    public String PTypeName;
    public String UnitName;

    /**
     * Starts as an empty ArrayList, so getUnitinfos returns a usable list until setUnitinfos
     * replaces it; passing null to the setter brings back the null case.
     */
    private List<UnitRateEntity> unitinfos=new ArrayList<>();

    /**
     * Explicit no-arg constructor; a mapper that creates objects through it also runs the
     * unitinfos initializer.
     */
    public SendGoodsListEntity() {
    }

    public String getUserCode() {
        return UserCode;
    }

    public void setUserCode(String userCode) {
        UserCode = userCode;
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

    public String getPTypeName() {
        return PTypeName;
    }

    public void setPTypeName(String pTypeName) {
        PTypeName = pTypeName;
    }

    public String getBarCode() {
        return BarCode;
    }

    public void setBarCode(String barCode) {
        BarCode = barCode;
    }

    public String getQTY() {
        return QTY;
    }

    public void setQTY(String QTY) {
        this.QTY = QTY;
    }

    public String getUnitName() {
        return UnitName;
    }

    public void setUnitName(String unitName) {
        UnitName = unitName;
    }

    public String getSkuID() {
        return SkuID;
    }

    public void setSkuID(String skuID) {
        SkuID = skuID;
    }

    public List<UnitRateEntity> getUnitinfos() {
        return unitinfos;
    }

    public void setUnitinfos(List<UnitRateEntity> unitinfos) {
        this.unitinfos = unitinfos;
    }
}
