/*
 * Drives a return-to-shelf order screen: it loads return orders from the last three months in
 * pages of 100 and turns each order whose status is not 2 into a display row with its total
 * quantity and distinct SKU count. These rows live in the shared orders list that every
 * showOrderList call passes to the view. Scans, select-all and per-row toggles set each row's
 * check flag and ordertag, then re-sort the list so ordertag 0 rows come first. Starting a return
 * merges the goods of the checked orders into one SKU list. By shelf, it requests a route plan,
 * sets the task status to 1 and then opens the return screen; by goods, it hands the SKU list
 * straight to the view. A saved draft is offered for reload, or discarded when its plan or goods
 * list is empty.
 */
package com.nordenia.clouderpwms.activity.refactor.orderreturnshelf;

import com.alibaba.fastjson.JSON;
import com.nordenia.clouderpwms.MyApplication;
import com.nordenia.clouderpwms.activity.refactor.BasePresenter;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.routeplan.RoutePlanAreaConfig;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.routeplan.RoutePlanModel;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.routeplan.bean.PlanKindEnums;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.routeplan.bean.RoutePlanResultEntity;
import com.nordenia.clouderpwms.db.model.ComHangeRecordEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.ReturnShelfTaskDraftEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.goodshelve.GoodsBaseInfo;
import com.nordenia.clouderpwms.entity.ReturnEntity.orderretunshelf.ReturnShelfOrdersEntity;
import com.nordenia.clouderpwms.entity.ReturnShelfOrdersShowEntity;
import com.nordenia.clouderpwms.entity.base.BaseSkuDetailEntity;
import com.nordenia.clouderpwms.model.retrofit.ApiException;
import com.nordenia.clouderpwms.model.retrofit.BaseObserver;
import com.nordenia.clouderpwms.model.retrofit.Result;
import com.nordenia.clouderpwms.utils.common.Common;
import com.nordenia.clouderpwms.utils.common.ListUtils;
import com.nordenia.clouderpwms.utils.storage.ComHangDataSaveHelper;
import com.nordenia.clouderpwms.utils.storage.HangeTypeEnum;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderReturnshelfPresenter extends BasePresenter implements IOrderReturnshelfContract.Presenter {

    private IOrderReturnshelfContract.View mView;
    private IOrderReturnshelfContract.Model mModel;
    private String barCode;
    /**
     * The same list object is rebuilt by refresh, appended to by load-more and sorted in place,
     * because vchcodeOrder returns its argument.
     */
    private List<ReturnShelfOrdersShowEntity> orders = new ArrayList<>();
    /**
     * Route plan from the last by-shelf start; updateTaskStatus opens the return screen only when
     * this list is non-empty.
     */
    private List<RoutePlanResultEntity> routePlanList = new ArrayList<>();
    /**
     * Zero-based index of the last page appended; loadMoreOrderList asks for pageIndex + 1.
     */
    private int pageIndex = 0;

    public OrderReturnshelfPresenter(IOrderReturnshelfContract.View view) {
        mView = view;
        mModel = new OrderReturnshelfModel();
    }

    @Override
    public Object getAttachView() {
        return mView;
    }

    @Override
    public void refreshOrderList() {
        // Resets paging and empties the displayed list before the request, so stale rows are gone
        // while page 0 loads.
        pageIndex = 0;
        if (orders.size() != 0) {
            orders.clear();
        }

        mView.showOrderList(orders);

        // Page 0 of size 100, from three months ago at 00:00:00 to today at 23:59:59; the call
        // runs on the io scheduler and the result is handled on the main thread.
        mModel.getOrderDetail("", 100, pageIndex, getMonthAgo(), getCurrenTime())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<List<ReturnShelfOrdersEntity>>>(false, false, false, false) {
                    @Override
                    public void doOnNext(Result<List<ReturnShelfOrdersEntity>> data) {
                        // An empty first page turns off swipe loading and tells the user there are
                        // no return orders.
                        if (data.getResult() == null || data.getResult().size() == 0) {
                            mView.showOrderList(orders);
                            mView.setSwipeLoadLoadingStatus(false);
                            mView.showMsgDialog("", "没有返架订单");
                            return;
                        }
                        initOrderList(data.getResult());
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // Clears the scan input once the request completes.
                        mView.clearEditText();
                    }
                });
    }

    @Override
    public void loadMoreOrderList() {
        // pageIndex is not changed before the call, so a failed or empty page leaves it as it was
        // and the same page is asked for next time.
        mModel.getOrderDetail("", 100, pageIndex + 1, getMonthAgo(), getCurrenTime())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<List<ReturnShelfOrdersEntity>>>(false, false, false, false) {
                    @Override
                    public void doOnNext(Result<List<ReturnShelfOrdersEntity>> data) {
                        if (data.getResult() == null || data.getResult().size() == 0) {
                            mView.setSwipeLoadLoadingStatus(false);
                            return;
                        }

                        // Advanced only after a non-empty page, so pageIndex names the last page
                        // actually appended.
                        pageIndex++;
                        initOrderList(data.getResult());
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        mView.clearEditText();
                    }
                });
    }

    private void initOrderList(List<ReturnShelfOrdersEntity> data) {
        // A full page of exactly 100 rows may have more after it, so load-more stays on; for
        // example 100 rows enable it and 37 rows turn it off.
        if (data.size() == 100)
            mView.setSwipeLoadLoadingStatus(true);
        else
            mView.setSwipeLoadLoadingStatus(false);

        for (ReturnShelfOrdersEntity order : data) {
            // Orders with status 2 are left out of the list.
            if (order.getStatus() != 2) {
                ReturnShelfOrdersShowEntity orderDetail = initOrderDetail(order);
                orders.add(orderDetail);
            }
        }

        // Every row, old and new, goes back to ordertag 1, which removes any scan highlight that
        // queryOrder set before the sort.
        for (ReturnShelfOrdersShowEntity order : orders) {
            order.setOrdertag(1);
        }
        orders = vchcodeOrder(orders);

        // Select-all is shown as off after each load.
        mView.setAllSelectStatus(false);
        mView.showOrderList(orders);
        mView.clearEditText();
    }

    @Override
    public void queryOrder(String vchcodes) {
        if (orders.size() == 0) {
            mView.showMsgDialog("", "查询失败,返架列表为空");
            mView.clearEditText();
            return;
        }
        // All tags are reset first, so only the rows matched by this scan end up with ordertag 0.
        for (ReturnShelfOrdersShowEntity info : orders) {
            info.setOrdertag(1);
        }
        boolean hasSelected = false;
        for (ReturnShelfOrdersShowEntity info : orders) {
            // The scanned code is compared case-insensitively with the trade id and the freight
            // bill number; every match is tagged 0 and checked, and checks from earlier scans stay
            // as they are.
            if (info.getTradeid().toLowerCase().equals(vchcodes.toLowerCase()) ||
                    info.getFreightbillno().toLowerCase().equals(vchcodes.toLowerCase())) {
                info.setOrdertag(0);
                info.setIscheck(true);
                hasSelected = true;
            }
        }
        mView.clearEditText();

        // When nothing matches, a fail sound plays and the list is not re-sorted, even though the
        // tags were already reset to 1.
        if (!hasSelected) {
            MyApplication.getInstance().playFailSound();
            mView.showMsgDialog("", "当前查询订单不存在");
            return;
        }
        // Sorting ascending by ordertag moves the matched rows to the top; Collections.sort is
        // stable, so the other rows keep their order.
        orders = vchcodeOrder(orders);
        mView.showOrderList(orders);
    }

    @Override
    public void queryOrderNum() {
        // Asks for the order count over the same three-month window that the list uses.
        mModel.getOrderNum(getMonthAgo(), getCurrenTime())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<String>>(false, false, false, false) {
                    @Override
                    public void doOnNext(Result<String> result) {
                        mView.showOrderNumber(result.getResult());
                    }
                });
    }

    @Override
    public void combineStartReturn(ReturnshelfCreateTypeEnum createType) {
        if (!hasSelectedOrder()) {
            mView.showMsgDialog("", "当前没有勾选返架任务");
            return;
        }

        // One entry per distinct good across the checked orders, with the quantities summed.
        List<GoodsBaseInfo> goodsList = orderDetailConvert(orders);

        List<BaseSkuDetailEntity> skuList = ListUtils.transferToSkuList1(goodsList);
        if (createType == ReturnshelfCreateTypeEnum.RETURNBYSHELF) { /*按货架返架*/
            // Builds a put-in route plan request for the selected stock. It uses the id of the
            // first row in the list, the return-shelf plan area and the merged SKUs.
            RoutePlanModel routeplanHeaderEntity = new RoutePlanModel(
                    Common.getLoginInfo().getSelectStock().Id,
                    PlanKindEnums.PutIn,
                    "1030",
                    orders.get(0).getId(),
                    "",
                    RoutePlanAreaConfig.getReturnShelfPlanArea(),
                    skuList
            );

            routeplanHeaderEntity.getBaseRoutePlanData().subscribe(new BaseObserver<Result<List<RoutePlanResultEntity>>>(true, true, false, false) {

                @Override
                public void doOnNext(Result<List<RoutePlanResultEntity>> data) {
                    // Fills the plan with display fields and stores it before the status update,
                    // because updateTaskStatus reads routePlanList to decide whether to open the
                    // return screen.
                    routePlanList = initPlanList(data.getResult(), skuList);
                    updateTaskStatus(1);
                }

                @Override
                protected void doOnError(ApiException apiException) {
                    super.doOnError(apiException);
                    mView.showMsgDialog("", "返架任务路径规划失败");
                }
            });
        } else {/*按货品返架*/
            // By goods there is no route plan and no status update; the view gets the SKUs and a
            // JSON array of the checked task ids.
            mView.startByGood(skuList, getTaskId(orders));
        }
    }

    @Override
    public void updateTaskStatus(int status) {
        // Sends the de-duplicated ids of the checked tasks with the new status; when that
        // succeeds, the stored route plan decides whether the return screen opens.
        mModel.updateTaskStatus(getTaskId(orders), status)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Object>(true, true, false, false) {

                    @Override
                    public void doOnNext(Object data) {
                        if (routePlanList.size() > 0) {
                            mView.startReturn(routePlanList, getTaskId(orders));
                        } else {
                            mView.showMsgDialog("", "路径规划失败");
                        }
                    }
                });
    }

    /*重新加载页面*/
    @Override
    public void reloadPage() {
        // Clears the scan code, the rows and the route plan, then reloads only the order count,
        // not the list.
        barCode = "";
        orders.clear();
        routePlanList.clear();
        mView.showOrderList(orders);
        queryOrderNum();
    }

    /**
     * Copies the order fields into a display row; the ordertag of 0 set here is replaced with 1 by
     * initOrderList.
     */
    private ReturnShelfOrdersShowEntity initOrderDetail(ReturnShelfOrdersEntity orderInfos) {
        ReturnShelfOrdersShowEntity info = new ReturnShelfOrdersShowEntity();
        info.setVchcode(orderInfos.getVchcode());
        info.setId(orderInfos.getId());
        info.setProfileid(orderInfos.getProfileid());
        info.setTradeid(orderInfos.getTradeid());
        info.setFreightbillno(orderInfos.getFreightbillno());
        info.setCreatetime(orderInfos.getCreatetime());
        info.setEtypeid(orderInfos.getEtypeid());
        info.setStatus(orderInfos.getStatus());
        info.setKtypeid(orderInfos.getKtypeid());
        info.setCreatetype(orderInfos.getCreatetype());
        info.setDetails(orderInfos.getDetails());
        info.setOrdertag(0);

        // Sums qty over the detail rows and counts distinct skuid keys; for example, details
        // (A,3), (A,2), (B,1) give goodsNums 6 and goodSorts 2.
        long goodsNums = 0;
        Map<String, String> goodsSkuid = new HashMap<>();

        for (GoodsBaseInfo info1 : orderInfos.getDetails()) {
            goodsNums += info1.getQty();
            goodsSkuid.put(info1.getSkuid(), info1.getBaseunitskuid());
        }

        info.setGoodsNums(goodsNums);
        info.setGoodSorts(goodsSkuid.size());

        return info;
    }


    /**
     * Works in two passes over the checked orders: the first collects one zeroed copy per distinct
     * good, and the second adds the quantities into those copies.
     */
    private List<GoodsBaseInfo> orderDetailConvert(List<ReturnShelfOrdersShowEntity> orders) {
        List<GoodsBaseInfo> goodsList = new ArrayList<>();

        // 过滤保存orders中的货品SKU和BaseUnitSKUId
        for (ReturnShelfOrdersShowEntity order : orders) {
            if (order.getDetails() != null && order.getDetails().size() != 0) {
                if (!order.isIscheck()) {
                    continue;
                }
                for (GoodsBaseInfo goodsInfos : order.getDetails()) {
                    // Rows already collected, as judged by GoodsBaseInfo's equals, are skipped.
                    if (goodsList.contains(goodsInfos)) {
                        continue;
                    } else {
                        try {
                            // Works on a clone so that zeroing the quantities and changing the
                            // unit does not change the order's own detail rows.
                            GoodsBaseInfo copy = (GoodsBaseInfo) goodsInfos.clone();/*复制出单个返架任务中的所有货品信息*/
                            copy.setQty(0);
                            copy.setUnitqty(0);
                            // Rate 1 with the base unit SKU means the merged quantities are
                            // counted in base units.
                            copy.setUrate(1);
                            copy.setUnitskuid(copy.getBaseunitskuid());
                            goodsList.add(copy);
                        } catch (CloneNotSupportedException e) {
                            // If cloning fails, that good is left out of the merged list.
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        /** 遍历所有返架单下的所有货品，包括相同的批号，效期
         * 遍历所有货品，如果货品SKU相同，则合并单位的数量
         */
        for (ReturnShelfOrdersShowEntity order : orders) { // 所有订单
            if (order.getDetails() != null && order.getDetails().size() != 0) {
                if (!order.isIscheck()) {
                    continue;
                }
                // Each merged entry gains the qty of every detail row with the same base unit SKU,
                // batch number, produce date and expiration date; for example, two checked orders
                // with 2 of the same batch each give the entry 4.
                for (GoodsBaseInfo orderGoods : goodsList) { // 合并商品列表中的所有货品
                    for (GoodsBaseInfo output1 : order.getDetails()) { // 单据中的所有货品
                        /*如果SKU编码相同，货品的批号，生产日期，到期日期都相同，则合并相同货品的数量到一条记录*/
                        if (orderGoods.getBaseunitskuid().equals(output1.getBaseunitskuid())) {
                            if (orderGoods.getBatchno().equals(output1.getBatchno()))
                                if (orderGoods.getProducedate().equals(output1.getProducedate()))
                                    if (orderGoods.getExpirationdate().equals(output1.getExpirationdate())) {
                                        // The sum is stored as an int in both qty and unitqty,
                                        // which match because the rate is 1.
                                        int mergedQty = (int) ((int) orderGoods.getQty() + output1.getQty());
                                        orderGoods.setQty(mergedQty);
                                        orderGoods.setUnitqty(mergedQty);
                                    }
                        }
                    }
                }
            }
        }
        return goodsList;
    }

    /*按ordertag升序排序*/
    private List<ReturnShelfOrdersShowEntity> vchcodeOrder(List<ReturnShelfOrdersShowEntity> orders) {
        Collections.sort(orders, new Comparator<ReturnShelfOrdersShowEntity>() {
            @Override
            public int compare(ReturnShelfOrdersShowEntity o1, ReturnShelfOrdersShowEntity o2) {
                // The tags here are only 0 or 1, so subtracting them cannot overflow.
                return o1.getOrdertag() - o2.getOrdertag();
            }
        });
        return orders;
    }

    /**
     * Parses each row's vchcode as a Long and returns them as a JSON array, such as [101,102]; a
     * non-numeric vchcode throws NumberFormatException.
     */
    private String getVchcodes(List<ReturnShelfOrdersShowEntity> orders) {
        List<Long> ids = new ArrayList<>();
        for (ReturnShelfOrdersShowEntity order : orders) {
            ids.add(Long.valueOf(order.getVchcode()));
        }
        return JSON.toJSONString(ids);
    }

    /**
     * Returns the ids of the checked rows, in list order and without duplicates, as a JSON string
     * array such as ["a","b"], or [] when no row is checked.
     */
    private String getTaskId(List<ReturnShelfOrdersShowEntity> orders) {
        List<String> ids = new ArrayList<>();
        for (ReturnShelfOrdersShowEntity order : orders) {
            if (!order.isIscheck()) {
                continue;
            }
            if (!ids.contains(order.getId()))
                ids.add(order.getId());
            else
                continue;
        }
        return JSON.toJSONString(ids);
    }

    /**
     * 加载草稿
     */
    @Override
    public void loadCrashDraft() {
        ComHangeRecordEntity entity = getDraftData();
        // With no stored draft or an empty draft string, nothing is shown.
        if (entity == null || entity.getDraft().equals(""))
            return;

        ReturnShelfTaskDraftEntity recordEntity = JSON.parseObject(entity.getDraft(), ReturnShelfTaskDraftEntity.class);

        // A type 0 draft needs a route plan and a type 1 draft needs a goods list; when that list
        // is empty, the stored draft is deleted instead of offered.
        if (recordEntity.getReturnShelfType() == 0 && (recordEntity.getRouteplan() == null || recordEntity.getRouteplan().size() == 0)) {
            ComHangDataSaveHelper.clearHangData(HangeTypeEnum.BACKSHELFTASK);
            return;
        }

        if (recordEntity.getReturnShelfType() == 1 && (recordEntity.getGoodlist() == null || recordEntity.getGoodlist().size() == 0)) {
            ComHangDataSaveHelper.clearHangData(HangeTypeEnum.BACKSHELFTASK);
            return;
        }

        // Drafts of any other type are offered without a check.
        mView.showLoadDraftDialog(recordEntity);
    }

    /**
     * 获取保存的草稿信息
     */
    private ComHangeRecordEntity getDraftData() {
        ComHangeRecordEntity entity = ComHangDataSaveHelper.getHangeData(HangeTypeEnum.BACKSHELFTASK);
        if (entity != null)
            return entity;
        else
            return null;
    }


    /**
     * For every row in orders, checked or not, copies barcode, properties, spec, unit and image
     * from each detail onto every plan entry with the same base unit SKU; a later match overwrites
     * an earlier one.
     */
    private List<RoutePlanResultEntity> initPlanList(List<RoutePlanResultEntity> data, List<BaseSkuDetailEntity> skus) {

        for (ReturnShelfOrdersShowEntity orders : orders) {
            for (GoodsBaseInfo infos : orders.getDetails()) {
                for (RoutePlanResultEntity planInfo : data) {
                    if (infos.getBaseunitskuid().equals(planInfo.getBaseunitskuid())) {
                        planInfo.setBarcode(infos.getBarcode());
                        planInfo.setProp1name(infos.getProp1name());
                        planInfo.setProp2name(infos.getProp2name());
                        planInfo.setPtypeid(infos.getPtypeid());
                        planInfo.setStandard(infos.getStandard());
                        planInfo.setBaseunitname(infos.getBaseunitname());
                        planInfo.setUnit(infos.getUnit());
                        planInfo.setImageurl(infos.getPic_url());
                    }
                }
            }
        }
        return data;
    }

    private String getCurrenTime() {
        /*当前时间*/
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd 23:59:59");
        return format.format(new Date(System.currentTimeMillis()));
    }

    private String getMonthAgo() {
        /*三个月前到此刻时间*/
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd 00:00:00");
        Date date = new Date(System.currentTimeMillis());
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Goes back three calendar months; Calendar clamps the day, so the 31st moved back into a
        // 30-day month becomes the 30th.
        calendar.add(Calendar.MONTH, -3);
        return format.format(calendar.getTime());
    }

    @Override
    public void allSelected(boolean ischeck) {
        // Sets every row to the given state, then re-sorts and redraws; the select-all control
        // itself is not updated here.
        for (ReturnShelfOrdersShowEntity orders : orders)
            orders.setIscheck(ischeck);

        orders = vchcodeOrder(orders);
        mView.showOrderList(orders);
    }

    /**
     * True as soon as any row is checked.
     */
    private boolean hasSelectedOrder() {
        for (ReturnShelfOrdersShowEntity info : orders)
            if (info.isIscheck())
                return true;
        return false;
    }

    @Override
    public void checkSelectStatus() {
        // Stays true for an empty list, so select-all shows as checked when there are no rows.
        boolean isAllSelected = true;
        for (ReturnShelfOrdersShowEntity orders : orders) {
            if (!orders.isIscheck()) {
                isAllSelected = false;
                break;
            }
        }
        mView.setAllSelectStatus(isAllSelected);
    }

    @Override
    public void updateItemCheckStatus(String taskid, boolean ischeck) {
        // Only the first row with a matching id changes, and the list is redrawn without
        // re-sorting.
        for (ReturnShelfOrdersShowEntity orders : orders) {
            if (orders.getId().equals(taskid)) {
                orders.setIscheck(ischeck);
                break;
            }
        }
        mView.showOrderList(orders);
    }
}
