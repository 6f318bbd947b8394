/*
 * Thin Model layer that maps each contract call onto a WMS API request and returns its Observable
 * without subscribing; threading and result handling are left to CheckSerialNumberPresenter.
 */
package com.nordenia.clouderpwms.activity.refactor.serialnumber;

import com.nordenia.clouderpwms.entity.RequestEntity.CheckSerialNumberRequest;
import com.nordenia.clouderpwms.model.retrofit.RetrofitServiceManager;
import com.nordenia.clouderpwms.utils.common.Common;

import io.reactivex.Observable;

public class CheckSerialNumberModel implements ICheckSerialNumberContract.Model {
    @Override
    public Observable checkSerialNumber(CheckSerialNumberRequest pSerialNumber) {
        return RetrofitServiceManager.getWmsApi().checkPutInSerial(pSerialNumber);
    }

    @Override
    public Observable checkOutSerialNumber(CheckSerialNumberRequest pSerialNumber) {
        return RetrofitServiceManager.getWmsApi().checkPutOutSerial(pSerialNumber);
    }

    @Override
    public Observable deleteSerialNUmber(String pSerialNumbers) {
        // The warehouse id comes from the stock selected at login, and the serial list is passed
        // as a JSON string.
        return RetrofitServiceManager.getWmsApi().deleteSerialNumber(Common.getLoginInfo().getSelectStock().Id,pSerialNumbers );
    }

}
