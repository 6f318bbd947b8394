/*
 * Declares the re-check delivery contract: the View receives batch numbers, checker names, bill
 * data and dialogs, while the Presenter exposes the scan, checker, return-shelf and submit
 * operations that produce them.
 */
package com.nordenia.clouderpwms.activity.refactor.delivergoods.checkdeliver;

import com.nordenia.clouderpwms.activity.refactor.IBasePresenter;
import com.nordenia.clouderpwms.activity.refactor.IBaseView;
import com.nordenia.clouderpwms.entity.ReturnEntity.sendgood.CheckDeliverEntity;

/**
 * Des: 复核发货的契约类
 */

public class ICheckDeliverContract {

    /**
     * Screen callbacks used by CheckDeliverPresenter; the freight count passed to showBillInfo is
     * the size of the current batch.
     */
    interface View extends IBaseView<Presenter>{
        void setCheckBatchNumber(String checkNumber);
        /**
         * Receives checker full names in the order of the presenter's candidate list.
         */
        void shopCheckPopwindow(String[] etypesName);
        void showBillInfo(CheckDeliverEntity checkinfo,int freightcnt);
        void showMsgDialog(String code,String msg);
        /**
         * freightno is the scanned number that createReturnShelfTask takes.
         */
        void showCreateReturnShelfTaskDialog(String freightno,String msg);
        void showBluePrintPage();
        void clearDeliverPage();
        void clearEditText();
        void showCheckPeople(String username);
    }

    interface Presenter extends IBasePresenter{
        /**
         * 获取复核发货的批次号
         */
        void doCheckBatchNumber(String isupdate,boolean isprint);

        /**
         * 发货员
         */
        void doEtypes();

        /**
         * 通过物流单获取复核接口
         * @param freightNo
         */
        void getDeliverBillForCheck(String freightNo);

        /**
         * 设置复核员的姓名
         * @param name
         */
        void setCurrenCheckPeople(String name);

        /**
         * 开单结束之后重置复核员的接口
         * 默认是绑定的账户
         */
        void defaultCheckPeople();

        /**
         *  关闭或者退款生成返架任务
         * @param freightNo
         */
        void createReturnShelfTask(String freightNo);
    }

}
