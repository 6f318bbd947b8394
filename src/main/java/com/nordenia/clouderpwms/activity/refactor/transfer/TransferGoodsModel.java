/*
 * Builds the request for one SKU's stock on one shelf and returns the API call as an Observable.
 * The warehouse id comes from the selected stock of the logged-in user. The section filter joins
 * four temporary working areas into one comma-separated string.
 */
package com.nordenia.clouderpwms.activity.refactor.transfer;

import com.nordenia.clouderpwms.entity.RequestEntity.query.GoodsStorageReqEntity;
import com.nordenia.clouderpwms.entity.enums.TempWorkingAreaEnum;
import com.nordenia.clouderpwms.model.retrofit.RetrofitServiceManager;
import com.nordenia.clouderpwms.utils.common.Common;

import io.reactivex.Observable;

public class TransferGoodsModel implements ITransferGoodsContract.Model {
    @Override
    public Observable getGoodsStorageInShelf(String skuId,String shelfId) {
        GoodsStorageReqEntity entity=new GoodsStorageReqEntity();
        entity.setKtypeid(Common.getLoginInfo().getSelectStock().Id);
        entity.setSectionType(getSectionType(new TempWorkingAreaEnum[]{TempWorkingAreaEnum.StockPick,
                TempWorkingAreaEnum.StockIn,TempWorkingAreaEnum.StockOut,TempWorkingAreaEnum.StockSaleBack}));
        entity.setShelfid(shelfId);
        entity.setSkuid(skuId);
        return RetrofitServiceManager.getWmsApi().getGoodsStorageInfo(entity);
    }

    /**
     * Joins the enum values with commas and cuts off the trailing comma, so values 1 and 3 give
     * "1,3". Null or empty input returns "" before substring could run on an empty string.
     */
    private String getSectionType(TempWorkingAreaEnum[] type){
        String s = "";
        if (type == null || type.length == 0) return "";
        for (TempWorkingAreaEnum areaEnum : type
        ) {
            s = s + String.valueOf(areaEnum.getValue()) + ",";
        }
        s = s.substring(0, s.length() - 1);
        return s;
    }
}
