/*
 * Drives the goods-receipt detail screen. It loads a receipt task, regroups the task's lines by
 * SKU for display, records the quantities, serial numbers and batches the user enters, and turns
 * them back into submit data for each original order line. getReceiptDetailByTaskId fetches the
 * task, keeps an ungrouped copy in mOriginReceiptDetail, merges the lines by skuid into
 * receiptDetail, then fetches unit rates before showing the list. Scans and dialogs feed
 * updateReceiptGoodsCount and its serial and batch variants, which keep totalReceived and
 * acutalReceived on the grouped lines. On submit, getPostTaskData spreads each grouped total back
 * over the original lines' remaining quantities, and submitData may create a follow-up task and
 * reload it.
 */
package com.nordenia.clouderpwms.activity.refactor.receipt.receiptdetail;

import com.alibaba.fastjson.JSON;
import com.nordenia.clouderpwms.MyApplication;
import com.nordenia.clouderpwms.activity.refactor.BasePresenter;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.goodsquery.GoodsQueryModel;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.shelfquery.ShelfQueryModel;
import com.nordenia.clouderpwms.activity.refactor.receipt.receiptlist.ReceiptListModel;
import com.nordenia.clouderpwms.activity.refactor.wedgit.ptypebatchlist.bean.BatchPageTypeEnum;
import com.nordenia.clouderpwms.db.model.ComHangeRecordEntity;
import com.nordenia.clouderpwms.db.model.ShelfDataTable;
import com.nordenia.clouderpwms.entity.ReceipBillRecordEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.Batch;
import com.nordenia.clouderpwms.entity.ReturnEntity.ReceiptPostMsgEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.SerialNumber;
import com.nordenia.clouderpwms.entity.ReturnEntity.auth.ShelfEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.query.PTypeUnitEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.query.PTypeUnitItemEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.stockin.ReceipBillDetailEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.stockin.ReceipBillTaskEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.stockin.ReceiptGoodsDetailEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.stockin.ReceiptGoodsEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.stockin.ReceiptSubmitEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.stockin.TaskIdEntity;
import com.nordenia.clouderpwms.entity.SerialNumberPageEntity;
import com.nordenia.clouderpwms.entity.base.BaseSkuDetailEntity;
import com.nordenia.clouderpwms.entity.base.UnitRateEntity;
import com.nordenia.clouderpwms.entity.enums.BillSourceTypeEnum;
import com.nordenia.clouderpwms.entity.enums.TempWorkingAreaEnum;
import com.nordenia.clouderpwms.model.retrofit.ApiException;
import com.nordenia.clouderpwms.model.retrofit.BaseObserver;
import com.nordenia.clouderpwms.model.retrofit.Result;
import com.nordenia.clouderpwms.network.ResponseCode;
import com.nordenia.clouderpwms.utils.common.Common;
import com.nordenia.clouderpwms.utils.common.DataTransferHolder;
import com.nordenia.clouderpwms.utils.common.StringUtils;
import com.nordenia.clouderpwms.utils.common.TimeUtils;
import com.nordenia.clouderpwms.utils.storage.ComHangDataSaveHelper;
import com.nordenia.clouderpwms.utils.storage.HangeTypeEnum;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Holds per-screen state that the callbacks share. Every subscription observes on the Android main
 * thread, so the fields are read and written there. The one exception is the flatMap in
 * getReceiptDetailByTaskId, which reads receiptDetail on an io thread after the main-thread
 * doOnNext has replaced it.
 */
public class ReceiptDetailPresenter extends BasePresenter implements IReceiptDetailContract.Presenter {
    private final IReceiptDetailContract.View mView;
    private final IReceiptDetailContract.Model mModel;
    private final GoodsQueryModel goodsQueryModel;
    /**
     * Holds one submit template per raw detail line whose surplus is non-zero, not grouped by SKU.
     * getPostTaskData copies these and fills their quantities, and drafts store and restore the
     * list.
     */
    private List<ReceiptGoodsEntity> mOriginReceiptDetail;
    /**
     * The grouped bill shown in the view: its details hold one entry per skuid, whose
     * totalReceived and acutalReceived carry the counts the user has entered.
     */
    private ReceipBillDetailEntity receiptDetail;
    /**
     * The target shelf or container. When receiptType is "1", initZcqReceiptShelf builds it
     * locally; otherwise it comes from a container lookup or a draft. setUpShelveData reads its
     * id, and checkContainerExist refuses to go on while it is null.
     */
    private ShelfEntity receiptShelf;
    /**
     * Bill type code. It is compared with "149", "7", "45" and "34" to choose submit messages and
     * flow, and parsed as an integer when picking the working area.
     */
    private String currenVchtype = "";
    /**
     * Receipt mode. "1" builds the shelf locally and skips the container match; any other value
     * requires the scanned barcode to match the container.
     */
    private String receiptType = "";
    private String title = "";
    /**
     * Container code held between the submit confirmation and a successful submit. At that point
     * submitData looks it up again for the next task and clears it.
     */
    private String mContainerCode;
    /**
     * Set by saveReceiptDraft; hangUpReceiptTask's success handler acts only when it is true.
     */
    private boolean ishang = false;
    private String taskId;

    public ReceiptDetailPresenter(IReceiptDetailContract.View view) {
        mView = view;
        mModel = new ReceiptDetailModel();
        goodsQueryModel = new GoodsQueryModel();
    }

    @Override
    public Object getAttachView() {
        return mView;
    }

    @Override
    public void setIntentData(String receiptType, String currenVchtype, String title) {
        this.currenVchtype = currenVchtype;
        this.receiptType = receiptType;
        this.title = title;
        initZcqReceiptShelf();
    }

