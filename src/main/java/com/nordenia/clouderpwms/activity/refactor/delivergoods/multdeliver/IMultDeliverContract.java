/*
 * Declares the presenter and view contract for the multi-order delivery screen. The view forwards
 * scans, deletions and confirmations to the presenter. The presenter keeps the order list and
 * pushes it back through updataOrderList, along with dialogs and success messages.
 */
package com.nordenia.clouderpwms.activity.refactor.delivergoods.multdeliver;

import com.nordenia.clouderpwms.activity.refactor.IBasePresenter;
import com.nordenia.clouderpwms.activity.refactor.IBaseView;
import com.nordenia.clouderpwms.entity.RequestEntity.sendgood.SendGoodsGroupEntity;

import java.util.List;

public class IMultDeliverContract {
    interface Presenter extends IBasePresenter {
        void submitDeliverOrder();

        void queryDeliverOrder(String code);

        /**
         * mPosition is the group index of the order to remove from the list.
         */
        void deleteOrder(int mPosition);

        List<SendGoodsGroupEntity> getOrderDetail();

        // 清除订单列表的数据
        void clearOrderData();

        // 创建返架任务
        void createReturnShelfTask(List<String> tradeids);
    }

    interface View extends IBaseView<Presenter> {
        // 更新订单列表界面
        void updataOrderList(List<SendGoodsGroupEntity> list);

        void clearEdittext();

        void showCreateReturnShelfDialog(List<String> tradeids);

        void showDeliverOrderSuccess(String result);

        void showMsgDialog(String title, String msg);
    }
}
