/*
 * MVP contract for the grid picking screen: the View, implemented by TaskGridActivity, only
 * renders what it is told, and the Presenter holds the picking state. The activity hands the shelf
 * route list to initShelfInfo and forwards scans, button taps, count input, batch-page results and
 * submit to the Presenter. The Presenter pushes the goods grid, shelf header, hints, dialogs and
 * navigation back through View.
 */
package com.nordenia.clouderpwms.activity.refactor.picktask.taskgrid;

import com.nordenia.clouderpwms.activity.refactor.IBasePresenter;
import com.nordenia.clouderpwms.activity.refactor.IBaseView;
import com.nordenia.clouderpwms.activity.refactor.wedgit.ptypebatchlist.bean.PTypeBatchPageEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.PickDetailReturnEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.PickHangeRecordEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.stockout.PickRouteShowEntity;

import java.util.List;

public interface ITaskGridContract {

    interface View extends IBaseView<Presenter> {
        void showTipsDialog(String tips);
        void setScanEditStatus(String hintStr,String codeStr);
        void setHeaderTitle(PickRouteShowEntity nextinfo,String currentShelfName);
        void showShelfGoodList(List<PickDetailReturnEntity> allEntities);
        void showMsgDialog(String rukuIsSuccess);
        void backShelfListPage();
        /**
         * The activity reads type 0 as a section-header count and any other value as a single-cell
         * count. It routes the confirmed number to inputHeaderCountOperate or inputCountOperate to
         * match.
         */
        void showInputDialog(String title,String hint,int section,int position,int type);
        void turnToBatchPage(PTypeBatchPageEntity entity);
        /**
         * visible is an Android View visibility constant, passed straight to setVisibility.
         */
        void setLastShelfVisiblie(int visible);
    }

    interface Presenter extends IBasePresenter {
        void backHandle();
        void loadShelfDetail(String waveid,List<PickRouteShowEntity> list);
        void initShelfInfo(List<PickRouteShowEntity> list,String shelfId);
        void nextShelfDetail(String putWaveid,String wavename);
        void operateModeChoice(String type,String code,String waveid,String wavename);
        void inputHeaderCount(int section);
        void inputHeaderCountOperate(int section,String number);
        void inputCellCount(int section,int position);
        void inputCountOperate(int section,int position,String number);
        void combineCellBatchData(PTypeBatchPageEntity entity);
        void submit(String wavaid,String wavename);
        void lastShelfDetail(String waveid,String wavename);
        void hangupWaveTask();
        /**
         * Supplies the draft that the activity returns from getNeedToSaveDraftData when a task is
         * hung up.
         */
        PickHangeRecordEntity getHangDraftData();
    }
}
