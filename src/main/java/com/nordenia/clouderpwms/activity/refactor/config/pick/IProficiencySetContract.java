/*
 * Pairs the pick settings screen with a presenter that saves three per-user choices: the
 * single-item pick mode, the novice or proficient pick type, and the collection-area pick way.
 */
package com.nordenia.clouderpwms.activity.refactor.config.pick;

import com.nordenia.clouderpwms.activity.refactor.IBasePresenter;
import com.nordenia.clouderpwms.activity.refactor.IBaseView;

public class IProficiencySetContract {
    interface View extends IBaseView<Presenter> {

    }
    interface Presenter extends IBasePresenter{
        void updateSinglePicType(String userId,String type);//修改单品拣货方式
        void updateProficiency(String userId, boolean proficiency, String type);//修改拣货方式和熟手的配置
        void updateCollectPickWay(String userId, boolean isBatchPick);//修改集货区拣货方式
    }
}
