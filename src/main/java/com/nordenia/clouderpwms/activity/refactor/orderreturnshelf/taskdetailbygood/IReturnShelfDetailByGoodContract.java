/*
 * Defines the view and presenter pair for putting returned order goods back on shelves one good at
 * a time. The view forwards scanned codes, typed quantities and batch-page results to the
 * presenter, and the presenter answers through the View callbacks.
 */
package com.nordenia.clouderpwms.activity.refactor.orderreturnshelf.taskdetailbygood;

import com.nordenia.clouderpwms.activity.refactor.IBasePresenter;
import com.nordenia.clouderpwms.activity.refactor.IBaseView;
import com.nordenia.clouderpwms.activity.refactor.wedgit.ptypebatchlist.bean.PTypeBatchPageEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.ReturnShelfTaskDraftEntity;
import com.nordenia.clouderpwms.entity.ReturnShelfGoodEntity;
import com.nordenia.clouderpwms.entity.base.BaseSkuDetailEntity;

import java.util.List;

/**
 * Both nested interfaces have package access, so only classes in this package can implement or use
 * them.
 */
public class IReturnShelfDetailByGoodContract {

    interface View extends IBaseView<Presenter> {

        void setGoodCode(String goodCode);

        void setUpShelfCount(String shelfCount);

        void showErrorMessageInfo(String title, String message);

        /**
         * sumnumber is the total quantity that the view shows beside the good's base unit.
         */
        void showGoodsInfo(ReturnShelfGoodEntity to, int sumnumber);

        void showGoodsSelectDialog(List<BaseSkuDetailEntity> lst);

        /**
         * Good clears the good field and Shelf clears the shelf field; in the activity any other
         * value clears both.
         */
        void clearEditText(CodeTypeEnum type);

        void setShelfName(String code);

        void requestFoucus(CodeTypeEnum type);

        void clearGoodInfor();

        void turnToBatchPage(PTypeBatchPageEntity posdata);

        void finishActivity(int resultCode);
    }

    interface Presenter extends IBasePresenter {

        void initGoodsData(List<BaseSkuDetailEntity> lst, String vchcodes);

        void getGoodsInfo(String code);

        void getShelfInfo(String code);

        void updateGoodCount(long upQty);

        void submitShelf();

        void setShelfBatchList(PTypeBatchPageEntity posdata);

        /**
         * The activity passes 0 when the user chooses to abandon the task from the back dialog.
         */
        void updateTaskStatus(int refreshTypeEnum);

        void getGoodInfo(String qrcode);

        void turnToBatchPage();

        boolean isHasBatch();

        void matchShelfGood(BaseSkuDetailEntity to);

        ReturnShelfTaskDraftEntity getDraftData();

        void initDraft(ReturnShelfTaskDraftEntity entity);

        List<ReturnShelfGoodEntity> getGoodList();
    }


}
