/*
 * Runs a handheld shelving screen that moves goods between one scanned shelf and a temporary
 * working area. In put-in mode goods go from the working area onto the shelf; in put-out mode they
 * go from the shelf to the working area. setIntentData fixes the mode and loads the working area,
 * getShelfInfo accepts a shelf, getGoodsInfo and updateGoodsCount build goodsList (batch goods are
 * completed through handleBatchInputResult), and checkShelveGoodsStorage or submitShelveData sends
 * the list through getSubmitData. mCurrentShelf, goodsList, goodsPosition and tempWorkingArea are
 * shared by every step, so setIntentData and a shelf scan must come before goods are entered.
 */
package com.nordenia.clouderpwms.activity.refactor.goodsshelve.directshelve;

import android.text.TextUtils;

import com.nordenia.clouderpwms.activity.refactor.BasePresenter;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.goodsquery.GoodsQueryModel;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.shelfquery.ShelfQueryModel;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.shelfskutransfer.ShelfPtypeTransferModel;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.shelfskutransfer.bean.ShelfSkuTransferOperateTypeEnum;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.shelfskutransfer.bean.ShelfSkuTransferRequestItemEntity;
import com.nordenia.clouderpwms.activity.refactor.wedgit.ptypebatchlist.bean.BatchPageTypeEnum;
import com.nordenia.clouderpwms.activity.refactor.wedgit.ptypebatchlist.bean.PTypeBatchPageEntity;
import com.nordenia.clouderpwms.db.model.ShelfDataTable;
import com.nordenia.clouderpwms.entity.ReturnEntity.auth.ShelfEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.goodshelve.GoodsBaseInfo;
import com.nordenia.clouderpwms.entity.ReturnEntity.goodshelve.ShelfRoad;
import com.nordenia.clouderpwms.entity.ReturnEntity.query.GoodsStorage;
import com.nordenia.clouderpwms.entity.base.BaseSkuDetailEntity;
import com.nordenia.clouderpwms.entity.enums.BillSourceTypeEnum;
import com.nordenia.clouderpwms.entity.enums.PutInTypeEnum;
import com.nordenia.clouderpwms.entity.enums.PutOutTypeEnum;
import com.nordenia.clouderpwms.entity.enums.TempWorkingAreaEnum;
import com.nordenia.clouderpwms.helper.check.SKUTypeCheck;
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

public class GoodsShelvePresenter extends BasePresenter implements IGoodsShelveContract.Presenter {
    /**
     * Shelf the operator is working on; null until a valid shelf scan or a draft sets it, and
     * replaced by nextShelf after a successful submit.
     */
    private ShelfEntity mCurrentShelf;
    /**
     * Goods entered for mCurrentShelf, one entry per base-unit SKU; cleared after a successful
     * submit and swapped for the draft's list in setDraftData.
     */
    private List<GoodsBaseInfo> goodsList;
    IGoodsShelveContract.View mView;
    private int isPutOutType = 0;// 0 putIn  1 PutOut
    private PutInTypeEnum putInType;
    private PutOutTypeEnum putOutType;
    // 记录一下goodsList的当前商品的position
    private int goodsPosition = 0;
    // 暂存区
    private ShelfDataTable tempWorkingArea;


    public GoodsShelvePresenter(IGoodsShelveContract.View view) {
        mView = view;
        goodsList = new ArrayList<>();
    }

    @Override
    public Object getAttachView() {
        return mView;
    }

    @Override
    public void setIntentData(int isPutOutType, String goodsInType) {
        this.isPutOutType = isPutOutType;
        if (isPutOutType == 1) {
            this.putOutType = PutOutTypeEnum.valueOf(PutOutTypeEnum.class, goodsInType);
        } else {
            this.putInType = PutInTypeEnum.valueOf(PutInTypeEnum.class, goodsInType);
        }
        loadZCQData();
    }


