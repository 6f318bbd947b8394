/*
 * A mutable holder of the state for shelving a container by goods. It keeps the container's id and
 * code, the goods list for that container, the goods currently selected, one storage record and a
 * list of storage records, the candidate shelf list and the shelf currently chosen. It has only
 * getters and setters, so every field starts null and no field is checked against another. Lists
 * are stored and returned by reference, so a caller that changes a returned list changes the held
 * state.
 */
package com.nordenia.clouderpwms.activity.refactor.goodsshelve.containershelve.shelvebygoods.bean;

import com.nordenia.clouderpwms.entity.ReturnEntity.goodshelve.GoodsBaseInfo;
import com.nordenia.clouderpwms.entity.ReturnEntity.goodshelve.ShelfRoad;
import com.nordenia.clouderpwms.entity.ReturnEntity.query.GoodsStorage;

import java.util.List;

public class ContainerPutInByGoodsDraftHolder {

    private String mContainerId;
    private String mContainerCode;
    private List<GoodsBaseInfo> mContainerGoodsList;
    private GoodsBaseInfo mCurrentGoods;
    /**
     * This single storage entry is kept apart from mCurrentGoodsStorageList, and nothing here ties
     * it to an element of that list or keeps the two in step.
     */
    private GoodsStorage mGoodsStorage;
    private List<GoodsStorage> mCurrentGoodsStorageList;
    private List<ShelfRoad> mShelfRoadList;
    /**
     * The chosen shelf is not required to be one of mShelfRoadList.
     */
    private ShelfRoad mCurrentShelf;


    public String getmContainerId() {
        return mContainerId;
    }

    public void setmContainerId(String mContainerId) {
        this.mContainerId = mContainerId;
    }

    public String getmContainerCode() {
        return mContainerCode;
    }

    public void setmContainerCode(String mContainerCode) {
        this.mContainerCode = mContainerCode;
    }

    public List<GoodsBaseInfo> getmContainerGoodsList() {
        return mContainerGoodsList;
    }

    public void setmContainerGoodsList(List<GoodsBaseInfo> mContainerGoodsList) {
        this.mContainerGoodsList = mContainerGoodsList;
    }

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
