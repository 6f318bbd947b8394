/*
 * Thin model that sends each call to the WMS API through RetrofitServiceManager and returns the
 * Observable unscheduled.
 */
package com.nordenia.clouderpwms.activity.refactor.receipt;

import com.nordenia.clouderpwms.model.retrofit.RetrofitServiceManager;
import com.nordenia.clouderpwms.utils.common.Common;

import io.reactivex.Observable;

public class RecipientTypeModel implements IRecipientTypeListContract.Model {

    @Override
    public Observable getTypeList() {
        // Counts are requested for the logged-in user's currently selected stock Id.
        return RetrofitServiceManager.getWmsApi().getBillType(Common.getLoginInfo().getSelectStock().Id);
    }

    @Override
    public Observable getReceipTaskStatus(String taskid) {
        return RetrofitServiceManager.getWmsApi().getReceipTaskStatus(taskid);
    }

    @Override
    public Observable cancelReceipTask(String taskid) {
        return RetrofitServiceManager.getWmsApi().cancelReceipTask(taskid);
    }
}
