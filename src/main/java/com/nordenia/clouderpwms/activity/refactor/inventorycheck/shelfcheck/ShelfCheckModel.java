/*
 * Passes the shelf code and goods list string to the shared API service's check submit call,
 * returning its Observable unchanged.
 */
package com.nordenia.clouderpwms.activity.refactor.inventorycheck.shelfcheck;

import com.nordenia.clouderpwms.model.retrofit.RetrofitServiceManager;

import io.reactivex.Observable;

public class ShelfCheckModel implements IShelfCheckContract.Model {

    @Override
    public Observable submit(String stockShelfCode, String goodsListStr) {

        return RetrofitServiceManager.getWmsApi().shelfGoodsCheckSubmit(stockShelfCode,goodsListStr);
    }
}
