/*
 * Declares the MVP contract for the pick task list screen, where a View (implemented by the
 * Activity) is bound to a Presenter that reads data through a Model whose calls each return an
 * RxJava Observable. The View has separate methods for single and corporate task lists, hang
 * record dialogs and swipe loading state, and the last of these is told which list to update
 * through a TaskTypeEnum. The Presenter's refresh and load-more calls carry the same enum, so one
 * Presenter serves both lists.
 */
package com.nordenia.clouderpwms.activity.refactor.picktask.tasklist;

import com.nordenia.clouderpwms.activity.refactor.IBaseModel;
import com.nordenia.clouderpwms.activity.refactor.IBasePresenter;
import com.nordenia.clouderpwms.activity.refactor.IBaseView;
import com.nordenia.clouderpwms.db.model.ComHangeRecordEntity;
import com.nordenia.clouderpwms.entity.RequestEntity.stockout.StockoutItemEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.stockout.PickDetailEntity;

import io.reactivex.Observable;

import java.util.List;

/**
 * 拣货主界面相关的接口约束
 */

public interface IPickTaskListContract {

    //定义View接口提供给对应的Activity实现，其中包含更新UI等方法
    interface View extends IBaseView<Presenter> {

        //显示任务数量
        void showTaskCount(int result);

        //清空输入数据
        void clearTextInput();

        //展示从Db中加载的挂起数据
        void showHangeListFromDb(List<ComHangeRecordEntity> mDbList, List<ComHangeRecordEntity> mMemoryList);

        //跳转到拣货详情页中
        void goToTaskProcessPage(PickDetailEntity detailEntity);

        //提示挂起数据
        void showLoadHangDialog(ComHangeRecordEntity hangeRecord);

        //提示拣货结束,根据不同信息进行弹框
        void showTaskStatusDialog(String dialogMsg);

        //显示列表
        void showSingleTaskList(List<StockoutItemEntity> pickTaskList);

        /**
         * Replaces the corporate list, and isHasMoreData tells the View whether load-more should
         * stay enabled for that list.
         */
        void showCorporateTaskList(List<StockoutItemEntity> corporateList, boolean isHasMoreData);

        /**
         * Shows a plain dialog with the given title and message text.
         */
        void showAlertMessageDialog(String title, String msg);

        //设置刷新和加载状态
        void setSwipeLoadLoadingStatus(boolean status, TaskTypeEnum pickType);

        //设置viewpager滑动到指定的页面
        void turnToPickDetailPage(int index);

        //删除挂起数据
        void deleteHangDataBySearchWaveId(String waveId);

        //提示丢弃挂起数据
        void abondonWaveDialog(String title, String msg, String hangId);

    }

    /**
     * Each call returns a raw Observable; isOnline chooses between online and offline fetching,
     * and distributionPick runs the distribution step for a collect id and type.
     */
    interface Model extends IBaseModel {
        //根据Selected状态获取对应任务列表数据
        Observable getTaskList(String taskId, int pageIndex, int pageCount, int selectedState,
                               boolean isOnline);


        //根据单子id和类型获取详情
        Observable getTaskDetails(String taskId, String childId, String pickType, boolean isPickListOrWaveOrReplenish, boolean isOutSideTemp, boolean isOnline);

        //配货操作
        Observable distributionPick(String collectId, String type);
    }

    //P层定义规约接口
    interface Presenter extends IBasePresenter {

        //检测用户是否有待处理挂起数据
        void checkHasPickHang();

        /**
         * fromLocation names the list (single or corporate) that asked to be reloaded from the
         * first page.
         */
        void refreshTaskList(TaskTypeEnum fromLocation);

        /**
         * fromLocation names the list whose next page is wanted.
         */
        void loadMoreTaskList(TaskTypeEnum fromLocation);

        //检查当前波次在仓库中的处理状态
        void checkPickWaveTaskStatus(ComHangeRecordEntity comHangeRecordEntity);

        //获取任务数量
        void getTaskCount();

        //获取对应波次任务的详情
        void getTaskDetails(String waveId, String collectId, String pickType, boolean isHangeOpt);
    }

}
