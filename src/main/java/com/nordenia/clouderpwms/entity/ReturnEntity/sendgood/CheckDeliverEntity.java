/*
 * Extends the freight bill return data with a private freightno field and its accessors, separate
 * from the inherited public freightcode field.
 */
package com.nordenia.clouderpwms.entity.ReturnEntity.sendgood;

public class CheckDeliverEntity extends FreightBillReturnEntity {
    private String freightno;  //物流单号

    public String getFreightno() {
        return freightno;
    }

    public void setFreightno(String freightno) {
        this.freightno = freightno;
    }
}
