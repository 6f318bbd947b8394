/*
 * Sends the wave's pick id to the WMS API's checkGoodsByPickId call and returns its Observable
 * without subscribing.
 */
package com.nordenia.clouderpwms.activity.refactor.inspection.waveexam;

import com.nordenia.clouderpwms.entity.RequestEntity.examgood.WaveExamEntity;
import com.nordenia.clouderpwms.model.retrofit.RetrofitServiceManager;

import io.reactivex.Observable;

public class ExamWaveModel implements IExamWaveContract.Model {


    @Override
    public Observable checkGoodsByPickid(String pickid) {

        WaveExamEntity entity = new WaveExamEntity();
        entity.setPickid(pickid);

        return
                RetrofitServiceManager.getWmsApi().checkGoodsByPickId(pickid);
    }
}
