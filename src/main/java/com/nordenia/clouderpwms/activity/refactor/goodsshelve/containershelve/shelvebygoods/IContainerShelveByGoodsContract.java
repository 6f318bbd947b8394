/*
 * Defines the MVP contract for put-away by goods: ContainerShelveByGoodsActivity implements View
 * and builds the presenter with itself as the view. User input flows down through Presenter calls,
 * and results come back through View calls that fill fields, lists and dialogs.
 */
package com.nordenia.clouderpwms.activity.refactor.goodsshelve.containershelve.shelvebygoods;

import com.nordenia.clouderpwms.activity.refactor.IBasePresenter;
import com.nordenia.clouderpwms.activity.refactor.IBaseView;
import com.nordenia.clouderpwms.activity.refactor.goodsshelve.containershelve.shelvebygoods.bean.ContainerPutInByGoodsDraftHolder;
import com.nordenia.clouderpwms.activity.refactor.wedgit.ptypebatchlist.bean.PTypeBatchPageEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.goodshelve.GoodsBaseInfo;
import com.nordenia.clouderpwms.entity.ReturnEntity.query.GoodsStorage;
import com.nordenia.clouderpwms.entity.base.BaseSkuDetailEntity;

import java.util.List;

public class IContainerShelveByGoodsContract {

    public interface View extends IBaseView<Presenter> {

        void showGoodsInfo(GoodsBaseInfo goodsBaseInfo, int totalQty);

        void showShelfData(String shelfCode);

        void showGoodsStorageList(List<GoodsStorage> goodsStorages);

        void showContainerTitle(String title);

        void startBatchInputActivity(PTypeBatchPageEntity batchPageEntity);

        /**
         * isSingle chooses between applying the count at once and moving on to the shelf, or
         * focusing the quantity field so the user can edit it.
         */
        void showGoodsCount(int count,boolean isSingle);

        void showCompleted(boolean isCompleted);

        void reloadPage();

        void showGoodsSelectDialog(List<BaseSkuDetailEntity> data);

        void showMsgDialog(String title, String msg);

        void finishActivity();

        void showContinueDialog();

        void showBackDialog();

        /**
         * Accepts the keys "scanGoods", "scanStock" and "inputQty".
         */
        void requestFocusAndClear(String scanType);
    }

    public interface Presenter extends IBasePresenter {

        void setIntentData(String containerId);

        /**
         * The activity calls this with the intent's container id at start, and with both arguments
         * null when continuing after a submit.
         */
        void getContainerDetail(String containerId, String containerCode);

        void getGoodsInfo(String code);

        void getShelfInfo(String code);

        List<GoodsBaseInfo> getGoodList();

        void updateGoodsCount(double count);

        void handleBatchInputResult(PTypeBatchPageEntity batchData);

        void setDraftData(ContainerPutInByGoodsDraftHolder draftData);

        ContainerPutInByGoodsDraftHolder getDraftData();

        void onInputCountFocus();

        void selectGoods(BaseSkuDetailEntity data);

        /**
         * The activity passes null for the printer.
         */
        void submitData(String printer);

        void backHandle();
    }
}
