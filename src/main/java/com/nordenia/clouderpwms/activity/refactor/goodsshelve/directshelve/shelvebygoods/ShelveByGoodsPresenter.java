/*
 * Runs a warehouse put-away screen: the operator scans goods, then a target shelf, then enters a
 * count or batch quantities, and the goods are submitted as shelf transfers out of the temporary
 * working area whose id is zcqId. The scanned goods live in mCurrentGoods and their stock rows in
 * mCurrentGoodsStorageList. Each shelf chosen so far gets a ShelfRoad in mShelfRoadList holding
 * its own clone of the goods. mCurrentShelf and mGoodsStorage point at the shelf being edited.
 * setIntentData must run before any scan so that putArea and zcqId are set; network results reach
 * the view on the Android main thread.
 */
package com.nordenia.clouderpwms.activity.refactor.goodsshelve.directshelve.shelvebygoods;

import com.nordenia.clouderpwms.activity.refactor.BasePresenter;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.goodsquery.GoodsQueryModel;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.shelfquery.ShelfQueryModel;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.shelfskutransfer.ShelfPtypeTransferModel;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.shelfskutransfer.bean.ShelfSkuTransferOperateTypeEnum;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.shelfskutransfer.bean.ShelfSkuTransferRequestItemEntity;
import com.nordenia.clouderpwms.activity.refactor.goodsshelve.containershelve.ContainerShelveModel;
import com.nordenia.clouderpwms.activity.refactor.goodsshelve.directshelve.shelvebygoods.bean.PutInByGoodsDraftHolder;
import com.nordenia.clouderpwms.activity.refactor.wedgit.ptypebatchlist.bean.BatchPageTypeEnum;
import com.nordenia.clouderpwms.activity.refactor.wedgit.ptypebatchlist.bean.PTypeBatchEntity;
import com.nordenia.clouderpwms.activity.refactor.wedgit.ptypebatchlist.bean.PTypeBatchPageEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.auth.ShelfEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.goodshelve.GoodsBaseInfo;
import com.nordenia.clouderpwms.entity.ReturnEntity.goodshelve.ShelfRoad;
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
import com.nordenia.clouderpwms.utils.common.StringUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ShelveByGoodsPresenter extends BasePresenter implements IShelveByGoodsContract.Presenter {
    IShelveByGoodsContract.View mView;
    ContainerShelveModel mModel;
    /**
     * Section value of the temporary area goods are put away from; compared with
     * TempWorkingAreaEnum values and with GoodsStorage section types.
     */
    private int putArea;
    private GoodsBaseInfo mCurrentGoods;
    /**
     * Stock row of the shelf being edited; when it and mCurrentGoods are both non-null, a shelf is
     * selected and a new goods scan submits instead of querying.
     */
    private GoodsStorage mGoodsStorage;
    /**
     * Stock rows of the current goods per shelf; replaced by the server list in getGoodsStorage,
     * and extended locally for shelves with no stock yet.
     */
    private List<GoodsStorage> mCurrentGoodsStorageList;
    /**
     * One entry per shelf chosen in this session; every entry holds exactly one goods clone at
     * index 0, which all readers access with get(0).
     */
    private List<ShelfRoad> mShelfRoadList;
    private ShelfRoad mCurrentShelf;
    /**
     * Shelf id of the temporary area; sent as downshelfid in every submitted item and as the shelf
     * id of the batch entry page.
     */
    private String zcqId;

    /**
     * The lists start empty rather than null, so the lookup loops below can iterate before any
     * data has loaded.
     */
    public ShelveByGoodsPresenter(IShelveByGoodsContract.View mView) {
        this.mView = mView;
        mModel=new ContainerShelveModel();
        mCurrentGoodsStorageList = new ArrayList<>();
        mShelfRoadList = new ArrayList<>();
    }

    @Override
    public Object getAttachView() {
        return mView;
    }

    @Override
    public void setIntentData(int putArea) {
        this.putArea = putArea;
        TempWorkingAreaEnum twae = null;
        if (putArea == TempWorkingAreaEnum.StockIn.getValue()) {
            twae = TempWorkingAreaEnum.StockIn;
        } else if (putArea == TempWorkingAreaEnum.StockSaleBack.getValue()) {
            twae = TempWorkingAreaEnum.StockSaleBack;
        }
        // The id is resolved for the stock selected at login and is returned directly, so zcqId is
        // set before this method returns.
        zcqId = new ShelfQueryModel().GetTempWokingAreaID(Common.getLoginInfo().getSelectStock().Id, twae);
    }

    @Override
    public void getGoodsInfo(final String goodsCode) {
        // A second goods scan while a shelf is selected acts as a confirmation: the pending
        // put-away is submitted, and the non-empty goodsCode makes success show a message rather
        // than the continue dialog.
        if (mCurrentGoods != null && mGoodsStorage != null) {//存在当前商品
            submitData(goodsCode);
        } else {
            new GoodsQueryModel().getGoodsInfo(goodsCode)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<Result<List<BaseSkuDetailEntity>>>(true, true, false) {
                        @Override
                        public void doOnNext(Result<List<BaseSkuDetailEntity>> result) {
                            // A null or empty result clears the goods field so the operator can
                            // rescan.
                            if (result.getResult() == null || result.getResult().size() == 0) {
                                mView.requestFocusAndClear("scanGoods");
                                mView.showMsgDialog(goodsCode, "商品不存在");
                            } else {
                                // A single match is selected at once; with several matches the
                                // view shows a picker, and the picked entity comes back through
                                // selectGoods.
                                if (result.getResult().size() == 1) {
                                    BaseSkuDetailEntity entity = result.getResult().get(0);
                                    selectGoods(entity);
                                }else{
                                    mView.showGoodsSelectDialog(result.getResult());
                                }
                            }
                        }

                        @Override
                        protected void doOnError(ApiException e) {
                            mView.requestFocusAndClear("scanGoods");
                            mView.showMsgDialog("",e.getMsg());
                        }
                    });
        }
    }

    @Override
    public void getShelfInfo(final String shelfCode) {
        // Rescanning the shelf that is already selected compares the upper-cased code with the
        // stored full name and only moves focus to the quantity field.
        if(mGoodsStorage!=null && shelfCode.toUpperCase().equals(mGoodsStorage.getShelffullname())){
            mView.requestFocusAndClear("inputQty");
            return;
        }
        // A shelf that already holds this goods is found among the stock rows and reused without a
        // server call; otherwise the shelf is looked up on the server.
        GoodsStorage storage=findShelfInStorageList(shelfCode);
        if(mCurrentGoods==null){
            mView.requestFocusAndClear("scanGoods");
            mView.showMsgDialog("","请先扫描商品条码");
            return;
        }
        // The server lookup is limited to the pick, prepare and hot areas and to shelf types 3 and
        // 4.
        if(storage==null){
            new ShelfQueryModel().GetShelfList(Common.getLoginInfo().getSelectStock().Id,
                    new TempWorkingAreaEnum[]{TempWorkingAreaEnum.StockPick, TempWorkingAreaEnum.StockPrepare, TempWorkingAreaEnum.StockHot},
                    "3,4", shelfCode, false, false, false)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<Result<List<ShelfEntity>>>(true, true, false) {
                        @Override
                        public void doOnNext(Result<List<ShelfEntity>> result) {
                            // Anything other than exactly one match counts as not found, so an
                            // ambiguous code with two hits is rejected.
                            if (result.getResult()==null || result.getResult().size()!=1) {
                                mView.requestFocusAndClear("scanStock");
                                mView.showMsgDialog(shelfCode, "货位不存在");
                            } else {
                                ShelfEntity entity=result.getResult().get(0);
                                // The shelf type is checked again on the returned entity, and only
                                // types 3 and 4 are accepted.
                                if(entity.getShelftype()!=3 && entity.getShelftype()!=4){
                                    mView.requestFocusAndClear("scanStock");
                                    mView.showMsgDialog(shelfCode, "货位不可用");
                                    return;
                                }
                                // The shelf may already be a stock row under its id even though
                                // the typed code did not match its name; in that case the row is
                                // reused instead of adding a duplicate.
                                GoodsStorage existingStorage=checkStorageExistInLis(entity.getId());
                                if(existingStorage!=null){
                                    mGoodsStorage=existingStorage;
                                    // 货位可能尚未加入上架列表，不存在时新建
                                    addShelfInRoadList(entity.getId());
                                    // Batch-managed goods go straight to the batch entry page for
                                    // this shelf's goods clone; other goods show the shelf and
                                    // reset the count field to 0.
                                    if(checkGoodsBatchEnable()){
                                        mView.startBatchInputActivity(getPtypeBatch(mCurrentShelf.getGoodsList().get(0)));
                                    }else {
                                        mView.showShelfData(mGoodsStorage.getShelffullname());
                                        mView.showGoodsCount(0,false);
                                    }
                                }else{
                                    addNewStorageInList(entity);
                                }
                            }
                        }

                        @Override
                        protected void doOnError(ApiException e) {
                            super.doOnError(e);
                            mView.requestFocusAndClear("scanStock");
                            mView.showMsgDialog("",e.getMsg());
                        }
                    });
        }else{
            // Same handling as a server hit on a known row: make it current, register its
            // ShelfRoad, then open batch entry or reset the count.
            mGoodsStorage=storage;
            addShelfInRoadList(storage.getShelfid());
            if(checkGoodsBatchEnable()){
                mView.startBatchInputActivity(getPtypeBatch(mCurrentShelf.getGoodsList().get(0)));
            }else {
                mView.showShelfData(mGoodsStorage.getShelffullname());
                mView.showGoodsCount(0,false);
            }
        }
    }

    @Override
    public void selectGoods(BaseSkuDetailEntity entity) {
        GoodsBaseInfo info = ListUtils.cast2GoodsBaseInfo(entity);
        mCurrentGoods = info;
        mView.showGoodsInfo(info, info.getQty());
        getGoodsStorage(mCurrentGoods.getSkuid());
    }

    @Override
    public void updateGoodsCount(double count) {
        // Ignored until both goods and shelf are chosen, since updatePutCount writes to both.
        if(mCurrentGoods!=null && mCurrentShelf!=null){
            if(count<0){
                mView.showToast("上架数量不能小于0");
            }else {
                // Example: goods qty 10 with 6 already put on other shelves leaves 4, so entering
                // 5 asks the view for confirmation instead of applying it; a count of 0 is always
                // applied.
                if(count!=0 && mCurrentGoods.getQty()-getGoodsInOtherShelfPutNum()<count){
                    mView.showCountContinueDialog(count);
                }else{
                    updatePutCount(count);
                }
            }
        }
    }

    @Override
    public void updatePutCount(double count) {
        // Completion compares the count on this shelf with the whole goods quantity, not with what
        // other shelves leave over.
        if(mCurrentGoods.getQty()==count){
            mView.showCompleted(true);
        }else{
            mView.showCompleted(false);
        }
        // The same count goes to the goods, to the current shelf's goods clone that getSubmitData
        // reads, and to the stock row shown in the list, so the list and the submission agree.
        mCurrentGoods.setHadPutQty(count);
        mCurrentShelf.getGoodsList().get(0).setHadPutQty(mCurrentGoods.getHadPutQty());
        mGoodsStorage.setHadPutQty(mCurrentGoods.getHadPutQty());
        mView.showGoodsStorageList(mCurrentGoodsStorageList);
    }

    @Override
    public void backHandle() {
        // An unsaved selection asks for confirmation before leaving; otherwise the screen closes
        // at once.
        if(mCurrentGoods!=null && mGoodsStorage!=null){
            mView.showBackDialog();
        }else{
            mView.finishActivity();
        }
    }

    @Override
    public void submitData(final String goodsCode) {
        String stockId=Common.getLoginInfo().getSelectStock().Id;
        // getSubmitData shows its own message and returns null when goods, shelf or quantity are
        // missing, so the early return needs no further feedback.
        List<ShelfSkuTransferRequestItemEntity> submitData=getSubmitData();
        if(submitData==null || submitData.size()==0) return;
        // The bill source type follows putArea and the operation is always PutIn.
        ShelfPtypeTransferModel.ShelfPTypeTransfer(stockId, getSrouceTypeByPutType(), ShelfSkuTransferOperateTypeEnum.PutIn,
                "0","",submitData)
                .subscribe(new BaseObserver<Result<String>>(true, true, false) {
                    @Override
                    public void doOnNext(Result<String> result) {
                        // State is cleared before reloading so the reloaded page starts with no
                        // goods or shelves.
                        clearPage();
                        mView.reloadPage();
                        // A non-empty goodsCode means the submit came from a goods scan; an empty
                        // one shows the continue dialog.
                        if(!StringUtils.isNullOrEmpty(goodsCode)){
                            mView.showMsgDialog("", "上架成功！");
                        }else{
                            mView.showContinueDialog();
                        }
                    }
                    @Override
                    protected void doOnError(ApiException e) {
                        super.doOnError(e);
                        mView.showMsgDialog("", e.getMsg());
                    }
                });
    }

    private BillSourceTypeEnum getSrouceTypeByPutType(){
        // Any putArea other than StockIn, including unmapped values, is reported as a return
        // put-away.
        if(putArea==TempWorkingAreaEnum.StockIn.getValue()){
            return BillSourceTypeEnum.PDA_PutIn;
        }else {
            return BillSourceTypeEnum.ReturnPutIn;
        }
    }

    @Override
    public PutInByGoodsDraftHolder getDraftData() {
        // A draft is produced only when goods are scanned and at least one shelf was chosen;
        // otherwise null.
        if(mCurrentGoods!=null && mShelfRoadList.size()!=0){
            PutInByGoodsDraftHolder holder=new PutInByGoodsDraftHolder();
            holder.setmCurrentGoods(mCurrentGoods);
            holder.setmGoodsStorage(mGoodsStorage);
            holder.setmCurrentGoodsStorageList(mCurrentGoodsStorageList);
            holder.setmShelfRoadList(mShelfRoadList);
            holder.setmCurrentShelf(mCurrentShelf);
            return holder;
        }
        return null;
    }

    @Override
    public void setDraftData(PutInByGoodsDraftHolder holder) {
        mCurrentGoods=holder.getmCurrentGoods();
        mGoodsStorage=holder.getmGoodsStorage();
        mCurrentGoodsStorageList=holder.getmCurrentGoodsStorageList();
        mShelfRoadList=holder.getmShelfRoadList();
        mCurrentShelf=holder.getmCurrentShelf();
        mView.showGoodsInfo(mCurrentGoods,mCurrentGoods.getQty());
        // The put count is cast to int for display, so 2.5 shows as 2.
        mView.showGoodsCount((int)mCurrentGoods.getHadPutQty(),SKUTypeCheck.isBatchPType(mCurrentGoods.getProtectdays()));
        mView.showShelfData(mGoodsStorage.getShelffullname());
        mView.showGoodsStorageList(mCurrentGoodsStorageList);
    }

    @Override
    public void onInputCountFocus() {
        // Batch-managed goods never take a typed count; focusing the count field opens the batch
        // entry page for the current shelf.
        if(mCurrentGoods!=null && mGoodsStorage!=null && checkGoodsBatchEnable()){
            mView.startBatchInputActivity(getPtypeBatch(mCurrentShelf.getGoodsList().get(0)));
        }
    }

    @Override
    public void handleBatchInputResult(PTypeBatchPageEntity entity) {
        // The batch list from the entry page replaces the one on the current shelf's goods clone,
        // which getSubmitData later flattens.
        mCurrentShelf.getGoodsList().get(0).setBatchList(entity.getBatchList());
        mView.showShelfData(mGoodsStorage.getShelffullname());
        // The displayed count is the page's total input count cast to int, for example 7.0 becomes
        // 7.
        mView.showGoodsCount((int)entity.getInputTotalCount(),true);
    }

    private boolean checkGoodsBatchEnable(){
        // Whether goods are batch-managed depends only on their protectdays value.
        return SKUTypeCheck.isBatchPType(mCurrentGoods.getProtectdays());
    }

    /**
     * Builds the request for the batch entry page from the given goods clone, with the temporary
     * area as the source shelf.
     */
    private PTypeBatchPageEntity getPtypeBatch(GoodsBaseInfo info){
        PTypeBatchPageEntity entity=new PTypeBatchPageEntity();
        entity.setTypeEnum(BatchPageTypeEnum.GOODSSHELF);
        entity.setUnitinfos(info.getUnitinfos());
        entity.setBaseunitname(info.getBaseunitname());
        entity.setPicUrl(info.getImageurl());
        entity.setTitle(info.getPtypefullname());
        entity.setSkuID(info.getSkuid());
        entity.setProtectdays(info.getProtectdays());
        entity.setShelfID(zcqId);
        // Runs before the batch list is copied so each batch carries what other shelves already
        // received.
        setBatchHadPutQty(info);
        entity.setBatchList(info.getBatchList());
        return entity;
    }

    private void clearPage(){
        // The two lists are cleared in place rather than replaced.
        mCurrentGoods=null;
        mGoodsStorage=null;
        mCurrentShelf=null;
        mCurrentGoodsStorageList.clear();
        mShelfRoadList.clear();
    }

    private void getGoodsStorage(final String skuId){
        new GoodsQueryModel().getGoodsStock(skuId,"0",null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<List<GoodsStorage>>>(false, true, true, false) {
                    @Override
                    public void doOnNext(Result<List<GoodsStorage>> result) {
                        // An empty or null result leaves the previous rows and the focus
                        // unchanged.
                        if(result.getResult()!=null &&result.getResult().size()!=0){
                            mCurrentGoodsStorageList=result.getResult();
                            // With no default shelf among the rows, the server's default shelf is
                            // fetched first and initGoodsStorage runs once that call completes;
                            // otherwise initGoodsStorage runs at once.
                            if(StringUtils.isNullOrEmpty(getDefaultShelfName())){
                                getDefaultShelfNameInServer(skuId);
                            }else{
                                initGoodsStorage();
                            }
                            // Focus moves to the shelf field right away, even while the default
                            // shelf request is still running.
                            mView.requestFocusAndClear("scanStock");
                        }
                    }
                    @Override
                    protected void doOnError(ApiException e) {

                    }
                });
    }

    private void initGoodsStorage(){
        // Rows are sorted ascending by shelffullname, the goods quantity is taken from the putArea
        // row, and goods and list are redrawn.
        ListUtils.sort(mCurrentGoodsStorageList,true,"shelffullname");
        setPutAreaStorageCount();
        mView.showGoodsInfo(mCurrentGoods,mCurrentGoods.getQty());
        mView.showGoodsStorageList(mCurrentGoodsStorageList);
    }

    /**
     * 获取服务器上商品的默认货位，在客户端列表不存在时
     */
    private void getDefaultShelfNameInServer(String skuId){
        new ShelfQueryModel().getGoodsDefaultShelf(skuId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<List<ShelfEntity>>>(true, false, false, false) {
                    @Override
                    public void doOnNext(Result<List<ShelfEntity>> result) {
                        if(result!=null && result.getResult()!=null && result.getResult().size()>0){
                            ShelfEntity entity=result.getResult().get(0);
                            // Only the first default shelf returned is added, as a row without
                            // stock.
                            mCurrentGoodsStorageList.add(getStorageByShelf(entity));
                        }
                    }

                    @Override
                    protected void doOnError(ApiException e) {
                        super.doOnError(e);
                        mView.showMsgDialog("",e.getMsg());
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        initGoodsStorage();
                    }
                });
    }

    /**
     * Builds a stock row with no quantity for a shelf that holds none of this goods, flagged as
     * the default so getDefaultShelfName finds it.
     */
    private GoodsStorage getStorageByShelf(ShelfEntity entity){
        GoodsStorage storage=new GoodsStorage();
        storage.setShelfid(entity.getId());
        storage.setShelffullname(entity.getFullname());
        storage.setShelftype(entity.getShelftype());
        storage.setSectiontype(entity.getSectiontype());
        storage.setIsdefaultshelf(true);
        return storage;
    }

    private String getDefaultShelfName(){
        // An empty string means no default; the first flagged row wins.
        if(mCurrentGoodsStorageList==null) return "";
        for(GoodsStorage storage:mCurrentGoodsStorageList){
            if(storage.isIsdefaultshelf()){
                return storage.getShelffullname();
            }
        }
        return "";
    }

    private void setPutAreaStorageCount(){
        // The goods quantity becomes the stock of the first row whose section equals putArea.
        // Example: rows pick shelf 20 and temporary area 8 give qty 8. With no such row the
        // converted quantity stays.
        if(mCurrentGoodsStorageList==null) return;
        for(GoodsStorage storage:mCurrentGoodsStorageList){
            if(storage.getSectiontype()==putArea){
                mCurrentGoods.setQty(storage.getQty());
                break;
            }
        }
    }

    private List<ShelfSkuTransferRequestItemEntity> getSubmitData(){
        if(mCurrentGoods==null){
            mView.showMsgDialog("","请扫描商品");
            return null;
        }
        if(mGoodsStorage==null){
            mView.showMsgDialog("","请扫描货位");
            return null;
        }
        // The total is summed over all shelves, so a put-away split across shelves passes even if
        // the current shelf has 0.
        if(getGoodsTotalHadPutNum()==0){
            mView.showMsgDialog("","商品上架数量不能为0");
            return null;
        }
        List<ShelfSkuTransferRequestItemEntity> list=new ArrayList<>();
        for(int i=0;i<mShelfRoadList.size();i++){
            String shelfid=mShelfRoadList.get(i).getShelfid();
            List<GoodsBaseInfo> goodsList=mShelfRoadList.get(i).getGoodsList();
            if(goodsList==null || goodsList.size()==0) continue;
            // Each shelf's goods list is flattened with ListUtils.flatGoodsBatchList, and every
            // resulting item with a positive hadPutQty becomes one transfer line from zcqId to
            // that shelf.
            List<GoodsBaseInfo> batchFlatList=ListUtils.flatGoodsBatchList(goodsList,true);
            for(GoodsBaseInfo info:batchFlatList){
                // Items with zero or negative quantity, such as batches left untouched, are not
                // sent.
                if(info.getHadPutQty()<=0) continue;
                ShelfSkuTransferRequestItemEntity entity=new ShelfSkuTransferRequestItemEntity();
                entity.setSkuid(info.getSkuid());
                entity.setUnitskuid(info.getBaseunitskuid());
                entity.setAssqty(info.getHadPutQty());
                entity.setBatchno(info.getBatchno());
                entity.setProducedate(info.getProducedate());
                entity.setExpirationdate(info.getExpirationdate());
                entity.setProtectdays(info.getProtectdays());
                entity.setDownshelfid(zcqId);
                entity.setOnshelfid(shelfid);
                list.add(entity);
            }
        }
        return list;
    }

    /**
     * 设置当前页面商品每个批次码已经录入的数量，为累计数量
     */
    private void setBatchHadPutQty(GoodsBaseInfo info){
        // A shelf clone without batches copies the first shelf's batch list with input reset to 0,
        // so every shelf offers the same batches; if the first shelf has none either, nothing is
        // set.
        if(info.getBatchList()==null){
            if(mShelfRoadList.get(0).getGoodsList().get(0).getBatchList()==null)
                return;
            info.setBatchList(clearPutQtyBatch(mShelfRoadList.get(0).getGoodsList().get(0).getBatchList()));
        }
        // Each batch then shows the sum already input for it on the other shelves.
        for(PTypeBatchEntity entity:info.getBatchList()){
            entity.setHadPutQty(getBatchHadPutTotalQty(entity));
        }
    }

    /**
     * Entries are cloned so zeroing inputQty does not change the source shelf's batches; an entry
     * whose clone fails is left out of the result.
     */
    private List<PTypeBatchEntity> clearPutQtyBatch(List<PTypeBatchEntity> list){
        List<PTypeBatchEntity> clearedList=new ArrayList<>();
        for(PTypeBatchEntity entity:list){
            try {
                PTypeBatchEntity newEntity = (PTypeBatchEntity)entity.clone();
                newEntity.setInputQty(0);
                clearedList.add(newEntity);
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
        return clearedList;
    }

    /**
     * 获取批次码商品，在所有货位已经上架数量之和
     * @param entity
     * @return
     */
    private int getBatchHadPutTotalQty(PTypeBatchEntity entity){
        // Example: batch A entered as 3 on shelf X and 2 on shelf Y gives 5 while shelf Z is
        // current; on each shelf only the first batch equal to the given one is counted.
        int qty=0;
        for(ShelfRoad road:mShelfRoadList){
            //排除当前货位，当前货位需要手动输入批次码
            if(road.getShelfid().equals(mCurrentShelf.getShelfid())) continue;
            GoodsBaseInfo info=road.getGoodsList().get(0);
            if(info.getBatchList()==null) continue;
            for(PTypeBatchEntity batchEntity:info.getBatchList()){
                if(batchEntity.equals(entity)){
                   qty+=batchEntity.getInputQty();
                   break;
                }
            }
        }
        return qty;
    }

    private double getGoodsTotalHadPutNum(){
        // Sums the put quantity of every chosen shelf, the current one included; an empty list
        // gives 0.
        double total=0;
        for(ShelfRoad road:mShelfRoadList){
            total+=road.getHadPutQty();
        }
        return total;
    }

    /**
     * 查找库存明细中是否有相同货位
     * @param shelfCode
     */
    private GoodsStorage findShelfInStorageList(String shelfCode){
        // Matches the upper-cased scanned code exactly against each row's full name and returns
        // the first hit.
        for(GoodsStorage storage:mCurrentGoodsStorageList){
            if(storage.getShelffullname().equals(shelfCode.toUpperCase())){
                return storage;
            }
        }
        return null;
    }

    private GoodsStorage checkStorageExistInLis(String shelfId){
        // Looks a row up by shelf id; the first match wins.
        for(GoodsStorage storage:mCurrentGoodsStorageList){
            if(shelfId.equals(storage.getShelfid())){
                return storage;
            }
        }
        return null;
    }

    /**
     * 获取其他货位已上架数量
     */
    private double getGoodsInOtherShelfPutNum(){
        // Gives updateGoodsCount the quantity already placed elsewhere, so it can compare a new
        // count with what remains.
        double total=0;
        for(ShelfRoad road:mShelfRoadList){
            //排除当前货位
            if(road.getShelfid().equals(mCurrentShelf.getShelfid())) continue;
            total+=road.getHadPutQty();
        }
        return total;
    }

    private void addNewStorageInList(ShelfEntity entity){
        // Builds a stock row without quantity for a server shelf that holds none of this goods, so
        // the shelf appears in the list and becomes the current row.
        GoodsStorage storage=new GoodsStorage();
        storage.setSectiontype(entity.getSectiontype());
        storage.setShelffullname(entity.getFullname());
        storage.setShelfid(entity.getId());
        storage.setShelftype(entity.getShelftype());
        mGoodsStorage=storage;
        mCurrentGoodsStorageList.add(storage);
        addShelfInRoadList(mGoodsStorage.getShelfid());
        // Same follow-up as for a known shelf: open batch entry for batch goods, otherwise show
        // the shelf and reset the count.
        if(checkGoodsBatchEnable()){
            mView.startBatchInputActivity(getPtypeBatch(mCurrentShelf.getGoodsList().get(0)));
        }else{
            mView.showShelfData(mGoodsStorage.getShelffullname());
            mView.showGoodsCount(0,false);
        }
    }

    private void addShelfInRoadList(String shelfId){
        // An existing ShelfRoad is reused, so rescanning a shelf resumes its earlier count and
        // batches instead of starting over.
        ShelfRoad road=checkShelfExistInRoadList(shelfId);
        if(road==null){
            ShelfRoad newRoad=new ShelfRoad();
            newRoad.setShelfid(shelfId);
            List<GoodsBaseInfo> list=new ArrayList<>();
            try {
                // Each new shelf gets its own clone of the goods with put quantity 0, so counts
                // and batch lists on different shelves stay independent.
                GoodsBaseInfo info=(GoodsBaseInfo)mCurrentGoods.clone();
                info.setHadPutQty(0);
                list.add(info);
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            newRoad.setGoodsList(list);
            mShelfRoadList.add(newRoad);
            mCurrentShelf=newRoad;
        }else{
            mCurrentShelf=road;
        }
    }

    private ShelfRoad checkShelfExistInRoadList(String shelfId){
        // Linear search by shelf id that returns the first match, or null.
        for(ShelfRoad road:mShelfRoadList){
            if(road.getShelfid().equals(shelfId)){
                return road;
            }
        }
        return null;
    }
}
