/*
 * Mutable bean that holds a replenish task's in-progress state so it can be saved as a draft. It
 * carries the task id, task number, replenish type, an int position and two lists of goods
 * entries. There is no logic: each of the six fields has a plain getter and setter, and values are
 * stored exactly as passed, null included.
 */
package com.nordenia.clouderpwms.activity.refactor.supply.bean;

import com.nordenia.clouderpwms.entity.ReturnEntity.goodshelve.GoodsBaseInfo;

import java.util.List;

public class ReplenishTaskDraftHolder {
    private List<GoodsBaseInfo> shelfRoadList;
    private List<GoodsBaseInfo> downShelfGoods;
    private String taskId;
    /**
     * Comes from the activity's "position" intent extra through setIntentData, which defaults it
     * to 0 when the extra is absent.
     */
    private int goodsPosition;
    private String taskNum;
    private String replenishType;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskNum() {
        return taskNum;
    }

    public String getReplenishType() {
        return replenishType;
    }

    public List<GoodsBaseInfo> getDownShelfGoods() {
        return downShelfGoods;
    }

    public void setDownShelfGoods(List<GoodsBaseInfo> downShelfGoods) {
        this.downShelfGoods = downShelfGoods;
    }

    public void setReplenishType(String replenishType) {
        this.replenishType = replenishType;
    }

    public void setTaskNum(String taskNum) {
        this.taskNum = taskNum;
    }

    public List<GoodsBaseInfo> getShelfRoadList() {
        return shelfRoadList;
    }

    public int getGoodsPosition() {
        return goodsPosition;
    }

    public void setGoodsPosition(int goodsPosition) {
        this.goodsPosition = goodsPosition;
    }

    public void setShelfRoadList(List<GoodsBaseInfo> shelfRoadList) {
        this.shelfRoadList = shelfRoadList;
    }
}
