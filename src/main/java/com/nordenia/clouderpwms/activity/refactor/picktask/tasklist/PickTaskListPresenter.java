/*
 * Drives the pick task list screen. It loads paged single and cooperative pick tasks from the
 * model on an IO thread and delivers them to the view on the main thread. Hung-up pick records
 * from local storage are merged into those lists. A refresh rebuilds the hang-up rows from storage
 * before fetching page 0, so those rows lead the list, and load-more asks for the page after the
 * last one that returned data. A scanned wave or document code is resolved through a chain of
 * checks into claiming, resuming or opening a task, and stored hang-up records are re-checked
 * against the server before resuming.
 */
package com.nordenia.clouderpwms.activity.refactor.picktask.tasklist;

import com.alibaba.fastjson.JSON;
import com.nordenia.clouderpwms.MyApplication;
import com.nordenia.clouderpwms.activity.refactor.BasePresenter;
import com.nordenia.clouderpwms.activity.refactor.picktask.PickTaskCommonModel;
import com.nordenia.clouderpwms.db.model.ComHangeRecordEntity;
import com.nordenia.clouderpwms.entity.RequestEntity.stockout.StockoutItemEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.PickHangeRecordEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.picktask.PickCountResEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.stockout.PickDetailEntity;
import com.nordenia.clouderpwms.model.retrofit.ApiException;
import com.nordenia.clouderpwms.model.retrofit.BaseObserver;
import com.nordenia.clouderpwms.model.retrofit.Result;
import com.nordenia.clouderpwms.utils.common.Common;
import com.nordenia.clouderpwms.utils.common.DataTransferHolder;
import com.nordenia.clouderpwms.utils.common.LogUtil;
import com.nordenia.clouderpwms.utils.common.ToastUtil;
import com.nordenia.clouderpwms.utils.storage.ComHangDataSaveHelper;
import com.nordenia.clouderpwms.utils.storage.HangeTypeEnum;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Both tabs keep parallel state: one list, page index and hang-up row list per TaskTypeEnum,
 * chosen by comparing against SingleTaskPick.
 */
public class PickTaskListPresenter extends BasePresenter implements IPickTaskListContract.Presenter {

    private final IPickTaskListContract.View view;
    private final IPickTaskListContract.Model model;
    /**
     * Last single-task page that returned data; reset to 0 on refresh and updated only by a
     * non-empty response.
     */
    private int pageIndex = 0;
    private int corporatePageIndex = 0;
    /**
     * Page length sent to the server; a response of exactly this size means more pages may follow.
     */
    private int pageSize = 20;

    /**
     * Rows shown in each tab, grown by appending each page and cleared only by a refresh of that
     * same tab.
     */
    private List<StockoutItemEntity> singleTaskList = new ArrayList<>();
    private List<StockoutItemEntity> corporateTaskList = new ArrayList<>();
    /**
     * Every stored hang-up record, reloaded from ComHangDataSaveHelper on each refresh.
     */
    private List<ComHangeRecordEntity> allHangeRecordList = new ArrayList<>();

    private List<ComHangeRecordEntity> singleHangList = new ArrayList<>();

    private List<ComHangeRecordEntity> corparoteHangList = new ArrayList<>();

    /**
     * List rows built from stored hang-up records with pickStatus forced to 4, prepended to page 0
     * of the matching tab.
     */
    private List<StockoutItemEntity> hangeSingleRecordTagList = new ArrayList<>();
    private List<StockoutItemEntity> hangeCorporateRecordTagList = new ArrayList<>();

    public PickTaskListPresenter(IPickTaskListContract.View view) {
        this.view = view;
        this.model = new PickTaskListModel();
    }

    @Override
    public Object getAttachView() {
        return view;
    }

