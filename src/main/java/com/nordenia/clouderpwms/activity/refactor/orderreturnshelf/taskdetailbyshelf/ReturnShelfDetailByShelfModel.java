/*
 * Sends a finished shelf-by-shelf return to the WMS API for a document and its source, passing the
 * shelf details as one fastjson string, and returns the resulting Observable.
 */
package com.nordenia.clouderpwms.activity.refactor.orderreturnshelf.taskdetailbyshelf;

import com.alibaba.fastjson.JSON;
import com.nordenia.clouderpwms.entity.RequestEntity.orderreturnshelf.ShelfDetailEntity;
import com.nordenia.clouderpwms.model.retrofit.RetrofitServiceManager;

import io.reactivex.Observable;

import java.util.List;

public class ReturnShelfDetailByShelfModel implements IReturnShelfDetailByShelfContract.Model {
    @Override
    public Observable submitShelf(String vchcode, String source, boolean iscrosswarehousesource, List<ShelfDetailEntity> reqList) {
        return RetrofitServiceManager.getWmsApi().submitReturnTask(vchcode, source, iscrosswarehousesource, JSON.toJSONString(reqList));
    }
}
