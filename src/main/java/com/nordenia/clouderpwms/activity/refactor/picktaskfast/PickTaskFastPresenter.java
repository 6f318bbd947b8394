/*
 * Backs the fast wave-picking screen: it loads the task count and paged task lists for the single
 * and corporate tabs, turns a scanned code into a wave task, and checks that task before claiming
 * it or opening its process page. Finishing a task is a chain: sort and merge the pick lines, ask
 * the server for a route plan, move the routed goods off their shelves to the stock-out temporary
 * working area, then submit the picked quantities, each step starting the next from its success
 * callback. mOrderDetail holds the wave in progress for that chain and for cancelWave, and
 * mRouteDoneList keeps the merged route rows used to name SKUs that failed to come off the shelf.
 */
package com.nordenia.clouderpwms.activity.refactor.picktaskfast;

import com.alibaba.fastjson.JSON;
import com.nordenia.clouderpwms.MyApplication;
import com.nordenia.clouderpwms.activity.refactor.BasePresenter;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.shelfquery.ShelfQueryModel;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.shelfskutransfer.ShelfPtypeTransferModel;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.shelfskutransfer.bean.ShelfSkuTransferOperateTypeEnum;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.shelfskutransfer.bean.ShelfSkuTransferRequestItemEntity;
import com.nordenia.clouderpwms.activity.refactor.picktask.PickTaskCommonModel;
import com.nordenia.clouderpwms.activity.refactor.picktask.tasklist.PickTaskListModel;
import com.nordenia.clouderpwms.activity.refactor.picktask.tasklist.TaskTypeEnum;
import com.nordenia.clouderpwms.entity.DownShelfFailEntity;
import com.nordenia.clouderpwms.entity.PickOrderDetailEntity;
import com.nordenia.clouderpwms.entity.RequestEntity.stockout.DistributionPickEntity;
import com.nordenia.clouderpwms.entity.RequestEntity.stockout.PickDetailReqEntity;
import com.nordenia.clouderpwms.entity.RequestEntity.stockout.StockoutItemEntity;
import com.nordenia.clouderpwms.entity.RequestEntity.stockout.UpdateWaveEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.CellBatchListEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.PickDetailReturnEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.ResultEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.picktask.PickCountResEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.stockout.PickDetailEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.stockout.PickOrderEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.stockout.SkuListEntity;
import com.nordenia.clouderpwms.entity.enums.BillSourceTypeEnum;
import com.nordenia.clouderpwms.entity.enums.TempWorkingAreaEnum;
import com.nordenia.clouderpwms.model.retrofit.ApiException;
import com.nordenia.clouderpwms.model.retrofit.BaseObserver;
import com.nordenia.clouderpwms.model.retrofit.Result;
import com.nordenia.clouderpwms.utils.common.Common;
import com.nordenia.clouderpwms.utils.common.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Most network calls here subscribe on the io scheduler and observe on the main thread, so the
 * view callbacks and the list and index fields are touched only from the main thread; doDownShelf
 * sets no schedulers itself.
 */
public class PickTaskFastPresenter extends BasePresenter implements IPickTaskFastContract.Presenter {
    private final IPickTaskFastContract.View view;

    /**
     * Used for task details and claiming. Task list loading builds a fresh PickTaskListModel on
     * each call instead.
     */
    private PickTaskListModel model;

    /**
     * Last page that returned data. It only advances when a page comes back non-empty, so a failed
     * or empty load-more asks for the same page again next time. pageIndex is for the single tab
     * and corporatePageIndex for the corporate tab.
     */
    private int pageIndex = 0;
    private int corporatePageIndex = 0;
    /**
     * A page that comes back with exactly this many rows is taken to mean more may follow; a
     * shorter page turns load-more off.
     */
    private int pageSize = 20;

    /**
     * Rows gathered so far for each tab. Each new page is appended and the whole list is handed to
     * the view again, so the view always shows every page loaded since the last refresh of that
     * tab.
     */
    private List<StockoutItemEntity> singleTaskList = new ArrayList<>();
    private List<StockoutItemEntity> corporateTaskList = new ArrayList<>();

