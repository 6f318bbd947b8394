/*
 * Defines the contract for a receipt detail screen, split into three roles. The presenter takes
 * user actions such as item clicks, barcode scans, and count, batch or serial updates. The view is
 * what the presenter drives to show dialogs, receipt details and page info, and to close the
 * activity. The model sends task-level requests, each returned as an RxJava Observable. Control
 * goes from view to presenter to model, and results come back to the screen through view methods.
 */
package com.nordenia.clouderpwms.activity.refactor.receipt.receiptdetail;

import com.nordenia.clouderpwms.activity.refactor.IBaseModel;
import com.nordenia.clouderpwms.activity.refactor.IBasePresenter;
import com.nordenia.clouderpwms.activity.refactor.IBaseView;
import com.nordenia.clouderpwms.entity.ReceipBillRecordEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.Batch;
import com.nordenia.clouderpwms.entity.ReturnEntity.SerialNumber;
import com.nordenia.clouderpwms.entity.ReturnEntity.stockin.ReceipBillDetailEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.stockin.ReceiptGoodsDetailEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.stockin.ReceiptSubmitEntity;
import com.nordenia.clouderpwms.entity.SerialNumberPageEntity;
import com.nordenia.clouderpwms.entity.base.BaseSkuDetailEntity;

import io.reactivex.Observable;

import java.util.List;

/**
 * Nests the three roles so each is named as IReceiptDetailContract.View, Presenter or Model.
 */
public interface IReceiptDetailContract {
    /**
     * Apart from getHangData, checkContainerExist and getTaskid, every presenter method returns
     * void, so its outcome can only show up through View calls or later getters.
     */
    interface Presenter extends IBasePresenter {

        /**
         * 根据 taskId 查询收货单详情
         */
        void getReceiptDetailByTaskId(String taskId);

        /**
         * 查询暂存信息
         */
        void getReceiptDraft();

        ReceipBillRecordEntity getHangData();

        void saveReceiptDraft(boolean isOut);

        void setIntentData(String taskId, String receiptNo, String receiptType);

        void cancelReceiptTask(String taskId);

        void onItemGoodsClick(int position);

        void checkSubmitData(boolean isWarning);

        /**
         * The container code here is a plain String, and checkContainerExist answers a synchronous
         * yes or no for the same kind of code.
         */
        void getContainerInfoAndSubmit(String containerCode);

        void submitReceiptData(boolean isCompleted, boolean isContainerExist);

        void operateTaskFail(String operate);

        void onScanGoodsSelected(BaseSkuDetailEntity baseSkuDetailEntity);

        void getGoodsInfo(String scanBarcode);

        /**
         * 检查托盘信息是否存在
         */
        boolean checkContainerExist(String containerCode);

        void updateReceiptGoodsSerialAndCount(String goodsCode, int count, List<SerialNumber> serialNumbers);

        void updateReceiptGoodsBatchAndCount(String goodsCode, List<Batch> batches);

        /**
         * Finds the goods line by its entity, not by goodsCode as the two methods above do, and
         * sends the add and clear flags along with the count.
         */
        void updateReceiptGoodsCount(ReceiptGoodsDetailEntity goodsDetail, int count, boolean add, boolean clear);

        void hangUpReceiptTask();

        String getTaskid();
    }

    /**
     * IBaseView is given this contract's Presenter type, which binds each view to this presenter.
     */
    interface View extends IBaseView<Presenter> {

        void showGoodsSelectDialog(List<BaseSkuDetailEntity> data);

        void showAbandonDialog(String title, String message, String cnsText, String cnfText, boolean isHangUp);

        void finishActivity(boolean code);

        /**
         * 显示数量输入窗口
         */
        void showCountInputDialog(ReceiptGoodsDetailEntity goodsDetail);

        void showExistMessageDialog(String message);

        void setContainerCode(String containerCode);

        /**
         * 进行序列号校验
         */
        void startSerialCheck(SerialNumberPageEntity serialNumberPageEntity);

        /**
         * 进行批次录入
         */
        void startBatchInput(ReceiptGoodsDetailEntity goodsDetail);

        /**
         * 清空 EditText 内容
         */
        void clearEditText(String viewName);

        void showMsgDialog(String title, String message);

        void showSubmitDialog(String message, boolean submit);

        void showContinueSubmitDialog(String message);

        void showReceiptDetail(ReceipBillDetailEntity data);

        void showPageInfo(String taskStatus, String auditPerson, String taskOperator);
    }

    /**
     * Every model method returns a raw, untyped Observable, so the compiler does not check what
     * each emission holds and subscribers must know the expected entity.
     */
    interface Model extends IBaseModel {
        Observable getReceiptDetailByTaskId(String taskId);

        /**
         * 提交数据
         */
        Observable submitReceiptData(ReceiptSubmitEntity receiptSubmitEntity);

        /**
         * Five of the six model methods take a single String, and only submitReceiptData takes a
         * whole ReceiptSubmitEntity.
         */
        Observable checkTaskStatus(String taskId);

        Observable hangUpReceiptTask(String taskId);

        Observable getContainerInfo(String containerCode);

        Observable cancelReceiptTask(String taskId);
    }
}