    @Override
    public void getTaskCount() {

        PickTaskCommonModel commonModel = new PickTaskCommonModel();
        // Sums the count of every entry for the selected warehouse; null or empty shows 0, e.g.
        // counts 3 and 5 show 8.
        commonModel.getTaskCount(Common.getLoginInfo().getSelectStock().Id)
                .subscribeOn(Schedulers.io())//定义所在线程，ui线程不能做耗时操作
                .observeOn(AndroidSchedulers.mainThread())//调用所在线程
                .subscribe(new BaseObserver<Result<List<PickCountResEntity>>>(false, false, false, false) {
                    @Override
                    public void doOnNext(Result<List<PickCountResEntity>> result) {
                        int taskCount = 0;
                        if (result.getResult() != null && result.getResult().size() != 0) {
                            for (PickCountResEntity entity : result.getResult()) {
                                taskCount += entity.getCount();
                            }
                        }
                        view.showTaskCount(taskCount);
                    }
                });
    }

    @Override
    public void refreshTaskList(TaskTypeEnum tte) {
        // Only the requested tab's page index and list are reset; the other tab keeps its data.
        if (tte == TaskTypeEnum.SingleTaskPick) pageIndex = 0; else corporatePageIndex = 0;
        if (tte == TaskTypeEnum.SingleTaskPick) {
            singleTaskList.clear();
        }
        if (tte == TaskTypeEnum.CorporateTaskPick) {
            corporateTaskList.clear();
        }
        // Hang data must be rebuilt before the fetch so its doOnNext prepends current rows; both
        // types' hang-up lists are rebuilt whatever tte is.
        getSinglePickHangData();
        getTaskList(0, 0, tte);
    }


    /**
     * Handles cooperative records too: each record's draft JSON is parsed with fastjson into
     * PickHangeRecordEntity, turned into a list row keyed by wave id, and split on the order
     * detail's IsCooperativePicking flag.
     */
    private void getSinglePickHangData() {

        allHangeRecordList = ComHangDataSaveHelper.getHangeDataList();

        LogUtil.d("单任务下挂起的数量:" + allHangeRecordList.size(), "PickTaskListPresenter:getHangeData: " + allHangeRecordList);
        // All derived lists are cleared first so repeated refreshes do not duplicate rows.
        singleHangList.clear();
        corparoteHangList.clear();
        hangeSingleRecordTagList.clear();
        hangeCorporateRecordTagList.clear();

        if (allHangeRecordList != null && allHangeRecordList.size() > 0) {
            for (int i = 0; i < allHangeRecordList.size(); i++) {
                ComHangeRecordEntity hangeRecordEntity = allHangeRecordList.get(i);
                PickHangeRecordEntity pickHangeRecordEntity = JSON.parseObject(hangeRecordEntity.getDraft(), PickHangeRecordEntity.class);
                LogUtil.d("单任务的id:" + hangeRecordEntity.getId(), "波次好: " + pickHangeRecordEntity.getWaveid());

                StockoutItemEntity entity = new StockoutItemEntity();
                entity.setId(pickHangeRecordEntity.getWaveid());
                entity.setPickNumber(pickHangeRecordEntity.getOriderdetail().getPickNumber());
                entity.setItemcount(pickHangeRecordEntity.getOriderdetail().getItemcount());
                entity.setPickType(pickHangeRecordEntity.getOriderdetail().getPickType());
                entity.setCreatetime(pickHangeRecordEntity.getOriderdetail().getCreatetime());
                entity.setPickareaname(pickHangeRecordEntity.getOriderdetail().getPickareaname());
                entity.setConfigName(pickHangeRecordEntity.getConfigName());
                // Status 4 is the value getTaskDetails resumes through hangupWaveTask.
                entity.setPickStatus(4);
                if (pickHangeRecordEntity.getOriderdetail().IsCooperativePicking) {
                    hangeCorporateRecordTagList.add(entity);
                    corparoteHangList.add(hangeRecordEntity);
                } else {
                    hangeSingleRecordTagList.add(entity);
                    singleHangList.add(hangeRecordEntity);
                }
            }
        }

        if (view != null) {
            view.showHangeListFromDb(singleHangList, corparoteHangList);
        }

    }

