/*
 * One row pairing a shelf with an item on it; Qty is a double and every other field is a string.
 */
package com.nordenia.clouderpwms.entity.RequestEntity.query;

public class ShelfPTypeEntity {
    public String ShelfID;
    public String ShelfName;
    public double Qty;
    public String SkuID;
    public String PTypeID;
    public String PTypeName;
    public String PropName2;
    public String PropName1;
    public String Barcode;
    public String UserCode;
}
