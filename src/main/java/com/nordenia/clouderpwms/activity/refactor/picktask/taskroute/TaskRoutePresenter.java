/*
 * Drives the shelf-route screen of a wave picking task. It loads a wave's order detail, fetches
 * the planned route from the server, splits the planned stock lines among the wave's orders and
 * regroups them per shelf into shelfRouteList, which the view shows and passes on when it opens a
 * shelf. On submit it builds take-down transfer items from quantities that are picked but not yet
 * taken down, posts them, and marks the local entities as taken down. It then folds the per-order,
 * per-batch quantities into the pick-status update. Other paths hang the task up, cancel it, or
 * restore a hung-up draft in place of the route request. Most list work runs through synchronous
 * Flowable chains used as nested loops that mutate the shared entities in place.
 */
package com.nordenia.clouderpwms.activity.refactor.picktask.taskroute;

import com.alibaba.fastjson.JSON;
import com.nordenia.clouderpwms.MyApplication;
import com.nordenia.clouderpwms.activity.refactor.BasePresenter;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.shelfquery.ShelfQueryModel;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.shelfskutransfer.ShelfPtypeTransferModel;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.shelfskutransfer.bean.ShelfSkuTransferOperateTypeEnum;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.shelfskutransfer.bean.ShelfSkuTransferRequestItemEntity;
import com.nordenia.clouderpwms.activity.refactor.picktask.PickTaskCommonModel;
import com.nordenia.clouderpwms.activity.refactor.picktask.enums.SubmitPickTypeEnum;
import com.nordenia.clouderpwms.db.model.ComHangeRecordEntity;
import com.nordenia.clouderpwms.entity.DownShelfFailEntity;
import com.nordenia.clouderpwms.entity.PickOrderDetailEntity;
import com.nordenia.clouderpwms.entity.RequestEntity.stockout.HangupWaveRequest;
import com.nordenia.clouderpwms.entity.RequestEntity.stockout.PickDetailReqEntity;
import com.nordenia.clouderpwms.entity.RequestEntity.stockout.UpdateWaveEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.CellBatchListEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.PickDetailReturnEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.PickHangeRecordEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.ResultEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.stockout.OrderIndexSkuQtyEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.stockout.PickDetailEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.stockout.PickOrderEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.stockout.PickRouteShowEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.stockout.SkuListEntity;
import com.nordenia.clouderpwms.entity.enums.BillSourceTypeEnum;
import com.nordenia.clouderpwms.entity.enums.TempWorkingAreaEnum;
import com.nordenia.clouderpwms.model.retrofit.ApiException;
import com.nordenia.clouderpwms.model.retrofit.BaseObserver;
import com.nordenia.clouderpwms.model.retrofit.Result;
import com.nordenia.clouderpwms.utils.common.Common;
import com.nordenia.clouderpwms.utils.common.DataTransferHolder;
import com.nordenia.clouderpwms.utils.common.LogUtil;
import com.nordenia.clouderpwms.utils.common.StringUtils;
import com.nordenia.clouderpwms.utils.common.ToastUtil;
import com.nordenia.clouderpwms.utils.storage.ComHangDataSaveHelper;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.reactivestreams.Publisher;

public class TaskRoutePresenter extends BasePresenter implements ITaskRouteContract.Presenter {
    ITaskRouteContract.View mView;
    /**
     * Wave header with its order list (Details), set by getPickRoutedPlan or loadHangDraft. The
     * submit, hang-up, cancel and print paths all read it, so one of those entry points must run
     * first.
     */
    public PickDetailEntity mOrderDetail;
    PickTaskCommonModel mModel;
    /**
     * Per-shelf route rows in route order. Each row holds its goods, and each good holds its
     * per-order cells with their batches. The take-down and submit steps read and rewrite these
     * nested entities in place, and the same list object is handed to the view.
     */
    public List<PickRouteShowEntity> shelfRouteList;
    private int clickShelfPosition;

    /**
     * Starts with an empty route list so the size checks in scanBarcode, submitRouteData and
     * backHandler work before any plan is loaded.
     */
    public TaskRoutePresenter(ITaskRouteContract.View mView) {
        this.mView = mView;
        mModel = new PickTaskCommonModel();
        shelfRouteList = new ArrayList<>();
    }

    @Override
    public Object getAttachView() {
        return mView;
    }

    @Override
    public void scanBarcode(String code) {

        // With no route loaded there is nothing to match against, so the scan is rejected with the
        // fail sound before any background work starts.
        if (shelfRouteList == null || shelfRouteList.size() < 1) {
            MyApplication.getInstance().playFailSound();
            mView.showTipsMsg("规划线路货位列表为空");
            return;
        }
        // The lookup runs on a new thread and its result is handled on the main thread, where the
        // view calls belong. The scanned code is compared case-insensitively against each shelf's
        // full name.
        Observable.just(shelfRouteList).subscribeOn(Schedulers.newThread()).map(new Function<List<PickRouteShowEntity>, String>() {
            @Override
            public String apply(List<PickRouteShowEntity> shelflist) throws Exception {
                // Empty string is the no-match result; the loop does not stop at a match, so when
                // several shelves share the name the last one's id is returned.
                String shelfid = "";
                for (PickRouteShowEntity shelfgoodlist : shelflist) {
                    if (shelfgoodlist.getShelffullname().toUpperCase().equals(code.toUpperCase())) {
                        shelfid = shelfgoodlist.getShelfid();
                    }
                }
                return shelfid;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String shelfid) throws Exception {
                // No matching shelf gives a fail sound and a tip. Otherwise the input is cleared
                // and the view opens that shelf with the order detail and the whole route list.
                if (shelfid.equals("")) {
                    MyApplication.getInstance().playFailSound();
                    mView.showTipsMsg("该货位未在规划的货位线路中");
                } else {
                    MyApplication.getInstance().playSuccessSound();
                    mView.clearEditText();
                    mView.turnToPickDetail(mOrderDetail, shelfRouteList, shelfid);
                }
            }
        });
    }

    @Override
    public void selectShelf(int position) {
        // The position indexes shelfRouteList directly, so it must come from the list the view is
        // showing; an out-of-range position throws.
        mView.turnToPickDetail(mOrderDetail, shelfRouteList, shelfRouteList.get(position).getShelfid());
    }

    @Override
    public void submitRouteData() {
        // An empty route, for instance after the server returned an empty plan, skips both dialogs
        // and submits straight away as fully picked.
        if (shelfRouteList.size() == 0) {
            updatePickingStatus(SubmitPickTypeEnum.PICKED.getValue());
            return;
        }
        // The result is true only when every shelf's unPicked count is zero; the first non-zero
        // shelf returns false at once. The view then shows the finish or the unfinished dialog.
        Observable.just(shelfRouteList).map(new Function<List<PickRouteShowEntity>, Boolean>() {
            @Override
            public Boolean apply(List<PickRouteShowEntity> listEntities) throws Exception {
                boolean isPickedComplete = true;
                for (PickRouteShowEntity shelfPicked : shelfRouteList) {
                    if (shelfPicked.getUnPicked() != 0) {
                        return false;
                    }
                }
                return isPickedComplete;
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean isPickedComplete) throws Exception {
                if (isPickedComplete)
                    mView.showPickFinishDialog();
                else
                    mView.showPickUnfinishDialog();
            }
        });
    }

    @Override
    public void submitByType(int submitType) {
        // Hang-up skips both the take-down and the status update.
        if (submitType == SubmitPickTypeEnum.HANGPICK.getValue()) {
            hangupWaveTask();
        } else if (submitType == SubmitPickTypeEnum.PRINTPICKED.getValue()) {
            // Both full-pick variants first take down whatever picked quantity has not been taken
            // down yet, and go straight to the status update only when nothing is left. The submit
            // type travels through doDownShelves so the final update can pick the printer dialog
            // or the success view.
            List<ShelfSkuTransferRequestItemEntity> goodOffShelflist = getDownShelfGoodNum(shelfRouteList);
            if (goodOffShelflist.size() != 0) {
                doDownShelves(goodOffShelflist, SubmitPickTypeEnum.PRINTPICKED.getValue());
            } else {
                updatePickingStatus(SubmitPickTypeEnum.PRINTPICKED.getValue());
            }
        } else if (submitType == SubmitPickTypeEnum.PICKED.getValue()) {
            List<ShelfSkuTransferRequestItemEntity> goodOffShelflist = getDownShelfGoodNum(shelfRouteList);
            if (goodOffShelflist.size() != 0) {
                doDownShelves(goodOffShelflist, SubmitPickTypeEnum.PICKED.getValue());
            } else {
                updatePickingStatus(SubmitPickTypeEnum.PICKED.getValue());
            }
        } else if (submitType == SubmitPickTypeEnum.PICKLESS.getValue() || submitType == SubmitPickTypeEnum.PRINTPICKLESS.getValue()) {
            if (isUnpickStatus()){
                mView.showTipsDialog("在允许少拣货条件下,如果未拣货,不允许强制拣货", "拣货提示", "确认");
            } else {
                updatePickingStatus(submitType);
            }
        }
    }

    //判断是否全部商品未拣货
    private boolean isUnpickStatus() {
        // Sums unPicked and totalGoods over all shelves. For example, unPicked 3 and 2 against
        // totals 3 and 2 gives 5 == 5, so nothing was picked; an empty route gives 0 == 0 and also
        // counts as nothing picked.
        int unpickqty = 0;
        int totalqty = 0;
        for (PickRouteShowEntity shelfgoodlist : shelfRouteList) {
            unpickqty += shelfgoodlist.getUnPicked();
            totalqty += shelfgoodlist.getTotalGoods();
        }
        if (unpickqty == totalqty) {
            return true;
        }
        return false;
    }

