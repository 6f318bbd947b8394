/*
 * Groups the view, model and presenter interfaces for the wave delivery result screen. The
 * presenter screens the results and creates return-to-shelf tasks, and the view shows the
 * confirmation and message dialogs.
 */
package com.nordenia.clouderpwms.activity.refactor.delivergoods.wavedeliver;

import com.nordenia.clouderpwms.activity.refactor.IBaseModel;
import com.nordenia.clouderpwms.activity.refactor.IBasePresenter;
import com.nordenia.clouderpwms.activity.refactor.IBaseView;
import com.nordenia.clouderpwms.entity.ReturnEntity.sendgood.WaveSendFailEntity;

import java.util.List;

public class IDeliverResultContract {
    interface View extends IBaseView<Presenter> {
        void showCreatShelfTaskDialog(String orderNos, List<String> faillist);

        void showMsgDialog(String title, String msg);
    }


    interface Model extends IBaseModel {
    }

    interface Presenter extends IBasePresenter {
        /**
         * Takes the whole per-order outcome list; the implementation picks out the orders to ask
         * about.
         */
        void isCreateReturnShelfTask(List<WaveSendFailEntity> successList);

        void createReturnShelfTask(List<String> param);
    }
}
