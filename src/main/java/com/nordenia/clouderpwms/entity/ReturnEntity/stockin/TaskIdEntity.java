/*
 * Wraps a single task id, held as a long, with plain accessors.
 */
package com.nordenia.clouderpwms.entity.ReturnEntity.stockin;

public class TaskIdEntity {
    public long taskid;

    public long getTaskid() {
        return taskid;
    }

    public void setTaskid(long taskid) {
        this.taskid = taskid;
    }
}
