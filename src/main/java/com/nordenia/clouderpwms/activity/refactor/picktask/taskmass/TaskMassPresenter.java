/*
 * Drives a warehouse picking screen. It splits the shared pick route into to-pick lines and
 * already-off-shelf lines, raises picked counts from barcode scans, typed quantities, select-all
 * toggles or the batch page, and spreads each line's count down to its order cells and their
 * batches. shelfList, read from DataTransferHolder together with the order in initShelfInfo, is
 * the master copy. mUnPickList and mPickedList are clones rebuilt from it, and edits on a to-pick
 * line are written back to it through assignPickedToShelfList, so initShelfInfo must run before
 * any other call. Submitting or going back sends the picked amounts not yet off the shelf as a
 * put-down transfer, marks them off-shelf in shelfList, rebuilds both lists and, on leaving, hands
 * shelfList back under the key "picked".
 */
package com.nordenia.clouderpwms.activity.refactor.picktask.taskmass;

import com.alibaba.fastjson.JSON;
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
import com.nordenia.clouderpwms.entity.BatchStockInUseEntity;
import com.nordenia.clouderpwms.entity.DownShelfFailEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.CellBatchListEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.PickDetailReturnEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.PickHangeRecordEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.ResultEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.stockout.OrderIndexSkuQtyEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.stockout.PickDetailEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.stockout.PickRouteShowEntity;
import com.nordenia.clouderpwms.entity.base.BaseSkuDetailEntity;
import com.nordenia.clouderpwms.entity.enums.BillSourceTypeEnum;
import com.nordenia.clouderpwms.entity.enums.TempWorkingAreaEnum;
import com.nordenia.clouderpwms.model.retrofit.ApiException;
import com.nordenia.clouderpwms.model.retrofit.BaseObserver;
import com.nordenia.clouderpwms.model.retrofit.Result;
import com.nordenia.clouderpwms.utils.common.Common;
import com.nordenia.clouderpwms.utils.common.DataTransferHolder;
import com.nordenia.clouderpwms.utils.common.StringUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class TaskMassPresenter extends BasePresenter implements ITaskMassContract.Presenter {
    /**
     * Receives every list refresh, dialog and navigation request; set once in the constructor.
     */
    ITaskMassContract.View mView;
    /**
     * Working copy of the lines still to take off the shelf, built by getUnPickGood: each line,
     * cell and batch has qty and picked reduced by what is already off the shelf, and its off
     * counts set to 0. Positions in this list are the gid, sid and section indices that the view
     * passes back.
     */
    private List<PickDetailReturnEntity> mUnPickList = new ArrayList<>();
    /**
     * Copies of the already off-shelved quantities, built by getPickedGood; they are only handed
     * to the view and are rebuilt from shelfList after each put-down, never edited in place.
     */
    private List<PickDetailReturnEntity> mPickedList = new ArrayList<>();
    /**
     * Master route data shared through DataTransferHolder; to-pick edits land here and both
     * display lists are rebuilt from it.
     */
    private List<PickRouteShowEntity> shelfList;
    /**
     * Order header loaded with shelfList; its child id and pick number go with every put-down, and
     * its id goes into the draft record.
     */
    private PickDetailEntity mOrder;
    /**
     * Cleared while a barcode lookup is in flight, so further unmatched scans are dropped (not
     * queued) until the request succeeds or fails.
     */
    private boolean canEnter = true;

    public TaskMassPresenter(ITaskMassContract.View mView) {
        this.mView = mView;
    }

    @Override
    public Object getAttachView() {
        return mView;
    }

    @Override
    public void initShelfInfo(String shelfName) {
        // Both objects must already be stored under these keys; every later method relies on
        // shelfList and mOrder being set here.
        shelfList = (List<PickRouteShowEntity>) DataTransferHolder.getInstance().getData("shelfList");
        mOrder = (PickDetailEntity) DataTransferHolder.getInstance().getData("orderdetail");
        boolean shelfPickedUp = false;
        // An exception while building the lists ends the method without calling initGoodList.
        try {
            // Lines from every stop in shelfList are loaded, not just shelfName; shelfName only
            // decides shelfPickedUp, which becomes true when that stop's unPicked is 0.
            for (PickRouteShowEntity item : shelfList) {
                if (item.getShelfid().equals(shelfName) && item.getUnPicked() == 0) {
                    shelfPickedUp = true;
                }
                mPickedList.addAll(getPickedGood(item.getmGoodsList()));
                mUnPickList.addAll(getUnPickGood(item.getmGoodsList()));
            }
            mView.initGoodList(mUnPickList, mPickedList, shelfPickedUp);

        } catch (Exception ex) {

        }


    }

    /**
     * Builds the already-off-shelf view: a line, cell or batch is kept only if its off count is
     * nonzero, and its qty is replaced by that off count. Example: a line with qty 5 and offPiced
     * 3 appears with qty 3. Each clone is given freshly built child lists, so the filtering leaves
     * the lists in shelfList as they were.
     */
    private List<PickDetailReturnEntity> getPickedGood(List<PickDetailReturnEntity> list) throws CloneNotSupportedException {
        /**
         * 已拣
         */
        List<PickDetailReturnEntity> ls = new ArrayList<>();
        for (PickDetailReturnEntity item : list) {
            if (item.getOffPiced() == 0) {
                continue;
            }
            PickDetailReturnEntity pdre = (PickDetailReturnEntity) item.clone();
            pdre.setQty(item.getOffPiced());
            pdre.setOffPiced(item.getOffPiced());
            List<OrderIndexSkuQtyEntity> lsS = new ArrayList<>();
            for (OrderIndexSkuQtyEntity itemS : item.getOrderNumber()) {
                if (itemS.getOffCount() == 0) {
                    continue;
                }
                OrderIndexSkuQtyEntity oisS = (OrderIndexSkuQtyEntity) itemS.clone();
                oisS.setQty(itemS.getOffCount());
                oisS.setOffCount(itemS.getOffCount());
                // When the source batch list is null, the clone's batch list is not replaced.
                if (itemS.getBatchlist() != null) {
                    List<CellBatchListEntity> lsBlt = new ArrayList<>();
                    for (CellBatchListEntity CellBtch : itemS.getBatchlist()) {
                        if (CellBtch.getCelloffcount() == 0) {
                            continue;
                        }
                        CellBatchListEntity cbl = (CellBatchListEntity) CellBtch.clone();
                        cbl.setQty(CellBtch.getCelloffcount());
                        cbl.setCelloffcount(CellBtch.getCelloffcount());
                        lsBlt.add(cbl);
                    }
                    oisS.setBatchlist(lsBlt);
                }
                lsS.add(oisS);
            }
            pdre.setOrderNumber(lsS);
            ls.add(pdre);
        }
        return ls;
    }

    /**
     * Builds the to-pick view by subtracting what is already off the shelf at every level and
     * zeroing the off counts. Example: qty 10, picked 6 and offPiced 4 give a copy with qty 6,
     * picked 2 and offPiced 0. Unlike getPickedGood, cells and batches are not filtered out, so a
     * fully off-shelved cell stays in the list with qty 0.
     */
    private List<PickDetailReturnEntity> getUnPickGood(List<PickDetailReturnEntity> list) throws CloneNotSupportedException {
        /**
         * 待拣
         */
        List<PickDetailReturnEntity> ls = new ArrayList<>();

        for (PickDetailReturnEntity item : list) {

            PickDetailReturnEntity pdre = (PickDetailReturnEntity) item.clone();
            // A line whose whole quantity is already off the shelf is skipped, and the clone made
            // just above is discarded.
            if (item.getQty() - item.getOffPiced() == 0) {
                continue;
            }
            pdre.setQty(item.getQty() - item.getOffPiced());
            pdre.setPicked(item.getPicked() - item.getOffPiced());
            pdre.setOffPiced(0);
            List<OrderIndexSkuQtyEntity> lsnum = new ArrayList<>();

            for (OrderIndexSkuQtyEntity nitem : item.getOrderNumber()) {
                OrderIndexSkuQtyEntity qe = (OrderIndexSkuQtyEntity) nitem.clone();
                qe.setPicked(nitem.getPicked() - nitem.getOffCount());
                qe.setQty(nitem.getQty() - nitem.getOffCount());
                qe.setOffCount(0);
                if (nitem.getBatchlist() != null) {
                    List<CellBatchListEntity> lsil = new ArrayList<>();
                    for (CellBatchListEntity l : nitem.getBatchlist()) {
                        CellBatchListEntity new_celBatch = (CellBatchListEntity) l.clone();
                        new_celBatch.setPicked(l.getPicked() - l.getCelloffcount());
                        new_celBatch.setQty(l.getQty() - l.getCelloffcount());
                        new_celBatch.setCelloffcount(0);
                        lsil.add(new_celBatch);
                    }
                    qe.setBatchlist(lsil);
                }
                lsnum.add(qe);
            }
            pdre.setOrderNumber(lsnum);
            ls.add(pdre);

        }
        return ls;
    }

    @Override
    public void queryGood(String barcodeSearch) {
        boolean isQty = false;
        for (int i = 0; i < mUnPickList.size(); i++) {
            if (mUnPickList.get(i).getBarcode() != null && mUnPickList.get(i).getBarcode().toUpperCase().equals(barcodeSearch.toUpperCase())) {
                // Batch-tracked lines (protectdays above 0) with batch editing enabled open the
                // batch page instead of counting. A full line is passed over so that a later line
                // with the same barcode can take the scan.
                if (mUnPickList.get(i).getProtectdays() > 0 && Common.getSystemConfigData().isIsmodifybatch()) {
                    if (mUnPickList.get(i).getPicked() + 1 > mUnPickList.get(i).getQty()) {
                        isQty = true;
                        continue;
                    }
                    scanBatchGood(mUnPickList.get(i), i);
                    return;
                }
                mView.clearEditText();
                // Each scan adds exactly one to the line's picked count. A full line is skipped in
                // favour of the next line with the same barcode.
                if (mUnPickList.get(i).getPicked() + 1 > mUnPickList.get(i).getQty()) {
                    isQty = true;
                    continue;
                }
                mUnPickList.get(i).setPicked(mUnPickList.get(i).getPicked() + 1);
                // assignmentCell spreads the new line total over the line's cells and batches and
                // writes it back to shelfList before the list is redrawn.
                assignmentCell(i);
                mView.showShelfGoodList(mUnPickList, mPickedList);
                MyApplication.getInstance().playSuccessSound();
                isQty = true;
                break;
            }
        }
        if (!isQty) {
            getBarcodeInfo(barcodeSearch);
            return;
        }

        // The completion check sums all lines that share the barcode, and it also runs after a
        // successful scan. Example: qty 3 with picked going from 2 to 3 plays the success sound
        // and then shows the completion tip with the fail sound.
        if (isQty) {
            int total = 0;
            int picked = 0;
            for (int i = 0; i < mUnPickList.size(); i++) {
                if (mUnPickList.get(i).getBarcode() != null && mUnPickList.get(i).getBarcode().toUpperCase().equals(barcodeSearch.toUpperCase())) {
                    total += mUnPickList.get(i).getQty();
                    picked += mUnPickList.get(i).getPicked();

                }
            }
            if (total == picked) {
                pickStatusTips("该商品拣货已完成");
            }
        }


    }

    /**
     * 分配拣货数到格子里
     *
     * @param i
     */
    private void assignmentCell(int i) {

        // Brings the cells (order index entries) of line i in line with the line's picked total,
        // then does the same from each cell to its batches. Example: picked 5 over cells with qty
        // 3 and 4 and picked 1 and 0 leaves a gap of 4; the first cell fills to 3 with 2 left
        // over, and the second cell gets 2.
        double fatherPicked = mUnPickList.get(i).getPicked();
        double childPickedSum = 0;

        for (OrderIndexSkuQtyEntity item : mUnPickList.get(i).getOrderNumber()) {
            childPickedSum += item.getPicked();
        }
        //说明数量少了, 把父类过分配 分解给子类
        if (fatherPicked < childPickedSum) {
            // The excess is taken back in list order from cells that have any picked. Example: a
            // line picked of 3 against cells at 2 and 2 removes 1 from the first cell, giving 1
            // and 2.
            double Tempval = childPickedSum - fatherPicked;
            for (OrderIndexSkuQtyEntity item : mUnPickList.get(i).getOrderNumber()) {
                if (item.getPicked() == 0) continue;
                if (Tempval == 0) break;
                if (item.getPicked() < Tempval) {
                    Tempval = Tempval - item.getPicked();
                    item.setPicked(0);
                } else {
                    double p = item.getPicked() - Tempval;
                    item.setPicked(p);
                    Tempval = 0;
                }
            }
        } else {
            double Tempval = fatherPicked - childPickedSum;
            if (Tempval == 0) {
                return;
            }
            // Full cells are skipped and each cell is capped at its qty. If the gap is larger than
            // the room left in all cells, the remainder is dropped.
            for (OrderIndexSkuQtyEntity item : mUnPickList.get(i).getOrderNumber()) {
                if (item.getQty() == item.getPicked()) continue;
                if (Tempval == 0) break;
                if (item.getQty() - item.getPicked() < Tempval) {
                    Tempval = Tempval - (item.getQty() - item.getPicked());
                    item.setPicked(item.getQty());
                } else {
                    double p = item.getPicked() + Tempval;
                    item.setPicked(p);
                    Tempval = 0;
                }
            }
        }

        // Batch spreading uses the same two cases for each cell, and it expects every cell of a
        // batch-tracked line to have a non-null batch list.
        if (mUnPickList.get(i).getProtectdays() > 0) {


            for (OrderIndexSkuQtyEntity qtyEntity : mUnPickList.get(i).getOrderNumber()) {
                double groupPicked = qtyEntity.getPicked();
                double childSum = 0;
                for (CellBatchListEntity cellBatchListEntity : qtyEntity.getBatchlist()) {
                    childSum += cellBatchListEntity.getPicked();
                }
                if (groupPicked < childSum) {
                    double temp = childSum - groupPicked;
                    for (CellBatchListEntity cellBatchListEntity : qtyEntity.getBatchlist()) {
                        if (cellBatchListEntity.getPicked() == 0) continue;
                        if (temp == 0) break;
                        if (cellBatchListEntity.getPicked() < temp) {
                            temp = temp - cellBatchListEntity.getPicked();
                            cellBatchListEntity.setPicked(0);
                        } else {
                            double p = cellBatchListEntity.getPicked() - temp;
                            cellBatchListEntity.setPicked(p);
                            temp = 0;
                        }
                    }
                } else {
                    double temp = groupPicked - childSum;
                    if (temp == 0) continue;
                    // Unlike the cell pass, full batches are not skipped. With temp at zero the
                    // else branch adds nothing, so later batches keep their values.
                    for (CellBatchListEntity cellBatchListEntity : qtyEntity.getBatchlist()) {
                        if (cellBatchListEntity.getQty() - cellBatchListEntity.getPicked() < temp) {
                            temp = temp - (cellBatchListEntity.getQty() - cellBatchListEntity.getPicked());
                            cellBatchListEntity.setPicked(cellBatchListEntity.getQty());
                        } else {
                            double p = cellBatchListEntity.getPicked() + temp;
                            cellBatchListEntity.setPicked(p);
                            temp = 0;
                        }
                    }
                }
            }

        }

        // The write-back must come last so that shelfList receives the final cell and batch
        // counts.
        assignPickedToShelfList(mUnPickList.get(i));

    }

    /**
     * Looks the barcode up on an IO thread and handles the reply on the Android main thread. While
     * a request is outstanding canEnter is false, so another unmatched scan is ignored; both the
     * success path and the error path set it back.
     */
    private void getBarcodeInfo(String goodBarcode) {

        if (canEnter) {

            canEnter = false;


            new GoodsQueryModel()
                    .getGoodsInfo(goodBarcode)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<Result<List<BaseSkuDetailEntity>>>(true, true, false) {
                        @Override
                        public void doOnNext(Result<List<BaseSkuDetailEntity>> result) {
                            canEnter = true;
                            // An empty or missing result means the barcode is unknown: the input
                            // is cleared and the barcode is shown in a message.
                            if (result.getResult() == null || result.getResult().size() == 0) {
                                mView.clearEditText();
                                mView.showMsgDialog(goodBarcode + "没有此商品");
                                return;
                            }
                            updateGoodsNum(result.getResult());

                        }

                        @Override
                        protected void doOnError(ApiException e) {
                            mView.clearEditText();
                            mView.showMsgDialog(e.getMsg());
                            canEnter = true;
                        }
                    });

        }

    }

    /**
     * Matches the server sku records to to-pick lines by base unit sku id and adds the record's
     * urate to the first line that can hold it. Example: urate 12 against a line with qty 10 and
     * picked 0 does not fit, so the scan ends with the over-quantity tip; urate 1 would set picked
     * to 1.
     */
    private void updateGoodsNum(List<BaseSkuDetailEntity> list) {
        boolean isQty = false;
        boolean isSurplus = false;
        boolean isPicked = false;
        done:
        for (BaseSkuDetailEntity item : list) {
            for (int i = 0; i < mUnPickList.size(); i++) {
                if (item.getBaseunitskuid().equals(mUnPickList.get(i).getBaseunitskuid())) {
                    // Batch-tracked lines with batch editing open the batch page while they are
                    // not full. A full line falls through to the urate check below, which then
                    // fails for any positive urate.
                    if (mUnPickList.get(i).getProtectdays() > 0 && Common.getSystemConfigData().isIsmodifybatch()) {

                        mView.clearEditText();
                        if (mUnPickList.get(i).getPicked() < mUnPickList.get(i).getQty()) {
                            scanBatchGood(mUnPickList.get(i), i);
                            return;
                        }

                    }
                    if ((mUnPickList.get(i).getPicked() + item.getUrate()) <= mUnPickList.get(i).getQty()) {
                        mUnPickList.get(i).setPicked((long) (mUnPickList.get(i).getPicked() + item.getUrate()));
                        assignmentCell(i);
                        mView.showShelfGoodList(mUnPickList, mPickedList);
                        mView.clearEditText();
                        isSurplus = true;
                        MyApplication.getInstance().playSuccessSound();
                        isQty = true;
                        // The labelled break leaves both loops, so at most one line takes the
                        // scan.
                        break done;
                    }
                    // Reached when a line matched but the urate would overrun its qty. isSurplus
                    // stays false, so the over-quantity tip is shown unless a later line accepts
                    // the scan.
                    isQty = true;
                }
            }
        }
        // Only when no to-pick line matched are the off-shelved lines checked. This tells goods
        // that are already finished apart from goods that are not in the order.
        if (!isQty) {
            for (BaseSkuDetailEntity item : list) {
                for (PickDetailReturnEntity pdre : mPickedList) {
                    if (item.getBaseunitskuid().equals(pdre.getBaseunitskuid())) {
                        isPicked = true;
                    }
                }
            }
            if (isPicked) {
                pickStatusTips("该商品拣货已完成");
                return;
            }
        }
        if (!isQty) {
            pickStatusTips("订单中未包含该商品");
            return;
        }
        if (isQty && !isSurplus) {
            pickStatusTips("该商品拣货数量已超过所需数量");
        }

    }

    /**
     * Shared failure feedback: fail sound, message dialog, then a cleared input ready for the next
     * scan.
     */
    private void pickStatusTips(String tipMessage) {
        MyApplication.getInstance().playFailSound();
        mView.showMsgDialog(tipMessage);
        mView.clearEditText();
    }

    /**
     * Decides how a tap on cell pid of line gid is edited, using protectdays and two system config
     * flags. Lines without batches, and batch-tracked lines with batch editing off, get a plain
     * quantity dialog only when PDA quantity editing is allowed. Batch-tracked lines with batch
     * editing on open the batch page. The early returns are exactly the cases in which
     * inputHeaderCount shows its dialog.
     */
    @Override
    public void inputCellCount(int gid, int pid) {

        String title;
        if (mUnPickList.get(gid).getProtectdays() <= 0 && !Common.getSystemConfigData().isAllowpdaupdateqty()) {
            return;
        }
        if (mUnPickList.get(gid).getProtectdays() > 0 && !Common.getSystemConfigData().isIsmodifybatch() && !Common.getSystemConfigData().isAllowpdaupdateqty()) {
            return;
        }

        if ((mUnPickList.get(gid).getProtectdays() <= 0 && Common.getSystemConfigData().isAllowpdaupdateqty())
                || (mUnPickList.get(gid).getProtectdays() > 0 && !Common.getSystemConfigData().isIsmodifybatch() && Common.getSystemConfigData().isAllowpdaupdateqty())) {

            title = StringUtils.isNullOrEmpty(mUnPickList.get(gid).getBarcode()) ? "请输入配货数量" : "请输入配货数量" + "(" + mUnPickList.get(gid).getBarcode() + ")";
            // The prefilled value is the line's picked total. The last argument is 1 here and 0 in
            // inputHeaderCount, which separates the two kinds of entry.
            mView.showInputDialog(title, mUnPickList.get(gid).getPicked() + "", gid, pid, 1);
            return;
        }


        OrderIndexSkuQtyEntity qtyEntity = mUnPickList.get(gid).getOrderNumber().get(pid);

        PTypeBatchPageEntity batchPageEntity = new PTypeBatchPageEntity();
        batchPageEntity.setUnitinfos(mUnPickList.get(gid).getUnitinfos());
        batchPageEntity.setBaseunitname(mUnPickList.get(gid).getBaseunitname());

        batchPageEntity.setTitle(mUnPickList.get(gid).getPtypefullname());
        batchPageEntity.setPicUrl(mUnPickList.get(gid).getImageurl());
        batchPageEntity.setSkuID(mUnPickList.get(gid).getSkuid());
        batchPageEntity.setShelfID(mUnPickList.get(gid).getShelfid());
        batchPageEntity.setTypeEnum(BatchPageTypeEnum.PickModify);
        // The amount to enter is the cell qty less its off count; getUnPickGood sets that off
        // count to 0 on the cells it builds.
        batchPageEntity.setNeedInputToatalCount(qtyEntity.getQty() - qtyEntity.getOffCount());
        batchPageEntity.setSection(gid);
        batchPageEntity.setPosition(pid);
        batchPageEntity.setBatchList(new ArrayList<PTypeBatchEntity>());
        batchPageEntity.setUnitinfos(mUnPickList.get(gid).getUnitinfos());
        batchPageEntity.setPtypeid(mUnPickList.get(gid).getPtypeid());

        // The page is marked as down-shelved when the cell has a pick and its whole qty is already
        // off the shelf.
        if (qtyEntity.getPicked() != 0 && qtyEntity.getQty() == qtyEntity.getOffCount()) {
            batchPageEntity.setDownShelf(true);
        } else {
            batchPageEntity.setDownShelf(false);
        }

        for (CellBatchListEntity item : qtyEntity.getBatchlist()) {
            PTypeBatchEntity entity = new PTypeBatchEntity();
            entity.setCanInput(true);
            entity.setBatchNo(item.getBatchno());
            entity.setProduceDate(item.getProducedate());
            entity.setExpirationDate(item.getExpirationdate());
            entity.setShelfID(mUnPickList.get(gid).getShelfid());
            entity.setSkuID(mUnPickList.get(gid).getSkuid());
            entity.setUnitSkuID(mUnPickList.get(gid).getUnitskuid());
            entity.setUnitQty(item.getQty());
            // orderfield is 0 for batches flagged as original and 1 for the rest. inputQty is the
            // part of the batch pick that is not yet off the shelf.
            if (item.isOrignalBatch()) {
                entity.setOrderfield(0);
            } else {
                entity.setOrderfield(1);
            }
            entity.setQty(item.getQty());
            entity.setInputQty(item.getPicked() - item.getCelloffcount());
            batchPageEntity.getBatchList().add(entity);
        }

        batchPageEntity.setOriginalBatchList(castToPtypeBatch(qtyEntity.getOriginalbatchlist()));

        //来源于shelf的拣货数 需要计算
        buildPickTaskHasInputQty(batchPageEntity, qtyEntity);
        mView.turnToBatchPage(batchPageEntity);


    }

    /**
     * Opens a line-level quantity dialog only in two cases: lines without batches when PDA
     * quantity editing is off, and batch-tracked lines when both batch editing and PDA quantity
     * editing are off. The three combined conditions below return for every other batch-tracked
     * case. These are the cases that inputCellCount leaves without action.
     */
    @Override
    public void inputHeaderCount(int sid) {

        String title;

        if (mUnPickList.get(sid).getProtectdays() <= 0 && Common.getSystemConfigData().isAllowpdaupdateqty()) {
            return;
        }
        if (mUnPickList.get(sid).getProtectdays() > 0 && ((Common.getSystemConfigData().isIsmodifybatch() && Common.getSystemConfigData().isAllowpdaupdateqty())
                || (Common.getSystemConfigData().isIsmodifybatch() && !Common.getSystemConfigData().isAllowpdaupdateqty())
                || (!Common.getSystemConfigData().isIsmodifybatch() && Common.getSystemConfigData().isAllowpdaupdateqty()))) {
            return;
        }

        title = StringUtils.isNullOrEmpty(mUnPickList.get(sid).getBarcode()) ? "请输入配货数量" : "请输入配货数量" + "(" + mUnPickList.get(sid).getBarcode() + ")";
        mView.showInputDialog(title, mUnPickList.get(sid).getPicked() + "", sid, 0, 0);
    }

    /**
     * Applies a typed line total. It must lie between offPiced and qty inclusive; assignmentCell
     * then spreads it to the cells and batches and writes it back. Example: with qty 8, an input
     * of 9 is rejected and an input of 5 sets picked to 5.
     */
    @Override
    public void inputHeaderCountOperate(int gid, String count) {

        long c = Long.parseLong(count);
        PickDetailReturnEntity pickDetailReturnEntity = mUnPickList.get(gid);

        if (c < pickDetailReturnEntity.getOffPiced()) {
            mView.showMsgDialog("不能少于已拣商品数量" + pickDetailReturnEntity.getOffPiced());
            return;
        }
        if (c > pickDetailReturnEntity.getQty()) {
            mView.showMsgDialog("数量超出需拣数量");
            return;
        }


        pickDetailReturnEntity.setPicked(c);
        assignmentCell(gid);
        mView.showShelfGoodList(mUnPickList, mPickedList);

    }

    /**
     * Applies a typed count to one cell, bounded by the cell's offCount and qty. For batch-tracked
     * lines every batch is reset and the whole count goes to the first batch, so that batch list
     * must not be empty. The line total is then recomputed as the sum of its cells and written
     * back.
     */
    @Override
    public void inputCountOperate(int gid, int cid, String count) {

        long c = Long.parseLong(count);
        PickDetailReturnEntity pickDetailReturnEntity = mUnPickList.get(gid);
        OrderIndexSkuQtyEntity orderIndexSkuQtyEntity = mUnPickList.get(gid).getOrderNumber().get(cid);

        if (c < orderIndexSkuQtyEntity.getOffCount()) {
            // The messages show the last three characters of the order index, which requires an
            // index at least three characters long.
            mView.showMsgDialog("不能少于格子"
                    + orderIndexSkuQtyEntity.getOrderIndex().substring(orderIndexSkuQtyEntity.getOrderIndex().length() - 3)
                    + "已拣商品数量" + orderIndexSkuQtyEntity.getOffCount());
            return;
        }
        if (c > orderIndexSkuQtyEntity.getQty()) {
            mView.showMsgDialog("数量超出格子"
                    + orderIndexSkuQtyEntity.getOrderIndex().substring(orderIndexSkuQtyEntity.getOrderIndex().length() - 3)
                    + "需拣数量");
            return;
        }
        if (pickDetailReturnEntity.getProtectdays() > 0) {
            for (CellBatchListEntity cellBatch : orderIndexSkuQtyEntity.getBatchlist()) {
                cellBatch.setPicked(0);
            }
            orderIndexSkuQtyEntity.getBatchlist().get(0).setPicked(c);
        }
        orderIndexSkuQtyEntity.setPicked(c);
        pickDetailReturnEntity.setPicked(getCellPickCount(pickDetailReturnEntity));
        assignPickedToShelfList(pickDetailReturnEntity);
        mView.showShelfGoodList(mUnPickList, mPickedList);
    }

    /**
     * Sum of picked over the line's cells, so that a cell edit also sets the line total. Example:
     * cells at 2, 0 and 3 give 5.
     */
    private double getCellPickCount(PickDetailReturnEntity pickDetailReturnEntity) {

        double total = 0;

        for (OrderIndexSkuQtyEntity orderIndexSkuQtyEntity : pickDetailReturnEntity.getOrderNumber()) {
            total += orderIndexSkuQtyEntity.getPicked();
        }

        return total;
    }

    /**
     * Select-all sets the line, its cells and its batches to their qty. Deselect returns them to
     * their off-shelf counts, or to 0 where nothing is off; in both deselect branches the batches
     * go back to celloffcount. The change is written back to shelfList before the list is redrawn.
     */
    @Override
    public void onCheckSelect(int gid, boolean check) {

        PickDetailReturnEntity pickDetailReturnEntity = mUnPickList.get(gid);
        if (check == false) {//false 全不选
            if (pickDetailReturnEntity.getOffPiced() != 0) {
                double offcount = pickDetailReturnEntity.getOffPiced();
                pickDetailReturnEntity.setPicked(offcount);
                for (OrderIndexSkuQtyEntity item : pickDetailReturnEntity.getOrderNumber()) {
                    if (item.getOffCount() != 0) {
                        item.setPicked(item.getOffCount());
                    } else {
                        item.setPicked(0);
                    }
                    if (item.getBatchlist() == null) continue;
                    for (CellBatchListEntity celbl : item.getBatchlist()) {
                        celbl.setPicked(celbl.getCelloffcount());
                    }
                }
            } else {
                pickDetailReturnEntity.setPicked(0);
                for (OrderIndexSkuQtyEntity item : pickDetailReturnEntity.getOrderNumber()) {
                    item.setPicked(0);
                    if (item.getBatchlist() == null) continue;
                    for (CellBatchListEntity celbl : item.getBatchlist()) {
                        celbl.setPicked(celbl.getCelloffcount());
                    }
                }
            }
            assignPickedToShelfList(pickDetailReturnEntity);
            mView.showShelfGoodList(mUnPickList, mPickedList);
            return;
        }
        pickDetailReturnEntity.setPicked(pickDetailReturnEntity.getQty());
        for (OrderIndexSkuQtyEntity item : pickDetailReturnEntity.getOrderNumber()) {
            item.setPicked(item.getQty());
            if (item.getBatchlist() == null) continue;
            for (CellBatchListEntity celbl : item.getBatchlist()) {
                celbl.setPicked(celbl.getQty());
            }
        }
        assignPickedToShelfList(pickDetailReturnEntity);
        mView.showShelfGoodList(mUnPickList, mPickedList);


    }

    /**
     * With nothing left to pick, the screen returns straight to the route list. Otherwise the
     * picked-but-not-off-shelf amounts are sent as a put-down with downshelftype false, so the
     * screen stays open. If nothing is pending, only a message is shown.
     */
    @Override
    public void submit() {

        if (mUnPickList == null || mUnPickList.size() == 0) {
            backShelfList();
            return;
        }

        List<ShelfSkuTransferRequestItemEntity> listDown = getDownShelfGoodNum(mUnPickList);
        if (listDown.size() != 0) {
            doDownShelf(listDown, mOrder.getChildId(), mOrder.getPickNumber(), false);
        } else {
            mView.showMsgDialog("当前已拣商品都已下架或未拣");
        }


    }

    /**
     * Leaves the screen after refreshing shelfList. modifyUnpick recomputes unPicked, and
     * pickState is then false only when unPicked equals the stop's total qty, that is, when
     * nothing on the stop is picked. Example: goods of qty 4 and 6 with 3 picked give unPicked 7
     * against 10, so pickState is true.
     */
    private void backShelfList() {

        modifyUnpick();
        //返回界面之前,判断 当前列表所有商品是否已拣完,
        for (int i = 0; i < shelfList.size(); i++) {
            int TempSumPicked = 0;
            for (PickDetailReturnEntity item : shelfList.get(i).getmGoodsList()) {
                TempSumPicked += item.getQty();
            }
            if (shelfList.get(i).getUnPicked() == TempSumPicked) {
                shelfList.get(i).setPickState(false);
            } else {
                shelfList.get(i).setPickState(true);
            }
        }

        DataTransferHolder.getInstance().setData("picked", shelfList);

        mView.backShelfListPage();
    }

    /**
     * Builds the put-down request. Each line gets one item holding picked minus offPiced; a
     * batch-tracked line instead gets one item per batch holding picked minus celloffcount. Zero
     * differences are skipped. Example: picked 5 with offPiced 2 sends 3. Every item moves from
     * the line's shelf to the area id that GetTempWokingAreaID returns for the selected stock with
     * StockOut, and the base unit sku id is sent as the unit sku id.
     */
    private List<ShelfSkuTransferRequestItemEntity> getDownShelfGoodNum(List<PickDetailReturnEntity> mGoodsList) {

        List<ShelfSkuTransferRequestItemEntity> list = new ArrayList<>();

        for (PickDetailReturnEntity p : mGoodsList) {
            if (p.getPicked() - p.getOffPiced() == 0) {
                continue;
            }

            if (p.getProtectdays() > 0) {
                for (OrderIndexSkuQtyEntity qtyEntity : p.getOrderNumber()) {
                    // Cells with nothing pending are skipped before their batches are looked at.
                    if (qtyEntity.getPicked() - qtyEntity.getOffCount() == 0) {
                        continue;
                    }
                    for (CellBatchListEntity cblItem : qtyEntity.getBatchlist()) {
                        if (cblItem.getPicked() - cblItem.getCelloffcount() == 0) {
                            continue;
                        }
                        ShelfSkuTransferRequestItemEntity s = new ShelfSkuTransferRequestItemEntity();
                        s.setOnshelfid(new ShelfQueryModel().GetTempWokingAreaID(Common.getLoginInfo().getSelectStock().Id, TempWorkingAreaEnum.StockOut));
                        s.setDownshelfid(p.getShelfid());
                        s.setSkuid(p.getSkuid());
                        s.setUnitskuid(p.getBaseunitskuid());
                        s.setAssqty(cblItem.getPicked() - cblItem.getCelloffcount());
                        s.setBatchno(cblItem.getBatchno());
                        s.setProducedate(cblItem.getProducedate());
                        s.setExpirationdate(cblItem.getExpirationdate());
                        list.add(s);
                    }
                }
                continue;
            }

            ShelfSkuTransferRequestItemEntity s = new ShelfSkuTransferRequestItemEntity();
            s.setOnshelfid(new ShelfQueryModel().GetTempWokingAreaID(Common.getLoginInfo().getSelectStock().Id, TempWorkingAreaEnum.StockOut));
            s.setDownshelfid(p.getShelfid());
            s.setSkuid(p.getSkuid());
            s.setUnitskuid(p.getBaseunitskuid());
            s.setAssqty(p.getPicked() - p.getOffPiced());
            s.setBatchno(p.getBatchno());
            s.setProducedate(p.getProducedate());
            s.setExpirationdate(p.getExpirationdate());
            list.add(s);
        }


        return list;
    }

    /**
     * Posts the items as a PutDown transfer with source StockOut_Wave for the order's child id and
     * pick number. With downshelftype true (from backhandle) the screen is left once the lists are
     * rebuilt. With false (from submit) it is left only when nothing remains to pick.
     */
    private void doDownShelf(List<ShelfSkuTransferRequestItemEntity> list, String id, String no, final boolean downshelftype) {


        ShelfPtypeTransferModel.ShelfPTypeTransfer(
                Common.getLoginInfo().getSelectStock().Id,
                BillSourceTypeEnum.StockOut_Wave,
                ShelfSkuTransferOperateTypeEnum.PutDown, id, no, list)
                .subscribe(new BaseObserver<Result<String>>(true, true, false, false) {
                    @Override
                    public void doOnNext(Result<String> stringResult) {
                        try {

                            // The off counts must be set in shelfList before the rebuild;
                            // otherwise getUnPickGood would still treat the sent amounts as
                            // pending.
                            downShelfCountOperate();
                            mPickedList.clear();
                            mUnPickList.clear();
                            for (PickRouteShowEntity item : shelfList) {
                                mPickedList.addAll(getPickedGood(item.getmGoodsList()));
                                mUnPickList.addAll(getUnPickGood(item.getmGoodsList()));
                            }
                            mView.showShelfGoodList(mUnPickList, mPickedList);
                            if (downshelftype) {
                                backShelfList();
                                return;
                            }
                            if (mUnPickList.size() == 0) {
                                backShelfList();
                            }
                            mView.showMsgDialog("已拣商品下架成功");
                            mView.clearEditText();

                        } catch (Exception ex) {
                        }
                    }

                    @Override
                    protected void doOnError(ApiException e) {
                        super.doOnError(e);
                        mView.clearEditText();
                        // For error code -72 the error data is applied to shelfList by
                        // overPlannedQuantityAssignment. The lists are then rebuilt and the screen
                        // navigates as on success, but without the success message.
                        if (e.getErrorCode() == -72) {
                            overPlannedQuantityAssignment(e.getData());
                            try {
                                mPickedList.clear();
                                mUnPickList.clear();
                                for (PickRouteShowEntity item : shelfList) {
                                    mPickedList.addAll(getPickedGood(item.getmGoodsList()));
                                    mUnPickList.addAll(getUnPickGood(item.getmGoodsList()));
                                }
                                mView.showShelfGoodList(mUnPickList, mPickedList);
                                if (downshelftype) {
                                    backShelfList();
                                    return;
                                }
                                if (mUnPickList.size() == 0) {
                                    backShelfList();
                                }

                            } catch (Exception ex) {
                            }

                            return;
                        }
                        // Error code -60 shows a per-goods failure list; any other error shows the
                        // server message.
                        if (e.getErrorCode() == -60) {
                            mView.showMsgDialog(getDownShelfFailSkuListTips(e.getData()));
                            return;
                        }
                        mView.showMsgDialog(e.getMsg());
                    }
                });

    }

    /**
     * Copies picked into the off counts at line, cell and batch level for every line in shelfList,
     * so the next getUnPickGood treats those amounts as done.
     */
    private void downShelfCountOperate() throws CloneNotSupportedException {

        for (PickRouteShowEntity p : shelfList) {
            for (PickDetailReturnEntity item : p.getmGoodsList()) {
                item.setOffPiced(item.getPicked());
                for (OrderIndexSkuQtyEntity orderItem : item.getOrderNumber()) {
                    orderItem.setOffCount(orderItem.getPicked());
                    if (orderItem.getBatchlist() == null) continue;
                    for (CellBatchListEntity celbl : orderItem.getBatchlist()) {
                        celbl.setCelloffcount(celbl.getPicked());
                    }
                }
            }

        }
    }

    /**
     * Parses the error data as a ResultEntity whose Result holds a JSON array of failure records;
     * if there are none, only Msg is returned. Otherwise goods names are filled in from to-pick
     * lines with the same unit sku id, and each record adds one text line with the name, stock
     * quantity and occupied quantity.
     */
    private String getDownShelfFailSkuListTips(String data) {
        ResultEntity resultEntity = JSON.parseObject(data, ResultEntity.class);
        List<DownShelfFailEntity> list = JSON.parseArray(resultEntity.Result, DownShelfFailEntity.class);
        if (list == null || list.size() == 0) {
            return resultEntity.Msg;
        }
        for (DownShelfFailEntity item : list) {
            for (PickDetailReturnEntity p : mUnPickList) {
                if (item.getUnitskuid().equals(p.getUnitskuid())) {
                    item.setPtypename(p.getPtypefullname());
                }
            }
        }
        String str = resultEntity.Msg + "\n下架失败商品明细:\n";

        for (DownShelfFailEntity d : list) {
            str += "商品名称:" + d.getPtypename() + " 库存数量:" + d.getUnitqty() + " 占用数量:" + d.getReserveunitqty() + "\n";
        }


        return str;
    }

    /**
     * For each unit sku id in the error data, the matching lines in shelfList are set fully picked
     * and fully off the shelf at line, cell and batch level. The next getUnPickGood therefore
     * drops them from the to-pick list.
     */
    private void overPlannedQuantityAssignment(String data) {

        ResultEntity resultEntity = JSON.parseObject(data, ResultEntity.class);
        List<DownShelfFailEntity> list = JSON.parseArray(resultEntity.Result, DownShelfFailEntity.class);
        for (DownShelfFailEntity item : list) {
            for (PickRouteShowEntity p : shelfList) {
                for (PickDetailReturnEntity p1 : p.getmGoodsList()) {
                    if (item.getUnitskuid().equals(p1.getUnitskuid())) {
                        p1.setOffPiced(p1.getQty());
                        p1.setPicked(p1.getQty());
                        for (OrderIndexSkuQtyEntity orderItem : p1.getOrderNumber()) {
                            orderItem.setOffCount(orderItem.getQty());
                            orderItem.setPicked(orderItem.getQty());
                            if (orderItem.getBatchlist() == null) continue;
                            for (CellBatchListEntity celbl : orderItem.getBatchlist()) {
                                celbl.setPicked(celbl.getQty());
                                celbl.setCelloffcount(celbl.getQty());
                            }
                        }
                    }
                }

            }
        }
        /**
         * 数据过分配
         */


    }


    /**
     * Recomputes each stop's unPicked as total qty minus total picked over its lines, summed in
     * int steps. Example: qty 5 and 3 with picked 2 and 3 give 8 minus 5, so unPicked is 3.
     */
    private void modifyUnpick() {

        for (PickRouteShowEntity p : shelfList) {
            int anInt = 0;
            int picked = 0;
            for (PickDetailReturnEntity p1 : p.getmGoodsList()) {
                int i = picked;
                picked = (int) (i + p1.getPicked());
                int y = anInt;
                anInt = (int) (y + p1.getQty());
            }
            p.setUnPicked(anInt - picked);
        }
    }

    /**
     * Back navigation: pending picks are put down first with downshelftype true, so the screen
     * closes after a successful request or a -72 reply. With nothing pending, the screen is left
     * at once.
     */
    @Override
    public void backhandle() {

        List<ShelfSkuTransferRequestItemEntity> listDown = getDownShelfGoodNum(mUnPickList);
        if (listDown.size() != 0) {
            doDownShelf(listDown, mOrder.getChildId(), mOrder.getPickNumber(), true);
        } else {
            backShelfList();
        }

    }

    /**
     * Opens the batch page for the first cell of the line that is not yet full. Section and
     * position are set to i and that cell so that combineCellBatchData can find the cell again. If
     * every cell is full, the completion tip is shown instead.
     */
    private void scanBatchGood(PickDetailReturnEntity item, int i) {
        List<OrderIndexSkuQtyEntity> lstQty = item.getOrderNumber();

        PTypeBatchPageEntity batchPageEntity = new PTypeBatchPageEntity();
        batchPageEntity.setUnitinfos(item.getUnitinfos());
        batchPageEntity.setBaseunitname(item.getBaseunitname());
        batchPageEntity.setTitle(item.getPtypefullname());
        batchPageEntity.setPicUrl(item.getImageurl());
        batchPageEntity.setSkuID(item.getSkuid());
        batchPageEntity.setShelfID(item.getShelfid());
        batchPageEntity.setTypeEnum(BatchPageTypeEnum.PickModify);
        batchPageEntity.setBatchList(new ArrayList<PTypeBatchEntity>());
        batchPageEntity.setUnitinfos(item.getUnitinfos());
        batchPageEntity.setPtypeid(item.getPtypeid());

        for (int lc = 0; lc < lstQty.size(); lc++) {
            if (lstQty.get(lc).getPicked() == lstQty.get(lc).getQty()) {
                continue;
            }

            batchPageEntity.setNeedInputToatalCount(lstQty.get(lc).getQty() - lstQty.get(lc).getOffCount());
            batchPageEntity.setSection(i);
            batchPageEntity.setPosition(lc);

            // The cell's batch list must not be null. Each entry's inputQty is the part of its
            // pick that is not yet off the shelf.
            for (CellBatchListEntity cellItem : lstQty.get(lc).getBatchlist()) {
                PTypeBatchEntity entity = new PTypeBatchEntity();
                entity.setCanInput(true);
                entity.setBatchNo(cellItem.getBatchno());
                entity.setProduceDate(cellItem.getProducedate());
                entity.setExpirationDate(cellItem.getExpirationdate());

                entity.setShelfID(item.getShelfid());
                entity.setSkuID(item.getSkuid());
                entity.setUnitSkuID(item.getUnitskuid());

                entity.setUnitQty(cellItem.getQty());

                entity.setInputQty(cellItem.getPicked() - cellItem.getCelloffcount());

                if (cellItem.isOrignalBatch()) {
                    entity.setOrderfield(0);
                } else {
                    entity.setOrderfield(1);
                }

                entity.setQty(cellItem.getQty());
                batchPageEntity.getBatchList().add(entity);
            }
            batchPageEntity.setOriginalBatchList(castToPtypeBatch(lstQty.get(lc).getOriginalbatchlist()));
            buildPickTaskHasInputQty(batchPageEntity, lstQty.get(lc));
            mView.turnToBatchPage(batchPageEntity);
            return;
        }


        pickStatusTips("该商品拣货已完成");
        return;
    }

    /**
     * Copies a cell's original batch allocation into page entries with orderfield 0; shelf, sku
     * and input fields are left unset. The list passed in must not be null.
     */
    private List<PTypeBatchEntity> castToPtypeBatch(List<CellBatchListEntity> originalList) {
        List<PTypeBatchEntity> list = new ArrayList<>();
        for (CellBatchListEntity item : originalList) {
            PTypeBatchEntity entity = new PTypeBatchEntity();
            entity.setCanInput(true);
            entity.setBatchNo(item.getBatchno());
            entity.setProduceDate(item.getProducedate());
            entity.setExpirationDate(item.getExpirationdate());
            entity.setUnitQty(item.getQty());
            entity.setOrderfield(0);
            entity.setQty(item.getQty());
            list.add(entity);
        }
        return list;
    }

    /**
     * 来自于shelf的拣货数量也要计算
     *
     * @param batchPageEntity
     * @param qtyEntity
     */
    private void buildPickTaskHasInputQty(PTypeBatchPageEntity batchPageEntity, OrderIndexSkuQtyEntity qtyEntity) {
        // Tells the batch page, for each batch, how much of it the other cells of the same shelf
        // and sku plan to take and have already picked. Batches are collected from every such
        // cell's batch list without duplicates, keyed by batch number, production date and expiry
        // date.
        List<PTypeBatchEntity> tempList = new ArrayList<>();
        /**
         * 把当前订单正在操作的格子 批次 列出来 录入商品
         */

        for (PickDetailReturnEntity dReturnEntity : mUnPickList) {
            if (!batchPageEntity.getShelfID().equals(dReturnEntity.getShelfid())) continue;
            if (!batchPageEntity.getSkuID().equals(dReturnEntity.getSkuid())) continue;

            for (OrderIndexSkuQtyEntity qtyEntity1 : dReturnEntity.getOrderNumber()) {
                for (CellBatchListEntity cell : qtyEntity1.getBatchlist()) {

                    boolean isHas = false;

                    for (PTypeBatchEntity entity2 : tempList) {
                        if (entity2.getBatchNo().equals(cell.getBatchno()) &&
                                entity2.getProduceDate().equals(cell.getProducedate()) &&
                                entity2.getExpirationDate().equals(cell.getExpirationdate())
                        ) {
                            isHas = true;
                            break;
                        }
                    }
                    if (!isHas) {
                        PTypeBatchEntity entity = new PTypeBatchEntity();
                        entity.setSkuID(dReturnEntity.getSkuid());
                        entity.setShelfID(dReturnEntity.getShelfid());
                        entity.setBatchNo(cell.getBatchno());
                        entity.setExpirationDate(cell.getExpirationdate());
                        entity.setProduceDate(cell.getProducedate());
                        tempList.add(entity);
                    }
                }
            }
        }

        // The totals skip the cell being edited: Total sums the other cells' original batch qty
        // and inputVal sums their picked. Example: cells A and B hold batch X with 3 and 2 planned
        // and B has picked 1; opening A gives Total 2 and inputVal 1. A batch found only in A gets
        // 0 and 0.
        for (PTypeBatchEntity entity2 : tempList) {
            double Total = 0;
            double inputVal = 0;
            for (PickDetailReturnEntity dReturnEntity : mUnPickList) {
                if (!batchPageEntity.getShelfID().equals(dReturnEntity.getShelfid())) continue;
                if (!batchPageEntity.getSkuID().equals(dReturnEntity.getSkuid())) continue;

                for (OrderIndexSkuQtyEntity qtyEntity1 : dReturnEntity.getOrderNumber()) {

                    if (qtyEntity.getOrderIndex().equals(qtyEntity1.getOrderIndex())) {
                        continue;
                    }
                    for (CellBatchListEntity cell : qtyEntity1.getOriginalbatchlist()) {
                        if (entity2.getBatchNo().equals(cell.getBatchno()) &&
                                entity2.getProduceDate().equals(cell.getProducedate()) &&
                                entity2.getExpirationDate().equals(cell.getExpirationdate())
                        ) {
                            Total += cell.getQty();
                        }
                    }
                    for (CellBatchListEntity cell : qtyEntity1.getBatchlist()) {
                        if (entity2.getBatchNo().equals(cell.getBatchno()) &&
                                entity2.getProduceDate().equals(cell.getProducedate()) &&
                                entity2.getExpirationDate().equals(cell.getExpirationdate())
                        ) {
                            inputVal += cell.getPicked();
                        }
                    }

                }
            }

            BatchStockInUseEntity entity = new BatchStockInUseEntity();
            entity.setShelfID(batchPageEntity.getShelfID());
            entity.setSkuID(batchPageEntity.getSkuID());
            entity.setBatchNo(entity2.getBatchNo());
            entity.setProduceDate(entity2.getProduceDate());
            entity.setExpirationDate(entity2.getExpirationDate());
            entity.setPlanQty(Total);
            entity.setInputQty(inputVal);
            batchPageEntity.getBatchStockInUseEntityList().add(entity);

        }
    }

    /**
     * 把批次页面录入的数量回写到格子
     *
     * @param batchPageEntity
     */
    @Override
    public void combineCellBatchData(PTypeBatchPageEntity batchPageEntity) {


        // The page must carry the section and position set when it was opened, pointing at a
        // to-pick line and one of its cells.
        OrderIndexSkuQtyEntity qtyEntity = mUnPickList.get(batchPageEntity.getSection()).getOrderNumber().get(batchPageEntity.getPosition());
        List<CellBatchListEntity> temp = new ArrayList<>();
        // A page without a batch list changes nothing.
        if (batchPageEntity.getBatchList() == null) return;
        for (PTypeBatchEntity item : batchPageEntity.getBatchList()) {
            CellBatchListEntity cellBatchItem = new CellBatchListEntity();
            cellBatchItem.setBatchno(item.getBatchNo());
            cellBatchItem.setExpirationdate(item.getExpirationDate());
            cellBatchItem.setProducedate(item.getProduceDate());
            cellBatchItem.setQty(item.getQty());
            cellBatchItem.setPicked(item.getInputQty());
            temp.add(cellBatchItem);
        }

        // Each entry's qty is reset from the cell's original allocation; a batch that is not in
        // that allocation gets qty 0.
        for (CellBatchListEntity item : temp) {
            boolean mark = false;
            for (CellBatchListEntity item2 : qtyEntity.getOriginalbatchlist()) {

                if (item.getBatchno().equals(item2.getBatchno()) &&
                        item.getProducedate().equals(item2.getProducedate()) &&
                        item.getExpirationdate().equals(item2.getExpirationdate())) {
                    item.setQty(item2.getQty());
                    mark = true;
                }
            }
            if (!mark) {
                item.setQty(0);
            }
        }

        // Page inputs exclude the off-shelf part, so a matched batch gets celloffcount plus its
        // input. An unmatched batch with a nonzero input is appended to the cell.
        for (CellBatchListEntity item : temp) {
            boolean mark = false;
            for (CellBatchListEntity item2 : qtyEntity.getBatchlist()) {
                if (item.getBatchno().equals(item2.getBatchno()) &&
                        item.getProducedate().equals(item2.getProducedate()) &&
                        item.getExpirationdate().equals(item2.getExpirationdate())
                ) {
                    item2.setPicked(item2.getCelloffcount() + item.getPicked());
                    mark = true;
                }
            }
            if (mark == false && item.getPicked() != 0) {
                qtyEntity.getBatchlist().add(item);
            }
        }
        // The cell total uses the page's actual input total, not the sum of the batch inputs, and
        // the line total is then the sum of its cells. Example: offCount 0 and an entered total of
        // 4 give the cell a picked of 4.
        qtyEntity.setPicked(qtyEntity.getOffCount() + batchPageEntity.getActualInputTotalCount());

        double cellTotal = 0;
        for (OrderIndexSkuQtyEntity item : mUnPickList.get(batchPageEntity.getSection()).getOrderNumber()) {
            cellTotal += item.getPicked();
        }
        mUnPickList.get(batchPageEntity.getSection()).setPicked(cellTotal);
        // modifyUnpick runs before the write-back, so the unPicked values it stores predate this
        // edit; backShelfList recomputes them before the screen is left.
        modifyUnpick();
        assignPickedToShelfList(mUnPickList.get(batchPageEntity.getSection()));
        mView.showShelfGoodList(mUnPickList, mPickedList);
    }

    @Override
    public PickHangeRecordEntity getHangDraftData() {

        // Returns the PickHangeRecordEntity that Common.getCurrenPickHangData builds from
        // shelfList, mOrder and mOrder's id; both must have been loaded by initShelfInfo.
        PickHangeRecordEntity recordEntity = Common.getCurrenPickHangData(shelfList, null, mOrder, mOrder.getId());
        return recordEntity;
    }

    //处理格子+批次的回写
    private void assignPickedToShelfList(PickDetailReturnEntity pickdetailitem) {


        // Copies a to-pick line back onto every shelfList line with the same shelf id and sku id.
        // Each count is added to that line's off count, which turns the relative to-pick figures
        // back into totals. Example: a shelf line with offPiced 4 and a to-pick picked of 2 ends
        // with picked 6. offPiced grows by the to-pick offPiced, which getUnPickGood sets to 0.
        for (PickRouteShowEntity p : shelfList) {
            for (PickDetailReturnEntity item : p.getmGoodsList()) {
                if (pickdetailitem.getShelfid().equals(item.getShelfid()) && pickdetailitem.getSkuid().equals(item.getSkuid())) {
                    item.setPicked(item.getOffPiced() + pickdetailitem.getPicked());
                    item.setOffPiced(item.getOffPiced() + pickdetailitem.getOffPiced());
                    for (OrderIndexSkuQtyEntity orderItem : pickdetailitem.getOrderNumber()) {
                        for (OrderIndexSkuQtyEntity orderItemShelf : item.getOrderNumber()) {
                            // Cells are paired by order index; a shelf cell with no partner is
                            // left unchanged.
                            if (orderItem.getOrderIndex().equals(orderItemShelf.getOrderIndex())) {

                                orderItemShelf.setPicked(orderItemShelf.getOffCount() + orderItem.getPicked());
                                orderItemShelf.setOffCount(orderItemShelf.getOffCount() + orderItem.getOffCount());

                                if (orderItem.getBatchlist() == null) {
                                    continue;
                                }

                                // Batches not already in the shelf cell's list, as judged by
                                // contains, are appended, so batches first entered on the batch
                                // page reach shelfList.
                                for (CellBatchListEntity itemNewBatch : orderItem.getBatchlist()) {
                                    if (!orderItemShelf.getBatchlist().contains(itemNewBatch)) {
                                        orderItemShelf.getBatchlist().add(itemNewBatch);
                                    }
                                }
                                for (CellBatchListEntity myBatch : orderItem.getBatchlist()) {
                                    for (CellBatchListEntity shelfListBatch : orderItemShelf.getBatchlist()) {
                                        // Batches are paired by number and both dates. picked
                                        // becomes the shelf batch's updated celloffcount plus the
                                        // to-pick batch's picked.
                                        if (myBatch.getBatchno().equals(shelfListBatch.getBatchno()) &&
                                                myBatch.getProducedate().equals(shelfListBatch.getProducedate()) &&
                                                myBatch.getExpirationdate().equals(shelfListBatch.getExpirationdate())) {
                                            shelfListBatch.setCelloffcount(shelfListBatch.getCelloffcount() + myBatch.getCelloffcount());
                                            shelfListBatch.setPicked(shelfListBatch.getCelloffcount() + myBatch.getPicked());
                                        }
                                    }
                                }
                            }
                        }

                    }

                }
            }
        }
    }
}
