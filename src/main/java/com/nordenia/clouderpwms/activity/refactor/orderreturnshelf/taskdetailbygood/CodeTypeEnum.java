package com.nordenia.clouderpwms.activity.refactor.orderreturnshelf.taskdetailbygood;

/**
 * Which input of the return-to-shelf-by-goods screen a clear or focus request is meant for: the
 * goods code, the shelf code or the put-away quantity.
 */
public enum CodeTypeEnum {
    Good, // 商品条码
    Shelf, // 货位编码
    PutQty // 上架数量
}
