/*
 * Public-field holder for one shelf's name, ID, product count and base unit name.
 */
package com.nordenia.clouderpwms.entity.ReturnEntity.query;

public class PTypeShelfDetail {

    public String baseunitname;
    public double PTypeCount;
    public String ShelfName;
    public String ShelfID;

}
