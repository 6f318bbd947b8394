/*
 * Drives a batch-picking page for one goods item on one shelf. getInitData copies the incoming
 * page entity field by field, clones its chosen batches into a working list, and shows the page
 * header. It then queries shelf stock in the background. Depending on the shelf-batch config and
 * whether the shelf is temporary, it uses either the shelf's batch info or the goods' full batch
 * list. Either way the fetched batches are merged into the working list, reserve quantities are
 * adjusted, and the list is handed to the view. User edits go through setSelectBatchInputCount,
 * which checks available stock, and backHandle validates totals before closing the page.
 */
package com.nordenia.clouderpwms.activity.refactor.picktask.taskbatch;

import com.nordenia.clouderpwms.activity.refactor.BasePresenter;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.goodsquery.GoodsQueryModel;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.shelfquery.ShelfQueryModel;
import com.nordenia.clouderpwms.activity.refactor.wedgit.ptypebatchlist.PTypeBatchModel;
import com.nordenia.clouderpwms.activity.refactor.wedgit.ptypebatchlist.bean.BatchPageTypeEnum;
import com.nordenia.clouderpwms.activity.refactor.wedgit.ptypebatchlist.bean.PTypeBatchEntity;
import com.nordenia.clouderpwms.activity.refactor.wedgit.ptypebatchlist.bean.PTypeBatchPageEntity;
import com.nordenia.clouderpwms.entity.BatchStockInUseEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.query.BaseBatchInfoEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.query.GoodsStorage;
import com.nordenia.clouderpwms.model.retrofit.BaseObserver;
import com.nordenia.clouderpwms.model.retrofit.Result;
import com.nordenia.clouderpwms.utils.common.Common;
import com.nordenia.clouderpwms.utils.common.StringUtils;
import com.nordenia.clouderpwms.utils.common.TimeUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PickTaskBatchPresenter extends BasePresenter implements IPickTaskBatchContract.Presenter {
    IPickTaskBatchContract.View mView;
    /**
     * Working copy returned by getResultData; its batch list is replaced by selectedBatchList once
     * a query callback completes.
     */
    private PTypeBatchPageEntity pTypeBatchPageEntity;
    /**
     * Holds the entity passed to getInitData by reference and hands it back through the backHandle
     * dialogs, so the caller gets its earlier state rather than the edited one.
     */
    private PTypeBatchPageEntity mOrignalPtypeBathcEntity;

    public PickTaskBatchPresenter(IPickTaskBatchContract.View mView) {
        this.mView = mView;
        pTypeBatchPageEntity = new PTypeBatchPageEntity();
        mOrignalPtypeBathcEntity = new PTypeBatchPageEntity();
    }

    @Override
    public Object getAttachView() {
        return mView;
    }

    @Override
    public void getInitData(PTypeBatchPageEntity iPTypeBatchPageEntity) {
        // On null input no field is filled, no query runs and the view is not told anything.
        if (iPTypeBatchPageEntity == null) {
            return;
        }
        mOrignalPtypeBathcEntity = iPTypeBatchPageEntity;
        pTypeBatchPageEntity.setBaseunitname(iPTypeBatchPageEntity.getBaseunitname());
        pTypeBatchPageEntity.setUnitinfos(iPTypeBatchPageEntity.getUnitinfos());
        pTypeBatchPageEntity.setTypeEnum(iPTypeBatchPageEntity.getTypeEnum());
        pTypeBatchPageEntity.setTitle(iPTypeBatchPageEntity.getTitle());
        pTypeBatchPageEntity.setShelfID(iPTypeBatchPageEntity.getShelfID());
        pTypeBatchPageEntity.setSkuID(iPTypeBatchPageEntity.getSkuID());
        pTypeBatchPageEntity.setPicUrl(iPTypeBatchPageEntity.getPicUrl());
        pTypeBatchPageEntity.setNeedInputToatalCount(iPTypeBatchPageEntity.getNeedInputToatalCount());
        pTypeBatchPageEntity.setPtypeid(iPTypeBatchPageEntity.getPtypeid());
        pTypeBatchPageEntity.setProtectdays(iPTypeBatchPageEntity.getProtectdays());
        pTypeBatchPageEntity.setSection(iPTypeBatchPageEntity.getSection());
        pTypeBatchPageEntity.setPosition(iPTypeBatchPageEntity.getPosition());
        // The original batch list is used later in initPickCombineBatch to offset reserve
        // quantities that already belong to this pick.
        pTypeBatchPageEntity.setOriginalBatchList(iPTypeBatchPageEntity.getOriginalBatchList());
        pTypeBatchPageEntity.setDownShelf(iPTypeBatchPageEntity.isDownShelf());
        pTypeBatchPageEntity.setBatchStockInUseEntityList(iPTypeBatchPageEntity.getBatchStockInUseEntityList());
        // The list is only created once, so a second getInitData call would append clones after
        // the existing entries.
        if (selectedBatchList == null) {
            selectedBatchList = new ArrayList<>();
        }
        // Cloning keeps input-count edits off the caller's batches. A failed clone or a null batch
        // list is swallowed, leaving the working list partly filled or empty.
        try {
            for (PTypeBatchEntity pTypeBatchEntity : iPTypeBatchPageEntity.getBatchList()) {
                selectedBatchList.add((PTypeBatchEntity) (pTypeBatchEntity.clone()));
            }
        } catch (Exception e) {

        }
        // The view gets the header now; the batch list follows when the stock query returns.
        mView.initData(pTypeBatchPageEntity);

        // The shelf-batch config flag chooses which stock path queryPickBatch takes.
        queryPickBatch(pTypeBatchPageEntity.getSkuID(), pTypeBatchPageEntity.getShelfID(), Common.getSystemConfigData().isShelfbatchnoenabled());

    }

    @Override
    public PTypeBatchPageEntity getResultData() {
        return pTypeBatchPageEntity;
    }

    @Override
    public boolean setSelectBatchInputCount(int pos, int inputCount) {
        // pos must be a valid index into the batch list currently shown.
        PTypeBatchEntity selectedBatch = pTypeBatchPageEntity.getBatchList().get(pos);
        if (!Common.getSystemConfigData().isShelfbatchnoenabled()) {
            //系统不开启货位批次，不校验数量
            selectedBatch.setInputQty(inputCount);
            mView.showBatchList(pTypeBatchPageEntity);
            return true;
        } else if (new ShelfQueryModel().isTempWorkingID(pTypeBatchPageEntity.getShelfID())) {
            //临时货位，不校验数量
            selectedBatch.setInputQty(inputCount);
            mView.showBatchList(pTypeBatchPageEntity);
            return true;
        } else if (inputCount <= selectedBatch.getUnitQty() - selectedBatch.getReserveUnitQty()) {
            //实际可用数量=总数量 - 预占量
            selectedBatch.setInputQty(inputCount);
            mView.showBatchList(pTypeBatchPageEntity);
            return true;
        } else {
            mView.showMessageDialog("超出库存数量");
            return false;
        }

    }

    /**
     * Working list: cloned selections from the caller plus any newly fetched batches; it becomes
     * the page's batch list.
     */
    private List<PTypeBatchEntity> selectedBatchList;

    private void queryPickBatch(String goodsID, String shelfID, boolean isOpenBatch) {
        // Only the first GoodsStorage record in the result is used.
        new GoodsQueryModel().getGoodsStock(goodsID, shelfID, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<List<GoodsStorage>>>(true, true, false, false) {
                    @Override
                    public void doOnNext(Result<List<GoodsStorage>> listResult) {
                        if (listResult.getResult() == null || listResult.getResult().size() == 0) {
                            //商品库存为空
                            if (new ShelfQueryModel().isTempWorkingID(pTypeBatchPageEntity.getShelfID())) {
                                queryBatchQty(pTypeBatchPageEntity.getPtypeid());
                            } else {
                                mView.showQueryFailMessage("货位批次库存为空");
                            }
                        } else {
                            if (!isOpenBatch) {
                                //不开启货位批次
                                pTypeBatchPageEntity.setReserveQty((int) listResult.getResult().get(0).getReserveqty());
                                pTypeBatchPageEntity.setQty((int) listResult.getResult().get(0).getQty());
                                queryBatchQty(pTypeBatchPageEntity.getPtypeid());
                            } else {
                                //开启货位批次
                                GoodsStorage gs = listResult.getResult().get(0);
                                // Passing false keeps the shelf's unit quantities for each batch.
                                initPickCombineBatch(gs.getBatchinfos(), false);
                                // Ascending by order field. Batches added by the merge get 1, so
                                // they follow any entries with a lower value. Collections.sort is
                                // stable, so ties keep their insertion order. The queryBatchQty
                                // path does not sort.
                                Collections.sort(selectedBatchList, new Comparator<PTypeBatchEntity>() {
                                    @Override
                                    public int compare(PTypeBatchEntity o1, PTypeBatchEntity o2) {
                                        return o1.getOrderfield() - o2.getOrderfield();
                                    }
                                });
                                pTypeBatchPageEntity.setBatchList(selectedBatchList);
                                mView.showBatchList(pTypeBatchPageEntity);
                            }
                        }
                    }
                });

    }

    private void queryBatchQty(String goodsID) {
        new PTypeBatchModel().queryPtypebatch(goodsID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<List<PTypeBatchEntity>>>(true, true, false, false) {
                    @Override
                    public void doOnNext(Result<List<PTypeBatchEntity>> listResult) {
                        // An empty batch result ends here, except for the two inventory-check page
                        // types, which go on with an empty list.
                        if ((listResult.getResult() == null || listResult.getResult().size() == 0) && pTypeBatchPageEntity.getTypeEnum() != BatchPageTypeEnum.GoodsInventoryCheck && pTypeBatchPageEntity.getTypeEnum() != BatchPageTypeEnum.ShelfInventoryCheck) {
                            mView.showQueryFailMessage("该商品没有批次信息");
                            return;
                        }

                        // Passing true sets each fetched batch's unit quantity to 0.
                        initPickCombineBatch(listResult.getResult() == null ? new ArrayList<PTypeBatchEntity>() : listResult.getResult(), true);
                        pTypeBatchPageEntity.setBatchList(selectedBatchList);
                        // initData runs again so the header reflects the qty and reserve values
                        // set in queryPickBatch.
                        mView.initData(pTypeBatchPageEntity);
                        mView.showBatchList(pTypeBatchPageEntity);
                    }
                });
    }

    /**
     * 合并
     *
     * @param isInventoryCheck 为true时批次在库数量按0处理
     */
    private void initPickCombineBatch(List<PTypeBatchEntity> selectShelfList, boolean isInventoryCheck) {

        // Builds fresh entities from the fetched info, filling shelf, sku and protect days from
        // the page entity.
        List<PTypeBatchEntity> allGoodsList = new ArrayList<>();

        for (BaseBatchInfoEntity shelfInfo : selectShelfList) {
            // Dates are normalised before use because every match below keys on batch number,
            // produce date and expiration date. Note that this call rewrites the dates on the
            // fetched info objects themselves.
            setTimeAndFormat(shelfInfo);

            PTypeBatchEntity ptypeBatchEntity = new PTypeBatchEntity();
            ptypeBatchEntity.setBatchNo(shelfInfo.getBatchNo());
            ptypeBatchEntity.setExpirationDate(shelfInfo.getExpirationDate());
            ptypeBatchEntity.setProduceDate(shelfInfo.getProduceDate());
            ptypeBatchEntity.setReserveUnitQty(shelfInfo.getReserveUnitQty());
            ptypeBatchEntity.setShelfID(pTypeBatchPageEntity.getShelfID());
            ptypeBatchEntity.setSkuID(pTypeBatchPageEntity.getSkuID());
            ptypeBatchEntity.setUnitSkuID(pTypeBatchPageEntity.getSkuID());
            if (isInventoryCheck) {
                ptypeBatchEntity.setUnitQty(0);
            } else {
                ptypeBatchEntity.setUnitQty(shelfInfo.getUnitQty());
            }
            ptypeBatchEntity.setQty(shelfInfo.getQty());
            ptypeBatchEntity.setProtectdays(pTypeBatchPageEntity.getProtectdays());
            // Carries over the input count from a working-list entry with the same three keys, or
            // 0 if there is none.
            ptypeBatchEntity.setInputQty(getInputedCount(shelfInfo));
            allGoodsList.add(ptypeBatchEntity);
        }

        // Reserve adjustments happen only when shelf batches are enabled.
        if (Common.getSystemConfigData().isShelfbatchnoenabled()) {
            //根据货位批次输入的数量减预占数量（如果减完为负表示预占数量大于在库数量全部归为0）
            for (PTypeBatchEntity unuseShelf : pTypeBatchPageEntity.getOriginalBatchList()) { //货位批次占用预占数
                for (PTypeBatchEntity shelf : allGoodsList) {
                    if (unuseShelf.getBatchNo().equals(shelf.getBatchNo()) && unuseShelf.getProduceDate().equals(shelf.getProduceDate()) && unuseShelf.getExpirationDate().equals(shelf.getExpirationDate())) {
                        // Example: a reserve of 5 against an original unitQty of 3 leaves 2;
                        // against 7 it is floored to 0.
                        if (shelf.getReserveUnitQty() - unuseShelf.getUnitQty() < 0) {
                            shelf.setReserveUnitQty(0);
                        } else {
                            shelf.setReserveUnitQty(shelf.getReserveUnitQty() - unuseShelf.getUnitQty());
                        }

                    }
                }
            }

            for (BatchStockInUseEntity batchStockInUseEntity : pTypeBatchPageEntity.getBatchStockInUseEntityList()) {//占用的计划数和已拣输入数
                for (PTypeBatchEntity shelf : allGoodsList) {
                    if (shelf.getBatchNo().equals(batchStockInUseEntity.getBatchNo()) && shelf.getProduceDate().equals(batchStockInUseEntity.getProduceDate()) && shelf.getExpirationDate().equals(batchStockInUseEntity.getExpirationDate())) {
                        // Example: reserve 10, plan 4, input 1 gives 7. When the reserve is below
                        // plan it becomes 0 and the input is not added back: reserve 3, plan 4,
                        // input 1 gives 0.
                        if (shelf.getReserveUnitQty() - batchStockInUseEntity.getPlanQty() < 0) {
                            shelf.setReserveUnitQty(0);
                        } else {
                            shelf.setReserveUnitQty(shelf.getReserveUnitQty() - batchStockInUseEntity.getPlanQty() + batchStockInUseEntity.getInputQty());
                        }

                    }
                }
            }
        }

        //用查到的合并list的值替换这货位批次所有商品
        for (PTypeBatchEntity ptypeBatchEntity : selectedBatchList) {
            for (PTypeBatchEntity ptypeBatchEntityList : allGoodsList) {
                if (ptypeBatchEntity.getBatchNo().equals(ptypeBatchEntityList.getBatchNo()) && ptypeBatchEntity.getProduceDate().equals(ptypeBatchEntityList.getProduceDate()) && ptypeBatchEntity.getExpirationDate().equals(ptypeBatchEntityList.getExpirationDate())) {
                    // Only the stock figures are overwritten; the working entry keeps its own
                    // input count and order field.
                    ptypeBatchEntity.setReserveUnitQty(ptypeBatchEntityList.getReserveUnitQty());
                    ptypeBatchEntity.setQty(ptypeBatchEntityList.getQty());
                    ptypeBatchEntity.setUnitQty(ptypeBatchEntityList.getUnitQty());
                }
            }
        }


        //添加已选列表中还没有的批次
        for (PTypeBatchEntity items : allGoodsList) {
            // Presence is checked with PTypeBatchEntity.equals, not with the three-field
            // comparison used above.
            boolean ishas = false;
            for (PTypeBatchEntity item : selectedBatchList) {
                if (items.equals(item)) {
                    ishas = true;
                    break;
                }
            }
            if (!ishas) {
                // The order field of 1 is what the sort in queryPickBatch uses to place added
                // batches.
                items.setOrderfield(1);
                selectedBatchList.add(items);
            }
        }
    }

    /**
     * 修改时间日期格式
     *
     * @param batchInfo
     */
    public static void setTimeAndFormat(BaseBatchInfoEntity batchInfo) {
        // An empty date or one starting with 0001 is treated as no date and cleared; any other
        // date is reformatted to yyyy-MM-dd. The argument is changed in place.
        String timeStr = batchInfo.getProduceDate();
        if (StringUtils.isNullOrEmpty(timeStr) || (timeStr != null && timeStr.startsWith("0001"))) {
            batchInfo.setProduceDate("");
        } else {
            batchInfo.setProduceDate(TimeUtils.getFormatDateString(timeStr, "yyyy-MM-dd"));
        }
        timeStr = batchInfo.getExpirationDate();
        if (StringUtils.isNullOrEmpty(timeStr) || (timeStr != null && timeStr.startsWith("0001"))) {
            batchInfo.setExpirationDate("");
        } else {
            batchInfo.setExpirationDate(TimeUtils.getFormatDateString(timeStr, "yyyy-MM-dd"));
        }

    }

    /**
     * Returns the input count of the first working-list entry matching on batch number and both
     * dates, or 0 when the list is null or nothing matches.
     */
    private double getInputedCount(BaseBatchInfoEntity pTypeBatchEntity) {
        if (selectedBatchList == null) {
            return 0;
        }
        double selectCount = 0;
        for (PTypeBatchEntity item : selectedBatchList) {
            if (item.getBatchNo().equals(pTypeBatchEntity.getBatchNo())
                    && item.getExpirationDate().equals(pTypeBatchEntity.getExpirationDate())
                    && item.getProduceDate().equals(pTypeBatchEntity.getProduceDate())) {
                selectCount = item.getInputQty();
                break;
            }
        }
        return selectCount;
    }

    @Override
    public void backHandle() {
        // With shelf batches off, both the needed total and the page-level available stock are
        // checked.
        if (!Common.getSystemConfigData().isShelfbatchnoenabled()) {
            if (pTypeBatchPageEntity.getNeedInputToatalCount() < pTypeBatchPageEntity.getInputTotalCount()) {
                mView.showBackLastPageDialog("总拣数量不能大于需拣总数量", mOrignalPtypeBathcEntity);
                return;
            } else if (pTypeBatchPageEntity.getInputTotalCount() > (pTypeBatchPageEntity.getQty() - (pTypeBatchPageEntity.getReserveQty() - pTypeBatchPageEntity.getNeedInputToatalCount()))) {
                mView.showBackLastPageDialog("已拣总数量不能大于库存可用总数量", mOrignalPtypeBathcEntity);
                return;
            }
        } else {
            // With shelf batches on, only the needed total is checked here; per-batch stock was
            // already checked in setSelectBatchInputCount, except on temporary shelves.
            if (pTypeBatchPageEntity.getNeedInputToatalCount() < pTypeBatchPageEntity.getInputTotalCount()) {
                mView.showBackLastPageDialog("总拣数量不能大于需拣总数量", mOrignalPtypeBathcEntity);
                return;
            }
        }
        // The page closes only after all applicable checks pass.
        mView.finishPage();
    }

}
