/*
 * Backs a product batch list page: getInitData copies the caller's page settings into its own
 * pTypeBatchPageEntity, keeps the caller's chosen batches in selectedBatchList, then, by page
 * type, either shows the passed batches at once or loads stock asynchronously and merges it with
 * those chosen batches. Loads run on the io scheduler and deliver on the Android main thread,
 * where they replace the page's batch list and refresh the view. Each quantity edit goes through
 * setSelectBatchInputCount, which checks the count against per-type limits built from unit,
 * reserved, task and needed quantities. submitBatch sends the entered quantities to
 * adjustShelfBatch and closes the page, and getInitData must run before the other methods because
 * they read the state it fills.
 */
package com.nordenia.clouderpwms.activity.refactor.wedgit.ptypebatchlist;

import com.nordenia.clouderpwms.activity.refactor.BasePresenter;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.goodsquery.GoodsQueryModel;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.shelfquery.ShelfQueryModel;
import com.nordenia.clouderpwms.activity.refactor.wedgit.ptypebatchlist.bean.BatchPageTypeEnum;
import com.nordenia.clouderpwms.activity.refactor.wedgit.ptypebatchlist.bean.PTypeBatchEntity;
import com.nordenia.clouderpwms.activity.refactor.wedgit.ptypebatchlist.bean.PTypeBatchPageEntity;
import com.nordenia.clouderpwms.entity.BatchStockInUseEntity;
import com.nordenia.clouderpwms.entity.RequestEntity.PtypeBatchRequestEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.Batch;
import com.nordenia.clouderpwms.entity.ReturnEntity.query.BaseBatchInfoEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.query.GoodsStorage;
import com.nordenia.clouderpwms.model.retrofit.ApiException;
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

public class PTypeBatchPresenter extends BasePresenter implements IPTypeBatchListContract.Presenter {
    private IPTypeBatchListContract.View mView;
    private IPTypeBatchListContract.Model mModel;
    /**
     * Page state owned by this presenter: filled field by field in getInitData, its batch list
     * replaced by each loader, and returned as the same object by getResultData.
     */
    private PTypeBatchPageEntity pTypeBatchPageEntity;
    /**
     * The caller's chosen batches with their entered quantities; never null once getInitData has
     * run with a page entity, used to carry input counts into freshly loaded stock rows, and in
     * pick, inventory and adjust modes it becomes the displayed list itself.
     */
    private List<PTypeBatchEntity> selectedBatchList;

    /**
     * Every later step calls back into view, so it must be non-null; the model built here serves
     * the product batch query and the adjust submit.
     */
    public PTypeBatchPresenter(IPTypeBatchListContract.View view) {
        this.mView = view;
        pTypeBatchPageEntity = new PTypeBatchPageEntity();
        mModel = new PTypeBatchModel();
    }

    @Override
    public Object getAttachView() {
        return mView;
    }

