package com.nordenia.clouderpwms.activity.refactor.commonmodels.barcodequery.bean;

/**
 * Describe: 条码查询的查询类型, sent as querytype (decimal string). OnlyOrder is 3, as the
 * querytype literal of the older MultDeliverPresenter request says.
 */
public enum BarcodeQueryTypeEnum {
    /**
     * 只查询订单
     */
    OnlyOrder(3);

    private int value;

    BarcodeQueryTypeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
