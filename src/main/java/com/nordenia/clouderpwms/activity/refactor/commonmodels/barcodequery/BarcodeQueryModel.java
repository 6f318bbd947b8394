/*
 * Builds a barcode query request from the caller's barcode, enum choices and shelf, plus the id
 * and type of the stock selected at login, and returns the WMS API call for it.
 */
package com.nordenia.clouderpwms.activity.refactor.commonmodels.barcodequery;

import com.nordenia.clouderpwms.activity.refactor.commonmodels.barcodequery.bean.BarcodeQueryOrderForEnum;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.barcodequery.bean.BarcodeQueryRequestEntity;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.barcodequery.bean.BarcodeQueryTypeEnum;
import com.nordenia.clouderpwms.model.retrofit.RetrofitServiceManager;
import com.nordenia.clouderpwms.utils.common.Common;

import io.reactivex.Observable;

/**
 * Describe: 条码查询model
 */

public class BarcodeQueryModel {
    public static Observable
    getOrderInfo(String barcode, BarcodeQueryOrderForEnum orderForEnum, BarcodeQueryTypeEnum queryTypeEnum, String shelfid) {
        BarcodeQueryRequestEntity requestEntity = new BarcodeQueryRequestEntity();
        requestEntity.setBarcode(barcode);
        // Both stock values are read from login info on each call, so a change of selected stock
        // applies to the next query.
        requestEntity.setKtypeid(Common.getLoginInfo().getSelectStock().Id);
        requestEntity.setOrderfor(orderForEnum.getValue() + "");
        requestEntity.setShelfid(shelfid);
        // Enum values are sent as their decimal text.
        requestEntity.setQuerytype(queryTypeEnum.getValue() + "");
        requestEntity.setSendtype(Common.getLoginInfo().getSelectStock().stockType);
        return RetrofitServiceManager.getWmsApi().getOrderInfo(requestEntity);
    }
}
