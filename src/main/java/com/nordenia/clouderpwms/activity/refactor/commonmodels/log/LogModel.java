/*
 * Passes an add-log request straight to the warehouse API and returns its Observable; the caller
 * subscribes and picks the threads.
 */
package com.nordenia.clouderpwms.activity.refactor.commonmodels.log;

import com.nordenia.clouderpwms.entity.AddLogRequest;
import com.nordenia.clouderpwms.model.retrofit.Result;
import com.nordenia.clouderpwms.model.retrofit.RetrofitServiceManager;

import io.reactivex.Observable;

public class LogModel {

    public static Observable<Result<Object>> addLogs(AddLogRequest request) {
        return RetrofitServiceManager.getWmsApi().addLogs(request);
    }
}
