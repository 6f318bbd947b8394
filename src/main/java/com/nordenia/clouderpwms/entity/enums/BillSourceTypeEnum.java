/*
 * Assigns each bill source kind an integer code, read with getValue. The codes are neither
 * contiguous nor in declaration order, so ordinal() and positions in values() do not match them.
 */
package com.nordenia.clouderpwms.entity.enums;

public enum BillSourceTypeEnum {
    /**
     * 补货
     */
    Replenishment(1000),
    /**
     * PDA上架
     */
    PDA_PutIn(1001),

    /**
     * 退货入库
     */
    ReturnPutIn(1005),
    /**
     * PDA下架
     */
    PDA_PutDown(1002),
    /**
     * PDA修改库存数量
     */
    PDA_PutOutAndIn(1006),
    /**
     * PDA调拨
     */
    PDA_Transfer(1003),
    /**
     * 容器单
     */
    Container(1040),
    /**
     * 出库单波次
     */
    StockOut_Wave(1010),
    /**
     * 外部订单-采购入库
     */
    StockIn_ImportPurchase(7),
    /**
     * 外部订单-调拨待入
     */
    StockIn_ImportDraft(34),
    /**
     * 调拨入库
     */
    StockIn_Transfer(21),
    /**
     * 销售退货通知单
     */
    StockIn_SaleBackDraft(45),
    /**
     * 外部订单-eshop退货人库
     */
    StockIn_EshopSaleBack(149),
    /**
     * 其他入库单
     */
    StockIn_Other(126),

    /**
     * pda盘点
     */
    PDAShelfQtyAdjust(1016),

    PDA_MO(16);

    private int value;

    private BillSourceTypeEnum(int value) {
        this.value = value;
    }


    public int getValue() {
        return value;
    }

    /**
     * Changes the code on the enum constant itself, which is shared by every user of that constant
     * for the rest of the process.
     */
    public void setValue(int value) {
        this.value = value;
    }
}
