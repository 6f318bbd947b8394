/*
 * One item record with its names, barcode, picture fields and user code, plus ShelfList of
 * per-shelf detail rows, which stays null until assigned.
 */
package com.nordenia.clouderpwms.entity.RequestEntity.query;

import com.nordenia.clouderpwms.entity.ReturnEntity.query.PTypeShelfDetail;

import java.util.List;

public class PTypeShelfEntity {
    public String PTypeID;
    public String PTypeName;
    public String PropName2;
    public String PropName1;
    public String Barcode;
    public String Pic;
    public String PicName;
    public String UserCode;
    public List<PTypeShelfDetail> ShelfList;
}