    @Override
    public void loadMoreTaskList(TaskTypeEnum tte) {
        // Asks for one past the last page that returned data, e.g. pageIndex 1 requests page 2; an
        // empty page leaves the index unchanged, so the same page is requested next time.
        getTaskList(0, (tte == TaskTypeEnum.SingleTaskPick ? pageIndex : corporatePageIndex) + 1, tte);
    }

    private void getTaskList(int status, int curPageIndex, TaskTypeEnum type) {
        // Any type other than SingleTaskPick requests cooperative tasks.
        boolean isCor = type != TaskTypeEnum.SingleTaskPick;//0单任务，1协同拣货

        model.getTaskList(Common.getLoginInfo().getSelectStock().Id, curPageIndex, pageSize, status, isCor)
                .subscribeOn(Schedulers.io())//定义所在线程，ui线程不能做耗时操作
                .observeOn(AndroidSchedulers.mainThread())//调用所在线程
                .subscribe(new BaseObserver<Result<List<StockoutItemEntity>>>(true, false, false, false) {
                    @Override
                    public void doOnNext(Result<List<StockoutItemEntity>> result) {

                        // Hang-up rows are added only on page 0, so they sit at the top after a
                        // refresh and load-more never repeats them.
                        if (hangeSingleRecordTagList.size() > 0 && curPageIndex == 0 && type == TaskTypeEnum.SingleTaskPick) {
                            singleTaskList.addAll(hangeSingleRecordTagList);
                        }

                        if (hangeCorporateRecordTagList.size() > 0 && curPageIndex == 0 && type == TaskTypeEnum.CorporateTaskPick) {
                            corporateTaskList.addAll(hangeCorporateRecordTagList);
                        }

                        // Empty page: on page 0 the view first gets null, then the accumulated
                        // list, which may hold only hang-up rows; load-more is switched off.
                        if (result.getResult() == null || result.getResult().size() == 0) {
                            if (curPageIndex == 0) {
                                if (type == TaskTypeEnum.SingleTaskPick) {
                                    view.showSingleTaskList(null);
                                }
                                if (type == TaskTypeEnum.CorporateTaskPick) {
                                    view.showCorporateTaskList(null, false);
                                }
                            }
                            view.setSwipeLoadLoadingStatus(false, type);
                            if (type == TaskTypeEnum.SingleTaskPick) {
                                view.showSingleTaskList(singleTaskList);
                            }
                            if (type == TaskTypeEnum.CorporateTaskPick) {
                                view.showCorporateTaskList(corporateTaskList, false);
                            }
                            return;
                        }


                        // Page index is saved only here, after data arrived.
                        if (type == TaskTypeEnum.SingleTaskPick) pageIndex = curPageIndex; else corporatePageIndex = curPageIndex;//保存当前页号
                        // E.g. 20 rows with pageSize 20 keeps load-more on, while 13 rows turns it
                        // off.
                        if (result.getResult().size() == pageSize)
                            view.setSwipeLoadLoadingStatus(true, type);
                        else
                            view.setSwipeLoadLoadingStatus(false, type);

                        if (type == TaskTypeEnum.SingleTaskPick) {
                            singleTaskList.addAll(result.getResult());
                            view.showSingleTaskList(singleTaskList);
                        }
                        if (type == TaskTypeEnum.CorporateTaskPick) {
                            corporateTaskList.addAll(result.getResult());
                            view.showCorporateTaskList(corporateTaskList, false);
                        }

                    }

                    // On error the accumulated list is left untouched and loading stops.
                    @Override
                    protected void doOnError(ApiException e) {
                        view.showAlertMessageDialog(e.getErrorCode() + "", e.getMsg());
                        view.setSwipeLoadLoadingStatus(false, type);
                    }
                });
    }