    /**
     * The wave being worked on. getTaskDetails sets it once a single task passes its checks, and
     * finishPickTask replaces it with the sorted, merged copy. cancelWave, doDownShelf and
     * initUpdata dereference it, so it must be set before any of them runs.
     */
    private PickDetailEntity mOrderDetail;

    /**
     * Merged route-plan rows from the latest finish. getDownShelfFailSkuListTips reads it to put
     * product names on failed SKUs.
     */
    public List<PickDetailReturnEntity> mRouteDoneList = new ArrayList<>();


    public PickTaskFastPresenter(IPickTaskFastContract.View view) {
        this.view = view;
        this.model = new PickTaskListModel();
    }

    @Override
    public Object getAttachView() {
        return view;
    }

    @Override
    public void getTaskCount() {
        // Adds up the count of every returned entry, for example entries of 3 and 5 show 8. A null
        // or empty result shows 0.
        new PickTaskCommonModel().getTaskCount(Common.getLoginInfo().getSelectStock().Id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<List<PickCountResEntity>>>(false,false,false,false) {

                    @Override
                    public void doOnNext(Result<List<PickCountResEntity>> result) {
                        int count = 0;

                        if (result.getResult() != null && result.getResult().size() != 0) {
                            for (PickCountResEntity entity : result.getResult()) {
                                count += entity.getCount();
                            }
                        }

                        view.showTaskCount(count);
                    }
                })
        ;
    }

    @Override
    public void refreshTaskList(final TaskTypeEnum tte) {
        // Only the list for the given type is cleared. The other tab keeps its rows and its place,
        // and its own page index.
        if (tte == TaskTypeEnum.CorporateTaskPick) this.corporatePageIndex = 0; else this.pageIndex = 0;

        if (tte == TaskTypeEnum.SingleTaskPick) this.singleTaskList.clear();
        if (tte == TaskTypeEnum.CorporateTaskPick) this.corporateTaskList.clear();

        // Page 0 with status 0. Because the page is 0, an empty answer makes the view show an
        // empty list for this tab instead of leaving old rows.
        getTaskList(0, 0, tte);
    }

    @Override
    public void loadMoreTaskList(final TaskTypeEnum tte) {
        // Asks for the page after the last one that returned data, so right after a refresh, with
        // the index at 0, the first load-more requests page 1.
        getTaskList(0, (tte == TaskTypeEnum.CorporateTaskPick ? this.corporatePageIndex : this.pageIndex) + 1, tte);
    }

