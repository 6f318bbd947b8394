package com.nordenia.clouderpwms.entity.ReturnEntity.stockin;

/**
 * 收货任务状态 (getinboundbilltask). Callers treat status 0 and 2 as a task that can no longer be
 * resumed or cancelled.
 */
public class ReceipBillTaskEntity {
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
