/*
 * Runs the goods-packing screen, in which an order's unpacked goods are counted into a box and
 * sent back split over the order's own lines. getOrderInfo loads an order and initOrderInfo merges
 * its lines per SKU into the list the view shows. getPackageInfo then picks or checks a box.
 * Counts come from scans, the count dialog, the batch page or the serial page, and each path
 * re-sorts the list. On submit, getSubmitData spreads each merged count over the original lines
 * held in mOriginBatchDetailList. The result can go through PrintHelper first, whose callbacks
 * come back through mHandler before the same cached entity is sent. Reload mode, set by
 * reloadEncase, reopens a used box and changes how quantities are capped.
 */
package com.nordenia.clouderpwms.activity.refactor.goodspackage.doPackage;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.nordenia.clouderpwms.MyApplication;
import com.nordenia.clouderpwms.activity.refactor.BasePresenter;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.goodsquery.GoodsQueryModel;
import com.nordenia.clouderpwms.activity.refactor.goodspackage.packageQuery.GoodsPackageQueryModel;
import com.nordenia.clouderpwms.activity.refactor.wedgit.ptypebatchlist.bean.BatchPageTypeEnum;
import com.nordenia.clouderpwms.activity.refactor.wedgit.ptypebatchlist.bean.PTypeBatchEntity;
import com.nordenia.clouderpwms.activity.refactor.wedgit.ptypebatchlist.bean.PTypeBatchPageEntity;
import com.nordenia.clouderpwms.entity.RequestEntity.goodspackage.GoodsPackageSubmitEntity;
import com.nordenia.clouderpwms.entity.RequestEntity.goodspackage.GoodsPackageSubmitEntity.Detail;
import com.nordenia.clouderpwms.entity.ReturnEntity.SerialNumber;
import com.nordenia.clouderpwms.entity.ReturnEntity.goodspackage.GoodsPackageInfo;
import com.nordenia.clouderpwms.entity.ReturnEntity.goodspackage.OrderDetail;
import com.nordenia.clouderpwms.entity.ReturnEntity.goodspackage.OrderPackageQueryReturnEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.goodspackage.OrderPackageReturnEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.query.PTypeUnitEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.query.PTypeUnitItemEntity;
import com.nordenia.clouderpwms.entity.SerialNumberPageEntity;
import com.nordenia.clouderpwms.entity.base.BaseSkuDetailEntity;
import com.nordenia.clouderpwms.entity.base.UnitRateEntity;
import com.nordenia.clouderpwms.helper.check.SKUTypeCheck;
import com.nordenia.clouderpwms.model.retrofit.ApiException;
import com.nordenia.clouderpwms.model.retrofit.BaseObserver;
import com.nordenia.clouderpwms.model.retrofit.Result;
import com.nordenia.clouderpwms.utils.common.Common;
import com.nordenia.clouderpwms.utils.common.StringUtils;
import com.nordenia.clouderpwms.utils.printer.PrintHelper;
import com.nordenia.clouderpwms.utils.printer.cainiao.PrinterCallBack;
import com.nordenia.clouderpwms.utils.printer.entity.rwxprinter.BaseOrderPrintEntity;
import com.nordenia.clouderpwms.utils.printer.entity.rwxprinter.DetailDataEntity;
import com.nordenia.clouderpwms.utils.printer.entity.rwxprinter.DetailFieldEntity;
import com.nordenia.clouderpwms.utils.printer.entity.rwxprinter.InboxDetailEntity;
import com.nordenia.clouderpwms.utils.printer.entity.rwxprinter.InboxMasterEntity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Implements PrinterCallBack, so PrintHelper reports the printer check and the print result to
 * CheckReturn and PrintReturn. Outcomes that touch the view are posted to mHandler, whose
 * no-argument constructor binds it to the looper of the thread that created the presenter.
 */
public class GoodsPackagePresenter extends BasePresenter implements IGoodsPackageContract.Presenter, PrinterCallBack {

    IGoodsPackageContract.Model mModel;
    IGoodsPackageContract.View mView;

    /**
     * Current order, or null when none is loaded. getGoodsInfo, getPackageInfo and getSubmitData
     * refuse to go on while it is null. After initOrderInfo its unencasedetails holds the merged
     * per-SKU list, not the server's raw lines.
     */
    OrderPackageReturnEntity mOrderInfo;
    /**
     * Last entity built by getSubmitData. CheckReturn prints it and submitData(true) sends it, so
     * both read this field rather than building a new one.
     */
    GoodsPackageSubmitEntity mSubmitData;
    /**
     * Box number that goods are counted into. While it is null or empty, scanning goods and
     * tapping a line are refused. It is set from the order's encasenumber, from a free box in
     * getPackageInfo, or from a reloaded box.
     */
    String mPackageCode;

    /**
     * Merged per-SKU lines. After initOrderInfo this is the same list object as mOrderInfo's
     * unencasedetails, so sortGoodsList reorders what the view shows and what onGoodsItemClick
     * indexes into.
     */
    List<OrderDetail> mInputBatchDetailList;
    /**
     * Holds the server's lines unmerged, each with its own detail id. The split methods walk it in
     * order, and reloadEncase appends box lines whose detail id it lacks.
     */
    List<OrderDetail> mOriginBatchDetailList; //批次类型、序列号类型商品装箱时匹配用的原单据明细

    /**
     * 是否是重新装箱订单
     */
    private boolean isReloadEncase = false;

    /**
     * 重新拆箱编号
     */
    private String encaseId;

    /**
     * The model is created here and not injected; the view receives every dialog, focus change and
     * refresh below.
     */
    public GoodsPackagePresenter(IGoodsPackageContract.View view) {
        mView = view;
        mModel = new GoodsPackageModel();
    }

    @Override
    public Object getAttachView() {
        return mView;
    }

    @Override
    public void getGoodsInfo(final String barcode) {
        // The checks run in this order, order then barcode then box, and each failure shows a
        // message and returns before any request is made.
        if (mOrderInfo == null) {
            mView.showMsgDialog("", "请先扫描订单");
            return;
        }
        if (TextUtils.isEmpty(barcode)) {
            mView.showMsgDialog("", "请录入条码");
            return;
        }
        if (StringUtils.isNullOrEmpty(mPackageCode)) {
            // Focus moves to the box field before the message, so the operator can type the
            // missing box number next.
            mView.requestFocus("scanShelf");
            mView.showMsgDialog("", "请先录入装箱号");
            return;
        }
        GoodsQueryModel model = new GoodsQueryModel();
        model.getGoodsInfo(barcode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<List<BaseSkuDetailEntity>>>(false, true, false, false) {

                    @Override
                    public void doOnNext(Result<List<BaseSkuDetailEntity>> result) {
                        // Focus returns to the goods field on every reply, including a reply with
                        // no match.
                        mView.requestFocus("scanGoods");
                        if (result.getResult() == null || result.getResult().size() == 0) {
                            mView.showMsgDialog(barcode, "商品不存在");
                            return;
                        }

                        // A single match is handled at once. Several matches are handed to the
                        // view as a list to choose from, and nothing is counted here.
                        if (result.getResult().size() == 1) {
                            BaseSkuDetailEntity skuDetailEntity = result.getResult().get(0);
                            onScanGoodsSelected(skuDetailEntity);
                        } else if (result.getResult().size() > 1) {
                            mView.showGoodsSelectDialog(result.getResult());
                        }

                    }

                    @Override
                    protected void doOnError(ApiException e) {

                    }
                });
    }

