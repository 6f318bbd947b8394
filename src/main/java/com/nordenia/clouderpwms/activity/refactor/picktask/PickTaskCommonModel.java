/*
 * Wraps five pick-task and wave calls to the WMS API. Each method gets the shared service from
 * RetrofitServiceManager and returns its Observable unchanged, so the caller must subscribe and
 * choose threads. The class holds no state, so one instance can serve any number of callers.
 */
package com.nordenia.clouderpwms.activity.refactor.picktask;

import com.nordenia.clouderpwms.entity.RequestEntity.stockout.PickDetailReqEntity;
import com.nordenia.clouderpwms.entity.RequestEntity.stockout.UpdateWaveEntity;
import com.nordenia.clouderpwms.model.retrofit.RetrofitServiceManager;

import io.reactivex.Observable;

public class PickTaskCommonModel {

    /**
     * 获取波次单数量信息
     */
    public Observable getTaskCount(String waveno) {
        return RetrofitServiceManager.getWmsApi().getPickCount(waveno);
    }

    /**
     * 路径规划
     */
    public Observable doRoutedPlan(PickDetailReqEntity request) {
        return RetrofitServiceManager.getWmsApi().getPickRouted(request);
    }

    /**
     * 波次单挂起
     */
    public Observable hangupWaveTask(String waveId, String childId, String pickStatus) {
        return RetrofitServiceManager.getWmsApi().hangWaveTask(waveId, childId, pickStatus);
    }

    /**
     * 设置波次单状态
     */
    public Observable updatePickingStatus(UpdateWaveEntity request) {
        return RetrofitServiceManager.getWmsApi().pickFinish(request);
    }

    /**
     * 波次单暂停
     */
    public Observable cancelWave(String billno, String reason) {
        return RetrofitServiceManager.getWmsApi().cancelWave(billno, reason);
    }
}
