/*
 * Carries ktypeid and number as plain strings. The fields sit below their accessors, and nothing
 * checks or defaults them.
 */
package com.nordenia.clouderpwms.entity.RequestEntity.replenish;

public class ReplenishCommonRequest {

    public String getKtypeid() {
        return ktypeid;
    }

    public void setKtypeid(String ktypeid) {
        this.ktypeid = ktypeid;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    private String ktypeid;
    private String number;
}
