/*
 * Defines the model, view and presenter contract for the wave route picking screen. The view is
 * bound to this Presenter type through IBaseView's type parameter, and the presenter drives the
 * flow: fetching the route plan, choosing and scanning shelves, submitting, hanging up or
 * cancelling a wave. Model methods return raw Observables for the four server calls, so callers
 * choose the element type and threading themselves.
 */
package com.nordenia.clouderpwms.activity.refactor.picktask.taskroute;

import com.nordenia.clouderpwms.activity.refactor.IBaseModel;
import com.nordenia.clouderpwms.activity.refactor.IBasePresenter;
import com.nordenia.clouderpwms.activity.refactor.IBaseView;
import com.nordenia.clouderpwms.entity.RequestEntity.stockout.PickDetailReqEntity;
import com.nordenia.clouderpwms.entity.RequestEntity.stockout.UpdateWaveEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.PickHangeRecordEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.stockout.PickDetailEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.stockout.PickRouteShowEntity;

import io.reactivex.Observable;

import java.util.List;

public interface ITaskRouteContract {
    /**
     * Each call returns an untyped Observable, so subscribers receive Object and must cast to the
     * response type.
     */
    interface Model extends IBaseModel {
        //获取波次拣货计划
        Observable doRoutedPlan
                (PickDetailReqEntity headerData);
        //取消波次
        Observable cancelWave(String waveAssemblyCode, String reason);
        //挂起波次
        Observable hangupWaveTask(String waveId, String childId, String pickStatus);

        //提交波次拣货
        Observable updatePickingStatus(UpdateWaveEntity params);

    }

    /**
     * Dialog and navigation callbacks the presenter triggers; showShelfList takes the route
     * entries plus a separate list of shelf strings, and turnToPickDetail carries the detail, the
     * planned route and the wave code to the next screen.
     */
    interface View extends IBaseView<ITaskRouteContract.Presenter>{

        //加载动画
        void showLoadingDialog(String msg);

        //隐藏动画
        void hiddenLoadingDialog();

        //显示提示信息
        void showTipsDialog(String title, String msg, String waveNo);

        //显示波次路由失败对话框
        void showRoutePlanFailDialog(final String errorMessage, String title, String waveAssemblyCode);
        //显示波次名称
        void showWaveName(String waveAssemblyCode);

        //提交拣货任务成功
        void showUpdatePickSuccess();

        //清空输入框
        void clearEditText();

        //提交拣货任务
        void showPrinterDialog(String title, List<String> printerList, String lastSelectedPrinter);

        //波次规划
        void showShelfList(List<PickRouteShowEntity> shelfEntityList, List<String> shelf );

        //跳转拣货明细页面
        void turnToPickDetail(PickDetailEntity detailEntity, List<PickRouteShowEntity> routePlanedList, String mWaveAssemblyCode);


        //放弃波次
        void showAbondonWaveDialog(String title, String msg, String code);
        //挂起波次失败提示
        void showFailWaveDialog(String title, String msg, String code);


        //返回主页面
        void turnToMainPage();
        //只有完成拣货流程的时候一个按钮回到主页面
        void showPickFinishDialog();
        //未完成拣货流程的时候两个按钮回到主页面
        void showPickUnfinishDialog();

        //退出拣货
        void showBackDiaolog(boolean isRoutedPlan);

        //显示提交成功提示
        void showTipsMsg(String msg);
    }

    /**
     * getHangData is the one method here that returns a value instead of pushing results to the
     * view.
     */
    interface Presenter extends IBasePresenter{


        //获取波次货架信息
        void getPickRoutedPlan();

        //刷新波次货架绑定信息
        void loadPickShelfData(List<PickRouteShowEntity> shelfEntityList);


        //选中货架
        void selectShelf(int selectedPosition);


        //获取拣货扫码信息
        void scanBarcode(String shelfNo);

        //退出当前页面
        void backHandler();

        //读取数据结果
        PickHangeRecordEntity getHangData();

        //加载草稿
        void loadHangDraft();

        //提交页面数据至服务器
        void submitRouteData();

        /**
         * The int type has no fixed meaning in this contract; the implementing presenter decides
         * which submit path each value selects.
         */
        void submitByType(int type);

        //放弃波次
        void cancelWave(boolean isRoutedPlan);

        //挂起波次
        void hangupWaveTask();
    }
}
