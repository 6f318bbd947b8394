/*
 * Declares the three roles of the order lookup screen. The Model fetches an order by its number as
 * an Observable. The Presenter runs the lookup and turns integer status codes into display text.
 * The View shows the result, clears the input and shows messages.
 */
package com.nordenia.clouderpwms.activity.refactor.orderquery;

import com.nordenia.clouderpwms.activity.refactor.IBaseModel;
import com.nordenia.clouderpwms.activity.refactor.IBasePresenter;
import com.nordenia.clouderpwms.activity.refactor.IBaseView;
import com.nordenia.clouderpwms.entity.OrderQueryEntity;
import com.nordenia.clouderpwms.model.retrofit.Result;

import io.reactivex.Observable;

public class IOrderQueryContract {
    interface Model extends IBaseModel {
        Observable<Result<OrderQueryEntity>> getOrderInfo(String orderNo);
    }

    interface View extends IBaseView<Presenter> {
        void showOrderInfo(OrderQueryEntity orderQueryEntity);
        void clearEdittext();
        void showMsgDialog(String title, String content);
    }

    interface Presenter extends IBasePresenter {
        void orderInfoQuery(String orderNo);
        /**
         * Each status getter turns the integer code of one status field into its display text.
         */
        String getOrderProcessStatus(int status);
        String getPickStatus(int status);
        String getTradeStatus(int status);
        String getRedundStatus(int status);
        String getSyncStatus(int status);
    }
}
