/*
 * Builds the stock query request for one shelf and returns the API observable. The request asks
 * for a non-fuzzy full-name match in the currently selected warehouse, with detail lines included.
 * It is limited to shelf-area and container shelf types and to four temporary working section
 * types.
 */
package com.nordenia.clouderpwms.activity.refactor.batchadjust;

import com.nordenia.clouderpwms.entity.RequestEntity.goodshelve.StockQueryRequestEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.auth.ShelfEntity;
import com.nordenia.clouderpwms.entity.enums.ShelfTypeEnum;
import com.nordenia.clouderpwms.entity.enums.TempWorkingAreaEnum;
import com.nordenia.clouderpwms.model.retrofit.Result;
import com.nordenia.clouderpwms.model.retrofit.RetrofitServiceManager;
import com.nordenia.clouderpwms.utils.common.Common;

import io.reactivex.Observable;

import java.util.List;

public class ShelfBatchQueryModel implements IShelfBatchQueryContract.Model {
    @Override
    public Observable<Result<List<ShelfEntity>>> getShelfStock(String scanStr) {

        StockQueryRequestEntity requestEntity = new StockQueryRequestEntity();
        requestEntity.setKtypeid(Common.getLoginInfo().getSelectStock().Id);
        requestEntity.setFullname(scanStr);
        requestEntity.setIsfuzzy(false);
        requestEntity.setIncludedetail(true);
        requestEntity.setShelftype(ShelfTypeEnum.GetShelfType(
                new String[]{ShelfTypeEnum.ShelfArea, ShelfTypeEnum.Container}));
        requestEntity.setSectiontype(getSectionType(new TempWorkingAreaEnum[]{
                TempWorkingAreaEnum.StockPick, TempWorkingAreaEnum.StockIn,
                TempWorkingAreaEnum.StockOut, TempWorkingAreaEnum.StockSaleBack}));

        return RetrofitServiceManager.getWmsApi()
                .getShelfStock(requestEntity);
    }

    /**
     * Joins the enum values with commas and then drops the trailing comma. If the values were 3
     * and 5, the loop builds "3,5," and the substring gives "3,5". Null or empty input gives an
     * empty string.
     */
    private String getSectionType(TempWorkingAreaEnum[] areaEnumList) {
        String sb = "";
        if (areaEnumList != null && areaEnumList.length != 0) {
            for (int i = 0, length = areaEnumList.length; i < length; i++) {
                sb += String.valueOf(areaEnumList[i].getValue()) + ",";
            }
            return sb.substring(0, sb.length() - 1);
        } else
            return "";
    }
}