    /**
     * Loads a task in three stages. The main-thread doOnNext validates the bill, stores it and
     * rebuilds its lines. The io-thread flatMap requests unit data for the distinct ptypeids. The
     * observer then attaches the units and shows receiptDetail on completion. If the code does not
     * equal ResponseCode.Success or there are no details, the flatMap returns an empty stream: the
     * observer's doOnNext is skipped, but onComplete still runs. Calling this again, as createTask
     * does, replaces both receiptDetail and mOriginReceiptDetail.
     */
    @Override
    public void getReceiptDetailByTaskId(final String taskId) {
        this.taskId=taskId;
        mModel.getReceiptDetailByTaskId(taskId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Result<ReceipBillDetailEntity>>() {
                    @Override
                    public void accept(Result<ReceipBillDetailEntity> result) throws Exception {
                        if (result.getCode() != 0) {
                            mView.showAbandonDialog("noDetail", "收货详情提示"
                                    , result.getMsg(), "退出", true);
                            return;
                        }
                        // A missing or empty details list is handled like an error code: the exit
                        // dialog is shown and nothing is stored.
                        if (result.getResult() == null || result.getResult().details == null || result.getResult().details.size() == 0) {
                            mView.showAbandonDialog("noDetail", "收货详情提示"
                                    , "入库单商品数据为空", "退出", true);
                            return;
                        }
                        receiptDetail = result.getResult();
                        // For any receiptType other than "1", the container step counts as already
                        // done; getReceiptDraft sets the same flag on the draft path.
                        if (!receiptType.equals("1")) {
                            receiptDetail.isContainerPicked = true;
                        }
                        // Order matters here. The ungrouped submit templates must be built from
                        // the raw lines before combineReceiptDetail merges clones. Surplus-free
                        // lines are removed only after merging, so a zero-surplus line sharing a
                        // skuid with an earlier line still adds its qty and actualqty to that
                        // line.
                        initOriginReceiptData(receiptDetail);
                        List<ReceiptGoodsDetailEntity> copyDetail = combineReceiptDetail(receiptDetail.getDetails());
                        removeNoWaitReceiveQtyGoods(copyDetail);
                        // After merging, a line can hold several batch templates with the same
                        // number and dates; this collapses them into one each.
                        combineOrderBatchList(copyDetail);
                        receiptDetail.setDetails(copyDetail);
                    }
                })
                .observeOn(Schedulers.io())
                .flatMap(new Function<Result<ReceipBillDetailEntity>, ObservableSource<Result<List<PTypeUnitEntity>>>>() {
                    @Override
                    public ObservableSource<Result<List<PTypeUnitEntity>>> apply(Result<ReceipBillDetailEntity> result) throws Exception {
                        // Repeats the validity check because the error branches above only show a
                        // dialog and cannot stop the stream.
                        if (result.getCode() == Integer.parseInt(ResponseCode.Success)
                                && result.getResult() != null
                                && result.getResult().details != null && result.getResult().details.size() != 0) {
                            List<String> ptypeIds = buildPTypeIds(receiptDetail.getDetails());
                            return goodsQueryModel.getPtypeUnits(ptypeIds);
                        }
                        return Observable.empty();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<List<PTypeUnitEntity>>>(true, true, false, false) {
                    @Override
                    public void doOnNext(Result<List<PTypeUnitEntity>> result) {
                        if (result == null || result.getResult() == null || result.getResult().size() == 0) {
                            return;
                        }
                        // Attaches the unit options to the grouped lines. When the units call
                        // returns nothing, the lines keep whatever unitinfos they already had.
                        buildPtypeUnits(receiptDetail.getDetails(), result.getResult());
                    }

                    @Override
                    protected void doOnError(ApiException exception) {
                        mView.showAbandonDialog("noDetail", "收货详情提示"
                                , exception.getMsg(), "退出", true);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // The list is shown here rather than in doOnNext, so it also appears when
                        // the units request produced no item.
                        mView.showReceiptDetail(receiptDetail);
                    }
                });
    }

    /**
     * Collects the distinct ptypeids in first-seen order, so each product's units are requested
     * once. Example: lines with P1, P2, P1 give [P1, P2].
     */
    private List<String> buildPTypeIds(List<ReceiptGoodsDetailEntity> goodsDetails) {
        if (goodsDetails == null || goodsDetails.size() == 0) {
            return new ArrayList<>();
        }
        List<String> ptypeIds = new ArrayList<>();
        for (int i = 0; i < goodsDetails.size(); i++) {
            String ptypeid = goodsDetails.get(i).getPtypeid();
            if (!ptypeIds.contains(ptypeid)) {
                ptypeIds.add(ptypeid);
            }
        }
        return ptypeIds;
    }

    /**
     * For every grouped line, finds unit entries with the same ptype id and replaces the line's
     * unitinfos with name/rate pairs. If two entries share an id, the later one wins.
     */
    private void buildPtypeUnits(List<ReceiptGoodsDetailEntity> goodsDetails, List<PTypeUnitEntity> ptypeUnitEntities) {
        for (ReceiptGoodsDetailEntity good : goodsDetails) {
            for (PTypeUnitEntity unit :ptypeUnitEntities) {
                if (unit.getPtypeID().equals(good.getPtypeid())) {
                    List<UnitRateEntity> unitRates = new ArrayList<>();
                    for (PTypeUnitItemEntity item :unit.getUnits()) {
                        unitRates.add(new UnitRateEntity(item.getUname(), item.getUrate()));
                    }
                    good.setUnitinfos(unitRates);
                }
            }
        }
    }

    /**
     * Restores a hung-up receipt from the ComHangeRecordEntity stored under "receiphang" in
     * DataTransferHolder; its draft string is JSON for a ReceipBillRecordEntity. The mode, title
     * and vchtype must be assigned before initZcqReceiptShelf, which depends on them. No network
     * call is made, so the loading indicator only brackets the parse.
     */
    @Override
    public void getReceiptDraft() {
        mView.setLoadingIndicator(true);
        ComHangeRecordEntity entity = (ComHangeRecordEntity) DataTransferHolder.getInstance().getData("receiphang");
        ReceipBillRecordEntity recordEntity = JSON.parseObject(entity.getDraft(), ReceipBillRecordEntity.class);
        mView.setLoadingIndicator(false);
        receiptType = recordEntity.getReceiptType();
        title = recordEntity.getTitile();
        currenVchtype = recordEntity.getVchtype();
        mOriginReceiptDetail = recordEntity.getOriginDetail();
        receiptDetail = recordEntity.getDraft();
        // Type "1" rebuilds the local working-area shelf and requires the container step again.
        // Other types take the shelf saved in the draft and show its name.
        if (receiptType.equals("1")) {
            initZcqReceiptShelf();
            receiptDetail.isContainerPicked = false;
        } else {
            receiptDetail.isContainerPicked = true;
            if (!StringUtils.isNullOrEmpty(recordEntity.getShelf())) {
                receiptShelf = recordEntity.getShelf();
                mView.setContainerCode(receiptShelf.getFullname());
            }
        }

        mView.showPageInfo(receiptType, currenVchtype, title);
        mView.showReceiptDetail(receiptDetail);
    }

    @Override
    public void saveReceiptDraft(boolean ishang) {
        this.ishang = ishang;
        if (ishang) {
            hangUpReceiptTask();
        }
        MyApplication.getInstance().saveActiviyStateData();
    }

    @Override
    public void hangUpReceiptTask() {
        // Uses the taskid of the loaded bill, so receiptDetail must already be set.
        mModel.hangUpReceiptTask(String.valueOf(receiptDetail.getTaskid()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<Object>>(true, true, false, false) {
                    @Override
                    public void doOnNext(Result<Object> result) {
                        // With ishang false the response is ignored. A direct call therefore only
                        // hangs the task on the server, without closing the screen or reporting a
                        // non-zero code.
                        if (!ishang) {
                            return;
                        }
                        if (result.getCode() == 0) {
                            mView.finishActivity(true);
                        } else {
                            mView.showMsgDialog("", "挂起失败");
                        }
                    }

                    @Override
                    protected void doOnError(ApiException exception) {
                        mView.showMsgDialog("", exception.getMsg());
                    }
                });
    }

    /**
     * Picks the entry dialog for a tapped line. Serial-number lines go to serial checking first.
     * Lines with protectdays above zero go to batch input only when the system config asks for a
     * batch number or produce date on the device. All other lines get a plain count dialog.
     */
    @Override
    public void onItemGoodsClick(int position) {
        ReceiptGoodsDetailEntity goodsDetail = receiptDetail.getDetails().get(position);
        if (goodsDetail.getsNEnabled() > 0) {
            mView.startSerialCheck(cast2SerialPageEntity(goodsDetail));
        } else if (goodsDetail.getProtectdays() > 0 && (Common.getSystemConfigData().isIspdainputbathcno() || Common.getSystemConfigData().isIspdainputproducedate())) {
            mView.startBatchInput(goodsDetail);
        } else {
            mView.showCountInputDialog(goodsDetail);
        }
    }

    /**
     * Matches a scanned SKU to grouped lines by baseunitskuid and acts on the first match that
     * still has room. A plain add uses the scanned unit's rate as the count, so a unit with urate
     * 12 requests 12 base units. If every matching line is full, the user is told receipt is
     * complete; if none matches, a failure sound plays.
     */
    @Override
    public void onScanGoodsSelected(BaseSkuDetailEntity detailEntity) {
        boolean hasGoodsInBill = false;
        boolean hasAllReceive = false;
        for (ReceiptGoodsDetailEntity item : receiptDetail.getDetails()) {
            if (item.getBaseunitskuid().equals(detailEntity.getBaseunitskuid())) {
                // A line has room while qty exceeds totalReceived plus actualqty. Example: qty 10,
                // actualqty 3 and totalReceived 6 leave room, since 10 > 9. With totalReceived 7
                // the line counts as complete, and the loop keeps looking at later matches.
                if (item.getQty() > item.getTotalReceived() + item.getActualqty()) {
                    if (item.getsNEnabled() > 0) {
                        mView.startSerialCheck(cast2SerialPageEntity(item));
                    } else if (Common.getSystemConfigData().isIspdainputbathcno() || Common.getSystemConfigData().isIspdainputproducedate()) {
                        if (item.getProtectdays() > 0) {
                            mView.startBatchInput(item);
                        } else {
                            updateReceiptGoodsCount(item, (int) detailEntity.getUrate(), true, false);
                        }
                    } else {
                        updateReceiptGoodsCount(item, (int) detailEntity.getUrate(), true, false);
                    }
                    hasGoodsInBill = true;
                    hasAllReceive = false;
                    break;
                } else {
                    hasAllReceive = true;
                    hasGoodsInBill = true;
                }
            }
        }
        if (!hasGoodsInBill) {
            mView.showMsgDialog(detailEntity.getBarcode(), "商品不在单据中");
            MyApplication.getInstance().playFailSound();
        }
        if (hasAllReceive) {
            mView.showMsgDialog(detailEntity.getBarcode(), "该商品已收货完成");
        }
    }

    /**
     * Doubles as container entry: with nothing received yet, it only looks up the container.
     * Otherwise it builds the same confirmation text as checkSubmitData, so keep the two switches
     * in step, and stores the code in mContainerCode. submitData looks the code up only when
     * scanShelf is true, the type is not "45" or "34", and lines are still short.
     */
    @Override
    public void getContainerInfoAndSubmit(String containerCode) {
        if (!hasInputGoods()) {
            getContainerInfo(containerCode);
            return;
        }
        String pickResult = "";
        // getPickStatus returns 0 only when every line is fully received. For "149", an incomplete
        // bill cannot be submitted at all, so no code is stored.
        if (getPickStatus(receiptDetail.getDetails()) == 0) {
            pickResult = "请确认是否提交";
        } else {
            switch (currenVchtype) {
                case "149":
                    mView.showMsgDialog("", "请收完所有商品再提交");
                    return;
                case "7":
                    pickResult = "实收数量和应收数量不等,提交后可继续收货,请确认是否提交";
                    break;
                case "45":
                case "34":
                    pickResult = "实收数量与应收数量不等,提交后根据实收数量回填的单据不能继续收货,请确认是否提交";
                    break;
                default:
                    pickResult = "应收数量和已收数量不一致!";
                    break;
            }
        }
        mContainerCode = containerCode;
        mView.showContinueSubmitDialog(pickResult);
    }

    /**
     * Looks up a container by code and stores the first match as receiptShelf. An empty result or
     * an error clears input field "0" and leaves receiptShelf unchanged.
     */
    private void getContainerInfo(final String containerCode) {
        mModel.getContainerInfo(containerCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<List<ShelfEntity>>>(true, true, false) {
                    @Override
                    public void doOnNext(Result<List<ShelfEntity>> result) {
                        if (result.getResult() != null && result.getResult().size() != 0) {
                            receiptShelf = result.getResult().get(0);
                            mView.setContainerCode(containerCode);
                        } else {
                            mView.showMsgDialog(containerCode, "没有此容器或已停用");
                            mView.clearEditText("0");
                        }
                    }

                    @Override
                    protected void doOnError(ApiException exception) {
                        mView.clearEditText("0");
                        mView.showMsgDialog(containerCode, exception.getMsg());
                    }
                });
    }

    /**
     * Resolves a scanned barcode. Exactly one SKU goes straight to onScanGoodsSelected, several
     * open a selection dialog, and none plays the failure sound.
     */
    @Override
    public void getGoodsInfo(final String barcode) {
        GoodsQueryModel model = new GoodsQueryModel();
        model.getGoodsInfo(barcode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<List<BaseSkuDetailEntity>>>(true, true, false) {
                    @Override
                    public void doOnNext(Result<List<BaseSkuDetailEntity>> result) {
                        mView.clearEditText("1");
                        if (result.getResult() != null && result.getResult().size() != 0) {
                            if (result.getResult().size() == 1) {
                                onScanGoodsSelected(result.getResult().get(0));
                            } else {
                                mView.showGoodsSelectDialog(result.getResult());
                            }

                        } else {
                            mView.showMsgDialog(barcode, "商品不存在");
                            MyApplication.getInstance().playFailSound();
                            mView.clearEditText("1");
                        }
                    }

                    @Override
                    protected void doOnError(ApiException exception) {
                        mView.clearEditText("1");
                        mView.showMsgDialog(barcode, exception.getMsg());
                    }
                });
    }

    /**
     * Applies a count to a grouped line in one of two modes. totalReceived is the running total
     * and acutalReceived is this session's entry; any change that would pass qty minus actualqty
     * is refused. With isAdd, count is added to both. Otherwise count replaces acutalReceived and
     * totalReceived moves by the difference. isTotalBatchsQty true means the caller has already
     * set batch quantities.
     */
    @Override
    public void updateReceiptGoodsCount(ReceiptGoodsDetailEntity receiptGoodsDetailEntity, int count, boolean isAdd, boolean isTotalBatchsQty) {

        if (isAdd) {
            // Add-mode example: qty 10, actualqty 3, totalReceived 5. A count of 2 tests 7 < 7,
            // which is false, so it is accepted and totalReceived becomes 7. A count of 3 tests 7
            // < 8 and shows the over-receipt dialog without changing anything.
            if (receiptGoodsDetailEntity.getQty() - receiptGoodsDetailEntity.getActualqty() < receiptGoodsDetailEntity.getTotalReceived() + count) {
                mView.showAbandonDialog("pick", "收货入库", "当前收货超过当前商品应收数量", "确认", true);
            } else {
                receiptGoodsDetailEntity.setAcutalReceived(receiptGoodsDetailEntity.getAcutalReceived() + count);
                receiptGoodsDetailEntity.setTotalReceived(receiptGoodsDetailEntity.getTotalReceived() + count);
                List<Batch> batchList = receiptGoodsDetailEntity.getBatchNos();
                if (!isTotalBatchsQty && batchList != null && batchList.size() > 0) {
                    // A line that has batches but no per-batch entry puts its whole received total
                    // on the first batch.
                    batchList.get(0).setQty((int) receiptGoodsDetailEntity.getTotalReceived());
                }
                mView.showReceiptDetail(receiptDetail);
                // Reorders the list so the line just changed moves to the top.
                sortGoodsList(receiptGoodsDetailEntity);
                mView.clearEditText("1");
            }
        } else {
            // Replace-mode example: qty 10, actualqty 3, totalReceived 5, acutalReceived 4, count
            // 6. The new total is 5 + 6 - 4 = 7, which fits the 7 allowed, so totalReceived
            // becomes 7 and acutalReceived becomes 6.
            if (receiptGoodsDetailEntity.getQty() - receiptGoodsDetailEntity.getActualqty() < receiptGoodsDetailEntity.getTotalReceived() + count - receiptGoodsDetailEntity.getAcutalReceived()) {
                mView.showAbandonDialog("pick", "收货入库", "当前收货超过当前商品应收数量", "确认", true);
            } else {
                receiptGoodsDetailEntity.setTotalReceived(receiptGoodsDetailEntity.getTotalReceived() + count - receiptGoodsDetailEntity.getAcutalReceived());
                receiptGoodsDetailEntity.setAcutalReceived(count);
                List<Batch> batchList = receiptGoodsDetailEntity.getBatchNos();
                if (!isTotalBatchsQty && batchList != null && batchList.size() > 0) {
                    batchList.get(0).setQty((int) receiptGoodsDetailEntity.getTotalReceived());
                }
                mView.showReceiptDetail(receiptDetail);
                sortGoodsList(receiptGoodsDetailEntity);
            }
        }
    }

    /**
     * Applies the serial dialog's result, in replace mode, to the line whose dlyorder matches
     * detailId. Under strict serial control the count is the number of serials, so 4 serials set
     * the count to 4 whatever count says; otherwise the typed count is used. The line's serial
     * list is then emptied and refilled in place, or created when it was null.
     */
    @Override
    public void updateReceiptGoodsSerialAndCount(String detailId, int count, List<SerialNumber> serialNumbers) {
        for (ReceiptGoodsDetailEntity receiptGoodsDetailEntity : receiptDetail.getDetails()) {
            if (receiptGoodsDetailEntity.getDlyorder().equals(detailId)) {
                if (Common.getSystemConfigData().isSerialnostrictcontrol()) {
                    updateReceiptGoodsCount(receiptGoodsDetailEntity, serialNumbers.size(), false, false);
                } else {
                    updateReceiptGoodsCount(receiptGoodsDetailEntity, count, false, false);
                }
                if (receiptGoodsDetailEntity.getSerialNOs() != null) {
                    receiptGoodsDetailEntity.getSerialNOs().clear();
                } else {
                    receiptGoodsDetailEntity.setSerialNOs(new ArrayList<SerialNumber>());
                }
                receiptGoodsDetailEntity.getSerialNOs().addAll(serialNumbers);
                break;
            }
        }
    }

    /**
     * Replaces the matching line's batch list with the dialog's batches and sets the received
     * count to their summed qty; batches of 3 and 5 give 8. Passing isTotalBatchsQty true stops
     * updateReceiptGoodsCount from overwriting the first batch.
     */
    @Override
    public void updateReceiptGoodsBatchAndCount(String detailId, List<Batch> batchNos) {
        for (ReceiptGoodsDetailEntity receiptGoodsDetailEntity : receiptDetail.getDetails()) {
            if (receiptGoodsDetailEntity.getDlyorder().equals(detailId)) {
                if (receiptGoodsDetailEntity.getBatchNos() != null) {
                    receiptGoodsDetailEntity.getBatchNos().clear();
                } else {
                    receiptGoodsDetailEntity.setBatchNos(new ArrayList<Batch>());
                }
                receiptGoodsDetailEntity.getBatchNos().addAll(batchNos);
                updateReceiptGoodsCount(receiptGoodsDetailEntity, getTotalBatchQty(batchNos), false, true);
                break;
            }
        }
    }

    /**
     * Validates before the submit dialog. Nothing entered stops with a message; otherwise the text
     * depends on completeness and bill type, and "149" blocks incomplete bills. isInputAll is
     * passed to showSubmitDialog unchanged.
     */
    @Override
    public void checkSubmitData(boolean isInputAll) {
        if (!hasInputGoods()) {
            mView.showMsgDialog("", "还没有拣货");
            return;
        }

        String pickResult = "";
        if (getPickStatus(receiptDetail.getDetails()) == 0) {
            pickResult = "请确认是否提交";
        } else {
            switch (currenVchtype) {
                case "149":
                    mView.showMsgDialog("", "请收完所有商品再提交");
                    return;
                case "7":
                    pickResult = "实收数量和应收数量不等,提交后可继续收货,请确认是否提交";
                    break;
                case "45":
                case "34":
                    pickResult = "实收数量与应收数量不等,提交后根据实收数量回填的单据不能继续收货,请确认是否提交";
                    break;
                default:
                    pickResult = "应收数量和已收数量不一致!";
                    break;
            }
        }
        mView.showSubmitDialog(pickResult, isInputAll);
    }

    /**
     * A line counts as entered when its acutalReceived, the per-session count, is positive;
     * totalReceived is not checked.
     */
    private boolean hasInputGoods() {
        for (ReceiptGoodsDetailEntity detailEntity : receiptDetail.getDetails()) {
            if (detailEntity.getAcutalReceived() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds the post entity from the current state and sends it. getPostTaskData resets and
     * recomputes the allocation counters on each call, so resubmitting after a failure starts from
     * zero.
     */
    @Override
    public void submitReceiptData(boolean isInputAll, boolean scanShelf) {
        ReceiptSubmitEntity receiptSubmitEntity = getPostTaskData(isInputAll);
        submitData(receiptSubmitEntity, scanShelf);
    }

    @Override
    public String getTaskid() {
        // Returns an empty string before a bill is loaded or when its taskid is 0.
        if (receiptDetail != null && receiptDetail.getTaskid() != 0) {
            return String.valueOf(receiptDetail.getTaskid());
        }
        return "";
    }

    /**
     * A result string other than "true", or an error, falls through to operateTaskFail to check
     * the task's status. Only success clears the stored hang data and closes the screen.
     */
    @Override
    public void cancelReceiptTask(final String taskId) {
        mModel.cancelReceiptTask(taskId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<String>>(true, true, false, false) {
                    @Override
                    public void doOnNext(Result<String> result) {
                        if (result.getResult().equals("true")) {
                            ComHangDataSaveHelper.clearHangData(HangeTypeEnum.RECIPIEN);
                            mView.finishActivity(false);
                        } else {
                            operateTaskFail(taskId);
                        }
                    }

                    @Override
                    protected void doOnError(ApiException exception) {
                        operateTaskFail(taskId);
                    }
                });
    }

    /**
     * Reports a failed cancel. When the task status is 0 or 2, the dialog offers to leave the
     * screen; for other statuses only a message is shown.
     */
    @Override
    public void operateTaskFail(String taskId) {
        mModel.checkTaskStatus(taskId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<ReceipBillTaskEntity>>(true, false, false, false) {
                    @Override
                    public void doOnNext(Result<ReceipBillTaskEntity> result) {
                        if (result.getResult().getStatus() == 0 || result.getResult().getStatus() == 2) {
                            mView.showAbandonDialog("noDetail", "取消收货任务", "取消收货任务失败", "退出", false);
                        } else {
                            mView.showMsgDialog("", "取消收货任务失败");
                        }
                    }

                    @Override
                    protected void doOnError(ApiException exception) {
                        mView.showMsgDialog("", exception.getMsg());
                    }
                });
    }

    /**
     * Sends the submit entity and builds the success text. A non-empty response other than "null"
     * is parsed as a JSON array of messages, and their texts are joined in place of the default. A
     * parse error keeps the default. Hang data is cleared on every success.
     */
    private void submitData(ReceiptSubmitEntity receiptSubmitEntity, final boolean scanShelf) {
        mModel.submitReceiptData(receiptSubmitEntity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<String>>(true, true, false) {
                    @Override
                    public void doOnNext(Result<String> result) {
                        String postMessageString = result.getResult();
                        StringBuilder msg = new StringBuilder("提交成功");
                        try {
                            if (!StringUtils.isNullOrEmpty(postMessageString) && !postMessageString.equals("null")) {
                                List<ReceiptPostMsgEntity> receiptPostMsgs = JSON.parseArray(postMessageString, ReceiptPostMsgEntity.class);
                                if (receiptPostMsgs != null && receiptPostMsgs.size() != 0) {
                                    msg = new StringBuilder();
                                    for (ReceiptPostMsgEntity item : receiptPostMsgs) {
                                        msg.append(item.getMessage());
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }
                        ComHangDataSaveHelper.clearHangData(HangeTypeEnum.RECIPIEN);
                        // Types "45" and "34", and submits without shelf scanning, always end the
                        // screen with the message. Otherwise a fully received bill also ends it,
                        // while a partial one starts a new task for the remaining goods, which
                        // createTask then loads into this screen.
                        if (!scanShelf || currenVchtype.equals("45") || currenVchtype.equals("34")) {
                            mView.showExistMessageDialog(msg.toString());
                        } else {
                            if (getPickStatus(receiptDetail.getDetails()) == 0) {
                                mView.showExistMessageDialog(msg.toString());
                            } else {
                                createTask();
                                if (!StringUtils.isNullOrEmpty(mContainerCode)) {
                                    // Re-applies the container typed in getContainerInfoAndSubmit,
                                    // then clears it so a later submit does not reuse it.
                                    getContainerInfo(mContainerCode);
                                    mContainerCode = null;
                                }
                            }
                        }
                    }

                    @Override
                    protected void doOnError(ApiException exception) {
                        mView.showMsgDialog("", exception.getMsg());
                    }
                });
    }

    /**
     * Creates a task from the voucher codes of all grouped lines, sent as a JSON array string,
     * then loads it through getReceiptDetailByTaskId, which replaces this presenter's bill state.
     * A null result ends the screen with a failure message.
     */
    private void createTask() {
        ReceiptListModel model = new ReceiptListModel();
        String vchcodes = JSON.toJSONString(getVchCodesInOrderDetail());
        model.createReceiptTask(vchcodes)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<TaskIdEntity>>(true, true, false, false) {
                    @Override
                    public void doOnNext(Result<TaskIdEntity> result) {
                        if (result.getResult() == null) {
                            mView.showExistMessageDialog("创建收货任务失败");
                        } else {
                            getReceiptDetailByTaskId(String.valueOf(result.getResult().getTaskid()));
                        }
                    }

                    @Override
                    protected void doOnError(ApiException exception) {
                        mView.showExistMessageDialog(exception.getMsg());
                    }
                });
    }

    /**
     * Adds one code per grouped line, so a voucher shared by several lines appears several times.
     */
    private List<String> getVchCodesInOrderDetail() {
        List<String> result = new ArrayList<>();
        for (ReceiptGoodsDetailEntity item : receiptDetail.details) {
            result.add(item.getVchcode());
        }
        return result;
    }

    /**
     * Gate before scanning goods: without a shelf, the user must enter a container first. For
     * types other than "1", the barcode must equal the shelf's full name ignoring case, so "ab-01"
     * matches "AB-01". Type "1" accepts any barcode once the local shelf exists.
     */
    @Override
    public boolean checkContainerExist(String barcode) {
        if (receiptShelf == null) {
            mView.showMsgDialog("", "当前容器号不存在,请先输入容器号");
            return false;
        }
        String current = StringUtils.getStringValue(barcode);
        if (!receiptType.equals("1")) {
            if (!receiptShelf.getFullname().toUpperCase().equals(current.toUpperCase())) {
                mView.showMsgDialog("", "请先扫描容器号");
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }

    }

    /**
     * Runs only for receiptType "1". It chooses the sale-back working area when the vchtype equals
     * either of two BillSourceTypeEnum values and the stock-in area otherwise, then wraps the
     * local shelf row for the selected stock in a ShelfEntity. currenVchtype must be numeric,
     * since Integer.parseInt throws NumberFormatException on other text.
     */
    private void initZcqReceiptShelf() {
        if ("1".equals(receiptType)) {
            TempWorkingAreaEnum workingAreaEnum = Integer.parseInt(currenVchtype) == BillSourceTypeEnum.StockIn_SaleBackDraft.getValue() || Integer.parseInt(currenVchtype) == BillSourceTypeEnum.StockIn_EshopSaleBack.getValue() ? TempWorkingAreaEnum.StockSaleBack : TempWorkingAreaEnum.StockIn;
            ShelfQueryModel model = new ShelfQueryModel();
            ShelfDataTable shelfDataTable = model.GetTempWokingArea(Common.getLoginInfo().getSelectStock().Id, workingAreaEnum);
            receiptShelf = new ShelfEntity();
            receiptShelf.setId(shelfDataTable.getShelfID());
            receiptShelf.setFullname(shelfDataTable.getFullname());
        }
    }

    /**
     * Turns the grouped counts back into post data for each original line. Each grouped line's
     * totalReceived is spread, in list order, over the post lines with the same skuid, each taking
     * up to its should-receive quantity. Batch lines take batch copies, serial lines take serial
     * slices, and the others take plain quantities. Shelf ids and auxiliary quantities are set,
     * empty lines and batches are removed, and the list is sent as a JSON string.
     */
    private ReceiptSubmitEntity getPostTaskData(boolean isInputAll) {
        ReceiptSubmitEntity receiptSubmitEntity = new ReceiptSubmitEntity();
        receiptSubmitEntity.setTaskid(receiptDetail.getTaskid());
        if (isInputAll) {
            receiptSubmitEntity.setInputType(1);
        } else {
            receiptSubmitEntity.setInputType(0);
        }
        List<ReceiptGoodsEntity> postDetail = initSubmitData(mOriginReceiptDetail);
        for (ReceiptGoodsDetailEntity detailEntity : receiptDetail.getDetails()) {
            // Counters left from an earlier submit attempt are reset so the allocation starts from
            // zero.
            clearHadMatchBatchQty(detailEntity);
            if (detailEntity.getTotalReceived() != 0) {
                // Batch lines are filled from the grouped line's batch list, and the post line's
                // qty becomes whatever its batches sum to through getBatchsQty.
                if (detailEntity.getProtectdays() > 0) {
                    for (ReceiptGoodsEntity postGoodsEntity : postDetail) {
                        if (postGoodsEntity.getSkuid().equals(detailEntity.getSkuid())) {
                            matchNotAssignBatchQty2(detailEntity.getBatchNos(), postGoodsEntity);
                            postGoodsEntity.setQty(postGoodsEntity.getBatchsQty());
                        }
                    }
                } else if (detailEntity.getsNEnabled() > 0) {
                    matchSerialNumberList(detailEntity, postDetail);
                } else {
                    matchCommonGoodsQty(postDetail, detailEntity);
                }
            }
        }
        setUpShelveData(postDetail, isInputAll);
        String postDetailJsonString = JSON.toJSONString(clearNoQtySubData(postDetail));
        receiptSubmitEntity.setDetails(postDetailJsonString);
        return receiptSubmitEntity;
    }

    /**
     * assQty is qty divided by the line's unit rate, so qty 24 with urate 12 gives 2. With
     * isInputAll the shelf id is "0"; otherwise receiptShelf must be set, because its id is read.
     */
    private void setUpShelveData(List<ReceiptGoodsEntity> postDetail, boolean isInputAll) {

        for (ReceiptGoodsEntity detail : postDetail) {
            detail.setAssQty(detail.getQty() / detail.getUrate());
            if (isInputAll) {
                detail.setOnshelfid("0");
            } else {
                detail.setOnshelfid(receiptShelf.getId());
            }
        }
    }

    /**
     * Resets the line's hadputQty and the hadPutQty of each of its batches; a null batch list
     * leaves only the line counter reset.
     */
    private void clearHadMatchBatchQty(ReceiptGoodsDetailEntity receiptGoodsDetailEntity) {
        receiptGoodsDetailEntity.setHadputQty(0);
        if (receiptGoodsDetailEntity.getBatchNos() == null) {
            return;
        }
        for (Batch batch : receiptGoodsDetailEntity.getBatchNos()) {
            batch.setHadPutQty(0);
        }
    }

    private void matchBatchQty(List<Batch> orginBatchList, List<Batch> postBatchList) {
        for (Batch batch : orginBatchList) {
            for (Batch item : postBatchList) {
                if (isBatchEquals(batch, item)) {
                    if (batch.getQty() - batch.getHadPutQty() == 0) {
                        break;
                    }
                    if (item.getShouldReceiveQty() >= batch.getQty() - batch.getHadPutQty()) {
                        item.setQty((int) (batch.getQty() - batch.getHadPutQty()));
                        batch.setHadPutQty(batch.getQty());
                    } else {
                        item.setQty((int) item.getShouldReceiveQty());
                        batch.setHadPutQty(item.getHadPutQty() + item.getShouldReceiveQty());
                    }
                }
            }
        }
    }

    //批次总数量小于应收数量
    private void matchNotAssignBatchQty(List<Batch> orginBatchList, ReceiptGoodsEntity postBatchList) {
        for (Batch orginbatch : orginBatchList) {
            if (orginbatch.getHadPutQty() == orginbatch.getQty()) {
                continue;
            }
            if (postBatchList.getBatchsQty() == postBatchList.getShuoldReceiveQty()) {
                break;
            }
            Batch batch = null;
            List<Batch> postbatchList = postBatchList.getBatchNos();
            for (Batch item : postbatchList) {
                if (item.getQty() < item.getShouldReceiveQty() && postBatchList.getBatchsQty() < postBatchList.getShuoldReceiveQty()) {
                    batch = getCopyBatch(orginbatch);
                    if (item.getShouldReceiveQty() - item.getQty() < orginbatch.getQty()) {
                        batch.setQty((int) (item.getShouldReceiveQty() - item.getQty()));
                    }
                    orginbatch.setHadPutQty(orginbatch.getHadPutQty() + batch.getQty());
                    break;
                }
            }
            if (batch != null) {
                postbatchList.add(batch);
            }
        }
    }


    //批次总数量小于应收数量
    private void matchNotAssignBatchQty2(List<Batch> orginBatchList, ReceiptGoodsEntity postBatchList) {
        if (postBatchList.getBatchsQty() == postBatchList.getShuoldReceiveQty()) {
            return;
        }
        boolean isDone = false;
        while (postBatchList.getBatchsQty() < postBatchList.getShuoldReceiveQty() && !isDone) {
            List<Batch> postbatchList = postBatchList.getBatchNos();
            for (int i = 0; i < orginBatchList.size(); i++) {
                Batch batch = orginBatchList.get(i);
                // The done flag is tested only on the last batch; earlier exhausted batches are
                // passed over by the next check instead.
                if (batch.getHadPutQty() == batch.getQty() && i == orginBatchList.size() - 1) {
                    isDone = true;
                    break;
                }
                if (batch.getQty() == 0 || batch.getHadPutQty() == batch.getQty()) {
                    continue;
                }
                Batch copyBatch = getCopyBatch(batch);
                double remainShouldReceiveQty = postBatchList.getShuoldReceiveQty() - postBatchList.getBatchsQty();
                // Remainders are recomputed for each batch. A batch only partly placed on one post
                // line can therefore give the rest to the next post line of the same SKU, since
                // hadPutQty persists across those calls.
                double remainBatchQty = batch.getQty() - batch.getHadPutQty();
                if (remainShouldReceiveQty >= remainBatchQty) {
                    //当前拟制应收数量大于等于批次可提交数量
                    batch.setHadPutQty(batch.getHadPutQty() + remainBatchQty);
                    copyBatch.setQty((int) remainBatchQty);
                    postbatchList.add(copyBatch);
                    if (remainShouldReceiveQty == remainBatchQty) {
                        break;
                    }
                } else {
                    //当前拟制应收小于批次可提交数量
                    batch.setHadPutQty(batch.getHadPutQty() + remainShouldReceiveQty);
                    copyBatch.setQty((int) remainShouldReceiveQty);
                    postbatchList.add(copyBatch);
                    break;
                }
            }
        }
    }

    /**
     * Copies the batch number, dates, qty and shouldReceiveQty but not hadPutQty; callers
     * overwrite qty with the amount being placed.
     */
    private Batch getCopyBatch(Batch batch) {
        Batch copyBatch = new Batch();
        copyBatch.setBatchno(batch.getBatchno());
        copyBatch.setExpirationdate(batch.getExpirationdate());
        copyBatch.setProducedate(batch.getProducedate());
        copyBatch.setQty(batch.getQty());
        copyBatch.setShouldReceiveQty(batch.getShouldReceiveQty());
        return copyBatch;
    }

    private boolean isBatchEquals(Batch orginBatch, Batch postBatch) {
        return orginBatch.getBatchno().equals(postBatch.getBatchno()) && orginBatch.getProducedate().equals(postBatch.getProducedate())
                && orginBatch.getExpirationdate().equals(postBatch.getExpirationdate());
    }

    /**
     * Spreads the line's serials and received total over the post lines with the same skuid, in
     * order. A post line whose should-receive quantity covers the remaining total takes every
     * serial from currentSerialIndex onward; a smaller one takes that many serials and advances
     * the index. Example: total 5, five serials, post lines needing 3 and 4 give serials 0-2 with
     * qty 3, then serials 3-4 with qty 2. Under strict control qty is the serial count.
     */
    private void matchSerialNumberList(ReceiptGoodsDetailEntity receiptGoodsDetailEntity, List<ReceiptGoodsEntity> detailList) {
        List<SerialNumber> serialNumbers = receiptGoodsDetailEntity.getSerialNOs();
        int currentSerialIndex = 0;
        for (int i = 0; i < detailList.size(); i++) {
            ReceiptGoodsEntity item = detailList.get(i);
            if (receiptGoodsDetailEntity.getSkuid().equals(item.getSkuid())) {

                // Returns once everything received has been placed, leaving later post lines of
                // this SKU untouched.
                if (receiptGoodsDetailEntity.getTotalReceived() - receiptGoodsDetailEntity.getHadputQty() == 0) {
                    return;
                }
                double needReceivedQty = receiptGoodsDetailEntity.getTotalReceived() - receiptGoodsDetailEntity.getHadputQty();
                if (item.getShuoldReceiveQty() >= needReceivedQty) {
                    //应收大于当前所需已收
                    if (currentSerialIndex >= serialNumbers.size()) {
                        item.setSerialNOs(new ArrayList<SerialNumber>());
                    } else {
                        // subList returns views backed by the grouped line's serial list rather
                        // than separate lists.
                        item.setSerialNOs(serialNumbers.subList(currentSerialIndex, serialNumbers.size()));
                    }

                    if (Common.getSystemConfigData().isSerialnostrictcontrol()) {
                        item.setQty(item.getSerialNOs().size());
                    } else {
                        item.setQty(needReceivedQty);
                    }
                    receiptGoodsDetailEntity.setHadputQty(item.getQty());
                } else {
                    //应收小于当前所需已收
                    //截取串号列表
                    if (item.getShuoldReceiveQty() < serialNumbers.size()) {
                        item.setSerialNOs(serialNumbers.subList(currentSerialIndex, currentSerialIndex + (int) item.getShuoldReceiveQty()));
                    } else {
                        item.setSerialNOs(serialNumbers.subList(currentSerialIndex, serialNumbers.size()));
                    }
                    if (Common.getSystemConfigData().isSerialnostrictcontrol()) {
                        item.setQty(item.getSerialNOs().size());
                    } else {
                        item.setQty(item.getShuoldReceiveQty());
                    }
                    currentSerialIndex += (int) item.getQty();
                    receiptGoodsDetailEntity.setHadputQty(receiptGoodsDetailEntity.getHadputQty() + item.getQty());
                }
            }
        }
    }

    /**
     * Spreads a plain line's total the same way. Example: total 7 over post lines needing 5 and 4
     * gives qty 5, then 2, and hadputQty reaches 7, so any further line with this skuid stops the
     * loop.
     */
    private void matchCommonGoodsQty(List<ReceiptGoodsEntity> detailList, ReceiptGoodsDetailEntity receiptGoodsDetailEntity) {
        for (int i = 0; i < detailList.size(); i++) {
            ReceiptGoodsEntity item = detailList.get(i);
            if (receiptGoodsDetailEntity.getSkuid().equals(item.getSkuid())) {
                if (receiptGoodsDetailEntity.getTotalReceived() - receiptGoodsDetailEntity.getHadputQty() == 0) {
                    break;
                }
                if (item.getShuoldReceiveQty() >= receiptGoodsDetailEntity.getTotalReceived() - receiptGoodsDetailEntity.getHadputQty()) {
                    item.setQty(receiptGoodsDetailEntity.getTotalReceived() - receiptGoodsDetailEntity.getHadputQty());
                    receiptGoodsDetailEntity.setHadputQty(receiptGoodsDetailEntity.getTotalReceived());
                } else {
                    item.setQty(item.getShuoldReceiveQty());
                    receiptGoodsDetailEntity.setHadputQty(receiptGoodsDetailEntity.getHadputQty() + item.getQty());
                }
            }
        }
    }

    /**
     * Strips what should not be sent. Lines without shelf life lose their batch list and are
     * removed when qty is 0. Batch lines lose batches with qty 0 and are removed when getBatchsQty
     * is 0. Returns the same list it was given, or null for null.
     */
    private List<ReceiptGoodsEntity> clearNoQtySubData(List<ReceiptGoodsEntity> postDetail) {
        if (postDetail == null) {
            return null;
        }
        Iterator<ReceiptGoodsEntity> iterator = postDetail.iterator();
        while (iterator.hasNext()) {
            ReceiptGoodsEntity receiptGoodsEntity = iterator.next();
            if (receiptGoodsEntity.getProtectday() <= 0) {
                receiptGoodsEntity.setBatchNos(null);
                if (receiptGoodsEntity.getQty() == 0) {
                    iterator.remove();
                }
            } else {
                if (receiptGoodsEntity.getBatchNos() == null) {
                    break;
                }
                Iterator<Batch> iteratorBatch = receiptGoodsEntity.getBatchNos().iterator();
                while (iteratorBatch.hasNext()) {
                    Batch b = iteratorBatch.next();
                    if (b.getQty() == 0) {
                        iteratorBatch.remove();
                    }
                }
                if (receiptGoodsEntity.getBatchsQty() == 0) {
                    iterator.remove();
                }
            }
        }
        return postDetail;
    }


    /**
     * Returns 1 as soon as any line has totalReceived plus actualqty below qty, otherwise 0; qty
     * 10, actualqty 3, totalReceived 6 gives 1. An empty list gives 0.
     */
    private int getPickStatus(List<ReceiptGoodsDetailEntity> detailEntities) {
        for (ReceiptGoodsDetailEntity item : detailEntities) {
            if (item.getTotalReceived() + item.getActualqty() < item.getQty()) {
                return 1;
            }
        }
        return 0;
    }

    /**
     * Gives the line just changed tag 0, lines still short on acutalReceived tag 1, exact lines
     * tag 2 and over-received lines tag 3, then sorts by tag. Collections.sort is stable, so lines
     * with equal tags keep their order, and the small tag values make subtraction in the
     * comparator safe from overflow.
     */
    private void sortGoodsList(ReceiptGoodsDetailEntity receiptGoodsDetailEntity) {
        for (ReceiptGoodsDetailEntity item : receiptDetail.getDetails()) {
            if (receiptGoodsDetailEntity.getDlyorder().equals(item.getDlyorder())) {
                item.setOrdertag(0);
            } else {
                if (item.getQty() - item.getAcutalReceived() > 0) {
                    item.setOrdertag(1);
                } else {
                    if (item.getQty() - item.getAcutalReceived() == 0) {
                        item.setOrdertag(2);
                    } else {
                        item.setOrdertag(3);
                    }
                }
            }
        }

        Collections.sort(receiptDetail.getDetails(), new Comparator<ReceiptGoodsDetailEntity>() {
            @Override
            public int compare(ReceiptGoodsDetailEntity o1, ReceiptGoodsDetailEntity o2) {
                return o1.getOrdertag() - o2.getOrdertag();
            }
        });
    }

    /**
     * Snapshot for hanging up; getReceiptDraft reads the mode, title, vchtype, original detail,
     * bill and shelf back from such a record.
     */
    @Override
    public ReceipBillRecordEntity getHangData() {
        return Common.getCurrenReceipData(mOriginReceiptDetail, receiptDetail, receiptShelf, receiptType, title, currenVchtype);
    }

    /**
     * Drops grouped lines whose surplus is 0, changing the list in place through its iterator.
     */
    private void removeNoWaitReceiveQtyGoods(List<ReceiptGoodsDetailEntity> copyDetail) {
        if (copyDetail == null) {
            return;
        }
        Iterator<ReceiptGoodsDetailEntity> iterator = copyDetail.iterator();
        while (iterator.hasNext()) {
            ReceiptGoodsDetailEntity item = iterator.next();
            if (item.getSurplus() == 0) {
                iterator.remove();
            }
        }
    }

    /**
     * Sums the batch qty values and returns 0 for null; 3 and 5 give 8.
     */
    private int getTotalBatchQty(List<Batch> batchBatch) {
        if (batchBatch == null) {
            return 0;
        }
        int totalQty = 0;
        for (Batch batch : batchBatch) {
            totalQty += batch.getQty();
        }
        return totalQty;
    }

    /**
     * Packages a line for the serial page. qty is the still-open amount, so qty 10 with actualqty
     * 3 gives 7, and the line's current serial list is handed over.
     */
    private SerialNumberPageEntity cast2SerialPageEntity(ReceiptGoodsDetailEntity receiptGoodsDetailEntity) {
        SerialNumberPageEntity serialNumberPageEntity = new SerialNumberPageEntity();
        serialNumberPageEntity.setFuncType(BatchPageTypeEnum.GoodsReceipt);
        serialNumberPageEntity.setDlyorder(receiptGoodsDetailEntity.getDlyorder());
        serialNumberPageEntity.setBarcode(receiptGoodsDetailEntity.getFullBarcode());
        serialNumberPageEntity.setPtypeid(receiptGoodsDetailEntity.getPtypeid());
        serialNumberPageEntity.setSerialNOs(receiptGoodsDetailEntity.getSerialNOs());
        serialNumberPageEntity.setsNEnabled(receiptGoodsDetailEntity.getsNEnabled());
        serialNumberPageEntity.setPropname1(receiptGoodsDetailEntity.getPropname1());
        serialNumberPageEntity.setPropname2(receiptGoodsDetailEntity.getPropname2());
        serialNumberPageEntity.setPtypename(receiptGoodsDetailEntity.getPtypename());
        serialNumberPageEntity.setQty(receiptGoodsDetailEntity.getQty() - receiptGoodsDetailEntity.getActualqty());
        serialNumberPageEntity.setActualReceived(receiptGoodsDetailEntity.getAcutalReceived());
        serialNumberPageEntity.setBaseunitskuid(receiptGoodsDetailEntity.getBaseunitskuid());
        return serialNumberPageEntity;
    }


    /**
     * Merges raw lines into one clone per skuid, in first-seen order. Later duplicates add their
     * qty and actualqty to the first clone, and every line with shelf life and a non-zero surplus
     * contributes a batch template. Example: qty 4 with actualqty 1 plus qty 6 with actualqty 0
     * become qty 10 and actualqty 1, with batches whose shouldReceiveQty is 3 and 6. All other
     * fields come from the first line.
     */
    private List<ReceiptGoodsDetailEntity> combineReceiptDetail(List<ReceiptGoodsDetailEntity> copyDetail) {
        List<ReceiptGoodsDetailEntity> result = new ArrayList<>();
        for (int i = 0; i < copyDetail.size(); i++) {
            ReceiptGoodsDetailEntity item = null;
            // Works on clones, so the summed qty and actualqty are written to copies rather than
            // to the raw line objects.
            try {
                item = (ReceiptGoodsDetailEntity) copyDetail.get(i).clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            if (i == 0) {
                addBatchInShelfList(item);
                result.add(item);
            } else {
                boolean addFlag = false;
                for (int j = 0; j < result.size(); j++) {
                    ReceiptGoodsDetailEntity itemCopy = result.get(j);
                    if (item.getSkuid().equals(itemCopy.getSkuid())) {
                        addFlag = true;
                        itemCopy.setQty(itemCopy.getQty() + item.getQty());
                        itemCopy.setActualqty(itemCopy.getActualqty() + item.getActualqty());
                        if (item.getProtectdays() > 0 && item.getSurplus() > 0) {
                            if (itemCopy.getBatchNos() == null) {
                                itemCopy.setBatchNos(new ArrayList<Batch>());
                            }
                            itemCopy.getBatchNos().add(getBatch(item));
                        }
                        break;
                    }
                }
                if (!addFlag) {
                    addBatchInShelfList(item);
                    result.add(item);
                }
            }
        }
        return result;
    }

    /**
     * Merges duplicate batches within each line whose protectdays is not 0; lines with 0 are left
     * as they are.
     */
    private void combineOrderBatchList(List<ReceiptGoodsDetailEntity> copyDetail) {
        if (copyDetail == null) {
            return;
        }
        for (ReceiptGoodsDetailEntity item : copyDetail) {
            if (item.getProtectdays() == 0) {
                continue;
            }
            item.setBatchNos(combineBatchList(item.getBatchNos()));
        }
    }

    /**
     * Keeps the first batch of each batchno, producedate and expirationdate triple and adds later
     * duplicates' qty and hadPutQty into it. Two batches of 2 and 3 with the same triple become
     * one of 5. Null stays null.
     */
    private List<Batch> combineBatchList(List<Batch> batchNos) {
        if (batchNos == null) {
            return null;
        }
        List<Batch> result = new ArrayList<>();
        for (int i = 0; i < batchNos.size(); i++) {
            Batch batch = batchNos.get(i);
            if (i == 0) {
                result.add(batch);
                continue;
            }
            boolean flag = false;
            for (Batch temp : result) {
                if (batch.getBatchno().equals(temp.getBatchno()) && batch.getProducedate().equals(temp.getProducedate())
                        && batch.getExpirationdate().equals(temp.getExpirationdate())) {
                    flag = true;
                    temp.setQty(batch.getQty() + temp.getQty());
                    temp.setHadPutQty(batch.getHadPutQty() + temp.getHadPutQty());
                    break;
                }
            }
            if (!flag) {
                result.add(batch);
            }
        }
        return result;
    }

    /**
     * Adds the line's own batch template when it has shelf life and a non-zero surplus, creating
     * the list if needed.
     */
    private void addBatchInShelfList(ReceiptGoodsDetailEntity item) {
        if (item.getProtectdays() > 0 && item.getSurplus() > 0) {
            if (item.getBatchNos() == null) {
                item.setBatchNos(new ArrayList<Batch>());
            }
            item.getBatchNos().add(getBatch(item));
        }
    }

    /**
     * Builds a batch template from a detail line, with qty 0 and shouldReceiveQty set to qty minus
     * actualqty. Dates that are empty or start with "0001" become empty strings; other dates are
     * reformatted to yyyy-MM-dd. The batch is marked non-origin when the line's batch number and
     * both raw dates are all empty.
     */
    private Batch getBatch(ReceiptGoodsDetailEntity receiptGoodsEntity) {
        Batch batch = new Batch();
        batch.setBatchno(receiptGoodsEntity.getBatchno());
        batch.setProducedate(receiptGoodsEntity.getProducedate());
        batch.setExpirationdate(receiptGoodsEntity.getExpirationdate());
        if (StringUtils.isNullOrEmpty(receiptGoodsEntity.getProducedate()) || (receiptGoodsEntity.getProducedate() != null && receiptGoodsEntity.getProducedate().startsWith("0001"))) {
            batch.setProducedate("");
        } else {
            batch.setProducedate(TimeUtils.getFormatDateString(receiptGoodsEntity.getProducedate(), "yyyy-MM-dd"));
        }
        if (StringUtils.isNullOrEmpty(receiptGoodsEntity.getExpirationdate()) || (receiptGoodsEntity.getExpirationdate() != null && receiptGoodsEntity.getExpirationdate().startsWith("0001"))) {
            batch.setExpirationdate("");
        } else {
            batch.setExpirationdate(TimeUtils.getFormatDateString(receiptGoodsEntity.getExpirationdate(), "yyyy-MM-dd"));
        }
        if (StringUtils.isNullOrEmpty(receiptGoodsEntity.getBatchno())
                && StringUtils.isNullOrEmpty(receiptGoodsEntity.getProducedate())
                && StringUtils.isNullOrEmpty(receiptGoodsEntity.getExpirationdate())) {
            batch.setOrigin(false);
        }
        batch.setQty(0);
        batch.setShouldReceiveQty(receiptGoodsEntity.getQty() - receiptGoodsEntity.getActualqty());
        return batch;
    }

    /**
     * Builds the ungrouped submit templates from the raw bill, before any merging: one per line
     * with non-zero surplus, with dlyorder as detailid. Batch-tracked lines get one batch template
     * each. The unit rate is cast to int, so a fractional rate is truncated.
     */
    private void initOriginReceiptData(ReceipBillDetailEntity receipBillDetailEntity) {
        List<ReceiptGoodsEntity> detail = new ArrayList<>();
        for (ReceiptGoodsDetailEntity item : receipBillDetailEntity.getDetails()) {
            if (item.getSurplus() == 0) {
                continue;
            }
            ReceiptGoodsEntity receiptGoodsEntity = new ReceiptGoodsEntity();
            receiptGoodsEntity.setSkuid(item.getSkuid());
            receiptGoodsEntity.setPtypeid(item.getPtypeid());
            receiptGoodsEntity.setVchcode(item.getVchcode());
            receiptGoodsEntity.setDetailid(item.getDlyorder());
            receiptGoodsEntity.setProtectday(item.getProtectdays());
            if (item.getProtectdays() > 0) {
                List<Batch> batchList = new ArrayList<>();
                batchList.add(getBatch(item));
                receiptGoodsEntity.setBatchNos(batchList);
            }
            receiptGoodsEntity.setsNEnabled(item.getsNEnabled());
            receiptGoodsEntity.setSerialNOs(item.getSerialNOs());
            receiptGoodsEntity.setQty(item.getQty());
            receiptGoodsEntity.setUrate((int) item.getUnitrate());
            receiptGoodsEntity.setActualQty(item.getActualqty());
            detail.add(receiptGoodsEntity);
        }
        mOriginReceiptDetail = detail;
    }

    /**
     * Makes fresh post entities from the templates, with shouldReceiveQty set to qty minus
     * actualQty; 10 and 3 give 7. It also zeroes hadPutQty on the template batches, which the new
     * entity receives through setBatchNos.
     */
    private List<ReceiptGoodsEntity> initSubmitData(List<ReceiptGoodsEntity> originData) {
        List<ReceiptGoodsEntity> result = new ArrayList<>();
        for (ReceiptGoodsEntity item : originData) {
            ReceiptGoodsEntity receiptGoodsEntity = new ReceiptGoodsEntity();
            receiptGoodsEntity.setBaseUnitSkuID(item.getBaseUnitSkuID());
            receiptGoodsEntity.setSkuid(item.getSkuid());
            receiptGoodsEntity.setUnitSkuId(item.getUnitSkuId());
            receiptGoodsEntity.setVchcode(item.getVchcode());
            receiptGoodsEntity.setPtypeid(item.getPtypeid());
            receiptGoodsEntity.setDetailid(item.getDetailid());
            receiptGoodsEntity.setBatchNos(item.getBatchNos());
            receiptGoodsEntity.setShuoldReceiveQty(item.getQty() - item.getActualQty());
            receiptGoodsEntity.setProtectday(item.getProtectday());
            receiptGoodsEntity.setUrate(item.getUrate());
            if (item.getBatchNos() != null) {
                for (Batch batch : item.getBatchNos()) {
                    batch.setHadPutQty(0);
                }
            }
            result.add(receiptGoodsEntity);
        }
        return result;
    }

}
