/*
 * Declares the model-view-presenter contract for the direct shelving screen. The presenter
 * receives the put-in or put-out way from the starting intent, scanned shelf and goods codes,
 * typed counts, batch input results and draft data. It then calls back into the view, which shows
 * goods and shelf details, dialogs and focus changes. A ShelfEntity is handed to the presenter for
 * a storage check or a submission, and back to the view for the submit dialog. The Model side adds
 * nothing beyond IBaseModel.
 */
package com.nordenia.clouderpwms.activity.refactor.goodsshelve.directshelve;

import com.nordenia.clouderpwms.activity.refactor.IBaseModel;
import com.nordenia.clouderpwms.activity.refactor.IBasePresenter;
import com.nordenia.clouderpwms.activity.refactor.IBaseView;
import com.nordenia.clouderpwms.activity.refactor.wedgit.ptypebatchlist.bean.PTypeBatchPageEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.auth.ShelfEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.goodshelve.GoodsBaseInfo;
import com.nordenia.clouderpwms.entity.ReturnEntity.goodshelve.ShelfRoad;
import com.nordenia.clouderpwms.entity.base.BaseSkuDetailEntity;
import com.nordenia.clouderpwms.entity.enums.PutInTypeEnum;
import com.nordenia.clouderpwms.entity.enums.PutOutTypeEnum;

import java.util.List;

public interface IGoodsShelveContract {

    /**
     * Declares no methods of its own, so a model for this screen only has to satisfy IBaseModel.
     */
    interface Model extends IBaseModel {
    }

    interface Presenter extends IBasePresenter {

        PutInTypeEnum getCurrentPutInType();

        PutOutTypeEnum getCurrentPutOutType();

        void onInputCountFocus();

        /**
         * Takes both the numeric put way and a JSON string for that way, so the presenter can
         * rebuild its state from the starting intent alone.
         */
        void setIntentData(int putWay, String putWayJsonData);

        void handleBatchInputResult(PTypeBatchPageEntity batchInfo);

        void setDraftData(ShelfRoad draftData);

        ShelfRoad getDraftData();

        void backHandle();

        void submitShelveData(ShelfEntity entity);

        /**
         * Takes the same ShelfEntity as submitShelveData, so the same entity can be checked first
         * and then submitted.
         */
        void checkShelveGoodsStorage(ShelfEntity entity);

        void getShelfInfo(String shelfCode);

        void getGoodsInfo(String goodsCode);

        /**
         * Applies the count v to the SKU the user picked, rather than to a single current goods
         * item.
         */
        void updateGoodsCount(BaseSkuDetailEntity selectGoodsInfo, double v);
    }


    /**
     * Bound to this contract's Presenter type through IBaseView's type parameter.
     */
    interface View extends IBaseView<Presenter> {

        void showGoodsInfo(GoodsBaseInfo goodsBaseInfo);

        void showGoodsListView(List<GoodsBaseInfo> goodsBaseInfos);

        void showShelfInfo(String name);

        void showMsgDialog(String title, String content);

        void clearPage();

        void showGoodsSelectDialog(List<BaseSkuDetailEntity> goodsListData);

        void showSubmitDialog(ShelfEntity shelfEntity);

        void startBatchInputActivity(PTypeBatchPageEntity ptypeBatchinfo);

        void setEditNum(String num);

        void requestFocus(String tag);

        void finishActivity();

        void showSaveDraftDialog();
    }
}
