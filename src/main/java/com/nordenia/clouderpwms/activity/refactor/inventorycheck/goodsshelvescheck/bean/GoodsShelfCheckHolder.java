/*
 * Plain holder pairing one current goods item with a list of storage records; both fields start
 * null and the setters store whatever they are given, null included.
 */
package com.nordenia.clouderpwms.activity.refactor.inventorycheck.goodsshelvescheck.bean;

import com.nordenia.clouderpwms.entity.ReturnEntity.query.GoodsItemEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.query.GoodsStorage;

import java.util.List;

public class GoodsShelfCheckHolder {
    /**
     * Package-private, so code in the same package can read or assign it without going through the
     * setter.
     */
    GoodsItemEntity mCurrentGoods;
    public GoodsItemEntity getmCurrentGoods() {
        return mCurrentGoods;
    }

    public void setmCurrentGoods(GoodsItemEntity currentGoods) {
        this.mCurrentGoods = currentGoods;
    }

    List<GoodsStorage> dataList;

    public List<GoodsStorage> getDataList() {
        return dataList;
    }

    public void setDataList(List<GoodsStorage> dataList) {
        this.dataList = dataList;
    }
}
