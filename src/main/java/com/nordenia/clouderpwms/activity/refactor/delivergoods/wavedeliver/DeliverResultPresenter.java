/*
 * Decides which delivered orders need return-to-shelf handling and then carries out the request
 * the user confirms. isCreateReturnShelfTask filters the results by error code, joins the matching
 * trade ids into a message and asks the view to confirm. createReturnShelfTask sends those ids,
 * with the selected stock id, to ReturnShelfTaskModel on an IO thread and reports success to the
 * view on the main thread.
 */
package com.nordenia.clouderpwms.activity.refactor.delivergoods.wavedeliver;

import com.nordenia.clouderpwms.activity.refactor.BasePresenter;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.returnshelftask.ReturnShelfTaskModel;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.returnshelftask.bean.ReturnShelfTaskSourceTypeEnums;
import com.nordenia.clouderpwms.entity.ReturnEntity.sendgood.WaveSendFailEntity;
import com.nordenia.clouderpwms.model.retrofit.ApiException;
import com.nordenia.clouderpwms.model.retrofit.BaseObserver;
import com.nordenia.clouderpwms.model.retrofit.Result;
import com.nordenia.clouderpwms.network.ResponseCode;
import com.nordenia.clouderpwms.utils.common.Common;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class DeliverResultPresenter extends BasePresenter implements IDeliverResultContract.Presenter {
    IDeliverResultContract.Model mModel;
    IDeliverResultContract.View mView;

    public DeliverResultPresenter(IDeliverResultContract.View view) {
        mView = view;
        mModel = new DeliverResultModel();
    }


    @Override
    public Object getAttachView() {
        return mView;
    }

    @Override
    public void isCreateReturnShelfTask(List<WaveSendFailEntity> SuccessList) {
        //筛选出哪些单据是需要创建返架任务的，并提示是否创建
        //仅订单异常，退款中，退款，订单已删除的状态需要创建返架任务
        List<String> orderidList = screenReturnshelfOrder(SuccessList);
        // With no matching order, no dialog is shown and nothing more happens.
        if (orderidList.size() != 0) {
            handleOrderException(orderidList);
        }
    }

    @Override
    public void createReturnShelfTask(List<String> param) {
        // Requires a logged-in user with a selected stock.
        String stockId = Common.getLoginInfo().getSelectStock().Id;
        ReturnShelfTaskModel model = new ReturnShelfTaskModel();
        model.createReturnTaskAndCancelOrder(stockId, param, ReturnShelfTaskSourceTypeEnums.SendOrder).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<Result<String>>(false, true, false, false) {
            @Override
            public void doOnNext(Result<String> data) {
                // The wording follows the same config flag as the confirmation dialog.
                String msg = Common.getSystemConfigData().isIsopenreturnshelf() ? "返架任务创建成功" : "取消成功";
                mView.showMsgDialog("", msg);
            }

            @Override
            protected void doOnError(ApiException e) {

            }
        });
    }


    /**
     * 筛选出哪些单据是需要创建返架任务的
     */
    private List<String> screenReturnshelfOrder(List<WaveSendFailEntity> faillist) {
        // Keeps input order and any duplicates. Example: results with codes ORDER_EXCEPTION, a
        // success code and REFUNDS give the first and third trade ids.
        List<String> screenlist = new ArrayList<>();
        for (WaveSendFailEntity entity : faillist) {
            int code = entity.getErrorcode();
            if (code == ResponseCode.ORDER_EXCEPTION || code == ResponseCode.REFUNDING || code == ResponseCode.REFUNDS
                    || code == ResponseCode.ORDER_DELETE) {
                screenlist.add(entity.getTradeid());
            }
        }
        return screenlist;
    }

    /**
     * 处理相应单据是订单异常的，并告知仓管员!
     */
    private void handleOrderException(List<String> orderIdList) {
        // Ids A1 and B2 give "A1,B2," with a trailing comma. The unjoined list goes to the view so
        // that it can be passed back on confirm.
        StringBuilder msg = new StringBuilder();
        for (String id : orderIdList) {
            msg.append(id + ",");
        }
        String orderNos = msg.toString();
        mView.showCreatShelfTaskDialog(orderNos, orderIdList);
    }

}
