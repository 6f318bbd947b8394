/*
 * Wraps the two WMS network calls the packing presenter uses: submitting a packed box, with the
 * payload nested inside an OrderEncasesDetailEntity, and fetching by trade id an order's details
 * still waiting to be packed. Both return the Retrofit observable without subscribing to it.
 */
package com.nordenia.clouderpwms.activity.refactor.goodspackage.doPackage;

import com.nordenia.clouderpwms.entity.RequestEntity.goodspackage.GoodsPackageSubmitEntity;
import com.nordenia.clouderpwms.entity.RequestEntity.goodspackage.OrderEncasesDetailEntity;
import com.nordenia.clouderpwms.model.retrofit.RetrofitServiceManager;

import io.reactivex.Observable;

public class GoodsPackageModel implements IGoodsPackageContract.Model{
    @Override
    public Observable submitPackageData(GoodsPackageSubmitEntity submitData) {
        OrderEncasesDetailEntity entity = new OrderEncasesDetailEntity();
        entity.setOrderencases(submitData);
        return RetrofitServiceManager.getWmsApi().submitPackageGoods(entity);
    }

    @Override
    public Observable getOrderInfo(String tradeid) {
        return RetrofitServiceManager.getWmsApi().getOrderWaitEncaseDetail(tradeid);
    }
}
