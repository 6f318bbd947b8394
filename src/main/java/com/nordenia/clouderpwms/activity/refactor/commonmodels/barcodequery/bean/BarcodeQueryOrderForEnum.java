package com.nordenia.clouderpwms.activity.refactor.commonmodels.barcodequery.bean;

/**
 * Describe: 条码查询的业务场景, sent as orderfor (decimal string). SendOrder is 2, as the
 * orderfor literal of the older MultDeliverPresenter request says.
 */
public enum BarcodeQueryOrderForEnum {
    /**
     * 验货
     */
    ExaminOrder(1),
    /**
     * 发货
     */
    SendOrder(2),
    /**
     * 称重
     */
    ScaleWeight(3);

    private int value;

    BarcodeQueryOrderForEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
