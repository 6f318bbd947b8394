/*
 * Declares the three roles of the shelf-by-shelf return screen: the activity is the View, the
 * Presenter holds the task state, and the Model sends the submission. The activity forwards scans,
 * quantity edits, shelf moves and back-outs to the Presenter. It starts the Presenter with
 * initShelf or initDraft before any scan arrives. The Presenter answers through the View callbacks
 * and submits through the Model.
 */
package com.nordenia.clouderpwms.activity.refactor.orderreturnshelf.taskdetailbyshelf;

import com.nordenia.clouderpwms.activity.refactor.IBaseModel;
import com.nordenia.clouderpwms.activity.refactor.IBasePresenter;
import com.nordenia.clouderpwms.activity.refactor.IBaseView;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.routeplan.bean.RoutePlanResultEntity;
import com.nordenia.clouderpwms.entity.RequestEntity.orderreturnshelf.ShelfDetailEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.ReturnShelfTaskDraftEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.orderretunshelf.ReturnShelfDetailEntity;
import com.nordenia.clouderpwms.entity.base.BaseSkuDetailEntity;

import io.reactivex.Observable;

import java.util.List;

/**
 * Used only as a namespace; its nested interfaces are package-private, so only this package can
 * implement them.
 */
public class IReturnShelfDetailByShelfContract {
    interface View extends IBaseView<Presenter> {
        //消息提示框
        void showErrorMessageInfo(String errorMessage);

        //设置任务结束提示，标题
        void showErrorMsgDialog(String info);

        //显示该商品的详细信息
        void showShelfGoodDetail(ReturnShelfDetailEntity goodInfo, String nextShelfname);

        //商品选择对话框
        void showGoodsSelectDialog(List<BaseSkuDetailEntity> infoList);

        /**
         * The activity shows both values truncated to whole numbers.
         */
        void showUpShelfCount(double itemQty, double shouldQty);

        /**
         * The result code is passed to setResult before the screen closes.
         */
        void finishActivity(int result);//设置结果并关闭
        void clearFoucus();

        void clearEditText();

    }

    interface Presenter extends IBasePresenter {
        //获取商品详细信息
        void getGoodInfo(String barcode);

        //进入下个货位
        void goNextShelf();

        //更新商品上架数量
        void updateGoodInputCount(String itemQty);

        //匹配商品
        void matchShelfGood(BaseSkuDetailEntity sku);

        /**
         * The shelf list comes from the route plan; vchcodes is the document-code string passed in
         * by the starting screen.
         */
        void initShelf(List<RoutePlanResultEntity> shelfsEntityList, String vchcodes);

        void initDraft(ReturnShelfTaskDraftEntity draftData);

        /**
         * The activity passes 0 when the operator chooses to abandon the return on the back
         * prompt.
         */
        void updateTaskStatus(int VchstatusHasCome);//0未做

        //提交要退的商品
        void submitShelf();

        //获取草稿
        ReturnShelfTaskDraftEntity getDraftData();
    }

    interface Model extends IBaseModel {
        /**
         * Returns a raw Observable, so callers get no type check on the response. The
         * implementation turns reqList into a JSON string before sending it.
         */
        Observable submitShelf(String vchcode, String source, boolean iscrosswarehousesource, List<ShelfDetailEntity> reqList);
    }
}
