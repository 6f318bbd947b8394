/*
 * Pairs a bill type with its count, both held as Strings, so a count needs parsing before
 * arithmetic.
 */
package com.nordenia.clouderpwms.entity.ReturnEntity.stockin;

public class VchTypeEntity {

    public String Vchtype;
    public String Count;

    public String getVchtype() {
        return Vchtype;
    }

    public void setVchtype(String vchtype) {
        Vchtype = vchtype;
    }

    public String getCount() {
        return Count;
    }

    public void setCount(String count) {
        Count = count;
    }
}
