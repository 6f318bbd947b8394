/*
 * Lists the business contexts the batch selection page can be opened for, each carrying an integer
 * code that callers read through getValue.
 */
package com.nordenia.clouderpwms.activity.refactor.wedgit.ptypebatchlist.bean;

/**
 * @Description: 批次选择，业务类型
 */

public enum BatchPageTypeEnum {
    Query(1),
    InputBatch(2),
    ShelfBatchAdjust(3),
    REPLENISH_UPSHELF(4),
    REPLENISH_DOWNSHELF(5),
    BackShelfBatch(6),
    GoodsInventoryCheck(7),
    ShelfInventoryCheck(13),
    GoodsPackage(8),
    GoodsInspection(9),
    GoodsReceipt(10),
    PackageQuery(11),
    PickModify(12),
    ReturnShelf(13),
    GOODSSHELF(14),
    InventoryAdjust(15),
    MOProductPick(16);
    /**
     * Declaration order does not follow the codes (ShelfInventoryCheck, with 13, sits before
     * GoodsPackage, with 8), so ordinal() cannot stand in for getValue().
     */
    private int value;

    BatchPageTypeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
