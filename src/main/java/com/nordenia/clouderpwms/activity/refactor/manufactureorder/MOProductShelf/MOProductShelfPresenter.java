/*
 * Lets the user take the stock of one manufacture-order line off storage shelves, then submit it
 * as a single shelf transfer. loadData must run first: it stores the line and the list of shelf
 * stock rows, and fetches the rows when none are given. scanShelfCode picks the current shelf,
 * which scanGoodCode and updateGoodsCount need. Each shelf row's hadPutQty holds the quantity
 * taken from it, and the line's putQty is kept as their sum. Batch-tracked goods go to a batch
 * page and serial-controlled goods to a serial page, and their results come back through the
 * handle methods. submitData checks the total and sends every shelf's quantity to the StockOut
 * temporary area.
 */
package com.nordenia.clouderpwms.activity.refactor.manufactureorder.MOProductShelf;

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
import com.nordenia.clouderpwms.entity.ReturnEntity.SerialNumber;
import com.nordenia.clouderpwms.entity.ReturnEntity.mobill.MOPTypeEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.query.GoodsStorage;
import com.nordenia.clouderpwms.entity.SerialNumberPageEntity;
import com.nordenia.clouderpwms.entity.base.BaseSkuDetailEntity;
import com.nordenia.clouderpwms.entity.enums.BillSourceTypeEnum;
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
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class MOProductShelfPresenter extends BasePresenter implements IMOProductShelfContract.Presenter {

    //上一页面传递过来的MOP
    private MOPTypeEntity currMOPTypeEntity;

    /**
     * Shelf stock rows for the line's SKU. Each row's hadPutQty is the quantity taken from that
     * shelf in this screen. All counting, totals and the submit payload are built from this list.
     */
    private List<GoodsStorage> mCurrentGoodsStorageList;

    /**
     * Shelf that scans and counts apply to. It stays null until a shelf scan or a shelf-id update
     * selects one, and scanGoodCode refuses to run while it is null.
     */
    private GoodsStorage curShelfEntity;

    /**
     * Set only by getSubmitData. downShelfStock reads it right after building the payload.
     */
    private boolean isOutOfStorage = false;

    private IMOProductShelfContract.View mView;

    public MOProductShelfPresenter(IMOProductShelfContract.View view) {
        this.mView = view;
    }


    @Override
    public Object getAttachView() {
        return mView;
    }

    @Override
    public void loadData(MOPTypeEntity moPTypeEntity, List<GoodsStorage> goodsStorageList) {
        currMOPTypeEntity = moPTypeEntity;
        mCurrentGoodsStorageList = goodsStorageList;
        mView.showBaseInfo(moPTypeEntity);

        // Shelves are fetched only when the caller passes none, so a list passed in is kept as is,
        // with any hadPutQty already on its rows.
        if (goodsStorageList == null || goodsStorageList.size() == 0) {
            getGoodsStock(moPTypeEntity.getSkuid());
        }
    }

    private void getGoodsStock(String skuid) {

        //全部暂存区
        TempWorkingAreaEnum[] tmpAreas = new TempWorkingAreaEnum[]{
                TempWorkingAreaEnum.StockPick,//拣货区
                TempWorkingAreaEnum.StockPrepare,//备货区
                TempWorkingAreaEnum.StockHot,//散货区
                TempWorkingAreaEnum.StockIn,
                TempWorkingAreaEnum.StockPickBack,
                TempWorkingAreaEnum.StockSaleBack,
        };
        GoodsQueryModel model = new GoodsQueryModel();
        // Queries stock for the SKU in the six temporary areas listed above. The second argument
        // is passed through unchanged.
        model.getGoodsStock(skuid, "0", tmpAreas).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<List<GoodsStorage>>>() {
                    @Override
                    public void doOnNext(Result<List<GoodsStorage>> result) {
                        // An empty or null result leaves both the list and the view untouched. If
                        // the list was null, it stays null until scanShelfCode replaces it with an
                        // empty list.
                        if (result.getResult() != null && result.getResult().size() > 0) {
                            mCurrentGoodsStorageList = result.getResult();
                            ListUtils.sort(mCurrentGoodsStorageList, true, "shelffullname");
                            mView.showShelfData(mCurrentGoodsStorageList);
                        }
                    }
                });
    }

    @Override
    public void scanGoodCode(String qrCode) {
        // Once the line has been transferred, no further goods scans are accepted.
        if (currMOPTypeEntity.isHasTransDown()) {
            mView.showDialog("商品已下架，不能重复下架");
            return;
        }
        if (curShelfEntity == null) {
            mView.showDialog("请先扫描货位");
            return;
        }

        GoodsQueryModel model = new GoodsQueryModel();
        model.getGoodsInfo(qrCode).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<List<BaseSkuDetailEntity>>>() {
                    @Override
                    public void doOnNext(Result<List<BaseSkuDetailEntity>> result) {
                        // Zero matches shows a message. One match is counted at once with a null
                        // shelfID, which keeps the current shelf. Several matches let the user
                        // choose, and the choice is expected to come back through
                        // updateGoodsCount.
                        if (result.getResult() == null || result.getResult().size() == 0) {
                            mView.showDialog("未查询到" + qrCode + "相关商品");
                        } else if (result.getResult().size() == 1) {
                            updateGoodsCount(result.getResult().get(0), null);
                        } else if (result.getResult() != null && result.getResult().size() > 0) {
                            mView.showGoodsSelectDialog(result.getResult());
                        }
                    }
                });
    }

    @Override
    public void scanShelfCode(String qrCode) {
        // A null list becomes empty so the loop runs, and any code then fails as not found.
        if (mCurrentGoodsStorageList == null) {
            mCurrentGoodsStorageList = new ArrayList<>();
        }

        boolean shelfFlag = false;
        for (GoodsStorage goodsStorage : mCurrentGoodsStorageList) {
            // The match ignores case, but only the scanned code is trimmed. Every non-matching row
            // loses its default flag. If two rows share a name, the last one becomes current.
            if (goodsStorage.getShelffullname().toLowerCase().equals(
                    qrCode.toLowerCase().trim())) {
                shelfFlag = true;
                curShelfEntity = goodsStorage;
                MyApplication.getInstance().playSuccessSound();
                goodsStorage.setIsdefaultshelf(true);

            } else {
                goodsStorage.setIsdefaultshelf(false);
            }
        }

        if (shelfFlag) {
            // Sorts flagged rows ahead of the rest. Collections.sort is stable, so the other rows
            // keep their order.
            Collections.sort(mCurrentGoodsStorageList, new Comparator<GoodsStorage>() {
                @Override
                public int compare(GoodsStorage o1, GoodsStorage o2) {
                    return Boolean.compare(o2.isIsdefaultshelf(), o1.isIsdefaultshelf());
                }
            });
        } else {
            // On a miss the loop has already cleared every default flag, but curShelfEntity still
            // points to the shelf chosen before.
            MyApplication.getInstance().playFailSound();
            mView.showDialog(qrCode + "未在可下架货位中");
            return;
        }

        mView.showCurrentShelf(curShelfEntity);
        mView.showShelfData(mCurrentGoodsStorageList);
    }

    @Override
    public void updateGoodsCount(BaseSkuDetailEntity baseSkuDetailEntity, String shelfID) {

        // Compares base-unit SKU ids, so any packing unit of the line's product is accepted.
        if (!baseSkuDetailEntity.getBaseunitskuid().equals(currMOPTypeEntity.getBaseunitskuid())) {
            mView.showDialog("商品错误");
            return;
        }

        // A shelfID, as passed by showBatchOrSNPageList, switches the current shelf. If no row
        // matches, the previous curShelfEntity stays.
        if (!StringUtils.isNullOrEmpty(shelfID)) {
            for (GoodsStorage goodsStorage : mCurrentGoodsStorageList) {
                if (goodsStorage.getShelfid().equals(shelfID)) {
                    curShelfEntity = goodsStorage;
                    goodsStorage.setIsdefaultshelf(true);
                } else {
                    goodsStorage.setIsdefaultshelf(false);
                }
            }
        }

        if (SKUTypeCheck.isBatchPType(baseSkuDetailEntity.getProtectdays())) {
            PTypeBatchPageEntity entity = new PTypeBatchPageEntity();
            entity.setPtypeid(baseSkuDetailEntity.getPtypeid());
            //跳转到选择批次页面，传递应操作数量：需求数量-已下架数量+当前货位已操作数量
            entity.setNeedInputToatalCount(this.currMOPTypeEntity.getQty() - this.currMOPTypeEntity.getPutQty() + curShelfEntity.getHadPutQty());
            entity.setTypeEnum(BatchPageTypeEnum.MOProductPick);
            entity.setBaseunitname(baseSkuDetailEntity.getBaseunitname());
            entity.setPicUrl(baseSkuDetailEntity.getPic_url());
            entity.setShelfID(curShelfEntity.getShelfid());
            entity.setUnitinfos(currMOPTypeEntity.getUnitinfos());

            entity.setBatchList(curShelfEntity.getBatchinfos());
            entity.setTitle(currMOPTypeEntity.getpFullName());
            mView.showBatchListPage(entity);
            return;
        } else if (currMOPTypeEntity.getSnNOList() != null && currMOPTypeEntity.getSnNOList().size() > 0 && Common.getSystemConfigData().isSerialnostrictcontrol()) {
            SerialNumberPageEntity serialNumberPageEntity = new SerialNumberPageEntity();
            serialNumberPageEntity.setFuncType(BatchPageTypeEnum.MOProductPick);
            serialNumberPageEntity.setPic_url(baseSkuDetailEntity.getPic_url());
            serialNumberPageEntity.setBarcode(currMOPTypeEntity.getBarcode());
            serialNumberPageEntity.setPtypeid(currMOPTypeEntity.getPtypeid());
            // Offers only the line's serials that no shelf has recorded yet.
            serialNumberPageEntity.setSerialNOs(getCurrentShelfNeedCheckSN());
            serialNumberPageEntity.setsNEnabled(this.currMOPTypeEntity.getSNEnabled());
            serialNumberPageEntity.setPropname1(this.currMOPTypeEntity.getPropname1());
            serialNumberPageEntity.setPropname2(this.currMOPTypeEntity.getPropname2());
            serialNumberPageEntity.setPtypename(this.currMOPTypeEntity.getpFullName());
            serialNumberPageEntity.setQty(this.currMOPTypeEntity.getQty());//跳转到选择序列号页面，传递当前需求数量
            serialNumberPageEntity.setActualReceived(this.currMOPTypeEntity.getPutQty());//跳转到选择序列号页面，传递当前已操作数量
            serialNumberPageEntity.setBaseunitskuid(currMOPTypeEntity.getBaseunitskuid());

            if (StringUtils.isNullOrEmpty(shelfID)) {
                serialNumberPageEntity.setShelfId(curShelfEntity.getShelfid());
            } else {
                serialNumberPageEntity.setShelfId(shelfID);
            }
            mView.showSNListPage(serialNumberPageEntity);
            return;
        } else {

            // Plain counting adds the scanned unit's urate per scan, with checks in order. For
            // example, qty 10 and putQty 8 with urate 3 gives 11 > 10, which is rejected. A shelf
            // with qty 5 and reserve 1 allows 4, so hadPutQty 2 plus 3 = 5 is rejected.
            double actualReceivedCurrentShelf = curShelfEntity.getHadPutQty();

            if (!baseSkuDetailEntity.getBaseunitskuid().equals(currMOPTypeEntity.getBaseunitskuid())) {
                mView.showDialog("商品条码不匹配，请确认");
            } else if (currMOPTypeEntity.getDownQty() == currMOPTypeEntity.getQty() || currMOPTypeEntity.getPutQty() == currMOPTypeEntity.getQty()) {
                mView.showDialog("此商品已拣货完成");
            } else if (currMOPTypeEntity.getPutQty() + baseSkuDetailEntity.getUrate() > currMOPTypeEntity.getQty()) {
                mView.showDialog("下架数量不能大于需求数量");
            } else if (actualReceivedCurrentShelf + baseSkuDetailEntity.getUrate() > curShelfEntity.getQty() - curShelfEntity.getReserveqty()) {
                mView.showDialog("数量不能超过货位可下架数量");
            } else {
                curShelfEntity.setHadPutQty(actualReceivedCurrentShelf + baseSkuDetailEntity.getUrate());
            }

        }
        // Runs after a rejected scan as well, recomputing putQty from the shelves. The batch and
        // serial branches return before it.
        showViewTotalData();
    }

    /**
     * Returns the line's serial numbers that are found in no shelf's moserialnos, as new objects
     * that carry only the number. Shelves with a null list are skipped.
     */
    private List<SerialNumber> getCurrentShelfNeedCheckSN() {
        List<SerialNumber> result = new ArrayList<>();
        for (SerialNumber serialNumber : currMOPTypeEntity.getSnNOList()) {
            boolean find = false;
            for (GoodsStorage availableStockModel : mCurrentGoodsStorageList) {
                if (availableStockModel.getMoserialnos() == null) continue;
                for (SerialNumber sn : availableStockModel.getMoserialnos()) {
                    if (serialNumber.getsNNo().equals(sn.getsNNo())) {
                        find = true;
                        break;
                    }
                }
            }

            if (!find) {
                SerialNumber sn = new SerialNumber();
                sn.setsNNo(serialNumber.getsNNo());
                result.add(sn);
            }
        }

        return result;
    }

    /**
     * 计算总的下架数量
     */
    private void showViewTotalData() {

        // Rebuilds putQty as the sum of every shelf's hadPutQty. This overrides any earlier
        // running adjustment of putQty.
        double totalOperaterQty = 0D;

        for (GoodsStorage goodsStorage : mCurrentGoodsStorageList) {
            totalOperaterQty = totalOperaterQty + goodsStorage.getHadPutQty();
        }

        currMOPTypeEntity.setPutQty(totalOperaterQty);
        mView.showBaseInfo(currMOPTypeEntity);
        mView.showShelfData(mCurrentGoodsStorageList);
    }

    @Override
    public void updateGoodsCount(String shelfid, double qty) {

        for (GoodsStorage goodsStorage : mCurrentGoodsStorageList) {
            if (goodsStorage.getShelfid().equals(shelfid)) {
                curShelfEntity = goodsStorage;
                goodsStorage.setIsdefaultshelf(true);
            } else {
                goodsStorage.setIsdefaultshelf(false);
            }
        }

        // Exits only if no shelf was ever selected. An unmatched shelfid otherwise leaves the
        // earlier curShelfEntity as the target.
        if (curShelfEntity == null) return;


        double currShelfActualReceived = curShelfEntity.getHadPutQty();

        // Checks the new quantity against the shelf's available amount, qty minus reserveqty.
        if (qty > (curShelfEntity.getQty() - curShelfEntity.getReserveqty())) {
            mView.showDialog("数量不能超过货位可下架数量");
        } else if (currMOPTypeEntity.getPutQty() - currShelfActualReceived + qty > currMOPTypeEntity.getQty()) {
            mView.showDialog("下架数量不能大于需求数量");
        } else {
            curShelfEntity.setHadPutQty(qty);
            currMOPTypeEntity.setPutQty(currMOPTypeEntity.getPutQty() - currShelfActualReceived + qty);
        }
        mView.showBaseInfo(currMOPTypeEntity);
        mView.showShelfData(mCurrentGoodsStorageList);
    }

    /**
     * Builds the transfer payload and posts it, or closes the screen when there is nothing to
     * send.
     */
    private void downShelfStock() {
        // A line that was already transferred just closes the screen without a second transfer.
        if (currMOPTypeEntity.isHasTransDown()) {
            mView.finishActivity("");
            return;
        }

        String stockID = Common.getLoginInfo().getSelectStock().Id;
        // Must run before isOutOfStorage is read, because it resets and sets that flag.
        List<ShelfSkuTransferRequestItemEntity> submitData = getSubmitData();

        if (isOutOfStorage) {
            mView.showDialog("下架数量大于可下架数量");
            return;
        }
        if (submitData == null || submitData.size() == 0) {
            mView.finishActivity("");
            return;
        }
        // Sends all items in one PutIn transfer, tagged with the PDA_MO source type and the line's
        // number.
        ShelfPtypeTransferModel.ShelfPTypeTransfer(stockID, BillSourceTypeEnum.PDA_MO,
                ShelfSkuTransferOperateTypeEnum.PutIn, "0", currMOPTypeEntity.getNumber(), submitData)
                .subscribe(new BaseObserver<Result<String>>(true, true, false) {
                    @Override
                    protected void doOnError(ApiException apiException) {
                        mView.showDialog(apiException.getMsg());
                    }

                    @Override
                    public void doOnNext(Result<String> stringResult) {
                        // On success, putQty moves into downQty, putQty is zeroed and the line is
                        // marked as transferred. The shelf list is stored on the line entity, so a
                        // later loadData can receive it back.
                        currMOPTypeEntity.setDownQty(currMOPTypeEntity.getPutQty());
                        currMOPTypeEntity.setPutQty(0D);
                        currMOPTypeEntity.setHasTransDown(true);
                        currMOPTypeEntity.setGoodsStorageList(mCurrentGoodsStorageList);
                        mView.finishActivity("提交成功");
                    }
                });
    }

    /**
     * 获取提交时的数据
     */
    private List<ShelfSkuTransferRequestItemEntity> getSubmitData() {

        // Reset on every build so that an earlier failure does not block a later submit.
        isOutOfStorage = false;

        // Gets one target shelf id for the StockOut area once, so every item shares it.
        String onShelfId = new ShelfQueryModel().GetTempWokingAreaID(Common.getLoginInfo().getSelectStock().Id, TempWorkingAreaEnum.StockOut);//所有上架到出库区的数据的上架ID一致，故在此生成上架ID


        List<ShelfSkuTransferRequestItemEntity> submitData = new ArrayList<>();

        for (int i = 0; i < mCurrentGoodsStorageList.size(); i++) {
            GoodsStorage goodsStorage = mCurrentGoodsStorageList.get(i);
            // Shelves with nothing taken produce no item.
            if (goodsStorage.getHadPutQty() <= 0) continue;

            // Stops at the first shelf whose count exceeds its available qty minus reserveqty. The
            // partial list is then dropped by downShelfStock.
            if (goodsStorage.getHadPutQty() > goodsStorage.getQty() - goodsStorage.getReserveqty()) {
                isOutOfStorage = true;
                break;
            }


            // Items are split per batch only when the line has protectdays above zero, the shelf
            // has batch info and shelf batch numbers are enabled. In that case the batch inputs
            // are sent, not hadPutQty.
            if (currMOPTypeEntity.getProtectdays() > 0 && goodsStorage.getBatchinfos() != null && goodsStorage.getBatchinfos().size() > 0 &&
                    Common.getSystemConfigData().isShelfbatchnoenabled()) {
                for (int j = 0; j < goodsStorage.getBatchinfos().size(); j++) {
                    PTypeBatchEntity batchEntity = goodsStorage.getBatchinfos().get(j);
                    // Batches with no input quantity are not sent.
                    if (batchEntity.getInputQty() <= 0) continue;
                    ShelfSkuTransferRequestItemEntity item = new ShelfSkuTransferRequestItemEntity();
                    item.setSkuid(goodsStorage.getSkuid());
                    item.setUnitskuid(goodsStorage.getUnitskuid());
                    item.setAssqty(batchEntity.getInputQty());
                    item.setBatchno(batchEntity.getBatchNo());
                    item.setProducedate(batchEntity.getProduceDate());
                    item.setExpirationdate(batchEntity.getExpirationDate());
                    item.setProtectdays(batchEntity.getProtectdays());
                    item.setDownshelfid(goodsStorage.getShelfid());
                    item.setOnshelfid(onShelfId);
                    submitData.add(item);
                }

            } else {
                // Otherwise one item carries the shelf's whole hadPutQty, with empty batch fields
                // and zero protectdays.
                ShelfSkuTransferRequestItemEntity item = new ShelfSkuTransferRequestItemEntity();
                item.setSkuid(goodsStorage.getSkuid());
                item.setUnitskuid(goodsStorage.getUnitskuid());
                item.setAssqty(goodsStorage.getHadPutQty());
                item.setBatchno("");
                item.setProducedate("");
                item.setExpirationdate("");
                item.setProtectdays(0);
                item.setDownshelfid(goodsStorage.getShelfid());
                item.setOnshelfid(onShelfId);
                submitData.add(item);
            }

        }

        return submitData;

    }

    @Override
    public void submitData() {

        // With no shelves or nothing counted, the screen closes without a transfer.
        if (mCurrentGoodsStorageList == null || mCurrentGoodsStorageList.size() == 0 ||
                currMOPTypeEntity.getPutQty() == 0D) {
            mView.finishActivity("");
            return;
        }

        // Requires an exact match. For example, qty 10 with putQty 9 stops here with a message.
        if (currMOPTypeEntity.getPutQty() != currMOPTypeEntity.getQty()) {
            mView.showDialog("下架数量与需求数量不一致");
            return;
        }

        downShelfStock();

    }

    @Override
    public void showBatchOrSNPageList(String shelfID) {
        // Uses the line itself as the goods, so the base-unit check always passes, and shelfID
        // selects the shelf before the batch or serial page opens.
        updateGoodsCount(currMOPTypeEntity, shelfID);
    }

    @Override
    public void handleBatchInputResult(PTypeBatchPageEntity batchPageEntity) {
        //更新货位对应的批次信息
        GoodsStorage curShelfEntity = null;
        // This local variable hides the field, so the current shelf selection is not changed here.
        // The row is looked up by the page's shelf id, and an unmatched id is ignored.
        Iterator<GoodsStorage> iterator = mCurrentGoodsStorageList.iterator();
        while (iterator.hasNext()) {
            GoodsStorage curStorage = iterator.next();
            if (curStorage.getShelfid().equals(batchPageEntity.getShelfID())) {
                curShelfEntity = curStorage;
                break;
            }
        }

        if (curShelfEntity == null) return;
        curShelfEntity.setBatchinfos(batchPageEntity.getBatchList());
        // Stores the batch page's total as the shelf's count, then recomputes the line total from
        // all shelves.
        curShelfEntity.setHadPutQty(batchPageEntity.getInputTotalCount());
        showViewTotalData();

    }

    @Override
    public void handleSNInputResult(SerialNumberPageEntity entity) {
        // An empty or null result leaves the shelf unchanged.
        if (entity.getSerialNOs() == null || entity.getSerialNOs().size() == 0)
            return;

        List<SerialNumber> myList = new ArrayList<>();
        for (SerialNumber serialNumber : entity.getSerialNOs()) {
            // Keeps only serials that are not marked original. Each kept serial counts as one
            // unit, so the list size becomes the shelf's hadPutQty.
            if (!serialNumber.isOriginal()) myList.add(serialNumber);
        }

        // Writes to the shelf that was current when the serial page opened.
        curShelfEntity.setMoserialnos(myList);
        curShelfEntity.setHadPutQty(myList.size());
        showViewTotalData();
    }

    @Override
    public void clearPutQty() {
        // Clears only the line's total. The shelves' hadPutQty stays, so the next recompute
        // restores their sum.
        currMOPTypeEntity.setPutQty(0D);
    }
}
