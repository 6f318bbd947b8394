/*
 * MVP contract for the replenish task detail screen, in three parts. The Presenter receives user
 * actions and the intent data. The Model sends pick or put-in results to the server as
 * Observables. The View renders goods, shelf names and dialogs for the presenter. The activity
 * hands the goods lists to setIntentData only when the main goods list is non-empty; the other
 * calls come from clicks, scans, quantity edits and dialog confirmations.
 */
package com.nordenia.clouderpwms.activity.refactor.supply.taskdetail;

import com.nordenia.clouderpwms.activity.refactor.IBaseModel;
import com.nordenia.clouderpwms.activity.refactor.IBasePresenter;
import com.nordenia.clouderpwms.activity.refactor.IBaseView;
import com.nordenia.clouderpwms.activity.refactor.supply.bean.ReplenishTaskDraftHolder;
import com.nordenia.clouderpwms.activity.refactor.wedgit.ptypebatchlist.bean.PTypeBatchPageEntity;
import com.nordenia.clouderpwms.entity.RequestEntity.replenish.ReplenishSubmit;
import com.nordenia.clouderpwms.entity.ReturnEntity.goodshelve.GoodsBaseInfo;
import com.nordenia.clouderpwms.entity.base.BaseSkuDetailEntity;

import io.reactivex.Observable;

import java.util.List;

public interface IReplenishTaskDetailContract  {

    interface Presenter extends IBasePresenter {

        void checkSubmitQty();

        /**
         * The activity passes true here after the user confirms the "确认提交？" dialog.
         */
        void clickSubmitData(boolean hadInputMoreQty);

        void backHandle();

        /**
         * Receives the value typed in the quantity field, already parsed to a number; empty or
         * unparsable text arrives as 0.
         */
        void updateGoodsHadPutQty(double ordQty);

        void continueNextShelf();

        void getGoodsInfo(String barCode);

        void selectScanGoods(String mBaseUnitSkuId , double selectRate);

        void cancelTaskClaim();

        void clickGoNextShelfQty();

        //批量录入结果
        void handleBatchInputResult(PTypeBatchPageEntity result);

        void submitPutInData();

        void submitPickData();

        void onInputCountFocus();

        /**
         * Both lists come from DataTransferHolder rather than the intent; queryCount is the
         * "position" extra, 0 if absent.
         */
        void setIntentData(String replenishType, String taskNum, String taskId, int queryCount , List<GoodsBaseInfo> goodsList ,  List<GoodsBaseInfo> downShelfGoods);

        void goNextShelf();

        /**
         * Its result is what the activity returns as the data to save when the task is hung as a
         * draft.
         */
        ReplenishTaskDraftHolder getDraftData();
    }

    interface Model extends IBaseModel {
        /**
         * Returns a raw Observable, so the element type of the server response is not fixed by
         * this contract.
         */
        Observable submitPickData(String taskId, List<ReplenishSubmit.SkulistBean> skulist);

        Observable submitPutInData(String taskId, List<ReplenishSubmit.SkulistBean> skulist );
    }

    interface View extends IBaseView<Presenter> {
        void showGoodsSelectDialog(List<BaseSkuDetailEntity> data);

        void showGoodsInfo(GoodsBaseInfo currentGoodsInfo, int driverRestQty);

        void showShelfInfo(String shelfQueueName, String shelfName, String nextShelfQueueName);

        void showCancelClaimTaskDialog();

        void showCountNoticeDialog(String message);

        void showEditPutTextCount(int qty);

        void toastMsg(String s);

        void showSubmitDialog();

        void showHangOrContinueDialog(String msg, String content);

        void startBatchInputActivity(PTypeBatchPageEntity initdata);

        void finishActivity();

        void showMsgDialog(String title, String s);

        void showContinueDialog(boolean hadInputMoreQty);
    }
}
