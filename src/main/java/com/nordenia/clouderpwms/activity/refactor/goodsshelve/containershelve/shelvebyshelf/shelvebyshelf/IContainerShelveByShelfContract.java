/*
 * Defines the two sides of the container shelving-by-shelf screen: the view draws shelves, goods
 * and dialogs, and the presenter holds the staged shelves and reacts to scans, typed quantities
 * and batch results.
 */
package com.nordenia.clouderpwms.activity.refactor.goodsshelve.containershelve.shelvebyshelf.shelvebyshelf;

import com.nordenia.clouderpwms.activity.refactor.IBaseModel;
import com.nordenia.clouderpwms.activity.refactor.IBasePresenter;
import com.nordenia.clouderpwms.activity.refactor.IBaseView;
import com.nordenia.clouderpwms.activity.refactor.goodsshelve.containershelve.shelvebyshelf.bean.ContainerPutInByShelfDataHolder;
import com.nordenia.clouderpwms.activity.refactor.wedgit.ptypebatchlist.bean.PTypeBatchPageEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.goodshelve.GoodsBaseInfo;
import com.nordenia.clouderpwms.entity.ReturnEntity.goodshelve.ShelfRoad;
import com.nordenia.clouderpwms.entity.base.BaseSkuDetailEntity;

import java.util.List;

public interface IContainerShelveByShelfContract {

    /**
     * Called by the presenter. requestFocusAndClear receives a field name, scanGoods or scanStock,
     * together with the text to place in that field.
     */
    public interface View extends IBaseView {
        void setResultBack(List<ShelfRoad> putInStockList);

        /**
         * currentShelfCode is a bare shelf code, while nextShelfCode is a label already formatted
         * by the presenter, prefix included.
         */
        void showNextShelf(String currentShelfCode, String nextShelfCode);

        void showCurrentShelfInfo(String shelfCode);

        void requestFocusAndClear(String viewName, String value);

        void showGoodsList(List<GoodsBaseInfo> goodsList);

        void showCurrentGoodsInfo(GoodsBaseInfo goods);

        void clearPage();

        void showGoodsSelectDialog(List<BaseSkuDetailEntity> goodsInfoList);

        void showMsgDialog(String val, String msg);

        /**
         * Offers a shelf that was found remotely but is not in the plan, passing the shelf's full
         * name and id.
         */
        void showShelfNotInRoadDialog(String fullname, String shelfid);

        void startBatchInputActivity(PTypeBatchPageEntity batchPageEntity);
    }

    /**
     * Declares no members of its own.
     */
    public interface Model extends IBaseModel {

    }

    /**
     * setIntentData must run first, since the other calls rely on the staged shelf list it builds.
     */
    public interface Presenter extends IBasePresenter {
        void setIntentData(String containerID,
                           String containerCode,
                           boolean isStockInput,
                           ShelfRoad shelfRoad,
                           List<ShelfRoad> shelfRoadList);


        void getGoodsInfo(String scanCode);

        void checkShelfInfoAndSubmitData(String shelfCode);

        void updateGoodsCount(BaseSkuDetailEntity goods, double newNumber);

        void goNextShelf();

        void submitData();

        ContainerPutInByShelfDataHolder getDraftData();

        void onInputCountFocus();

        void handleBatchInputResult(PTypeBatchPageEntity ptypeBatch);

        /**
         * Takes the code and id of a shelf outside the plan and makes it the current staged shelf.
         */
        void addNewShelf(String shelfCode, String shelfid);
    }
}