    /**
     * One result runs through ordered checks, each failure showing a dialog with the fail sound
     * and stopping; several results become a cooperative list.
     */
    @Override
    public void getTaskDetails(String waveId, String childId, String code, boolean ismain) {
        model.getTaskDetails(waveId, childId, code, ismain, true, false)
                .subscribeOn(Schedulers.io())//定义所在线程，ui线程不能做耗时操作
                .observeOn(AndroidSchedulers.mainThread())//调用所在线程
                .subscribe(new BaseObserver<Result<List<PickDetailEntity>>>(true, true, false, false) {
                    @Override
                    public void doOnNext(Result<List<PickDetailEntity>> result) {
                        view.clearTextInput();
                        List<PickDetailEntity> list = result.getResult();
                        if (list == null || list.size() == 0) {

                            view.abondonWaveDialog("波次拣货", "任务不存在,内容:波次已废弃/订单已删除", "确定");
                            MyApplication.getInstance().playFailSound();
                            return;
                        }

                        if (list.size() == 1) {//根据波次id进行查询或者单据号查询
                            PickDetailEntity parResult = list.get(0);
                            if (parResult == null || parResult.Discarded.equals("true")) {
                                view.abondonWaveDialog("波次拣货", "任务不存在,内容:波次已废弃/订单已删除", "确定");
                                MyApplication.getInstance().playFailSound();
                                return;
                            }
                            // The task must belong to the currently selected warehouse.
                            if (!parResult.getKtypeid().equals(Common.getLoginInfo().getSelectStock().Id)) {
                                view.abondonWaveDialog("波次拣货", "当前扫描波次任务不是当前仓库:" + Common.getLoginInfo().getSelectStock().Name + "中任务", "确定");
                                MyApplication.getInstance().playFailSound();
                                return;
                            }
                            // With ismain, a cooperative main wave is rejected and a child wave
                            // must be scanned.
                            if (ismain && parResult.isCooperativePicking()) { //主任务
                                view.abondonWaveDialog("波次拣货", "当前扫描波次是协同拣货主波次,请扫描子波次进行拣货", "确定");
                                MyApplication.getInstance().playFailSound();

                            } else {

                                if (parResult.getPickStatus() == 3) {//已完成任务
                                    view.abondonWaveDialog("波次拣货", "任务已完成,内容:完成人" + parResult.getExecuteEtypeName(), "确定");
                                    MyApplication.getInstance().playFailSound();
                                    return;
                                }


                                // A task claimed by another user blocks; unclaimed or claimed by
                                // the current login passes.
                                if (parResult.getIsExecute().equals("true")) {
                                    if (!parResult.ExecuteEtypeId.equals(Common.getLoginInfo().getId())) {//任务不是自己领取的
                                        view.abondonWaveDialog("波次拣货", "任务已领取,内容:领取人" + parResult.getExecuteEtypeName(), "确定");
                                        MyApplication.getInstance().playFailSound();
                                        return;
                                    }
                                }
                                if (parResult == null || parResult.getDetails() == null) {
                                    view.abondonWaveDialog("波次拣货", "当前波次订单商品明细为空", "确定");
                                    MyApplication.getInstance().playFailSound();
                                    return;
                                }

                                // Status 1 claims first via distributionPick; 4 sends the resume
                                // request, deletes local hang data for the wave and opens the page
                                // without waiting for the reply; 2 opens directly; any other
                                // status does nothing after clearing input.
                                if (parResult.getPickStatus() == 1) {
                                    distributionPick(parResult);
                                } else if (parResult.getPickStatus() == 4) {
                                    hangupWaveTask(parResult.getId(), parResult.getChildId(), null);
                                    view.deleteHangDataBySearchWaveId(parResult.getId());
                                    view.setLoadingIndicator(false);
                                    view.goToTaskProcessPage(parResult);
                                } else if (parResult.getPickStatus() == 2) {
                                    view.setLoadingIndicator(false);

                                    view.goToTaskProcessPage(parResult);
                                }

                            }

                        } else {//多个任务
                            // Completed tasks (status 3) are dropped; the rest are shown as a
                            // cooperative list with the flag true.
                            List<PickDetailEntity> filterList = checkPickStatus(list);
                            if (filterList.size() == 0) {
                                view.abondonWaveDialog("波次拣货", "该任务已完成", "确定");
                                MyApplication.getInstance().playFailSound();
                                return;
                            }

                            MyApplication.getInstance().playSuccessSound();
                            view.showCorporateTaskList(cast2StockItemList(filterList), true);
                        }
                    }

                    @Override
                    protected void doOnError(ApiException e) {
                        view.clearTextInput();
                        // Matches the server's exact message text for multiple child waves.
                        if (e.getMsg().equals("查询到多个子波次")) {
                            MyApplication.getInstance().playFailSound();
                            view.abondonWaveDialog(e.getErrorCode() + "", "查询到多个子波次,请扫描订单号或子波次号", "确定");
                            return;
                        }

                        // A failed lookup with a non-empty code and ismain false is retried once
                        // as a main-wave lookup with empty ids; the retry has ismain true, so it
                        // cannot retry again.
                        if (!code.equals("") && !ismain) {
                            getTaskDetails("", "", code, true);
                            return;
                        }


                        MyApplication.getInstance().playFailSound();
                        view.abondonWaveDialog("", e.getMsg(), "确定");
                    }

                });

    }

