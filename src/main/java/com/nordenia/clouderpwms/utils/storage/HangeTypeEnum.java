/*
 * Names the kinds of suspended drafts. Each constant carries a distinct int index, which drafts
 * store as a string in their type column, and ConvertToEnum maps a stored index back to its
 * constant.
 */
package com.nordenia.clouderpwms.utils.storage;

/**
 * 上次数据暂存枚举
 */

public enum HangeTypeEnum {

    SINGPICK(0),//单次拣货
    MULTPICK(1),//多次拣货
    RECIPIEN(2),//领料
    REPLENISH(3),//货内补货

    GOODSCHECK(4),//商品盘点
    SHELFCHECK(5),//货架盘点

    PutOutToStockOutWorkingArea(6),//发货放下到装货区任务
    PutOutToStockInWorkingArea(7), //发货放下到调货入库区任务
    PutInToStockInWorkingArea(8),  //收货放下到存货区任务
    PutInToSaleBackWorkingArea(9), //销售收货放下到存货区任务
    ContainerPutInByGoods(10),     //按商品放进容器任务
    ContainerPutInByShelf(11),     //按货架放进容器任务
    ReplenishTask(12),             //补货任务
    BACKSHELFTASK(13),             //返架任务
    PutInByGoods(14);              //按商品收货放货任务
    /**
     * setIndex can change this; a change affects every user of that constant, including which
     * stored drafts it matches.
     */
    private int index;

    private HangeTypeEnum(int index) {
        this.index = index;
    }

    public final int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
    /**
     * Searches all constants in order. Example: 3 gives REPLENISH, and an index with no constant,
     * such as 99, gives null.
     */
    public static HangeTypeEnum ConvertToEnum(int i){
        for (HangeTypeEnum HangeTypeEnum : HangeTypeEnum.values()){
            if (HangeTypeEnum.getIndex() == i){
                return HangeTypeEnum;
            }
        }
        return null;
    }
}
