/*
 * Defines the view, model and presenter interfaces that the self-check delivery screen's classes
 * share. The activity implements View and forwards user actions to Presenter. The presenter calls
 * View methods back to show batch numbers, checkers, orders and dialogs. Model exposes the
 * dispatch-company request as an RxJava Observable.
 */
package com.nordenia.clouderpwms.activity.refactor.delivergoods.selfcheckdeliver;

import com.nordenia.blueprinter.printTemplate.BluePrintDataEntity;
import com.nordenia.clouderpwms.activity.refactor.IBaseModel;
import com.nordenia.clouderpwms.activity.refactor.IBasePresenter;
import com.nordenia.clouderpwms.activity.refactor.IBaseView;
import com.nordenia.clouderpwms.entity.SelfCheckOrderEntity;
import com.nordenia.clouderpwms.entity.SelfCheckSubEntity;

import io.reactivex.Observable;

import java.util.List;

public class ISelfCheckDeliverContract {
    interface View extends IBaseView<Presenter> {
        void setCheckBatchNumber(String checkBatchNumber);
        void showCheckPopwindow(String[] data);
        void showCheckPeople(String sName);
        void showOrderCount(List<SelfCheckOrderEntity> list);
        void showDispatchCompany(String[] data);
        void clearDeliverPage();
        void clearEditText();
        void showMsgDialog(String titile,String msg);
        void showBluePrintPage(BluePrintDataEntity mBluePrintDataEntity);
        void showCreateReturnShelfTaskDialog(String freighno);


    }

    interface Model extends IBaseModel {
        /**
         * Returns a raw Observable, so subscribers receive untyped items and must cast them to the
         * response type they expect.
         */
        Observable getDispatchCompany();
    }

    interface Presenter extends IBasePresenter {
        void defaultCheckPeople();
        void doCheckBatchNumber(SelfCheckSubEnum type);
        void doEtypes();
        void getDispatchCompany();
        void getDeliverBillForCheck(String freightno);
        void submitOrders(SelfCheckSubEntity selfDispatchSubEntity, SelfCheckSubEnum type);
        /**
         * Receives the position that the order list fragment's delete callback passes up through
         * the activity.
         */
        void deleteOrder(int position);
        void createReturnShelfTask(String freighno);
    }
}
