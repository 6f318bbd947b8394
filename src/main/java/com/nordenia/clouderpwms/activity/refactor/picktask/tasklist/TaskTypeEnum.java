/*
 * Selects the single-task or cooperative pick tab; the presenter compares constants directly, and
 * setIndex lets the index change at runtime.
 */
package com.nordenia.clouderpwms.activity.refactor.picktask.tasklist;

public enum TaskTypeEnum {
    SingleTaskPick(0),  // 单任务
    CorporateTaskPick(1); // 协同拣货

    private int index;

    TaskTypeEnum(int index) {
        this.index = index;
    }

    public final int getIndex() {
        return this.index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

}
