/*
 * Presenter for a shelf stock check that keeps an in-memory list of scanned shelves (dataList) and
 * the index of the current one (position). A shelf scan loads the shelf and its goods through
 * ShelfQueryModel and adds it to the list or jumps to it. A goods scan is tried as goods first
 * and, when nothing matches, as a shelf code; found goods are added to the current shelf or
 * counted up there. Batch-tracked goods go to a batch input page, whose result comes back through
 * handleBatchInputResult, and clickGroupPosition says which shelf it belongs to. submit checks
 * counts against reserved quantities, then sends every checked line as JSON through the model.
 */
package com.nordenia.clouderpwms.activity.refactor.inventorycheck.shelfcheck;

import com.alibaba.fastjson.JSON;
import com.nordenia.clouderpwms.MyApplication;
import com.nordenia.clouderpwms.activity.refactor.BasePresenter;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.goodsquery.GoodsQueryModel;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.shelfquery.ShelfQueryModel;
import com.nordenia.clouderpwms.activity.refactor.inventorycheck.shelfcheck.bean.ShelfCheckDraftHolder;
import com.nordenia.clouderpwms.activity.refactor.wedgit.ptypebatchlist.bean.BatchPageTypeEnum;
import com.nordenia.clouderpwms.activity.refactor.wedgit.ptypebatchlist.bean.PTypeBatchEntity;
import com.nordenia.clouderpwms.activity.refactor.wedgit.ptypebatchlist.bean.PTypeBatchPageEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.auth.ShelfEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.goodshelve.GoodsBaseInfo;
import com.nordenia.clouderpwms.entity.ReturnEntity.query.BaseBatchInfoEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.query.GoodsItemEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.query.ShelvesItemEntity;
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
 * @desc: 货架盘点
 */
public class ShelfCheckPresenter extends BasePresenter implements IShelfCheckContract.Presenter {
    /**
     * Every outcome, including errors, is shown through this view; the presenter never touches UI
     * widgets itself.
     */
    private final IShelfCheckContract.View view;
    /**
     * Used only by submit; all lookups go through ShelfQueryModel and GoodsQueryModel, which are
     * created per call.
     */
    private final IShelfCheckContract.Model model;
    //定义货位List位置
    private int position;
    //定义货位列表
    private List<ShelvesItemEntity> dataList = new ArrayList<>();
    /**
     * Shelf index that a pending batch input belongs to; -1 means none is pending, so
     * handleBatchInputResult falls back to position. It is set just before startBatchInputActivity
     * and reset to -1 after every batch result.
     */
    private int clickGroupPosition = -1;

    /**
     * The model is created here rather than injected, so each presenter owns its own
     * ShelfCheckModel.
     */
    public ShelfCheckPresenter(IShelfCheckContract.View view) {
        this.view = view;
        model = new ShelfCheckModel();
    }

    @Override
    public Object getAttachView() {
        return view;
    }