    @Override
    public void getShelfInfo(String shelfcode) {
        ShelfQueryModel model = new ShelfQueryModel();
        TempWorkingAreaEnum[] tempWorkingAreaEnums = {TempWorkingAreaEnum.StockPick,
                TempWorkingAreaEnum.StockPrepare, TempWorkingAreaEnum.StockHot};
        // Looks the scanned code up in the selected stock; the result is only used when exactly
        // one shelf comes back, and only shelf types 3 and 4 are accepted below.
        model.GetShelfList(Common.getLoginInfo().getSelectStock().Id,
                tempWorkingAreaEnums, "3,4", shelfcode, false, false, false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<List<ShelfEntity>>>(true, true, false) {
                    @Override
                    public void doOnNext(Result<List<ShelfEntity>> o) {
                        if (o.getResult() != null && o.getResult().size() == 1) {
                            // 做判断  对于类型是3或4的才能操作
                            ShelfEntity shelf = o.getResult().get(0);
                            if (shelf.getShelftype() == 3 || shelf.getShelftype() == 4) {
                                // First accepted shelf is taken directly; a different shelf while
                                // goods are pending goes through checkShelveGoodsStorage, which
                                // submits the current list and switches to the new shelf only once
                                // that submit succeeds.
                                if (mCurrentShelf == null) {
                                    // 允许录入货位
                                    mCurrentShelf = shelf;
                                    mView.showShelfInfo(mCurrentShelf.getFullname());
                                } else {
                                    // 校验 id 是否相等 不相等的话 说明切换货位了
                                    if (!mCurrentShelf.getId().equals(shelf.getId())) {
                                        // 若 list里面有商品 则说明 换货时 有未保存或提交的数据
                                        if (goodsList != null && goodsList.size() > 0) {
                                            checkShelveGoodsStorage(shelf);
                                        } else {
                                            mCurrentShelf = o.getResult().get(0);
                                            mView.showShelfInfo(mCurrentShelf.getFullname());
                                        }
                                    } else {
                                        // 是同一个货位 允许更新
                                        mView.showShelfInfo(mCurrentShelf.getFullname());
                                    }
                                }
                            } else {
                                // The string keys "scanShelf" and "scanGoods" tell the view which
                                // input gets focus, so a rejected shelf sends the operator back to
                                // the shelf field.
                                mView.requestFocus("scanShelf");
                                mView.showMsgDialog("", "货位不可用");
                            }
                        } else {
                            mView.requestFocus("scanShelf");
                            mView.showMsgDialog("", "货位不存在");
                        }
                    }

                    @Override
                    protected void doOnError(ApiException ex) {
                        super.doOnError(ex);
                        mView.showMsgDialog("", ex.getMsg());
                    }
                });
    }

