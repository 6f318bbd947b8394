/*
 * Holds the in-progress state of shelving by goods as plain mutable fields: the current goods, the
 * chosen storage location, the shelf being shelved to, and the lists of that goods' storage
 * locations and of shelf roads. Each getter and setter stores or returns the reference exactly as
 * given, with no copying, checks or defaults. A list fetched here and changed elsewhere therefore
 * changes the held draft too. Every field stays null until its setter is called.
 */
package com.nordenia.clouderpwms.activity.refactor.goodsshelve.directshelve.shelvebygoods.bean;

import com.nordenia.clouderpwms.entity.ReturnEntity.goodshelve.GoodsBaseInfo;
import com.nordenia.clouderpwms.entity.ReturnEntity.goodshelve.ShelfRoad;
import com.nordenia.clouderpwms.entity.ReturnEntity.query.GoodsStorage;

import java.util.List;

/**
 * 按商品上架 草稿数据保存类
 */

public class PutInByGoodsDraftHolder {

    /**
     * 当前商品
     */
    private GoodsBaseInfo mCurrentGoods;
    /**
     * 当前选中库位信息
     */
    private GoodsStorage mGoodsStorage;


    /**
     * 当前上架到的货架
     */
    private ShelfRoad mCurrentShelf;

    /**
     * 当前商品所在的库位信息
     */
    private List<GoodsStorage> mCurrentGoodsStorageList;

    /**
     * 当前货道列表
     */
    private List<ShelfRoad> mShelfRoadList;

    public GoodsBaseInfo getmCurrentGoods() {
        return mCurrentGoods;
    }

    public void setmCurrentGoods(GoodsBaseInfo mCurrentGoods) {
        this.mCurrentGoods = mCurrentGoods;
    }

    public GoodsStorage getmGoodsStorage() {
        return mGoodsStorage;
    }

    public void setmGoodsStorage(GoodsStorage mGoodsStorage) {
        this.mGoodsStorage = mGoodsStorage;
    }

    /**
     * Returns null until setmCurrentGoodsStorageList has been called, so callers must check before
     * iterating.
     */
    public List<GoodsStorage> getmCurrentGoodsStorageList() {
        return mCurrentGoodsStorageList;
    }

    public void setmCurrentGoodsStorageList(List<GoodsStorage> mCurrentGoodsStorageList) {
        this.mCurrentGoodsStorageList = mCurrentGoodsStorageList;
    }

    public List<ShelfRoad> getmShelfRoadList() {
        return mShelfRoadList;
    }

    public void setmShelfRoadList(List<ShelfRoad> mShelfRoadList) {
        this.mShelfRoadList = mShelfRoadList;
    }

    public ShelfRoad getmCurrentShelf() {
        return mCurrentShelf;
    }

    public void setmCurrentShelf(ShelfRoad mCurrentShelf) {
        this.mCurrentShelf = mCurrentShelf;
    }
}