    @Override
    public void getInitData(PTypeBatchPageEntity pageEntity) {

        // A null page entity leaves all state as constructed and the view is never initialised.
        if (pageEntity == null)
            return;

        // Header fields are copied one at a time; the batch list is left for the branches below,
        // because which list is shown depends on the page type.
        pTypeBatchPageEntity.setBaseunitname(pageEntity.getBaseunitname());
        pTypeBatchPageEntity.setUnitinfos(pageEntity.getUnitinfos());//商品多个条码
        pTypeBatchPageEntity.setTypeEnum(pageEntity.getTypeEnum());
        pTypeBatchPageEntity.setTitle(pageEntity.getTitle());
        pTypeBatchPageEntity.setShelfID(pageEntity.getShelfID());
        pTypeBatchPageEntity.setSkuID(pageEntity.getSkuID());
        pTypeBatchPageEntity.setPicUrl(pageEntity.getPicUrl());
        pTypeBatchPageEntity.setNeedInputToatalCount(pageEntity.getNeedInputToatalCount());
        pTypeBatchPageEntity.setPtypeid(pageEntity.getPtypeid());
        pTypeBatchPageEntity.setProtectdays(pageEntity.getProtectdays());
        pTypeBatchPageEntity.setSection(pageEntity.getSection());
        pTypeBatchPageEntity.setPosition(pageEntity.getPosition());
        pTypeBatchPageEntity.setOriginalBatchList(pageEntity.getOriginalBatchList());//未修改前的批次信息
        pTypeBatchPageEntity.setDownShelf(pageEntity.isDownShelf());//是否是下架
        pTypeBatchPageEntity.setReserveQty(pageEntity.getReserveQty());
        pTypeBatchPageEntity.setBatchStockInUseEntityList(pageEntity.getBatchStockInUseEntityList());

        // Kept even in modes that reload stock, so counts entered earlier can be carried over by
        // getInputedCount and by the merge code.
        selectedBatchList = pageEntity.getBatchList();
        if (selectedBatchList == null)
            selectedBatchList = new ArrayList<>();

        // Initialises the header before any asynchronous load so the page is usable while it runs;
        // queryBatchQty calls initData again when its data arrives.
        mView.initData(pTypeBatchPageEntity);

        // Branch order matters. For example ShelfInventoryCheck with batches enabled but an empty
        // passed list fails this branch and the non-enabled one, and ends in loadBatchStock at the
        // bottom; GoodsInventoryCheck with batches enabled and a null list does the same.
        if (pageEntity.getTypeEnum() == BatchPageTypeEnum.Query
                || pageEntity.getTypeEnum() == BatchPageTypeEnum.PackageQuery) { //单独查询批次

            pTypeBatchPageEntity.setBatchList(pageEntity.getBatchList());//只用来展示
            mView.showBatchList(pTypeBatchPageEntity);

        } else if (pageEntity.getTypeEnum() == BatchPageTypeEnum.ShelfInventoryCheck && Common.getSystemConfigData().isShelfbatchnoenabled()
                && pageEntity.getBatchList() != null && pageEntity.getBatchList().size() != 0) { //半参：货位盘点一进来就要展示批次列表的

            pTypeBatchPageEntity.setBatchList(pageEntity.getBatchList());
            mView.showBatchList(pTypeBatchPageEntity);

        } else if (pageEntity.getTypeEnum() == BatchPageTypeEnum.GoodsInventoryCheck && Common.getSystemConfigData().isShelfbatchnoenabled()
                && pageEntity.getBatchList() != null) { //半参：商品盘点一进来就要展示批次列表的

            pTypeBatchPageEntity.setBatchList(pageEntity.getBatchList());
            mView.showBatchList(pTypeBatchPageEntity);

        } else if (pageEntity.getTypeEnum() == BatchPageTypeEnum.ShelfInventoryCheck //货位盘点直接去查批次库存，不使用传进来的数据

                && !Common.getSystemConfigData().isShelfbatchnoenabled()) {

            // With batches disabled, inventory checks ignore the passed list and load
            // product-level batches, which queryBatchQty appends to selectedBatchList.
            queryBatchQty(pTypeBatchPageEntity.getPtypeid());

        }else if(pageEntity.getTypeEnum() == BatchPageTypeEnum.GoodsInventoryCheck

                && !Common.getSystemConfigData().isShelfbatchnoenabled()) {

            queryBatchQty(pTypeBatchPageEntity.getPtypeid());

        } else if (pageEntity.getTypeEnum() == BatchPageTypeEnum.GoodsPackage) { //商品装箱直接显示传进来的批次

            pTypeBatchPageEntity.setBatchList(pageEntity.getBatchList());
            mView.showBatchList(pTypeBatchPageEntity);

        } else if (pageEntity.getTypeEnum() == BatchPageTypeEnum.MOProductPick) { //生产领料直接显示传进来的批次

            pTypeBatchPageEntity.setBatchList(pageEntity.getBatchList());
            mView.showBatchList(pTypeBatchPageEntity);

        } else if (pageEntity.getTypeEnum() == BatchPageTypeEnum.ReturnShelf) { //直接显示传进来的批次

            pTypeBatchPageEntity.setBatchList(pageEntity.getBatchList());
            mView.showBatchList(pTypeBatchPageEntity);

        } else {
            // The incoming list is stored only so setReplenishReserveQtyInBatchList can read each
            // batch's task reservation after loadBatchStock returns; that load then replaces it.
            if (pageEntity.getTypeEnum() == BatchPageTypeEnum.REPLENISH_DOWNSHELF) { //补货下架保留传进来的批次，查询库存后用于同步补货任务占用数量
                pTypeBatchPageEntity.setBatchList(pageEntity.getBatchList());
            }
            // Batch adjustment always reloads product-level batches through queryBatchQty rather
            // than trusting the passed ones.
            if (pageEntity.getTypeEnum().getValue() == BatchPageTypeEnum.ShelfBatchAdjust.getValue()) { //货位批次调整页面不使用传进来的批次信息，重新去查询

                queryBatchQty(pTypeBatchPageEntity.getPtypeid());

            } else {

                if (pageEntity.getTypeEnum() == BatchPageTypeEnum.PickModify) {

                    // With batch modification off, the pick shows only its passed batches; with it
                    // on, queryPickBatch merges shelf stock into them so other batches can be
                    // picked.
                    if(!Common.getSystemConfigData().isIsmodifybatch()){
                        pTypeBatchPageEntity.setBatchList(pageEntity.getBatchList());//只用来展示
                        mView.showBatchList(pTypeBatchPageEntity);
                    }else {
                        queryPickBatch(pTypeBatchPageEntity.getSkuID(), pTypeBatchPageEntity.getShelfID());
                    }
                } else if (pageEntity.getTypeEnum() == BatchPageTypeEnum.InventoryAdjust) {

                    pTypeBatchPageEntity.setBatchList(pageEntity.getBatchList());//只用来展示
                    mView.showBatchList(pTypeBatchPageEntity);

                } else {
                    // Every type not handled above, such as GOODSSHELF, both replenish types and
                    // inventory checks that fell through, loads the shelf's stock for this sku.
                    loadBatchStock(pTypeBatchPageEntity.getTypeEnum(), pTypeBatchPageEntity.getSkuID(), pTypeBatchPageEntity.getShelfID());
                }
            }
        }
    }

