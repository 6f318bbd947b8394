/*
 * Drives a receipt-bill list screen. It builds paged query requests, fetches bills from the model
 * on an IO thread, and delivers them to the view on the Android main thread. The fetched bills and
 * their check flags live in one in-memory list. Refresh resets the page index and the list,
 * load-more advances the page, and both go through one fetch path that fills the list and ends the
 * matching refresh or load-more indicator. Creating a receipt task first validates the checked
 * bills, then either reopens the bills' existing task or asks the server for a new one.
 */
package com.nordenia.clouderpwms.activity.refactor.receipt.receiptlist;

import com.alibaba.fastjson.JSON;
import com.nordenia.clouderpwms.activity.refactor.BasePresenter;
import com.nordenia.clouderpwms.entity.RequestEntity.stockin.ReceipBillListRequestEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.stockin.OperaterAndUnitListEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.stockin.OperatorEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.stockin.ReceipBillListEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.stockin.RecipientScreenEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.stockin.TaskIdEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.stockin.UnitEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.stockin.recipientItem;
import com.nordenia.clouderpwms.entity.enums.BillSourceTypeEnum;
import com.nordenia.clouderpwms.model.retrofit.ApiException;
import com.nordenia.clouderpwms.model.retrofit.BaseObserver;
import com.nordenia.clouderpwms.model.retrofit.Result;
import com.nordenia.clouderpwms.utils.common.Common;
import com.nordenia.clouderpwms.utils.common.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ReceiptListPresenter extends BasePresenter implements IReceiptListContract.Presenter {
    private IReceiptListContract.View mView;
    private IReceiptListContract.Model mModel;
    /**
     * Holds every bill fetched so far across pages; the check flags set by the select methods live
     * on these objects and drive task creation.
     */
    private List<ReceipBillListEntity> receiptBillListEntities = new ArrayList<>();
    /**
     * Zero-based page of the most recent request; getRequestEntity reads it, so it must be updated
     * before the request entity is built.
     */
    private int pageIndex = 0;
    /**
     * Filter sections built by combineFilterList; each successful filter request appends three
     * more sections, and getFilterList hands out this same list.
     */
    private List<RecipientScreenEntity> filterList = new ArrayList<>();

    public ReceiptListPresenter(IReceiptListContract.View mView) {
        this.mView = mView;
        mModel = new ReceiptListModel();
    }

    @Override
    public Object getAttachView() {
        return mView;
    }

    @Override
    public void refreshReceiptList(String billCode,
                                   String vchType,
                                   long supplierId,
                                   long operatorId,
                                   String status) {
        // The page is reset and the list cleared before the request is built, so the request asks
        // for page 0.
        pageIndex = 0;
        receiptBillListEntities.clear();
        ReceipBillListRequestEntity requestEntity = getRequestEntity(billCode, vchType, supplierId, operatorId, status);
        getReceiptList(requestEntity);
    }

    @Override
    public void loadMoreReceiptList(String billCode,
                                    String vchType,
                                    long supplierId,
                                    long operatorId,
                                    String status) {
        // Example: after a refresh (page 0), the first load-more requests page 1; if that request
        // fails, doOnError steps back to 0, so the next load-more asks for page 1 again.
        pageIndex++;
        ReceipBillListRequestEntity requestEntity = getRequestEntity(billCode, vchType, supplierId, operatorId, status);
        getReceiptList(requestEntity);
    }

    @Override
    public void selectAllReceipt(boolean ischecked) {
        // Sets or clears the flag on every loaded bill, then redraws the whole list.
        for (ReceipBillListEntity entity : receiptBillListEntities) {
            if (ischecked) {
                entity.isCheck = true;
            } else {
                entity.isCheck = false;
            }
        }
        mView.showReceiptList(receiptBillListEntities);
    }

    @Override
    public void createReceiptTask(final String receiptType) {
        //验证
        if (judeBillSelectStatus()) {
            // A checked bill that already has a task takes priority: no new task is created, and
            // the method returns after handling that single bill.
            ReceipBillListEntity entity = hasSelectedItemGotoTaskDetailsPage();
            List<Long> receipbillid = new ArrayList<>();
            if (entity != null) {
                // The bill's operator id must equal the logged-in user's id; otherwise a dialog is
                // shown and nothing is opened.
                if (entity.getOperateEtypeId().equals(Common.getLoginInfo().getId())) {
                    if (entity.getStatus() == 4) {
                        //当前为挂机状态
                        cancelHangUpTask(entity.getTaskid(), receiptType);
                    } else {
                        //有选中单据，有任务id,而且可操作，直接进入任务界面
                        mView.startReceiptTaskDetailActivity(receiptType, entity.getTaskid());
                    }
                } else {
                    mView.showRequestFailDialog("收货入库提示", "该订单操作员与当前登录操作员不符，无法收货", "确定");
                }
                return;
            }
            // Only reached when no checked bill has a task id: the codes of all checked bills are
            // collected, e.g. bills 101 and 102 become the JSON array [101,102] sent to the
            // server.
            for (ReceipBillListEntity listENtity : receiptBillListEntities) {
                if (!listENtity.isCheck) {
                    continue;
                }
                receipbillid.add(listENtity.getVchcode());
            }
            mModel.createReceiptTask(JSON.toJSONString(receipbillid))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<Result<TaskIdEntity>>(true, true, false, false) {
                        @Override
                        public void doOnNext(Result<TaskIdEntity> result) {
                            // A response without a result is shown as a task-creation failure;
                            // otherwise the new numeric task id is passed on as a string.
                            if (result.getResult() == null) {
                                mView.showRequestFailDialog("收货入库提示", "创建收货任务失败", "确定");
                                return;
                            }
                            mView.startReceiptTaskDetailActivity(receiptType, result.getResult().getTaskid() + "");
                        }

                        @Override
                        protected void doOnError(ApiException e) {
                            mView.showRequestFailDialog("收货入库提示", e.getMsg(), "确定");
                        }
                    });
        }
    }

    @Override
    public void requestFilterData(final String receiptType) {
        //获取过滤条件的参数
        mModel.getReceiptFilterList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<Result<OperaterAndUnitListEntity>>() {
                    @Override
                    public void onNext(Result<OperaterAndUnitListEntity> voidResult) {
                        // A null result shows a dialog and adds no sections.
                        if (voidResult.getResult() == null) {
                            mView.showRequestFailDialog("收货入库提示", "获取筛选条件失败", "确定");
                            return;
                        }
                        combineFilterList(voidResult.getResult(), receiptType);

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Uses a plain DisposableObserver, so errors arrive as Throwable and its
                        // own message is shown.
                        mView.showRequestFailDialog("收货入库提示", e.getMessage(), "确定");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public List<RecipientScreenEntity> getFilterList() {
        return filterList;
    }

    @Override
    public void resetFilterData() {
        // Clears the selection flag on every item in every section, then redraws the filter list
        // and tells the view to reset its filter state.
        for (RecipientScreenEntity entity : filterList) {
            for (recipientItem item : entity.getmItemName()) {
                if (item.isShow) {
                    item.isShow = false;
                }
            }
        }
        mView.showFilterDataList(filterList);
        mView.resetFilter();
    }

    @Override
    public void setBillCheckStatus(long vchcode, boolean isCheck) {
        // Only the first bill with a matching code is changed; if none matches, the list is still
        // redrawn unchanged.
        for (ReceipBillListEntity entity : receiptBillListEntities) {
            if (entity.getVchcode() == vchcode) {
                entity.isCheck = isCheck;
                break;
            }
        }
        mView.showReceiptList(receiptBillListEntities);
    }

    //判断选中单据的状态和任务id是否相同
    private boolean judeBillSelectStatus() {
        // 3 marks "no status seen yet". The first checked bill's status becomes the reference, and
        // every later checked bill must share it. Example: checked statuses 0, 0, 1 fail at the
        // third bill with a dialog.
        long beginStaus = 3L;
        boolean hasNoSelect = true;
        for (int i = 0; i < receiptBillListEntities.size(); i++) {
            if (receiptBillListEntities.get(i).isCheck) {
                if (beginStaus == 3L) {
                    beginStaus = receiptBillListEntities.get(i).getStatus();
                } else {
                    if (beginStaus != receiptBillListEntities.get(i).getStatus()) {
                        //不同状态的单据选中
                        mView.showRequestFailDialog("收货入库提示", "不同收货状态不能同时选择", "确定");
                        return false;
                    }
                }
                hasNoSelect = false;
            }
        }
        // With nothing checked, a toast is shown instead of a dialog and validation fails.
        if (hasNoSelect) {
            mView.toastMsg("当前没有勾选任何单据");
            return false;
        }
        //勾选的单据必须属于同一个任务
        String taskId = "";
        for (int i = 0; i < receiptBillListEntities.size(); i++) {
            if (receiptBillListEntities.get(i).isCheck) {
                // A null or empty task id leaves the reference unset, so the next checked bill's
                // id becomes the reference. Example: ids "", "7", "7" pass, while "7", "8" fail.
                if (!taskId.equals("")) {
                    if (!taskId.equals(receiptBillListEntities.get(i).getTaskid())) {
                        mView.showRequestFailDialog("收货入库提示", "当前勾选单据的任务id不相同", "确定");
                        return false;
                    }
                } else {
                    taskId = receiptBillListEntities.get(i).getTaskid() == null ? "" : receiptBillListEntities.get(i).getTaskid();
                }
            }
        }
        return true;
    }


    private void combineFilterList(OperaterAndUnitListEntity entity, String vchtype) {
        RecipientScreenEntity recipientScreenEntity = new RecipientScreenEntity();
        List<recipientItem> names = new ArrayList<>();
        recipientItem item;
        recipientScreenEntity.setmSectionName("往来单位");
        // The units section is still added for the transfer bill type, but with no items, because
        // the unit loop is skipped when the type matches that enum value.
        if (!vchtype.equals(BillSourceTypeEnum.StockIn_Transfer.getValue() + "")) {
            for (UnitEntity unit : entity.getBtypes()) {
                item = new recipientItem();
                item.id = unit.id;
                item.name = unit.name;
                names.add(item);
            }
        }
        recipientScreenEntity.setmItemName(names);
        filterList.add(recipientScreenEntity);

        RecipientScreenEntity statusEntity = new RecipientScreenEntity();
        List<recipientItem> statusName = new ArrayList<>();
        statusEntity.setmSectionName("收货状态");
        // Status choices are fixed locally with ids 0, 1 and 3; the id is what the view sends back
        // as the status filter.
        item = new recipientItem();
        item.id = 0L;
        item.name = "待收货";
        statusName.add(item);

        item = new recipientItem();
        item.id = 1L;
        item.name = "部分待收货";
        statusName.add(item);

        item = new recipientItem();
        item.id = 3L;
        item.name = "全部";
        statusName.add(item);

        statusEntity.setmItemName(statusName);
        filterList.add(statusEntity);


        RecipientScreenEntity operaByEntity = new RecipientScreenEntity();
        List<recipientItem> operaNames = new ArrayList<>();
        operaByEntity.setmSectionName("经手人");

        // Operators come from the response's etypes; their ids become the operator filter ids.
        for (OperatorEntity eentity : entity.getEtypes()) {
            item = new recipientItem();
            item.id = eentity.id;
            item.name = eentity.name;
            operaNames.add(item);
        }
        operaByEntity.setmItemName(operaNames);
        filterList.add(operaByEntity);
    }

    private void getReceiptList(final ReceipBillListRequestEntity requestEntity) {
        // The view's text input is cleared before every request, on both refresh and load-more.
        mView.clearEditText();
        mModel.getReceiptList(requestEntity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<List<ReceipBillListEntity>>>(true, true, false, false) {
                    @Override
                    public void doOnNext(Result<List<ReceipBillListEntity>> result) {
                        // An empty or null page on load-more only stops the load-more indicator
                        // and keeps the bills already shown. On the first page it clears the list,
                        // shows the empty list, and reports that no bills matched.
                        if (result.getResult() == null || result.getResult().size() == 0) {
                            if (pageIndex > 0) {
                                mView.endLoadMore();
                            } else {
                                receiptBillListEntities.clear();
                                mView.showReceiptList(receiptBillListEntities);
                                mView.toastMsg("没有匹配的单据");
                                mView.endRefresh();
                            }
                            return;
                        }
                        // The list is cleared again on page 0 because refreshReceiptList clears it
                        // before the request and the user could have loaded more in between.
                        if (pageIndex == 0) {
                            receiptBillListEntities.clear();
                        }
                        for (int i = 0; i < result.getResult().size(); i++) {
                            ReceipBillListEntity entity = result.getResult().get(i);
                            //单据类型为21时不显示单位
                            if (requestEntity.getVchtype().equals("21")) {
                                entity.setIsshowUnit(false);
                            }
                            receiptBillListEntities.add(entity);
                        }
                        mView.showReceiptList(receiptBillListEntities);
                        completeLoad();
                    }

                    @Override
                    protected void doOnError(ApiException e) {
                        mView.showRequestFailDialog("收货入库提示", e.getMsg(), "确定");
                        // completeLoad runs before the page is stepped back, so a failed load-more
                        // still ends the load-more indicator rather than the refresh one.
                        completeLoad();
                        if (pageIndex > 0) {
                            pageIndex--;
                        }
                    }
                });
    }

    private void completeLoad() {
        // Page index above 0 means the last request was a load-more; 0 means a refresh.
        if (pageIndex > 0) {
            mView.endLoadMore();
        } else {
            mView.endRefresh();
        }
    }

    private ReceipBillListRequestEntity getRequestEntity(String billCode, String vchType, long supplierId, long operatorId, String status) {
        ReceipBillListRequestEntity entity = new ReceipBillListRequestEntity();
        entity.setNumber(billCode);
        entity.setBtypeid(supplierId);
        entity.setEtypeid(operatorId);
        entity.setProcessstatus(status);
        entity.setVchtype(vchType);
        entity.setPageindex(pageIndex);
        // Page size is fixed at 20, and the warehouse id comes from the stock selected in the
        // current login info.
        entity.setPagesize(20);
        entity.setKtypeid(Common.getLoginInfo().getSelectStock().Id);
        return entity;
    }

    //返回已有任务id的选中单据
    private ReceipBillListEntity hasSelectedItemGotoTaskDetailsPage() {
        for (ReceipBillListEntity entity : receiptBillListEntities) {
            if (entity.isCheck) {
                // A task id counts as existing only when it is not null, not "0" and not empty.
                // The first checked bill that meets this is returned, even if other checked bills
                // have none.
                if ((entity.getTaskid() != null && !entity.getTaskid().equals("0")) && !entity.getTaskid().equals("")) {
                    return entity;
                }
            }
        }
        return null;
    }

    //取消挂机
    private void cancelHangUpTask(final String taskId, final String vchType) {
        mModel.cancelHangUpTask(taskId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<Object>>(true, true, false, false) {
                    @Override
                    public void doOnNext(Result<Object> objectResult) {
                        // The task detail screen opens only after the hang-up is cancelled; on
                        // error a toast is shown and the screen does not open.
                        mView.startReceiptTaskDetailActivity(vchType, taskId);
                    }

                    @Override
                    protected void doOnError(ApiException e) {
                        ToastUtil.show(e.getMsg());
                    }
                });
    }
}
