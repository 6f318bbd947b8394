/*
 * Runs the replenishment task detail screen, stepping through a list of shelf positions in one of
 * two modes: put-away when replenishType is "开始上架", picking for any other value. setIntentData
 * seeds the shelf list, the current index and currentGoods. Scans and batch input then raise
 * currentGoods' hadPutQty, and checks compare it with the remaining put-away count or the shelf's
 * storage quantity. Moving on or submitting goes through occupyShelf, which transfers the current
 * shelf's scanned quantity between that shelf and the temp working area, adds it to occupyQty, and
 * then either advances to the next shelf or submits the whole task. getDraftData packages the same
 * state when the task is suspended.
 */
package com.nordenia.clouderpwms.activity.refactor.supply.taskdetail;

import com.nordenia.clouderpwms.MyApplication;
import com.nordenia.clouderpwms.activity.refactor.BasePresenter;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.goodsquery.GoodsQueryModel;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.shelfquery.ShelfQueryModel;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.shelfskutransfer.ShelfPtypeTransferModel;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.shelfskutransfer.bean.ShelfSkuTransferOperateTypeEnum;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.shelfskutransfer.bean.ShelfSkuTransferRequestItemEntity;
import com.nordenia.clouderpwms.activity.refactor.supply.bean.ReplenishTaskDraftHolder;
import com.nordenia.clouderpwms.activity.refactor.supply.tasklist.ReplenishTaskListModel;
import com.nordenia.clouderpwms.activity.refactor.wedgit.ptypebatchlist.bean.BatchPageTypeEnum;
import com.nordenia.clouderpwms.activity.refactor.wedgit.ptypebatchlist.bean.PTypeBatchPageEntity;
import com.nordenia.clouderpwms.db.model.ShelfDataTable;
import com.nordenia.clouderpwms.entity.RequestEntity.replenish.ReplenishSubmit;
import com.nordenia.clouderpwms.entity.ReturnEntity.goodshelve.GoodsBaseInfo;
import com.nordenia.clouderpwms.entity.ReturnEntity.query.GoodsStorage;
import com.nordenia.clouderpwms.entity.base.BaseSkuDetailEntity;
import com.nordenia.clouderpwms.entity.enums.BillSourceTypeEnum;
import com.nordenia.clouderpwms.entity.enums.TempWorkingAreaEnum;
import com.nordenia.clouderpwms.helper.check.SKUTypeCheck;
import com.nordenia.clouderpwms.model.retrofit.ApiException;
import com.nordenia.clouderpwms.model.retrofit.BaseObserver;
import com.nordenia.clouderpwms.model.retrofit.Result;
import com.nordenia.clouderpwms.utils.common.Common;
import com.nordenia.clouderpwms.utils.common.ListUtils;
import com.nordenia.clouderpwms.utils.common.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ReplenishTaskDetailPresenter extends BasePresenter implements IReplenishTaskDetailContract.Presenter {

    /**
     * Task number passed to the claim-cancel, transfer and submit calls; mTaskId goes only to the
     * transfer call and the draft.
     */
    private String mTaskNum;
    /**
     * 补货类型：开始上架 或 拣货
     */
    private String replenishType;


    /**
     * Used only by the two submit calls; the other queries create their own model instance per
     * call.
     */
    IReplenishTaskDetailContract.Model mModel;
    IReplenishTaskDetailContract.View mView;

    /**
     * 当前上架、下架货道位置
     */
    private int mCurrentGoodsPosition = 0;

    /**
     * 货道集合
     */
    private List<GoodsBaseInfo> mGoodsList;

    /**
     * 拣货时的下架单数据源
     */
    private List<GoodsBaseInfo> downShelfGoods;


    /**
     * toast提示内容
     */
    private String toastTextLast, toastTestMore;

    /**
     * After setIntentData and each advance, this is mGoodsList.get(mCurrentGoodsPosition). It
     * carries hadPutQty (scanned, not yet transferred) and occupyQty (already transferred).
     */
    private GoodsBaseInfo currentGoods;

    /**
     * 补货任务id
     */
    private String mTaskId;

    public ReplenishTaskDetailPresenter(IReplenishTaskDetailContract.View view) {
        this.mView = view;
        mModel = new ReplenishTaskDetailModel();
    }

    @Override
    public Object getAttachView() {
        return mView;
    }

    /**
     * Must run before any other presenter call, because the other methods dereference currentGoods
     * and mGoodsList. currentGoodsPosition must be a valid index into goodsList or get throws. In
     * put-away mode the count is shown at once; in picking mode it arrives later, after the stock
     * query.
     */
    @Override
    public void setIntentData(String replenishType, String taskNum, String taskId, int
            currentGoodsPosition, List<GoodsBaseInfo> goodsList, List<GoodsBaseInfo> downShelfGoods) {
        initToastString(replenishType);

        this.downShelfGoods = downShelfGoods;
        mTaskNum = taskNum;
        mTaskId = taskId;
        this.replenishType = replenishType;
        mGoodsList = goodsList;
        mCurrentGoodsPosition = currentGoodsPosition;
        currentGoods = goodsList.get(currentGoodsPosition);

        // getNextShelfName reads mCurrentGoodsPosition, so it has to follow the assignment above.
        mView.showShelfInfo(currentGoods.getShelfarea(), currentGoods.getShelffullname(),getNextShelfName());
        if (replenishType.equals("开始上架")) {
            //上架
            mView.showGoodsInfo(currentGoods,getGoodsSurplusPutInCount(currentGoods
                    .getBaseunitskuid()));
        } else {
            //拣货
            getGoodsStorageQty(currentGoods);
        }
        getZCQData();
    }

    /**
     * 初始化弹框提示文字
     *
     * @param type
     */
    private void initToastString(String type) {
        // The texts are set only when a stock is selected; without one, both stay null.
        if (Common.getLoginInfo().getSelectStock() != null) {
            if (type.equals("开始上架")) {
                //上架
                toastTextLast = "上架数量必须和应上架数量相等";
                toastTestMore = "上架数量必须和应上架数量相等";
            } else {
                //拣货
                toastTextLast = "货拣少了，请确认是否继续？";
                toastTestMore = "多拣货了,可能会导致货位库存不准，请确认是否继续？";
            }
        }
    }

    /**
     * A barcode equal to the current goods' barcode skips the network lookup and is treated as one
     * scan of that goods at its unit rate. Any other barcode is looked up and resolved on the main
     * thread.
     */
    @Override
    public void getGoodsInfo(final String barcode) {
        if (currentGoods != null && currentGoods.getBarcode().equals(barcode)) {
            selectScanGoods(currentGoods.getBaseunitskuid(), currentGoods.getUrate());
        } else {
            GoodsQueryModel model = new GoodsQueryModel();
            model.getGoodsInfo(barcode)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<Result<List<BaseSkuDetailEntity>>>(false, true, false, false) {
                        @Override
                        public void doOnNext(Result<List<BaseSkuDetailEntity>> result) {
                            handleGoodsQueryResult(barcode, result.getResult());
                        }

                        @Override
                        protected void doOnError(ApiException apiException) {
                            mView.showMsgDialog("", apiException.getMsg());
                        }
                    });
        }
    }

    /**
     * No result shows "not found" with the barcode as the title. Exactly one result is applied
     * directly with its own unit rate. Several results are left to the view's selection dialog.
     */
    private void handleGoodsQueryResult(String barcode, List<BaseSkuDetailEntity> goods) {
        if (goods == null || goods.size() == 0) {
            mView.showMsgDialog(barcode, "商品不存在");
        } else if (goods.size() == 1) {
            selectScanGoods(goods.get(0).getBaseunitskuid(), goods.get(0).getUrate());
        } else if (goods.size() > 1) {
            mView.showGoodsSelectDialog(goods);
        }
    }

    /**
     * Passing true ends in submitTaskByType after the transfer; passing false advances to the next
     * shelf (see handleOccupyResult).
     */
    @Override
    public void clickSubmitData(boolean isGoBack) {
        occupyShelf(isGoBack);
    }

    /**
     * Refusing on the last position keeps the ++ in handleOccupyResult inside the list. For
     * example, with 3 shelves, position 2 shows the dialog and position 1 transfers and then moves
     * to position 2.
     */
    @Override
    public void goNextShelf() {
        if (mCurrentGoodsPosition == mGoodsList.size() - 1) {
            mView.showMsgDialog("", "当前已是最后一个货位");
        } else {
            if (mCurrentGoodsPosition + 1 <= mGoodsList.size() - 1) {
                occupyShelf(false);
            }
        }
    }

    /**
     * 取消任务认领
     */
    @Override
    public void cancelTaskClaim() {
        // The screen closes only when the cancel request succeeds.
        ReplenishTaskListModel model = new ReplenishTaskListModel();
        model.cancelTaskClaim(mTaskNum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(true, false, false, false) {
                    @Override
                    public void doOnNext(Object o) {
                        mView.finishActivity();
                    }
                });
    }

    /**
     * Overwrites the scanned quantity, whereas a scan adds to it.
     */
    @Override
    public void updateGoodsHadPutQty(double hadPutQty) {
        currentGoods.setHadPutQty(hadPutQty);
    }

    /**
     * Queries stock for the goods' SKU on its own shelf. The result updates the goods object and
     * the view on the main thread.
     */
    public void getGoodsStorageQty(final GoodsBaseInfo goodsBaseInfo) {
        GoodsQueryModel model = new GoodsQueryModel();
        model.getGoodsStock(goodsBaseInfo.getSkuid(), goodsBaseInfo.getShelfid(), null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<List<GoodsStorage>>>(true, false, false, false) {
                    @Override
                    public void doOnNext(Result<List<GoodsStorage>> result) {
                        handleGoodsStorageQuery(goodsBaseInfo, result.getResult());
                    }
                });
    }

    private void handleGoodsStorageQuery(GoodsBaseInfo goodsBaseInfo, List<GoodsStorage> result) {
        if (result == null || result.size() == 0) {
            goodsBaseInfo.setStorageQty(0);
        } else {
            GoodsStorage goodsStorage = result.get(0);
            // Only the first stock record is used. Example: qty 20, reserved 8 and the task line's
            // own qty 5 give 17; any fraction is dropped by the int cast.
            int storageQty = (int) (goodsStorage.getQty() - goodsStorage.getReserveqty() + goodsBaseInfo.getQty());
            goodsBaseInfo.setStorageQty(storageQty);
        }

        mView.showGoodsInfo(goodsBaseInfo, goodsBaseInfo.getStorageQty());
    }

    @Override
    public void selectScanGoods(String baseUnitSkuId, double baseUnitRate) {
        // The match is on base unit SKU id, so a barcode of a larger unit of the same goods is
        // accepted. baseUnitRate is the number of base units added; a rate of 12 adds 12.
        boolean isScanCurrentGoods = baseUnitSkuId.equals(currentGoods.getBaseunitskuid());
        //本次扫描增加的数量
        double qty = 0;
        if (isScanCurrentGoods) {
            qty = baseUnitRate;
        }

        if (isScanCurrentGoods) {
            // Batch-managed goods, judged from protectdays, get no direct increment. Their
            // quantity comes back through handleBatchInputResult from the batch input page.
            if (SKUTypeCheck.isBatchPType(currentGoods.getProtectdays())) {
                //批次管理商品
                PTypeBatchPageEntity entity = getPtypeBatch(currentGoods);
                mView.startBatchInputActivity(entity);
            } else {
                currentGoods.setHadPutQty(currentGoods.getHadPutQty() + qty);
                mView.showEditPutTextCount((int) currentGoods.getHadPutQty());
            }
        } else {
            mView.showMsgDialog("", "您扫描的条码与当前商品不符，请重新输入");
        }
    }

    /**
     * getSubmitData covers every shelf, not only the current one. An empty list stops the call
     * before any network request.
     */
    @Override
    public void submitPickData() {
        List<ReplenishSubmit.SkulistBean> submitData = getSubmitData();
        if (submitData.size() == 0) {
            mView.showMsgDialog("", "您还未拣任何商品！");
            return;
        }
        mModel.submitPickData(mTaskNum, submitData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    @Override
                    public void doOnNext(Object o) {
                        mView.toastMsg("拣货完成");
                        mView.finishActivity();
                    }
                });
    }

    /**
     * Same flow as submitPickData, sent to the put-away endpoint with put-away messages.
     */
    @Override
    public void submitPutInData() {
        List<ReplenishSubmit.SkulistBean> submitData = getSubmitData();
        if (submitData.size() == 0) {
            mView.showMsgDialog("", "您还未上架任何商品！");
            return;
        }

        mModel.submitPutInData(mTaskNum, submitData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    @Override
                    public void doOnNext(Object o) {
                        mView.toastMsg("上架完成");
                        mView.finishActivity();
                    }
                });
    }


    /**
     * Only transferred quantity (occupyQty) counts as started work; a scanned but untransferred
     * hadPutQty alone does not trigger the suspend-or-continue dialog. With nothing transferred,
     * picking offers to cancel the claim and put-away simply closes.
     */
    @Override
    public void backHandle() {
        if (mGoodsList == null || mGoodsList.size() == 0) {
            mView.finishActivity();
        } else {
            //是否已经扫过商品拥有占用数量
            if (getTotalOccupyQty() > 0) {
                //继续 上/拣 货
                String msg = "已开始拣货，挂起数据或者继续拣货？";
                String btnContent = "继续拣货";
                if ("开始上架".equals(replenishType)) {
                    msg = "已开始上架，挂起数据或者继续上架？";
                    btnContent = "继续上架";
                }
                mView.showHangOrContinueDialog(msg, btnContent);
            } else {
                //上架不用作取消认领
                if (!"开始上架".equals(replenishType)) {
                    //取消认领任务
                    mView.showCancelClaimTaskDialog();
                } else {
                    mView.finishActivity();
                }
            }
        }
    }

    /**
     * In picking mode on a temp-area shelf, picking more than storage asks for confirmation with
     * showContinueDialog(false); every other picking case goes through continueNextShelf and its
     * storage check. In put-away mode, the count must pass checkUpShelfQty before moving on.
     */
    @Override
    public void clickGoNextShelfQty() {
        if (!replenishType.equals("开始上架")) {
            //是否需要做下架校验
            if (checkShelfIsZcq(currentGoods.getShelfid())){
                //如果当前货道是暂存区
              if(currentGoods.getHadPutQty()>currentGoods.getStorageQty()){
                  //提示下架商品不足
                  mView.showContinueDialog(false);
              }else {
                  //继续下一货道
                  continueNextShelf();
              }
            }else {
                //继续下一货道
                continueNextShelf();
            }

        }else {
            //检查上架商品数量与 应上架数量是否相等
            if (checkUpShelfQty((int) currentGoods.getHadPutQty())) {
                goNextShelf();
            }
        }

    }

    /**
     * Blocks with a dialog when the picked count exceeds storage; otherwise transfers and
     * advances.
     */
    @Override
    public void continueNextShelf() {
        //继续下一货道
        if (checkPutOutStorage((int) currentGoods.getHadPutQty(), currentGoods.getStorageQty())) {
            return;
        }
        goNextShelf();
    }

    /**
     * Runs the same checks as clickGoNextShelfQty but ends at the submit confirmation. The true
     * flag on showContinueDialog separates this path from the next-shelf path.
     */
    @Override
    public void checkSubmitQty() {
        //上/拣
        if (!replenishType.equals("开始上架")) {
            //是否需要下架校验
            if (checkShelfIsZcq(currentGoods.getShelfid())) {
                //当前货道是暂存区
                //实际拣货数量 大于 库存数量
                if (currentGoods.getHadPutQty()>currentGoods.getStorageQty()){
                    //弹出继续拣货提示
                    mView.showContinueDialog(true);
                }else {
                    if (checkPutOutStorage((int) currentGoods.getHadPutQty(), currentGoods.getStorageQty())) {
                        return;
                    }
                    mView.showSubmitDialog();
                }
            }else {
                //非暂存区货道
                if (checkPutOutStorage((int) currentGoods.getHadPutQty(), currentGoods.getStorageQty())) {
                    return;
                }
                mView.showSubmitDialog();
            }

        } else {
            //检查:实际上架数量与应该上架数量
            if (!checkUpShelfQty((int) currentGoods.getHadPutQty())) {
                return;
            }
            mView.showSubmitDialog();
        }
    }

    /**
     * 验证下架数量是否超出库存
     */
    private boolean checkPutOutStorage(int putOutQty, int storageQty) {
        // Returns true when the move is blocked, so callers return on true. Example: 7 picked
        // against 5 in storage is blocked with the dialog.
        if (putOutQty > storageQty) {
            mView.showMsgDialog("", "下架数量不能大于可下架数量");
            return true;
        }
        return false;
    }

    /**
     * 是否属于暂存区货道
     */
    private boolean checkShelfIsZcq(String shelfId) {
        // Reloads the temp working area shelves of the selected stock on every call and matches by
        // shelf ID.
        ShelfQueryModel model = new ShelfQueryModel();
        List<ShelfDataTable> shelfArr = model.getTempWorkingArea(Common.getLoginInfo().getSelectStock().Id);
        for (ShelfDataTable table : shelfArr) {
            if (shelfId.equals(table.getShelfID())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Captures the same values that setIntentData takes (type, task number and id, shelf list,
     * position, down-shelf goods), so the task can be saved as a draft.
     */
    @Override
    public ReplenishTaskDraftHolder getDraftData() {
        ReplenishTaskDraftHolder replenishTaskDraftHolder = new ReplenishTaskDraftHolder();
        replenishTaskDraftHolder.setTaskId(mTaskId);
        replenishTaskDraftHolder.setTaskNum(mTaskNum);
        replenishTaskDraftHolder.setReplenishType(replenishType);
        replenishTaskDraftHolder.setShelfRoadList(mGoodsList);
        replenishTaskDraftHolder.setGoodsPosition(mCurrentGoodsPosition);
        replenishTaskDraftHolder.setDownShelfGoods(downShelfGoods);

        return replenishTaskDraftHolder;
    }

    /**
     * Replaces the batch list and sets hadPutQty to the batch page's total instead of adding to
     * it.
     */
    @Override
    public void handleBatchInputResult(PTypeBatchPageEntity pTypeDetailData) {
        currentGoods.setBatchList(pTypeDetailData.getBatchList());
        currentGoods.setHadPutQty(pTypeDetailData.getInputTotalCount());
        mView.showEditPutTextCount((int) currentGoods.getHadPutQty());
    }

    /**
     * For batch-managed goods, focusing the count field opens the batch page instead of allowing
     * typed input.
     */
    @Override
    public void onInputCountFocus() {
        if(null!=currentGoods&&SKUTypeCheck.isBatchPType(currentGoods.getProtectdays())) {
            PTypeBatchPageEntity entity = getPtypeBatch(currentGoods);
            mView.startBatchInputActivity(entity);
        }
    }


    /**
     * With nothing to transfer (hadPutQty ≤ 0 on the current shelf) the network call is skipped
     * and the flow goes straight to advancing or submitting.
     */
    public void occupyShelf(boolean isGoBack) {
        List<ShelfSkuTransferRequestItemEntity> occupyShelfData = getOccupyShelfData();
        if (occupyShelfData != null && occupyShelfData.size() > 0) {
            transferGoods(isGoBack, occupyShelfData);
        } else {
            handleOccupyResult(isGoBack);
        }
    }

    /**
     * Put-away uses PutIn and picking uses PutDown. On failure the app plays a sound and shows a
     * toast, and neither the position nor the quantities change, so the user can retry.
     */
    private void transferGoods(final boolean isGoBack, List<ShelfSkuTransferRequestItemEntity> occupyShelfData) {
        ShelfSkuTransferOperateTypeEnum operateType = replenishType.equals("开始上架") ?
                ShelfSkuTransferOperateTypeEnum.PutIn : ShelfSkuTransferOperateTypeEnum.PutDown;

        ShelfPtypeTransferModel.ShelfPTypeTransfer(Common.getLoginInfo().getSelectStock().Id,
                BillSourceTypeEnum.Replenishment, operateType, mTaskId, mTaskNum, occupyShelfData)
                .subscribe(new BaseObserver<Result<String>>(true, true, false, false) {
                    @Override
                    public void doOnNext(Result<String> stringResult) {
                        //占用数量
                        currentGoods.setOccupyQty(currentGoods.getOccupyQty() + currentGoods.getHadPutQty());
                        currentGoods.setHadPutQty(0);

                        handleOccupyResult(isGoBack);
                    }

                    @Override
                    protected void doOnError(ApiException apiException) {
                        MyApplication.getInstance().playFailSound();
                        ToastUtil.show(apiException.getMsg());
                    }
                });
    }


    /**
     * Returns "无" when the current shelf is the last one.
     */
    private String getNextShelfName(){
        if (mCurrentGoodsPosition<mGoodsList.size()-1){
           return  mGoodsList.get(mCurrentGoodsPosition+1).getShelffullname();
        }
        return "无";
    }
    /**
     * The position is incremented before get, relying on goNextShelf to have rejected the last
     * position. Put-away shows the remaining count at once; picking refetches storage for the new
     * shelf.
     */
    private void handleOccupyResult(boolean isGoBack) {
        if (!isGoBack) {
            // 切换到下一货道的拣货/上架商品数据
            currentGoods = mGoodsList.get(++mCurrentGoodsPosition);
            mView.showShelfInfo(currentGoods.getShelfarea(),currentGoods.getShelffullname(),getNextShelfName());
            if (replenishType.equals("开始上架")) {
                //上架
                mView.showGoodsInfo(currentGoods, getGoodsSurplusPutInCount(currentGoods.getBaseunitskuid()));
            } else {
                //拣货
                getGoodsStorageQty(currentGoods);
            }
        } else {
            //提交任务
            submitTaskByType();
        }
    }

    /**
     * Chooses the submit endpoint by mode; both methods send all shelves through getSubmitData.
     */
    private void submitTaskByType() {
        if (replenishType.equals("开始上架")) {
            //上架 直接提交
            submitPutInData();
        } else {
            //拣货 提交
            submitPickData();
        }
    }

    /**
     * 获取暂存区数据
     */
    private ShelfDataTable getZCQData() {
        // Returns the StockIn temp working area shelf of the selected stock, which callers use as
        // the other end of each transfer. It queries again on every call.
        ShelfQueryModel model = new ShelfQueryModel();
        return model.GetTempWokingArea(Common.getLoginInfo().getSelectStock().Id, TempWorkingAreaEnum.StockIn);
    }

    /**
     * 获取占用货道参数
     */
    private List<ShelfSkuTransferRequestItemEntity> getOccupyShelfData() {
        // Builds transfer rows for currentGoods only. The goods are expanded by batch, and each
        // expanded entry with a nonzero hadPutQty becomes one row.
        List<ShelfSkuTransferRequestItemEntity> result = new ArrayList<>();

        //货道没有占用数量
        if (currentGoods.getHadPutQty() <= 0) {
            return result;
        }
        List<GoodsBaseInfo> mGoodsList = new ArrayList<>();
        mGoodsList.add(currentGoods);

        //按批次展开当前货道商品
        List<GoodsBaseInfo> flatGoodsBatchList = ListUtils.flatGoodsBatchList(mGoodsList);
        for (GoodsBaseInfo goods : flatGoodsBatchList) {
            if (goods.getHadPutQty() == 0) {
                continue;
            }
            ShelfSkuTransferRequestItemEntity entity = new ShelfSkuTransferRequestItemEntity();
            entity.setAssqty(goods.getHadPutQty());
            entity.setSkuid(goods.getSkuid());
            entity.setUnitskuid(goods.getBaseunitskuid());
            entity.setProtectdays(goods.getProtectdays());
            entity.setBatchno(goods.getBatchno());
            entity.setExpirationdate(goods.getExpirationdate());
            entity.setProducedate(goods.getProducedate());
            // Put-away moves stock from the temp area onto the shelf; picking moves it from the
            // shelf into the temp area.
            if (replenishType.equals("开始上架")) {
                //上架：上架位为当前货道，下架位为暂存区
                entity.setDownshelfid(getZCQData().getShelfID());
                entity.setOnshelfid(goods.getShelfid());
            } else {
                //下架：下架位为当前货道，上架位为暂存区
                entity.setDownshelfid(goods.getShelfid());
                entity.setOnshelfid(getZCQData().getShelfID());
            }
            result.add(entity);
        }

        return result;
    }


    /**
     * One row per shelf. occupyQty takes precedence, and hadPutQty is used only when nothing was
     * transferred. Example: shelf A with occupy 10 and scanned 3 sends 10; shelf B with 0 and 5
     * sends 5; a shelf with both at zero is omitted.
     */
    private List<ReplenishSubmit.SkulistBean> getSubmitData() {
        List<ReplenishSubmit.SkulistBean> submitData = new ArrayList<>();
        for (GoodsBaseInfo item : mGoodsList) {
            if (item.getOccupyQty() > 0) {
                ReplenishSubmit.SkulistBean bean = new ReplenishSubmit.SkulistBean();
                bean.setShelfid(item.getShelfid());
                bean.setAssqty(item.getOccupyQty());
                bean.setUnitskuid(item.getBaseunitskuid());
                bean.setSkuid(item.getSkuid());
                submitData.add(bean);
            } else if (item.getHadPutQty() > 0) {
                ReplenishSubmit.SkulistBean bean = new ReplenishSubmit.SkulistBean();
                bean.setShelfid(item.getShelfid());
                bean.setAssqty(item.getHadPutQty());
                bean.setUnitskuid(item.getBaseunitskuid());
                bean.setSkuid(item.getSkuid());
                submitData.add(bean);
            }
        }
        return submitData;
    }


    /**
     * More than the remaining count is rejected, fewer passes with a toast, and an equal count
     * passes silently. Example with 10 remaining: 12 is rejected, 8 shows the toast, 10 passes.
     */
    private boolean checkUpShelfQty(int putInQty) {
        if (putInQty > getGoodsSurplusPutInCount(currentGoods.getBaseunitskuid())) {
            mView.showMsgDialog("", "上架数量不能大于实际拣货数量");
            return false;
        } else if (putInQty < getGoodsSurplusPutInCount(currentGoods.getBaseunitskuid())) {
            mView.toastMsg("上架数量小于实拣数量，未上架商品库存存在入库暂存区");
        }
        return true;
    }

    /**
     * 根据商品基本单位id 获取商品剩余应上架数量
     */
    private int getGoodsSurplusPutInCount(String baseUnitSkuId) {
        // Remaining = qty of the first matching down-shelf line minus occupyQty summed over all
        // shelves with the same base unit SKU. Example: 30 picked with 12 and 8 already put away
        // leaves 10. With no match, the result is 0.
        int putInCount = 0;
        for (GoodsBaseInfo item : downShelfGoods) {
            if (item.getBaseunitskuid().equals(baseUnitSkuId)) {
                putInCount = (int) (item.getQty() - getGoodsTotalPutCount(baseUnitSkuId));
                break;
            }
        }
        return putInCount;
    }

    /**
     * 获取当前选中商品在当前货位剩余可下架数量
     */
    private int getGoodsSurplusPutOutCount() {
        // Storage of the current shelf minus the occupied total for its base unit SKU across all
        // shelves.
        return currentGoods.getStorageQty() - getGoodsTotalPutCount(currentGoods.getBaseunitskuid());
    }

    /**
     * 某一个商品 已上/拣 多少数量
     */
    private int getGoodsTotalPutCount(String baseUnitSkuId) {
        // Sums only transferred quantities; the compound += casts the running total to int after
        // each addition.
        int hadPutCount = 0;
        for (GoodsBaseInfo item : mGoodsList) {
            if (item.getBaseunitskuid().equals(baseUnitSkuId)) {
                hadPutCount += item.getOccupyQty();
            }
        }
        return hadPutCount;
    }

    /**
     * 所有货道的总占用数量
     */
    public int getTotalOccupyQty() {
        // Sums transferred quantity over every shelf, so a value above 0 means at least one
        // transfer has succeeded.
        int total = 0;
        for (GoodsBaseInfo item : mGoodsList) {
            total += item.getOccupyQty();
        }
        return total;
    }

    /**
     * Put-away targets the temp area shelf and requires the remaining put-away count of
     * currentGoods. Picking targets the current shelf and requires the goods' own qty. Both
     * callers pass currentGoods.
     */
    private PTypeBatchPageEntity getPtypeBatch(GoodsBaseInfo goods) {
        PTypeBatchPageEntity entity = new PTypeBatchPageEntity();
        entity.setUnitinfos(goods.getUnitinfos());
        entity.setBaseunitname(goods.getBaseunitname());
        entity.setPicUrl(goods.getImageurl());
        entity.setTitle(goods.getPtypefullname());
        entity.setSkuID(goods.getSkuid());
        entity.setProtectdays(goods.getProtectdays());
        entity.setBatchList(goods.getBatchList());
        if (replenishType.equals("开始上架")) {
            entity.setShelfID(getZCQData().getShelfID());
            entity.setNeedInputToatalCount(getGoodsSurplusPutInCount(currentGoods.getBaseunitskuid()));
            entity.setTypeEnum(BatchPageTypeEnum.REPLENISH_UPSHELF);
        } else {
            entity.setShelfID(currentGoods.getShelfid());
            entity.setTypeEnum(BatchPageTypeEnum.REPLENISH_DOWNSHELF);
            entity.setNeedInputToatalCount(goods.getQty());
        }
        return entity;
    }

}