    @Override
    public boolean setSelectBatchInputCount(int position, int count) {
        // position indexes the displayed batch list, so it must be in range. Accepted counts are
        // stored and the list redrawn, returning true; rejected ones show a dialog, leave the
        // entity unchanged and return false.
        PTypeBatchEntity entity = pTypeBatchPageEntity.getBatchList().get(position);
        if (pTypeBatchPageEntity.getTypeEnum() == BatchPageTypeEnum.ShelfBatchAdjust || pTypeBatchPageEntity.getTypeEnum() == BatchPageTypeEnum.InventoryAdjust) {

            // Adjustments may not drop below the reserved units: with reserveUnitQty 3, a count of
            // 2 is refused and 3 is accepted.
            if(count < entity.getReserveUnitQty()){//调整数量不能小于占用数量
                mView.showMessageDialog("调整后的数量不能小于批次已占用数量");
                return false;
            } else {
                entity.setInputQty(count);
                mView.showBatchList(pTypeBatchPageEntity);
                return true;
            }

        } else if (pTypeBatchPageEntity.getTypeEnum() == BatchPageTypeEnum.GOODSSHELF) { //上架页面最多上架批次数量-占用数量

            // Shelving is capped at free stock. unitQty was already reduced by earlier shelved
            // quantities in setSurPlusQty, so with unitQty 10 and reserveUnitQty 4 at most 6 is
            // accepted.
            if (count > entity.getUnitQty() - entity.getReserveUnitQty()) { //超出库存数量
                mView.showMessageDialog("超出库存数量");
                return false;
            } else {

                entity.setInputQty(count); //设置上架数量
                mView.showBatchList(pTypeBatchPageEntity);
                return true;
            }
        } else if (pTypeBatchPageEntity.getTypeEnum() == BatchPageTypeEnum.REPLENISH_DOWNSHELF ) {
            // This task's own reservation is removed from the reserved total so it does not block
            // itself: unitQty 10, reserveUnitQty 8, task reserve 5 allows up to 7, since 8 + 7 − 5
            // = 10.
            if(entity.getUnitQty() >= entity.getReserveUnitQty()  + count - entity.getReplenishTaskReserveQty() ){
                entity.setInputQty(count);
                mView.showBatchList(pTypeBatchPageEntity);
                return true;
            }else {
                mView.showMessageDialog("超出库存数量");
                return false;
            }
        } else if (pTypeBatchPageEntity.getTypeEnum() == BatchPageTypeEnum.REPLENISH_UPSHELF  ) { //不限制占用数量，只限制可上架数量
            // Only this single count is compared with the needed total; counts on other batches
            // are not added in.
            if(pTypeBatchPageEntity.getNeedInputToatalCount() >= count){
                entity.setInputQty(count);
                mView.showBatchList(pTypeBatchPageEntity);
                return true;
            }else {
                mView.showMessageDialog("超出可上架数量");
                return false;
            }
        } else if (pTypeBatchPageEntity.getTypeEnum() == BatchPageTypeEnum.GoodsInventoryCheck || pTypeBatchPageEntity.getTypeEnum() == BatchPageTypeEnum.ShelfInventoryCheck ) {

            // Inventory checks compare with reserveQty rather than reserveUnitQty, and a count
            // equal to it is accepted.
            if(count < entity.getReserveQty()){//盘点数量不能够小于占用数量
                mView.showMessageDialog("该货位有业务暂用，盘点数量不能小于占用数量。");
                return false;
            }
            entity.setInputQty(count); //设置盘点数量
            mView.showBatchList(pTypeBatchPageEntity);
            return true;

        } else if (pTypeBatchPageEntity.getTypeEnum() == BatchPageTypeEnum.GoodsPackage) {//商品装箱最多输入批次数量

            // A batch with no units left is refused before the range check, even for a count of 0.
            if (entity.getUnitQty() == 0) {
                mView.showMessageDialog("该批次已经装箱完毕");
                return false;
            }
            if (count > entity.getUnitQty()) { //超出订单数量
                mView.showMessageDialog("超出订单商品数量");
                return false;
            } else {
                entity.setInputQty(count);
                mView.showBatchList(pTypeBatchPageEntity);
                return true;
            }
        }else if (pTypeBatchPageEntity.getTypeEnum() == BatchPageTypeEnum.PickModify){ //拣货：要看是否启用批次调整配置

            // Without batch modification the cap is free stock: unitQty 10 with reserveUnitQty 4
            // allows up to 6.
            if(!Common.getSystemConfigData().isIsmodifybatch()){ //未启用批次调整，最多拣批次数量-占用数量

                if(count >  entity.getUnitQty() - entity.getReserveUnitQty()){
                    mView.showMessageDialog("超出应拣数量");
                    return false;
                }else {
                    entity.setInputQty(count);
                    mView.showBatchList(pTypeBatchPageEntity);
                    return true;
                }
            }else {

                // On a temporary working shelf the count is taken without any stock check.
                if(new ShelfQueryModel().isTempWorkingID(pTypeBatchPageEntity.getShelfID())){

                    entity.setInputQty(count);
                    mView.showBatchList(pTypeBatchPageEntity);
                    return true;

                }else {
                    // The count must fit in the stock left beside the other reservations (this
                    // pick's own was released when the shelf's batches were merged).
                    if(entity.getUnitQty() >= entity.getReserveUnitQty() + count){

                        entity.setInputQty(count);
                        mView.showBatchList(pTypeBatchPageEntity);
                        return true;
                    }else {
                        mView.showMessageDialog("超出库存数量");
                        return false;
                    }
                }
            }
        } else if (pTypeBatchPageEntity.getTypeEnum() == BatchPageTypeEnum.MOProductPick) { //生产领料时需要对批次的允许拣货数量进行控制

            // Two limits: stock, using qty rather than unitQty, and the total needed. With need 10
            // and 6 already entered on other selected batches, a count of 5 gives 11 and is
            // refused.
            if (count + entity.getReserveUnitQty() > entity.getQty()) {
                mView.showMessageDialog("超出库存数量");
                return false;
            }

            if(pTypeBatchPageEntity.getNeedInputToatalCount() < count + getPutAllBatchExceptSelectQty(entity)){
                mView.showMessageDialog("超出应拣数量");
                return false;
            }
            entity.setInputQty(count);
            mView.showBatchList(pTypeBatchPageEntity);
            return true;

        } else {

            // Default rule for the remaining types: with unitQty 10 and reserveUnitQty 3, at most
            // 7 is accepted.
            if (entity.getUnitQty() >= entity.getReserveUnitQty() + count) { //批次占用数量加输入数量不能超过批次数量
                entity.setInputQty(count);
                mView.showBatchList(pTypeBatchPageEntity);
                return true;
            } else {
                mView.showMessageDialog("超出库存数量");
                return false;
            }
        }
    }

