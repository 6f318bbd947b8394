/*
 * Cancels orders inside wave picking by sending the plan ids and a return-shelf source type to the
 * warehouse API, and returns the raw Observable for the caller to subscribe to.
 */
package com.nordenia.clouderpwms.activity.refactor.commonmodels.returnshelftask;

import com.alibaba.fastjson.JSON;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.returnshelftask.bean.CancelOrderInWavePickingRequestEntity;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.returnshelftask.bean.ReturnShelfTaskSourceTypeEnums;
import com.nordenia.clouderpwms.model.retrofit.RetrofitServiceManager;

import io.reactivex.Observable;

import java.util.List;

public class ReturnShelfTaskModel {

    public Observable createReturnTaskAndCancelOrder(String shelfid, List<String> planids, ReturnShelfTaskSourceTypeEnums mType) {
        CancelOrderInWavePickingRequestEntity entity =
                new CancelOrderInWavePickingRequestEntity();
        // All plan ids travel as one JSON array string in keylist; mType must be non-null because
        // its numeric value is read for the source type.
        entity.setKeylist(JSON.toJSONString(planids));
        entity.setSourceType(mType.getValue());

        return RetrofitServiceManager.getWmsApi().cancelWavePicking(entity);
    }
}
