/*
 * Declares the model-view-presenter contract for the packing screen. GoodsPackageActivity
 * implements View, GoodsPackageModel implements Model, and the activity creates a
 * GoodsPackagePresenter with itself. Calls flow from widget events into Presenter, out to Model
 * for network data, and back through View to draw lists, prompts and child screens.
 */
package com.nordenia.clouderpwms.activity.refactor.goodspackage.doPackage;

import com.nordenia.clouderpwms.activity.refactor.IBaseModel;
import com.nordenia.clouderpwms.activity.refactor.IBasePresenter;
import com.nordenia.clouderpwms.activity.refactor.IBaseView;
import com.nordenia.clouderpwms.activity.refactor.wedgit.ptypebatchlist.bean.PTypeBatchPageEntity;
import com.nordenia.clouderpwms.entity.RequestEntity.goodspackage.GoodsPackageSubmitEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.SerialNumber;
import com.nordenia.clouderpwms.entity.ReturnEntity.goodspackage.GoodsPackageInfo;
import com.nordenia.clouderpwms.entity.ReturnEntity.goodspackage.OrderDetail;
import com.nordenia.clouderpwms.entity.ReturnEntity.goodspackage.OrderPackageReturnEntity;
import com.nordenia.clouderpwms.entity.SerialNumberPageEntity;
import com.nordenia.clouderpwms.entity.base.BaseSkuDetailEntity;

import io.reactivex.Observable;

import java.util.List;

public interface IGoodsPackageContract {

    interface View extends IBaseView<IGoodsPackageContract.Presenter> {
        /**
         * 显示提示对话框
         *
         * @param title
         * @param msg
         */
        void showMsgDialog(String title, String msg);

        void clearEditText();

        /**
         * Takes one of the SCAN_ constants declared on GoodsPackageActivity.
         */
        void requestFocus(String type);

        /**
         * A null result clears the goods list and order header; packagecode is written into the
         * package field.
         */
        void showOrderInfo(OrderPackageReturnEntity result, String packagecode);

        void showCancleCurrentPackageDialog(String msg, String orderCode);

        void showLockedOrderDialog(String msg, String orderCode, OrderPackageReturnEntity result);

        void showGoodsSelectDialog(List<BaseSkuDetailEntity> skuid);

        void showReloadEncaseDialog(String oldpackagecode, String msg, GoodsPackageInfo encaseInfo);

        void showSubmitReEncaseDialog(GoodsPackageInfo encaseInfo, boolean isPrint);

        void showCountInputDialog(OrderDetail goods);

        void notifyDataChanged();

        /**
         * Returns the current trimmed text of the package field.
         */
        String getPackageCode();

        void startSerialCheck(SerialNumberPageEntity entity);

        void startBatchInputActivity(PTypeBatchPageEntity entity);
    }

    interface Presenter extends IBasePresenter {

        /**
         * Fed from the serial check screen's result with the SKU id, received count and serial
         * numbers.
         */
        void updateReceiptGoodsSerialAndCount(String skuid, double actualDefectiveReceived, List<SerialNumber> serialNos);

        /**
         * Fed with the batch data the activity reads from DataTransferHolder after the batch
         * screen returns.
         */
        void handleBatchInputResult(PTypeBatchPageEntity goods);

        /**
         * Called with both flags false when a box code is scanned.
         */
        void getPackageInfo(String packagecode, boolean needShowUnencase, boolean surePack);

        void getOrderInfo(String orderCode);

        void reloadEncase(GoodsPackageInfo encaseInfos);

        void getGoodsInfo(String skuCode);

        void submitData(boolean isprint);

        void printPackageInfo();

        void initOrderInfo(String orderCode, OrderPackageReturnEntity result);

        void onGoodsItemClick(int position);

        /**
         * The activity's quantity dialog passes the typed whole number with needPlus false.
         */
        void updateGoodsQty(OrderDetail goods, double qty, boolean needPlus);

        void onScanGoodsSelected(BaseSkuDetailEntity skuDetailEntity);

        /**
         * isPrint is false from the continue button and true from the print button, which prints
         * only once the box has been checked. The same flag reaches the re-encase prompt.
         */
        void checkPackageAndSubmit(boolean isPrint);
    }
    interface Model extends IBaseModel{

        Observable submitPackageData(GoodsPackageSubmitEntity submitData);

        /**
         * Looks up an order by the scanned code; the implementation sends it as a trade id.
         */
        Observable getOrderInfo(String orderCode);
    }


}
