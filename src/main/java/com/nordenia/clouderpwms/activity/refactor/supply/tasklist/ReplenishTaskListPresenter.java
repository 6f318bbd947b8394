/*
 * Drives a replenishment task list screen: it loads tasks page by page into one shared list and,
 * when a task is chosen, routes it by status into claiming, picking or shelving. Choosing a task
 * goes through checkTaskStatus, which either claims it and then queries its detail, or queries the
 * detail directly. handleTaskDetail then checks the server-side status and owner again, and hands
 * off to route planning for picking or to a shelf-detail lookup for shelving. Every model call
 * runs on the io scheduler and delivers on the Android main thread. replenishType is set along the
 * way and passed to the view when the detail screen opens.
 */
package com.nordenia.clouderpwms.activity.refactor.supply.tasklist;

import com.nordenia.clouderpwms.activity.refactor.BasePresenter;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.routeplan.RoutePlanModel;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.routeplan.bean.PlanKindEnums;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.routeplan.bean.RoutePlanResultEntity;
import com.nordenia.clouderpwms.activity.refactor.wedgit.ptypebatchlist.bean.PTypeBatchEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.goodshelve.GoodsBaseInfo;
import com.nordenia.clouderpwms.entity.ReturnEntity.replenish.ReplenishTask;
import com.nordenia.clouderpwms.entity.ReturnEntity.replenish.ReplenishTaskDetail;
import com.nordenia.clouderpwms.entity.base.BaseSkuDetailEntity;
import com.nordenia.clouderpwms.model.retrofit.ApiException;
import com.nordenia.clouderpwms.model.retrofit.BaseObserver;
import com.nordenia.clouderpwms.model.retrofit.Result;
import com.nordenia.clouderpwms.utils.common.Common;
import com.nordenia.clouderpwms.utils.common.ListUtils;
import com.nordenia.clouderpwms.utils.common.StringUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ReplenishTaskListPresenter extends BasePresenter implements IReplenishTaskListContract.Presenter {

    //view
    IReplenishTaskListContract.View mView;

    //model
    IReplenishTaskListContract.Model mModel;

    //上拉
    int pageIndex = 0;
    //每页数
    int pageSize = 20;

    //补货类型（领取/拣货/上架）
    private String replenishType;

    //补货任务集合
    private List<ReplenishTask.DatasBean> taskList;

    /**
     * The task list starts empty, so the bounds check in checkTaskStatus rejects every position
     * until the first page arrives.
     */
    public ReplenishTaskListPresenter(IReplenishTaskListContract.View view) {
        mView = view;
        mModel = new ReplenishTaskListModel();
        taskList = new ArrayList<>();
    }

    @Override
    public Object getAttachView() {
        return mView;
    }

    /**
     * 查询任务详情，并获取任务状态
     *
     * @param taskNum 任务号
     */
    @Override
    public void queryTaskDetail(final String taskNum) {
        // A null result is dropped with no message; only a non-null detail reaches
        // handleTaskDetail, which decides what to show.
        mModel.queryTaskDetail(taskNum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<ReplenishTaskDetail>>(false, true, false,false) {
                    @Override
                    public void doOnNext(Result<ReplenishTaskDetail> taskDetailResult) {
                        if (taskDetailResult.getResult() == null) return;
                        //处理任务详情
                        handleTaskDetail(taskDetailResult.getResult(), taskNum);
                    }
                });
    }

    /**
     * 判断任务状态并做不同处理
     *
     * @param position 任务位置
     */
    @Override
    public void checkTaskStatus(int position) {

        // Positions at or past the end of the loaded list are ignored, for example a tap on an
        // item that a refresh has just removed.
        if (position >= taskList.size()) return;

        ReplenishTask.DatasBean task = taskList.get(position);

        // Status 0 means unclaimed, 1 claimed and ready to pick, 2 ready to shelve; any other
        // status does nothing here, while handleTaskDetail reports it as completed.
        if (task.getStatus() == 0) {
            //未领取，处理领取逻辑
            replenishType = "认领";
            claimTaskByTaskNum(task.getNumber());
        } else if (task.getStatus() == 1) {
            //已领取，处理拣货逻辑
            replenishType = "开始拣货";
            //如果领取人是当前登录用户则可以拣货
            if (Common.getLoginInfo().getId().equals(task.getConsumerid())) {
                // This check uses the list row, which may be stale; handleTaskDetail checks the
                // status and owner again against the freshly fetched detail.
                queryTaskDetail(task.getNumber());
            } else {
                mView.showMsgDialog("","领取人不是当前登录用户，不能开始拣货");
            }

        } else if (task.getStatus() == 2) {
            //开始上架，跳转上架界面
            replenishType = "开始上架";
            //如果领取人是当前登录用户则可以上架
            if (Common.getLoginInfo().getId().equals(task.getConsumerid())) {
                queryTaskDetail(task.getNumber());
            } else {
                mView.showMsgDialog("","领取人不是当前登录用户，不能开始上架");
            }

        }
    }

    @Override
    public void claimTaskByTaskNum(final String taskNum) {

        mModel.claimTask(taskNum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result>() {
                    @Override
                    public void doOnNext(Result result) {
                        // After a successful claim the detail is fetched again, so
                        // handleTaskDetail routes the task by whatever status the server now
                        // reports.
                        queryTaskDetail(taskNum);  //认领成功之后查询任务详情
                    }
                });
    }

    @Override
    public void deleteTask(String taskNum) {

        mModel.deleteTask(taskNum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result>() {
                    @Override
                    public void doOnNext(Result result) {
                        // Deletion reloads from page 0, so the list and the paging position match
                        // the server again.
                        refresh();
                    }
                });
    }

    @Override
    public void cancelTaskClaim(String taskNum) {

        mModel.cancelTaskClaim(taskNum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result>() {
                    @Override
                    public void doOnNext(Result result) {
                        // Cancelling a claim changes the task's status, so the list is reloaded
                        // from the first page.
                        refresh();
                    }
                });
    }

    @Override
    public void checkSupplySourceArea() {
        // doRoadPlan splits this same configured value into its list of source areas, so picking
        // depends on this setting being present.
        if (StringUtils.isNullOrEmpty(Common.getSystemConfigData().getSupplysourceareas())){
            mView.showSupplySourceAreaErrorDialog();
        }
    }

    @Override
    public void refresh() {
        // Resetting to 0 makes getTaskList replace the list instead of appending to it.
        pageIndex = 0;
        getTaskList(pageIndex, pageSize);
    }

    @Override
    public void loadMore() {
        // The index is advanced before the request; doOnError steps it back if that page fails,
        // for example from 2 to 3 and back to 2.
        getTaskList(++pageIndex, pageSize);
    }

    /**
     * 查询补货列表
     *
     * @param pageIndex
     * @param pageSize
     */
    public void getTaskList(final int pageIndex, final int pageSize) {
        // The parameters shadow the fields; the final local pageIndex decides between replacing
        // and appending, even if the field changes while the request is in flight.
        mModel.getTaskList(pageIndex, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<ReplenishTask>>(true, true,false,false) {
                    @Override
                    public void doOnNext(Result<ReplenishTask> replenishTaskResult) {
                        //判断返回状态
                        if (replenishTaskResult.getResult() == null) {
                            //任务集合为空，加载失败
                            mView.showMsgDialog("","未查询到补货任务");
                            return;
                        }

                        // Page 0 is a refresh: the old rows are cleared, and on success taskList
                        // refers to the list returned by getDatas, so later pages are appended to
                        // it.
                        if (pageIndex == 0) {
                            taskList.clear();
                            //刷新
                            if (replenishTaskResult.getResult() == null || replenishTaskResult.getResult().getDatas() == null
                                    || replenishTaskResult.getResult().getDatas().size() == 0) {

                                mView.showMsgDialog("","未查询到补货任务！");

                                mView.showTaskList(false, taskList);
                            } else {
                                taskList = replenishTaskResult.getResult().getDatas();
                            }
                            mView.showTaskList(false, taskList);
                        } else {
                            //加载更多
                            if (replenishTaskResult.getResult().getDatas() != null
                                    && replenishTaskResult.getResult().getDatas().size() > 0) {
                                // An empty later page leaves the list unchanged, but the view is
                                // still told that this was a load-more update.
                                taskList.addAll(replenishTaskResult.getResult().getDatas());
                            }
                            mView.showTaskList(true, taskList);
                        }
                    }

                    @Override
                    protected void doOnError(ApiException e) {
                        mView.showMsgDialog("", e.getMsg());
                        // The rollback applies only if the field still holds the failed page. If a
                        // refresh has reset it to 0 in the meantime, it is left alone.
                        if (pageIndex > 0 && ReplenishTaskListPresenter.this.pageIndex == pageIndex) {
                            ReplenishTaskListPresenter.this.pageIndex = pageIndex - 1;
                        }
                        // The current list is shown again with the load-more flag off, so the view
                        // can end its loading state.
                        mView.showTaskList(false, taskList);
                    }
                });
    }

    /**
     * 根据任务详情中任务状态做不同处理
     *
     * @param task
     */
    public void handleTaskDetail(ReplenishTaskDetail task, String taskNum) {

        // The routing comes from the detail's own status, not from the list row, so a task that
        // changed on the server is handled by its current state.
        if (task.getStatus() == 0) {
            //未领取，处理领取逻辑
            replenishType = "认领";
            // An unclaimed detail asks the user to confirm the claim instead of claiming at once.
            mView.showClaimDialog(task.getNumber());
        } else if (task.getStatus() == 1) {
            //已领取，处理拣货逻辑
            if (checkTaskConsumer(task.getConsumerid())) {
                replenishType = "开始拣货";
                // A claimed task with no detail lines stops here. Otherwise its goods are merged
                // by ListUtils and sent to route planning, which opens the picking screen.
                if (task.getDetails() == null || task.getDetails().size() == 0) {
                    mView.showMsgDialog("", "任务中暂未待拣货商品");
                    return;
                }
                //规划拣货路径
                doRoadPlan(ListUtils.mergeGoodsList(task.getDetails()), taskNum, task.getVchcode());

            } else {
                // The message is tagged with the task number, while the list-level messages use an
                // empty tag.
                mView.showMsgDialog(task.getNumber(), "该任务不属于登录操作员");
            }
        } else if (task.getStatus() == 2) {
            //开始上架，跳转上架界面
            if (checkTaskConsumer(task.getConsumerid())) {
                startGoodsShelve(task, taskNum);
            } else {
                mView.showMsgDialog(task.getNumber(), "该任务不属于登录操作员");
            }
        } else {
            // Any status other than 0, 1 or 2 is treated as completed.
            mView.showMsgDialog(taskNum, "该任务已完成");
        }
    }

    /**
     * 检查是否本人任务
     *
     * @param consumerId
     * @return
     */
    private boolean checkTaskConsumer(String consumerId) {
        // equals is called on the logged-in user's id, so a null consumerId yields false rather
        // than a match.
        if (Common.getLoginInfo().getId().equals(consumerId)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 开始上架，跳转到商品上架界面
     *
     * @param task
     */
    private void startGoodsShelve(final ReplenishTaskDetail task, final String taskNum) {
        // This is set here because the status 2 branch of handleTaskDetail does not set it, and an
        // earlier call may have left a different value.
        replenishType = "开始上架";
        mModel.getTaskShelfDetail(task.getVchcode())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<List<GoodsBaseInfo>>>(true, true,false,false) {
            @Override
            public void doOnNext(Result<List<GoodsBaseInfo>> goodsShelveResult) {
                // An empty or null shelf detail is reported the same way as a task whose goods
                // have all been shelved.
                if (goodsShelveResult.getResult() != null && goodsShelveResult.getResult().size() > 0) {
                    // Only task goods with a shelf-detail row of the same base-unit SKU and a
                    // positive quantity are kept, so goods already fully shelved drop out.
                    List<GoodsBaseInfo> taskGoodsList = getTaskPutInDetail(task.getDetails(), goodsShelveResult.getResult());
                    if (taskGoodsList.size() == 0) {
                        mView.showMsgDialog("", "任务中没有待上架商品");
                    } else {
                        //货品按上架库位名称排序
                        ListUtils.sort(taskGoodsList,true,"shelffullname");

                        // Opens the detail screen with the task goods sorted by shelf name, and
                        // separately the shelf-detail rows merged by ListUtils.
                        mView.startReplenishDetail(taskNum, task.getVchcode(), replenishType
                                , 0, taskGoodsList, ListUtils.mergeGoodsList(goodsShelveResult.getResult()));
                    }
                } else {
                    mView.showMsgDialog("", "任务中没有待上架商品");
                }
            }
        });
    }

    /**
     * 规划拣货路径，成功后进入拣货界面
     */
    private void doRoadPlan(final List<GoodsBaseInfo> taskGoodsList, final String taskNum, final String code) {
        // The route plan request uses the selected stock id, the PutDown kind, the fixed value
        // "1000", the task's vchcode, its number, the configured source areas and the task SKUs.
        List<BaseSkuDetailEntity> skuList = ListUtils.transferToSkuList1(taskGoodsList);
        //首先拿到作业区码
        String supplysourceareas = Common.getSystemConfigData().getSupplysourceareas();
        RoutePlanModel routePlaneModel = new RoutePlanModel(Common.getLoginInfo().getSelectStock().Id,
                PlanKindEnums.PutDown, "1000", code, taskNum, string2List(supplysourceareas), skuList);

        routePlaneModel.getBaseRoutePlanData().subscribe(new BaseObserver<Result<List<RoutePlanResultEntity>>>(true, false,false,false) {
            @Override
            public void doOnNext(Result<List<RoutePlanResultEntity>> planResultObj) {
                // An empty plan counts as a failure, and the task number is passed so the view can
                // show which task failed.
                if (planResultObj.getResult().size() == 0) {
                    mView.showRoadPlanFailedDialog(taskNum, "路径规划失败" + ",规划成功0个");
                    return;
                }

                // Plan rows are turned back into goods and then merged per shelf and SKU, with
                // their batches collected, before the picking screen opens. No shelf list is
                // passed here.
                List<GoodsBaseInfo> planResultList = ListUtils.transferToGoodsList1(planResultObj.getResult());
                mView.startReplenishDetail(taskNum, code, replenishType, 0
                        , mergeBatchInGoodsList(planResultList), null);
            }

            @Override
            protected void doOnError(ApiException e) {
                // The base observer's error handling runs first, and a message dialog with the
                // error text follows.
                super.doOnError(e);
                mView.showMsgDialog("",e.getMsg());
            }
        });
    }

    /**
     * 获取任务中要上架的商品
     *
     * @param taskGoodsList      任务详情中的商品列表
     * @param goodsShelveResults 任务货品上架详情中的商品列表
     * @return 过滤之后的上架商品列表
     */
    private List<GoodsBaseInfo> getTaskPutInDetail(List<GoodsBaseInfo> taskGoodsList, List<GoodsBaseInfo> goodsShelveResults) {
        List<GoodsBaseInfo> list = new ArrayList<>();
        // Each task line is added at most once, because the inner loop breaks on the first
        // matching shelf row. Example: task SKUs [A, B] with shelf rows [A qty 0, B qty 2] give
        // [B].
        for (GoodsBaseInfo task : taskGoodsList) {
            for (GoodsBaseInfo goodsShelve : goodsShelveResults) {
                if (task.getBaseunitskuid().equals(goodsShelve.getBaseunitskuid()) && goodsShelve.getQty() > 0) {
                    list.add(task);
                    break;
                }
            }
        }
        return list;
    }

    /**
     * 合并同库位同商品，批次信息合并到商品的批次列表中
     *
     * @param goodsList
     * @return
     */
    private List<GoodsBaseInfo> mergeBatchInGoodsList(List<GoodsBaseInfo> goodsList) {
        // Every row gets a fresh one-element batch list that holds its own batch and quantity.
        // Rows with the same shelf id and base-unit SKU are then folded into the first such row,
        // in order of first appearance. Example: (shelf1, sku1, qty 3, batch b1) and (shelf1,
        // sku1, qty 2, batch b2) become one item with qty 5 and batches [b1 3, b2 2]. The input
        // objects are changed in place and reused in the result.
        List<GoodsBaseInfo> list = new ArrayList<>();
        for (int i = 0; i < goodsList.size(); i++) {
            GoodsBaseInfo goods = goodsList.get(i);
            PTypeBatchEntity batch = new PTypeBatchEntity();
            batch.setBatchNo(goods.getBatchno());
            batch.setExpirationDate(goods.getExpirationdate());
            batch.setProduceDate(goods.getProducedate());
            batch.setReplenishTaskReserveQty(goods.getQty());
            goods.setBatchList(new ArrayList<PTypeBatchEntity>());
            goods.getBatchList().add(batch);
            //加入补货清单
            boolean exist = false;
            // The first row always starts the result, since there is nothing yet to merge it with.
            if (i == 0) {
                list.add(goods);
            } else {
                for (int j = 0; j < list.size(); j++) {
                    GoodsBaseInfo curItem = list.get(j);
                    if (goods.getShelfid().equals(curItem.getShelfid()) && goods.getBaseunitskuid().equals(curItem.getBaseunitskuid())) {
                        // Quantities are summed on the row already in the result; the row being
                        // merged in is then dropped.
                        curItem.setQty(goods.getQty() + curItem.getQty()); //商品合并，数量需要合并
                        addBatchList(curItem.getBatchList(), goods.getBatchList().get(0)); //包含批次的商品合并，批次也需要合并
                        exist = true;
                        break;
                    }
                }
                // A row with a new shelf and SKU pair is kept as a separate line.
                if (!exist) {
                    list.add(goods);
                }

            }
        }
        return list;
    }

    /**
     * 添加批次
     *
     * @param batchEntities 已存在的批次
     * @param batch         要添加的批次
     */
    private void addBatchList(List<PTypeBatchEntity> batchEntities, PTypeBatchEntity batch) {
        List<PTypeBatchEntity> list = new ArrayList<>();
        boolean exist = false;
        for (PTypeBatchEntity item : batchEntities) {
            // Batches match only if batch number, expiration date and production date are all
            // equal; a match adds to the reserved quantity, for example 3 + 2 = 5.
            if (item.getBatchNo().equals(batch.getBatchNo()) && item.getExpirationDate().equals(batch.getExpirationDate())
                    && item.getProduceDate().equals(batch.getProduceDate())) {
                item.setReplenishTaskReserveQty(item.getReplenishTaskReserveQty() + batch.getReplenishTaskReserveQty());
                exist = true;
            }
        }
        // The temporary list holds at most one batch, the new one, and only when nothing matched.
        if (!exist) {
            list.add(batch);
        }
        if (list.size() > 0) {
            batchEntities.addAll(list);
        }
    }

    /**
     * 将对应的字符串转成数组
     */
    private List<String> string2List(String areacode) {
        List<String> list = new ArrayList<>();
        // Splitting on commas keeps the pieces as they are, with no trimming. Example: "A1,B2"
        // becomes [A1, B2], and per String.split, trailing empty entries are dropped.
        String[] arr = areacode.split(",");
        for (String item : arr) {
            list.add(item);
        }
        return list;
    }
}
