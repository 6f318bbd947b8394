/*
 * Thin model that maps each contract call onto the WMS Retrofit API from RetrofitServiceManager.
 * Each method returns the Observable without subscribing, so the presenter chooses the threads and
 * starts the request.
 */
package com.nordenia.clouderpwms.activity.refactor.manufactureorder.MOList;

import com.nordenia.clouderpwms.entity.RequestEntity.molist.MODeleteRequestEntity;
import com.nordenia.clouderpwms.model.retrofit.Result;
import com.nordenia.clouderpwms.model.retrofit.RetrofitServiceManager;

import io.reactivex.Observable;

public class MOListModel implements IMOListContract.Model {

    @Override
    public Observable getList(String stockId, String keyword, int pageIndex, int pageSize) {
        // Paging and keyword values are passed through unchanged.
        return RetrofitServiceManager.getWmsApi().getMOList(stockId, keyword, pageIndex, pageSize);
    }

    @Override
    public Observable deleteList(MODeleteRequestEntity entity) {
        return RetrofitServiceManager.getWmsApi().deleteMO(entity);
    }

    @Override
    public Observable getDetails(String vchCode) {
        return RetrofitServiceManager.getWmsApi().getMODetials(vchCode);
    }

    @Override
    public Observable<Result<String>> finishMO(String vchcode) {
        return RetrofitServiceManager.getWmsApi().finishMO(vchcode);
    }
}
