/*
 * Supplies the network calls for the receipt list screen. Each returns the untyped Observable from
 * RetrofitServiceManager.getWmsApi() without subscribing, leaving threading and error handling to
 * the caller.
 */
package com.nordenia.clouderpwms.activity.refactor.receipt.receiptlist;

import com.nordenia.clouderpwms.entity.RequestEntity.stockin.ReceipBillListRequestEntity;
import com.nordenia.clouderpwms.model.retrofit.RetrofitServiceManager;
import com.nordenia.clouderpwms.utils.common.Common;

import io.reactivex.Observable;

public class ReceiptListModel implements IReceiptListContract.Model {

    @Override
    public Observable getReceiptList(ReceipBillListRequestEntity receipBillListEntity) {
        return RetrofitServiceManager.getWmsApi().getReceiptBillList(receipBillListEntity);
    }

    @Override
    public Observable getReceiptFilterList() {
        // Filter conditions are fetched for the stock selected at login, so that selection must
        // exist before this call.
        return RetrofitServiceManager.getWmsApi().getScreenCondition(Common.getLoginInfo().getSelectStock().Id);
    }

    @Override
    public Observable createReceiptTask(String ontainerType) {
        return RetrofitServiceManager.getWmsApi().createReceipTask(ontainerType);

    }

    @Override
    public Observable cancelHangUpTask(String taskid) {
        return RetrofitServiceManager.getWmsApi().cancelReceipTask(taskid);
    }


}
