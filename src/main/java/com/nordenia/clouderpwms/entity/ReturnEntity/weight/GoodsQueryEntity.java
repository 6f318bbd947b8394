/*
 * Stores one goods line of an order, the element type of OrderQueryEntity's GoodsList, as eight
 * plain fields with getter and setter pairs and no checks.
 */
package com.nordenia.clouderpwms.entity.ReturnEntity.weight;

public class GoodsQueryEntity {

    private String PTypeID;
    private String BarCode;
    private String PTypeName;
    private String UserCode;
    /**
     * Pro1 to Pro3 are spelled differently from Prop1 to Prop3 in PTypeQueryEntity. The names are
     * kept as written, and nothing here copies values between the two classes.
     */
    private String Pro1;
    private String Pro2;
    private String Pro3;
    /**
     * A double that reads 0.0 when never set.
     */
    private double QTY;

    public String getPTypeID() {
        return PTypeID;
    }

    public void setPTypeID(String PTypeID) {
        this.PTypeID = PTypeID;
    }

    public String getBarCode() {
        return BarCode;
    }

    public void setBarCode(String BarCode) {
        this.BarCode = BarCode;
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

    public void setUserCode(String UserCode) {
        this.UserCode = UserCode;
    }

    public String getPro1() {
        return Pro1;
    }

    public void setPro1(String Pro1) {
        this.Pro1 = Pro1;
    }

    public String getPro2() {
        return Pro2;
    }

    public void setPro2(String Pro2) {
        this.Pro2 = Pro2;
    }

    public String getPro3() {
        return Pro3;
    }

    public void setPro3(String Pro3) {
        this.Pro3 = Pro3;
    }

    public double getQTY() {
        return QTY;
    }

    public void setQTY(double QTY) {
        this.QTY = QTY;
    }
}
