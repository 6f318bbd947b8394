/*
 * Holds the summary figures of a report: today's handled order and goods counts, a sales level, a
 * remaining count and a count of goods kinds. Each value sits in a public field and also has a
 * plain getter and setter, so callers can read it either way.
 */
package com.nordenia.clouderpwms.entity.ReturnEntity.reportform;

/**
 *
 * 功能: 汇总实体
 */

public class OwnResultEntity {
    public int OrderCount;           //今日已作业订单数
    public int PtypeCount;             //今日已作业商品数量
    /**
     * Level is text rather than a number, so it is null when never set, while the int fields start
     * at 0.
     */
    public String Level;        //销售等级
    public int RemainCount;       //待作业数
    public int DetailRowCount;      //商品种数

    public int getOrderCount() {
        return OrderCount;
    }

    public void setOrderCount(int orderCount) {
        OrderCount = orderCount;
    }

    public int getPtypeCount() {
        return PtypeCount;
    }

    public void setPtypeCount(int ptypeCount) {
        PtypeCount = ptypeCount;
    }

    public String getLevel() {
        return Level;
    }

    public void setLevel(String level) {
        Level = level;
    }

    public int getRemainCount() {
        return RemainCount;
    }

    public void setRemainCount(int remainCount) {
        RemainCount = remainCount;
    }

    public int getDetailRowCount() {
        return DetailRowCount;
    }

    public void setDetailRowCount(int detailRowCount) {
        DetailRowCount = detailRowCount;
    }
}
