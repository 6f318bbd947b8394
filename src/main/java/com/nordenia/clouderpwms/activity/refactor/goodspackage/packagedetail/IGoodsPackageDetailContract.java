/*
 * Contract between the packing-detail screen and its presenter: the view renders the case and
 * opens the batch and serial-number pages, while the presenter takes the case data and row taps by
 * position. Model adds nothing to IBaseModel.
 */
package com.nordenia.clouderpwms.activity.refactor.goodspackage.packagedetail;

import com.nordenia.clouderpwms.activity.refactor.IBaseModel;
import com.nordenia.clouderpwms.activity.refactor.IBasePresenter;
import com.nordenia.clouderpwms.activity.refactor.IBaseView;
import com.nordenia.clouderpwms.activity.refactor.wedgit.ptypebatchlist.bean.PTypeBatchPageEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.goodspackage.GoodsPackageInfo;
import com.nordenia.clouderpwms.entity.SerialNumberPageEntity;

public interface IGoodsPackageDetailContract {
    interface View extends IBaseView<Presenter> {
        void showGoodsList(GoodsPackageInfo packageInfo);

        void startSerialCheck(SerialNumberPageEntity pageEntity);

        void startBatchInputActivity(PTypeBatchPageEntity pageEntity);

        void showMsgDialog(String title, String response);
    }

    interface Model extends IBaseModel{

    }

    interface Presenter extends IBasePresenter {
        void setData(GoodsPackageInfo packageInfo);

        void onItemClick(int position);
    }
}
