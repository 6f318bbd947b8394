/*
 * Wraps a data string, a ktypeid and an int puttype as public fields with accessors.
 */
package com.nordenia.clouderpwms.entity.RequestEntity.goodshelve;

public class SlGoodsEntity {
    public String data;
//  puttype 拆零上架 只传头为0

    public int getPuttype() {
        return puttype;
    }

    public void setPuttype(int puttype) {
        this.puttype = puttype;
    }

    /**
     * Primitive int, so an unset puttype reads as 0, the same as an explicit 0.
     */
    public int puttype;

    public String getKtypeid() {
        return ktypeid;
    }

    public void setKtypeid(String ktypeid) {
        this.ktypeid = ktypeid;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String ktypeid;
}
