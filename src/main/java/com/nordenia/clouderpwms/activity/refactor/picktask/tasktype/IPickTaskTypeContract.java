/*
 * Pairs the pick-task-type screen's presenter, which has one request for task counts, with a view
 * that receives those counts as a list of per-type count entities.
 */
package com.nordenia.clouderpwms.activity.refactor.picktask.tasktype;

import com.nordenia.clouderpwms.activity.refactor.IBasePresenter;
import com.nordenia.clouderpwms.activity.refactor.IBaseView;
import com.nordenia.clouderpwms.entity.ReturnEntity.picktask.PickCountResEntity;

import java.util.List;

public interface IPickTaskTypeContract {

    interface Presenter extends IBasePresenter {
        void getTaskCount();
    }

    interface View extends IBaseView<Presenter> {
        void showTaskCount(List<PickCountResEntity> result);
    }

}
