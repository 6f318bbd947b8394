/*
 * Drives a shelf-by-shelf stock count for one goods item at a time. A scanned code is looked up as
 * goods while no goods is current. After that it is looked up as a shelf code, falling back to a
 * goods lookup when it matches no single shelf. The goods' per-shelf stock becomes dataList, which
 * the view shows and the user edits through a quantity dialog or the batch page. submitData turns
 * the entries marked hasInput into JSON detail rows, posts them, and resets both mCurrentScanGoods
 * and dataList. Most methods read mCurrentScanGoods, so getGoodsStock or setDraftData must run
 * before shelf scans, item clicks or submission.
 */
package com.nordenia.clouderpwms.activity.refactor.inventorycheck.goodsshelvescheck;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.nordenia.clouderpwms.MyApplication;
import com.nordenia.clouderpwms.activity.refactor.BasePresenter;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.goodsquery.GoodsQueryModel;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.shelfquery.ShelfQueryModel;
import com.nordenia.clouderpwms.activity.refactor.inventorycheck.goodsshelvescheck.bean.GoodsShelfCheckHolder;
import com.nordenia.clouderpwms.activity.refactor.wedgit.ptypebatchlist.bean.BatchPageTypeEnum;
import com.nordenia.clouderpwms.activity.refactor.wedgit.ptypebatchlist.bean.PTypeBatchEntity;
import com.nordenia.clouderpwms.activity.refactor.wedgit.ptypebatchlist.bean.PTypeBatchPageEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.auth.ShelfEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.query.BaseBatchInfoEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.query.GoodsItemEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.query.GoodsStorage;
import com.nordenia.clouderpwms.entity.base.BaseSkuDetailEntity;
import com.nordenia.clouderpwms.entity.enums.TempWorkingAreaEnum;
import com.nordenia.clouderpwms.helper.check.SKUTypeCheck;
import com.nordenia.clouderpwms.model.retrofit.ApiException;
import com.nordenia.clouderpwms.model.retrofit.BaseObserver;
import com.nordenia.clouderpwms.model.retrofit.Result;
import com.nordenia.clouderpwms.utils.common.Common;
import com.nordenia.clouderpwms.utils.common.ListUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Presenter holding the scan state: the current goods and its list of shelf entries, which the
 * view reads and updates through the contract methods.
 */
public class GoodsShelvesCheckPresenter extends BasePresenter implements IGoodsShelvesCheckContract.Presenter {

    /**
     * Receives every result; all view calls run on the Android main thread through observeOn.
     */
    IGoodsShelvesCheckContract.View view;
    /**
     * Used only for the final submission; lookups create their own query models.
     */
    private IGoodsShelvesCheckContract.Model model;
    /**
     * 当前扫码的商品
     */
    private GoodsItemEntity mCurrentScanGoods;
    /**
     * 已添加的货位数据
     */
    private List<GoodsStorage> dataList = new ArrayList<>();


    /**
     * Creates its own submission model, so only the view has to be supplied.
     */
    public GoodsShelvesCheckPresenter(IGoodsShelvesCheckContract.View view) {
        this.view = view;
        this.model = new GoodsShelvesCheckModel();
    }

    @Override
    public Object getAttachView() {
        return this.view;
    }

    /**
     * Routes a scanned code. With a current goods it is a shelf code. Without one, a new goods
     * lookup is refused while any entry is marked as entered, so the counted quantities are not
     * dropped.
     */
    @Override
    public void getGoodsInfo(String code) {
        //当前有商品的话说明是扫的货位码
        if (mCurrentScanGoods != null){
            getShelfInfo(code);
            return;
        }
        if (isInputShelfNum()){
           view.showMessageDialog("","请完成本次盘点再扫描下一个商品");
            return;
        }
        getGoodsInfoInServer(code);
    }

