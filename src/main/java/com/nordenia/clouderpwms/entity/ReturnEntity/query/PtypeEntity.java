/*
 * Public-field product record in which every value, including Qty and URate, is a String, so
 * callers must parse the numbers themselves.
 */
package com.nordenia.clouderpwms.entity.ReturnEntity.query;

public class PtypeEntity {
    public String PTypeName;
    public String OriginalBarcode;
    public String Barcode;
    public String SkuID;
    public String URate;
    public String PropName1;
    public String UserCode;
    public String Qty;
    public String PTypeId;
    public String PropName2;

}
