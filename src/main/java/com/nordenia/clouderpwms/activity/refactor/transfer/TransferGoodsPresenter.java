/*
 * Runs a shelf-to-shelf stock transfer screen: the user picks a source shelf, then scans goods,
 * then picks a destination shelf, and submits. The transfer state lives in the presenter's fields.
 * Choosing a new source shelf resets the goods and batch data. The first scan of a goods item
 * loads its units and its available stock on the source shelf. Batch goods go to a batch page,
 * whose entries come back through updateBatch. Submitting validates the fields, posts one request
 * item per batch or one for the whole quantity, then rechecks the source shelf stock to choose
 * between a success dialog and an offer to clear the goods–shelf link.
 */
package com.nordenia.clouderpwms.activity.refactor.transfer;

import com.nordenia.clouderpwms.MyApplication;
import com.nordenia.clouderpwms.activity.refactor.BasePresenter;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.goodsquery.GoodsQueryModel;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.shelfquery.ShelfQueryModel;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.shelfskutransfer.ShelfPtypeTransferModel;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.shelfskutransfer.bean.ShelfSkuTransferOperateTypeEnum;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.shelfskutransfer.bean.ShelfSkuTransferRequestItemEntity;
import com.nordenia.clouderpwms.activity.refactor.wedgit.ptypebatchlist.bean.BatchPageTypeEnum;
import com.nordenia.clouderpwms.activity.refactor.wedgit.ptypebatchlist.bean.PTypeBatchEntity;
import com.nordenia.clouderpwms.activity.refactor.wedgit.ptypebatchlist.bean.PTypeBatchPageEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.auth.ShelfEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.goodshelve.GoodsBaseInfo;
import com.nordenia.clouderpwms.entity.ReturnEntity.query.GoodsStorage;
import com.nordenia.clouderpwms.entity.ReturnEntity.query.PTypeUnitEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.query.PTypeUnitItemEntity;
import com.nordenia.clouderpwms.entity.base.BaseSkuDetailEntity;
import com.nordenia.clouderpwms.entity.base.UnitRateEntity;
import com.nordenia.clouderpwms.entity.enums.BillSourceTypeEnum;
import com.nordenia.clouderpwms.entity.enums.TempWorkingAreaEnum;
import com.nordenia.clouderpwms.helper.check.SKUTypeCheck;
import com.nordenia.clouderpwms.model.retrofit.ApiException;
import com.nordenia.clouderpwms.model.retrofit.BaseObserver;
import com.nordenia.clouderpwms.model.retrofit.Result;
import com.nordenia.clouderpwms.utils.common.Common;
import com.nordenia.clouderpwms.utils.common.ListUtils;
import com.nordenia.clouderpwms.utils.common.StringUtils;
import com.nordenia.clouderpwms.utils.common.ToastUtil;

