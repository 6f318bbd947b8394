package com.nordenia.clouderpwms.entity.enums;

/**
 * Shelf section types (ShelfEntity/GoodsStorage sectiontype, and the text kept in ShelfDataTable).
 * 0 pick (拣), 1 prepare/stock (备), 4 hot goods (爆); 5 to 8 are the temporary working areas
 * (暂存区): stock-in, stock-out, pick-back and sale-back.
 */
public enum TempWorkingAreaEnum {
    /**
     * 拣货区
     */
    StockPick(0),
    /**
     * 备货区
     */
    StockPrepare(1),
    /**
     * 爆品区
     */
    StockHot(4),
    /**
     * 入库暂存区
     */
    StockIn(5),
    /**
     * 出库暂存区
     */
    StockOut(6),
    /**
     * 拣货退回暂存区
     */
    StockPickBack(7),
    /**
     * 退货暂存区
     */
    StockSaleBack(8);

    private int value;

    private TempWorkingAreaEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