    //获取除当前批次外其他已选批次的输入数量合计
    private int getPutAllBatchExceptSelectQty(PTypeBatchEntity curEntity){

        // Batches are matched on number, expiration and produce date together, called on the
        // selected entry's fields, so those must be non-null. Each input is cast to int before
        // adding, so 2.5 counts as 2.
        if(selectedBatchList == null)
            return 0;

        int putCount = 0;
        for(PTypeBatchEntity entity: selectedBatchList){

            if(!(entity.getBatchNo().equals(curEntity.getBatchNo()) && entity.getExpirationDate().equals(curEntity.getExpirationDate())
                && entity.getProduceDate().equals(curEntity.getProduceDate())))  { //不是当前批次

                putCount = putCount + (int)entity.getInputQty() ;
            }
        }
        return putCount;
    }

    /**
     * Returns the live page entity, so the caller sees every later change the presenter makes to
     * it.
     */
    @Override
    public PTypeBatchPageEntity getResultData() {
        return this.pTypeBatchPageEntity;
    }

    @Override
    public boolean addOrUpdateBatch(Batch entity, int inputCount) {

        // Matching uses batch number and produce date only. A new batch is appended with its
        // scanned qty as input; an existing one goes through setSelectBatchInputCount with the
        // scanned qty, so the per-type limits apply and the entry's input is replaced. The batch
        // list must already exist for the append.
        int index = findBatchInList(entity.getBatchno(), entity.getProducedate());
        if (index == -1) {//没找到批次存在

            pTypeBatchPageEntity.getBatchList().add(cast2PTypeBatch(entity)); //将扫描得到的批次添加至集合

            mView.showBatchList(pTypeBatchPageEntity);
            return true;
        } else {//找到了批次存在

            return setSelectBatchInputCount(index, entity.getQty());
        }
    }

