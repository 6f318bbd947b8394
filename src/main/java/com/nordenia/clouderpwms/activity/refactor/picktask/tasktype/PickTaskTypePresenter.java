/*
 * Fetches per-pick-type task counts for the stock selected at login and hands them to the attached
 * view. getTaskCount builds a new PickTaskCommonModel for each call. It runs the request on an io
 * thread and delivers the result on the Android main thread, so the view's showTaskCount can touch
 * widgets directly.
 */
package com.nordenia.clouderpwms.activity.refactor.picktask.tasktype;

import com.nordenia.clouderpwms.activity.refactor.BasePresenter;
import com.nordenia.clouderpwms.activity.refactor.picktask.PickTaskCommonModel;
import com.nordenia.clouderpwms.entity.ReturnEntity.picktask.PickCountResEntity;
import com.nordenia.clouderpwms.model.retrofit.BaseObserver;
import com.nordenia.clouderpwms.model.retrofit.Result;
import com.nordenia.clouderpwms.utils.common.Common;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class PickTaskTypePresenter extends BasePresenter implements IPickTaskTypeContract.Presenter {
    private final IPickTaskTypeContract.View view;

    public PickTaskTypePresenter(IPickTaskTypeContract.View view) {
        this.view = view;
    }

    @Override
    public Object getAttachView() {
        return view;
    }

    @Override
    public void getTaskCount() {
        PickTaskCommonModel pickTaskCommonModel = new PickTaskCommonModel();
        pickTaskCommonModel.getTaskCount(Common.getLoginInfo().getSelectStock().Id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<List<PickCountResEntity>>>(true,false,false) {
                    @Override
                    public void doOnNext(Result<List<PickCountResEntity>> incomingResult) {
                        // The result list is passed on as is, null included; showTaskCount returns
                        // early on null or empty.
                        view.showTaskCount(incomingResult.getResult());
                    }
                });
    }
}
