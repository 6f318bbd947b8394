package com.nordenia.clouderpwms.activity.refactor.commonmodels.routeplan.bean;

/**
 * 路径规划的策略类型, sent as kind of routeplanning.
 */
public enum PlanKindEnums {
    /**
     * 上架路径
     */
    PutIn(0),
    /**
     * 下架(拣货)路径
     */
    PutDown(1);

    private int value;

    PlanKindEnums(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
