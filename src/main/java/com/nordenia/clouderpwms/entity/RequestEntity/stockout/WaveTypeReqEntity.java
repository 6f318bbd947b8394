/*
 * Request carrying only a warehouse ktypeid, used to ask for wave types.
 */
package com.nordenia.clouderpwms.entity.RequestEntity.stockout;

public class WaveTypeReqEntity {
    public String ktypeid;

    public String getKtypeid() {
        return ktypeid;
    }

    public void setKtypeid(String ktypeid) {
        this.ktypeid = ktypeid;
    }
}
