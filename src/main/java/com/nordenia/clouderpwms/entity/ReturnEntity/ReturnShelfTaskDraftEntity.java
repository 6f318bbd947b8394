/*
 * Holds a draft of a return shelving task: the route plan of return shelf details, the vchcodes
 * string, batch data for the goods, the up-shelf lines, the goods list and a type id. It has
 * getters and setters only, so nothing checks that the lists agree with each other.
 */
package com.nordenia.clouderpwms.entity.ReturnEntity;

import com.nordenia.clouderpwms.activity.refactor.wedgit.ptypebatchlist.bean.PTypeBatchPageEntity;
import com.nordenia.clouderpwms.entity.RequestEntity.orderreturnshelf.ShelfDetailEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.orderretunshelf.ReturnShelfDetailEntity;
import com.nordenia.clouderpwms.entity.ReturnShelfGoodEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 退货商品上架草稿实体
 */
public class ReturnShelfTaskDraftEntity {


    /**
     * 退货上架单信息
     */
    private List<ReturnShelfDetailEntity> routeplan;
    /**
     * routeplan, goodBatchs and goodlist stay null until their setters run.
     */
    public List<ReturnShelfDetailEntity> getRouteplan() {
        return routeplan;
    }

    public void setRouteplan(List<ReturnShelfDetailEntity> routeplan) {
        this.routeplan = routeplan;
    }
    /**
     * 单据编号
     */
    private String vchcodes;
    public String getVchcodes() {
        return vchcodes;
    }

    public void setVchcodes(String vchcodes) {
        this.vchcodes = vchcodes;
    }


    /**
     * 上下架商品对应批次信息
     */
    private PTypeBatchPageEntity goodBatchs;
    public PTypeBatchPageEntity getGoodBatchs() {
        return goodBatchs;
    }

    public void setGoodBatchs(PTypeBatchPageEntity goodBatchs) {
        this.goodBatchs = goodBatchs;
    }

    /**
     * 上下架信息
     */
    private List<ShelfDetailEntity> upShelfList =new ArrayList<ShelfDetailEntity>();
    /**
     * Unlike the other lists this one starts empty, so items can be added at once; setUpShelfList
     * can still replace it, including with null.
     */
    public List<ShelfDetailEntity> getUpShelfList() {
        return upShelfList;
    }

    public void setUpShelfList(List<ShelfDetailEntity> upShelfList) {
        this.upShelfList = upShelfList;
    }

    /**
     * 商品
     */
    private List<ReturnShelfGoodEntity> goodlist;
    public List<ReturnShelfGoodEntity> getGoodlist() {
        return goodlist;
    }

    public void setGoodlist(List<ReturnShelfGoodEntity> goodlist) {
        this.goodlist = goodlist;
    }

    /**
     * The field name is capitalized, so setReturnShelfType assigns it without this.
     */
    private int ReturnShelfType;
    /**
     * 作业单类别id
     */
    public int getReturnShelfType() {
        return ReturnShelfType;
    }

    public void setReturnShelfType(int returnShelfType) {
        ReturnShelfType = returnShelfType;
    }
}