    @Override
    public void getGoodsInfo(String goodscode) {
        // Order matters: an empty code is rejected first, then a shelf is required, because stock
        // lookups and the submit direction all depend on mCurrentShelf.
        if (TextUtils.isEmpty(goodscode)) {
            mView.showMsgDialog("", "请录入条码");
            return;
        }
        if (mCurrentShelf == null) {
            mView.requestFocus("scanShelf");
            mView.showMsgDialog("", "请先录入货位条码");
            return;
        }
        new GoodsQueryModel().getGoodsInfo(goodscode).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<List<BaseSkuDetailEntity>>>(false, true, false) {
                    @Override
                    public void doOnNext(Result<List<BaseSkuDetailEntity>> basesSkuDetailModelResult) {
                        if (basesSkuDetailModelResult.getResult() == null || basesSkuDetailModelResult.getResult().size() == 0) {
                            mView.showMsgDialog(goodscode, "商品不存在");
                        } else if (basesSkuDetailModelResult.getResult().size() == 1) {
                            BaseSkuDetailEntity baseSkuDetailModel = basesSkuDetailModelResult.getResult().get(0);
                            // 加到goodsEntity
                            updateGoodsCount(baseSkuDetailModel, baseSkuDetailModel.getUrate());
                        } else {
                            // 查出来多个商品
                            mView.showGoodsSelectDialog(basesSkuDetailModelResult.getResult());
                        }
                    }

                    @Override
                    protected void doOnError(ApiException httpException) {

                    }
                });
    }

    @Override
    public void updateGoodsCount(BaseSkuDetailEntity goodsBaseInfo, double putCount) {
        if (goodsBaseInfo != null) { // 扫商品 目前使用规格的话  putcount 的默认值就是 规格的转换率  自己输入的话就是用户录入值
            // 录入的商品
            mView.requestFocus("scanGoods");
            boolean isSkuExit = false;
            for (int i = 0; i < goodsList.size(); i++) {
                if (goodsBaseInfo.getBaseunitskuid().equalsIgnoreCase(goodsList.get(i).getBaseunitskuid())) {
                    goodsPosition = i;
                    isSkuExit = true;
                    break;
                }
            }
            // A repeated scan of a batch item reopens the batch page instead of adding, since its
            // quantity is held per batch.
            if (isSkuExit) {
                GoodsBaseInfo eqGoodsEntity = goodsList.get(goodsPosition);
                if (SKUTypeCheck.isBatchPType(eqGoodsEntity.getProtectdays())) {
                    // 此处代表 数据已存在 而且是保质期商品
                    mView.startBatchInputActivity(getPtypeBatch(eqGoodsEntity));
                } else {
                    // Each scan adds one unit rate, e.g. hadPutQty 2 plus urate 6 gives 8; in
                    // put-out mode with 5 available the error is shown and the stored count stays
                    // 2.
                    double count = eqGoodsEntity.getHadPutQty() + goodsBaseInfo.getUrate();
                    // Both values are checked as they are, and only put-down mode
                    // can return an error.
                    String errorString = checkPutOutGoodsStorage(count, eqGoodsEntity.getQty());
                    // 只有下架做校验
                    if (!StringUtils.isNullOrEmpty(errorString)) {
                        mView.showMsgDialog("", errorString);
                    } else {
                        eqGoodsEntity.setHadPutQty(count);
                        mView.showGoodsListView(goodsList);
                        mView.showGoodsInfo(eqGoodsEntity);
                    }
                }
            } else {
                // 这里 分两种情况 第一种是保质期商品，第二种是非保质期商品
                if (SKUTypeCheck.isBatchPType(goodsBaseInfo.getProtectdays())) {
                    // list 里面没有此商品 同样是保质期商品
                    goodsBaseInfo.setQty(0);
                    // New batch goods start at qty 0 and hadPutQty 0 and are listed right away;
                    // their real quantities arrive later through handleBatchInputResult.
                    GoodsBaseInfo addGoods = ListUtils.cast2GoodsBaseInfo(goodsBaseInfo);
                    addGoods.setHadPutQty(0);
                    addNewGoods(addGoods);
                    mView.startBatchInputActivity(getPtypeBatch(addGoods));
                } else {
                    // 此处代表 新商品 目前使用规格 所以此时putqty代表转化率
                    GoodsBaseInfo addGoodsInfo = ListUtils.cast2GoodsBaseInfo(goodsBaseInfo);
                    // New non-batch goods are added only after the stock lookup answers, so the
                    // list updates asynchronously.
                    getGoodsStorage(addGoodsInfo);
                }
            }
        } else {
            // Manual edit with nothing listed is ignored; otherwise the item at goodsPosition, the
            // last one scanned or added, is changed.
            if (goodsList.size() == 0) return;
            GoodsBaseInfo goodsBaseInfo1 = goodsList.get(goodsPosition);

            // An unchanged value skips the check and redraw, which happens when focus leaves the
            // count box for a batch item.
            if (putCount == goodsBaseInfo1.getHadPutQty()) { // 录入的数量没有变化 直接返回(保质期商品会涉及到这种情况)
                return;
            } else {
                // 对下架的情况 数量不能大于可下架的数量
                String error = checkPutOutGoodsStorage(putCount, goodsBaseInfo1.getQty());
                if (!StringUtils.isNullOrEmpty(error)) {
                    // On a put-out overrun the edit box is reset to the available quantity cut to
                    // an int, e.g. 7.5 becomes "7".
                    mView.setEditNum((int) goodsBaseInfo1.getQty() + "");
                    mView.showMsgDialog("", error);
                    return;
                }
                goodsBaseInfo1.setHadPutQty(putCount);
                mView.showGoodsInfo(goodsBaseInfo1);
                mView.showGoodsListView(goodsList);
            }
        }
    }

    // 提交数据
    @Override
    public void submitShelveData(ShelfEntity nextShelf) {
        String stockID = Common.getLoginInfo().getSelectStock().Id;
        //上/下架的操作类型
        ShelfSkuTransferOperateTypeEnum operateType;
        // 单据的来源
        BillSourceTypeEnum billSourceType;
        // Mode 0 maps to PutIn and any other value to PutDown; the bill source type is derived
        // from the same mode and the chosen enum.
        operateType = isPutOutType == 0 ? ShelfSkuTransferOperateTypeEnum.PutIn : ShelfSkuTransferOperateTypeEnum.PutDown;
        billSourceType = getSrouceTypeByPutType();
        List<ShelfSkuTransferRequestItemEntity> putList = getSubmitData();
        // Only lines with a positive hadPutQty survive getSubmitData, so a list of zero counts is
        // refused here without a request.
        if (putList == null || putList.size() == 0) {
            mView.showMsgDialog("", "您未操作任何商品");
            return;
        }
        ShelfPtypeTransferModel.ShelfPTypeTransfer(stockID, billSourceType, operateType, "0", "", putList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<String>>(true, true, false) {

                    @Override
                    public void doOnNext(Result<String> o) {
                        // On success the list and page are cleared and nextShelf, when given,
                        // becomes the current shelf; on error nothing is cleared, so the same list
                        // can be sent again.
                        mView.showMsgDialog("", "提交成功");
                        // 清除缓存的list 和页面显示的商品数据
                        goodsList.clear();
                        mView.clearPage();
                        mView.showGoodsListView(goodsList);
                        if (nextShelf != null) {
                            mCurrentShelf = nextShelf;
                            mView.showShelfInfo(mCurrentShelf.getFullname());
                        }
                    }

                    @Override
                    protected void doOnError(ApiException ex) {
                        mView.showMsgDialog("", ex.getMsg());
                    }
                });
    }

    @Override
    public void checkShelveGoodsStorage(ShelfEntity nextShelf) {
        if (mCurrentShelf == null) {
            mView.showMsgDialog("", "请录入货位");
            return;
        }
        // 入库的时候跳验证 出库的时候跳过验证
        if (isPutOutType == 0) {
            if (!checkPutInGoodsStorage()) {
                mView.showSubmitDialog(nextShelf);
            } else {
                submitShelveData(nextShelf);
            }
        } else {
            // 出库校验直接跳转下一步
            submitShelveData(nextShelf);
        }
    }

    // 只作用于入库 校验 允许超入
    private boolean checkPutInGoodsStorage() {
        // Returns false when any non-batch line with a non-zero count exceeds its qty, e.g. qty 3
        // with hadPutQty 5; batch lines and zero lines are skipped.
        for (int i = 0; i < goodsList.size(); i++) {
            GoodsBaseInfo goodsBaseInfo = goodsList.get(i);
            if (goodsBaseInfo.getHadPutQty() != 0 && !SKUTypeCheck.isBatchPType(goodsBaseInfo.getProtectdays())) {
                if (goodsBaseInfo.getHadPutQty() > goodsBaseInfo.getQty()) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void backHandle() {
        // Pending goods trigger the save-draft prompt so they can be kept through getDraftData; an
        // empty list just closes the screen.
        if (goodsList.size() > 0) {
            mView.showSaveDraftDialog();
        } else {
            mView.finishActivity();
        }
    }

    @Override
    public PutInTypeEnum getCurrentPutInType() {
        return putInType;
    }

    @Override
    public PutOutTypeEnum getCurrentPutOutType() {
        return putOutType;
    }

    @Override
    public void setDraftData(ShelfRoad mShelfRoad) {
        // Rebuilds a minimal shelf from the draft's id and code only; the draft must hold at least
        // one goods item, because the first one is shown at once, and goodsPosition keeps its
        // previous value.
        if (mShelfRoad == null) return;
        ShelfEntity shelfEntity = new ShelfEntity();
        shelfEntity.setFullname(mShelfRoad.getShelfCode());
        shelfEntity.setId(mShelfRoad.getShelfid());
        mCurrentShelf = shelfEntity;
        goodsList = mShelfRoad.getGoodsList();
        mView.showShelfInfo(mCurrentShelf.getFullname());
        mView.showGoodsInfo(goodsList.get(0));
        mView.showGoodsListView(goodsList);
    }

    @Override
    public ShelfRoad getDraftData() {
        // Returns null when there is nothing to keep; the draft holds the live goodsList object,
        // not a copy.
        if (mCurrentShelf == null || goodsList.size() == 0) {
            return null;
        } else {
            ShelfRoad shelfRoad = new ShelfRoad();
            shelfRoad.setShelfid(mCurrentShelf.getId());
            shelfRoad.setShelfCode(mCurrentShelf.getFullname());
            shelfRoad.setGoodsList(goodsList);
            return shelfRoad;
        }
    }

    @Override
    public void onInputCountFocus() {
        // Batch goods cannot be counted in the plain box, so focusing it opens the batch page for
        // the item at goodsPosition.
        if (goodsList.size() == 0) return;
        // 判断是否是保质期商品
        GoodsBaseInfo goodsBaseInfo = goodsList.get(goodsPosition);
        if (goodsBaseInfo != null && SKUTypeCheck.isBatchPType(goodsBaseInfo.getProtectdays())) {
            mView.startBatchInputActivity(getPtypeBatch(goodsBaseInfo));
        }
    }

    @Override
    public void handleBatchInputResult(PTypeBatchPageEntity pTypeBatchPageEntity) {
        for (int i = 0; i < goodsList.size(); i++) {
            if (pTypeBatchPageEntity.getSkuID().equals(goodsList.get(i).getSkuid())) {
                GoodsBaseInfo goodsBaseInfo = goodsList.get(i);
                goodsBaseInfo.setQty(pTypeBatchPageEntity.getTotalCanPickQty());
                goodsBaseInfo.setHadPutQty(pTypeBatchPageEntity.getInputTotalCount());
                // 去除掉库存为0的录入批次
                ListUtils.clearNoQtyBatch(pTypeBatchPageEntity);
                goodsBaseInfo.setBatchList(pTypeBatchPageEntity.getBatchList());
                mView.showGoodsInfo(goodsBaseInfo);
                mView.showGoodsListView(goodsList);
                // 完成后把焦点给到扫描条码
                mView.requestFocus("scanGoods");
                break;
            }
        }
    }


    // 新录入或者没有的商品 需要去查询商品库存并赋值  新录入的这里的putQty都是默认值都是 uset
    private void getGoodsStorage(GoodsBaseInfo newInputGoods) {
        // Chooses where stock is read: put-out reads the current shelf across the pick, prepare
        // and hot areas; put-in reads the working-area shelf with a single area kind, or null
        // areas for any other put-in type.
        String shelfID;
        TempWorkingAreaEnum[] tempWorkingAreaEnums;
        // 入库  传 暂存区； 出库传具体货位
        // 入库和销售退货都只传一个值 所以不需进行判断 TODO 做货位绑定的话 tempWorkingAreaEnums的值需要具体赋值
        if (isPutOutType == 1) {
            tempWorkingAreaEnums = new TempWorkingAreaEnum[]{TempWorkingAreaEnum.StockPick,
                    TempWorkingAreaEnum.StockPrepare, TempWorkingAreaEnum.StockHot};
            shelfID = mCurrentShelf.getId();
        } else {
            // 入库单类型 目前有入库、 销售退货
            if (putInType == PutInTypeEnum.StockInWorkingArea) {
                tempWorkingAreaEnums = new TempWorkingAreaEnum[]{
                        TempWorkingAreaEnum.StockIn
                };
            } else if (putInType == PutInTypeEnum.SaleBackWorkingArea) {
                // 这里的货位id 是传具体的 如入库的就传入库暂存区货位 ，若绑定了货位 则需传绑定的货位
                tempWorkingAreaEnums = new TempWorkingAreaEnum[]{
                        TempWorkingAreaEnum.StockSaleBack
                };
            } else {
                tempWorkingAreaEnums = null;
            }
            // Needs tempWorkingArea, so this throws if loadZCQData found no matching working area
            // for the current type.
            shelfID = tempWorkingArea.getShelfID();
        }

        new GoodsQueryModel().getGoodsStock(newInputGoods.getSkuid(), shelfID, tempWorkingAreaEnums).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<List<GoodsStorage>>>(true, true, false, false) {
                    @Override
                    public void doOnNext(Result<List<GoodsStorage>> o) {
                        if (o.getResult() != null && o.getResult().size() > 0) {
                            GoodsStorage goodsStorage = o.getResult().get(0);
                            // Available quantity is stock minus reserved, e.g. 10 - 4 = 6; with a
                            // unit rate of 12 the item is still added but with hadPutQty 0 and a
                            // low-stock warning, otherwise it starts at one unit rate.
                            newInputGoods.setQty(goodsStorage.getQty() - goodsStorage.getReserveqty());
                            newInputGoods.setUnitqty(newInputGoods.getQty());
                            if (newInputGoods.getQty() < newInputGoods.getUrate()) {
                                // 把HadPutQty变成零
                                newInputGoods.setHadPutQty(0L);
                                mView.showMsgDialog(newInputGoods.getPtypename(), "商品库存不足！");
                            } else {
                                newInputGoods.setHadPutQty(newInputGoods.getUrate());
                            }
                            addNewGoods(newInputGoods);
                        } else {
                            // No stock record: put-out rejects the goods without adding them,
                            // while put-in adds them with qty 0 and one unit rate entered, which
                            // later makes checkPutInGoodsStorage ask for confirmation.
                            if (isPutOutType == 1) {
                                mView.showMsgDialog(newInputGoods.getPtypename(), "该商品未在原货位上！");
                                return;
                            }
                            // 入库的时候允许入库超过库存量 putQty
                            newInputGoods.setQty(0);
                            newInputGoods.setUnitqty(0L);
                            newInputGoods.setHadPutQty(newInputGoods.getUrate());
                            addNewGoods(newInputGoods);
                        }
                    }

                    @Override
                    protected void doOnError(ApiException ex) {
                        mView.showMsgDialog("", ex.getMsg());
                    }
                });
    }

    /**
     * Pointing goodsPosition at the new entry makes later manual count edits and batch focus apply
     * to it.
     */
    private void addNewGoods(GoodsBaseInfo newInputGoods) {
        goodsList.add(newInputGoods);
        goodsPosition = goodsList.size() - 1;
        mView.showGoodsListView(goodsList);
        mView.showGoodsInfo(newInputGoods);
    }

    /**
     * Returns an empty string when the quantity fits or the screen is in put-in mode; in put-out
     * mode 8 against 5 available returns the put-down error text.
     */
    private String checkPutOutGoodsStorage(double currentInputPutQty, double storageQty) {
        String errorString = "";
        if (isPutOutType == 1) {
            if (currentInputPutQty > storageQty) {
                String goodsType = "";
                if (isPutOutType == 1) {
                    goodsType = "下架";
                } else {
                    goodsType = "上架";
                }
                errorString = String.format("%s数量不能大于可%s数量", goodsType, goodsType);
            }
        }
        return errorString;
    }

    // 根据入库和出库类型来判断 bill的type
    private BillSourceTypeEnum getSrouceTypeByPutType() {
        // Put-out to the stock-in area maps to PDA_PutOutAndIn and every other put-out to
        // PDA_PutDown; put-in maps to PDA_PutIn for the stock-in area and ReturnPutIn otherwise.
        if (isPutOutType == 1) {
            // putOutType Type有入库暂存区  出库暂存区   入库暂存区 对应的操作是 原货位直接入暂存区 ； 出库暂存区 先制定原货位  再下架到暂存区  然后再调整库存到出库暂存区
            if (putOutType == PutOutTypeEnum.StockInWorkingArea) {
                return BillSourceTypeEnum.PDA_PutOutAndIn;
            } else {
                return BillSourceTypeEnum.PDA_PutDown;
            }
        } else {
            if (putInType == PutInTypeEnum.StockInWorkingArea) {
                return BillSourceTypeEnum.PDA_PutIn;
            } else {
                return BillSourceTypeEnum.ReturnPutIn;
            }
        }
    }

    // 获取提交数据 生成新的list
    private List<ShelfSkuTransferRequestItemEntity> getSubmitData() {
        // The working-area shelf id stays an empty string when the mode and type match none of the
        // branches below, and is then sent as one side of every line.
        String onShelfID = "";
        // 上架的上架货位id 下架的货位id
        ShelfQueryModel shelfQueryModel = new ShelfQueryModel();
        if (isPutOutType == 1) {
            if (putOutType == PutOutTypeEnum.StockInWorkingArea) {
                onShelfID = shelfQueryModel.GetTempWokingAreaID(Common.getLoginInfo().getSelectStock().Id, TempWorkingAreaEnum.StockIn);
            } else if (putOutType == PutOutTypeEnum.StockOutWorkingArea) {
                onShelfID = shelfQueryModel.GetTempWokingAreaID(Common.getLoginInfo().getSelectStock().Id, TempWorkingAreaEnum.StockOut);
            }
        } else {
            if (putInType == PutInTypeEnum.StockInWorkingArea) {
                onShelfID = shelfQueryModel.GetTempWokingAreaID(Common.getLoginInfo().getSelectStock().Id, TempWorkingAreaEnum.StockIn);
            } else if (putInType == PutInTypeEnum.SaleBackWorkingArea) {
                onShelfID = shelfQueryModel.GetTempWokingAreaID(Common.getLoginInfo().getSelectStock().Id, TempWorkingAreaEnum.StockSaleBack);
            }
        }
        List<ShelfSkuTransferRequestItemEntity> listGoods = new ArrayList<>();
        // Lines come from ListUtils.flatGoodsBatchList, and each flattened entry carries its own
        // batch number and dates into the request.
        List<GoodsBaseInfo> flatGoodsBaseInfos = ListUtils.flatGoodsBatchList(goodsList);
        for (GoodsBaseInfo goodsEntity : flatGoodsBaseInfos) {
            // 这里也需要校验一下 提交数据时 curputqty > 0
            if (goodsEntity.getHadPutQty() > 0) {
                ShelfSkuTransferRequestItemEntity shelvesInputModel = new ShelfSkuTransferRequestItemEntity();
                shelvesInputModel.setSkuid(goodsEntity.getSkuid());
                shelvesInputModel.setUnitskuid(goodsEntity.getBaseunitskuid());
                shelvesInputModel.setAssqty(goodsEntity.getHadPutQty());
                shelvesInputModel.setProtectdays(goodsEntity.getProtectdays());
                shelvesInputModel.setBatchno(goodsEntity.getBatchno());
                shelvesInputModel.setProducedate(goodsEntity.getProducedate());
                shelvesInputModel.setExpirationdate(goodsEntity.getExpirationdate());
                // Direction of the move: put-out takes goods down from the current shelf onto the
                // working area, put-in takes them down from the working area onto the current
                // shelf.
                if (isPutOutType == 1) {
                    shelvesInputModel.setOnshelfid(onShelfID);
                    shelvesInputModel.setDownshelfid(mCurrentShelf.getId());
                } else {
                    shelvesInputModel.setDownshelfid(onShelfID);
                    shelvesInputModel.setOnshelfid(mCurrentShelf.getId());
                }
                listGoods.add(shelvesInputModel);
            }
        }
        return listGoods;
    }

    // 因为涉及到预上架数量 在进页面的时候请求一下  后面用于判断
    private void loadZCQData() {
        // Leaves tempWorkingArea unchanged when no branch matches, so an unmatched type keeps it
        // null.
        ShelfQueryModel model = new ShelfQueryModel();
        if (isPutOutType == 1) {
            if (putOutType == PutOutTypeEnum.StockInWorkingArea) {
                tempWorkingArea = model.GetTempWokingArea(Common.getLoginInfo().getSelectStock().Id, TempWorkingAreaEnum.StockIn);
            } else if (putOutType == PutOutTypeEnum.StockOutWorkingArea) {
                tempWorkingArea = model.GetTempWokingArea(Common.getLoginInfo().getSelectStock().Id, TempWorkingAreaEnum.StockOut);
            }
        } else {
            if (putInType == PutInTypeEnum.StockInWorkingArea) {
                tempWorkingArea = model.GetTempWokingArea(Common.getLoginInfo().getSelectStock().Id, TempWorkingAreaEnum.StockIn);
            } else if (putInType == PutInTypeEnum.SaleBackWorkingArea) {
                tempWorkingArea = model.GetTempWokingArea(Common.getLoginInfo().getSelectStock().Id, TempWorkingAreaEnum.StockSaleBack);
            }
        }
    }

    /**
     * Builds the input for the batch page from the listed item; the shelf passed is where goods
     * are taken from, the current shelf for put-out and the working area for put-in, matching the
     * down-shelf side in getSubmitData.
     */
    private PTypeBatchPageEntity getPtypeBatch(GoodsBaseInfo eqGoodsEntity) {
        PTypeBatchPageEntity pTypeBatchPageEntity = new PTypeBatchPageEntity();
        pTypeBatchPageEntity.setUnitinfos(eqGoodsEntity.getUnitinfos());
        pTypeBatchPageEntity.setBaseunitname(eqGoodsEntity.getBaseunitname());
        pTypeBatchPageEntity.setPicUrl(eqGoodsEntity.getImageurl());
        pTypeBatchPageEntity.setTitle(eqGoodsEntity.getPtypefullname());
        pTypeBatchPageEntity.setSkuID(eqGoodsEntity.getSkuid());
        pTypeBatchPageEntity.setProtectdays(eqGoodsEntity.getProtectdays());
        if (isPutOutType == 1) {
            pTypeBatchPageEntity.setShelfID(mCurrentShelf.getId());
        } else {
            // Reads tempWorkingArea, so put-in batch goods need loadZCQData to have found a
            // working area.
            pTypeBatchPageEntity.setShelfID(tempWorkingArea.getShelfID() + "");
        }
        pTypeBatchPageEntity.setBatchList(eqGoodsEntity.getBatchList());
        pTypeBatchPageEntity.setTypeEnum(BatchPageTypeEnum.GOODSSHELF);
        return pTypeBatchPageEntity;
    }

}