    /**
     * Keeps order and removes only status 3 entries.
     */
    private List<PickDetailEntity> checkPickStatus(List<PickDetailEntity> list) {

        List<PickDetailEntity> newList = new ArrayList<>();

        for (PickDetailEntity detailEntity : list) {
            if (detailEntity.getPickStatus() == 3) continue;
            newList.add(detailEntity);
        }

        return newList;
    }

    /**
     * Each PickDetailEntity is itself a StockoutItemEntity, so the same objects are copied into a
     * list of the wider type with no conversion.
     */
    private List<StockoutItemEntity> cast2StockItemList(List<PickDetailEntity> filterList) {

        List<StockoutItemEntity> newList = new ArrayList<>();

        for (StockoutItemEntity detailEntity : filterList) {
            newList.add(detailEntity);
        }

        return newList;
    }

    /**
     * Claims the wave; only the string result "true" opens the process page, otherwise the server
     * message is shown.
     */
    private void distributionPick(PickDetailEntity parResult) {

        model.distributionPick(parResult.getId(), parResult.getChildId())
                .subscribeOn(Schedulers.io())//定义所在线程，ui线程不能做耗时操作
                .observeOn(AndroidSchedulers.mainThread())//调用所在线程
                .subscribe(new BaseObserver<Result<String>>(false, true, false, false) {
                    @Override
                    public void doOnNext(Result<String> result) {
                        String isSucess = result.getResult();
                        if (isSucess.equals("true")) {
                            MyApplication.getInstance().playSuccessSound();
                            view.goToTaskProcessPage(parResult);
                        } else {
                            view.showAlertMessageDialog("领用失败", result.getMsg());
                            MyApplication.getInstance().playFailSound();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Calling super keeps BaseObserver's own error handling before the fail
                        // sound.
                        super.onError(e);
                        MyApplication.getInstance().playFailSound();
                    }
                });

    }

    /**
     * Removes a stored hang-up record whose draft is null or empty; a typeid equal to MULTPICK's
     * index clears MULTPICK, any other clears SINGPICK.
     */
    @Override
    public void checkHasPickHang() {
        ComHangeRecordEntity hangRecord = getPickHangExsit();
        if (hangRecord != null && (hangRecord.getDraft() == null || hangRecord.getDraft().equals(""))) {
            HangeTypeEnum typeEnume = (hangRecord.getTypeid().equals(String.valueOf(HangeTypeEnum.MULTPICK.getIndex())) ? HangeTypeEnum.MULTPICK : HangeTypeEnum.SINGPICK);
            ComHangDataSaveHelper.clearHangData(typeEnume);
        }
    }

    private ComHangeRecordEntity getPickHangExsit() {
        // A SINGPICK record takes precedence; MULTPICK is read only when none exists.
        ComHangeRecordEntity hangRecord = ComHangDataSaveHelper.getHangeData(HangeTypeEnum.SINGPICK);
        if (hangRecord != null)
            return hangRecord;
        hangRecord = ComHangDataSaveHelper.getHangeData(HangeTypeEnum.MULTPICK);
        if (hangRecord != null)
            return hangRecord;

        return null;
    }

    /**
     * Re-queries the server with the stored record's wave and child ids before resuming; every
     * path that cannot resume clears the stored record for its type id.
     */
    @Override
    public void checkPickWaveTaskStatus(ComHangeRecordEntity currentRecord) {
        PickHangeRecordEntity hang = JSON.parseObject(currentRecord.getDraft(), PickHangeRecordEntity.class);

        model.getTaskDetails(hang.getWaveid(), hang.getChildid(), "", false, true, false)
                .subscribeOn(Schedulers.io())//定义所在线程，ui线程不能做耗时操作
                .observeOn(AndroidSchedulers.mainThread())//调用所在线程
                .subscribe(new BaseObserver<Result<List<PickDetailEntity>>>(true, true, false, false) {
                    @Override
                    public void doOnNext(Result<List<PickDetailEntity>> result) {
                        if (result.getResult() == null || result.getResult().size() == 0) {
                            ComHangDataSaveHelper.clearHangData(HangeTypeEnum.ConvertToEnum(Integer.parseInt(currentRecord.getTypeid())));
                            view.showTaskStatusDialog("任务不存在,内容:波次已废弃/订单已删除");
                            return;
                        }
                        PickDetailEntity entity = result.getResult().get(0);
                        // Only a non-discarded task in status 4 or 2 can resume: 4 first resumes
                        // on the server and navigates in hangupWaveTask's callback, 2 navigates
                        // now, handing the record over through DataTransferHolder under
                        // "hangedata".
                        if (entity.Discarded.equals("false") && (entity.getPickStatus() == 4 || entity.getPickStatus() == 2)) {
                            if (entity.getPickStatus() == 4) {
                                hangupWaveTask(hang.getWaveid(), hang.getChildid(), currentRecord);
                                return;
                            }
                            int hangeTypeId = Integer.parseInt(currentRecord.getTypeid());
                            DataTransferHolder.getInstance().setData("hangedata", currentRecord);
                            view.turnToPickDetailPage(hangeTypeId);
                        } else { //任务已废弃或已不在挂起/处理中状态
                            ComHangDataSaveHelper.clearHangData(HangeTypeEnum.ConvertToEnum(Integer.parseInt(currentRecord.getTypeid())));
                            view.showTaskStatusDialog("挂起任务状态已经完成拣货,请在erp上查看状态");
                        }
                    }

                    @Override
                    protected void doOnError(ApiException e) {
                        ComHangDataSaveHelper.clearHangData(HangeTypeEnum.ConvertToEnum(Integer.parseInt(currentRecord.getTypeid())));
                        view.showTaskStatusDialog(e.getMsg());

                    }
                });


    }

    /**
     * Sends "2" with the ids; "false" shows a toast, while "true" navigates only when a record is
     * given, since getTaskDetails passes null and has already opened the page.
     */
    private void hangupWaveTask(String waveId, String childId, ComHangeRecordEntity currentRecord) {
        PickTaskCommonModel commonModel = new PickTaskCommonModel();
        commonModel.hangupWaveTask(waveId, childId, "2")
                .subscribeOn(Schedulers.io())//定义所在线程，ui线程不能做耗时操作
                .observeOn(AndroidSchedulers.mainThread())//调用所在线程
                .subscribe(new BaseObserver<Result<String>>(false, true, false, false) {
                    @Override
                    public void doOnNext(Result<String> result) {

                        if (result.getResult().equals("false")) {
                            ToastUtil.show("恢复挂起任务失败");
                            return;
                        }

                        if (result.getResult().equals("true") && currentRecord != null) {
                            int hangeTypeId = Integer.parseInt(currentRecord.getTypeid());
                            DataTransferHolder.getInstance().setData("hangedata", currentRecord);
                            view.turnToPickDetailPage(hangeTypeId);
                        }
                    }
                });
    }

}
