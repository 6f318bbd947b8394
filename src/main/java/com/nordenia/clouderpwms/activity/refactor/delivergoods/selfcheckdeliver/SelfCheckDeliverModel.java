/*
 * Supplies the dispatch-company list as an Observable from the WMS Retrofit API for callers to
 * subscribe to.
 */
package com.nordenia.clouderpwms.activity.refactor.delivergoods.selfcheckdeliver;

import com.nordenia.clouderpwms.entity.RequestEntity.picktask.PickTaskRequestEntity;
import com.nordenia.clouderpwms.model.retrofit.RetrofitServiceManager;

import io.reactivex.Observable;

public class SelfCheckDeliverModel implements ISelfCheckDeliverContract.Model {
    @Override
    public Observable getDispatchCompany() {
        PickTaskRequestEntity pickTaskRequestEntity = new PickTaskRequestEntity();
        pickTaskRequestEntity.setPageindex(0);
        pickTaskRequestEntity.setPagesize(50);
        // Page index 0 and size 50 go straight into the API call, so each request asks only for
        // the first page of 50.
        return RetrofitServiceManager.getWmsApi().getDispatchCompany(0,50);
    }
}
