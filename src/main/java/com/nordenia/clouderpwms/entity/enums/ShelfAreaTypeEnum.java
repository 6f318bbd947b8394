package com.nordenia.clouderpwms.entity.enums;

/**
 * Shelf areas by section type, the codes TempWorkingAreaEnum uses: 0 pick area, 1 stock area,
 * 4 hot goods area, 5 stock-in temporary area (入库暂存区).
 */
public enum ShelfAreaTypeEnum {
    /**
     * 拣货区
     */
    PickArea(0),
    /**
     * 存货区(备货区)
     */
    StockArea(1),
    /**
     * 爆品区
     */
    HotProArea(4),
    /**
     * 入库暂存区
     */
    InStockZCQArea(5);

    private int value;

    private ShelfAreaTypeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
