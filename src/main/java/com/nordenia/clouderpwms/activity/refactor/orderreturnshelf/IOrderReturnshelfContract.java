/*
 * Declares the view, presenter and model roles of the return-to-shelf order screen. The view
 * forwards scans, refresh, paging and row selection to the presenter. The presenter asks the model
 * for reactive streams of the order count, order pages and task status updates. It then pushes
 * counts, lists, selection state and navigation back through the view.
 */
package com.nordenia.clouderpwms.activity.refactor.orderreturnshelf;

import com.nordenia.clouderpwms.activity.refactor.IBaseModel;
import com.nordenia.clouderpwms.activity.refactor.IBasePresenter;
import com.nordenia.clouderpwms.activity.refactor.IBaseView;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.routeplan.bean.RoutePlanResultEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.ReturnShelfTaskDraftEntity;
import com.nordenia.clouderpwms.entity.ReturnShelfOrdersShowEntity;
import com.nordenia.clouderpwms.entity.base.BaseSkuDetailEntity;

import io.reactivex.Observable;

import java.util.List;

/**
 * 退货订单Contract
 */
public interface IOrderReturnshelfContract {
    /**
     * Calls the presenter makes back into the screen. startReturn opens the by-shelf task and
     * startByGood opens the by-goods task, each with the chosen order codes as one string.
     */
    interface View extends IBaseView<IOrderReturnshelfContract.Presenter> {

        void showOrderNumber(String orderNum);

        void showOrderList(List<ReturnShelfOrdersShowEntity> orderList);

        void clearEditText();

        void startReturn(List<RoutePlanResultEntity> shelfList,String vchcode);

        void startByGood(List<BaseSkuDetailEntity> entities, String vchCodes);

        void showLoadDraftDialog(ReturnShelfTaskDraftEntity draft);

        void showMsgDialog(String title, String msg);

        void setAllSelectStatus(boolean checked);

        /**
         * The screen uses this to end both the refresh and the load-more indicator, so the
         * presenter should call it after either kind of load finishes.
         */
        void setSwipeLoadLoadingStatus(boolean hasMore);
    }

    /**
     * refreshOrderList reloads from the first page on pull-down, and loadMoreOrderList fetches the
     * next page on scroll-up. updateItemCheckStatus and checkSelectStatus keep row checks and the
     * select-all box in step.
     */
    interface Presenter extends IBasePresenter{
        void queryOrderNum();

        void queryOrder(String scanCode);

        void refreshOrderList();

        void reloadPage();

        void combineStartReturn(ReturnshelfCreateTypeEnum createType);

        void loadCrashDraft();

        void loadMoreOrderList();

        void updateTaskStatus(int status);

        void updateItemCheckStatus(String vchcode, boolean check);

        void allSelected(boolean checked);

        void checkSelectStatus();
    }

    /**
     * Every method returns a raw Observable, so subscribers get the emitted value as Object and
     * cast it themselves.
     */
    interface Model extends IBaseModel {

        /**
         * pageindex and pagesize select the page; searchcondition and conditionmode reach the
         * query unchanged.
         */
        Observable getOrderDetail(String userId, int pageindex, int pagesize, String searchcondition, String conditionmode);

        Observable getOrderNum(String userId, String conditionmode);

        Observable updateTaskStatus(String task_no, int status_flag);
    }
}
