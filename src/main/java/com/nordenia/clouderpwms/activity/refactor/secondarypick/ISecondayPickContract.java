/*
 * Declares the view and presenter contract for the secondary picking screen. The view shows goods
 * choices, order details, the three counters, scanned goods and dialogs, and resets input fields
 * after a failed scan. The presenter looks up goods and orders, records scans, and holds the
 * current order. The activity treats a non-null getOrderDetial as an unfinished pick.
 */
package com.nordenia.clouderpwms.activity.refactor.secondarypick;

import com.nordenia.clouderpwms.activity.refactor.IBasePresenter;
import com.nordenia.clouderpwms.activity.refactor.IBaseView;
import com.nordenia.clouderpwms.entity.ReturnEntity.PickDetailReturnEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.stockout.PickDetailEntity;
import com.nordenia.clouderpwms.entity.base.BaseSkuDetailEntity;

import java.util.List;

public interface ISecondayPickContract {


    interface View extends IBaseView<Presenter>{

        void showGoodsSelectDialog(List<BaseSkuDetailEntity> entities);

        void showOrderInfo(PickDetailEntity data, List<PickDetailReturnEntity> OrderGoodsList);

        void updatePageInfo(int orderCount, int goodsKindCount, int scanCount);

        void showScanGoodsDetail(PickDetailReturnEntity returnEntity, int position);

        void showContinueDialog(String message, PickDetailEntity data);

        void handleScanError(boolean clickOrder);

        void showMsgDialog(String title, String msg);
    }

    interface Presenter extends IBasePresenter{

        void getGoodsInfo(String skuIdOrCode);

        /**
         * Receives the base-unit SKU id and its unit rate, cast to int, from the goods selection
         * dialog.
         */
        void onScanGoods(String bacodeUuid, int urate);

        void initOrderInfo(PickDetailEntity data);

        /**
         * The view calls this with an empty bill type and bill number, the scanned code as
         * pDABarcode, and isBarcode true.
         */
        void getOrderDetail(String billType, String billNo, String pDABarcode, boolean isBarcode);

        PickDetailEntity getOrderDetial();

        int getPickedGoodsCount();

        void clearOrderInfo();
    }
}
