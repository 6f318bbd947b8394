/*
 * Turns each return-shelf request into a WMS API Observable from RetrofitServiceManager. The two
 * queries add the id of the stock selected at login, read on every call, so they follow a change
 * of selected stock. updateTaskStatus sends only the task number and status flag.
 */
package com.nordenia.clouderpwms.activity.refactor.orderreturnshelf;

import com.nordenia.clouderpwms.model.retrofit.RetrofitServiceManager;
import com.nordenia.clouderpwms.utils.common.Common;

import io.reactivex.Observable;

public class OrderReturnshelfModel implements IOrderReturnshelfContract.Model {
    @Override
    public Observable getOrderDetail(String userId, int pageindex, int pagesize, String searchcondition, String conditionmode) {
        String stockId = Common.getLoginInfo().getSelectStock().Id;
        // The API takes page size before page index, the reverse of this method's parameter order.
        return RetrofitServiceManager.getWmsApi().getReturnShelfQuery(stockId, userId, searchcondition, conditionmode, pagesize, pageindex);
    }

    @Override
    public Observable getOrderNum(String userId, String conditionmode) {
        String stockId = Common.getLoginInfo().getSelectStock().Id;
        // Counts use the same stock id and conditionmode as the order page query.
        return RetrofitServiceManager.getWmsApi().getReturnOrderNums(stockId, userId, conditionmode);
    }

    @Override
    public Observable updateTaskStatus(String task_no, int status_flag) {
        return RetrofitServiceManager.getWmsApi().updateReturnShelfStatus(task_no, status_flag);
    }
}
