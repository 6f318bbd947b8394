/*
 * Callbacks from a task list page to its host for refresh, load more and item taps, each tagged
 * with a task type.
 */
package com.nordenia.clouderpwms.activity.refactor.picktask.tasklist;

public interface PickTaskRefershListener {
    void onRefreshTask(TaskTypeEnum taskType);
    void onLoadTask(TaskTypeEnum taskType);
    void itemClick(String waveId, String childId, int pickNum, TaskTypeEnum taskType);
}