import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class TransferGoodsPresenter extends BasePresenter<ITransferGoodsContract.View> implements ITransferGoodsContract.Presenter {

    ITransferGoodsContract.Model mModel;
    ITransferGoodsContract.View mView;
    /**
     * Null until a source shelf lookup succeeds. Its id is the down-shelf id in requests and
     * storage queries, and its section type decides whether a quantity above the available stock
     * is let through.
     */
    private ShelfEntity mCurrentOutShelf;  //当前选中移出货位
    /**
     * Destination shelf id stored as a string. checkData compares it with String.valueOf of the
     * source shelf id, so both must use the same text form.
     */
    private String mCurrentInShelf;        //当前选中移入货位ID
    private GoodsBaseInfo mCurrentGoods;   //当前商品信息
    /**
     * Created on the first scan of batch goods and replaced by updateBatch. When its batch list is
     * non-empty, submission builds one request item per batch instead of one for the whole
     * quantity.
     */
    private PTypeBatchPageEntity goodBatchs;
    private boolean isBatch = false;

    @Override
    public ITransferGoodsContract.View getAttachView() {
        return mView;
    }

    public TransferGoodsPresenter(ITransferGoodsContract.View mView) {
        this.mView = mView;
        mModel = new TransferGoodsModel();
    }

    @Override
    public void getShelfInfo(final String shelfCode, final String clickWhichButton) {
        if (StringUtils.isNullOrEmpty(shelfCode)) {
            mView.showMsgDialog("", "货位号为空！请重新扫描/输入");
            if (clickWhichButton.equals("outShelf"))
                mCurrentOutShelf = null;
            else if (clickWhichButton.equals("inShelf"))
                mCurrentInShelf = "";
            return;
        }
        // Sends the selected stock id, seven temporary working areas, "3" and the scanned code,
        // with three false flags.
        new ShelfQueryModel().GetShelfList(Common.getLoginInfo().getSelectStock().Id,
                new TempWorkingAreaEnum[]{TempWorkingAreaEnum.StockPick, TempWorkingAreaEnum.StockPrepare,
                        TempWorkingAreaEnum.StockHot, TempWorkingAreaEnum.StockIn,
                        TempWorkingAreaEnum.StockOut, TempWorkingAreaEnum.StockPickBack,
                        TempWorkingAreaEnum.StockSaleBack}, "3",
                shelfCode, false, false, false).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<List<ShelfEntity>>>(true, true, false) {
                    @Override
                    public void doOnNext(Result<List<ShelfEntity>> listResult) {
                        if (listResult.getResult() == null) {
                            mView.showMsgDialog(shelfCode, "货位不存在，请重新扫描！");
                            MyApplication.getInstance().playFailSound();
                            return;
                        }
                        // Only exactly one match is accepted, so a code that matches two shelves
                        // is reported as a missing shelf, the same as no match.
                        if (listResult.getResult().size() == 0
                                || listResult.getResult().size() != 1) {
                            mView.showMsgDialog(shelfCode, "货位不存在，请重新扫描！");
                            MyApplication.getInstance().playFailSound();
                            return;
                        }
                        ShelfEntity entity = listResult.getResult().get(0);
                        // Goods, available quantity and batch data were worked out against the old
                        // source shelf, so choosing a new one drops them. Choosing a destination
                        // shelf keeps them.
                        if (clickWhichButton.equals("outShelf")) {
                            mCurrentOutShelf = entity;
                            mCurrentGoods = null;
                            goodBatchs = null;
                            isBatch = false;
                            mView.showScanShelf(entity.getFullname(), clickWhichButton);
                        } else if (clickWhichButton.equals("inShelf")) {
                            // Concatenating with an empty string turns the numeric id into the
                            // stored text id.
                            mCurrentInShelf = entity.getId() + "";
                            mView.showScanShelf(entity.getFullname(), clickWhichButton);
                        }
                        MyApplication.getInstance().playSuccessSound();
                    }

                    @Override
                    protected void doOnError(ApiException e) {
                        super.doOnError(e);
                        mView.showMsgDialog("", e.getMsg());
                    }
                });
    }

    @Override
    public void getGoodsInfo(final String goodsCode) {
        if (StringUtils.isNullOrEmpty(mCurrentOutShelf)) {
            mView.showMsgDialog("", "请先扫描移出货位");
            return;
        }
        new GoodsQueryModel().getGoodsInfo(goodsCode).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<Result<List<BaseSkuDetailEntity>>>(false, true, false) {
            @Override
            public void doOnNext(Result<List<BaseSkuDetailEntity>> listResult) {
                if (listResult.getResult() == null || listResult.getResult().size() == 0) {
                    mView.showMsgDialog(goodsCode, "商品不存在");
                    return;
                }
                // With one match, the first scan loads stock on the source shelf and later scans
                // add to the count. With several matches the view shows a choice, and no state
                // changes here. Errors from this lookup are ignored.
                if (listResult.getResult().size() == 1) {
                    if (mCurrentGoods == null) {//首次扫描商品
                        getGoodsStorageInShelf(listResult.getResult().get(0));
                    } else {
                        addGoodsCount(listResult.getResult().get(0));
                    }
                } else if (listResult.getResult().size() > 1) {
                    mView.showGoodsSelectDialog(listResult.getResult());
                }
            }

            @Override
            protected void doOnError(ApiException e) {

            }
        });
    }

    /**
     * 解析多箱规
     *
     * @param goodsList
     * @param pTypeUnitEntities
     */
    private void buildPtypeUnits(List<BaseSkuDetailEntity> goodsList, List<PTypeUnitEntity> pTypeUnitEntities) {
        for (BaseSkuDetailEntity goods : goodsList) {
            for (PTypeUnitEntity pTypeUnitEntity : pTypeUnitEntities) {
                if (!pTypeUnitEntity.getPtypeID().equals(goods.getPtypeid())) {
                    continue;
                }
                List<UnitRateEntity> unitRateEntities = new ArrayList<>();
                for (PTypeUnitItemEntity unitEntity : pTypeUnitEntity.getUnits()) {
                    unitRateEntities.add(new UnitRateEntity(unitEntity.getUname(), unitEntity.getUrate()));
                }
                goods.setUnitinfos(unitRateEntities);
            }
        }
    }

    /**
     * 修改商品的扫码数量
     *
     * @param count
     */
    @Override
    public void updateGoodsCount(int count) {
        if (mCurrentGoods == null) {
            //当前商品为空不能修改扫码数量
            return;
        }
        if (checkStorage(mCurrentOutShelf)) {
            if (count > mCurrentGoods.getQty()) {
                //移位库存不足继续充货位
                mView.showContinuDialog(count, mCurrentGoods.getHadPutQty());
            } else {
                updateCount(count);
            }
        } else {
            //移位按照可用库存判断，不让超
            if (count > mCurrentGoods.getQty()) {
                mView.showMsgDialog("", "移货数量不能大于可移货数量");
                mView.setGoodsCount((int) mCurrentGoods.getHadPutQty());
            } else {
                updateCount(count);
            }
        }


    }

    @Override
    public void updateCount(double qty) {
        mCurrentGoods.setHadPutQty(qty);
        mView.setGoodsCount((int) qty);
        mView.requestFocus("goods");
    }

    /**
     * 根据需求累加商品数量
     *
     * @param goods 当前商品
     */
    private void addGoodsCount(BaseSkuDetailEntity goods) {
        if (mCurrentGoods.getBaseunitskuid().equals(goods.getBaseunitskuid())) {
            if (SKUTypeCheck.isBatchPType(goods.getProtectdays())) {
                isBatch = true;
                mView.turnToBatchPage(goodBatchs);
            } else {
                // One scan adds the scanned unit's rate, e.g. count 2 plus a 6-unit pack gives 8.
                // Then updateGoodsCount checks 8 against the available quantity.
                double currentCount = mCurrentGoods.getHadPutQty() + goods.getUrate();
                updateGoodsCount((int) currentCount);
            }

        } else {
            mView.showMsgDialog("", "扫描商品不是当前移出商品");
        }
    }

    @Override
    public void addTransferGoods(BaseSkuDetailEntity goods) {
        if (mCurrentGoods != null) {
            //累加数量
            addGoodsCount(goods);
        } else {
            //查库存
            getGoodsStorageInShelf(goods);
        }
    }

    /**
     * 提交移位数据
     */
    @Override
    public void submitTransferData() {
        if (!checkData()) {
            return;
        }
        if (mCurrentGoods.getHadPutQty() <= 0) {
            mView.showMsgDialog("", "移货数量不正确");
            return;
        }

        //不是批次商品
        if (!SKUTypeCheck.isBatchPType(mCurrentGoods.getProtectdays())) {
            // Sections 5–8 pass with any quantity, matching updateGoodsCount. Elsewhere a count
            // above the available stock is refused here as well.
            if (!checkStorage(mCurrentOutShelf) && mCurrentGoods.getHadPutQty() > mCurrentGoods.getQty()) {
                mView.showMsgDialog("", "移货数量不能大于可移货数量");
                return;
            }
        }
        List<ShelfSkuTransferRequestItemEntity> paramList = new ArrayList<>();
        // Batch rows with zero input are skipped, e.g. inputs 3, 0 and 2 give two items of 3 and
        // 2, each with its batch number and dates. Without batches, one item carries the whole
        // entered quantity.
        if (goodBatchs != null && goodBatchs.getBatchList() != null && goodBatchs.getBatchList().size() != 0) {
            for (PTypeBatchEntity batch : goodBatchs.getBatchList()) {
                if (batch.getInputQty() == 0) {
                    continue;
                }
                ShelfSkuTransferRequestItemEntity entity = new ShelfSkuTransferRequestItemEntity();
                entity.setSkuid(mCurrentGoods.getSkuid());
                entity.setAssqty(batch.getInputQty());
                entity.setUnitskuid(mCurrentGoods.getBaseunitskuid());
                entity.setOnshelfid(mCurrentInShelf);
                entity.setDownshelfid(mCurrentOutShelf.getId());
                entity.setExpirationdate(batch.getExpirationDate());
                entity.setProducedate(batch.getProduceDate());
                entity.setBatchno(batch.getBatchNo());
                paramList.add(entity);
            }
        } else {
            ShelfSkuTransferRequestItemEntity entity = new ShelfSkuTransferRequestItemEntity();
            entity.setSkuid(mCurrentGoods.getSkuid());
            entity.setAssqty(mCurrentGoods.getHadPutQty());
            entity.setUnitskuid(mCurrentGoods.getBaseunitskuid());
            entity.setOnshelfid(mCurrentInShelf);
            entity.setDownshelfid(mCurrentOutShelf.getId());
            paramList.add(entity);
        }
        ShelfPtypeTransferModel
                .ShelfPTypeTransfer(
                        Common.getLoginInfo().getSelectStock().Id,
                        BillSourceTypeEnum.PDA_Transfer,
                        ShelfSkuTransferOperateTypeEnum.Transfer,
                        "0", "",
                        paramList)
                .subscribe(new BaseObserver<Result<String>>(true, true, false) {
                    @Override
                    public void doOnNext(Result<String> stringResult) {
                        // After a successful transfer, stock left on the source shelf decides
                        // which dialog follows.
                        checkGoodsStorage();
                    }

                    @Override
                    protected void doOnError(ApiException e) {
                        mView.showMsgDialog("", e.getMsg());
                    }
                });
    }

    @Override
    public void clearData() {
        mCurrentOutShelf = null;
        mCurrentGoods = null;
        mCurrentInShelf = "";
        goodBatchs = null;
        isBatch = false;
        mView.clearPage();
    }

    /**
     * 查询商品在移出货位上的库存
     *
     * @param goods
     */
    public void getGoodsStorageInShelf(final BaseSkuDetailEntity goods) {
        List<String> pTypes = new ArrayList<>();
        pTypes.add(goods.getPtypeid());
        final List<BaseSkuDetailEntity> goodList = new ArrayList<>();
        goodList.add(goods);
        new GoodsQueryModel().getPtypeUnits(pTypes).subscribeOn(Schedulers.io()).doOnNext(new Consumer<Result<List<PTypeUnitEntity>>>() {
            @Override
            public void accept(Result<List<PTypeUnitEntity>> listResult) throws Exception {
                buildPtypeUnits(goodList, listResult.getResult());
            }
        }).subscribeOn(Schedulers.io()).flatMap(new Function<Result<List<PTypeUnitEntity>>, ObservableSource<Result<List<GoodsStorage>>>>() {
            @Override
            public ObservableSource<Result<List<GoodsStorage>>> apply(Result<List<PTypeUnitEntity>> listResult) throws Exception {
                // Reads mCurrentOutShelf when the unit response arrives, not when the scan
                // started.
                return mModel.getGoodsStorageInShelf(goods.getSkuid(), mCurrentOutShelf.getId());
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<List<GoodsStorage>>>(true, false, false, false) {
                    @Override
                    public void doOnNext(Result<List<GoodsStorage>> listResult) {
                        if (listResult.getResult() == null || listResult.getResult().size() == 0) {
                            mView.showMsgDialog(goods.getBarcode(), "该商品未在该货位上,无法下架");
                            MyApplication.getInstance().playFailSound();
                        } else {
                            // Only the first storage row is used. Available quantity is stock
                            // minus reserved, e.g. 20 on the shelf with 5 reserved allows 15.
                            GoodsStorage storage = listResult.getResult().get(0);
                            goods.setQty(storage.getQty() - storage.getReserveqty());//可移库存
                            mCurrentGoods = ListUtils.cast2GoodsBaseInfo(goods);
                            if (SKUTypeCheck.isBatchPType(goods.getProtectdays())) {//批次商品
                                isBatch = true;
                                goodBatchs = new PTypeBatchPageEntity();
                                goodBatchs.setUnitinfos(goods.getUnitinfos());
                                goodBatchs.setBaseunitname(goods.getBaseunitname());
                                goodBatchs.setTitle(goods.getPtypefullname());
                                goodBatchs.setPicUrl(goods.getImageurl());
                                goodBatchs.setSkuID(goods.getSkuid());
                                goodBatchs.setShelfID(mCurrentOutShelf.getId());
                                goodBatchs.setTypeEnum(BatchPageTypeEnum.InputBatch);
                                // The batch page's required total is the available quantity of the
                                // source shelf.
                                goodBatchs.setNeedInputToatalCount(mCurrentGoods.getQty());
                                mView.turnToBatchPage(goodBatchs);
                            } else {
                                mView.showGoodsInfo(mCurrentGoods);
                                // Non-batch goods start at one scanned unit's rate, passed through
                                // the same limit checks as later scans.
                                updateGoodsCount((int) goods.getUrate());
                            }
                        }
                    }

                    @Override
                    protected void doOnError(ApiException e) {
                        mView.showMsgDialog("", e.getMsg());
                    }
                });
    }

    /**
     * 检查必要数据
     *
     * @return true  合法检查通过，false：必要数据不合法
     */
    private boolean checkData() {
        if (StringUtils.isNullOrEmpty(mCurrentOutShelf)) {
            mView.showMsgDialog("", "请扫描/输入移出货位条码！");
            return false;
        }
        if (mCurrentGoods == null) {
            mView.showMsgDialog("", "请扫描/输入商品条码！");
            return false;
        }
        if (StringUtils.isNullOrEmpty(mCurrentInShelf)) {
            mView.showMsgDialog("", "请扫描/输入移入货位条码！");
            return false;
        }
        if (String.valueOf(mCurrentOutShelf.getId()).equals(mCurrentInShelf)) {
            mView.showMsgDialog("", "移出货位和移入货位相同，请重新录入");
            return false;
        }
        return true;
    }


    /**
     * 移出货位的区域类型是否为 5、6、7、8
     *
     * @param shelf 当前移出货位
     */
    private boolean checkStorage(ShelfEntity shelf) {
        return shelf.getSectiontype() == 5 || shelf.getSectiontype() == 6 || shelf.getSectiontype() == 7 || shelf.getSectiontype() == 8;
    }

    @Override
    public void updateBatch(PTypeBatchPageEntity goods) {
        if (mCurrentGoods == null) {
            return;
        }
        ListUtils.clearNoQtyBatch(goods);
        goodBatchs = goods;
        double totalInput = 0;
        for (PTypeBatchEntity batch : goods.getBatchList()) {
            totalInput += batch.getInputQty();
        }
        mCurrentGoods.setHadPutQty(totalInput);
        mView.showGoodsInfo(mCurrentGoods);
        mView.requestFocus("goods");
    }

    @Override
    public boolean isHasBatch() {
        return isBatch;
    }

    @Override
    public void turnToBatchPage() {
        mView.turnToBatchPage(goodBatchs);
    }

    @Override
    public void checkGoodsStorage() {
        TempWorkingAreaEnum[] tempWorkingAreas = new TempWorkingAreaEnum[]{TempWorkingAreaEnum.StockPick, TempWorkingAreaEnum.StockPrepare,
                TempWorkingAreaEnum.StockHot, TempWorkingAreaEnum.StockIn,
                TempWorkingAreaEnum.StockOut, TempWorkingAreaEnum.StockPickBack,
                TempWorkingAreaEnum.StockSaleBack};
        new GoodsQueryModel().getGoodsStock(mCurrentGoods.getSkuid(), mCurrentOutShelf.getId(), tempWorkingAreas)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<List<GoodsStorage>>>(true, true, false, false) {
                    @Override
                    public void doOnNext(Result<List<GoodsStorage>> listResult) {
                        if (listResult.getResult() != null && listResult.getResult().size() > 0) {
                            GoodsStorage storage = listResult.getResult().get(0);
                            // The clear-shelf offer appears when nothing is returned, or when both
                            // stock and reserved are zero. Any remaining or reserved quantity
                            // counts as a normal success.
                            if (storage.getQty() == 0.0 && storage.getReserveqty() == 0.0) {
                                mView.showClearShelfDialog();
                            } else {
                                mView.showTransferSuccessDialog();
                            }
                        } else {
                            mView.showClearShelfDialog();
                        }
                    }

                    @Override
                    protected void doOnError(ApiException e) {
                        // A failed stock check still reports success, because the transfer itself
                        // has already gone through.
                        mView.showTransferSuccessDialog();
                    }
                });
    }

    @Override
    public void clearGoodsShelf() {
        String skuId = mCurrentGoods.getBaseunitskuid();
        new GoodsQueryModel().clearGoodsShelfRelation(skuId, mCurrentOutShelf.getId())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<Object>>(false, true, true, false) {
                    @Override
                    public void doOnNext(Result<Object> objectResult) {
                        clearData();
                        ToastUtil.show("清除成功！");
                    }
                });
    }
}