    /**
     * Posts all take-down items as one put-down transfer for the selected stock, tagged as a wave
     * stock-out with the task's child id and pick number. Each path that goes on to
     * updatePickingStatus first updates the local counts, because combineBatchData reads the
     * offCount and picked values those steps set.
     */
    private void doDownShelves(List<ShelfSkuTransferRequestItemEntity> offlist, final int submittype) {
        ShelfPtypeTransferModel.ShelfPTypeTransfer(Common.getLoginInfo().getSelectStock().Id,
                BillSourceTypeEnum.StockOut_Wave, ShelfSkuTransferOperateTypeEnum.PutDown,
                mOrderDetail.getChildId(), mOrderDetail.getPickNumber(), offlist).subscribe(new BaseObserver<Result<String>>(true, true, false, false) {
            @Override
            public void doOnNext(Result<String> o) {
                // Success marks every good, cell and batch as taken down before the status is
                // built from those values.
                setGoodOffCount();
                updatePickingStatus(submittype);
            }

            @Override
            protected void doOnError(ApiException e) {
                // Error -71 is handled exactly like success: every line is marked fully taken down
                // and the status is submitted.
                if (e.getErrorCode() == -71) {
                    setGoodOffCount();
                    updatePickingStatus(submittype);
                }
                // 部分下架成功情况
                else if (e.getErrorCode() == -72) {
                    // Here only the goods named in the error data are marked taken down, and the
                    // status is still submitted afterwards.
                    downShelfCountBeyond(e.getData());
                    updatePickingStatus(submittype);
                } else if (e.getErrorCode() == -60) {
                    // For -60 the status is not submitted; the dialog lists the affected goods
                    // built from the error data. Any other error shows the server message alone.
                    mView.showFailWaveDialog("下架提示:" + e.getMsg(), getDownShelfFailSkuListTips(e), "确认");
                } else
                    mView.showFailWaveDialog("下架提示", e.getMsg(), "确认");
            }
        });
    }

