package com.nordenia.clouderpwms.activity.refactor.supply.tasklist;

import com.nordenia.clouderpwms.model.retrofit.RetrofitServiceManager;
import com.nordenia.clouderpwms.utils.common.Common;

import io.reactivex.Observable;

/**
 * Builds each replenishment request through RetrofitServiceManager.getWmsApi() and returns the
 * resulting Observable without subscribing, so the caller decides when it runs. Every method sends
 * the Id of the warehouse selected in the login info and reads it without a null check, so a
 * warehouse must be selected before any request is built.
 */
public class ReplenishTaskListModel implements IReplenishTaskListContract.Model {

    @Override
    public Observable getTaskList(int pageIndex, int pageSize) {
        // The status filter goes to the server as one comma-separated string, together with the
        // login user's Id and the paging values.
        String status = "0,1,2";
        return RetrofitServiceManager.getWmsApi().queryReplenishTaskList(Common.getLoginInfo().getSelectStock().Id,
                status, Common.getLoginInfo().getId(), pageIndex, pageSize);
    }

    @Override
    public Observable queryTaskDetail(String taskNum) {
        return RetrofitServiceManager.getWmsApi().queryReplenishTaskDetail(Common.getLoginInfo().getSelectStock().Id, taskNum);
    }

    @Override
    public Observable claimTask(String taskNum) {
        return RetrofitServiceManager.getWmsApi().replenishTaskClaim(Common.getLoginInfo().getSelectStock().Id, taskNum);
    }

    @Override
    public Observable getTaskShelfDetail(String taskNum) {
        // The flag is always sent as the string "1"; the caller cannot choose it.
        String isUseSystemBinCode = "1";
        return RetrofitServiceManager.getWmsApi().getTaskShelfDetail(Common.getLoginInfo().getSelectStock().Id, taskNum,
                isUseSystemBinCode);
    }

    @Override
    public Observable deleteTask(String taskNum) {
        return RetrofitServiceManager.getWmsApi().deleteReplenishTask(Common.getLoginInfo().getSelectStock().Id, taskNum);
    }

    @Override
    public Observable cancelTaskClaim(String taskNum) {
        return RetrofitServiceManager.getWmsApi().cancleReplenishClaim(Common.getLoginInfo().getSelectStock().Id, taskNum);
    }
}
