/*
 * Adds display fields to ReturnShelfOrdersEntity, namely goods sort and goods number counts, an
 * order tag and a check flag. It also defines equality by trade id and freight bill number.
 */
package com.nordenia.clouderpwms.entity;

import com.nordenia.clouderpwms.entity.ReturnEntity.orderretunshelf.ReturnShelfOrdersEntity;

public class ReturnShelfOrdersShowEntity extends ReturnShelfOrdersEntity {

    private long goodSorts;
    private long goodsNums;
    private int ordertag;
    /**
     * Starts false, so a new entry is unchecked until setIscheck(true).
     */
    private boolean ischeck;

    public long getGoodSorts() {
        return goodSorts;
    }

    public void setGoodSorts(long goodSorts) {
        this.goodSorts = goodSorts;
    }

    public long getGoodsNums() {
        return goodsNums;
    }

    public void setGoodsNums(long goodsNums) {
        this.goodsNums = goodsNums;
    }

    public int getOrdertag() {
        return ordertag;
    }

    public void setOrdertag(int ordertag) {
        this.ordertag = ordertag;
    }

    public boolean isIscheck() {
        return ischeck;
    }

    public void setIscheck(boolean ischeck) {
        this.ischeck = ischeck;
    }

    @Override
    public boolean equals(Object obj) {
        // Two instances match when both tradeid and freightbillno are equal; goodSorts, goodsNums,
        // ordertag and ischeck play no part, so list lookups such as contains find an order
        // whatever those values are.
        if (obj instanceof ReturnShelfOrdersShowEntity) {
            ReturnShelfOrdersShowEntity temp = (ReturnShelfOrdersShowEntity) obj;
            return this.getTradeid().equals(temp.getTradeid()) && this.getFreightbillno().equals(temp.getFreightbillno());
        }
        // Any other type falls back to the parent's equals.
        return super.equals(obj);
    }
}
