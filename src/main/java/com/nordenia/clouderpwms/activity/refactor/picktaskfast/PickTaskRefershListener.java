/*
 * Callbacks from the fast-pick task fragments to their host, covering refresh and load-more by
 * task type, plus item taps.
 */
package com.nordenia.clouderpwms.activity.refactor.picktaskfast;

import com.nordenia.clouderpwms.activity.refactor.picktask.tasklist.TaskTypeEnum;

public interface PickTaskRefershListener {

    void onRefreshTask(TaskTypeEnum taskTypeEnum);

    void onLoadTask(TaskTypeEnum taskTypeEnum);

    void itemClick(String stockoutNo, String areaNo);

}
