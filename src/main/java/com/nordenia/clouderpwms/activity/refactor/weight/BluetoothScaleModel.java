/*
 * Serves the scale screen's data calls by forwarding to the shared WMS Retrofit API: one sends an
 * updated weight, the other fetches the first-weight logistics info.
 */
package com.nordenia.clouderpwms.activity.refactor.weight;

import com.nordenia.clouderpwms.activity.refactor.weight.bean.UpdateWeightRequestEntity;
import com.nordenia.clouderpwms.model.retrofit.RetrofitServiceManager;

import io.reactivex.Observable;

public class BluetoothScaleModel implements IBluetoothScaleContract.Model {

    @Override
    public Observable updateWeight(UpdateWeightRequestEntity request) {
        // Hands back the API observable unchanged, leaving threading and error handling to the
        // subscriber.
        return RetrofitServiceManager.getWmsApi().updateWeight(request);
    }

    @Override
    public Observable getFirstWeightInfo() {
        return RetrofitServiceManager.getWmsApi().getLogisticsFirstWeightInfo();
    }
}
