/*
 * Declares the three roles for the serial number page: Model wraps the server calls, View is
 * implemented by CheckSerialNumberActivity, and Presenter by CheckSerialNumberPresenter, which
 * drives the view only through these methods.
 */
package com.nordenia.clouderpwms.activity.refactor.serialnumber;

import com.nordenia.clouderpwms.activity.refactor.IBaseModel;
import com.nordenia.clouderpwms.activity.refactor.IBasePresenter;
import com.nordenia.clouderpwms.activity.refactor.IBaseView;
import com.nordenia.clouderpwms.activity.refactor.wedgit.ptypebatchlist.bean.BatchPageTypeEnum;
import com.nordenia.clouderpwms.entity.RequestEntity.CheckSerialNumberRequest;
import com.nordenia.clouderpwms.entity.ReturnEntity.SerialNumber;
import com.nordenia.clouderpwms.entity.ReturnEntity.examgood.SnStatusEntity;
import com.nordenia.clouderpwms.entity.SerialNumberPageEntity;

import io.reactivex.Observable;

import java.util.List;

public interface ICheckSerialNumberContract {
    interface Model extends IBaseModel {
        Observable checkSerialNumber(CheckSerialNumberRequest request);

        Observable checkOutSerialNumber(CheckSerialNumberRequest request);

        Observable deleteSerialNUmber(String pSerialNumbers);
    }

    interface View extends IBaseView<Presenter> {
        void updatePage(SerialNumberPageEntity data);

        /**
         * Used by the presenter for every validation message; the shown calls always pass an empty
         * title.
         */
        void showMsgDialog(String title, String pMsg);

        void back();

        /**
         * Called with the count to restore after a rejected count edit.
         */
        void setPutCount(String countPromp);

        void showFailSnNoList(List<SnStatusEntity> snStatusList);
    }

    interface Presenter extends IBasePresenter {
        void setGoods(BatchPageTypeEnum pType, SerialNumberPageEntity pGoods);

        SerialNumberPageEntity getGoods();

        /**
         * Accepts raw scanned or typed text, which may hold several CRLF-separated serials.
         */
        void getSerialNumberInfo(String pNumberInfo);

        void deleteSerialNumber(SerialNumber pNumber);

        void checkSerialNumber();

        void updateActualCount(int count);
    }
}
