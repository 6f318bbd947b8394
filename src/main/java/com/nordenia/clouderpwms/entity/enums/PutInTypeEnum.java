package com.nordenia.clouderpwms.entity.enums;

/**
 * 上架方式. Passed between screens as the constant's name (toString() / valueOf), so the names
 * must stay as they are.
 */
public enum PutInTypeEnum {
    /**
     * 入库暂存区上架
     */
    StockInWorkingArea,
    /**
     * 退货暂存区上架
     */
    SaleBackWorkingArea,
    /**
     * 容器上架(按商品)
     */
    ContainerWithPType,
    /**
     * 容器上架(按货位)
     */
    ContainerWithShelf,
    /**
     * 补货上架
     */
    ReplenishGoods
}
