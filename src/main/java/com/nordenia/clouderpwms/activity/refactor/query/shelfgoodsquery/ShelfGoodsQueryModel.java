/*
 * Builds a shelf stock request for the warehouse selected at login and sends it through the WMS
 * Retrofit API. The request asks for an exact name match with item details. It is limited to
 * shelf-area and container shelf types and to four working-area section types, joined into one
 * comma-separated string.
 */
package com.nordenia.clouderpwms.activity.refactor.query.shelfgoodsquery;

import com.nordenia.clouderpwms.entity.RequestEntity.goodshelve.StockQueryRequestEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.auth.ShelfEntity;
import com.nordenia.clouderpwms.entity.enums.ShelfTypeEnum;
import com.nordenia.clouderpwms.entity.enums.TempWorkingAreaEnum;
import com.nordenia.clouderpwms.model.retrofit.Result;
import com.nordenia.clouderpwms.model.retrofit.RetrofitServiceManager;
import com.nordenia.clouderpwms.utils.common.Common;

import io.reactivex.Observable;

import java.util.List;

public class ShelfGoodsQueryModel implements IShelfGoodsQueryContract.Model {
    @Override
    public Observable<Result<List<ShelfEntity>>> getShelfStock(String name) {
        StockQueryRequestEntity requestEntity = new StockQueryRequestEntity();
        requestEntity.setKtypeid(Common.getLoginInfo().getSelectStock().Id);
        requestEntity.setFullname(name);
        // Exact match on the scanned name, with the per-item details the goods list shows.
        requestEntity.setIsfuzzy(false);
        requestEntity.setIncludedetail(true);
        requestEntity.setShelftype(ShelfTypeEnum.GetShelfType(new String[]{ShelfTypeEnum.ShelfArea, ShelfTypeEnum.Container}));
        requestEntity.setSectiontype(getSectionType(
                TempWorkingAreaEnum.StockPick,
                TempWorkingAreaEnum.StockIn,
                TempWorkingAreaEnum.StockOut,
                TempWorkingAreaEnum.StockSaleBack
        ));
        return RetrofitServiceManager.getWmsApi().getShelfStock(requestEntity);
    }

    /**
     * Appends each value and a comma, then drops the last comma. For example, values 3 and 5 give
     * "3,5," and then "3,5". Null or empty input returns the empty string early, before substring
     * could run on length zero.
     */
    private String getSectionType(TempWorkingAreaEnum... types) {
        String result = "";
        if (null == types || types.length == 0)
            return result;
        for (TempWorkingAreaEnum type : types) {
            result += String.valueOf(type.getValue()) + ",";
        }
        return result.substring(0, result.length() - 1);
    }
}