    /**
     * 扫描货位获取货位信息
     *
     * @param shelfBarcode 货位号
     */
    @Override
    public void queryShelfDetail(String shelfBarcode) {
        // The query runs on the io scheduler and its result is handled on the Android main thread,
        // so view calls inside the observer are made on the UI thread.
        new ShelfQueryModel()
                .GetShelfList(Common.getLoginInfo().getSelectStock().Id,
                        null, "1,3,4", shelfBarcode, false, true, true).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<List<ShelfEntity>>>(true, true, false, false) {
                    @Override
                    public void doOnNext(Result<List<ShelfEntity>> shelfEntitiesResult) {
                        // An empty or missing result means the code matched no shelf: the fail
                        // sound plays and the scanned code is echoed in the dialog.
                        if (shelfEntitiesResult.getResult() == null || shelfEntitiesResult.getResult().size() == 0) {
                            MyApplication.getInstance().playFailSound();
                            view.showMessageDialog(shelfBarcode, "货位不存在，请重新扫描！");
                            return;
                        }
                        // Only a single unambiguous match is accepted; anything above one falls
                        // through to the "data not exist or disabled" message below.
                        if (shelfEntitiesResult.getResult().size() == 1) {
                            ShelfEntity shelfEntity = shelfEntitiesResult.getResult().get(0);
                            // Shelves in the StockPrepare, StockHot or StockPickBack section types
                            // cannot be counted here; they are rejected with a dialog but, unlike
                            // the other failures, without the fail sound.
                            if (shelfEntity.getSectiontype() == TempWorkingAreaEnum.StockPrepare.getValue() ||
                                    shelfEntity.getSectiontype() == TempWorkingAreaEnum.StockHot.getValue()
                                    || shelfEntity.getSectiontype() == TempWorkingAreaEnum.StockPickBack.getValue()) {
                                view.showMessageDialog("", "该区域不可用");
                                return;
                            }
                            // The server shelf is converted into the list item type before
                            // handleScanShelf adds it or jumps to it.
                            handleScanShelf(castGetShelfEntity2ShelfItem(shelfEntitiesResult.getResult().get(0)));
                            return;
                        }
                        MyApplication.getInstance().playFailSound();
                        view.showMessageDialog(shelfBarcode, "数据不存在或已停用");
                    }

                    // Network or server errors reuse the same dialog, with the server message in
                    // place of the fixed text.
                    @Override
                    protected void doOnError(ApiException ex) {
                        MyApplication.getInstance().playFailSound();
                        view.showMessageDialog(shelfBarcode, ex.getMsg());
                    }
                });
    }

    /**
     * 扫描商品获取商品信息
     *
     * @param goodsBarcode 商品条码
     */
    @Override
    public void queryGoodsInfo(String goodsBarcode) {
        // Reached after the goods lookup; an empty goods result is retried as a shelf code through
        // queryShelfDetail, so one scan input serves both shelves and goods.
        new GoodsQueryModel().getGoodsInfo(goodsBarcode).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<List<BaseSkuDetailEntity>>>(true, true, false) {
                    @Override
                    public void doOnNext(Result<List<BaseSkuDetailEntity>> listResult) {
                        if (listResult.getResult() == null || listResult.getResult().size() == 0) {
                            queryShelfDetail(goodsBarcode);
                            return;
                        }
                        // A single match is converted and counted at once; several matches are
                        // handed to the view as a list to choose from.
                        if (listResult.getResult().size() == 1) {
                            handleScanGoods(ListUtils.cast2GoodsBaseInfo(listResult.getResult().get(0)));
                            return;
                        }
                        view.showGoodsSelectDialog(listResult.getResult());
                    }

                    @Override
                    protected void doOnError(ApiException ex) {
                        // Unlike the shelf query, a failed goods query shows the message without
                        // playing the fail sound.
                        view.showMessageDialog(goodsBarcode, ex.getMsg());
                    }
                });
    }

    @Override
    public List<ShelvesItemEntity> getShelfCheckList() {
        return dataList;
    }

    @Override
    public int getCrrentPosition() {
        return position;
    }

    /**
     * Positions are group/child indices into dataList and the shelf's goods list; out-of-range
     * values throw from List.get.
     */
    @Override
    public GoodsItemEntity getGoodsByPosition(int shelfPos, int goodsPos) {
        return dataList.get(shelfPos).getGoodsList().get(goodsPos);
    }

    /**
     * Batch-tracked goods record their shelf in clickGroupPosition so the later batch result
     * updates that shelf even if it is not the current one; other goods get a plain number dialog.
     * The method always returns false.
     */
    @Override
    public boolean onGoodsClick(int groupPos, int childPos) {
        GoodsItemEntity entity = getGoodsByPosition(groupPos, childPos);
        if (SKUTypeCheck.isBatchPType(entity.getProtectdays())) {
            clickGroupPosition = groupPos;
            view.startBatchInputActivity(getPtypeBatch(entity));
        } else {
            view.showNumInputDialog(entity);
        }
        return false;
    }

    /**
     * A count below the reserved quantity is refused and the entity is left unchanged. For
     * example, with reserve 5, qty 3 shows the dialog, while qty 5 sets num2 to 5 and marks the
     * goods checked.
     */
    @Override
    public void updateGoodsQty(int qty, GoodsItemEntity entity) {
        if (qty < entity.getReserveqty()) {
            view.showMessageDialog("", "该货位有业务占用，盘点数量不能小于占用数量。");
            return;
        }
        entity.setHasChecked(true);
        entity.setNum2(qty);
    }

    @Override
    public boolean isCheckListEmpty() {
        return dataList.size() == 0;
    }

    /**
     * 提交
     */
    @Override
    public void submit() {
        // Validation runs before any payload is built, so a count below its reserve stops the
        // submit with a dialog naming that goods' barcode.
        if (!checkSubDataReseveQty()) {
            return;
        }
        List<Map<String, Object>> list = getSubmitData();
        // getSubmitData returns null when no shelf has any checked line, which lands here.
        if (list == null || list.size() == 0) {
            view.setLoadingIndicator(false);
            MyApplication.getInstance().playFailSound();
            view.showMessageDialog("", "您未盘点任何商品");
            return;
        }
        // The payload is a list with one object per shelf, holding shelfid and details; each
        // detail carries unitskuid and unitqty, plus batchno, producedate and expirationdate for
        // batch-aware lines.
        model.submit(Common.getLoginInfo().getSelectStock().Id, JSON.toJSONString(list))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<Object>>(true, true, false) {
                    @Override
                    public void doOnNext(Result<Object> result) {
                        view.showSubmitSuccessDialog();
                    }

                    @Override
                    protected void doOnError(ApiException ex) {
                        // These four error codes end the flow through the finish dialog; every
                        // other error shows a plain message and leaves the data in place for
                        // another try.
                        if (ex.getErrorCode() == -74
                                || ex.getErrorCode() == -73
                                || ex.getErrorCode() == -76
                                || ex.getErrorCode() == -75) {
                            view.showFinishDialog(ex.getMsg());
                        } else {
                            view.showMessageDialog("", ex.getMsg());
                        }
                    }
                });
    }

    /**
     * Only goods marked checked are compared, and the scan stops at the first one whose num2 is
     * below its reserve quantity.
     */
    private boolean checkSubDataReseveQty() {
        for (ShelvesItemEntity shelfEntity : dataList) {
            for (GoodsItemEntity goodsEntity : shelfEntity.getGoodsList()) {
                if (!goodsEntity.isHasChecked()) {
                    continue;
                }
                if (goodsEntity.getNum2() < goodsEntity.getReserveqty()) {
                    view.showMessageDialog("条码：" + goodsEntity.getBarCode() + "的商品", "盘点数量不能小于占用数量");
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 恢复数据
     */
    @Override
    public void setDraftData(ShelfCheckDraftHolder allListHolder) {
        // The draft's list replaces dataList wholesale and its saved index becomes the current
        // shelf, so the view is redrawn from the restored state.
        position = allListHolder.getCurPosition();
        dataList = allListHolder.getShelvesItemList();
        view.showScanShelf(position, dataList);
    }

    /**
     * 获取提交数据
     */
    private List<Map<String, Object>> getSubmitData() {
        // Builds one map per shelf in list order. Shelves without checked goods still appear with
        // empty details, but only when at least one shelf has details. For example, shelf A with
        // one checked plain item counted 4 and shelf B with none give [{shelfid A, details
        // [{unitskuid, unitqty 4}]}, {shelfid B, details []}].
        List<Map<String, Object>> dataList2 = new ArrayList<>();
        boolean onOff = false;
        for (int i = 0; i < dataList.size(); i++) {
            Map<String, Object> shelfMap = new HashMap<>();
            shelfMap.put("shelfid", dataList.get(i).getShelvesId());

            List<GoodsItemEntity> goodsList = dataList.get(i).getGoodsList();
            List<Map<String, Object>> dataList3 = new ArrayList<>();
            if (goodsList != null && goodsList.size() > 0) {
                for (int j = 0; j < goodsList.size(); j++) {
                    GoodsItemEntity entity = goodsList.get(j);
                    if (entity.isHasChecked()) {
                        List<PTypeBatchEntity> batchList = entity.getBatchList();
                        // Goods with protectdays 0, or without any batch rows, are sent as one
                        // line with the overall counted num2 and no batch keys.
                        if (entity.getProtectdays() == 0 || batchList == null || batchList.size() == 0) {
                            Map<String, Object> detailMap = new HashMap<>();
                            detailMap.put("unitskuid", entity.getBaseunitskuid());
                            detailMap.put("unitqty", entity.getNum2());
                            dataList3.add(detailMap);
                        } else {
                            // Batch-tracked goods send one line per batch row, using each row's
                            // input quantity rather than the overall num2.
                            if (SKUTypeCheck.isBatchPType(entity.getProtectdays())) {
                                for (PTypeBatchEntity batch : batchList) {
                                    Map<String, Object> detailMap = new HashMap<>();
                                    detailMap.put("unitskuid", entity.getBaseunitskuid());
                                    detailMap.put("unitqty", batch.getInputQty());
                                    detailMap.put("batchno", batch.getBatchNo());
                                    detailMap.put("producedate", batch.getProduceDate());
                                    detailMap.put("expirationdate", batch.getExpirationDate());
                                    dataList3.add(detailMap);
                                }
                            } else {
                                // Goods with nonzero protectdays that are not batch-tracked still
                                // send the batch keys, filled with empty strings.
                                Map<String, Object> detailMap = new HashMap<>();
                                detailMap.put("unitskuid", entity.getBaseunitskuid());
                                detailMap.put("unitqty", entity.getNum2());
                                detailMap.put("batchno", "");
                                detailMap.put("producedate", "");
                                detailMap.put("expirationdate", "");
                                dataList3.add(detailMap);
                            }
                        }
                    }
                }
            }
            // onOff remembers whether any shelf produced at least one detail line.
            if (dataList3.size() > 0) {
                onOff = true;
            }
            shelfMap.put("details", dataList3);
            dataList2.add(shelfMap);
        }

        // Returning null rather than an empty list is how submit detects that nothing was counted.
        if (onOff) {
            return dataList2;
        }
        return null;
    }

    /**
     * 处理扫描成功的货位 1.判断货位列表是否存在该货位 2.若存在则跳转到该货位
     * 3.若不存在，则直接添加到列表
     */
    private void handleScanShelf(ShelvesItemEntity itemEntity) {
        // isShelfExist also moves position to the matching shelf, so an already listed shelf is
        // only reselected and keeps its counted data; the freshly fetched copy is dropped.
        if (!isShelfExist(itemEntity)) {
            initCheckedQty(itemEntity.getGoodsList());
            //不存在该货位,直接添加到列表
            getShelfCheckList().add(itemEntity);
            // A new shelf is appended and becomes current; for example, with two shelves listed,
            // it lands at index 2 and position becomes 2.
            position = getShelfCheckList().size() - 1;
        }
        view.showScanShelf(position, dataList);
    }

    /**
     * 盘点时判断是否有勾选"新增时，商品默认为该商品的账实数"
     */
    private void initCheckedQty(List<GoodsItemEntity> goodsList) {
        // When the login's fill-check setting is on, each counted quantity num2 starts at the book
        // quantity num1. Only num2 is set here, not the checked flag that getSubmitData filters
        // on.
        if (goodsList == null) {
            return;
        }
        if (!Common.getLoginInfo().isFillCheck()) {
            return;
        }
        for (GoodsItemEntity entity : goodsList) {
            entity.setNum2(entity.getNum1());
        }
    }

    /**
     * 处理扫描成功的商品
     * 1.判断列表是否存在该商品
     * 2.若存在且为批次商品，则显示批次不改变批次数量
     * 3.若存在但非批次商品，则改变批次数量
     * 4.若不存在，则直接添加
     */
    @Override
    public void handleScanGoods(BaseSkuDetailEntity baseSkuDetailEntity) {
        // Goods are looked up only on the current shelf, so a shelf must already be in the list
        // and current before goods can be scanned. Missing goods are converted and appended there.
        GoodsItemEntity entity = findGoodsInListByBaseSkuId(baseSkuDetailEntity.getBaseunitskuid());
        if (entity == null) {
            //不存在该商品
            entity = castGoodsBaseInfo2GoodsItem(baseSkuDetailEntity);
            getShelfCheckList().get(position).getGoodsList().add(entity);
        }
        // Marking the goods checked includes them in the submit payload. The sort then moves the
        // scanned goods to index 0, which is why the view is refreshed at child 0.
        entity.setHasChecked(true);
        sortGoodsList(baseSkuDetailEntity.getBaseunitskuid()); //商品排序
        view.showScanGoods(position, 0, true);

        //判断是否为批次商品
        if (SKUTypeCheck.isBatchPType(baseSkuDetailEntity.getProtectdays())) {
            //跳转到批次录入
            clickGroupPosition = position;
            // Batch-tracked goods get no automatic increment; their count comes from the batch
            // page total in handleBatchInputResult.
            view.startBatchInputActivity(getPtypeBatch(entity));
            return;
        }

        //数量累加
        entity.setNum2(entity.getNum2() + baseSkuDetailEntity.getUrate());
        // For other goods, each scan adds urate to num2 before this refresh. For example, with
        // urate 12, num2 goes from 0 to 12, then to 24 on the next scan.
        view.showScanGoods(position, 0, true);
    }

    @Override
    public void handleBatchInputResult(PTypeBatchPageEntity ptypeBatch) {
        //定义加入到商品批次列表
        GoodsItemEntity itemEntity;
        // A pending click or scan decides the shelf; without one, the current shelf is searched.
        // The match is by skuid, not by base unit sku id.
        if (clickGroupPosition != -1) {
            itemEntity = findGoodsInListBySkuId(clickGroupPosition, ptypeBatch.getSkuID());
        } else {
            itemEntity = findGoodsInListBySkuId(position, ptypeBatch.getSkuID());
        }
        // The batch page total overwrites num2 rather than adding to it, and its batch rows
        // replace the stored ones.
        if (itemEntity != null) {
            itemEntity.setHasChecked(true);
            itemEntity.setBatchList(ptypeBatch.getBatchList());
            itemEntity.setNum2(ptypeBatch.getInputTotalCount());
            if (clickGroupPosition != -1) {
                // The child index is found again by base unit sku id so the view can scroll to the
                // updated goods; it is -1 when nothing matches.
                int goodsPos = findGoodsPosition(clickGroupPosition, itemEntity.getBaseunitskuid());
                view.showScanGoods(clickGroupPosition, goodsPos, true);
            } else {
                int goodsPos = findGoodsPosition(position, itemEntity.getBaseunitskuid());
                view.showScanGoods(position, goodsPos, true);
            }
        }
        // Reset even when no goods matched, so a stale shelf index never leaks into the next batch
        // result.
        clickGroupPosition = -1;
    }

    /**
     * 处理商品排序
     */
    private void sortGoodsList(String baseUnitId) {
        //获取当前位置列表
        List<GoodsItemEntity> goodsList = getShelfCheckList().get(position).getGoodsList();
        // Tags are 0 for the scanned goods and 1 for all others. Because Collections.sort is
        // stable, the others keep their order; for example, [A, B, C] with C scanned becomes [C,
        // A, B].
        for (GoodsItemEntity itemEntity : goodsList) {
            //赋值
            if (baseUnitId.equals(itemEntity.getBaseunitskuid())) {
                itemEntity.setOrderTag(0);
            } else {
                itemEntity.setOrderTag(1);
            }
        }
        //排序
        Collections.sort(goodsList, new Comparator<GoodsItemEntity>() {
            @Override
            public int compare(GoodsItemEntity o1, GoodsItemEntity o2) {
                return o1.getOrderTag() - o2.getOrderTag();
            }
        });
    }

    //判断货位列表是否存在该货位，如果存在则更新当前位置的索引
    private boolean isShelfExist(ShelvesItemEntity shelvesItemEntity) {
        // Shelf codes are compared after toUpperCase, so codes differing only in letter case count
        // as the same shelf. The first match also becomes the current position.
        boolean isShelfExist = false;
        for (int i = 0; i < getShelfCheckList().size(); i++) {
            if (getShelfCheckList().get(i).getShelvesCode().toUpperCase()
                    .equals(shelvesItemEntity.getShelvesCode().toUpperCase())) {
                position = i;
                isShelfExist = true;
                break;
            }
        }
        return isShelfExist;
    }


    /**
     * Searches only the shelf at position; the local list shadows the dataList field of the same
     * name.
     */
    private GoodsItemEntity findGoodsInListByBaseSkuId(String baseSkuId) {
        List<GoodsItemEntity> dataList = getShelfCheckList().get(position).getGoodsList();
        if (dataList != null && dataList.size() > 0) {
            for (GoodsItemEntity entity : dataList) {
                if (baseSkuId.equals(entity.getBaseunitskuid())) {
                    return entity;
                }
            }
        }
        return null;
    }


    /**
     * Searches the given shelf by skuid and returns null when the goods list is null, empty or has
     * no match.
     */
    private GoodsItemEntity findGoodsInListBySkuId(int groupPos, String skuID) {
        List<GoodsItemEntity> dataList = getShelfCheckList().get(groupPos).getGoodsList();
        if (dataList != null && dataList.size() > 0) {
            for (GoodsItemEntity entity : dataList) {
                if (skuID.equals(entity.getSkuid())) {
                    return entity;
                }
            }
        }
        return null;
    }

    /**
     * 获取某个货位下的商品的位置
     */
    private int findGoodsPosition(int groupPos, String baseunitskuid) {
        // Returns the index of the first goods with that base unit sku id on the given shelf, or
        // -1 when none matches.
        List<GoodsItemEntity> dataList = getShelfCheckList().get(groupPos).getGoodsList();
        if (dataList != null && dataList.size() > 0) {
            for (int i = 0; i < dataList.size(); i++) {
                if (baseunitskuid.equals(dataList.get(i).getBaseunitskuid())) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * 数据转换
     * ShelfEntity------->ShelvesItemEntity
     */
    private ShelvesItemEntity castGetShelfEntity2ShelfItem(ShelfEntity shelfEntity) {
        // The shelf's full name becomes the code that isShelfExist compares on. The details list
        // is iterated directly, so the response must carry one, even if empty.
        ShelvesItemEntity itemEntity = new ShelvesItemEntity();
        itemEntity.setShelvesId(shelfEntity.getId());
        itemEntity.setShelvesCode(shelfEntity.getFullname());
        itemEntity.setSectiontype(shelfEntity.getSectiontype());
        List<GoodsBaseInfo> list = shelfEntity.getDetails();
        List<GoodsItemEntity> entityList = new ArrayList<>();
        for (GoodsBaseInfo info : list) {
            GoodsItemEntity itemEntity1 = castGoodsBaseInfo2GoodsItem(info);
            entityList.add(itemEntity1);
        }
        itemEntity.setGoodsList(entityList);
        return itemEntity;
    }

    /**
     * Builds an entry from a scanned SKU. Unlike the GoodsBaseInfo overload, it sets no batch
     * list, reserve quantity or num3, so goods added by scanning start without stock batches.
     */
    private GoodsItemEntity castGoodsBaseInfo2GoodsItem(BaseSkuDetailEntity baseSkuDetailEntity) {
        GoodsItemEntity goodsItemEntity = new GoodsItemEntity();
        goodsItemEntity.setUnitqty(baseSkuDetailEntity.getUnitqty());
        goodsItemEntity.setUnitinfos(baseSkuDetailEntity.getUnitinfos());
        goodsItemEntity.setUnitskuid(baseSkuDetailEntity.getUnitskuid());
        goodsItemEntity.setId(baseSkuDetailEntity.getPtypecode());
        goodsItemEntity.setPtypeid(baseSkuDetailEntity.getPtypeid());
        goodsItemEntity.setPropname1(baseSkuDetailEntity.getPropname1());
        goodsItemEntity.setPropname2(baseSkuDetailEntity.getPropname2());
        goodsItemEntity.setPtypename(baseSkuDetailEntity.getPtypename());
        goodsItemEntity.setBarCode(baseSkuDetailEntity.getBarcode());
        goodsItemEntity.setBaseunitname(baseSkuDetailEntity.getBaseunitname());
        goodsItemEntity.setBaseunitskuid(baseSkuDetailEntity.getBaseunitskuid());
        goodsItemEntity.setSkuid(baseSkuDetailEntity.getSkuid());
        goodsItemEntity.setImgUrl(baseSkuDetailEntity.getImageurl());
        goodsItemEntity.setProtectdays(baseSkuDetailEntity.getProtectdays());
        goodsItemEntity.setPtypefullname(baseSkuDetailEntity.getPtypefullname());
        goodsItemEntity.setNum1(baseSkuDetailEntity.getQty());
        goodsItemEntity.setUrate(baseSkuDetailEntity.getUrate());
        return goodsItemEntity;
    }

    /**
     * 数据转换
     * GoodsBaseInfo------->GoodsItemEntity
     */
    private GoodsItemEntity castGoodsBaseInfo2GoodsItem(GoodsBaseInfo goodsBaseInfo) {
        // Builds an entry from a goods line inside a shelf query result. Its stock batches become
        // the batch list and its reserve quantity is narrowed to int by the cast.
        GoodsItemEntity pda = new GoodsItemEntity();
        pda.setUnitqty(goodsBaseInfo.getUnitqty());
        pda.setUnitinfos(goodsBaseInfo.getUnitinfos());
        pda.setUnitskuid(goodsBaseInfo.getUnitskuid());
        pda.setId(goodsBaseInfo.getPtypecode());
        pda.setPtypeid(goodsBaseInfo.getPtypeid());
        pda.setPropname1(goodsBaseInfo.getPropname1());
        pda.setPropname2(goodsBaseInfo.getPropname2());
        pda.setPtypename(goodsBaseInfo.getPtypename());
        pda.setBarCode(goodsBaseInfo.getBarcode());
        pda.setBaseunitname(goodsBaseInfo.getBaseunitname());
        pda.setBaseunitskuid(goodsBaseInfo.getBaseunitskuid());
        pda.setSkuid(goodsBaseInfo.getSkuid());
        pda.setImgUrl(goodsBaseInfo.getImageurl());
        pda.setProtectdays(goodsBaseInfo.getProtectdays());
        pda.setPtypefullname(goodsBaseInfo.getPtypefullname());
        pda.setNum1(goodsBaseInfo.getQty());
        pda.setBatchList(setPtypeBatchStock(goodsBaseInfo.getBatchinfos()));
        pda.setReserveqty((int) goodsBaseInfo.getReserveqty());
        // num3 is computed once here from num1 and the num2 the new entity starts with; later
        // changes to num2, such as from initCheckedQty, do not update it here.
        pda.setNum3(pda.getNum1() - pda.getNum2());
        pda.setUrate(goodsBaseInfo.getUrate());
        return pda;
    }


    /**
     * A null batch list gives null rather than an empty list, which getSubmitData treats like
     * having no batches.
     */
    private List<PTypeBatchEntity> setPtypeBatchStock(List<BaseBatchInfoEntity> list) {
        if (list == null) {
            return null;
        }
        List<PTypeBatchEntity> dataList1 = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            PTypeBatchEntity batchStock = new PTypeBatchEntity();
            batchStock.setBatchNo(list.get(i).getBatchNo());
            batchStock.setProduceDate(list.get(i).getProduceDate());
            batchStock.setExpirationDate(list.get(i).getExpirationDate());
            batchStock.setQty(list.get(i).getQty());
            batchStock.setReserveQty(list.get(i).getReserveQty());
            batchStock.setReserveUnitQty(list.get(i).getReserveUnitQty());
            batchStock.setUnitQty(list.get(i).getUnitQty());
            // Every copied stock batch is marked as open for input on the batch page.
            batchStock.setCanInput(true);
            dataList1.add(batchStock);
        }
        return dataList1;
    }


    /**
     * GoodsItemEntity------>PTypeBatchPageEntity
     * 数据转换
     */
    private PTypeBatchPageEntity getPtypeBatch(GoodsItemEntity entity) {
        // Packs the goods data the batch input page needs. Its shelfID "0" and ShelfInventoryCheck
        // type tell that page it was opened from a shelf check, and the reserve quantity is passed
        // along with the current batch rows.
        PTypeBatchPageEntity batchPageEntity = new PTypeBatchPageEntity();
        batchPageEntity.setUnitinfos(entity.getUnitinfos());
        batchPageEntity.setBaseunitname(entity.getBaseunitname());
        batchPageEntity.setPicUrl(entity.getImgUrl());
        batchPageEntity.setTitle(entity.getPtypefullname());
        batchPageEntity.setSkuID(entity.getSkuid());
        batchPageEntity.setProtectdays(entity.getProtectdays());
        batchPageEntity.setBatchList(entity.getBatchList());
        batchPageEntity.setPtypeid(entity.getPtypeid());

        //区分货位入库， 货位盘点，货位移动
        batchPageEntity.setShelfID("0");
        batchPageEntity.setTypeEnum(BatchPageTypeEnum.ShelfInventoryCheck);
        batchPageEntity.setReserveQty(entity.getReserveqty());

        if (entity.getBatchList() != null) {
            batchPageEntity.setBatchList(entity.getBatchList());
        }
        return batchPageEntity;
    }

}