    //    全部下架
    private void setGoodOffCount() {
        // Marks every good on every shelf as fully picked and taken down (picked = offPiced =
        // qty), then gives every per-order cell offCount = qty. It must run before
        // updatePickingStatus, since combineBatchData keeps only cells whose offCount is non-zero.
        Flowable.fromIterable(shelfRouteList).flatMap(new Function<PickRouteShowEntity, Publisher<PickDetailReturnEntity>>() {
            @Override
            public Publisher<PickDetailReturnEntity> apply(PickRouteShowEntity pickgoodlist) throws Exception {
                return Flowable.fromIterable(pickgoodlist.getmGoodsList());
            }
        }).doOnNext(new Consumer<PickDetailReturnEntity>() {
            @Override
            public void accept(PickDetailReturnEntity goodshelf) throws Exception {
                goodshelf.setPicked(goodshelf.getQty());
                goodshelf.setOffPiced(goodshelf.getQty());
            }
        }).flatMap(new Function<PickDetailReturnEntity, Publisher<OrderIndexSkuQtyEntity>>() {
            @Override
            public Publisher<OrderIndexSkuQtyEntity> apply(PickDetailReturnEntity good) throws Exception {
                return Flowable.fromIterable(good.getOrderNumber());
            }
        }).doOnNext(new Consumer<OrderIndexSkuQtyEntity>() {
            @Override
            public void accept(OrderIndexSkuQtyEntity orderindetail) throws Exception {
                orderindetail.setOffCount(orderindetail.getQty());
            }
        }).filter(new Predicate<OrderIndexSkuQtyEntity>() {
            @Override
            public boolean test(OrderIndexSkuQtyEntity indetail) throws Exception {
                // Only cells with some quantity still unpicked go on to the batch spreading; fully
                // picked cells keep their batches unchanged.
                return (indetail.getQty() - indetail.getPicked()) != 0 ? true : false;
            }
        }).flatMap(new Function<OrderIndexSkuQtyEntity, Publisher<?>>() {
            @Override
            public Publisher<?> apply(OrderIndexSkuQtyEntity celldetail) throws Exception {
                // The open amount is captured before the cell is set to fully picked, and kept in
                // a one-element array so the inner lambda can count it down. Example: qty 5 and
                // picked 2 give an open amount of 3.
                final double[] cellsurplus = {celldetail.getQty() - celldetail.getPicked()};
                celldetail.setPicked(celldetail.getQty());
                return Flowable.fromIterable(celldetail.getBatchlist()).filter(new Predicate<CellBatchListEntity>() {
                    @Override
                    public boolean test(CellBatchListEntity batchlist) throws Exception {
                        // Batches with no quantity are skipped, and so are all later batches once
                        // the open amount reaches zero. Because the stream is synchronous, the
                        // amount is re-read for each batch.
                        return cellsurplus[0] != 0 && batchlist.getQty() != 0;
                    }
                }).doOnNext(new Consumer<CellBatchListEntity>() {
                    @Override
                    public void accept(CellBatchListEntity batchdetail) throws Exception {
                        // Each batch takes at most its own open amount (qty - picked). Continuing
                        // the example, a batch with qty 4 and picked 2 takes 2, leaving 1; the
                        // next batch with qty 3 and picked 0 takes only 1, and the open amount
                        // becomes 0. celloffcount then mirrors the batch's new picked value.
                        double goodsurplus = batchdetail.getQty() - batchdetail.getPicked();

                        if (goodsurplus <= cellsurplus[0]) {
                            cellsurplus[0] -= batchdetail.getQty() - batchdetail.getPicked();
                            goodsurplus = batchdetail.getQty() - batchdetail.getPicked();
                        } else {
                            goodsurplus = cellsurplus[0];
                            cellsurplus[0] = 0;
                        }

                        batchdetail.setPicked(batchdetail.getPicked() + goodsurplus);
                        batchdetail.setCelloffcount(batchdetail.getPicked());
                    }
                });
            }
        }).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object combinebatch) throws Exception {

            }

        });
    }

    /**
     * Same batch spreading as in setGoodOffCount, applied to one good's order cells, but the
     * cell's own picked value is left unchanged. The partial take-down path calls it after marking
     * the good as taken down.
     */
    private void batchValueAssignment(List<OrderIndexSkuQtyEntity> cellgoodlist) {

        Flowable.fromIterable(cellgoodlist)
                .filter(new Predicate<OrderIndexSkuQtyEntity>() {
                    @Override
                    public boolean test(OrderIndexSkuQtyEntity indetail) throws Exception {
                        // Cells that are already fully picked are left alone.
                        return (indetail.getQty() - indetail.getPicked()) != 0 ? true : false;
                    }
                }).flatMap(new Function<OrderIndexSkuQtyEntity, Publisher<?>>() {
            @Override
            public Publisher<?> apply(OrderIndexSkuQtyEntity celldetail) throws Exception {
                // Open amount of the cell, counted down batch by batch in list order as in
                // setGoodOffCount.
                final double[] cellsurplus = {celldetail.getQty() - celldetail.getPicked()};
                return Flowable.fromIterable(celldetail.getBatchlist()).filter(new Predicate<CellBatchListEntity>() /*去除无效的批次数据*/ {
                    @Override
                    public boolean test(CellBatchListEntity batchlist) throws Exception {
                        return batchlist.getQty() != 0 && cellsurplus[0] != 0;
                    }
                }).doOnNext(new Consumer<CellBatchListEntity>() /*分配数据*/ {
                    @Override
                    public void accept(CellBatchListEntity batchdetail) throws Exception {
                        double goodsurplus = batchdetail.getQty() - batchdetail.getPicked();

                        if (goodsurplus <= cellsurplus[0]) {
                            cellsurplus[0] -= batchdetail.getQty() - batchdetail.getPicked();
                            goodsurplus = batchdetail.getQty() - batchdetail.getPicked();
                        } else {
                            goodsurplus = cellsurplus[0];
                            cellsurplus[0] = 0;
                        }

                        batchdetail.setPicked(batchdetail.getPicked() + goodsurplus);
                        batchdetail.setCelloffcount(batchdetail.getPicked());
                    }
                });
            }
        }).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object combinebatch) throws Exception {
            }
        });
    }

    //    部分下架
    private void downShelfCountBeyond(final String errordata) {
        // The error data is expected to be a ResultEntity JSON whose Result field holds a JSON
        // array of DownShelfFailEntity. A parse failure is only logged, and a missing Result
        // leaves all counts unchanged; in both cases the caller still submits the status.
        ResultEntity downshelffaiedata;
        try {
            downshelffaiedata = JSON.parseObject(errordata, ResultEntity.class);
        } catch (Exception e) {
            LogUtil.e("JSON 序列化错误", e.getMessage());
            return;
        }
        if (downshelffaiedata == null || StringUtils.isNullOrEmpty(downshelffaiedata.Result)) return;

        // Each listed entry is matched by unitskuid against every good on every shelf, so one
        // entry can mark several goods, such as the same unit SKU on two shelves.
        Flowable.fromIterable(JSON.parseArray(downshelffaiedata.Result, DownShelfFailEntity.class)).flatMap(new Function<DownShelfFailEntity, Publisher<?>>() {
            @Override
            public Publisher<?> apply(final DownShelfFailEntity downshelfgood) throws Exception {
                return Flowable.fromIterable(shelfRouteList).flatMap(new Function<PickRouteShowEntity, Publisher<?>>() {
                    @Override
                    public Publisher<?> apply(PickRouteShowEntity goodlist) throws Exception {
                        return Flowable.fromIterable(goodlist.getmGoodsList())
                                .filter(new Predicate<PickDetailReturnEntity>() {
                                    @Override
                                    public boolean test(PickDetailReturnEntity pickedgood) throws Exception {
                                        return downshelfgood.getUnitskuid().equals(pickedgood.getUnitskuid()) ? true : false;
                                    }
                                })
                                .doOnNext(new Consumer<PickDetailReturnEntity>() {
                                    @Override
                                    public void accept(PickDetailReturnEntity entity) throws Exception {
                                        // A matched good becomes fully picked and taken down. Its
                                        // cells' open amounts are then spread over their batches
                                        // so the batch picked values add up for combineBatchData.
                                        entity.setOffPiced(entity.getQty());
                                        entity.setPicked(entity.getQty());
                                        batchValueAssignment(entity.getOrderNumber());
                                    }
                                });
                    }
                });
            }
        }).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object goodlist) throws Exception {

            }
        });
    }

    /**
     * Accepts the error data either as a bare JSON array of failure entries or wrapped in a
     * ResultEntity whose Result holds that array. If neither parses, the raw data string is shown
     * as is; an empty or null list gives an empty message.
     */
    private String getDownShelfFailSkuListTips(final ApiException e) {

        List<DownShelfFailEntity> orignaldownfailgood = null;

        try {
            orignaldownfailgood = JSON.parseArray(e.getData(), DownShelfFailEntity.class);
        } catch (Exception e1) {
            try {
                orignaldownfailgood = JSON.parseArray(JSON.parseObject(e.getData(), ResultEntity.class).Result, DownShelfFailEntity.class);
            } catch (Exception e2) {
                return e.getData();
            }
        }
        if (orignaldownfailgood == null || orignaldownfailgood.size() == 0)
            return "";

        final String[] downfailmsg = {"下架失败商品明细:\n"};

        // Each failure entry takes its product name from every route good with the same unitskuid.
        // An entry therefore appears once per matching good, and not at all when no good matches.
        // The text is built in a one-element array because the lambda cannot reassign a local.
        Flowable.fromIterable(orignaldownfailgood).flatMap(new Function<DownShelfFailEntity, Publisher<DownShelfFailEntity>>() {
            @Override
            public Publisher<DownShelfFailEntity> apply(final DownShelfFailEntity downfailgood) throws Exception {
                return Flowable.fromIterable(shelfRouteList).flatMap(new Function<PickRouteShowEntity, Publisher<DownShelfFailEntity>>() {
                    @Override
                    public Publisher<DownShelfFailEntity> apply(PickRouteShowEntity pgood) throws Exception {
                        return Flowable.fromIterable(pgood.getmGoodsList()).filter(new Predicate<PickDetailReturnEntity>() {
                            @Override
                            public boolean test(PickDetailReturnEntity pickndgood) throws Exception {
                                return downfailgood.getUnitskuid().equals(pickndgood.getUnitskuid());
                            }
                        }).flatMap(new Function<PickDetailReturnEntity, Publisher<DownShelfFailEntity>>() {
                            @Override
                            public Publisher<DownShelfFailEntity> apply(PickDetailReturnEntity pickgood) throws Exception {
                                // The failure entry itself is renamed and emitted, so it is
                                // changed in place for any later reader.
                                downfailgood.setPtypename(pickgood.getPtypefullname());
                                return Flowable.just(downfailgood);
                            }
                        });
                    }
                });
            }
        }).subscribe(new Consumer<DownShelfFailEntity>() {
            @Override
            public void accept(DownShelfFailEntity pickdownshelfgood) throws Exception {
                // Each line shows the product name, the stock quantity and the reserved quantity
                // reported for that unit SKU, under the header added above.
                downfailmsg[0] += "商品名称:" + pickdownshelfgood.getPtypename() + " 库存数量:" + pickdownshelfgood.getUnitqty() + " 占用数量:" + pickdownshelfgood.getReserveunitqty() + "\n";
            }
        });

        return downfailmsg[0];

    }

    /**
     * combineBatchData runs on the calling thread while the call is being built, before
     * subscribeOn moves the network request to the io scheduler; only the response comes back on
     * the main thread. It therefore sees the counts exactly as the take-down handlers left them.
     */
    private void updatePickingStatus(final int submitype) {
        mView.showLoadingDialog("提交中...");
        mModel.updatePickingStatus(combineBatchData()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<Result<String>>(false, false, false) {
            @Override
            public void doOnNext(Result<String> result) {
                // The result "false" means the update was rejected and the view stays put. Any
                // other result counts as success.
                if (result.getResult().equals("false")) {
                    mView.showTipsMsg("提交失败");
                } else {
                    // Print variants open the printer dialog with the freight id, the vchcodes of
                    // orders that have wave lines, and the pick number; other types show the
                    // success view.
                    if (submitype == SubmitPickTypeEnum.PRINTPICKED.getValue() || submitype == SubmitPickTypeEnum.PRINTPICKLESS.getValue()) {
                        mView.showPrinterDialog(mOrderDetail.getFreightbtypeid(), getVchcode(mOrderDetail), mOrderDetail.getPickNumber());
                    } else {
                        mView.showUpdatePickSuccess();
                    }
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // Hides the loading dialog opened at the start once the request completes.
                mView.hiddenLoadingDialog();
            }
        });
    }

    @Override
    public void hangupWaveTask() {
        HangupWaveRequest hanguprequest = new HangupWaveRequest();
        hanguprequest.setId(mOrderDetail.getId());
        hanguprequest.setChildid(mOrderDetail.getChildId());
        hanguprequest.setPickstatus("4");

        // The model call takes the wave id, the child id and status "4" as plain arguments.
        mModel.hangupWaveTask(mOrderDetail.getId(), mOrderDetail.getChildId(), "4").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<Result<String>>(false, true, false, false) {
            @Override
            public void doOnNext(Result<String> result) {
                // Only a result of "true" counts as hung up. In that case the activity state is
                // saved before returning to the main page; anything else shows a toast and stays
                // on this screen.
                if (result.getResult().equals("true")) {
                    MyApplication.getInstance().saveActiviyStateData();
                    mView.turnToMainPage();
                } else {
                    ToastUtil.show("挂起失败");
                }
            }
        });
    }

    // 移除波次任务
    @Override
    public void cancelWave(final boolean isback) {
        // isback separates a back-key cancel (true) from other callers. When false, the view
        // proceeds to the success view whether the call returns or fails. When true, a "false"
        // result or an error shows the cancel-failed dialog, and any other result proceeds to
        // success.
        mModel.cancelWave(mOrderDetail.getId(), mOrderDetail.getChildId()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<Result<String>>(true, true, false, false) {

            @Override
            public void doOnNext(Result<String> result) {
                if (!isback) {//不需要点击返回键产生此行为的是拣货返回主页是 直接返回
                    mView.showUpdatePickSuccess();
                    return;
                } else if (result.getResult().equals("false")) {
                    mView.showAbondonWaveDialog("拣货任务", "取消拣货任务失败", "确定");
                    return;
                }

                mView.showUpdatePickSuccess();
            }

            @Override
            protected void doOnError(ApiException e) {
                if (!isback) {//不需要点击返回键产生此行为的是拣货返回主页是 直接返回
                    mView.showUpdatePickSuccess();
                } else {
                    // Only the back-key path clears the loading indicator here before showing the
                    // failure dialog.
                    mView.setLoadingIndicator(false);
                    mView.showAbondonWaveDialog("拣货任务", "取消拣货任务失败", "确定");
                }
            }
        });
    }

    @Override
    public void backHandler() {
        // With no shelves there is no progress to keep, so the task is cancelled at once as a
        // back-key cancel. Otherwise the back dialog is told whether picking has started on any
        // shelf.
        if (shelfRouteList.size() == 0) {
            cancelWave(true);
            return;
        }
        mView.showBackDiaolog(isStartPickedStatus(shelfRouteList));
    }

    //判断是否开始拣货
    private boolean isStartPickedStatus(List<PickRouteShowEntity> routedata) {
        // Becomes true as soon as one shelf has pickState set. loadShelfList creates every row
        // with pickState false, so a fresh route reports false until the pick-detail side changes
        // a row.
        boolean isStart = false;
        for (PickRouteShowEntity shelfrouted : routedata) {
            if (shelfrouted.getPickState()) {
                isStart = true;
                break;
            }
        }
        return isStart;
    }

    /**
     * Collapses a cell's batch list into one entry per batch number, production date and expiry
     * date, summing qty, picked and celloffcount. Example: two entries for batch B with qty 2 and
     * 3 become one entry with qty 5.
     */
    private List<CellBatchListEntity> getCombineBatchList(List<CellBatchListEntity> cellbatchlist) {

        final List<CellBatchListEntity> batchlist = new ArrayList<>();

        Flowable.fromIterable(cellbatchlist).filter(new Predicate<CellBatchListEntity>() {
            @Override
            public boolean test(CellBatchListEntity pcbatchlist) throws Exception {
                // Repeats are skipped by CellBatchListEntity equality against the fresh entries
                // collected so far; the summing pass below matches on the three fields instead.
                return !batchlist.contains(pcbatchlist);
            }
        }).subscribe(new Consumer<CellBatchListEntity>() {
            @Override
            public void accept(CellBatchListEntity cellbatch) throws Exception {
                // Fresh entries start at zero, so the next pass can add every matching original,
                // including the first one.
                CellBatchListEntity pickcellbatchlist = new CellBatchListEntity();
                pickcellbatchlist.setBatchno(cellbatch.getBatchno());
                pickcellbatchlist.setProducedate(cellbatch.getProducedate());
                pickcellbatchlist.setExpirationdate(cellbatch.getExpirationdate());
                pickcellbatchlist.setQty(0);
                pickcellbatchlist.setPicked(0);
                pickcellbatchlist.setCelloffcount(0);
                batchlist.add(pickcellbatchlist);
            }
        });

        Flowable.fromIterable(batchlist).flatMap(new Function<CellBatchListEntity, Publisher<?>>() {
            @Override
            public Publisher<?> apply(final CellBatchListEntity batch) throws Exception {
                return Flowable.fromIterable(cellbatchlist)
                        .filter(new Predicate<CellBatchListEntity>() {
                            @Override
                            public boolean test(CellBatchListEntity orignalbatch) throws Exception {
                                // An original is added into each result entry with the same batch
                                // number and both dates.
                                return batch.getBatchno().equals(orignalbatch.getBatchno()) &&
                                        batch.getProducedate().equals(orignalbatch.getProducedate()) &&
                                        batch.getExpirationdate().equals(orignalbatch.getExpirationdate());
                            }
                        }).doOnNext(new Consumer<CellBatchListEntity>() {
                            @Override
                            public void accept(CellBatchListEntity orignalbatch) throws Exception {
                                batch.setQty(batch.getQty() + orignalbatch.getQty());
                                batch.setPicked(batch.getPicked() + orignalbatch.getPicked());
                                batch.setCelloffcount(batch.getCelloffcount() + orignalbatch.getCelloffcount());
                            }
                        });
            }
        }).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {

            }
        });

        return batchlist;
    }

    /**
     * Builds the batch list sent to the server. Batches with nothing picked are dropped, and each
     * kept batch is reported with qty set to its picked amount; for example, a batch with qty 5
     * and picked 3 is sent as qty 3.
     */
    private List<CellBatchListEntity> getMergeBatchList(List<CellBatchListEntity> cellgoodlist) {

        final List<CellBatchListEntity> batchlist = new ArrayList<>();

        Flowable.fromIterable(cellgoodlist).filter(new Predicate<CellBatchListEntity>() {
            @Override
            public boolean test(CellBatchListEntity celbatch) throws Exception {
                return celbatch.getPicked() != 0;
            }
        }).subscribe(new Consumer<CellBatchListEntity>() {

            @Override
            public void accept(CellBatchListEntity celbatch) throws Exception {
                CellBatchListEntity pickcellbatch = new CellBatchListEntity();
                pickcellbatch.setBatchno(celbatch.getBatchno());
                pickcellbatch.setProducedate(celbatch.getProducedate());
                pickcellbatch.setExpirationdate(celbatch.getExpirationdate());
                pickcellbatch.setQty(celbatch.getPicked());
                batchlist.add(pickcellbatch);
            }
        });

        return batchlist;
    }

    /**
     * Linear scan used while building combinecell, so each order index and SKU pair gets exactly
     * one combined entry whatever the shelf or batch.
     */
    private boolean ExistsSameOrderAndSameSku(List<OrderIndexSkuQtyEntity> combinecell, String pickingindex, String skuid) {
        boolean existscell = false;
        for (OrderIndexSkuQtyEntity goodcell : combinecell) {
            if (goodcell.getOrderIndex().equals(pickingindex) && goodcell.getSkuid().equals(skuid)) {
                existscell = true;
                break;
            }
        }
        return existscell;
    }

    /**
     * Builds the pick-status update body from the route. Per order and SKU it adds up the cells of
     * all shelves, merges their batches, and emits one detail line for each order and SKU with a
     * non-zero offCount. On the full-pick path it relies on setGoodOffCount or
     * downShelfCountBeyond having run first.
     */
    private UpdateWaveEntity combineBatchData() {
        UpdateWaveEntity updatewavebodyentity = new UpdateWaveEntity();
        updatewavebodyentity.setPickid(mOrderDetail.getId());
        updatewavebodyentity.setChildpickid(mOrderDetail.getChildId());

        final List<PickOrderDetailEntity> details = new ArrayList<>();
        final List<OrderIndexSkuQtyEntity> combinecell = new ArrayList<>();

        // First pass: one empty entry per distinct (order index, SKU) pair across every good on
        // every shelf.
        Flowable.fromIterable(shelfRouteList).flatMap(new Function<PickRouteShowEntity, Publisher<OrderIndexSkuQtyEntity>>() {
            @Override
            public Publisher<OrderIndexSkuQtyEntity> apply(PickRouteShowEntity shelf) throws Exception {
                return Flowable.fromIterable(shelf.getmGoodsList()).flatMap(new Function<PickDetailReturnEntity, Publisher<OrderIndexSkuQtyEntity>>() {
                    @Override
                    public Publisher<OrderIndexSkuQtyEntity> apply(PickDetailReturnEntity good) throws Exception {
                        return Flowable.fromIterable(good.getOrderNumber());
                    }
                });
            }
        }).filter(new Predicate<OrderIndexSkuQtyEntity>() {
            @Override
            public boolean test(OrderIndexSkuQtyEntity cellgood) throws Exception {
                return !ExistsSameOrderAndSameSku(combinecell, cellgood.getOrderIndex(), cellgood.getSkuid());
            }
        }).subscribe(new Consumer<OrderIndexSkuQtyEntity>() {
            @Override
            public void accept(OrderIndexSkuQtyEntity onecell) throws Exception {
                // The entry starts at zero with an empty batch list that the next pass appends to.
                OrderIndexSkuQtyEntity orderindetail = new OrderIndexSkuQtyEntity();
                orderindetail.setQty(0);
                orderindetail.setOrderIndex(onecell.getOrderIndex());
                orderindetail.setSkuid(onecell.getSkuid());
                orderindetail.setPicked(0);
                orderindetail.setOffCount(0);
                orderindetail.setBatchlist(new ArrayList<CellBatchListEntity>());
                combinecell.add(orderindetail);
            }
        });

        // Second pass: every source cell with a non-zero offCount is added into its pair's entry,
        // summing qty, picked and offCount and appending its batches.
        Flowable.fromIterable(shelfRouteList).flatMap(new Function<PickRouteShowEntity, Publisher<OrderIndexSkuQtyEntity>>() {
            @Override
            public Publisher<OrderIndexSkuQtyEntity> apply(PickRouteShowEntity orignalshelf) throws Exception {
                return Flowable.fromIterable(orignalshelf.getmGoodsList()).flatMap(new Function<PickDetailReturnEntity, Publisher<OrderIndexSkuQtyEntity>>() {
                    @Override
                    public Publisher<OrderIndexSkuQtyEntity> apply(PickDetailReturnEntity orignalgood) throws Exception {
                        return Flowable.fromIterable(orignalgood.getOrderNumber());
                    }
                });
            }
        }).flatMap(new Function<OrderIndexSkuQtyEntity, Publisher<?>>() {
            @Override
            public Publisher<?> apply(final OrderIndexSkuQtyEntity cell) throws Exception {
                return Flowable.fromIterable(combinecell)
                        .filter(new Predicate<OrderIndexSkuQtyEntity>() {
                            @Override
                            public boolean test(OrderIndexSkuQtyEntity combinecell) throws Exception {
                                // The ternary binds after all three && tests, so an entry matches
                                // only when order index and SKU agree and the source cell has a
                                // non-zero offCount.
                                return combinecell.getOrderIndex().equals(cell.getOrderIndex()) &&
                                        combinecell.getSkuid().equals(cell.getSkuid()) &&
                                        cell.getOffCount() != 0 ? true : false;
                            }
                        }).doOnNext(new Consumer<OrderIndexSkuQtyEntity>() {
                            @Override
                            public void accept(OrderIndexSkuQtyEntity combinecell) throws Exception {
                                // A cell without batches adds one batch entry that carries only
                                // qty = offCount.
                                if (cell.getBatchlist() == null || cell.getBatchlist().size() == 0) {
                                    List<CellBatchListEntity> batchlist = new ArrayList<>();
                                    CellBatchListEntity newcellbatchlist = new CellBatchListEntity();
                                    newcellbatchlist.setQty(cell.getOffCount());
                                    batchlist.add(newcellbatchlist);
                                    combinecell.getBatchlist().addAll(batchlist);
                                } else {
                                    combinecell.getBatchlist().addAll(cell.getBatchlist());
                                }
                                combinecell.setQty(cell.getQty() + combinecell.getQty());
                                combinecell.setPicked(cell.getPicked() + combinecell.getPicked());
                                combinecell.setOffCount(cell.getOffCount() + combinecell.getOffCount());
                            }
                        });
            }
        }).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {

            }
        });

        // Third pass: each entry's batches are collapsed to one per batch number and dates, with
        // their sums.
        Flowable.fromIterable(combinecell).filter(new Predicate<OrderIndexSkuQtyEntity>() {
            @Override
            public boolean test(OrderIndexSkuQtyEntity combinecellgood) throws Exception {
                return (combinecellgood.getBatchlist() != null) ? true : false;
            }
        }).flatMap(new Function<OrderIndexSkuQtyEntity, Publisher<?>>() {
            @Override
            public Publisher<?> apply(OrderIndexSkuQtyEntity cellgood) throws Exception {
                cellgood.setBatchlist(getCombineBatchList(cellgood.getBatchlist()));
                return Flowable.empty();
            }
        }).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {

            }
        });

        // Fourth pass: orders are walked in Details order, which was sorted by picking index. Each
        // order gets one line per combined entry with its picking index and a non-zero offCount.
        // Orders with no such entry send no lines.
        Flowable.fromIterable(mOrderDetail.getDetails()).flatMap(new Function<PickOrderEntity, Publisher<PickOrderDetailEntity>>() {
            @Override
            public Publisher<PickOrderDetailEntity> apply(final PickOrderEntity order) throws Exception {
                return Flowable.fromIterable(combinecell) //分离出拣货编码为 pickingid 中的货品,PickOrderEntity
                        .filter(new Predicate<OrderIndexSkuQtyEntity>() {
                            @Override
                            public boolean test(OrderIndexSkuQtyEntity cellgood) throws Exception {
                                return cellgood.getOffCount() != 0 && order.getPickingIndex().equals(cellgood.getOrderIndex());
                            }
                        })
                        .flatMap(new Function<OrderIndexSkuQtyEntity, Publisher<PickOrderDetailEntity>>() {
                            @Override
                            public Publisher<PickOrderDetailEntity> apply(OrderIndexSkuQtyEntity cellgood) throws Exception {
                                List<CellBatchListEntity> batchlist = getMergeBatchList(cellgood.getBatchlist());
                                PickOrderDetailEntity pickorderdetail = new PickOrderDetailEntity();
                                pickorderdetail.setVchcode(order.getVchcode());
                                // The line's qty is the summed picked amount, and its batches are
                                // only those with something picked.
                                pickorderdetail.setQty(cellgood.getPicked());
                                pickorderdetail.setSkuid(cellgood.getSkuid());
                                pickorderdetail.setPickingIndex(order.getPickingIndex());
                                pickorderdetail.setBatchNos(batchlist);
                                return Flowable.just(pickorderdetail);
                            }
                        });
            }
        }).subscribe(new Consumer<PickOrderDetailEntity>() {
            @Override
            public void accept(PickOrderDetailEntity order) throws Exception {
                details.add(order);
            }
        });

        updatewavebodyentity.setDetails(details);

        return updatewavebodyentity;
    }

    /**
     * Turns the picked-but-not-taken-down amount of each good (qty - offPiced) into transfer
     * items. Each item moves stock from the good's shelf into the stock-out temp working area of
     * the selected stock. An empty result lets submitByType skip the take-down call.
     */
    private List<ShelfSkuTransferRequestItemEntity> getDownShelfGoodNum(List<PickRouteShowEntity> data) {
        final List<ShelfSkuTransferRequestItemEntity> offShelves = new ArrayList<>();

        Flowable.fromIterable(data).flatMap(new Function<PickRouteShowEntity, Publisher<PickDetailReturnEntity>>() {
            @Override
            public Publisher<PickDetailReturnEntity> apply(PickRouteShowEntity shelfpick) throws Exception {
                return Flowable.fromIterable(shelfpick.getmGoodsList());
            }
        }).filter(new Predicate<PickDetailReturnEntity>() {
            @Override
            public boolean test(PickDetailReturnEntity downshelfnum) throws Exception {
                // Goods already fully taken down produce no items.
                return (downshelfnum.getQty() - downshelfnum.getOffPiced()) != 0 ? true : false;
            }
        }).flatMap(new Function<PickDetailReturnEntity, Publisher<ShelfSkuTransferRequestItemEntity>>() {
            @Override
            public Publisher<ShelfSkuTransferRequestItemEntity> apply(final PickDetailReturnEntity good) throws Exception {
                // A good with protectdays <= 0 becomes one item carrying its own batch, dates and
                // whole open amount. Other goods are split per order cell and batch below.
                if (good.getProtectdays() <= 0) {
                    ShelfSkuTransferRequestItemEntity ShelfSkuTransfer = new ShelfSkuTransferRequestItemEntity();
//                                                批量下架都放入出库暂存区
                    ShelfSkuTransfer.setOnshelfid(new ShelfQueryModel().GetTempWokingAreaID(Common.getLoginInfo().getSelectStock().Id, TempWorkingAreaEnum.StockOut));
                    ShelfSkuTransfer.setDownshelfid(good.getShelfid());
                    ShelfSkuTransfer.setSkuid(good.getSkuid());
                    ShelfSkuTransfer.setUnitskuid(good.getBaseunitskuid());
                    ShelfSkuTransfer.setAssqty(good.getQty() - good.getOffPiced());
                    ShelfSkuTransfer.setProducedate(good.getProducedate());
                    ShelfSkuTransfer.setBatchno(good.getBatchno());
                    ShelfSkuTransfer.setExpirationdate(good.getExpirationdate());
                    return Flowable.just(ShelfSkuTransfer);
                }
                return Flowable.fromIterable(good.getOrderNumber())
                        .filter(new Predicate<OrderIndexSkuQtyEntity>() {
                            @Override
                            public boolean test(OrderIndexSkuQtyEntity detail) throws Exception {
                                // Only cells with some quantity not yet taken down (qty -
                                // offCount) are split.
                                return detail.getQty() - detail.getOffCount() != 0 ? true : false;
                            }
                        }).flatMap(new Function<OrderIndexSkuQtyEntity, Publisher<ShelfSkuTransferRequestItemEntity>>() {
                    @Override
                    public Publisher<ShelfSkuTransferRequestItemEntity> apply(OrderIndexSkuQtyEntity celldetail) throws Exception {
                        // The open amount is spread over the cell's batches in list order, each
                        // batch taking at most qty - picked. Example: an open amount of 5 against
                        // batch 1 (qty 3, picked 0) yields an item of 3 and leaves 2; batch 2 (qty
                        // 4, picked 0) yields 2 and leaves 0; later batches are filtered out.
                        final double[] cellsurplus = {celldetail.getQty() - celldetail.getOffCount()};
                        return Flowable.fromIterable(celldetail.getBatchlist()).filter(new Predicate<CellBatchListEntity>() {
                            @Override
                            public boolean test(CellBatchListEntity orgincellbatch) throws Exception {
                                return orgincellbatch.getQty() != 0 && cellsurplus[0] != 0;
                            }
                        }).flatMap(new Function<CellBatchListEntity, Publisher<ShelfSkuTransferRequestItemEntity>>() {
                            @Override
                            public Publisher<ShelfSkuTransferRequestItemEntity> apply(CellBatchListEntity orgincellbatch) throws Exception {

                                double goodsurplus = orgincellbatch.getQty() - orgincellbatch.getPicked();

                                if (goodsurplus <= cellsurplus[0]) {
                                    cellsurplus[0] -= orgincellbatch.getQty() - orgincellbatch.getPicked();
                                    goodsurplus = orgincellbatch.getQty() - orgincellbatch.getPicked();
                                } else {
                                    goodsurplus = cellsurplus[0];
                                    cellsurplus[0] = 0;
                                }

                                // Each batch share becomes its own transfer item carrying the
                                // batch's number and dates, so the server can take down by batch.
                                ShelfSkuTransferRequestItemEntity ShelfSkuTransfer = new ShelfSkuTransferRequestItemEntity();
//                                                批量下架都放入出库暂存区
                                ShelfSkuTransfer.setOnshelfid(new ShelfQueryModel().GetTempWokingAreaID(Common.getLoginInfo().getSelectStock().Id, TempWorkingAreaEnum.StockOut));
                                ShelfSkuTransfer.setDownshelfid(good.getShelfid());
                                ShelfSkuTransfer.setSkuid(good.getSkuid());
                                ShelfSkuTransfer.setUnitskuid(good.getBaseunitskuid());
                                ShelfSkuTransfer.setAssqty(goodsurplus);
                                ShelfSkuTransfer.setBatchno(orgincellbatch.getBatchno());
                                ShelfSkuTransfer.setProducedate(orgincellbatch.getProducedate());
                                ShelfSkuTransfer.setExpirationdate(orgincellbatch.getExpirationdate());
                                return Flowable.just(ShelfSkuTransfer);
                            }
                        });
                    }
                });
            }
        }).subscribe(new Consumer<ShelfSkuTransferRequestItemEntity>() {
            @Override
            public void accept(ShelfSkuTransferRequestItemEntity offgood) throws Exception {
                offShelves.add(offgood);
            }
        });

        return offShelves;
    }

    /**
     * 客户端初始化 拣货数据
     */
    private PickDetailEntity initOrderDetail(PickDetailEntity orderDetail) {
        // Both entry points pass their order detail through here before storing it in
        // mOrderDetail.
        return orderPickDetail(orderDetail);
    }

    /**
     * Lists, in Details order, the vchcode of each order that has wave lines. It is used for the
     * shelf list and for the printer dialog.
     */
    private List<String> getVchcode(PickDetailEntity pickdata) {
        List<String> delvchnum = new ArrayList<>();
        for (PickOrderEntity orider : pickdata.Details) {
            if (orider.getWaveDetails() != null && orider.getWaveDetails().size() != 0) {
                delvchnum.add(orider.getVchcode());
            }
        }
        return delvchnum;
    }

    /**
     * 表头订单排序  表头拣货编码排序
     */
    private PickDetailEntity orderPickDetail(PickDetailEntity orderDetail) {
        // Sorts Details in place by the integer in the last three characters of the picking index;
        // for example, "P012" gives 12 and "P105" gives 105, so the first sorts earlier. Each
        // picking index must have at least three characters, and the last three must parse as an
        // integer, or the comparator throws.
        Collections.sort(orderDetail.getDetails(), new Comparator<PickOrderEntity>() {
            @Override
            public int compare(PickOrderEntity pickorder1, PickOrderEntity pickorder2) {
                int pick1index = Integer.parseInt(pickorder1.getPickingIndex().substring(pickorder1.getPickingIndex().length() - 3));
                int pick2index = Integer.parseInt(pickorder2.getPickingIndex().substring(pickorder2.getPickingIndex().length() - 3));
                return pick1index - pick2index;
            }
        });
        return orderDetail;
    }

    private void getRoutedPlan(String tidwid) {
        // Asks the server for the route plan of this task's child id within the selected stock;
        // the source value "1010" is sent as is.
        PickDetailReqEntity body = new PickDetailReqEntity();
        body.setKtypeid(Common.getLoginInfo().getSelectStock().Id);
        body.setSource("1010");
        body.setSourceid(tidwid);

        mModel.doRoutedPlan(body).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<List<PickDetailReturnEntity>>>(true, true, false, false) {
                    @Override
                    public void doOnNext(Result<List<PickDetailReturnEntity>> result) {
                        // An empty plan stops here with a tip and leaves shelfRouteList empty. A
                        // later submit then goes straight through as fully picked, and the back
                        // key cancels the task.
                        if (result.getResult() == null || result.getResult().size() == 0) {
                            mView.showTipsDialog("规划数据为空,请查看波次商品是否下架完成,如下架完成,请确认提交", "波次拣货", "确认");
                            return;
                        } else {
                            mView.showLoadingDialog("加载中...");
                            // Plan lines with the same key are merged before being split among
                            // orders and grouped by shelf. The whole assembly runs on the main
                            // thread between showing and hiding the loading dialog.
                            assembleShelfList(combineRoutePlanData(result.getResult()));//获取规划结果后组装
                            mView.hiddenLoadingDialog();
                        }

                    }

                    @Override
                    protected void doOnError(ApiException e) {
                        mView.showRoutePlanFailDialog("波次详情", e.getMsg(), "退出");
                    }
                });
    }

    /**
     * Allocates one order's wave lines against the route plan lines, matching on SKU, batch number
     * and both dates. Both inputs are mutated: each wave line's qty and each plan line's unitqty
     * count down as they are used. Calling this for orders one after another therefore gives plan
     * stock to earlier orders first.
     */
    public static List<PickDetailReturnEntity> getGoodMatch(List<SkuListEntity> ordereddetail, List<PickDetailReturnEntity> orignalrouted) {
        final List<PickDetailReturnEntity> orderShelfPicked = new ArrayList<>();

        Flowable.fromIterable(ordereddetail).concatMap(new Function<SkuListEntity, Publisher<PickDetailReturnEntity>>() {
            @Override
            public Publisher<PickDetailReturnEntity> apply(final SkuListEntity skulist) throws Exception {
                return Flowable.fromIterable(orignalrouted).filter(new Predicate<PickDetailReturnEntity>() {
                    @Override
                    public boolean test(PickDetailReturnEntity pickndgood) throws Exception {
                        // Pairs where either side is already used up are skipped. With concatMap
                        // over a synchronous source, these counts are read after the earlier
                        // allocations have been applied.
                        return (skulist.getQty() != 0 && pickndgood.getUnitqty() != 0) ? true : false;
                    }
                }).concatMap(new Function<PickDetailReturnEntity, Publisher<PickDetailReturnEntity>>() {
                    @Override
                    public Publisher<PickDetailReturnEntity> apply(PickDetailReturnEntity pickndgood) throws Exception {
                        if (skulist.getSkuid().equals(pickndgood.getSkuid()) &&
                                skulist.getBatchno().equals(pickndgood.getBatchno()) &&
                                skulist.getProducedate().equals(pickndgood.getProducedate()) &&
                                skulist.getExpirationdate().equals(pickndgood.getExpirationdate())) {
                            // Example: a plan line with unitqty 10 and a wave qty of 4 allocates 4
                            // and leaves the plan line at 6. A later order wanting 8 takes that 6,
                            // the plan line drops to 0, and 2 stays on the wave line for further
                            // matching plan lines. Equal amounts take the second branch and zero
                            // both sides.
                            if (skulist.getQty() < pickndgood.getUnitqty()) {
                                // The allocation is a clone of the plan line that takes the
                                // order's image, barcodes, unit name and batch flag. qty and
                                // unitqty are set to the allocated amount, and urate is set to 1.
                                PickDetailReturnEntity skujellist = (PickDetailReturnEntity) pickndgood.clone();
                                skujellist.setImageurl(skulist.getImageurl());
                                skujellist.setBarcode(skulist.getBarcode());
                                skujellist.setUnitskubarcode(skulist.getUnitskubarcode());
                                skujellist.setBaseunitname(skulist.getBaseunitname());
                                skujellist.setIsfillbatchno(skulist.getIsfillbatchno());
                                skujellist.setQty(skulist.getQty());
                                skujellist.setUnitqty(skulist.getQty());
                                skujellist.setUrate(1);
                                pickndgood.setUnitqty(pickndgood.getUnitqty() - skulist.getQty());
                                skulist.setQty(0);
                                return Flowable.just(skujellist);
                            } else {
                                PickDetailReturnEntity skujellist = (PickDetailReturnEntity) pickndgood.clone();
                                skujellist.setImageurl(skulist.getImageurl());
                                skujellist.setBarcode(skulist.getBarcode());
                                skujellist.setUnitskubarcode(skulist.getUnitskubarcode());
                                skujellist.setBaseunitname(skulist.getBaseunitname());
                                skujellist.setIsfillbatchno(skulist.getIsfillbatchno());
                                skujellist.setQty(pickndgood.getUnitqty());
                                skujellist.setUnitqty(pickndgood.getUnitqty());
                                skujellist.setUrate(1);
                                skulist.setQty(skulist.getQty() - pickndgood.getUnitqty());
                                pickndgood.setUnitqty(0);
                                return Flowable.just(skujellist);
                            }
                        }
                        return Flowable.empty();
                    }
                });
            }
        }).subscribe(new Consumer<PickDetailReturnEntity>() {
            @Override
            public void accept(PickDetailReturnEntity orderpick) throws Exception {
                orderShelfPicked.add(orderpick);
            }
        });

        return orderShelfPicked;
    }

    /**
     * Makes one zero-quantity clone per distinct good, as judged by PickDetailReturnEntity
     * equality; getMergeGood then fills in the sums.
     */
    private static List<PickDetailReturnEntity> getBaseGoodList(List<PickDetailReturnEntity> routedata) {
        final List<PickDetailReturnEntity> baseUnitShelf = new ArrayList<>();

        Flowable.fromIterable(routedata).subscribe(new Consumer<PickDetailReturnEntity>() {
            @Override
            public void accept(PickDetailReturnEntity goodlist) throws Exception {
                if (!baseUnitShelf.contains(goodlist)) {
                    PickDetailReturnEntity base = (PickDetailReturnEntity) goodlist.clone();
                    base.setQty(0);
                    base.setUnitqty(0);
                    baseUnitShelf.add(base);
                }
            }
        });
        return baseUnitShelf;
    }

    /**
     * Merges an order's allocations that came from several plan lines. Every original line's qty
     * and unitqty is summed into each base entry with the same SKU, shelf, batch number and dates.
     */
    public static List<PickDetailReturnEntity> getMergeGood(List<PickDetailReturnEntity> originallist) {

        final List<PickDetailReturnEntity> mergegoodlist = getBaseGoodList(originallist);

        Flowable.fromIterable(mergegoodlist).concatMap(new Function<PickDetailReturnEntity, Publisher<?>>() {
            @Override
            public Publisher<?> apply(final PickDetailReturnEntity pickndgood) throws Exception {
                return Flowable.fromIterable(originallist).concatMap(new Function<PickDetailReturnEntity, Publisher<?>>() {
                    @Override
                    public Publisher<?> apply(PickDetailReturnEntity orignalgood) throws Exception {
                        if (pickndgood.getSkuid().equals(orignalgood.getSkuid()) &&
                                pickndgood.getShelfid().equals(orignalgood.getShelfid()) &&
                                pickndgood.getBatchno().equals(orignalgood.getBatchno()) &&
                                pickndgood.getProducedate().equals(orignalgood.getProducedate()) &&
                                pickndgood.getExpirationdate().equals(orignalgood.getExpirationdate())) {
                            pickndgood.setUnitqty(pickndgood.getUnitqty() + orignalgood.getUnitqty());
                            pickndgood.setQty(pickndgood.getQty() + orignalgood.getQty());
                        }
                        return Flowable.empty();
                    }
                });
            }
        }).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {

            }
        });

        return mergegoodlist;
    }

    //组装拣货单中规划后的结果
    private void assembleShelfList(List<PickDetailReturnEntity> orignalroutedplan) {

        // Orders are handled one at a time in Details order, so getGoodMatch uses up plan
        // quantities in picking-index order. The second step replaces each order's allocations
        // with their merged form and emits nothing; only the side effects matter.
        Flowable.fromIterable(mOrderDetail.Details).concatMap(new Function<PickOrderEntity, Publisher<PickOrderEntity>>() {
            @Override
            public Publisher<PickOrderEntity> apply(PickOrderEntity orderdetail) throws Exception {
                orderdetail.setPickedSkuList(getGoodMatch(orderdetail.getWaveDetails(), orignalroutedplan));
                return Flowable.just(orderdetail);
            }
        }).concatMap(new Function<PickOrderEntity, Publisher<PickOrderEntity>>() {
            @Override
            public Publisher<PickOrderEntity> apply(PickOrderEntity orderdetail) throws Exception {
                orderdetail.setPickedSkuList(getMergeGood(orderdetail.getPickedSkuList()));
                return Flowable.empty();
            }
        }).subscribe(new Consumer<PickOrderEntity>() {
            @Override
            public void accept(PickOrderEntity pickorder) throws Exception {

            }
        });

        // Shelves are visited in the order they first appear in the plan, and that becomes the
        // route order shown.
        List<String> orderShelf = shelfOrderList(orignalroutedplan);

        loadShelfList(orderShelf);
    }

    /**
     * Gathers, across all orders, the allocated goods on the shelf with this full name. Each good
     * gets a cell for its order holding the allocated unitqty, SKU and shelf. Goods with
     * protectdays > 0 also get a one-entry batch list marked as the original batch.
     */
    private List<PickDetailReturnEntity> getCurrenShelfGood(final String shefname) {

        final List<PickDetailReturnEntity> mGoodsList = new ArrayList<>();

        Flowable.fromIterable(mOrderDetail.Details).concatMap(new Function<PickOrderEntity, Publisher<PickDetailReturnEntity>>() {
            @Override
            public Publisher<PickDetailReturnEntity> apply(final PickOrderEntity orderentity) throws Exception {
                return Flowable.fromIterable(orderentity.getPickedSkuList())
                        .filter(new Predicate<PickDetailReturnEntity>() {
                            @Override
                            public boolean test(PickDetailReturnEntity good) throws Exception {
                                return good.getShelffullname().equals(shefname);
                            }
                        }).map(new Function<PickDetailReturnEntity, PickDetailReturnEntity>() {
                    @Override
                    public PickDetailReturnEntity apply(PickDetailReturnEntity pickedgood) throws Exception {
                        List<OrderIndexSkuQtyEntity> cellgoodlist;
                        // A good that already carries cells keeps them and gains one more; a null
                        // list starts a new one.
                        if (pickedgood.getOrderNumber() != null) {
                            cellgoodlist = pickedgood.getOrderNumber();
                        } else {
                            cellgoodlist = new ArrayList<>();
                        }
                        OrderIndexSkuQtyEntity onecell = new OrderIndexSkuQtyEntity();
                        onecell.setOrderIndex(orderentity.getPickingIndex());
                        onecell.setQty(pickedgood.getUnitqty());
                        onecell.setSkuid(pickedgood.getSkuid());
                        onecell.setShelfid(pickedgood.getShelfid());
                        if (pickedgood.getProtectdays() > 0) {
                            List<CellBatchListEntity> batchlist = new ArrayList<>();
                            CellBatchListEntity cellbatchlist = new CellBatchListEntity();
                            cellbatchlist.setBatchno(pickedgood.getBatchno());
                            cellbatchlist.setProducedate(pickedgood.getProducedate());
                            cellbatchlist.setExpirationdate(pickedgood.getExpirationdate());
                            cellbatchlist.setQty(pickedgood.getUnitqty());
                            cellbatchlist.setOrignalBatch(true);
                            batchlist.add(cellbatchlist);
                            onecell.setBatchlist(batchlist);
                        }
                        cellgoodlist.add(onecell);
                        pickedgood.setOrderNumber(cellgoodlist);
                        return pickedgood;
                    }
                });
            }
        }).subscribe(new Consumer<PickDetailReturnEntity>() {
            @Override
            public void accept(PickDetailReturnEntity goodentity) throws Exception {
                mGoodsList.add(goodentity);
            }
        });

        return mGoodsList;
    }

    /**
     * Counts the shelf's open quantity and orders. Every allocated good with this shelf id adds
     * its unitqty, cut to an int, to unPicked; the map keyed by picking index makes orderNum the
     * number of distinct orders with goods here. Example: order A with 2 and 3 units and order B
     * with 1 unit give unPicked 6 and orderNum 2.
     */
    private PickRouteShowEntity getShelfInfo(final String orginallshelf, PickRouteShowEntity shelflist) {

        final Map<String, String> ordernums = new HashMap<>();
        Flowable.fromIterable(mOrderDetail.Details).concatMap(new Function<PickOrderEntity, Publisher<PickDetailReturnEntity>>() {
            @Override
            public Publisher<PickDetailReturnEntity> apply(final PickOrderEntity orderentity) throws Exception {
                return Flowable.fromIterable(orderentity.getPickedSkuList())
                        .filter(new Predicate<PickDetailReturnEntity>() {
                            @Override
                            public boolean test(PickDetailReturnEntity good) throws Exception {
                                return good.getShelfid().equals(orginallshelf);
                            }
                        }).doOnNext(new Consumer<PickDetailReturnEntity>() {
                    @Override
                    public void accept(PickDetailReturnEntity goodentity) throws Exception {
                        if (orderentity.getPickedSkuList().contains(goodentity)) {
                            ordernums.put(orderentity.getPickingIndex(), goodentity.getShelfid());
                        }
                    }
                });
            }
        }).subscribe(new Consumer<PickDetailReturnEntity>() {
            @Override
            public void accept(PickDetailReturnEntity goodentity) throws Exception {
                shelflist.setUnPicked(shelflist.getUnPicked() + (int) goodentity.getUnitqty());
            }
        });
        shelflist.setOrderNum(ordernums.size());
        return shelflist;
    }

    /**
     * Builds one route row per shelf name in route order, skipping names with no allocated goods.
     * Each row takes the name and id of its first good and starts with pickState false. Rows are
     * appended to shelfRouteList, then their goods are regrouped and the list is shown.
     */
    private void loadShelfList(List<String> orignalorder) {
        Flowable.fromIterable(orignalorder).concatMap(new Function<String, Publisher<List<PickDetailReturnEntity>>>() {
            @Override
            public Publisher<List<PickDetailReturnEntity>> apply(String shefname) throws Exception {
                return Flowable.just(getCurrenShelfGood(shefname));
            }
        }).filter(new Predicate<List<PickDetailReturnEntity>>() {
            @Override
            public boolean test(List<PickDetailReturnEntity> pickgoodlist) throws Exception {
                return pickgoodlist.size() == 0 ? false : true;
            }
        }).concatMap(new Function<List<PickDetailReturnEntity>, Publisher<PickRouteShowEntity>>() {
            @Override
            public Publisher<PickRouteShowEntity> apply(List<PickDetailReturnEntity> singleshelf) throws Exception {
                PickRouteShowEntity pickroute = new PickRouteShowEntity();
                pickroute.setPickState(false);
                pickroute.setShelffullname(singleshelf.get(0).getShelffullname());
                pickroute.setShelfid(singleshelf.get(0).getShelfid());
                pickroute.setmGoodsList(singleshelf);
                return Flowable.just(getShelfInfo(singleshelf.get(0).getShelfid(), pickroute));
            }
        }).subscribe(new Consumer<PickRouteShowEntity>() {
            @Override
            public void accept(PickRouteShowEntity pickroute) throws Exception {
                shelfRouteList.add(pickroute);
            }
        });
        // combineOrderIndex runs only after every row is added, since it merges goods and cells
        // across all rows.
        combineOrderIndex();
        loadPickShelfData(shelfRouteList);
    }

    /**
     * Returns the distinct shelf full names in first-seen order; for example, A, B, A, C gives A,
     * B, C.
     */
    public static List<String> shelfOrderList(List<PickDetailReturnEntity> orignalrouted) {
        List<String> shelforder = new ArrayList<>();
        for (PickDetailReturnEntity onepickgood : orignalrouted) {
            if (shelforder.contains(onepickgood.getShelffullname()))
                continue;
            shelforder.add(onepickgood.getShelffullname());
        }
        return shelforder;
    }

    /**
     * Collapses batches to one per batch number and dates with summed qty; for example, B with 3
     * and B with 2 for the same dates give B with 5. Repeats are first skipped by entity equality,
     * then summed by the three fields.
     */
    private List<CellBatchListEntity> getNoRepeatBatchList(List<CellBatchListEntity> orignalbatchlist) {
        final List<CellBatchListEntity> norepeatbatchlist = new ArrayList<>();

        Flowable.fromIterable(orignalbatchlist).filter(new Predicate<CellBatchListEntity>() {
            @Override
            public boolean test(CellBatchListEntity orignalbatch) throws Exception {
                return !norepeatbatchlist.contains(orignalbatch);
            }
        }).subscribe(new Consumer<CellBatchListEntity>() {
            @Override
            public void accept(CellBatchListEntity orignalbatch) throws Exception {
                CellBatchListEntity batchlist = (CellBatchListEntity) orignalbatch.clone();
                batchlist.setQty(0);
                norepeatbatchlist.add(batchlist);
            }
        });

        Flowable.fromIterable(norepeatbatchlist).concatMap(new Function<CellBatchListEntity, Publisher<?>>() {
            @Override
            public Publisher<?> apply(final CellBatchListEntity cellBatchListEntity) throws Exception {
                return Flowable.fromIterable(orignalbatchlist)
                        .filter(new Predicate<CellBatchListEntity>() {
                            @Override
                            public boolean test(CellBatchListEntity orignalbatch) throws Exception {
                                return cellBatchListEntity.getBatchno().equals(orignalbatch.getBatchno()) &&
                                        cellBatchListEntity.getExpirationdate().equals(orignalbatch.getExpirationdate()) &&
                                        cellBatchListEntity.getProducedate().equals(orignalbatch.getProducedate());
                            }
                        })
                        .doOnNext(new Consumer<CellBatchListEntity>() {
                            @Override
                            public void accept(CellBatchListEntity newbatch) throws Exception {
                                cellBatchListEntity.setQty(cellBatchListEntity.getQty() + newbatch.getQty());
                            }
                        });
            }
        }).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {

            }
        });

        return norepeatbatchlist;
    }

    /**
     * Regroups the goods of every shelf so each shelf lists one good per SKU, shelf, batch and
     * dates, or per SKU and shelf when batch modification is enabled. The per-order cells of all
     * merged goods are attached to the result. Cells are then merged per order index, SKU and
     * shelf, with their batches summed, and each shelf's goods list is refilled with the merged
     * goods.
     */
    private void combineOrderIndex() {

        final List<PickDetailReturnEntity> goodlist = new ArrayList<>();
        Flowable.fromIterable(shelfRouteList).concatMap(new Function<PickRouteShowEntity, Publisher<PickDetailReturnEntity>>() {
            @Override
            public Publisher<PickDetailReturnEntity> apply(PickRouteShowEntity goodlist) throws Exception {
                return Flowable.fromIterable(goodlist.getmGoodsList());
            }
        }).doOnNext(new Consumer<PickDetailReturnEntity>() {
            @Override
            public void accept(PickDetailReturnEntity go) throws Exception {
                //启用修改批次时清空批次、生产日期和保质期信息
                if (Common.getSystemConfigData().isIsmodifybatch()) {
                    go.setProducedate("");
                    go.setBatchno("");
                    go.setExpirationdate("");
                }
            }
        }).filter(new Predicate<PickDetailReturnEntity>() {
            @Override
            public boolean test(PickDetailReturnEntity go) throws Exception {
                // Distinct goods, judged by entity equality, become zero-quantity clones with
                // empty cell lists that the next pass fills.
                return !goodlist.contains(go);
            }
        }).subscribe(new Consumer<PickDetailReturnEntity>() {
            @Override
            public void accept(PickDetailReturnEntity onipickgood) throws Exception {
                PickDetailReturnEntity onepickgood = (PickDetailReturnEntity) onipickgood.clone();
                onepickgood.setQty(0);
                onepickgood.setUnitqty(0);
                onepickgood.setOrderNumber(new ArrayList<OrderIndexSkuQtyEntity>());
                goodlist.add(onepickgood);
            }
        });

        Flowable.fromIterable(goodlist).concatMap(new Function<PickDetailReturnEntity, Publisher<?>>() {
            @Override
            public Publisher<?> apply(final PickDetailReturnEntity pickDetailReturnEntity) throws Exception {
                return Flowable.fromIterable(shelfRouteList)
                        .concatMap(new Function<PickRouteShowEntity, Publisher<?>>() {
                            @Override
                            public Publisher<?> apply(PickRouteShowEntity goods) throws Exception {
                                return Flowable.fromIterable(goods.getmGoodsList())
                                        .filter(new Predicate<PickDetailReturnEntity>() {
                                            @Override
                                            public boolean test(PickDetailReturnEntity pickgood) throws Exception {
                                                // With batch modification on, batch and dates were
                                                // blanked above, so goods match on SKU and shelf
                                                // alone. Otherwise SKU, batch number, both dates and
                                                // shelf must all agree.
                                                if (Common.getSystemConfigData().isIsmodifybatch()) {
                                                    if (pickDetailReturnEntity.getSkuid().equals(pickgood.getSkuid()) &&
                                                            pickDetailReturnEntity.getShelfid().equals(pickgood.getShelfid())) {
                                                        return true;
                                                    }
                                                } else if (pickDetailReturnEntity.getSkuid().equals(pickgood.getSkuid()) &&
                                                        pickDetailReturnEntity.getBatchno().equals(pickgood.getBatchno()) &&
                                                        pickDetailReturnEntity.getProducedate().equals(pickgood.getProducedate()) &&
                                                        pickDetailReturnEntity.getExpirationdate().equals(pickgood.getExpirationdate()) &&
                                                        pickDetailReturnEntity.getShelfid().equals(pickgood.getShelfid())) {
                                                    return true;
                                                }
                                                return false;
                                            }
                                        }).concatMap(new Function<PickDetailReturnEntity, Publisher<?>>() {
                                            @Override
                                            public Publisher<?> apply(PickDetailReturnEntity othergood) throws Exception {
                                                // qty is summed and the matched good's cells are
                                                // appended, so a merged good carries the cells of
                                                // every order it came from.
                                                pickDetailReturnEntity.setQty(pickDetailReturnEntity.getQty() + othergood.getQty());
                                                pickDetailReturnEntity.getOrderNumber().addAll(othergood.getOrderNumber());
                                                return Flowable.empty();
                                            }
                                        });
                            }
                        });
            }
        }).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {

            }
        });

        final List<OrderIndexSkuQtyEntity> goodcelllist = new ArrayList<>();
        final List<OrderIndexSkuQtyEntity> noRepeatcellList = new ArrayList<>();

        // Flattens every merged good's cells into goodcelllist, and keeps one zero-quantity clone
        // with an empty batch list per distinct cell in noRepeatcellList.
        Flowable.fromIterable(goodlist).concatMap(new Function<PickDetailReturnEntity, Publisher<OrderIndexSkuQtyEntity>>() {
            @Override
            public Publisher<OrderIndexSkuQtyEntity> apply(PickDetailReturnEntity good) throws Exception {
                return Flowable.fromIterable(good.getOrderNumber());
            }
        }).doOnNext(new Consumer<OrderIndexSkuQtyEntity>() {
            @Override
            public void accept(OrderIndexSkuQtyEntity orderIndexSkuQtyEntity) throws Exception {
                goodcelllist.add(orderIndexSkuQtyEntity);
            }
        }).filter(new Predicate<OrderIndexSkuQtyEntity>() {
            @Override
            public boolean test(OrderIndexSkuQtyEntity cell) throws Exception {
                return !noRepeatcellList.contains(cell);
            }
        }).subscribe(new Consumer<OrderIndexSkuQtyEntity>() {
            @Override
            public void accept(OrderIndexSkuQtyEntity cell) throws Exception {
                OrderIndexSkuQtyEntity onecell = (OrderIndexSkuQtyEntity) cell.clone();
                onecell.setQty(0);
                onecell.setBatchlist(new ArrayList());
                noRepeatcellList.add(onecell);
            }
        });

        // Each distinct cell sums the qty and collects the batches of every cell with the same
        // order index, SKU and shelf.
        Flowable.fromIterable(noRepeatcellList).concatMap(new Function<OrderIndexSkuQtyEntity, Publisher<?>>() {
            @Override
            public Publisher<?> apply(final OrderIndexSkuQtyEntity norepeatcell) throws Exception {
                return Flowable.fromIterable(goodcelllist)
                        .filter(new Predicate<OrderIndexSkuQtyEntity>() {
                            @Override
                            public boolean test(OrderIndexSkuQtyEntity goodcell) throws Exception {
                                return norepeatcell.getOrderIndex().equals(goodcell.getOrderIndex()) &&
                                        norepeatcell.getSkuid().equals(goodcell.getSkuid()) &&
                                        norepeatcell.getShelfid().equals(goodcell.getShelfid());
                            }
                        })
                        .doOnNext(new Consumer<OrderIndexSkuQtyEntity>() {
                            @Override
                            public void accept(OrderIndexSkuQtyEntity cell) throws Exception {
                                if (cell.getBatchlist() != null)
                                    norepeatcell.getBatchlist().addAll(cell.getBatchlist());
                                norepeatcell.setQty(norepeatcell.getQty() + cell.getQty());
                            }
                        }).concatMap(new Function<OrderIndexSkuQtyEntity, Publisher<?>>() {
                            @Override
                            public Publisher<?> apply(OrderIndexSkuQtyEntity orderIndexSkuQtyEntity) throws Exception {
                                return Flowable.empty();
                            }
                        });
            }
        }).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {

            }
        });

        Flowable.fromIterable(noRepeatcellList).filter(new Predicate<OrderIndexSkuQtyEntity>() {
            @Override
            public boolean test(OrderIndexSkuQtyEntity cell) throws Exception {
                return cell.getBatchlist() != null;
            }
        }).concatMap(new Function<OrderIndexSkuQtyEntity, Publisher<?>>() {
            @Override
            public Publisher<?> apply(OrderIndexSkuQtyEntity orignalcell) throws Exception {
                // The batch list and the original batch list become the same list object, so a
                // change made through one is seen through the other.
                List<CellBatchListEntity> batchlist = getNoRepeatBatchList(orignalcell.getBatchlist());
                orignalcell.setBatchlist(batchlist);
                orignalcell.setOriginalbatchlist(batchlist);
                return Flowable.empty();
            }
        }).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {

            }
        });

        // Each merged good's cells are replaced by the merged cells with the same shelf and SKU.
        // Two merged goods that differ only in batch or dates therefore share the same cells.
        Flowable.fromIterable(goodlist).doOnNext(new Consumer<PickDetailReturnEntity>() {
            @Override
            public void accept(PickDetailReturnEntity orignalgood) throws Exception {
                orignalgood.getOrderNumber().clear();
            }
        }).concatMap(new Function<PickDetailReturnEntity, Publisher<?>>() {
            @Override
            public Publisher<?> apply(final PickDetailReturnEntity orignalgood) throws Exception {
                return Flowable.fromIterable(noRepeatcellList)
                        .filter(new Predicate<OrderIndexSkuQtyEntity>() {
                            @Override
                            public boolean test(OrderIndexSkuQtyEntity cell) throws Exception {
                                return orignalgood.getShelfid().equals(cell.getShelfid()) &&
                                        orignalgood.getSkuid().equals(cell.getSkuid());
                            }
                        })
                        .doOnNext(new Consumer<OrderIndexSkuQtyEntity>() {
                            @Override
                            public void accept(OrderIndexSkuQtyEntity norepeatcell) throws Exception {
                                orignalgood.getOrderNumber().add(norepeatcell);
                            }
                        });
            }
        }).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {

            }
        });

        // Each shelf's goods list is emptied and refilled with the merged goods of the same shelf
        // id, so the route rows end up holding the merged entities.
        Flowable.fromIterable(shelfRouteList).doOnNext(new Consumer<PickRouteShowEntity>() {
            @Override
            public void accept(PickRouteShowEntity shelflist) throws Exception {
                shelflist.getmGoodsList().clear();
            }
        })
                .concatMap(new Function<PickRouteShowEntity, Publisher<?>>() {
                    @Override
                    public Publisher<?> apply(final PickRouteShowEntity pickRouteShowEntity) throws Exception {
                        return Flowable.fromIterable(goodlist)
                                .filter(new Predicate<PickDetailReturnEntity>() {
                                    @Override
                                    public boolean test(PickDetailReturnEntity orignalgood) throws Exception {
                                        return pickRouteShowEntity.getShelfid().equals(orignalgood.getShelfid());
                                    }
                                })
                                .doOnNext(new Consumer<PickDetailReturnEntity>() {
                                    @Override
                                    public void accept(PickDetailReturnEntity noRepeatcell) throws Exception {
                                        pickRouteShowEntity.getmGoodsList().add(noRepeatcell);
                                    }
                                });
                    }
                }).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {

            }
        });
    }

    /**
     * Replaces shelfRouteList with the given list: the same list when loadShelfList calls it, and
     * the draft's list when a hung-up task is restored. It then shows the list with the vchcodes
     * of orders that have wave lines.
     */
    @Override
    public void loadPickShelfData(List<PickRouteShowEntity> routeShelflist) {
        shelfRouteList = routeShelflist;
        mView.showShelfList(routeShelflist, getVchcode(mOrderDetail));
    }

    /**
     * Restores a hung-up task from the record placed in DataTransferHolder under "hangedata". The
     * draft JSON gives the order detail, which is sorted again, and the saved shelf list, which is
     * shown without asking the server for a route. The stored record is deleted only after loading
     * succeeds. Any exception shows a load-failure tip, and the indicator is cleared in every
     * case.
     */
    @Override
    public void loadHangDraft() {
        try {
            mView.setLoadingIndicator(true);
            ComHangeRecordEntity hangdata = (ComHangeRecordEntity) DataTransferHolder.getInstance().getData("hangedata");
            PickHangeRecordEntity data = JSON.parseObject(hangdata.getDraft(), PickHangeRecordEntity.class);
            mOrderDetail = initOrderDetail(data.getOriderdetail());
            loadPickShelfData(data.getMultshlefList());
            mView.showWaveName(mOrderDetail.getPickNumber());
            ComHangDataSaveHelper.deleteHangData(hangdata);
        } catch (Exception e) {
            mView.showTipsDialog("挂起数据加载失败", "波次详情", "确认");
        } finally {
            mView.setLoadingIndicator(false);
        }
    }

    /**
     * Entry point for a new task: takes the wave detail from DataTransferHolder under
     * "wavedetail", sorts its orders, and requests the route plan for its child id. The wave name
     * is shown at once, while the route list fills in only when the request returns.
     */
    @Override
    public void getPickRoutedPlan() {
        mOrderDetail = initOrderDetail((PickDetailEntity) DataTransferHolder.getInstance().getData("wavedetail"));
        String tidwid = (mOrderDetail.getChildId());
        getRoutedPlan(tidwid);
        mView.showWaveName(mOrderDetail.getPickNumber());
    }

    /**
     * Packages the current route list and order detail, keyed by the wave id, into a hang-up
     * record through Common; the second argument is passed as null.
     */
    @Override
    public PickHangeRecordEntity getHangData() {
        List<PickRouteShowEntity> routedata = shelfRouteList;
        PickDetailEntity orderdetail = mOrderDetail;
        return Common.getCurrenPickHangData(routedata, null, orderdetail, mOrderDetail.getId());
    }

    /**
     * Merges plan lines that share base unit SKU, shelf, batch number and both dates, summing qty
     * and unitqty. For example, two lines with the same key and unitqty 2 and 3 become one line
     * with 5.
     */
    private List<PickDetailReturnEntity> combineRoutePlanData(List<PickDetailReturnEntity> refinedroutedplan) {
        final List<PickDetailReturnEntity> combinerouted = new ArrayList<>();
        Observable.fromIterable(refinedroutedplan).doOnNext(new Consumer<PickDetailReturnEntity>() {
            @Override
            public void accept(PickDetailReturnEntity combinedgoods) throws Exception {
                // For each line, doOnNext runs before the subscriber, so the line's zero-quantity
                // clone already exists when its amounts are added below.
                if (!combinerouted.contains(combinedgoods)) {
                    PickDetailReturnEntity newgood = (PickDetailReturnEntity) combinedgoods.clone();
                    newgood.setQty(0);
                    newgood.setUnitqty(0);
                    combinerouted.add(newgood);
                }
            }
        }).subscribe(new Consumer<PickDetailReturnEntity>() {
            @Override
            public void accept(PickDetailReturnEntity orignalroutedgood) throws Exception {
                for (PickDetailReturnEntity combinegood : combinerouted) {
                    if (combinegood.getBaseunitskuid().equals(orignalroutedgood.getBaseunitskuid()) &&
                            combinegood.getShelfid().equals(orignalroutedgood.getShelfid()) &&
                            combinegood.getBatchno().equals(orignalroutedgood.getBatchno()) &&
                            combinegood.getProducedate().equals(orignalroutedgood.getProducedate()) &&
                            combinegood.getExpirationdate().equals(orignalroutedgood.getExpirationdate())) {
                        combinegood.setQty(combinegood.getQty() + orignalroutedgood.getQty());
                        combinegood.setUnitqty(combinegood.getUnitqty() + orignalroutedgood.getUnitqty());
                    }
                }
            }
        });
        return combinerouted;
    }
}