    /**
     * 服务器获取商品信息
     *
     * @param barcode 条码
     */
    private void getGoodsInfoInServer(String barcode) {
        // One barcode can match no item, one item or several. One match loads stock straight away,
        // several go to the view to choose from, and none shows the barcode as the dialog title.
        final GoodsQueryModel goodsQueryModel = new GoodsQueryModel();

        goodsQueryModel.getGoodsInfo(barcode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<List<BaseSkuDetailEntity>>>(true, true, false, false) {
                    @Override
                    public void doOnNext(Result<List<BaseSkuDetailEntity>> listResult) {
                        if (listResult.getResult() == null || listResult.getResult().size() == 0) {
                            view.showMessageDialog(barcode,"数据不存在或已停用");
                        } else if (listResult.getResult().size() == 1) {
                            getGoodsStock(listResult.getResult().get(0));
                        } else {
                            view.showGoodsSelectDialog(listResult.getResult());
                        }
                    }

                    @Override
                    protected void doOnError(ApiException e) {
                        view.showMessageDialog(barcode,e.getMsg());
                    }
                });

    }

    /**
     * Asks the selected stock's shelves for the scanned code with the fixed filter "3,4". Only a
     * result of exactly one shelf counts as a shelf scan.
     */
    @Override
    public void getShelfInfo(final String shelfCode) {
        ShelfQueryModel shelfQueryModel = new ShelfQueryModel();
        shelfQueryModel.GetShelfList(Common.getLoginInfo().getSelectStock().Id, null, "3,4", shelfCode,
                false, false, false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<List<ShelfEntity>>>(true, true, false) {
                    @Override
                    public void doOnNext(Result<List<ShelfEntity>> listResult) {
                        // Not one shelf, so the code is retried as a goods barcode. That replaces
                        // the current goods and its list, so it is refused while entries have been
                        // entered.
                        if (listResult.getResult() == null || listResult.getResult().size() != 1) {
                            //没有货位码
                            if(isInputShelfNum()){
                                view.showMessageDialog("", "请先完成当前盘点再扫描商品");
                            }else{
                                getGoodsInfoInServer(shelfCode);
                            }
                        } else {
                            ShelfEntity shelfEntity = listResult.getResult().get(0);
                            // A scanned shelf already in the list is reused, and a new shelf is
                            // appended. Either way it is marked entered and moved to the top.
                            GoodsStorage goodsStorage = findShelfInDataList(shelfEntity.getId());
                            if (goodsStorage == null) {
                                goodsStorage = addShelfInDataList(shelfEntity);
                            }
                            goodsStorage.setHasInput(true);
                            sortShelfList(shelfEntity.getId());
                            view.showShelfData(dataList);
                            // Batch goods open the batch page for that shelf at once. Non-batch
                            // goods wait for an item click to enter a quantity.
                            if (SKUTypeCheck.isBatchPType(mCurrentScanGoods.getProtectdays())) {
                                view.startBatchInputActivity(getPtypeBatch(mCurrentScanGoods,goodsStorage));
                            }

                        }
                    }

                    @Override
                    protected void doOnError(ApiException e) {
                        super.doOnError(e);
                        view.showMessageDialog("", e.getMsg());
                    }
                });
    }

    /**
     * 根据货位id查询列表中是否存在该货位
     *
     * @param shelfId 货位id
     * @return 查询到的实体
     */
    private GoodsStorage findShelfInDataList(String shelfId) {
        // Linear search returning the first entry whose shelf id matches, or null. shelfId must be
        // non-null because equals is called on it.
        for (GoodsStorage goodsStorage : dataList) {
            if (shelfId.equals(goodsStorage.getShelfid())) {
                return goodsStorage;
            }
        }
        return null;
    }

    /**
     * 将货位添加到货位列表中
     *
     * @param shelfEntity 货位实体
     * @return 添加到列表当中的实体
     */
    private GoodsStorage addShelfInDataList(ShelfEntity shelfEntity) {
        // New entries take the base unit name of the current goods, so mCurrentScanGoods must be
        // set. They start marked as entered so they are submitted even without a quantity edit.
        GoodsStorage storage = new GoodsStorage();
        storage.setBaseunitname(mCurrentScanGoods.getBaseunitname());
        storage.setShelffullname(shelfEntity.getFullname());
        storage.setShelfid(shelfEntity.getId());
        storage.setHasInput(true);
        dataList.add(storage);
        return storage;
    }

