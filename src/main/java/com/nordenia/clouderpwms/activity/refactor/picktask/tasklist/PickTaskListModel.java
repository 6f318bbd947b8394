/*
 * Passes each pick-task request to the WMS Retrofit API and returns its Observable unsubscribed,
 * keeping no state. Arguments are reordered on the way. getTaskList passes an empty string second,
 * with pagesize before pageindex. getTaskDetails puts the barcode first and swaps the last two
 * flags.
 */
package com.nordenia.clouderpwms.activity.refactor.picktask.tasklist;

import com.nordenia.clouderpwms.model.retrofit.RetrofitServiceManager;

import io.reactivex.Observable;

public class PickTaskListModel implements IPickTaskListContract.Model {
    @Override
    public Observable getTaskList(String token, int tasktype, int pageindex, int pagesize, boolean showdialog) {
        return RetrofitServiceManager.getWmsApi().getPickTaskList(token, "", pagesize, pageindex, tasktype, showdialog);
    }

    @Override
    public Observable getTaskDetails(String pick_GUID, String executetype, String barcode, boolean offline, boolean isforsavetotal, boolean showdialog) {
        return RetrofitServiceManager.getWmsApi().getPickTaskDetail(barcode, pick_GUID, executetype, offline, showdialog, isforsavetotal);
    }

    @Override
    public Observable distributionPick(String stockout_guid, String executetype) {
        return RetrofitServiceManager.getWmsApi().distributionPick(stockout_guid, executetype);
    }

}
