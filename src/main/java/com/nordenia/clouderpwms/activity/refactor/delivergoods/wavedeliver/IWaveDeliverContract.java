/*
 * Declares the view, model and presenter interfaces for the wave delivery screen. They cover
 * loading, refreshing and paging wave task lists, choosing a wave, showing a deliver dialog and
 * opening the result page with per-order outcomes.
 */
package com.nordenia.clouderpwms.activity.refactor.delivergoods.wavedeliver;

import com.nordenia.clouderpwms.activity.refactor.IBaseModel;
import com.nordenia.clouderpwms.activity.refactor.IBasePresenter;
import com.nordenia.clouderpwms.activity.refactor.IBaseView;
import com.nordenia.clouderpwms.entity.RequestEntity.stockout.StockoutItemEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.sendgood.WaveSendFailEntity;

import io.reactivex.Observable;

import java.util.List;

public class IWaveDeliverContract {
    interface View extends IBaseView<Presenter> {
        void setLoadingOrRefreshComplete(boolean active);

        void showDeliverDialog(String dealType, String pickNo);

        void showDeliverList(List<StockoutItemEntity> data);

        void clearEdittext();

        void turnToResultPage(List<WaveSendFailEntity> list);


    }


    interface Model extends IBaseModel {
        /**
         * Returns a raw Observable of one page of waves for an order type, chosen by page size and
         * page number.
         */
        Observable getWaveDeliverList(String orderType, int perPage, int page);

    }

    interface Presenter extends IBasePresenter {
        void loadTaskByCode(String code);

        void selectWave(int position);

        void refreshTaskList(String orderType);

        void loadMoreTaskList();

        void getTaskDetail(String code);
    }
}
