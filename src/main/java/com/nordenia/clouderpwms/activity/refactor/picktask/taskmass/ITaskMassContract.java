/*
 * Defines the contract between the cell-picking screen and its presenter as two nested interfaces.
 * The View forwards scans, cell and header taps, confirmed counts, check toggles, submit and back
 * to Presenter. Presenter answers through View with list data, messages, input dialogs and
 * navigation.
 */
package com.nordenia.clouderpwms.activity.refactor.picktask.taskmass;

import com.nordenia.clouderpwms.activity.refactor.IBasePresenter;
import com.nordenia.clouderpwms.activity.refactor.IBaseView;
import com.nordenia.clouderpwms.activity.refactor.wedgit.ptypebatchlist.bean.PTypeBatchPageEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.PickDetailReturnEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.PickHangeRecordEntity;

import java.util.List;

public class ITaskMassContract {

    interface Presenter extends IBasePresenter {

        void initShelfInfo(String shelfId);

        void queryGood(String code);

        void inputCellCount(int section, int position);

        void inputHeaderCount(int section);

        void inputCountOperate(int section, int position, String count);

        void inputHeaderCountOperate(int section, String count);

        void combineCellBatchData(PTypeBatchPageEntity data);

        void onCheckSelect(int position, boolean checked);

        void submit();

        void backhandle();

        PickHangeRecordEntity getHangDraftData();
    }

    interface View extends IBaseView<Presenter> {

        /**
         * isAllPicked makes the activity open on the picked tab instead of the to-pick tab.
         */
        void initGoodList(List<PickDetailReturnEntity> toPickGoodsList, List<PickDetailReturnEntity> pickedGoodsList, boolean isAllPicked);

        void showShelfGoodList(List<PickDetailReturnEntity> toPickGoodsList,List<PickDetailReturnEntity> pickedGoodsList);

        void clearEditText();

        void showMsgDialog(String msg);

        /**
         * A type of 0 sends the confirmed count to inputHeaderCountOperate for the section; any
         * other value sends it to inputCountOperate with both section and position.
         */
        void showInputDialog(String title, String hint, int section, int position, int type);

        void backShelfListPage();

        void turnToBatchPage(PTypeBatchPageEntity data);

    }
}
