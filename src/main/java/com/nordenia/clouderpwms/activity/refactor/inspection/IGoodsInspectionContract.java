/*
 * Splits goods inspection into Model, Presenter and View roles. The View relays scans, taps and
 * dialog choices to the Presenter. The Presenter uses the Model for submission and drafts, then
 * calls back into the View to show the order, the differences and the dialogs.
 * GoodsInspectionActivity is the View and builds its presenter through getPresenter.
 */
package com.nordenia.clouderpwms.activity.refactor.inspection;

import com.nordenia.clouderpwms.activity.refactor.IBaseModel;
import com.nordenia.clouderpwms.activity.refactor.IBasePresenter;
import com.nordenia.clouderpwms.activity.refactor.IBaseView;
import com.nordenia.clouderpwms.entity.ReturnEntity.SerialNumber;
import com.nordenia.clouderpwms.entity.ReturnEntity.sendgood.GoodsListEntity;
import com.nordenia.clouderpwms.entity.SerialNumberPageEntity;
import com.nordenia.clouderpwms.entity.base.BaseSkuDetailEntity;

import io.reactivex.Observable;

import java.util.List;

/**
 * 验货
 */
public interface IGoodsInspectionContract {

    interface Model extends IBaseModel {

        Observable submitInspectionData(String stockId, String Data);

        /**
         * The draft JSON arrives through callback.Success rather than as a return value.
         */
        void loadDraftData(int type, IBaseModel.IRequestCallback<String> callback);

        void saveDraft(String orderId, String listData);
    }

    interface Presenter extends IBasePresenter {

        void clearPageData();

        void getOrderOrGoodsInfo(String code);

        void loadOrderInfo();

        void createReturnTask();

        /**
         * GoodsInspectionActivity calls this only when the login info allows manual quantities;
         * position is the tapped row.
         */
        void onItemClick(int position);

        void onScanGoodsSelected(BaseSkuDetailEntity item);

        void onScanGoodsSelectedWithOutSerial(BaseSkuDetailEntity item);

        /**
         * Fed from the serial number check result with the row position, the narrowed quantity and
         * the serial list.
         */
        void updateGoodsSerialListAndQty(int position, int qty, List<SerialNumber> serialNos);

        /**
         * The manual count dialog passes needContinue as false.
         */
        void updateGoodsInspectionCount(GoodsListEntity goodsInfo, int count, boolean needContinue);

        void submitData(boolean needContinue);

        void saveDraft(String json);

        void loadDraftData(int type);

        void checkCurrentOrder();

        /**
         * The submit button calls this with needContinue false.
         */
        void checkSubmitData(boolean needContinue);
    }

    interface View extends IBaseView<Presenter> {

        void showOrderDetail(String acceptNo, List<GoodsListEntity> orderInfo);

        void showInspectionDifference(boolean difference, String strDifference);

        /**
         * The activity shows two buttons when isShowMoreOption is false or the selected stock type
         * is "0". Otherwise it shows three, including Return to shelf.
         */
        void showOrderRefundDialog(boolean isShowMoreOption, String message);

        void showCreateReturnTaskDialog(String message);

        void showGoodsSelectDialog(List<BaseSkuDetailEntity> data);

        void startSerialCheck(SerialNumberPageEntity goods);

        void showCountInputDialog(GoodsListEntity goods);

        void showContinueDialog(String message);

        void showErrorMsgDialog(String title, String content);

        void showMsgDialog(String title, String content);

        void showBackDialog();

        void finishActivity();
    }

}
