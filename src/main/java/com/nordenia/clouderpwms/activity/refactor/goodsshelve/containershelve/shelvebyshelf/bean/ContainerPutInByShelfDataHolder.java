/*
 * A draft snapshot for shelving a container by shelf. ContainerRoadPlanActivity fills it with the
 * container id, code and shelf list when that list has entries.
 * ContainerRoadPlanPresenter.setDraftData reads it back. The setters store the given references as
 * they are.
 */
package com.nordenia.clouderpwms.activity.refactor.goodsshelve.containershelve.shelvebyshelf.bean;

import com.nordenia.clouderpwms.entity.ReturnEntity.goodshelve.ShelfRoad;

import java.util.List;

public class ContainerPutInByShelfDataHolder {
    private String mContainerID;
    private String mContainerCode;
    private List<ShelfRoad> putInStockList;

    public String getmContainerID() {
        return mContainerID;
    }

    public void setmContainerID(String mContainerID) {
        this.mContainerID = mContainerID;
    }

    public String getmContainerCode() {
        return mContainerCode;
    }

    public void setmContainerCode(String mContainerCode) {
        this.mContainerCode = mContainerCode;
    }

    public List<ShelfRoad> getPutInStockList() {
        return putInStockList;
    }

    public void setPutInStockList(List<ShelfRoad> putInStockList) {
        this.putInStockList = putInStockList;
    }

}
