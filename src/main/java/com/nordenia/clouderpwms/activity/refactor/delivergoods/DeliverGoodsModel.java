/*
 * Thin model layer for the deliver-goods screens. Each method sends one request through the WMS
 * API from RetrofitServiceManager and returns the untyped RxJava Observable. Subscribing,
 * threading and reading the response are left to the caller.
 */
package com.nordenia.clouderpwms.activity.refactor.delivergoods;

import com.nordenia.clouderpwms.entity.RequestEntity.sendgood.CheckNumberEntity;
import com.nordenia.clouderpwms.entity.RequestEntity.sendgood.FreightSubReqEntity;
import com.nordenia.clouderpwms.entity.RequestEntity.sendgood.SendGoodsEntity;
import com.nordenia.clouderpwms.model.retrofit.RetrofitServiceManager;
import com.nordenia.clouderpwms.utils.common.Common;

import io.reactivex.Observable;

import java.util.List;

/**
 * 类描述：发货 Model 层
 */

public class DeliverGoodsModel {

    //获取复核批次号
    public Observable getCheckBatchNumber(String isUpdate){
        CheckNumberEntity entity = new CheckNumberEntity();
        entity.setIsupdate(isUpdate);

        return RetrofitServiceManager.getWmsApi().getCheckBatchNumber(isUpdate);
    }

    //获取发货人员名单
    public Observable getOperatorList(){
        return RetrofitServiceManager.getWmsApi().getOperatorList();
    }

    //校验出库物流
    public Observable checkOutLogistics(FreightSubReqEntity entity){

        return RetrofitServiceManager.getWmsApi().checkOutLogistics(entity);
    }

    /**
     * Looks up the delivery bill for a scanned vchCode within the given check batch; both strings
     * go to the API unchanged.
     */
    public Observable getDeliverBillForCheck(String vchCode,String batchNumber){

        return RetrofitServiceManager.getWmsApi().getDeliverBillForCheck(vchCode,batchNumber);
    }

    /**
     * Submits the selected bills in one request. The codes travel as the List's toString form, so
     * a list of A1 and B2 is sent as "[A1, B2]", with the id of the warehouse selected in the
     * login info and the pick id.
     */
    public Observable postDeliverOrder(List<String> vchCodes,String pickId){
        SendGoodsEntity entity = new SendGoodsEntity();
        entity.setVchcodes(vchCodes.toString());
        entity.setKtypeid(Common.getLoginInfo().getSelectStock().Id);
        entity.setPickid(pickId);
        return RetrofitServiceManager.getWmsApi().submitDeliverOrder(vchCodes.toString(), Common.getLoginInfo().getSelectStock().Id, pickId);
    }

}