    @Override
    public void getGoodsStock(final BaseSkuDetailEntity goods) {
        // The current goods is set before the stock request returns. It carries quantity 0 and no
        // batches, so getPtypeBatch falls back to each shelf's own batchinfos.
        mCurrentScanGoods = cast2GoodsItemEntity(goods, 0, null);
        TempWorkingAreaEnum temp[] = {TempWorkingAreaEnum.StockPick,
                TempWorkingAreaEnum.StockIn,
                TempWorkingAreaEnum.StockOut,
                TempWorkingAreaEnum.StockSaleBack
        };
        GoodsQueryModel goodsQueryModel = new GoodsQueryModel();

        goodsQueryModel.getGoodsStock(goods.getSkuid(),"0",temp)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<List<GoodsStorage>>>(false, true, false, false) {
                    @Override
                    public void doOnNext(Result<List<GoodsStorage>> listResult) {
                        // The old list is cleared first, so an empty or null result leaves an
                        // empty list. A non-empty result replaces the list object itself.
                        dataList.clear();
                        if (listResult.getResult() != null && listResult.getResult().size() > 0) {
                            setUnitName(listResult.getResult(), goods.getBaseunitname());
                            dataList = listResult.getResult();
                            // Runs before sorting. With fill check on, each counted quantity
                            // starts equal to the book quantity.
                            initCheckedQty(dataList);
                            //对这个列表对货位名字排序
                            ListUtils.sort(dataList, false, "shelffullname");
                        }
                        // The total comes from the raw result; getTotalStorage returns 0 for null
                        // or empty.
                        view.showGoodsInfo(goods, getTotalStorage(listResult.getResult()));
                        view.showShelfData(dataList);
                    }
                });
    }

    @Override
    public void updateShelfQty(int position, double qty) {
        GoodsStorage goodsStorage = dataList.get(position);
        if(qty < goodsStorage.getReserveqty()){
            view.showMessageDialog("","该货位有业务占用，盘点数量不能小于占用数量。");
            return;
        }
        goodsStorage.setNum2(qty);
        goodsStorage.setHasInput(true);
        view.showShelfData(dataList);
    }

    @Override
    public GoodsStorage getShelfCheckPutQty(int position) {
        return dataList.get(position);
    }

    @Override
    public void submitData() {
        if(!checkSubDataReserveQty()){
            return;
        }
        List<Map<String, Object>> data = getSubmitData();

        if (data == null || data.size() == 0) {
            MyApplication.getInstance().playFailSound();
            view.showMessageDialog("", "您未盘点任何商品");
            return;
        }

        model.submit(Common.getLoginInfo().getSelectStock().Id, JSON.toJSONString(data))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<Object>>(true, true, false) {
                    @Override
                    public void doOnNext(Result<Object> objectResult) {
                        // Clearing the current goods makes the next scan a goods lookup again.
                        mCurrentScanGoods = null;
                        dataList.clear();
                        view.showShelfData(dataList);
                        view.clearGoodsInfo();
                        view.showSubmitSuccessDialog();
                    }

                    @Override
                    protected void doOnError(ApiException e) {
                        // These four error codes show the finish dialog; any other error only
                        // shows a message.
                        if(e.getErrorCode() == -74 || e.getErrorCode() == -73
                                || e.getErrorCode() == -76 || e.getErrorCode() == -75){//盘点草稿已完成
                            view.showFinishDialog(e.getMsg());
                        }else{
                            view.showMessageDialog("", e.getMsg());
                        }
                    }
                });
    }

    /**
     * 检查数据源的占用库存
     */
    private boolean checkSubDataReserveQty() {
        // Repeats the reserve rule across all entered entries, because batch results and
        // fill-check values never pass through updateShelfQty. It stops at the first entry below
        // its reserve, e.g. num2 2 with reserveqty 4.
        for (GoodsStorage goodsStorage : dataList) {
            if (goodsStorage.isHasInput()){
                if(goodsStorage.getNum2() < goodsStorage.getReserveqty()){
                    view.showMessageDialog("","该货位有业务暂用，盘点数量不能小于占用数量。");
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void setDraftData(GoodsShelfCheckHolder holder) {
        this.mCurrentScanGoods = holder.getmCurrentGoods();
        this.dataList = holder.getDataList();
        view.showShelfData(dataList);
        //  条码和编号为空时用另一组字段补全
        if (TextUtils.isEmpty(mCurrentScanGoods.getBarcode()))
            mCurrentScanGoods.setBarcode(mCurrentScanGoods.getBarCode());
        if (TextUtils.isEmpty(mCurrentScanGoods.getPtypecode()))
            mCurrentScanGoods.setPtypecode(mCurrentScanGoods.getId());

        view.showGoodsInfo(mCurrentScanGoods, getTotalStorage(dataList));
    }

    @Override
    public GoodsItemEntity getCurrentGoods() {
        return mCurrentScanGoods;
    }

    @Override
    public List<GoodsStorage> getDataList() {
        return dataList;
    }

    @Override
    public void onItemClick(int position) {
        GoodsStorage goodsStorage = dataList.get(position);
        if (SKUTypeCheck.isBatchPType(mCurrentScanGoods.getProtectdays())) {
            view.startBatchInputActivity(getPtypeBatch(mCurrentScanGoods, goodsStorage));
            return;
        } else{
            //非批次商品直接输入盘点数量
            view.showNumInputDialog(position, (int) goodsStorage.getNum2());
        }
    }

    @Override
    public void handleBatchInputResult(PTypeBatchPageEntity batchPageResultEntity) {
        GoodsStorage storage = findShelfInDataList(batchPageResultEntity.getShelfID());
        if (storage != null){
            storage.setBatchinfos(batchPageResultEntity.getBatchList());
            storage.setNum2(batchPageResultEntity.getInputTotalCount());
            storage.setNum3(storage.getNum2() - storage.getNum1());
            storage.setHasInput(true);
        }
        view.showShelfData(dataList);
    }

    @Override
    public boolean isCheckListEmpty() {
        return dataList.size() == 0;
    }

    /**
     * 转换
     */
    private List<PTypeBatchEntity> castBaseBatch2PtypeBatchList(List<BaseBatchInfoEntity> batchInfoEntities) {
        // Maps each entry in order through getPtypeBatchEntity; the input list must be non-null.
        List<PTypeBatchEntity> list = new ArrayList<>();
        for (BaseBatchInfoEntity entity : batchInfoEntities) {
            PTypeBatchEntity batch = getPtypeBatchEntity(entity);
            list.add(batch);
        }
        return list;
    }

    /**
     * 基础批次信息转换为批次实体
     */
    private PTypeBatchEntity getPtypeBatchEntity(BaseBatchInfoEntity entity) {
        // Copies the batch fields and marks every batch as editable.
        PTypeBatchEntity batchEntity = new PTypeBatchEntity();
        batchEntity.setBatchNo(entity.getBatchNo());
        batchEntity.setExpirationDate(entity.getExpirationDate());
        batchEntity.setProduceDate(entity.getProduceDate());
        batchEntity.setCanInput(true);
        batchEntity.setInputQty(entity.getInputQty());
        batchEntity.setQty(entity.getQty());
        batchEntity.setUnitQty(entity.getUnitQty());
        batchEntity.setReserveUnitQty(entity.getReserveUnitQty());
        batchEntity.setReserveQty(entity.getReserveQty());
        return batchEntity;
    }


    /**
     * 单次请求要上传的数据
     *
     * @return 上传的数据集合
     */
    private List<Map<String, Object>> getSubmitData() {
        // Builds one map per entered shelf with its shelf id and detail rows, all keyed by the
        // base unit sku id. Without batchinfos it makes one row with num2. Batch goods get one row
        // per batch using inputQty. Other goods get one row with empty batch fields.
        List<Map<String, Object>> subList = new ArrayList<>();
        boolean hasDetail = false;
        for (int i = 0; i < dataList.size(); i++) {
            GoodsStorage goodsStorage = dataList.get(i);
            //如果没改过数据，就不上传
            if (!goodsStorage.isHasInput()) {
                continue;
            }
            Map<String, Object> maps = new HashMap<>();
            maps.put("shelfid", dataList.get(i).getShelfid());
            List<Map<String, Object>> detail = new ArrayList<>();
            if(goodsStorage.getBatchinfos() == null){
                Map<String, Object> details = new HashMap<>();
                details.put("unitskuid", mCurrentScanGoods.getBaseunitskuid());
                details.put("unitqty", goodsStorage.getNum2());
                detail.add(details);
            }else if (SKUTypeCheck.isBatchPType(mCurrentScanGoods.getProtectdays())) {
                for (BaseBatchInfoEntity entity : goodsStorage.getBatchinfos()) {
                    Map<String, Object> details = new HashMap<>();
                    details.put("unitskuid", mCurrentScanGoods.getBaseunitskuid());
                    details.put("unitqty", entity.getInputQty());
                    details.put("batchno", entity.getBatchNo());
                    details.put("producedate", entity.getProduceDate());
                    details.put("expirationdate", entity.getExpirationDate());
                    detail.add(details);
                }
            } else {
                Map<String, Object> details = new HashMap<>();
                details.put("unitskuid", mCurrentScanGoods.getBaseunitskuid());
                details.put("unitqty", goodsStorage.getNum2());
                details.put("batchno","");
                details.put("producedate","");
                details.put("expirationdate","");
                detail.add(details);
            }
            if (detail.size() > 0) {
                // An empty batchinfos list adds no row. If no shelf yields a row, the method
                // returns null, which submitData treats as nothing counted.
                hasDetail = true;
            }
            maps.put("details", detail);
            subList.add(maps);
        }
        if (!hasDetail) {
            return null;
        }
        return subList;
    }

    /**
     * 返回默认的批次页面实体
     */
    private PTypeBatchPageEntity getPtypeBatch(GoodsItemEntity goodsItemEntity, GoodsStorage goodsStorage) {
        // Builds the batch page input from the current goods and the clicked shelf. The reserve is
        // truncated to int.
        PTypeBatchPageEntity storageEntity = new PTypeBatchPageEntity();
        storageEntity.setUnitinfos(goodsItemEntity.getUnitinfos());
        storageEntity.setBaseunitname(goodsItemEntity.getBaseunitname());
        storageEntity.setPicUrl(goodsItemEntity.getImgUrl());
        storageEntity.setTitle(goodsItemEntity.getPtypefullname());
        storageEntity.setSkuID(goodsItemEntity.getSkuid());
        storageEntity.setProtectdays(goodsItemEntity.getProtectdays());
        storageEntity.setBatchList(goodsItemEntity.getBatchList());
        storageEntity.setPtypeid(goodsItemEntity.getPtypeid());
        storageEntity.setShelfID(goodsStorage.getShelfid());
        storageEntity.setReserveQty((int) goodsStorage.getReserveqty());
        storageEntity.setTypeEnum(BatchPageTypeEnum.GoodsInventoryCheck);
        // The shelf's earlier batch input replaces the goods' batch list, so reopening the page
        // shows what was already entered.
        if(goodsStorage.getBatchinfos() != null){
            storageEntity.setBatchList(goodsStorage.getBatchinfos());
        }
        return storageEntity;
    }

    /**
     * 获取该商品后台查询库存
     *
     * @param list 当前数据源
     * @return 数量
     */
    private int getTotalStorage(List<GoodsStorage> list) {
        // Sums qty over all entries, giving 0 for a null or empty list.
        int storage = 0;
        if (list == null || list.size() == 0) {
            return storage;
        }
        for (GoodsStorage goodsStorage : list) {
            storage += goodsStorage.getQty();
        }
        return storage;
    }

    /**
     * 初始化基本单位名称
     *
     * @param storageList 获取的货位信息
     * @param name        基本单位名称
     */
    private void setUnitName(List<GoodsStorage> storageList, String name) {
        // Stamps one base unit name on each entry, because server entries are shown with the
        // goods' unit.
        for (GoodsStorage goodsStorage : storageList) {
            goodsStorage.setBaseunitname(name);
        }
    }

    /**
     * 是否有已录入数量的货位
     */
    private boolean isInputShelfNum() {
        // True once any entry is marked entered. Shelf scans, quantity edits and batch results set
        // that mark.
        if (dataList.size() == 0) {
            return false;
        }
        for (GoodsStorage goodsStorage : dataList) {
            if (goodsStorage.isHasInput()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 如果是填充盘点需要在下载库存时数量字段相同
     *
     * @param goodsStorage 从服务器请求货位库存列表数据
     */
    private void initCheckedQty(List<GoodsStorage> goodsStorage) {
        // Does nothing unless fill check is on in the login info. Otherwise num2 is left as the
        // server sent it.
        if (goodsStorage == null) {
            return;
        }
        if (!Common.getLoginInfo().isFillCheck()) {
            return;
        }
        for (GoodsStorage storage : goodsStorage) {
            storage.setNum2(storage.getNum1());
        }
    }

    /**
     * 当前商品如果有货位码，且该货位已经在列表中就置顶
     *
     * @param shelfID 货位id
     */
    private void sortShelfList(String shelfID) {
        // Tags the matching shelf 0 and all others 1, then sorts by tag. Collections.sort is
        // stable, so the others keep their name order: A, B, C with C scanned gives C, A, B.
        for (GoodsStorage goodsStorage : dataList) {
            if (shelfID.equals(goodsStorage.getShelfid())) {
                goodsStorage.setOrderTag(0);
            } else {
                goodsStorage.setOrderTag(1);
            }
        }
        Collections.sort(dataList, new Comparator<GoodsStorage>() {
            @Override
            public int compare(GoodsStorage o1, GoodsStorage o2) {
                return o1.getOrderTag() - o2.getOrderTag();
            }
        });
    }

    /**
     * 转换实体
     */
    private GoodsItemEntity cast2GoodsItemEntity(BaseSkuDetailEntity skuDetailEntity, int unitQty,
                                                 List<PTypeBatchEntity> batchEntities) {
        // unitQty fills unitqty, num1 and qty, while num2 holds urate truncated to int. The
        // product code goes into id and the barcode into barCode, which setDraftData reads back.
        GoodsItemEntity itemEntity = new GoodsItemEntity();
        itemEntity.setUnitqty(unitQty);
        itemEntity.setUnitinfos(skuDetailEntity.getUnitinfos());
        itemEntity.setUnitskuid(skuDetailEntity.getUnitskuid());
        itemEntity.setPtypeid(skuDetailEntity.getPtypeid());
        itemEntity.setBaseunitskuid(skuDetailEntity.getBaseunitskuid());
        itemEntity.setPtypefullname(skuDetailEntity.getPtypefullname());
        itemEntity.setId(skuDetailEntity.getPtypecode());
        itemEntity.setSkuid(skuDetailEntity.getSkuid());
        itemEntity.setPropname1(skuDetailEntity.getPropname1());
        itemEntity.setPropname2(skuDetailEntity.getPropname2());
        itemEntity.setBarCode(skuDetailEntity.getBarcode());
        itemEntity.setUrate(skuDetailEntity.getUrate());
        itemEntity.setBaseunitname(skuDetailEntity.getBaseunitname());
        itemEntity.setNum1(unitQty);
        itemEntity.setNum2((int) skuDetailEntity.getUrate());
        itemEntity.setProtectdays(skuDetailEntity.getProtectdays());
        itemEntity.setImageurl(skuDetailEntity.getImageurl());
        itemEntity.setImgUrl(skuDetailEntity.getImageurl());
        itemEntity.setPtypefullname(skuDetailEntity.getPtypefullname());
        itemEntity.setUnitinfos(skuDetailEntity.getUnitinfos());
        itemEntity.setQty(unitQty);
        itemEntity.setBatchList(batchEntities);
        return itemEntity;
    }
}
