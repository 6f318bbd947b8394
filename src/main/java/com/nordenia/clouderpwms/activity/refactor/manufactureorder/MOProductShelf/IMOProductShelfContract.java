/*
 * Pairs the shelf screen's view with its presenter. The view renders goods, shelves and dialogs
 * and opens batch or serial-number pages. The presenter takes scanned codes, edited counts and
 * returned page results, and calls back into the view. MOProductShelfActivity implements View and
 * creates the Presenter in its getPresenter.
 */
package com.nordenia.clouderpwms.activity.refactor.manufactureorder.MOProductShelf;

import com.nordenia.clouderpwms.activity.refactor.IBasePresenter;
import com.nordenia.clouderpwms.activity.refactor.IBaseView;
import com.nordenia.clouderpwms.activity.refactor.wedgit.ptypebatchlist.bean.PTypeBatchPageEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.mobill.MOPTypeEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.query.GoodsStorage;
import com.nordenia.clouderpwms.entity.SerialNumberPageEntity;
import com.nordenia.clouderpwms.entity.base.BaseSkuDetailEntity;

import java.util.List;

public class IMOProductShelfContract {
    interface View extends IBaseView<Presenter> {
        void showDialog(String msg);

        void showBaseInfo(MOPTypeEntity goods);

        void showShelfData(List<GoodsStorage> shelfs);

        void showCurrentShelf(GoodsStorage putGood);

        void showGoodsSelectDialog(List<BaseSkuDetailEntity> list);

        void finishActivity(String msg);

        void showBatchListPage(PTypeBatchPageEntity entity);

        void showSNListPage(SerialNumberPageEntity entity);
    }

    interface Presenter extends IBasePresenter {
        void loadData(MOPTypeEntity curMOPTypeEntity, List<GoodsStorage> shelf);

        /**
         * Sets a count on the given shelf directly. The activity passes either the typed number or
         * the existing quantity plus the typed number.
         */
        void updateGoodsCount(String shelfId, double count);

        /**
         * Entity-based variant. The activity uses it for batch goods and strictly
         * serial-controlled goods, and for a SKU picked from the selection dialog, which passes a
         * null shelf id.
         */
        void updateGoodsCount(BaseSkuDetailEntity entity, String shelfid);

        void clearPutQty();

        void scanGoodCode(String code);

        void scanShelfCode(String code);

        void submitData();

        void showBatchOrSNPageList(String code);

        void handleBatchInputResult(PTypeBatchPageEntity entity);

        void handleSNInputResult(SerialNumberPageEntity entity);
    }
}
