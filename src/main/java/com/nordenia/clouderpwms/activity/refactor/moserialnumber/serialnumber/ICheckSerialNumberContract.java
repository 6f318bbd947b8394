/*
 * Pairs the serial-number check screen with its presenter. The view shows the goods, the counts
 * and messages and returns the result, while the presenter keeps the goods entity, matches scanned
 * serials and counts the checked ones.
 */
package com.nordenia.clouderpwms.activity.refactor.moserialnumber.serialnumber;

import com.nordenia.clouderpwms.activity.refactor.IBasePresenter;
import com.nordenia.clouderpwms.activity.refactor.IBaseView;
import com.nordenia.clouderpwms.activity.refactor.wedgit.ptypebatchlist.bean.BatchPageTypeEnum;
import com.nordenia.clouderpwms.entity.ReturnEntity.examgood.SnStatusEntity;
import com.nordenia.clouderpwms.entity.SerialNumberPageEntity;

import java.util.List;

public interface ICheckSerialNumberContract {
    interface View extends IBaseView<Presenter> {

        void setPutCount(String putCount);

        void back();

        void updatePage(SerialNumberPageEntity serialNumberPageEntity);

        void showFailSnNoList(List<SnStatusEntity> serialNOWithStatus);

        void showMsgDialog(String title, String msg);
    }

    interface Presenter extends IBasePresenter {
        void setGoods(BatchPageTypeEnum type,SerialNumberPageEntity goods);

        SerialNumberPageEntity getGoods();

        void getSerialNumberInfo(String serialNumber);

        void checkSerialNumber();

        /**
         * Number of serials no longer flagged original; the view uses it for the received and
         * remaining counts.
         */
        int getCheckedCount();
    }
}
