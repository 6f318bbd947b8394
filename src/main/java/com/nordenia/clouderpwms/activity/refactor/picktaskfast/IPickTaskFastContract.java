/*
 * Declares the calls between the fast-picking screen's presenter and its view. The presenter side
 * looks up task details by child id and goods code or serial, finishes a pick, cancels a wave,
 * loads a task count, and refreshes or pages task lists per TaskTypeEnum. The view side receives
 * lists, counts and load status, and shows dialogs or the process page.
 */
package com.nordenia.clouderpwms.activity.refactor.picktaskfast;

import com.nordenia.clouderpwms.activity.refactor.IBasePresenter;
import com.nordenia.clouderpwms.activity.refactor.IBaseView;
import com.nordenia.clouderpwms.activity.refactor.picktask.tasklist.TaskTypeEnum;
import com.nordenia.clouderpwms.entity.RequestEntity.stockout.StockoutItemEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.stockout.PickDetailEntity;

import java.util.List;

public interface IPickTaskFastContract {

    interface Presenter extends IBasePresenter {
        void getTaskDetails(String childId, String goodsCode, String goodsSerialNo, boolean goodSerialIsNotEmpty);
        void finishPickTask(PickDetailEntity pickDetailEntity);
        void cancelWave();
        void getTaskCount();
        void refreshTaskList(TaskTypeEnum taskTypeEnum);
        void loadMoreTaskList(TaskTypeEnum taskTypeEnum);
    }

    interface View extends IBaseView<Presenter> {
        void goToTaskProcessPage(PickDetailEntity pickDetailEntity);
        void showErrorMsgDialog(String errorMsg);
        void abondonWaveDialog(String title, String msg, String validate);
        void clearTextInput();
        void refreshList();
        void showTaskCount(int count);
        void setSwipeLoadLoadingStatus(boolean hasMore, TaskTypeEnum taskTypeEnum);
        void showSingleTaskList(List<StockoutItemEntity> stockoutItemEntityList);
        /**
         * Only the corporate list takes an isLoadMore flag; the single-list call carries no paging
         * flag.
         */
        void showCorporateTaskList(List<StockoutItemEntity> stockoutItemEntityList, boolean isLoadMore);
        void showAlertMessageDialog(String title, String msg);
        void showRoutePlanFailDialog(String title, String msg, String validate);
    }

}