    private void loadBatchStock(BatchPageTypeEnum type, String skuId, String shelfId) {

        // Rows are built into a local list and swapped in only on success, so a failed or empty
        // load leaves the displayed list unchanged.
        List<PTypeBatchEntity> resultList = new ArrayList<>();
        new GoodsQueryModel().getGoodsStock(skuId, shelfId, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<List<GoodsStorage>>>(true, true,false, false) {

                    @Override
                    public void doOnNext(Result<List<GoodsStorage>> result) {

                        // Empty stock shows a message and returns before the batch list is
                        // touched.
                        if (result.getResult() == null || result.getResult().size() == 0) {
                            mView.showQueryFailMessage("货位批次库存为空");
                            return;
                        }

                        // Only the first storage record is used; its batchinfos list must be
                        // non-null.
                        List<? extends BaseBatchInfoEntity> batchinfos = result.getResult().get(0).getBatchinfos();
                        GoodsStorage storage = result.getResult().get(0);
                        for (BaseBatchInfoEntity entity : batchinfos) {
                            // Dates are normalised in place before copying, so comparisons with
                            // selected batches in getInputedCount see the same format.
                            setTimeAndFormat(entity); //结果统一处理日期格式
                            PTypeBatchEntity temp = new PTypeBatchEntity();
                            temp.setBatchNo(entity.getBatchNo());
                            temp.setExpirationDate(entity.getExpirationDate());
                            temp.setProduceDate(entity.getProduceDate());
                            temp.setReserveUnitQty(entity.getReserveUnitQty());
                            temp.setShelfID(storage.getShelfid()); //批次信息加上货位id
                            temp.setSkuID(storage.getSkuid()); //批次信息加上商品id
                            temp.setUnitSkuID(storage.getUnitskuid());
                            temp.setUnitQty(entity.getUnitQty());
                            temp.setQty(entity.getQty());
                            temp.setProtectdays(pTypeBatchPageEntity.getProtectdays());

                            temp.setInputQty(getInputedCount(entity)); //从已选批次中取该批次的输入数量

                            if (type == BatchPageTypeEnum.ShelfBatchAdjust) {
                                temp.setCanInput(false);
                            } else {
                                temp.setCanInput(true);
                            }

                            // When shelving, already shelved quantities are subtracted so the
                            // limit in setSelectBatchInputCount reflects what is left.
                            if (type == BatchPageTypeEnum.GOODSSHELF) {
                                setSurPlusQty(temp); //减去已经上架的数量
                            }
                            resultList.add(temp);
                        }

                        //同步补货任务占用数量
                        if(type == BatchPageTypeEnum.REPLENISH_DOWNSHELF){
                            // Must run before setBatchList below: the page list still holds the
                            // incoming batches with their task reservations, and they are lost
                            // once it is replaced.
                            setReplenishReserveQtyInBatchList(resultList);
                        }

                        // Section type is taken from the same first storage record.
                        pTypeBatchPageEntity.setSectiontype(String.valueOf(storage.getSectiontype()));
                        pTypeBatchPageEntity.setBatchList(resultList);
                        mView.showBatchList(pTypeBatchPageEntity);
                    }

                    @Override
                    protected void doOnError(ApiException e) {
                        mView.showMessageDialog("" + e.getMsg());
                    }
                });
    }

    //已选批次中当前批次的输入数量
    private double getInputedCount(BaseBatchInfoEntity currentBatch){

        // Returns the first matching selected batch's input, or 0 when none matches or nothing is
        // selected.
        double result = 0.0;
        if(selectedBatchList == null)
            return result;

        for(PTypeBatchEntity entity: selectedBatchList){

            if(entity.getBatchNo().equals(currentBatch.getBatchNo()) && entity.getExpirationDate().equals(currentBatch.getExpirationDate())
                    && entity.getProduceDate().equals(currentBatch.getProduceDate())){ //找到当前选择的批次
                return entity.getInputQty();
            }
        }
        return result;
    }


    /**
     * Relies on the equals of the batch entities to find matches. qty is reduced by hadPutQty and
     * unitQty set to match it: qty 10 with 4 already shelved gives qty 6 and unitQty 6. Each equal
     * entry is subtracted again.
     */
    private void setSurPlusQty(BaseBatchInfoEntity temp) { //减去已经上架的数量

        if (selectedBatchList == null)
            return;

        for (PTypeBatchEntity entity : selectedBatchList) {
            if (temp.equals(entity)) { //减去已经上架的数量
                temp.setQty(temp.getQty() - entity.getHadPutQty());
                temp.setUnitQty(temp.getQty());
            }
        }
    }


