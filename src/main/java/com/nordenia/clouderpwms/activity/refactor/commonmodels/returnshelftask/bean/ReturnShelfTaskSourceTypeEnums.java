package com.nordenia.clouderpwms.activity.refactor.commonmodels.returnshelftask.bean;

import com.nordenia.clouderpwms.activity.refactor.orderreturnshelf.ReturnshelfCreateTypeEnum;

/**
 * 返架任务的来源, sent as sourceType of cancelordersinwavepicking. The codes are those of the
 * matching sources in ReturnshelfCreateTypeEnum (验货 1, 称重 2, 发货 3).
 */
public enum ReturnShelfTaskSourceTypeEnums {
    /**
     * 验货
     */
    Examine(ReturnshelfCreateTypeEnum.EXAMEGOODS),
    /**
     * 称重
     */
    ScaleWeight(ReturnshelfCreateTypeEnum.WEIGHT),
    /**
     * 发货
     */
    SendOrder(ReturnshelfCreateTypeEnum.SENDGOODS);

    private ReturnshelfCreateTypeEnum createType;

    ReturnShelfTaskSourceTypeEnums(ReturnshelfCreateTypeEnum createType) {
        this.createType = createType;
    }

    public int getValue() {
        return createType.getIndex();
    }
}