    @Override
    public void getOrderInfo(final String orderNum) {
        // Two results stop the load. Encase status 2 is reported as an order already fully packed,
        // and the input is cleared. A locked order goes to a confirm dialog that receives the
        // order number and entity; initOrderInfo is not called on that path.
        mModel.getOrderInfo(orderNum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<OrderPackageReturnEntity>>(true, true, false, false) {

                    @Override
                    public void doOnNext(Result<OrderPackageReturnEntity> entityResult) {
                        if (entityResult.getResult().getEncasestatus() == 2) {
                            mView.showMsgDialog(orderNum, "该订单已经装箱完成");
                            mView.clearEditText();
                            return;
                        }
                        if (entityResult.getResult().isIslocked()) {
                            mView.showLockedOrderDialog("该订单已被截停，是否继续装箱？", orderNum, entityResult.getResult());
                            return;
                        }

                        initOrderInfo(orderNum, entityResult.getResult());

                    }

                    @Override
                    protected void doOnError(ApiException e) {
                        // A failed lookup shows the server message and clears the input, so the
                        // next scan starts empty.
                        mView.showMsgDialog("", e.getMsg());
                        mView.clearEditText();
                    }
                });
    }

    @Override
    public void initOrderInfo(String orderNum, OrderPackageReturnEntity entity) {
        // Loading an order always leaves reload mode and drops the previous box before the new
        // order's data is built.
        MyApplication.getInstance().playSuccessSound();
        isReloadEncase = false;
        mPackageCode = null;
        mView.requestFocus("scanOrder");
        mOrderInfo = entity;
        mOrderInfo.setOrderNum(orderNum);
        // The raw server list is kept as the match source before setUnencasedetails swaps in the
        // merged list. The split methods need the lines with their separate detail ids and
        // unpacked amounts.
        mOriginBatchDetailList = mOrderInfo.getUnencasedetails();
        // With reload mode just cleared, merging zeroes encaseqty on every merged line. Each batch
        // then starts with inputQty 0 and unitQty equal to its unpacked amount.
        mInputBatchDetailList = combineGoodsBatchBySkuId(false, mOrderInfo.getUnencasedetails());
        combineOrderBatchList(mInputBatchDetailList);

        mOrderInfo.setUnencasedetails(mInputBatchDetailList);
        mView.requestFocus("scanOrder");
        // The box number comes from the order itself and may be empty, in which case the operator
        // must scan a box before counting goods.
        mPackageCode = mOrderInfo.getEncasenumber();

        // Units are fetched once for each distinct ptype id across the merged lines.
        List<String> list = buildPTypeIds(mOrderInfo.getUnencasedetails());
        GoodsQueryModel model = new GoodsQueryModel();
        model.getPtypeUnits(list)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<List<PTypeUnitEntity>>>(true, false, false, false) {
                    @Override
                    public void doOnNext(Result<List<PTypeUnitEntity>> listResult) {
                        // An empty or null unit reply leaves every line's unitinfos as they were.
                        if (listResult.getResult() != null && listResult.getResult().size() != 0) {
                            buildPtypeUnits(mOrderInfo.getUnencasedetails(), listResult.getResult());
                        }
                    }

                    // RxJava calls onComplete only after a stream ends without error. The view is
                    // therefore shown once any units have been attached, and it is not shown at
                    // all if the unit request fails.
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        mView.showOrderInfo(mOrderInfo, mPackageCode);
                    }
                });
    }

    @Override
    public void getPackageInfo(final String packageCode, final boolean isSubmit, final boolean isPrint) {
        if (mOrderInfo == null) {
            mView.requestFocus("scanOrder");
            mView.showMsgDialog("", "请先扫描订单编号");
            return;
        }
        // Switching boxes while counts are entered asks first, so counted goods are not dropped
        // silently. When submitting, the counts are the point, so no question is asked.
        if (isInputQty() && !isSubmit) {
            mView.showCancleCurrentPackageDialog("当前箱号已录入商品，是否放弃当前装箱？", mOrderInfo.getOrderNum());
            return;
        }
        GoodsPackageQueryModel model = new GoodsPackageQueryModel();
        model.getOrderPackageInfo(mOrderInfo.getOrderNum(), packageCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<OrderPackageQueryReturnEntity>>(true, true, false, false) {

                    @Override
                    public void doOnNext(Result<OrderPackageQueryReturnEntity> entityResult) {
                        //该箱号未被使用
                        if (entityResult.getResult().getOrderencasedetails() == null || entityResult.getResult().getOrderencasedetails().size() == 0) {
                            // A box with no lines is submitted into at once on submit (after its
                            // list is printed, when printing). Otherwise it becomes the current
                            // box, and reload mode is left.
                            if (isSubmit && isPrint) {
                                printPackageInfo();
                            } else if (isSubmit) {
                                submitData(isPrint);
                            } else {
                                mPackageCode = packageCode;
                                mView.requestFocus("scanShelf");
                                isReloadEncase = false;
                            }
                        } else {
                            // Only the first record of a used box is inspected. Print status 1
                            // there blocks the box entirely. Otherwise a submit goes to the
                            // re-encase confirm dialog, and a scan offers to reload the box. The
                            // reload dialog receives mPackageCode, the current box, and not the
                            // scanned packageCode.
                            if (entityResult.getResult().getOrderencasedetails().get(0).getPrintstatus() == 1) {
                                mView.showMsgDialog("", "该装箱号已打印装箱清单，不能再次装箱");
                            } else if (isSubmit) {
                                mView.showSubmitReEncaseDialog(entityResult.getResult().getOrderencasedetails().get(0), isPrint);
                            } else {
                                mView.showReloadEncaseDialog(mPackageCode, "该箱子已经使用，是否继续装箱？", entityResult.getResult().getOrderencasedetails().get(0));
                            }
                        }
                        // Runs after every branch, so focus always ends on the box field when a
                        // box reply arrives.
                        mView.requestFocus("scanShelf");
                    }
                });

    }

    /**
     * True as soon as any merged line has a positive counted quantity; a count of zero on every
     * line gives false.
     */
    private boolean isInputQty() {
        for (OrderDetail orderDetail : mOrderInfo.getUnencasedetails()) {
            if (orderDetail.getActualQty() > 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void reloadEncase(GoodsPackageInfo goodsPackageInfo) {
        mPackageCode = goodsPackageInfo.getEncasenumber();
        encaseId = goodsPackageInfo.getId();
        isReloadEncase = true;
        reloadEncaseInfo(goodsPackageInfo);
        mView.showOrderInfo(mOrderInfo, mPackageCode);
    }


    /**
     * 重新拆箱时将重新装箱的数据和原单据数据合并
     */
    private void combineReEncaseInfoWithOriginInfo(GoodsPackageInfo goodsPackageInfo) {
        // Box lines whose detail id already exists in the origin list are skipped. New ones are
        // appended to that same list, so a later box line with a repeated detail id finds the
        // appended one and is not added twice.
        for (OrderDetail reEncaseDetail : goodsPackageInfo.getDetails()) {
            boolean isExist = false;
            for (OrderDetail originDetail : mOriginBatchDetailList) {
                if (originDetail.getDetailid().equals(reEncaseDetail.getDetailid())) {
                    isExist = true;
                    break;
                }
            }
            if (!isExist) {
                mOriginBatchDetailList.add(reEncaseDetail);
            }
        }
    }


    /**
     * 重新拆箱时,将原装箱的详情信息更新
     */
    private void reloadEncaseInfo(GoodsPackageInfo goodsPackageInfo) {

        //首先将重新装箱的数据与原单据数据合并
        combineReEncaseInfoWithOriginInfo(goodsPackageInfo);

        //重新装箱的数据按照商品合并
        List<OrderDetail> details = combineGoodsBatchBySkuId(true, goodsPackageInfo.getDetails());
        // Box lines are merged with isEncaseFromOrder true, so encaseqty is summed per SKU. Reload
        // mode is already on, so addBatchInShelfList keeps those quantities: each batch gets
        // inputQty equal to its packed amount and unitQty equal to unpacked plus packed. Equal
        // batches are then combined.
        combineOrderBatchList(details);

        //重新拆箱之前的未装箱数量
        List<OrderDetail> originDetails = mOrderInfo.getUnencasedetails();

        //重新拆箱之前的未出现在原单据中的重新拆箱商品
        List<OrderDetail> newDetails = new ArrayList<>();

        // For each box SKU, a match among the current merged lines is updated in place. The box
        // quantity is returned to the line's unpacked amount, and it also becomes the count.
        // Example: a line with 3 unpacked and a box holding 2 ends with 5 unpacked, encaseqty 2
        // and a count of 2.
        for (OrderDetail detail : details) {
            boolean isExist = false;
            for (OrderDetail originDetail : originDetails) {
                if (originDetail.getSkuid().equals(detail.getSkuid())) {

                    //原始重新装箱数量
                    double qty = detail.getEncaseqty();

                    // Batch goods merge the box's batches into the line's batches. Serial goods
                    // take the box's serial list in place of their own.
                    if (originDetail.getProtectdays() > 0) {
                        combineReloadEncaseBatchList(originDetail.getBatchEntities(), detail.getBatchEntities());
                    }

                    if (originDetail.isSerialEnabled()) {
                        originDetail.setSnnoList(detail.getSnnoList());
                    }
                    originDetail.setUnencaseqty(originDetail.getUnencaseqty() + detail.getEncaseqty());
                    originDetail.setEncaseqty(qty);
                    originDetail.setActualQty(qty);
                    isExist = true;
                    break;
                }
            }
            // A SKU missing from the current list, for example one already fully packed, is added
            // with the box quantity as its count and its line qty as its unpacked amount.
            if (!isExist) {
                detail.setActualQty(detail.getEncaseqty());
                detail.setUnencaseqty(detail.getQty());
                newDetails.add(detail);
            }
        }
        // New lines are collected and appended after the loop, because adding to originDetails
        // while iterating it would throw ConcurrentModificationException.
        originDetails.addAll(newDetails);
    }

    /**
     * 重新拆箱时将重新装箱的批次信息更新
     *
     * @param originBatchs 原始和重新装箱数据合并之前的原单据批次
     * @param batchs       原始和重新装箱数据合并之前的重新装箱的批次
     */
    private void combineReloadEncaseBatchList(List<PTypeBatchEntity> originBatchs, List<PTypeBatchEntity> batchs) {
        // A batch matches only when batch number, produce date and expiration date are all equal.
        // A matched origin batch takes the box batch's inputQty in place of its own and adds the
        // unitQty values, so unitQty 4 and 2 give 6. A box batch with no match is appended.
        for (PTypeBatchEntity batch : batchs) {
            boolean isExist = false;
            for (PTypeBatchEntity originBatch : originBatchs) {
                if (batch.getBatchNo().equals(originBatch.getBatchNo())
                        && batch.getProduceDate().equals(originBatch.getProduceDate())
                        && batch.getExpirationDate().equals(originBatch.getExpirationDate())) {
                    originBatch.setInputQty(batch.getInputQty());
                    originBatch.setUnitQty(batch.getUnitQty() + originBatch.getUnitQty());
                    isExist = true;
                    break;
                }
            }
            if (!isExist) {
                originBatchs.add(batch);
            }
        }
    }

    @Override
    public void onGoodsItemClick(int position) {
        // A box must be set first. position indexes the merged list in its current sorted order,
        // which is the order the view shows.
        if (StringUtils.isNullOrEmpty(mPackageCode)) {
            mView.showMsgDialog("", "请扫描箱号");
            return;
        }
        OrderDetail orderDetail = mOrderInfo.getUnencasedetails().get(position);
        // The editor follows the goods type: the batch page for batch goods, the serial check for
        // serial-enabled goods, and otherwise the plain count dialog.
        if (SKUTypeCheck.isBatchPType(orderDetail.getProtectdays())) {
            PTypeBatchPageEntity entity = getPtypeBatch(orderDetail);
            mView.startBatchInputActivity(entity);
        } else if (orderDetail.getSNEnabled() > 0) {
            mView.startSerialCheck(castToReceiptGoods(orderDetail));
        } else {
            mView.showCountInputDialog(orderDetail);
        }
    }

    private void buildPtypeUnits(List<OrderDetail> list, List<PTypeUnitEntity> result) {
        // Every unit entry whose ptype id equals the line's ptype id replaces that line's
        // unitinfos with name and rate pairs. If several entries match, the last one wins. Lines
        // with no match keep what they had.
        for (OrderDetail orderDetail : list) {
            for (PTypeUnitEntity entity : result) {
                if (entity.getPtypeID().equals(orderDetail.getPtypeid())) {
                    List<UnitRateEntity> unitRateEntities = new ArrayList<>();
                    for (PTypeUnitItemEntity unitItemEntity : entity.getUnits()) {
                        unitRateEntities.add(new UnitRateEntity(unitItemEntity.getUname(), unitItemEntity.getUrate()));
                    }
                    orderDetail.setUnitinfos(unitRateEntities);
                }
            }
        }
    }

    @Override
    public void onScanGoodsSelected(BaseSkuDetailEntity entity) {
        // Matching is by skuid against the merged lines. A SKU that is not in the order is refused
        // with its barcode shown.
        OrderDetail detail = findDetailInOrderDetail(entity.getSkuid());

        if (detail == null) {
            mView.showMsgDialog(entity.getBarcode(), "该商品未在订单中");
            return;
        }
        // Batch and serial goods only open their editor here, and their counts arrive later. Plain
        // goods add the scanned unit's rate at once, so a barcode whose urate is 12 adds 12.
        if (SKUTypeCheck.isBatchPType(detail.getProtectdays())) {
            MyApplication.getInstance().playSuccessSound();
            PTypeBatchPageEntity batchPageEntity = getPtypeBatch(detail);
            mView.startBatchInputActivity(batchPageEntity);
        } else if (detail.getSNEnabled() > 0) {
            MyApplication.getInstance().playSuccessSound();
            mView.startSerialCheck(castToReceiptGoods(detail));
        } else {
            updateGoodsQty(detail, entity.getUrate(), true);
        }
    }

    @Override
    public void updateGoodsQty(OrderDetail detail, double rate, boolean isAdd) {
        if (isAdd) {
            if (detail.getUnencaseqty() < detail.getActualQty() + rate) {
                mView.showMsgDialog(detail.getFullbarcode(), "装箱数量不能大于商品数量");
                return;
            }
            MyApplication.getInstance().playSuccessSound();
            detail.setActualQty(detail.getActualQty() + rate);
        } else {
            if (detail.getUnencaseqty() < rate) {
                mView.showMsgDialog(detail.getFullbarcode(), "装箱数量不能大于商品数量");
                return;
            }
            MyApplication.getInstance().playSuccessSound();
            detail.setActualQty(rate);
        }
        // Each accepted change re-sorts the list with this line first, then refreshes the view.
        sortGoodsList(detail);
        mView.notifyDataChanged();
    }

    @Override
    public void updateReceiptGoodsSerialAndCount(String skuid, double actQty, List<SerialNumber> serialNos) {
        // Under the strict serial setting the count is the number of serials returned, so a
        // different actQty is ignored; otherwise the count from the serial page is used.
        OrderDetail detail = findDetailInOrderDetail(skuid);
        detail.setSnnoList(serialNos);
        if (Common.getSystemConfigData().isSerialnostrictcontrol()) {
            detail.setActualQty(serialNos.size());
        } else {
            detail.setActualQty(actQty);
        }
        sortGoodsList(detail);
        mView.notifyDataChanged();
    }

    @Override
    public void handleBatchInputResult(PTypeBatchPageEntity result) {
        // The batch page's list replaces the line's batches, and the line's count becomes that
        // page's total input.
        OrderDetail detail = findDetailInOrderDetail(result.getSkuID());
        detail.setBatchEntities(result.getBatchList());
        detail.setActualQty(result.getInputTotalCount());
        sortGoodsList(detail);
        mView.notifyDataChanged();
    }

    @Override
    public void printPackageInfo() {
        // Runs once the box has been checked. getSubmitData also caches the entity with print
        // status 1. CheckReturn prints that cached entity, and a successful print posts message 3,
        // which submits the same cached entity, so the printed list and the submitted data match.
        if (getSubmitData(true) == null) {
            // getSubmitData has already shown why nothing can be built, so returning here is
            // enough.
            return;
        }
        // The loading indicator stays on until mHandler receives one of its three outcomes.
        mView.setLoadingIndicator(true);

        // The printer object is created and checked on a new background thread. Its readiness
        // comes back through CheckReturn, which prints and then answers through PrintReturn.
        new Thread(new Runnable() {
            @Override
            public void run() {
                printer = new PrintHelper(3, GoodsPackagePresenter.this);
                printer.CheckReady();
            }
        }).start();
    }

    @Override
    public void checkPackageAndSubmit(final boolean isPrint) {
        // Re-reads the box number from the view and checks it with isSubmit true. This skips the
        // abandon-box question, and a free box leads straight to printing or submitting.
        getPackageInfo(mView.getPackageCode(), true, isPrint);
    }

    @Override
    public void submitData(final boolean isPrint) {
        // Without printing, a fresh entity is built with print status 0; it also replaces
        // mSubmitData.
        GoodsPackageSubmitEntity submitData = isPrint ? mSubmitData : getSubmitData(isPrint);

        if (submitData == null) {
            mView.showMsgDialog("", "装箱数据为空");
            return;
        }

        GoodsPackageSubmitEntity subData = submitData;
        mModel.submitPackageData(submitData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    @Override
                    public void doOnNext(Object o) {
                        // Status 2 is set only when the total equals the placed quantity. In that
                        // case the order is dropped and the view emptied. Otherwise the order is
                        // reloaded from the server so its remaining unpacked lines show.
                        if (subData.getEncasestatus() == 2) {
                            mOrderInfo.getUnencasedetails().clear();
                            mOrderInfo = null;
                            mView.showOrderInfo(mOrderInfo, "");
                            mView.showMsgDialog("", "装箱成功");
                            return;
                        }
                        mView.showMsgDialog("", "装箱成功");
                        getOrderInfo(mOrderInfo.getOrderNum());
                    }
                });
    }

    //获取提交数据
    private GoodsPackageSubmitEntity getSubmitData(final boolean isPrint) {
        // Nothing is built unless an order is loaded and some quantity is placed.
        if (mOrderInfo == null) {
            mView.showMsgDialog("", "请扫描订单号");
            return null;
        }
        if (mOrderInfo.getHadPutQty() == 0) {
            mView.showMsgDialog("", "您未扫描任何商品");
            return null;
        }

        GoodsPackageSubmitEntity entity = new GoodsPackageSubmitEntity();
        //封装表头
        entity.setEncaseetypeid(Common.getLoginInfo().getId()); //装箱人ID
        entity.setEncaseTypeName(Common.getLoginInfo().getAccount()); //装箱人账号
        entity.setEncasenumber(mView.getPackageCode()); //箱号
        entity.setVchcode(mOrderInfo.getVchcode());
        // Only a reloaded box sends its id, so the request is tied to that existing box.
        if (isReloadEncase) entity.setId(encaseId); //重新装箱编号

        // Status 2 when every unit is placed and 1 when some remain. If the placed quantity is
        // above the total, neither branch runs and the status keeps the entity's default.
        if (mOrderInfo.getTotalQty() == mOrderInfo.getHadPutQty()) {
            entity.setEncasestatus(2);
        } else if (mOrderInfo.getTotalQty() > mOrderInfo.getHadPutQty()) {
            entity.setEncasestatus(1);
        }

        if (isPrint) {
            entity.setPrintstatus(String.valueOf(1));
        } else {
            entity.setPrintstatus(String.valueOf(0));
        }

        entity.setBtypename(mOrderInfo.getBtypename());  //往来单位
        entity.setEshopname(mOrderInfo.getEshopname());  //网店名称
        entity.setCustomershopaccount(mOrderInfo.getCustomershopaccount()); //买家账号
        entity.setFreightbillno(mOrderInfo.getFreightbillno()); //物流单号
        entity.setFreightname(mOrderInfo.getFreightname()); //物流公司
        entity.setTradeid(mOrderInfo.getTradeid()); //订单编号

        //封装表体信息
        List<GoodsPackageSubmitEntity.Detail> goodsList = new ArrayList<>();
        // Each merged line is split onto the original lines. getSplitGoodsData resets the placed
        // counters first, so building the entity more than once does not count the same goods
        // twice.
        for (OrderDetail orderDetail : mOrderInfo.getUnencasedetails()) {
            getSplitGoodsData(orderDetail, goodsList);
        }
        entity.setDetails(goodsList);

        // Cached for the printer path, which prints and later sends this very object.
        mSubmitData = entity;

        return entity;
    }

    /**
     * Folds lines of the same SKU into the first clone seen. Later lines add their qty and
     * unpacked amount, and encaseqty is summed only when isEncaseFromOrder is true; otherwise it
     * is zeroed. For batch goods each later line becomes another batch. Example: SKU lines of 3
     * unpacked in batch A and 2 in batch B give one entry of 5 unpacked holding batches A and B.
     */
    private List<OrderDetail> combineGoodsBatchBySkuId(boolean isEncaseFromOrder, List<OrderDetail> orderDetails) {
        List<OrderDetail> result = new ArrayList<>();
        for (int i = 0; i < orderDetails.size(); i++) {
            boolean isFind = false;
            OrderDetail inputDetail = null;
            try {
                inputDetail = (OrderDetail) orderDetails.get(i).clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            // The first line starts the result directly, because there is nothing yet to match it
            // against.
            if (i == 0) {
                addBatchInShelfList(inputDetail);
                result.add(inputDetail);
                continue;
            }

            for (int j = 0; j < result.size(); j++) {
                OrderDetail resultDetail = result.get(j);
                if (inputDetail.getSkuid().equals(resultDetail.getSkuid())) {
                    resultDetail.setQty(resultDetail.getQty() + inputDetail.getQty());
                    resultDetail.setUnencaseqty(resultDetail.getUnencaseqty() + inputDetail.getUnencaseqty());
                    if (isEncaseFromOrder) {
                        resultDetail.setEncaseqty(resultDetail.getEncaseqty() + inputDetail.getEncaseqty());
                    } else {
                        resultDetail.setEncaseqty(0);
                    }

                    // Outside reload, the extra line's encaseqty is zeroed before its batch is
                    // built, so that batch starts with inputQty 0.
                    if (resultDetail.getProtectdays() > 0) {
                        if (!isReloadEncase) {
                            inputDetail.setEncaseqty(0);
                        }
                        resultDetail.getBatchEntities().add(getBatch(inputDetail));
                    }
                    isFind = true;
                    break;
                }
            }
            if (!isFind) {
                addBatchInShelfList(inputDetail);
                result.add(inputDetail);
            }
        }
        return result;
    }

    private void addBatchInShelfList(OrderDetail orderDetail) {
        // Outside reload, the counted amount always starts at zero. Batch goods get a new batch
        // list holding a single batch built from the line.
        if (!isReloadEncase) {
            orderDetail.setEncaseqty(0);
        }
        if (orderDetail.getProtectdays() > 0) {
            orderDetail.setBatchEntities(new ArrayList<PTypeBatchEntity>());
            orderDetail.getBatchEntities().add(getBatch(orderDetail));
        }
    }

    /**
     * Turns a line into a batch whose unitQty is what can be packed, unpacked plus packed, and
     * whose inputQty is the amount already packed. For example 3 unpacked and 2 packed give
     * unitQty 5 and inputQty 2.
     */
    private PTypeBatchEntity getBatch(OrderDetail detail) {
        PTypeBatchEntity batch = new PTypeBatchEntity();
        batch.setBatchNo(detail.getBatchno());
        batch.setExpirationDate(detail.getExpirationdate());
        batch.setProduceDate(detail.getProducedate());
        batch.setProtectdays(detail.getProtectdays());
        batch.setUnitQty(detail.getUnencaseqty() + detail.getEncaseqty());
        batch.setInputQty(detail.getEncaseqty());
        batch.setDetailid(detail.getDetailid());
        batch.setCanInput(true);
        return batch;
    }

    /**
     * 根据skuid在明细列表中找到相应的detail实体
     */
    private OrderDetail findDetailInOrderDetail(String skuid) {
        // Returns the first merged line with this skuid, or null when none matches. skuid.equals
        // throws a NullPointerException on a null skuid.
        for (OrderDetail orderDetail : mOrderInfo.getUnencasedetails()) {
            if (skuid.equals(orderDetail.getSkuid())) {
                return orderDetail;
            }
        }
        return null;
    }

    private void combineOrderBatchList(List<OrderDetail> inputBatchDetailList) {
        if (inputBatchDetailList == null) return;
        for (OrderDetail orderDetail : inputBatchDetailList) {
            // Only lines with a nonzero protectdays value have batches to merge.
            if (orderDetail.getProtectdays() == 0) continue;
            orderDetail.setBatchEntities(combineBatchList(orderDetail.getBatchEntities()));
        }
    }

    private void getSplitGoodsData(OrderDetail orderDetail, List<GoodsPackageSubmitEntity.Detail> goodsList) {

        clearMatchData(orderDetail);

        //序列号列表
        if (orderDetail.getSNEnabled() > 0) {
            matchSerialNumberList(orderDetail, goodsList);
            return;
        }

        //批次
        if (SKUTypeCheck.isBatchPType(orderDetail.getProtectdays())) {
            matchBatchList(orderDetail, goodsList);
            return;
        }
        //普通商品
        matchNormalGoodsQty(orderDetail, goodsList);
    }

    /**
     * 将序列号类型商品按照单据进行拆分
     */
    private void matchSerialNumberList(OrderDetail inputOrderDetail, List<GoodsPackageSubmitEntity.Detail> goodsList) {
        // Lines with nothing left to place add no records.
        if (inputOrderDetail.getActualQty() - inputOrderDetail.getHadPutQty() == 0) return;

        int inputIndex = 0;
        // Walks the origin lines of the same SKU in list order. A line whose unpacked amount
        // covers the remainder takes all of it, plus the serials from inputIndex on, and the walk
        // stops. Example: 3 counted and a first line with 4 unpacked give one record of 3 holding
        // every serial.
        for (OrderDetail carguidDetail : mOriginBatchDetailList) {
            if (!inputOrderDetail.getSkuid().equals(carguidDetail.getSkuid())) continue;

            List<SerialNumber> inputSNList = inputOrderDetail.getSnnoList();
            GoodsPackageSubmitEntity.Detail goodsItem = new GoodsPackageSubmitEntity.Detail();
            setPropertyValue(inputOrderDetail, goodsItem, null);
            //如果origin商品数量大于等于input商品数量(inputQty - putInBtachQty)那么直接切
            if (carguidDetail.getUnencaseqty() >= inputOrderDetail.getActualQty() - inputOrderDetail.getHadPutQty()) {
                goodsItem.setDetailid(carguidDetail.getDetailid());
                if (inputIndex >= inputSNList.size()) {
                    goodsItem.setSnnoList(new ArrayList<SerialNumber>());
                } else {
                    goodsItem.setSnnoList(inputSNList.subList(inputIndex, inputSNList.size()));
                }
                goodsItem.setEncaseqty(inputOrderDetail.getActualQty() - inputOrderDetail.getHadPutQty());
                goodsList.add(goodsItem);
                break;
            }

            //如果inputOrderQty大于carguidDetail需要用inputOrderList的snlist拆分
            goodsItem.setEncaseqty(carguidDetail.getUnencaseqty());
            if (inputOrderDetail.getUnencaseqty() < inputSNList.size()) {
                goodsItem.setSnnoList(inputSNList.subList(inputIndex, (int) goodsItem.getEncaseqty() + inputIndex));
            } else {//如果order装箱数大于inputlist的snno数,那么直接拿inputlist的snno数量作为序列号
                goodsItem.setSnnoList(inputSNList.subList(inputIndex, inputSNList.size()));
            }

            // Compound assignment narrows the double quantity to int, moving the serial index past
            // the serials just given out.
            inputIndex += goodsItem.getEncaseqty();
            goodsItem.setDetailid(carguidDetail.getDetailid());
            goodsList.add(goodsItem);
            inputOrderDetail.setHadPutQty(goodsItem.getEncaseqty() + inputOrderDetail.getHadPutQty());
        }
    }

    /**
     * 匹配原单据中的批次详情
     */
    private void matchBatchList(OrderDetail orderDetail, List<GoodsPackageSubmitEntity.Detail> goodsList) {
        // Each counted batch is placed on origin lines of the same SKU, batch number and both
        // dates, in list order. A line whose unpacked amount covers the remainder takes it and
        // finishes the batch. A smaller line takes its unpacked amount and the walk goes on. A
        // matching line with nothing unpacked takes the batch's whole inputQty.
        for (PTypeBatchEntity batch : orderDetail.getBatchEntities()) { //input的批次
            if (batch.getInputQty() - batch.getHadPutQty() == 0) continue;
            boolean isExist = false;
            for (OrderDetail orderDetail1 : mOriginBatchDetailList) {  //订单的批次
                // Stops the walk as soon as the batch is fully placed.
                if (batch.getInputQty() - batch.getHadPutQty() == 0) break;
                if (orderDetail.getSkuid().equals(orderDetail1.getSkuid()) &&
                        batch.getBatchNo().equals(orderDetail1.getBatchno()) &&
                        batch.getProduceDate().equals(orderDetail1.getProducedate()) &&
                        batch.getExpirationDate().equals(orderDetail1.getExpirationdate())) {
                    isExist = true;
                    Detail goodsItem = new Detail();
                    setPropertyValue(orderDetail, goodsItem, batch);
                    goodsItem.setDetailid(orderDetail1.getDetailid());
                    if (orderDetail1.getUnencaseqty() >= batch.getInputQty() - batch.getHadPutQty()) {
                        goodsItem.setEncaseqty(batch.getInputQty() - batch.getHadPutQty());
                        batch.setHadPutQty(batch.getInputQty());
                        goodsList.add(goodsItem);
                        break;
                    } else {
                        if (orderDetail1.getUnencaseqty() == 0) {
                            goodsItem.setEncaseqty(batch.getInputQty());
                            batch.setHadPutQty(batch.getInputQty());
                        } else {
                            goodsItem.setEncaseqty(orderDetail1.getUnencaseqty());
                            batch.setHadPutQty(batch.getHadPutQty() + orderDetail1.getUnencaseqty());
                        }
                        goodsList.add(goodsItem);
                    }
                }
            }

            //如果批次未找到且时重新拆箱时,那么应该将次批次作为新批次提交上去.
            if (!isExist && isReloadEncase) {
                // A record made here keeps the merged line's detail id from setPropertyValue,
                // because no origin line matched.
                Detail goodsItem = new Detail();
                setPropertyValue(orderDetail, goodsItem, batch);
                goodsItem.setEncaseqty(batch.getInputQty());
                batch.setHadPutQty(batch.getHadPutQty());
                goodsList.add(goodsItem);
            }
        }
    }

    /**
     * The counted quantity is spread over the SKU's original lines in list order, capped by each
     * line's unpacked amount, or by its qty while a box is reloaded. Example: 7 counted against
     * lines with 5 and 4 unpacked gives 5 on the first line and 2 on the second.
     */
    private void matchNormalGoodsQty(OrderDetail orderDetail, List<GoodsPackageSubmitEntity.Detail> goodsList) {
        if (orderDetail.getActualQty() - orderDetail.getHadPutQty() == 0) return;

        for (OrderDetail orderDetail1 : mOriginBatchDetailList) {
            if (!orderDetail.getSkuid().equals(orderDetail1.getSkuid()))
                continue;
            GoodsPackageSubmitEntity.Detail detail = new Detail();
            setPropertyValue(orderDetail, detail, null);
            // Lines of any other SKU are skipped.
            double lineQty = isReloadEncase ? orderDetail1.getQty() : orderDetail1.getUnencaseqty();
            // If the count is above the caps of every matching line, each line gets its cap and
            // the part above their total is not sent.
            if (lineQty >= orderDetail.getActualQty() - orderDetail.getHadPutQty()) {
                detail.setDetailid(orderDetail1.getDetailid());
                detail.setEncaseqty(orderDetail.getActualQty() - orderDetail.getHadPutQty());
                goodsList.add(detail);
                break;
            }
            detail.setDetailid(orderDetail1.getDetailid());
            detail.setEncaseqty(lineQty);
            goodsList.add(detail);
            orderDetail.setHadPutQty(detail.getEncaseqty() + orderDetail.getHadPutQty());//该明细数量不够，先装满该明细，继续匹配下一条
        }
    }

    private void clearMatchData(OrderDetail orderDetail) {
        // Placed counters are reset on the line and on every batch, so each split starts from
        // zero.
        orderDetail.setHadPutQty(0);
        if (orderDetail.getBatchEntities() == null) return;

        for (PTypeBatchEntity batch : orderDetail.getBatchEntities()) {
            batch.setHadPutQty(0);
        }
    }

    /**
     * Copies the descriptive fields of a line into a record. The detail id defaults to the merged
     * line's own, and callers overwrite it with the origin line's id. Batch fields are filled only
     * when a batch is given.
     */
    private void setPropertyValue(OrderDetail detail, Detail goodsDetail, PTypeBatchEntity batch) {
        goodsDetail.setSkuid(detail.getSkuid());
        goodsDetail.setPtypeid(detail.getPtypeid());
        goodsDetail.setType(detail.getType());
        goodsDetail.setPtypeName(detail.getPtypename());
        goodsDetail.setStandard(detail.getStandard());
        goodsDetail.setFullbarcode(detail.getFullbarcode());
        goodsDetail.setPtypeCode(detail.getPtypecode());
        goodsDetail.setImgUrl(detail.getPicurl());
        goodsDetail.setBaseUnitName(detail.getUnitname());
        goodsDetail.setDetailid(detail.getDetailid());

        if (batch != null) {
            goodsDetail.setBatchNo(batch.getBatchNo());
            goodsDetail.setProduceDate(batch.getProduceDate());
            goodsDetail.setExpirationDate(batch.getExpirationDate());
        }
    }

    /**
     * Keeps the first batch of each batch number and date pair and adds later equal batches into
     * it, summing inputQty and unitQty. Example: two entries of batch A with unitQty 3 and 2
     * become one entry of 5. A null list gives null.
     */
    private List<PTypeBatchEntity> combineBatchList(List<PTypeBatchEntity> batchList) {
        if (batchList == null) return null;
        List<PTypeBatchEntity> result = new ArrayList<>();
        for (int i = 0; i < batchList.size(); i++) {
            boolean isFind = false;
            PTypeBatchEntity inputBatch = batchList.get(i);
            if (i == 0) {
                result.add(inputBatch);
                continue;
            }

            for (int j = 0; j < result.size(); j++) {
                PTypeBatchEntity resultBatch = result.get(j);
                if (inputBatch.getBatchNo().equals(resultBatch.getBatchNo()) &&
                        inputBatch.getProduceDate().equals(resultBatch.getProduceDate()) &&
                        inputBatch.getExpirationDate().equals(resultBatch.getExpirationDate())) {
                    isFind = true;
                    resultBatch.setInputQty(inputBatch.getInputQty() + resultBatch.getInputQty());
                    resultBatch.setUnitQty(inputBatch.getUnitQty() + resultBatch.getUnitQty());
                    break;
                }
            }

            if (!isFind) {
                result.add(inputBatch);
            }
        }
        return result;
    }

    private PTypeBatchPageEntity getPtypeBatch(OrderDetail orderDetail) {
        // Fills the batch page from the line with shelf id "0" and the packing page type. The
        // line's own batch list object is passed to the page.
        PTypeBatchPageEntity entity = new PTypeBatchPageEntity();
        entity.setUnitinfos(orderDetail.getUnitinfos());
        entity.setTitle(orderDetail.getPtypename());
        entity.setBaseunitname(orderDetail.getBaseunitname());
        entity.setSkuID(orderDetail.getSkuid());
        entity.setPicUrl(orderDetail.getPicurl());
        entity.setSkuID(orderDetail.getSkuid());
        entity.setProtectdays(orderDetail.getProtectdays());
        entity.setBatchList(orderDetail.getBatchEntities());
        entity.setShelfID("0");
        entity.setTypeEnum(BatchPageTypeEnum.GoodsPackage);
        if (orderDetail.getBatchEntities() != null) {
            entity.setBatchList(orderDetail.getBatchEntities());
        }
        return entity;
    }

    /**
     * 进入序列号页面前将商品明细转换为序列号页面实体
     */
    private SerialNumberPageEntity castToReceiptGoods(OrderDetail orderDetail) {
        // The serial page gets the line's unpacked amount as its quantity, its current count as
        // the received amount, and its current serials.
        SerialNumberPageEntity entity = new SerialNumberPageEntity();
        entity.setFuncType(BatchPageTypeEnum.GoodsInspection);
        entity.setBarcode(orderDetail.getFullbarcode());
        entity.setSkuid(orderDetail.getSkuid());
        entity.setPtypeid(orderDetail.getPtypeid());
        entity.setSerialNOs(orderDetail.getSnnoList());
        entity.setsNEnabled(orderDetail.getSNEnabled());
        entity.setPropname1(orderDetail.getPropname1());
        entity.setPropname2(orderDetail.getPropname2());
        entity.setPtypename(orderDetail.getPtypename());
        entity.setQty(orderDetail.getUnencaseqty());
        entity.setActualReceived(orderDetail.getActualQty());
        entity.setBaseunitskuid(orderDetail.getBaseunitskuid());
        return entity;
    }

    private void sortGoodsList(OrderDetail detail) {

        for (OrderDetail orderDetail : mInputBatchDetailList) {
            //最后一个标记的扫描的商品
            if (detail.getSkuid().equals(orderDetail.getSkuid())) {
                orderDetail.setOrdertag(0);
            } else if (orderDetail.getUnencaseqty() - orderDetail.getActualQty() > 0) {
                //1：款号未扫完(上)
                orderDetail.setOrdertag(1);
            } else if (orderDetail.getUnencaseqty() - orderDetail.getActualQty() == 0) {
                //2:已经扫完款号(中)
                orderDetail.setOrdertag(2);
            } else {
                //3:款号重复扫描的在商品列表的最下方！(下)
                orderDetail.setOrdertag(3);
            }
        }

        Collections.sort(mInputBatchDetailList, new Comparator<OrderDetail>() {
            @Override
            public int compare(OrderDetail o1, OrderDetail o2) {
                return o1.getOrdertag() - o2.getOrdertag();
            }
        });
    }

    /**
     * Created anew by each printPackageInfo call and used by CheckReturn to print.
     */
    private PrintHelper printer;
    /**
     * Message codes: 1 is a failed printer check, 2 is a failed print, and 3 is a successful
     * print, which goes on to submit with print status 1 (the box was checked before printing).
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    mView.showMsgDialog("", "请配置打印设置或检查打印设置是否正确");
                    mView.setLoadingIndicator(false);
                    break;
                case 2:
                    mView.showMsgDialog("", "打印失败，请检查打印配置");
                    mView.setLoadingIndicator(false);
                    break;
                case 3:
                    mView.setLoadingIndicator(false);
                    // The indicator is cleared before sending. submitData(true) uses the entity
                    // cached when printing began.
                    submitData(true);
                    break;
            }
        }
    };

    @Override
    public void CheckReturn(String res) {
        // A reply of "-1" means the printer check failed. Any other reply prints mSubmitData. The
        // view is cast to Activity, so a view that is not an Activity throws ClassCastException
        // here.
        if (!res.equals("-1")) {
            printer.PrintData(getPrintData(mSubmitData), (Activity) mView);
        } else {
            mHandler.sendEmptyMessage(1);
        }
    }

    @Override
    public void TempReturn(String res) {

    }

    @Override
    public void PrintReturn(String res) {
        // A reply of "-1" posts the print failure; any other reply posts success, which leads on
        // to submitting.
        if (!res.equals("-1")) {
            mHandler.sendEmptyMessage(3);
        } else {
            mHandler.sendEmptyMessage(2);
        }
    }

    @Override
    public void Failture(String error) {

    }

    /**
     * Builds the packing list report from a submit entity, with one master row and one detail row
     * per submitted record. The master id and every detail encaseid are both "1", so each detail
     * row sits under that single master row. A null entity gives null.
     */
    private BaseOrderPrintEntity<InboxMasterEntity, InboxDetailEntity> getPrintData(GoodsPackageSubmitEntity entity) {
        if (entity == null) {
            return null;
        }
        BaseOrderPrintEntity<InboxMasterEntity, InboxDetailEntity> result = new BaseOrderPrintEntity<InboxMasterEntity, InboxDetailEntity>();
        result.setReportName("装箱清单");
        result.setReportNumber(-1);

        List<DetailFieldEntity> filedItemList = new ArrayList<>();
        filedItemList.add(new DetailFieldEntity("装箱编号", "id", 110));
        filedItemList.add(new DetailFieldEntity("装箱号", "encasenumber", 80));
        filedItemList.add(new DetailFieldEntity("操作员", "encasetetypename", 80));
        filedItemList.add(new DetailFieldEntity("订单编号", "tradeid", 110));
        filedItemList.add(new DetailFieldEntity("仓库", "kfullname", 80));
        filedItemList.add(new DetailFieldEntity("往来单位", "btypename", 110));
        filedItemList.add(new DetailFieldEntity("买家账号", "customershopaccount", 110));
        filedItemList.add(new DetailFieldEntity("物流公司", "freightname", 80));
        filedItemList.add(new DetailFieldEntity("物流单号", "freightbillno", 110));
        filedItemList.add(new DetailFieldEntity("网店名称", "eshopname", 110));

        result.setDetailFields(filedItemList);

        result.setMasterDetailKeyFields("装箱编号,装箱编号");

        List<DetailFieldEntity> detailFieldEntities = new ArrayList<>();
        detailFieldEntities.add(new DetailFieldEntity("装箱编号", "encaseid", 80));
        detailFieldEntities.add(new DetailFieldEntity("打包数量", "encaseqty", 50));
        detailFieldEntities.add(new DetailFieldEntity("单位", "unitname", 80));
        detailFieldEntities.add(new DetailFieldEntity("商品名称", "ptypename", 80));
        detailFieldEntities.add(new DetailFieldEntity("商品条码", "fullbarcode", 80));
        detailFieldEntities.add(new DetailFieldEntity("图片", "picurl", 80));
        detailFieldEntities.add(new DetailFieldEntity("商品编号", "usercode", 80));
        detailFieldEntities.add(new DetailFieldEntity("规格", "standard", 80));
        detailFieldEntities.add(new DetailFieldEntity("型号", "type", 80));
        detailFieldEntities.add(new DetailFieldEntity("批次号", "batchno", 80));
        detailFieldEntities.add(new DetailFieldEntity("生产日期", "producedate", 80));
        detailFieldEntities.add(new DetailFieldEntity("到期日期", "expirationdate", 80));
        detailFieldEntities.add(new DetailFieldEntity("序列号", "snno", 80));
        result.setDetailFields1(detailFieldEntities);

        DetailDataEntity<InboxMasterEntity> dataMaster = new DetailDataEntity<>();
        List<InboxMasterEntity> itemListMaster = new ArrayList<>();
        InboxMasterEntity masterItem = new InboxMasterEntity();

        masterItem.setEncasetetypename(entity.getEncaseTypeName());
        masterItem.setFreightname(entity.getFreightname());
        masterItem.setFreightbillno(entity.getFreightbillno());
        masterItem.setTradeid(entity.getTradeid());
        masterItem.setCustomershopaccount(entity.getCustomershopaccount());
        masterItem.setEshopname(entity.getEshopname());
        // The warehouse name comes from the stock selected at login, not from the order.
        masterItem.setKfullname(Common.getLoginInfo().getSelectStock().Name);
        masterItem.setId("1");
        masterItem.setEncasenumber(entity.getEncasenumber());
        itemListMaster.add(masterItem);
        dataMaster.setItemList(itemListMaster);
        result.setDetailData(dataMaster);

        DetailDataEntity<InboxDetailEntity> dataDetail = new DetailDataEntity<>();
        List<InboxDetailEntity> itemListDetail = new ArrayList<>();
        for (GoodsPackageSubmitEntity.Detail detail : entity.getDetails()) {
            InboxDetailEntity itemDetail = new InboxDetailEntity();
            itemDetail.setPtypename(detail.getPtypeName());
            itemDetail.setEncaseid("1");
            // Concatenating the double with an empty string prints it in Java's double form, so 3
            // becomes "3.0".
            itemDetail.setEncaseqty(detail.getEncaseqty() + "");
            itemDetail.setFullbarcode(detail.getFullbarcode());
            itemDetail.setBatchno(detail.getBatchNo());
            itemDetail.setExpirationdate(detail.getExpirationDate());
            itemDetail.setProducedate(detail.getProduceDate());
            itemDetail.setType(detail.getType());
            itemDetail.setStandard(detail.getStandard());
            itemDetail.setUsercode(detail.getPtypeCode());
            itemDetail.setUnitname(detail.getBaseUnitName());
            // Serial records print their serials as one joined string; other records get an empty
            // string.
            itemDetail.setSnno(buildSerialNumber(detail.getSnnoList()));
            itemListDetail.add(itemDetail);
        }
        dataDetail.setItemList(itemListDetail);
        result.setDetailData1(dataDetail);

        return result;
    }

    private List<String> buildPTypeIds(List<OrderDetail> unencasedetails) {
        // Null or empty input gives an empty list. Otherwise ids are kept once each, in the order
        // first seen.
        if (unencasedetails == null || unencasedetails.size() == 0) return new ArrayList<>();

        List<String> result = new ArrayList<>();
        for (int i = 0; i < unencasedetails.size(); i++) {
            String ptypeid = unencasedetails.get(i).getPtypeid();
            if (!result.contains(ptypeid)) {
                result.add(ptypeid);
            }
        }
        return result;
    }

    /**
     * Joins serial numbers with commas and cuts the trailing comma, so serials s1 and s2 give
     * "s1,s2". A null or empty list gives an empty string.
     */
    private String buildSerialNumber(List<SerialNumber> serialNumberList) {
        String result = "";
        if (serialNumberList == null || serialNumberList.size() == 0)
            return result;

        for (int i = 0; i < serialNumberList.size(); i++) {
            result += serialNumberList.get(i).getsNNo() + ",";
        }
        return result.substring(0, result.length() - 1);
    }
}
