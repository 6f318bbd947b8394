/*
 * Data layer for the package query screen. Each method returns the Retrofit observable from the
 * WMS API and does not subscribe, leaving threading and subscription to the caller.
 */
package com.nordenia.clouderpwms.activity.refactor.goodspackage.packageQuery;

import com.nordenia.clouderpwms.entity.RequestEntity.goodspackage.OrderPackageOperatorEntity;
import com.nordenia.clouderpwms.entity.RequestEntity.goodspackage.UpdatePackageStatus;
import com.nordenia.clouderpwms.model.retrofit.RetrofitServiceManager;

import io.reactivex.Observable;

import java.util.List;

public class GoodsPackageQueryModel implements IGoodsPackageQueryContract.Model {

    @Override
    public Observable getOrderPackageInfo(String order, String box) {
        return RetrofitServiceManager.getWmsApi().getOrderPackagedInfo(order, box);
    }

    @Override
    public Observable updatePackageStatus(List<OrderPackageOperatorEntity> list) {
        // The operator entries are wrapped in an UpdatePackageStatus body, which becomes the
        // single request argument.
        UpdatePackageStatus entity = new UpdatePackageStatus();
        entity.setStatusList(list);
        return RetrofitServiceManager.getWmsApi().updatePackageStatus(entity);
    }

}