    /**
     * Loads this shelf's stock for a pick with batch modification on and merges it into the
     * selected batches.
     */
    private void queryPickBatch(String skuId, String shelfId) {

        GoodsQueryModel queryModel = new GoodsQueryModel();
        queryModel.getGoodsStock(skuId, shelfId, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<List<GoodsStorage>>>(true,true,false, false) {

                    @Override
                    public void doOnNext(Result<List<GoodsStorage>> result) {

                        if (result.getResult() == null || result.getResult().size() == 0) {
                            // With no stock on a temporary working shelf, the pick falls back to
                            // product-level batches, whose unit counts queryBatchQty sets to zero.
                            if (new ShelfQueryModel().isTempWorkingID(pTypeBatchPageEntity.getShelfID())) {
                                queryBatchQty(pTypeBatchPageEntity.getPtypeid());
                            } else {
                                mView.showQueryFailMessage("货位批次库存为空");
                            }
                        } else { //有批次信息

                            GoodsStorage goodsStorage = result.getResult().get(0);
                            // Merged rows keep the selected batches first, and unselected stock is
                            // appended with orderfield 1.
                            initPickCombineBatch(goodsStorage.getBatchinfos(), false);
                            //结果排序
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

                    @Override
                    protected void doOnError(ApiException e) {
                        mView.showMessageDialog(e.getMsg());
                    }
                });
    }

    /**
     * Loads every batch of the product regardless of shelf and merges it into selectedBatchList,
     * which then becomes the displayed list.
     */
    private void queryBatchQty(String ptypeId) {
        mModel.queryPtypebatch(ptypeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<List<PTypeBatchEntity>>>(true, false,false,  false) {
                    @Override
                    public void doOnNext(Result<List<PTypeBatchEntity>> result) {

                        // An empty result is allowed only for inventory checks, where counts may
                        // be entered without any existing batch.
                        if ((result.getResult() == null || result.getResult().size() == 0) &&
                                pTypeBatchPageEntity.getTypeEnum() != BatchPageTypeEnum.GoodsInventoryCheck &&
                                pTypeBatchPageEntity.getTypeEnum() != BatchPageTypeEnum.ShelfInventoryCheck) {
                            mView.showQueryFailMessage("该商品没有批次信息");
                            return;
                        }

                        if (pTypeBatchPageEntity.getTypeEnum() == BatchPageTypeEnum.PickModify) { //拣货：与已选批次合并，批次数量置为0

                            // Product-level batches are not stock on this shelf, so the merge sets
                            // their unitQty to 0.
                            initPickCombineBatch(result.getResult(), true);
                            pTypeBatchPageEntity.setBatchList(selectedBatchList);
                        } else {

                            if (result.getResult() != null) { //盘点时可能没有批次结果
                                for (BaseBatchInfoEntity entity : result.getResult()) {

                                    PTypeBatchEntity baseBatchInfoEntity = getPtypeBatchEntity(entity);
                                    // contains relies on the entity's equals, so a batch already
                                    // selected is not added twice and keeps its entered input.
                                    if(!selectedBatchList.contains(baseBatchInfoEntity)){
                                        selectedBatchList.add(baseBatchInfoEntity);
                                    }
                                }
                            }
                            pTypeBatchPageEntity.setBatchList(selectedBatchList);
                        }

                        // initData runs again so the header reflects the loaded data before the
                        // list is drawn.
                        mView.initData(pTypeBatchPageEntity);
                        mView.showBatchList(pTypeBatchPageEntity);
                    }
                });
    }

    /**
     * Converts a product-level batch into an editable row with no reserved quantity and no shelf
     * or sku ids; dates are copied as returned.
     */
    private PTypeBatchEntity getPtypeBatchEntity(BaseBatchInfoEntity entity) {
        PTypeBatchEntity result = new PTypeBatchEntity();
        result.setBatchNo(entity.getBatchNo()); //批次库存信息
        result.setProduceDate(entity.getProduceDate());
        result.setExpirationDate(entity.getExpirationDate());
        result.setUnitQty(entity.getUnitQty());
        result.setQty(entity.getQty());
        result.setProtectdays(pTypeBatchPageEntity.getProtectdays());
        result.setCanInput(true);
        return result;
    }

    private PTypeBatchEntity getInventoryBatch(BaseBatchInfoEntity entity) {
        PTypeBatchEntity batch = new PTypeBatchEntity();
        batch.setBatchNo(entity.getBatchNo());
        batch.setProduceDate(TimeUtils.getSimpleDateString(entity.getProduceDate()));
        batch.setExpirationDate(TimeUtils.getSimpleDateString(entity.getExpirationDate()));
        batch.setUnitQty(entity.getQty()); //unitQty直接用qty
        batch.setProtectdays(pTypeBatchPageEntity.getProtectdays());
        batch.setCanInput(true);
        return batch;
    }

    /**
     * For each loaded row, copies the task reservation from the batch with the same number,
     * expiration and produce date in the incoming list; with several matches the last one wins,
     * and the loop stops at once if there is no incoming list.
     */
    private void setReplenishReserveQtyInBatchList(List<PTypeBatchEntity> resultList){
        //按批次同步补货任务占用数量
        for(PTypeBatchEntity entity: resultList){

            if(pTypeBatchPageEntity.getBatchList() == null || pTypeBatchPageEntity.getBatchList().size() == 0)
                break;
            for(PTypeBatchEntity part: pTypeBatchPageEntity.getBatchList()){

                if(entity.getBatchNo().equals(part.getBatchNo()) && entity.getExpirationDate().equals(part.getExpirationDate())
                        && entity.getProduceDate().equals(part.getProduceDate())){ //批次一样，赋值补货任务占用数量

                    entity.setReplenishTaskReserveQty(part.getReplenishTaskReserveQty());
                }
            }
        }
    }

    @Override
    public void submitBatch() {

        PtypeBatchRequestEntity requestEntity = new PtypeBatchRequestEntity();
        // The warehouse is the one chosen at login; shelf and sku come from the page entity.
        requestEntity.setKtypeid(Common.getLoginInfo().getSelectStock().Id); //仓库ID
        requestEntity.setShelfid(pTypeBatchPageEntity.getShelfID()); //货位ID
        requestEntity.setUnitskuid(pTypeBatchPageEntity.getSkuID()); //商品BID
        requestEntity.setPtypeid(pTypeBatchPageEntity.getPtypeid()); //商品AID

        List<PTypeBatchEntity> uploadList = new ArrayList<>();
        // Every displayed row is sent, including rows whose input is 0, with its entered quantity
        // as both qty and unitQty.
        for(PTypeBatchEntity entity: pTypeBatchPageEntity.getBatchList()){

            //本地实体
            PTypeBatchEntity uploadEntity = new PTypeBatchEntity();
            uploadEntity.setProtectdays(pTypeBatchPageEntity.getProtectdays());
            uploadEntity.setQty(entity.getInputQty());
            uploadEntity.setUnitQty(entity.getInputQty());
            uploadEntity.setExpirationDate(entity.getExpirationDate());
            uploadEntity.setProduceDate(entity.getProduceDate());
            uploadEntity.setBatchNo(entity.getBatchNo());
            uploadList.add(uploadEntity);
        }

        requestEntity.setBatchinfos(uploadList);
        mModel.adjustShelfBatch(requestEntity)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    @Override
                    public void doOnNext(Object o) {

                        // The page closes only after a successful submit.
                        mView.finishPage();
                    }
                });
    }

