/*
 * Declares the view, presenter and model roles for shelf stock checking. The view draws shelves
 * and goods and opens dialogs. The presenter holds the check list and drives scanning, quantity
 * edits, batch input, drafts and submission. The model sends the result upstream as a reactive
 * stream.
 */
package com.nordenia.clouderpwms.activity.refactor.inventorycheck.shelfcheck;

import com.nordenia.clouderpwms.activity.refactor.IBaseModel;
import com.nordenia.clouderpwms.activity.refactor.IBasePresenter;
import com.nordenia.clouderpwms.activity.refactor.IBaseView;
import com.nordenia.clouderpwms.activity.refactor.inventorycheck.shelfcheck.bean.ShelfCheckDraftHolder;
import com.nordenia.clouderpwms.activity.refactor.wedgit.ptypebatchlist.bean.PTypeBatchPageEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.query.GoodsItemEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.query.ShelvesItemEntity;
import com.nordenia.clouderpwms.entity.base.BaseSkuDetailEntity;

import io.reactivex.Observable;

import java.util.List;

public interface IShelfCheckContract {
    interface View extends IBaseView<Presenter> {
        void showScanShelf(int position, List<ShelvesItemEntity> shelvesItemEntityList);
        void showScanGoods(int groupPosition, int position, boolean isOverFlow);
        /**
         * The activity's implementation always returns false after showing the dialog.
         */
        boolean showNumInputDialog(final GoodsItemEntity goodsItemEntity);
        void showMessageDialog(String title, String content);
        void showSubmitSuccessDialog();
        void showGoodsSelectDialog(List<BaseSkuDetailEntity> list);
        void startBatchInputActivity(PTypeBatchPageEntity batchPageEntity);
        void showFinishDialog(String message);
    }

    interface Presenter extends IBasePresenter {
        void queryShelfDetail(String shelf);
        List<ShelvesItemEntity> getShelfCheckList();
        /**
         * Index of the shelf group being checked; the activity stores it in the draft it saves.
         */
        int getCrrentPosition();
        /**
         * While this is true the activity treats a scanned code as a shelf barcode, and afterwards
         * as a goods code.
         */
        boolean isCheckListEmpty();
        void queryGoodsInfo(String sku);
        void updateGoodsQty(int qty, GoodsItemEntity goodsItemEntity);
        void submit();
        /**
         * The activity returns this result from its child-click listener as the consumed flag.
         */
        boolean onGoodsClick(int groupPosition, int childPosition);
        GoodsItemEntity getGoodsByPosition(int groupPosition, int childPosition);
        void handleScanGoods(BaseSkuDetailEntity ptypeDetailEntity);
        void handleBatchInputResult(PTypeBatchPageEntity resultData);
        /**
         * The activity forwards restored draft data here unchanged.
         */
        void setDraftData(ShelfCheckDraftHolder holder);
    }

    interface Model extends IBaseModel {
        /**
         * Raw Observable type, so the emitted item type is not declared to callers.
         */
        Observable submit(String shelf, String goodsListStr);
    }
}
