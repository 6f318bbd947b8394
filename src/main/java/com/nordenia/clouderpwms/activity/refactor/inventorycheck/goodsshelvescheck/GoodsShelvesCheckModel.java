/*
 * Passes both submit strings unchanged to the WMS API's shelf goods check submit call and returns
 * its Observable without subscribing to it.
 */
package com.nordenia.clouderpwms.activity.refactor.inventorycheck.goodsshelvescheck;

import com.nordenia.clouderpwms.model.retrofit.RetrofitServiceManager;

import io.reactivex.Observable;

public class GoodsShelvesCheckModel implements IGoodsShelvesCheckContract.Model {
    @Override
    public Observable submit(String str1, String str2) {
        return RetrofitServiceManager.getWmsApi().shelfGoodsCheckSubmit(str1, str2);
    }
}
