/*
 * Pairs a shelf id with an onShelfCount. TransferGoodsDetailEntity.getPicked adds up onShelfCount
 * across its shelflist, so changing a count here changes that total on the next read.
 */
package com.nordenia.clouderpwms.entity;

public class TransferUpShelfEntivity {
    private String shelfid;
    private double onShelfCount;

    public String getShelfid() {
        return shelfid;
    }

    public void setShelfid(String shelfid) {
        this.shelfid = shelfid;
    }

    public double getOnShelfCount() {
        return onShelfCount;
    }

    public void setOnShelfCount(double onShelfCount) {
        this.onShelfCount = onShelfCount;
    }
}
