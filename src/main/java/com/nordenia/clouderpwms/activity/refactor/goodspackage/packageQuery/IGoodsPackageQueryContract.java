/*
 * Declares the contract that ties the package query screen together. The model fetches an order's
 * boxes and posts status updates as raw observables, the view shows dialogs and the box list, and
 * the presenter receives the user's actions.
 */
package com.nordenia.clouderpwms.activity.refactor.goodspackage.packageQuery;

import com.nordenia.clouderpwms.activity.refactor.IBaseModel;
import com.nordenia.clouderpwms.activity.refactor.IBasePresenter;
import com.nordenia.clouderpwms.activity.refactor.IBaseView;
import com.nordenia.clouderpwms.entity.RequestEntity.goodspackage.OrderPackageOperatorEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.goodspackage.GoodsPackageInfo;

import io.reactivex.Observable;

import java.util.List;

public interface IGoodsPackageQueryContract {

    interface Model extends IBaseModel {
        /**
         * Raw Observable, so the element type is fixed only by the subscriber, which reads it as a
         * Result of OrderPackageQueryReturnEntity.
         */
        Observable getOrderPackageInfo(String code, String orderType);

        Observable updatePackageStatus(List<OrderPackageOperatorEntity> entities);
    }

    interface View extends IBaseView<Presenter> {

        void showMsgDialog(String title, String msg);

        void showPackageList(List<GoodsPackageInfo> data);

        void notifyItemChanged(int position);

        void updateCheckedBox(boolean isCheckedAll);

        void startDetailActivity(GoodsPackageInfo bean);

        void showAbandonDialog();

        void showPrintStatusDialog();

        void requestFocus();

    }

    interface Presenter extends IBasePresenter{

        void getOrderInfo(String s, boolean b);

        void selectAllPackages(boolean isChecked);
    
        void onItemCheckedChanged(int position, boolean isChecked);

        void onItemClick(int position);

        void printInventory(boolean isPrintInventory);

        /**
         * Must run before abandonPackage, which sends the selection this call stores.
         */
        void checkSelectData();

        void abandonPackage();

        void startPrint();
    }
}
