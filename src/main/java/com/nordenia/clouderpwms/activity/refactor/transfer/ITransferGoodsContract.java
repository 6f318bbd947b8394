/*
 * Defines the model-view-presenter contract for moving goods from an out-shelf to an in-shelf.
 * TransferGoodsActivity implements View and passes scanned or typed shelf codes, goods codes,
 * quantities and dialog choices to a Presenter. The Presenter answers through View methods that
 * fill fields, show goods details, open confirmation dialogs or reset the page. The Model returns
 * an RxJava Observable for the storage query, so the result arrives only once a caller subscribes.
 */
package com.nordenia.clouderpwms.activity.refactor.transfer;

import com.nordenia.clouderpwms.activity.refactor.IBaseModel;
import com.nordenia.clouderpwms.activity.refactor.IBasePresenter;
import com.nordenia.clouderpwms.activity.refactor.IBaseView;
import com.nordenia.clouderpwms.activity.refactor.wedgit.ptypebatchlist.bean.PTypeBatchPageEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.goodshelve.GoodsBaseInfo;
import com.nordenia.clouderpwms.entity.base.BaseSkuDetailEntity;

import io.reactivex.Observable;

import java.util.List;

public interface ITransferGoodsContract {
    interface Model extends IBaseModel {
        Observable getGoodsStorageInShelf(String skuId, String shelfId);
    }

    interface View extends IBaseView<Presenter> {
        /**
         * count is the quantity the user may confirm; hadPutQty is the value restored when the
         * user declines.
         */
        void showContinuDialog(double count, double hadPutQty);

        void showGoodsInfo(GoodsBaseInfo info);

        void showGoodsSelectDialog(List<BaseSkuDetailEntity> bean);

        void showScanShelf(String shelfCode, String type);

        void showTransferSuccessDialog();

        void clearPage();

        void requestFocus(String type);

        void showClearShelfDialog();

        void setGoodsCount(int count);

        void turnToBatchPage(PTypeBatchPageEntity initData);

        void showMsgDialog(String msg1,String msg2);
    }

    interface Presenter extends IBasePresenter {

        /**
         * The activity passes its SCAN_OUT_SHELF or SCAN_IN_SHELF constant as type, and
         * showScanShelf compares the same strings to choose which field to fill.
         */
        void getShelfInfo(String shelfCode, String type);

        void updateCount(double count);

        void getGoodsInfo(String skuId);

        void addTransferGoods(BaseSkuDetailEntity detailEntity);

        void clearGoodsShelf();

        void checkGoodsStorage();

        void clearData();

        void submitTransferData();

        void updateGoodsCount(int count);

        void turnToBatchPage();

        /**
         * The activity checks this on each tap of the count field: true opens the batch page,
         * false opens the numeric input dialog.
         */
        boolean isHasBatch();

        void updateBatch(PTypeBatchPageEntity ptypeBatch);
    }
}
