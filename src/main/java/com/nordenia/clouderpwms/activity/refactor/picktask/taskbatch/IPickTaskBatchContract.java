/*
 * Pairs the presenter and the view for the batch quantity screen. The view passes the parsed page
 * entity to getInitData and later reads the edited entity back through getResultData. Back presses
 * go to backHandle. The view can answer with dialogs, a refreshed batch list or finishPage.
 */
package com.nordenia.clouderpwms.activity.refactor.picktask.taskbatch;

import com.nordenia.clouderpwms.activity.refactor.IBasePresenter;
import com.nordenia.clouderpwms.activity.refactor.IBaseView;
import com.nordenia.clouderpwms.activity.refactor.wedgit.ptypebatchlist.bean.PTypeBatchPageEntity;

public class IPickTaskBatchContract {
    interface Presenter extends IBasePresenter {
        /**
         * 获取初始化页面数据
         */
        void getInitData(PTypeBatchPageEntity pTypeBatchPageEntity);

        PTypeBatchPageEntity getResultData();

        void backHandle();

        /**
         * Position is the row index in the batch list; the activity keeps its input dialog open
         * when this returns false.
         */
        boolean setSelectBatchInputCount(int position, int count);

    }

    interface View extends IBaseView<Presenter> {
        /**
         * 单据数据绑定到总览
         */
        void initData(PTypeBatchPageEntity pageEntity);

        void showBatchList(PTypeBatchPageEntity pageEntity);

        void showMessageDialog(String msg);
        void showQueryFailMessage(String msg);
        public void showBackLastPageDialog(String msg,PTypeBatchPageEntity entity);

        /**
         * 完成当前页
         */
        void finishPage();
    }
}
