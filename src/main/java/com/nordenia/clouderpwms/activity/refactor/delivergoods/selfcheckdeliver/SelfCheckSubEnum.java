/*
 * Tells SelfCheckDeliverPresenter, by index, whether a batch-number request only refreshes the
 * number (DEFAULTBATCH), submits (SUB), or submits and prints (SUBPRINT).
 */
package com.nordenia.clouderpwms.activity.refactor.delivergoods.selfcheckdeliver;

/**
 * Desc    自提出库提交订单类型枚举
 */
public enum SelfCheckSubEnum {
    /**
     * 验证批次号,
     */
    DEFAULTBATCH(0),
    /**
     * 点击提交订单
     */
    SUB(1),
    /**
     * 点击提交并打印
     */
    SUBPRINT(2);

    private int index;

    SelfCheckSubEnum(int index) {
        this.index = index;
    }

    public final int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
