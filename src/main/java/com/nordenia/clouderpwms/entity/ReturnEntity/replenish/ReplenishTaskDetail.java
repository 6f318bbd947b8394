/*
 * Holds one replenishment task with its number, bill id, status, claimant and goods rows, each a
 * GoodsBaseInfo. Fields are only set and read through accessors, and nothing here checks them.
 */
package com.nordenia.clouderpwms.entity.ReturnEntity.replenish;

import com.nordenia.clouderpwms.entity.ReturnEntity.goodshelve.GoodsBaseInfo;

import java.util.List;

/**
 * 补货任务详情 (shelfsupplytask.get / shelfsupplytask.claim).
 */
public class ReplenishTaskDetail {
    /**
     * 任务号
     */
    private String number;
    /**
     * 任务单据id
     */
    private String vchcode;
    /**
     * 0 未领取, 1 已领取待拣货, 2 待上架, 其余为已完成
     */
    private int status;
    /**
     * 领取人id
     */
    private String consumerid;
    /**
     * 任务商品
     */
    private List<GoodsBaseInfo> details;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getVchcode() {
        return vchcode;
    }

    public void setVchcode(String vchcode) {
        this.vchcode = vchcode;
    }

    /**
     * Any status other than 0, 1 and 2 means finished, so there is no single finished code to
     * compare against.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getConsumerid() {
        return consumerid;
    }

    public void setConsumerid(String consumerid) {
        this.consumerid = consumerid;
    }

    /**
     * Null until set, because no empty list is created; check for null before iterating.
     */
    public List<GoodsBaseInfo> getDetails() {
        return details;
    }

    public void setDetails(List<GoodsBaseInfo> details) {
        this.details = details;
    }
}
