/*
 * Requests one page of wave delivery tasks, filtered by code, for the warehouse chosen at login,
 * and returns the Observable for the presenter to schedule.
 */
package com.nordenia.clouderpwms.activity.refactor.delivergoods.wavedeliver;

import com.nordenia.clouderpwms.model.retrofit.RetrofitServiceManager;
import com.nordenia.clouderpwms.utils.common.Common;

import io.reactivex.Observable;

public class WaveDeliverModel implements IWaveDeliverContract.Model {
    @Override
    public Observable getWaveDeliverList(String code, int index, int pagesize){
       return  RetrofitServiceManager.getWmsApi().getWaveDeliverList(Common.getLoginInfo().getSelectStock().Id, code, index, pagesize);
    }
}
