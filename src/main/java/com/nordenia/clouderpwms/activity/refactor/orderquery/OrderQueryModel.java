/*
 * Fetches one order from the WMS API by its number, scoped to the stock selected at login. The
 * stock id is read on every call, so a change of the selected stock applies to the next query.
 */
package com.nordenia.clouderpwms.activity.refactor.orderquery;

import com.nordenia.clouderpwms.entity.OrderQueryEntity;
import com.nordenia.clouderpwms.model.retrofit.Result;
import com.nordenia.clouderpwms.model.retrofit.RetrofitServiceManager;
import com.nordenia.clouderpwms.utils.common.Common;

import io.reactivex.Observable;

public class OrderQueryModel implements IOrderQueryContract.Model {

    @Override
    public Observable<Result<OrderQueryEntity>> getOrderInfo(String orderNo) {
        String vstockid = Common.getLoginInfo().getSelectStock().Id;
        return RetrofitServiceManager.getWmsApi().getOrderInfo(vstockid, orderNo);
    }
}
