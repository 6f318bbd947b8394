/*
 * Defines the three roles of the replenishment task list screen. Model wraps each server request
 * as an RxJava Observable. Presenter takes user actions such as refreshing, paging, looking up,
 * claiming, deleting or releasing a task. View receives the results and shows the list, dialogs or
 * the detail screen. ReplenishTaskListActivity in this package implements View, and
 * ReplenishTaskListModel implements Model.
 */
package com.nordenia.clouderpwms.activity.refactor.supply.tasklist;

import com.nordenia.clouderpwms.activity.refactor.IBaseModel;
import com.nordenia.clouderpwms.activity.refactor.IBasePresenter;
import com.nordenia.clouderpwms.activity.refactor.IBaseView;
import com.nordenia.clouderpwms.entity.ReturnEntity.goodshelve.GoodsBaseInfo;
import com.nordenia.clouderpwms.entity.ReturnEntity.replenish.ReplenishTask;

import io.reactivex.Observable;

import java.util.List;

public interface IReplenishTaskListContract {

    interface Model extends IBaseModel {

        /**
         * pageIndex and pageSize are passed on to the server query. The Observable is untyped, so
         * its element type is set by the implementation, not by this contract.
         */
        Observable getTaskList(int pageIndex, int pageSize);

        Observable queryTaskDetail(String taskNum);

        Observable claimTask(String taskNum);

        Observable getTaskShelfDetail(String taskNum);

        Observable deleteTask(String taskNum);

        Observable cancelTaskClaim(String taskNum);
    }

    interface Presenter extends IBasePresenter {

        void checkSupplySourceArea();

        void refresh();

        void loadMore();

        void queryTaskDetail(String taskNum);

        /**
         * Receives the index of the tapped row, not a task number.
         */
        void checkTaskStatus(int position);

        void claimTaskByTaskNum(String taskNum);

        void deleteTask(String taskNum);

        void cancelTaskClaim(String taskNum);
    }

    interface View extends IBaseView<Presenter> {

        /**
         * 显示补货任务列表数据
         *
         * @param loadMore 是否是加载更多
         * @param tasks    返回的任务列表
         */
        void showTaskList(boolean loadMore, List<ReplenishTask.DatasBean> tasks);

        void showClaimDialog(String taskNum);

        void showRoadPlanFailedDialog(String taskNum, String msg);

        /**
         * The scalar values identify the task. The two goods lists are handed to the detail
         * screen, and the activity accepts a null downShelfGoods.
         */
        void startReplenishDetail(String taskNum, String taskId, String replenish_type,
                                  int position, List<GoodsBaseInfo> goods_lst, List<GoodsBaseInfo> downShelfGoods);

        /**
         * 显示信息框
         *
         * @param title    标题
         * @param errorMsg 信息内容
         */
        void showMsgDialog(String title, String errorMsg);

        void showSupplySourceAreaErrorDialog();
    }
}
