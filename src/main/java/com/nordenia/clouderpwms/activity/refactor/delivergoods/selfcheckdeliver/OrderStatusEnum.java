/*
 * Lists the statuses of a self-check order, each created with an int index that matches its
 * declaration position, from 0 to 4.
 */
package com.nordenia.clouderpwms.activity.refactor.delivergoods.selfcheckdeliver;

/**
 * Description ：自发复核订单装状态
 */
public enum OrderStatusEnum {
    NORMAL(0), PRICEBACK(1), PRICEBACKSUCCESS(2), PRICEBACKCLOSE(3), NOPRICEBACK(4);

    OrderStatusEnum(int index) {
        this.index = index;

    }

    private int index;

    public final int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
