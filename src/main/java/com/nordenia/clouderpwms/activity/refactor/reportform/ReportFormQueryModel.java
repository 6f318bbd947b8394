/*
 * Supplies the report request for the warehouse currently selected in the login info, returning
 * the API's Observable so the presenter chooses the threads and handles the result.
 */
package com.nordenia.clouderpwms.activity.refactor.reportform;

import com.nordenia.clouderpwms.entity.ReturnEntity.reportform.ReportFormReturnEntity;
import com.nordenia.clouderpwms.model.retrofit.Result;
import com.nordenia.clouderpwms.model.retrofit.RetrofitServiceManager;
import com.nordenia.clouderpwms.utils.common.Common;

import io.reactivex.Observable;

public class ReportFormQueryModel implements IReportFormQueryContract.Model{
    @Override
    public Observable<Result<ReportFormReturnEntity>> doReportForm() {

        // The stock id is read on each call, so a changed warehouse selection applies to the next
        // request.
        String stockId = Common.getLoginInfo().getSelectStock().Id;

        return RetrofitServiceManager
                .getWmsApi()
                .getReportForms(stockId);
    }
}