    @Override
    public boolean checkBatchReserveQty() { //检查输入数量是否不小于占用数量，小于则不让提交

        // With batches enabled, each row's input must reach its reserveQty; otherwise only the
        // total is checked, so page reserve 5 with total input 4 fails.
        if (Common.getSystemConfigData().isShelfbatchnoenabled()) { //启用了批次

            for (PTypeBatchEntity entity : pTypeBatchPageEntity.getBatchList()) {
                if (entity.getInputQty() < entity.getReserveQty()) {
                    return false;
                }
            }
        } else { //未启用批次

            if (pTypeBatchPageEntity.getInputTotalCount() < pTypeBatchPageEntity.getReserveQty()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void getShelfPtypeBatchStock(String shelfid, String ptyepid) {

    }

    @Override
    public Batch getNewBatch() {
        // A blank batch for manual entry: the page's protection days, qty 0, empty dates, and
        // origin set to false.
        Batch batch = new Batch();
        batch.setProtectdays(pTypeBatchPageEntity.getProtectdays()); //保质期
        batch.setOrigin(false);
        batch.setQty(0);
        batch.setProducedate("");
        batch.setExpirationdate("");
        return batch;
    }

    private int findBatchInList(String batch, String produceDate) {

        // Returns the index of the first row with the same batch number and produce date, or -1
        // when there is no list or no match.
        List<PTypeBatchEntity> allBatchList = pTypeBatchPageEntity.getBatchList();
        if (allBatchList == null) {
            return -1;
        }

        for (int i = 0; i < pTypeBatchPageEntity.getBatchList().size(); i++) {
            PTypeBatchEntity entity = pTypeBatchPageEntity.getBatchList().get(i);
            if (batch.equals(entity.getBatchNo()) && produceDate.equals(entity.getProduceDate())) {
                return i;
            }
        }
        return -1;
    }

    private PTypeBatchEntity cast2PTypeBatch(Batch entity) {

        // Turns a scanned batch into an editable row whose input is the scanned qty; unitSkuID
        // takes the page's sku id, and unit and reserved quantities are left unset.
        PTypeBatchEntity pTypeBatchEntity = new PTypeBatchEntity();
        pTypeBatchEntity.setBatchNo(entity.getBatchno());
        pTypeBatchEntity.setProduceDate(entity.getProducedate());
        pTypeBatchEntity.setExpirationDate(entity.getExpirationdate());
        pTypeBatchEntity.setProtectdays(entity.getProtectdays());
        pTypeBatchEntity.setInputQty(entity.getQty());
        pTypeBatchEntity.setShelfID(pTypeBatchPageEntity.getShelfID()); //批次信息加上货位id
        pTypeBatchEntity.setSkuID(pTypeBatchPageEntity.getSkuID()); //批次信息加上商品id
        pTypeBatchEntity.setUnitSkuID(pTypeBatchPageEntity.getSkuID());
        pTypeBatchEntity.setCanInput(true);
        return pTypeBatchEntity;
    }

    /**
     * Static and mutating: both dates are rewritten on the passed entity. Null, empty, or values
     * starting with 0001 become an empty string; anything else is formatted as yyyy-MM-dd.
     */
    public static void setTimeAndFormat(BaseBatchInfoEntity entity) {

        String produceDate = entity.getProduceDate();
        if (StringUtils.isNullOrEmpty(produceDate) || (produceDate != null && produceDate.startsWith("0001"))) { //无时间类型或者无生产日期
            entity.setProduceDate("");
        } else {
            entity.setProduceDate(TimeUtils.getFormatDateString(produceDate, "yyyy-MM-dd"));
        }

        String expirationDate = entity.getExpirationDate();
        if (StringUtils.isNullOrEmpty(expirationDate) || (expirationDate != null && expirationDate.startsWith("0001"))) {
            entity.setExpirationDate("");
        } else {
            entity.setExpirationDate(TimeUtils.getFormatDateString(expirationDate, "yyyy-MM-dd"));
        }
    }


    /**
     * Merges stock rows into the selected batches in four passes: build rows carrying entered
     * inputs, release reservations held by this pick, swap each batch's plan quantity for its
     * entered quantity, then copy stock onto matching selected rows and append the rest.
     * originalBatchList and batchStockInUseEntityList must be non-null.
     */
    private void initPickCombineBatch(List<PTypeBatchEntity> entities,boolean isZeroUnitQty) {

        List<PTypeBatchEntity> allExistBatches = new ArrayList<>();
        for (BaseBatchInfoEntity entity : entities) {

            setTimeAndFormat(entity);
            PTypeBatchEntity baseBatchInfoEntity = new PTypeBatchEntity();
            baseBatchInfoEntity.setBatchNo(entity.getBatchNo()); //批次库存信息
            baseBatchInfoEntity.setExpirationDate(entity.getExpirationDate());
            baseBatchInfoEntity.setProduceDate(entity.getProduceDate());
            baseBatchInfoEntity.setReserveUnitQty(entity.getReserveUnitQty());
            baseBatchInfoEntity.setShelfID(pTypeBatchPageEntity.getShelfID()); //批次信息加上货位id
            baseBatchInfoEntity.setSkuID(pTypeBatchPageEntity.getSkuID()); //批次信息加上商品id
            baseBatchInfoEntity.setUnitSkuID(pTypeBatchPageEntity.getSkuID());

            if (isZeroUnitQty) {
                baseBatchInfoEntity.setUnitQty(0);
            } else {
                baseBatchInfoEntity.setUnitQty(entity.getUnitQty());
            }

            baseBatchInfoEntity.setQty(entity.getQty());
            baseBatchInfoEntity.setProtectdays(pTypeBatchPageEntity.getProtectdays());
            baseBatchInfoEntity.setInputQty(getInputedCount(entity)); //设置已经拣货数量
            allExistBatches.add(baseBatchInfoEntity);
        }

        //减去原始批次的数量，结果不小于0
        for (PTypeBatchEntity tempEntity : pTypeBatchPageEntity.getOriginalBatchList()) {

            for (PTypeBatchEntity entity2 : allExistBatches) {

                if (tempEntity.getBatchNo().equals(entity2.getBatchNo()) && tempEntity.getProduceDate().equals(entity2.getProduceDate())
                        && tempEntity.getExpirationDate().equals(entity2.getExpirationDate())) {

                    if (entity2.getReserveUnitQty() - tempEntity.getUnitQty() < 0) { //过滤可能出现负数的情况
                        entity2.setReserveUnitQty(0);
                    } else {
                        entity2.setReserveUnitQty(entity2.getReserveUnitQty() - tempEntity.getUnitQty());
                    }
                }
            }
        }

        //占用数量减去计划数量，再加回已输入数量
        for (BatchStockInUseEntity stockInUseEntity : pTypeBatchPageEntity.getBatchStockInUseEntityList()) {
            for (PTypeBatchEntity entity2 : allExistBatches) {

                if (entity2.getBatchNo().equals(stockInUseEntity.getBatchNo()) && entity2.getProduceDate().equals(stockInUseEntity.getProduceDate())
                        && entity2.getExpirationDate().equals(stockInUseEntity.getExpirationDate())) {
                    entity2.setReserveUnitQty(entity2.getReserveUnitQty() - stockInUseEntity.getPlanQty() + stockInUseEntity.getInputQty());
                }
            }
        }

        //同步已选批次的占用数量和库存数量
        for (PTypeBatchEntity entity : selectedBatchList) {
            for (PTypeBatchEntity entity2 : allExistBatches) {

                if (entity.getBatchNo().equals(entity2.getBatchNo()) && entity.getProduceDate().equals(entity2.getProduceDate())
                        && entity.getExpirationDate().equals(entity2.getExpirationDate())) {


                    entity.setReserveUnitQty(entity2.getReserveUnitQty());
                    entity.setQty(entity2.getQty());
                    entity.setUnitQty(entity2.getUnitQty());
                }
            }
        }

        //未选中的批次追加到已选列表后面
        for (PTypeBatchEntity entity1 : allExistBatches) {
            if (!selectedBatchList.contains(entity1)) {
                entity1.setOrderfield(1);
                selectedBatchList.add(entity1);
            }
        }


    }
}
