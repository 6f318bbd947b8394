package com.nordenia.clouderpwms.activity.refactor.commonmodels.shelfskutransfer.bean;

/**
 * 货位商品移库的操作类型, sent as operateType of shelf.ptype.transfer.
 */
public enum ShelfSkuTransferOperateTypeEnum {
    /**
     * 上架
     */
    PutIn(0),
    /**
     * 下架
     */
    PutDown(1),
    /**
     * 移库
     */
    Transfer(2);

    private int value;

    ShelfSkuTransferOperateTypeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
