/*
 * The receipt-type selection screen is wired through this view, presenter and model contract. The
 * view shows the type list and its dialogs, and reports back through the presenter. The presenter
 * builds the list with counts and handles a locally stored suspended receipt. The model exposes
 * the three server calls as untyped Observables, and the presenter gives them their element types
 * when it subscribes.
 */
package com.nordenia.clouderpwms.activity.refactor.receipt;

import com.nordenia.clouderpwms.activity.refactor.IBaseModel;
import com.nordenia.clouderpwms.activity.refactor.IBasePresenter;
import com.nordenia.clouderpwms.activity.refactor.IBaseView;
import com.nordenia.clouderpwms.db.model.ComHangeRecordEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.stockin.StockinReturnEntity;

import io.reactivex.Observable;

import java.util.List;

public interface IRecipientTypeListContract {

    interface View extends IBaseView<Presenter> {
        void showTypeList(List<StockinReturnEntity> warehousingList);

        void showLoadHangDialog(ComHangeRecordEntity hang);

        void showMsgDialog(String title, String msg);

        void turnToReceiptDetailPage();

        void showTaskStatusDialog(String msg);
    }

    interface Presenter extends IBasePresenter {
        void getTypeList();

        StockinReturnEntity getDataByPosition(int position);

        boolean checkHasHangData();

        void loadHangData();

        void checkReceipBillStatus(ComHangeRecordEntity hang);
    }

    /**
     * Each method returns a raw Observable without schedulers, so callers choose the threads and
     * cast the emitted items by subscribing with a typed observer.
     */
    interface Model extends IBaseModel {

        Observable getTypeList();

        Observable getReceipTaskStatus(String taskid);

        Observable cancelReceipTask(String taskid);
    }
}
