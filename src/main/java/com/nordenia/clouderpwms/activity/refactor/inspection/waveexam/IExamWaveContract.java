/*
 * Groups the three interfaces of the wave inspection screen. ExamWaveActivity implements View,
 * ExamWavePresenter implements Presenter, and ExamWaveModel implements Model. The presenter
 * reaches the screen only through View, and the screen reaches the presenter only through
 * Presenter.
 */
package com.nordenia.clouderpwms.activity.refactor.inspection.waveexam;

import com.nordenia.clouderpwms.activity.refactor.IBaseModel;
import com.nordenia.clouderpwms.activity.refactor.IBasePresenter;
import com.nordenia.clouderpwms.activity.refactor.IBaseView;
import com.nordenia.clouderpwms.entity.ReturnEntity.stockout.PickDetailEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.stockout.WaveExamFailEntity;

import io.reactivex.Observable;

import java.util.List;

public class IExamWaveContract {

    interface View extends IBaseView<IExamWaveContract.Presenter> {

        /**
         * 清除输入框
         */
        void clearEdittext();

        /**
         * 显示是否进行下一步提示框
         *
         * @param entity
         */
        void showExamTipsDialog(PickDetailEntity entity);

        void showFailOrderInfo(List<WaveExamFailEntity.WaveFailInfo> entities);

        void showMsgDialog(String title, String message);

        /**
         * bills is the comma-joined text shown in the message. orders is the list passed back to
         * createReturnShelfTask on confirmation.
         */
        void showReturnShelfDialog(String bills, List<String> orders);


        void showSnTipsDialog();
    }

    interface Presenter extends IBasePresenter {
        void queryExameWave(String number);

        void exameWave(PickDetailEntity entity);

        void createReturnShelfTask(List<String> orders);
    }


    interface Model extends IBaseModel {
        /**
         * Returns a raw Observable. The presenter subscribes to it expecting
         * Result<WaveExamFailEntity> items.
         */
        Observable checkGoodsByPickid(String pickid);

    }


}
