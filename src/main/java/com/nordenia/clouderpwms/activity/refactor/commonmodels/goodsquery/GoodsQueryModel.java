/*
 * Wraps the warehouse server calls used for goods lookup: goods by code, a SKU's stock per shelf,
 * its paper stock, its unit definitions, and removal of a SKU-shelf binding. Each method builds
 * any request body it needs and returns the API's Observable unchanged, so subscribing, threading
 * and error handling stay with the caller. The stock, paper-stock and clearing calls read the
 * warehouse id from the logged-in user's selected stock, so a login with a selected stock must
 * exist before they run. getSectionType turns the chosen working areas into the comma list that
 * the stock query sends.
 */
package com.nordenia.clouderpwms.activity.refactor.commonmodels.goodsquery;

import com.alibaba.fastjson.JSON;
import com.nordenia.clouderpwms.entity.RequestEntity.ClearGoodsShelfRequest;
import com.nordenia.clouderpwms.entity.RequestEntity.query.GoodsStorageReqEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.query.GoodsStorage;
import com.nordenia.clouderpwms.entity.ReturnEntity.query.PTypeUnitEntity;
import com.nordenia.clouderpwms.entity.base.BaseSkuDetailEntity;
import com.nordenia.clouderpwms.entity.enums.TempWorkingAreaEnum;
import com.nordenia.clouderpwms.model.retrofit.Result;
import com.nordenia.clouderpwms.model.retrofit.RetrofitServiceManager;
import com.nordenia.clouderpwms.utils.common.Common;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class GoodsQueryModel {

    private class PTypeUnitRequest {
        private List<String> ptypeIDs;

        public List<String> getPtypeIDs() {
            return ptypeIDs;
        }

        public void setPtypeIDs(List<String> ptypeIDs) {
            this.ptypeIDs = ptypeIDs;
        }
    }

    public Observable<Result<List<BaseSkuDetailEntity>>> getGoodsInfo(String code) {
        return RetrofitServiceManager.getWmsApi().getGoodsInfo(code);
    }

    /**
     * Builds the comma-separated section filter from the given areas and skips the hot, prepare
     * and pick-back areas. Null or empty input returns an empty string, and so does input that
     * holds only skipped areas. For example, three areas where the middle one is StockHot and the
     * others give values 2 and 5 yield "2,5".
     */
    public static String getSectionType(TempWorkingAreaEnum[] areaEnums) {
        String sectionType = "";
        if (areaEnums==null || areaEnums.length==0){
            return sectionType;
        }

        for (int i = 0; i < areaEnums.length; i++) {
            if (areaEnums[i] == TempWorkingAreaEnum.StockHot ||
                    areaEnums[i] == TempWorkingAreaEnum.StockPrepare ||
                    areaEnums[i] == TempWorkingAreaEnum.StockPickBack) {
                continue;
            }
            // Each kept value gets a trailing comma, and the check below removes the last one once
            // at least one value was added.
            sectionType += areaEnums[i].getValue() + ",";
        }
        if (sectionType.length() > 0) {
            sectionType = sectionType.substring(0, sectionType.length() - 1);
        }
        return sectionType;
    }

    /**
     * The request carries the warehouse id, the section filter, the SKU id and the filter value as
     * shelf id; an empty area array sends an empty section type.
     */
    public Observable<Result<List<GoodsStorage>>> getGoodsStock(String mainskuid, String fillterValue, TempWorkingAreaEnum[] TempWorkingAreaEnum) {
        GoodsStorageReqEntity entity = new GoodsStorageReqEntity();
        entity.setKtypeid(Common.getLoginInfo().getSelectStock().Id);
        entity.setSectionType(getSectionType(TempWorkingAreaEnum));
        entity.setSkuid(mainskuid);
        entity.setShelfid(fillterValue);

        return RetrofitServiceManager.getWmsApi().getGoodsStorageInfo(entity);

    }

    public Observable<Result<List<BaseSkuDetailEntity>>> getGoodsPaperStorage(String unitskuId) {

        String ktypeid = Common.getLoginInfo().getSelectStock().Id;
        return RetrofitServiceManager.getWmsApi().getGoodsPaperStorage(ktypeid,unitskuId);
    }

    /**
     * The id list goes to the server as a single JSON array string, not as a list parameter.
     */
    public Observable<Result<List<PTypeUnitEntity>>> getPtypeUnits(List<String> ptypeIds) {

        String param = JSON.toJSONString(ptypeIds);

        return RetrofitServiceManager.getWmsApi().getPtypeUnits(param);
    }

    /**
     * Sends a clear request under the current warehouse with exactly one relation, which pairs the
     * given unit SKU id with value used as the shelf id.
     */
    public Observable<Result<Object>> clearGoodsShelfRelation(String unitSkuId, String value) {
        String ktypeId = Common.getLoginInfo().getSelectStock().Id;
        ClearGoodsShelfRequest request = new ClearGoodsShelfRequest();
        request.setKtypeid(ktypeId);

        List<ClearGoodsShelfRequest.Relation> list = new ArrayList<ClearGoodsShelfRequest.Relation>();
        ClearGoodsShelfRequest.Relation relationEntity = new ClearGoodsShelfRequest.Relation();
        relationEntity.setShelfid(value);
        relationEntity.setUnitskuid(unitSkuId);
        list.add(relationEntity);
        request.setDetails(list);
        return RetrofitServiceManager.getWmsApi().clearGoodsShelfRelation(request);
    }
}
