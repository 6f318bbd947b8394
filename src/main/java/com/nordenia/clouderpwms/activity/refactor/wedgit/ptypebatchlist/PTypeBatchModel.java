/*
 * Wraps two WMS API calls as RxJava Observables, a batch query for one goods item within the stock
 * selected in the login info, and a shelf batch adjustment submit, leaving subscription to the
 * caller.
 */
package com.nordenia.clouderpwms.activity.refactor.wedgit.ptypebatchlist;

import com.nordenia.clouderpwms.entity.RequestEntity.PtypeBatchRequestEntity;
import com.nordenia.clouderpwms.model.retrofit.RetrofitServiceManager;
import com.nordenia.clouderpwms.utils.common.Common;

import io.reactivex.Observable;

public class PTypeBatchModel implements IPTypeBatchListContract.Model {
    @Override
    public Observable queryPtypebatch(String ptypeid) {
        return RetrofitServiceManager.getWmsApi().getPtypeBatch(
                Common.getLoginInfo().getSelectStock().Id, ptypeid);
    }

    @Override
    public Observable adjustShelfBatch(PtypeBatchRequestEntity requestEntity) {
        return RetrofitServiceManager.getWmsApi().ajustShelfBatch(requestEntity);
    }
}
