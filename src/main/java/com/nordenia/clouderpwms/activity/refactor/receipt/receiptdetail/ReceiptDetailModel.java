/*
 * Wraps the warehouse API calls for the receipt detail screen. Each method returns the untyped
 * Observable from RetrofitServiceManager.getWmsApi() without subscribing to it, so the caller
 * chooses threading and handles results and errors. Only getContainerInfo builds a request body
 * itself, and it reads the stock selected in the login info.
 */
package com.nordenia.clouderpwms.activity.refactor.receipt.receiptdetail;

import com.nordenia.clouderpwms.entity.RequestEntity.goodshelve.StockQueryRequestEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.stockin.ReceiptSubmitEntity;
import com.nordenia.clouderpwms.model.retrofit.RetrofitServiceManager;
import com.nordenia.clouderpwms.utils.common.Common;

import io.reactivex.Observable;

public class ReceiptDetailModel implements IReceiptDetailContract.Model {
    @Override
    public Observable getReceiptDetailByTaskId(String taskid) {
        return RetrofitServiceManager.getWmsApi().getReceipBillDetail(taskid);
    }

    @Override
    public Observable getContainerInfo(String fullName) {
        // The query is limited to the stock chosen at login, so
        // Common.getLoginInfo().getSelectStock() must be set before this runs. The shelf type is
        // always sent as "4", and only the full name changes from call to call.
        StockQueryRequestEntity stockQueryRequestEntity = new StockQueryRequestEntity();
        stockQueryRequestEntity.setKtypeid(Common.getLoginInfo().getSelectStock().Id);
        stockQueryRequestEntity.setFullname(fullName);
        stockQueryRequestEntity.setShelftype("4");
        return RetrofitServiceManager.getWmsApi().queryShelfInfo(stockQueryRequestEntity);
    }


    @Override
    public Observable submitReceiptData(ReceiptSubmitEntity submitEntity) {

        return RetrofitServiceManager.getWmsApi().postTask(submitEntity);
    }

    @Override
    public Observable cancelReceiptTask(String taskid) {
        return RetrofitServiceManager.getWmsApi().cancelReceipBillTask(taskid);
    }


    @Override
    public Observable hangUpReceiptTask(String taskid) {
        return RetrofitServiceManager.getWmsApi().hangReceipTask(taskid);
    }

    @Override
    public Observable checkTaskStatus(String taskid) {
        return RetrofitServiceManager.getWmsApi().getReceipTaskStatus(taskid);
    }
}
