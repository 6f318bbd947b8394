/*
 * Declares the presenter and view roles for the shelve-by-goods screen, where
 * ShelveByGoodsActivity is the view. The activity passes the put way, scanned codes, typed counts,
 * the chosen SKU, batch results and drafts to the presenter. The presenter answers through the
 * view callbacks, which show goods and storage lists, counts, dialogs and focus changes. Unlike
 * the direct shelving contract, it declares no Model and is a class that only wraps two public
 * interfaces.
 */
package com.nordenia.clouderpwms.activity.refactor.goodsshelve.directshelve.shelvebygoods;

import com.nordenia.clouderpwms.activity.refactor.IBasePresenter;
import com.nordenia.clouderpwms.activity.refactor.IBaseView;
import com.nordenia.clouderpwms.activity.refactor.goodsshelve.directshelve.shelvebygoods.bean.PutInByGoodsDraftHolder;
import com.nordenia.clouderpwms.activity.refactor.wedgit.ptypebatchlist.bean.PTypeBatchPageEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.goodshelve.GoodsBaseInfo;
import com.nordenia.clouderpwms.entity.ReturnEntity.query.GoodsStorage;
import com.nordenia.clouderpwms.entity.base.BaseSkuDetailEntity;

import java.util.List;

public class IShelveByGoodsContract {


    public interface Presenter extends IBasePresenter {

        void setIntentData(int putWay);

        void handleBatchInputResult(PTypeBatchPageEntity batchInfo);

        void onInputCountFocus();

        void getGoodsInfo(String goodsCode);

        void getShelfInfo(String shelfCode);

        void updateGoodsCount(double count);

        void setDraftData(PutInByGoodsDraftHolder draftData);

        PutInByGoodsDraftHolder getDraftData();

        void selectGoods(BaseSkuDetailEntity select);

        /**
         * The activity's submit button passes null here, so an implementation must accept a
         * missing code.
         */
        void submitData(String recCode);

        /**
         * The activity calls this only after the user confirms the over-quantity prompt raised by
         * showCountContinueDialog.
         */
        void updatePutCount(double count);

        void backHandle();
    }


    public interface View extends IBaseView<Presenter> {

        void showGoodsInfo(GoodsBaseInfo goodsBaseInfo, double qty);

        void showShelfData(String name);

        void showGoodsStorageList(List<GoodsStorage> goodsBaseInfos);

        void startBatchInputActivity(PTypeBatchPageEntity ptypeBatchinfo);

        void showToast(String msg);

        /**
         * The activity shows 0 as an empty field instead of the text "0".
         */
        void setEditNum(int num);

        void showCountContinueDialog(double count);

        /**
         * scan true keeps focus on the shelf field and sends the count straight back to the
         * presenter; false opens the keyboard on the count field for manual entry.
         */
        void showGoodsCount(int count, boolean scan);

        void showCompleted(boolean completed);

        void reloadPage();

        void showGoodsSelectDialog(List<BaseSkuDetailEntity> goodsListData);

        void showContinueDialog();

        void showMsgDialog(String orderNull, String noData);

        void finishActivity();

        void showBackDialog();

        /**
         * The activity recognises the keys "scanGoods", "scanStock" and "inputQty"; any other key
         * has no effect.
         */
        void requestFocusAndClear(String key);
    }
}
