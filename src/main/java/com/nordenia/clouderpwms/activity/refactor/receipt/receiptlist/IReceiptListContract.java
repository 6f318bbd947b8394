/*
 * Declares the view, presenter and model roles of the receipt list screen. The activity implements
 * View and passes user input to Presenter. The presenter calls Model, whose methods return raw
 * Observables, and sends results back through View callbacks such as showReceiptList, endRefresh
 * and endLoadMore.
 */
package com.nordenia.clouderpwms.activity.refactor.receipt.receiptlist;

import com.nordenia.clouderpwms.activity.refactor.IBaseModel;
import com.nordenia.clouderpwms.activity.refactor.IBasePresenter;
import com.nordenia.clouderpwms.activity.refactor.IBaseView;
import com.nordenia.clouderpwms.entity.RequestEntity.stockin.ReceipBillListRequestEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.stockin.ReceipBillListEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.stockin.RecipientScreenEntity;

import io.reactivex.Observable;

import java.util.List;

public interface IReceiptListContract {

    interface View extends IBaseView<Presenter> {

         void showReceiptList(List<ReceipBillListEntity> list);

         void showFilterDataList(List<RecipientScreenEntity> filterdata);

         void clearEditText();

         void endRefresh();

         void endLoadMore();

         void resetFilter();

         void showRequestFailDialog(String title, String tip,String positiveButtonText);

         void startReceiptTaskDetailActivity(String receiptType,String taskid);

         void toastMsg(String msg);

    }

    interface Presenter extends IBasePresenter {

        void setBillCheckStatus(long  recordid,boolean  ischeck);

        void selectAllReceipt(boolean  ischeck);

        /**
         * Refresh and load-more take the same filter set. Status is JSON array text of numbers, as
         * built by the activity, and btypeid and etypeid are 0 when nothing is chosen in the
         * filter drawer.
         */
        void refreshReceiptList(String searchKey,String vchtype,long  btypeid,long   etypeid,String  status);

        void loadMoreReceiptList(String searchKey,String vchtype,long  btypeid,long   etypeid,String status);

        void requestFilterData(String vchtype);

        void resetFilterData();

        void createReceiptTask(String ontainerType);

         /**
          * The activity calls size() on this result without a null check, both when the drawer
          * opens and when the filter label is tapped.
          */
         List<RecipientScreenEntity> getFilterList();

    }

    interface Model extends IBaseModel {

        Observable getReceiptList(ReceipBillListRequestEntity receipBillListEntity);

        Observable getReceiptFilterList();

        Observable  createReceiptTask(String ontainerType);

        Observable cancelHangUpTask(String taskid);
    }
}
