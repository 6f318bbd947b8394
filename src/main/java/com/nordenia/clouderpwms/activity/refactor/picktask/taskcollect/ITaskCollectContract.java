/*
 * Defines the paired view and presenter contract for a picking screen that works through shelves
 * and goods. The View, bound to this contract's Presenter through IBaseView's type parameter,
 * takes display and navigation calls: messages, dialogs, shelf goods lists, next-shelf titles,
 * printer choice and page changes. The Presenter takes user-driven actions such as barcode scans,
 * shelf advances, count input, submit, hang-up and wave cancellation.
 */
package com.nordenia.clouderpwms.activity.refactor.picktask.taskcollect;

import com.nordenia.clouderpwms.activity.refactor.IBasePresenter;
import com.nordenia.clouderpwms.activity.refactor.IBaseView;
import com.nordenia.clouderpwms.activity.refactor.wedgit.ptypebatchlist.bean.PTypeBatchPageEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.PickDetailReturnEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.PickHangeRecordEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.stockout.PickRouteShowEntity;

import java.util.List;

public interface ITaskCollectContract {
    interface View extends IBaseView<Presenter> {

        void showErrorMsg(String msg);

        void showTipsDialog(String msg);

        void showMsgDialog(String msg);

        void showInputDialog(final String title, final String barCode, final int unitType, int caseQty, int piece);

        void modifyBtnText();

        void showShelfGoodList(List<PickDetailReturnEntity> detailReturnEntityList);

        void setTitle(String title);

        void setScanEditStatus(String hit, String hintText);

        void showAbondonWaveDialog(String title, String hit, String billNo);

        void showCancelWaveSuccess();

        void setNextShelfTitl(com.nordenia.clouderpwms.entity.ReturnEntity.stockout.PickRouteShowEntity entity, String newShelf);

        void showBackDiaolog(boolean canGoBack);

        void showUpdataPickDiaolog(String titleText);

        void showRoutePlanFailDialog(String titleText, String msg, String billNo);

        void turnToMainPage();

        void showSubmitPickDataDialog(boolean exist);

        /**
         * The printer dialog receives the full list of printer names and a separately passed
         * selected name.
         */
        void showPrinterDialog(String titleText, java.util.List<String> printerList, String tempSelectPrinterName);

        void turnToBatchPage(PTypeBatchPageEntity ptypeBatchPageEntity);


    }


    /**
     * Only getHangDraftData returns a value; every other Presenter method is void.
     */
    interface Presenter extends IBasePresenter {
        /**
         * The shelf number is passed with the route entry list, so loading can use both.
         */
        void loadShelfDetail(String shelfNO, List<com.nordenia.clouderpwms.entity.ReturnEntity.stockout.PickRouteShowEntity> waveEntities);

        void loadHangDraft();

        void cancelWave(boolean canCancel);

        void initWaveData();

        void handleScanGoods(String barCode);

        void handleNextShelfClick(String barCode);

        void backHandle();

        void submit(int type);

        void hangupWaveTask();

        PickHangeRecordEntity getHangDraftData();

        void inputCount(int count);

        /**
         * Takes an operate string besides the count, unlike inputCount.
         */
        void inputCountOperate(int count, String operate);
    }

}
