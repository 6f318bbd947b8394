/*
 * Holds one page of replenishment tasks. Each row in datas is a DatasBean with the task number,
 * its status, who claimed it, where it came from, the kind count and two quantity totals. The
 * values are only set and read through accessors, and nothing here computes or checks them.
 */
package com.nordenia.clouderpwms.entity.ReturnEntity.replenish;

import java.util.List;

/**
 * 补货任务列表的一页 (shelfsupplytask.query).
 */
public class ReplenishTask {
    /**
     * Not initialised, so it stays null until set; callers must check for null before iterating.
     */
    private List<DatasBean> datas;

    public List<DatasBean> getDatas() {
        return datas;
    }

    public void setDatas(List<DatasBean> datas) {
        this.datas = datas;
    }

    /**
     * 一条补货任务
     */
    public static class DatasBean {
        /**
         * 任务号
         */
        private String number;
        /**
         * 0 未领取, 1 已领取待拣货, 2 待上架
         */
        private int status;
        /**
         * 领取人id
         */
        private String consumerid;
        /**
         * 任务来源, 2 是预警补货, 其余是缺货补货
         */
        private int sourcetype;
        /**
         * 商品种数
         */
        private int skukindcount;
        /**
         * 应补数量
         */
        private double skuqtytotal;
        /**
         * 实际下架数量
         */
        private double realputoutskuqtytotal;

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        /**
         * Primitive int, so a task whose status was never set reads as 0, the unclaimed state.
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
         * Only 2 means warning replenishment; every other value counts as shortage replenishment,
         * including 0 when the field was never set.
         */
        public int getSourcetype() {
            return sourcetype;
        }

        public void setSourcetype(int sourcetype) {
            this.sourcetype = sourcetype;
        }

        public int getSkukindcount() {
            return skukindcount;
        }

        public void setSkukindcount(int skukindcount) {
            this.skukindcount = skukindcount;
        }

        /**
         * Doubles, so fractional quantities are kept. The planned total and the real put-out total
         * are stored separately and may differ.
         */
        public double getSkuqtytotal() {
            return skuqtytotal;
        }

        public void setSkuqtytotal(double skuqtytotal) {
            this.skuqtytotal = skuqtytotal;
        }

        public double getRealputoutskuqtytotal() {
            return realputoutskuqtytotal;
        }

        public void setRealputoutskuqtytotal(double realputoutskuqtytotal) {
            this.realputoutskuqtytotal = realputoutskuqtytotal;
        }
    }
}
