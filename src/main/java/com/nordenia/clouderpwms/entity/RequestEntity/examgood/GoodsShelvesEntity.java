/*
 * Holds public String fields barcode, ktypeid, shelfid, querytype and orderfor with plain
 * accessors. querytype and orderfor take the coded values listed in the header comment, written as
 * strings such as "2".
 */
package com.nordenia.clouderpwms.entity.RequestEntity.examgood;

public class GoodsShelvesEntity {
    /*barcode 商品条码
    ktypeid 帐套
    shelfid 货位
    querytype 1 单据 2 波次 3 商品
    orderfor 1 分区 2 数量*/
    public  String barcode;
    public String ktypeid;
    public String shelfid;

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getKtypeid() {
        return ktypeid;
    }

    public void setKtypeid(String ktypeid) {
        this.ktypeid = ktypeid;
    }

    public String getShelfid() {
        return shelfid;
    }

    public void setShelfid(String shelfid) {
        this.shelfid = shelfid;
    }

    public String getQuerytype() {
        return querytype;
    }

    public void setQuerytype(String querytype) {
        this.querytype = querytype;
    }

    public String getOrderfor() {
        return orderfor;
    }

    public void setOrderfor(String orderfor) {
        this.orderfor = orderfor;
    }

    /**
     * Declared after their accessors; as Strings both stay null until set, so this class gives no
     * default query type or ordering.
     */
    public String  querytype;
    public String  orderfor;
}
