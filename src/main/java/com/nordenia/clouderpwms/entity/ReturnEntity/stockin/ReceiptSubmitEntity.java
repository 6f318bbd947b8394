/*
 * Holds what is sent when a receipt is submitted: the task id as a long, the detail lines as one
 * String, and an int input type.
 */
package com.nordenia.clouderpwms.entity.ReturnEntity.stockin;

/**
 *  提交的ReceiptSubmit
 */
public class ReceiptSubmitEntity {
    private long taskid;
    private String details;
    private int inputType;

    public long getTaskid() {
        return taskid;
    }

    public void setTaskid(long taskid) {
        this.taskid = taskid;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public int getInputType() {
        return inputType;
    }

    public void setInputType(int inputType) {
        this.inputType = inputType;
    }
}
