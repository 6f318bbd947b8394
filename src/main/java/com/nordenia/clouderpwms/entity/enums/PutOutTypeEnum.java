package com.nordenia.clouderpwms.entity.enums;

/**
 * 下架方式. Passed between screens as the constant's name (toString() / valueOf), so the names
 * must stay as they are.
 */
public enum PutOutTypeEnum {
    /**
     * 下架到出库暂存区
     */
    StockOutWorkingArea,
    /**
     * 下架到入库暂存区
     */
    StockInWorkingArea
}