    /**
     * Any type other than the two tabs sends isCorporate false, and its rows are never appended or
     * shown, although pageIndex is still moved.
     */
    private void getTaskList(final int status, final int curPageIndex, final TaskTypeEnum tte) {
        boolean isCorporate = false;

        if (tte == TaskTypeEnum.SingleTaskPick) {
            isCorporate = false;
        }

        if (tte == TaskTypeEnum.CorporateTaskPick) {
            isCorporate = true;
        }

        new PickTaskListModel().getTaskList(Common.getLoginInfo().getSelectStock().Id, curPageIndex, pageSize, status, isCorporate)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<List<StockoutItemEntity>>>(true, false, false, false) {

                    @Override
                    public void doOnNext(Result<List<StockoutItemEntity>> result) {

                        // On page 0 an empty answer clears the tab's view by passing null. On a
                        // later page the rows already shown stay as they are. In both cases
                        // load-more is switched off.
                        if (result.getResult() == null || result.getResult().isEmpty() || result.getResult().size() == 0) {
                            if (curPageIndex == 0) {
                                if (tte == TaskTypeEnum.SingleTaskPick) view.showSingleTaskList(null);

                                if (tte == TaskTypeEnum.CorporateTaskPick) view.showCorporateTaskList(null, false);
                            }

                            view.setSwipeLoadLoadingStatus(false, tte);
                            return;
                        }

                        // The index moves only here, after rows have arrived.
                        if (tte == TaskTypeEnum.CorporateTaskPick) corporatePageIndex = curPageIndex; else pageIndex = curPageIndex;

                        // With pageSize 20, a page of 20 rows keeps load-more on and a page of 7
                        // turns it off.
                        if (result.getResult().size() == pageSize) {
                            view.setSwipeLoadLoadingStatus(true, tte);
                        } else {
                            view.setSwipeLoadLoadingStatus(false, tte);
                        }

                        if (tte == TaskTypeEnum.SingleTaskPick) {
                            singleTaskList.addAll(result.getResult());
                            view.showSingleTaskList(singleTaskList);
                        }

                        if (tte == TaskTypeEnum.CorporateTaskPick) {
                            corporateTaskList.addAll(result.getResult());
                            view.showCorporateTaskList(corporateTaskList, false);
                        }
                    }

                    @Override
                    protected void doOnError(ApiException e) {
                        // Shows the error code and message and stops the loading state. The page
                        // index and the list are left as they were.
                        view.showAlertMessageDialog(e.getErrorCode() + "", e.getMsg());
                        view.setSwipeLoadLoadingStatus(false, tte);
                    }
                })
        ;
    }

    @Override
    public void getTaskDetails(String childid, String pickid, final String code, final boolean ismain) {
        model.getTaskDetails(childid, pickid, code,ismain,true,false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<List<PickDetailEntity>>>(true, true, false, false) {

                    @Override
                    public void doOnNext(Result<List<PickDetailEntity>> result) {
                        if (result.getResult() == null || result.getResult().isEmpty() || result.getResult().size() == 0) {
                            view.abondonWaveDialog("快速波次拣货", "任务不存在,内容:波次已废弃/订单已删除", "确定");
                            MyApplication.getInstance().playFailSound();
                            return;
                        }

                        if (result.getResult().size() == 1) {
                            final PickDetailEntity parResult = result.getResult().get(0);

                            // Flags such as Discarded and IsExecute are strings compared against
                            // "true".
                            if (parResult == null || parResult.Discarded.equals("true")) {
                                view.abondonWaveDialog("快速波次拣货", "任务不存在,内容:波次已废弃/订单已删除", "确定");
                                MyApplication.getInstance().playFailSound();
                                return;
                            }

                            if (!parResult.getKtypeid().equals(Common.getLoginInfo().getSelectStock().Id)) {
                                view.abondonWaveDialog("快速波次拣货", "当前扫描波次任务不是当前仓库:" + Common.getLoginInfo().getSelectStock().Name + "中任务", "确定");
                                MyApplication.getInstance().playFailSound();
                                return;
                            }


                            if (ismain && parResult.isCooperativePicking()) {
                                view.abondonWaveDialog("快速波次拣货", "当前扫描波次是协同拣货主波次,请扫描子波次进行拣货", "确定");
                                MyApplication.getInstance().playFailSound();
                                return;
                            }

                            if (parResult.getPickStatus() == 3) {
                                view.abondonWaveDialog("快速波次拣货", "任务已完成,内容:完成人" + parResult.getExecuteEtypeName(), "确定");
                                MyApplication.getInstance().playFailSound();
                                return;
                            }

                            // A wave already claimed by the logged-in user passes this check and
                            // can be opened again.
                            if (parResult.getIsExecute().equals("true") && !parResult.ExecuteEtypeId.equals(Common.getLoginInfo().getId())) {
                                view.abondonWaveDialog("快速波次拣货", "任务已领取,内容:领取人" + parResult.getExecuteEtypeName(), "确定");
                                MyApplication.getInstance().playFailSound();
                                return;
                            }

                            if (parResult.getPickStatus() == 4) {
                                view.abondonWaveDialog("快速波次拣货", "任务已被挂起，请前往拣货模块中操作", "确定");
                                MyApplication.getInstance().playFailSound();
                                return;
                            }

                            // Stored before the status branch. A status other than 1 or 2 reaches
                            // no branch below, so nothing opens, but mOrderDetail has still been
                            // replaced.
                            mOrderDetail = parResult;

                            //跳转
                            if (parResult.getPickStatus() == 1) {
                                //领用
                                distributionPick(parResult);
                            } else if (parResult.getPickStatus() == 2) {
                                view.setLoadingIndicator(false);
                                view.goToTaskProcessPage(parResult);
                            }
                        } else {
                            // Several waves matched: completed ones are dropped and the rest are
                            // listed for the user to choose from, with true passed as the second
                            // argument.
                            List<PickDetailEntity> itemList = checkPickStatus(result.getResult());

                            if (itemList.size() == 0) {
                                view.abondonWaveDialog("快速波次拣货", "该任务已完成", "确定");
                                MyApplication.getInstance().playFailSound();
                                return;
                            }

                            MyApplication.getInstance().playSuccessSound();

                            // Each PickDetailEntity is added to a List<StockoutItemEntity>, so it
                            // must be a subtype of StockoutItemEntity.
                            view.showCorporateTaskList(cast2StockItemList(itemList), true);
                        }
                    }

                    @Override
                    protected void doOnError(ApiException e) {
                        // One specific server message gets its own dialog and plays no sound. If
                        // the code is empty, or this call was already a main-wave lookup, the
                        // failure is shown. Otherwise the lookup is retried once with empty ids,
                        // the same code and ismain true. That retry cannot go further: if it
                        // fails, ismain is true and the check below stops it.
                        if (e.getMsg().equals("查询到多个子波次")) {
                            view.abondonWaveDialog(e.getErrorCode() + "", "查询到多个子波次,请扫描订单号或子波次进行拣货", "确定");
                            return;
                        }

                        if (code.equals("") || ismain) {
                            MyApplication.getInstance().playFailSound();
                            view.abondonWaveDialog("快速波次拣货", e.getMsg(), "确定");
                            return;
                        }

                        //主波次 订单号 子波次号
                        getTaskDetails("", "", code, true);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // Clears the scan input once the request completes, so the next scan
                        // starts from an empty field.
                        view.clearTextInput();
                    }
                });
    }

    /**
     * Keeps every wave except those with status 3, in their original order. For example, statuses
     * [1, 3, 2] give [1, 2].
     */
    private List<PickDetailEntity> checkPickStatus(List<PickDetailEntity> pickList) {
        List<PickDetailEntity> pickDetailList = new ArrayList<>();

        for (PickDetailEntity entity : pickList) {
            if (entity.getPickStatus() == 3) {
                continue;
            }
            pickDetailList.add(entity);
        }

        return pickDetailList;
    }

    /**
     * Copies references only. The entities themselves are shared with the list that was passed in.
     */
    private List<StockoutItemEntity> cast2StockItemList(List<PickDetailEntity> pickList) {
        List<StockoutItemEntity> itemList = new ArrayList<>();

        for (PickDetailEntity entity : pickList) {
            itemList.add(entity);
        }

        return itemList;
    }

    /**
     * Claims the wave for the current user. Only a result of "true" opens the process page. Any
     * other result shows the server message with the fail sound, and a transport error plays the
     * fail sound after the base handling.
     */
    private void distributionPick(final PickDetailEntity parResult) {
        model.distributionPick(parResult.getId(), parResult.getChildId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<String>>(false, false, false, false) {

                    @Override
                    public void doOnNext(Result<String> result) {
                        if (result.getResult().equals("true")) {
                            view.goToTaskProcessPage(parResult);
                        } else {
                            view.showAlertMessageDialog("领用失败", result.getMsg());
                            MyApplication.getInstance().playFailSound();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        MyApplication.getInstance().playFailSound();
                    }
                })
        ;
    }


    /**
     * Sends a fixed "2" along with the wave ids. "false" shows a toast, "true" opens the process
     * page, and any other value does nothing.
     */
    private void hangupWaveTask(final PickDetailEntity wave) {
        new PickTaskCommonModel().hangupWaveTask(wave.getId(), wave.getChildId(), "2")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<String>>(false, true,false,false) {

                    @Override
                    public void doOnNext(Result<String> result) {
                        if (result.getResult().equals("false")) {
                            ToastUtil.show("恢复挂起任务失败");
                            return;
                        }

                        if (result.getResult().equals("true")) {
                            view.goToTaskProcessPage(wave);
                        }
                    }
                })
        ;
    }

    @Override
    public void finishPickTask(PickDetailEntity pickDetail) {
        // Sorting comes before merging, and both change the passed entity in place, so the
        // caller's object ends up sorted and merged too. The route plan is then requested for its
        // child id.
        mOrderDetail = combineOrderSkuNum (orderPickDetail(pickDetail));
        getRoutedPlan(mOrderDetail.getChildId());
    }

    //拣货路线规划
    private void getRoutedPlan(String pickID) {
        // Builds the request from the current warehouse, a fixed source value and the child pick
        // id.
        PickDetailReqEntity mPickDetail = new PickDetailReqEntity();
        mPickDetail.setKtypeid(Common.getLoginInfo().getSelectStock().Id);
        mPickDetail.setSource("1010");
        mPickDetail.setSourceid(pickID);

        new PickTaskCommonModel().doRoutedPlan(mPickDetail)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<List<PickDetailReturnEntity>>>(true, true, false, false) {
                    @Override
                    public void doOnNext(Result<List<PickDetailReturnEntity>> result) {
                        // An empty route plan skips the shelf transfer and goes straight to
                        // submitting the picked quantities.
                        if (result.getResult() == null || result.getResult().size() == 0) {
                            updatePickingStatus();
                            return;
                        }

                        // The merged rows are kept in mRouteDoneList before the transfer starts,
                        // because a failed transfer reads them to name the SKUs involved.
                        mRouteDoneList = combineRoutePlanData(result.getResult());
                        List<ShelfSkuTransferRequestItemEntity> downShelfList = getDownShelfGoodNum(mRouteDoneList);
                        doDownShelf(downShelfList);
                    }

                    @Override
                    protected void doOnError(ApiException e) {
                        // The chain stops here, so nothing is moved off the shelf or submitted.
                        view.showRoutePlanFailDialog("波次详情", e.getMsg(), "退出");
                    }

                })
        ;
    }

    /**
     * For each order, builds zero-quantity copies of its SKU lines. It then adds into each copy
     * the quantity of every original line with the same skuid, batch number, produce date and
     * expiration date. For example, a copy whose key matches original lines of 2 and 3 ends at 5.
     * The order's lines are then replaced by these copies.
     */
    private PickDetailEntity combineOrderSkuNum(PickDetailEntity entity) {
        for (PickOrderEntity pickOrder : entity.Details) {
            List<SkuListEntity> mWaveDetails = new ArrayList<>();

            for (SkuListEntity skuList : pickOrder.getWaveDetails()) {
                if (!mWaveDetails.contains(skuList)) {
                    mWaveDetails.add(initSkuListEntity(skuList));
                }
            }

            for (SkuListEntity skuList : pickOrder.getWaveDetails()) {
                for (SkuListEntity item : mWaveDetails) {
                    // All four fields must be equal. A line that differs in any one of them adds
                    // nothing to this copy.
                    if (!skuList.getSkuid().equals(item.getSkuid()) || !skuList.getBatchno().equals(item.getBatchno())
                            || !skuList.getProducedate().equals(item.getProducedate()) || !skuList.getExpirationdate().equals(item.getExpirationdate())) {
                        continue;
                    }

                    item.setQty((long) (item.getQty() + skuList.getQty()));
                }
            }

            pickOrder.setWaveDetails(mWaveDetails);
        }

        return entity;
    }

    /**
     * The copy starts with qty and baseunitqty at 0. Its unit sku id and unit barcode are taken
     * from the base unit sku id and barcode, with rate 1, so later quantities are counted against
     * the base unit.
     */
    private SkuListEntity initSkuListEntity(SkuListEntity entity) {
        SkuListEntity item = new SkuListEntity();
        item.setUnitqty(entity.getUnitqty());
        item.setBarcode(entity.getBarcode());
        item.setBaseunitskuid(entity.getBaseunitskuid());
        item.setImageurl(entity.getImageurl());
        item.setPropname1(entity.getPropname1());
        item.setPropname2(entity.getPropname2());
        item.setPtypecode(entity.getPtypecode());
        item.setSkuid(entity.getSkuid());
        item.setPtypefullname(entity.getPtypefullname());
        item.setStandard(entity.getStandard());
        item.setPtypename(entity.getPtypename());
        item.setBaseunitname(entity.getBaseunitname());
        item.setUnitskuid(entity.getBaseunitskuid());
        item.setUrate(1);
        item.setUnitskubarcode(entity.getBarcode());
        item.setBaseunitname(entity.getBaseunitname());
        item.setUnitname(entity.getUnitname());
        item.setBatchno(entity.getBatchno());
        item.setProducedate(entity.getProducedate());
        item.setExpirationdate(entity.getExpirationdate());
        item.setIsfillbatchno(entity.getIsfillbatchno());
        item.setBaseunitqty(0);
        item.setProtectdays(entity.getProtectdays());
        item.setUnitinfos(entity.getUnitinfos());
        item.setQty(0);
        return item;
    }

    /**
     * Sorts the orders in ascending order by the integer value of the last three characters of the
     * picking index. For example, "W0012" gives 12 and comes before "W0105", which gives 105.
     * Every picking index must be at least three characters long and end in digits, or substring
     * or parseInt throws. Indexes that share their last three digits compare as equal.
     */
    private PickDetailEntity orderPickDetail(PickDetailEntity entity) {
        Collections.sort(entity.getDetails(), new Comparator<PickOrderEntity>() {
            @Override
            public int compare(PickOrderEntity o1, PickOrderEntity o2) {
                //按拣货序号后三位排序
                return Integer.parseInt(o1.getPickingIndex().substring(o1.getPickingIndex().length() - 3)) - Integer.parseInt(o2.getPickingIndex().substring(o2.getPickingIndex().length() - 3));
            }
        });

        return entity;
    }

    @Override
    public void cancelWave() {
        DistributionPickEntity distributionPickEntity = new DistributionPickEntity();
        distributionPickEntity.setId(mOrderDetail.getId());
        distributionPickEntity.setChildid(mOrderDetail.getChildId());

        // Cancels the ids held in mOrderDetail. The server result is not looked at on success.
        new PickTaskCommonModel().cancelWave(mOrderDetail.getId(), mOrderDetail.getChildId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<String>>(false, true, false, false) {

                    @Override
                    public void doOnNext(Result<String> result) {
                    }
                })
        ;
    }

    /**
     * Works like combineOrderSkuNum but for route rows. Rows are keyed by base unit sku, shelf,
     * batch number, produce date and expiration date, and both qty and unitqty are summed. For
     * example, two rows of one SKU and batch on shelf S1 with qty 4 and 6 become one row of 10,
     * while the same SKU on shelf S2 stays a separate row.
     */
    private List<PickDetailReturnEntity> combineRoutePlanData(List<PickDetailReturnEntity> dataList) {
        List<PickDetailReturnEntity> mPickDetails = new ArrayList<>();

        for (PickDetailReturnEntity itemOrgin : dataList) {
            if (!mPickDetails.contains(itemOrgin)) {
                mPickDetails.add(getConbimePickDetails(itemOrgin));
            }
        }

        for (PickDetailReturnEntity item : mPickDetails) {
            for (PickDetailReturnEntity itemCompare : dataList) {
                if (item.getBaseunitskuid().equals(itemCompare.getBaseunitskuid()) && item.getShelfid().equals(itemCompare.getShelfid())
                        && item.getBatchno().equals(itemCompare.getBatchno())
                        && item.getProducedate().equals(itemCompare.getProducedate()) && item.getExpirationdate().equals(itemCompare.getExpirationdate())) {
                    item.setQty(item.getQty() + itemCompare.getQty());
                    item.setUnitqty(item.getUnitqty() + itemCompare.getUnitqty());
                }
            }
        }

        return mPickDetails;
    }

    /**
     * The copy starts with qty and unitqty at 0 and rate 1. Unlike the SKU-line copy, it keeps the
     * row's own unit sku id, which the failure naming matches against.
     */
    private PickDetailReturnEntity getConbimePickDetails(PickDetailReturnEntity entity) {
        PickDetailReturnEntity pickDetail = new PickDetailReturnEntity();
        pickDetail.setPropname2(entity.getPropname2());
        pickDetail.setPropname1(entity.getPropname1());
        pickDetail.setPtypename(entity.getPtypename());
        pickDetail.setImageurl(entity.getImageurl());
        pickDetail.setPtypecode(entity.getPtypecode());
        pickDetail.setPtypefullname(entity.getPtypefullname());
        pickDetail.setShelfstockassqty(entity.getShelfstockassqty());
        pickDetail.setShelfstockqty(entity.getShelfstockqty());
        pickDetail.setSkuid(entity.getSkuid());
        pickDetail.setStandard(entity.getStandard());
        pickDetail.setUnitskuid(entity.getUnitskuid());
        pickDetail.setUrate(1);
        pickDetail.setShelfarea(entity.getShelfarea());
        pickDetail.setShelfid(entity.getShelfid());
        pickDetail.setShelffullname(entity.getShelffullname());
        pickDetail.setBaseunitskuid(entity.getBaseunitskuid());
        pickDetail.setQty(0);
        pickDetail.setUnitqty(0);
        pickDetail.setBarcode(entity.getBarcode());
        pickDetail.setUnitskubarcode(entity.getUnitskubarcode());
        pickDetail.setBaseunitname(entity.getBaseunitname());
        pickDetail.setOrderNumber(entity.getOrderNumber());
        pickDetail.setBatchno(entity.getBatchno());
        pickDetail.setProducedate(entity.getProducedate());
        pickDetail.setExpirationdate(entity.getExpirationdate());
        pickDetail.setUnitinfos(entity.getUnitinfos());
        pickDetail.setProtectdays(entity.getProtectdays());
        return pickDetail;
    }

    //组装下架商品明细
    private List<ShelfSkuTransferRequestItemEntity> getDownShelfGoodNum(List<PickDetailReturnEntity> mList) {
        List<ShelfSkuTransferRequestItemEntity> downShelfList = new ArrayList<>();

        for (PickDetailReturnEntity item : mList) {
            ShelfSkuTransferRequestItemEntity entity = new ShelfSkuTransferRequestItemEntity();
            entity.setOnshelfid(new ShelfQueryModel().GetTempWokingAreaID(Common.getLoginInfo().getSelectStock().Id, TempWorkingAreaEnum.StockOut));
            entity.setDownshelfid(item.getShelfid());
            entity.setSkuid(item.getSkuid());
            entity.setUnitskuid(item.getBaseunitskuid());
            entity.setAssqty(item.getQty());
            entity.setBatchno(item.getBatchno());
            entity.setProducedate(item.getProducedate());
            entity.setExpirationdate(item.getExpirationdate());
            downShelfList.add(entity);
        }

        return downShelfList;
    }

    //下架
    private void doDownShelf(List<ShelfSkuTransferRequestItemEntity> downShelfList) {
        // Posts a put-down transfer for the wave's child id and pick number. No schedulers are set
        // on this call here, unlike the other requests.
        ShelfPtypeTransferModel.ShelfPTypeTransfer(
                Common.getLoginInfo().getSelectStock().Id,
                BillSourceTypeEnum.StockOut_Wave,
                ShelfSkuTransferOperateTypeEnum.PutDown,
                mOrderDetail.getChildId(),
                mOrderDetail.getPickNumber(),
                downShelfList
        ).subscribe(new BaseObserver<Result<String>>(true,true,false,false) {

            @Override
            public void doOnNext(Result<String> result) {
                // Submitting the picked quantities only starts after the transfer has answered.
                updatePickingStatus();
            }

            @Override
            protected void doOnError(ApiException e) {
                // Error code -72 is handled the same as success and the submission goes ahead.
                // Code -60 lists the SKUs that failed. Any other code shows the message, and
                // nothing is submitted.
                if (e.getErrorCode() == -72) {
                    updatePickingStatus();
                    return;
                }

                if (e.getErrorCode() == -60) {
                    view.showErrorMsgDialog(getDownShelfFailSkuListTips(e.getData()));
                    return;
                }

                view.showErrorMsgDialog(e.getMsg());
            }
        })
        ;
    }

    /**
     * The error data is parsed as a result whose Result field holds an array of failed SKUs. If
     * that array is empty, only the message is returned. Otherwise each failure takes the full
     * product name of a route row with the same unit sku id, and the last match wins. A failure
     * with no match keeps its own name. Each one then adds a line with its name, stock quantity
     * and reserved quantity.
     */
    private String getDownShelfFailSkuListTips(String errorData) {
        ResultEntity res = JSON.parseObject(errorData, ResultEntity.class);

        List<DownShelfFailEntity> downShelfFailList = JSON.parseArray(res.Result, DownShelfFailEntity.class);

        if (downShelfFailList == null || downShelfFailList.size() == 0) {
            return res.Msg;
        }

        for (DownShelfFailEntity fail : downShelfFailList) {
            for (PickDetailReturnEntity pick : mRouteDoneList) {
                if (fail.getUnitskuid().equals(pick.getUnitskuid())) {
                    fail.setPtypename(pick.getPtypefullname());
                }
            }
        }

        String errorMsg = res.Msg + "\n下架失败商品明细:\n";

        for (DownShelfFailEntity fail : downShelfFailList) {
            errorMsg += "商品名称:" + fail.getPtypename() + " " + "库存数量:" + fail.getUnitqty() + " " + "占用数量:" + fail.getReserveunitqty() + "\n";
        }

        return errorMsg;
    }

    /**
     * Submits the quantities built from mOrderDetail. "false" shows the failure text. Any other
     * result shows the completion text through the same dialog and asks the view to refresh its
     * list.
     */
    private void updatePickingStatus() {
        new PickTaskCommonModel().updatePickingStatus(initUpdata())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<String>>(false, true, false) {
                    @Override
                    public void doOnNext(Result<String> result) {
                        if (result.getResult().equals("false")) {
                            view.showErrorMsgDialog("拣货提交失败");
                            return;
                        }

                        view.showErrorMsgDialog("拣货完成");
                        view.refreshList();
                    }
                });
    }

    /**
     * Makes one detail for each SKU line with a non-zero quantity in each order, carrying that
     * order's vchcode and picking index. Each detail holds exactly one batch entry with the same
     * quantity. For example, an order whose merged lines hold 5 and 0 sends a single detail of 5.
     */
    private UpdateWaveEntity initUpdata() {
        UpdateWaveEntity waveEntity = new UpdateWaveEntity();

        waveEntity.setPickid(mOrderDetail.getId());
        waveEntity.setChildpickid(mOrderDetail.getChildId());

        List<PickOrderDetailEntity> detailsList = new ArrayList<>();

        for (PickOrderEntity order : mOrderDetail.getDetails()) {
            for (SkuListEntity skuList : order.getWaveDetails()) {
                if (skuList.getQty() == 0) {
                    continue;
                }

                PickOrderDetailEntity mPickDetail = new PickOrderDetailEntity();
                mPickDetail.setVchcode(order.getVchcode());
                mPickDetail.setQty(skuList.getQty());
                mPickDetail.setSkuid(skuList.getSkuid());
                mPickDetail.setPickingIndex(order.getPickingIndex());

                List<CellBatchListEntity> batchNoList = new ArrayList<>();

                CellBatchListEntity item = new CellBatchListEntity();
                item.setQty(skuList.getQty());
                item.setBatchno(skuList.getBatchno());
                item.setProducedate(skuList.getProducedate());
                item.setExpirationdate(skuList.getExpirationdate());
                batchNoList.add(item);
                mPickDetail.setBatchNos(batchNoList);
                detailsList.add(mPickDetail);
            }
        }

        waveEntity.setDetails(detailsList);
        return waveEntity;
    }
}
