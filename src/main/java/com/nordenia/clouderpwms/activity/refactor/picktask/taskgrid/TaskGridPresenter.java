/*
 * Runs one shelf page of a picking task grid. It narrows the route list to the goods on one shelf
 * and counts how many of each item are picked, per order cell and per batch, then pushes the rows
 * to the view. Scans enter through operateModeChoice, which reads the input either as a shelf code
 * or as a barcode; a barcode adds picked quantity, or opens a batch page for batch goods. Leaving
 * a shelf (next, previous, submit, back or a shelf scan) first posts every picked but not yet
 * removed quantity as a put-down transfer. Only the server's answer loads the target shelf or
 * returns to the shelf list. The calls share dataList, orderList, mShelfPosition and mNextShelf,
 * and mNextShelf must be set before doDownShelf because its callback reads it to decide where to
 * go.
 */
package com.nordenia.clouderpwms.activity.refactor.picktask.taskgrid;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.nordenia.clouderpwms.MyApplication;
import com.nordenia.clouderpwms.activity.refactor.BasePresenter;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.goodsquery.GoodsQueryModel;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.shelfquery.ShelfQueryModel;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.shelfskutransfer.ShelfPtypeTransferModel;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.shelfskutransfer.bean.ShelfSkuTransferOperateTypeEnum;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.shelfskutransfer.bean.ShelfSkuTransferRequestItemEntity;
import com.nordenia.clouderpwms.activity.refactor.picktask.PickTaskCommonModel;
import com.nordenia.clouderpwms.activity.refactor.wedgit.ptypebatchlist.bean.BatchPageTypeEnum;
import com.nordenia.clouderpwms.activity.refactor.wedgit.ptypebatchlist.bean.PTypeBatchEntity;
import com.nordenia.clouderpwms.activity.refactor.wedgit.ptypebatchlist.bean.PTypeBatchPageEntity;
import com.nordenia.clouderpwms.entity.BatchStockInUseEntity;
import com.nordenia.clouderpwms.entity.DownShelfFailEntity;
import com.nordenia.clouderpwms.entity.RequestEntity.stockout.HangupWaveRequest;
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
import com.nordenia.clouderpwms.utils.common.CommonType;
import com.nordenia.clouderpwms.utils.common.DataTransferHolder;
import com.nordenia.clouderpwms.utils.common.StringUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.reactivestreams.Publisher;

public class TaskGridPresenter extends BasePresenter implements ITaskGridContract.Presenter {

    /**
     * Receives every UI update; set once by the constructor and handed out by getAttachView.
     */
    ITaskGridContract.View mView;
    /**
     * Goods rows of the shelf on screen, rebuilt by loadShelfDetail and changed in place by the
     * count, scan and put-down paths. The rows are the same objects held in the matching orderList
     * entry's goods list, so every edit shows there too.
     */
    private List<PickDetailReturnEntity> dataList = new ArrayList<>();
    /**
     * The whole route of shelves in display order. modifyUnpick rewrites each entry's unPicked,
     * and backShelfList rewrites its pick state before the list is handed back.
     */
    public List<PickRouteShowEntity> orderList = new ArrayList<>();
    /**
     * Read from DataTransferHolder in initShelfInfo and stays null until then. backShelfList takes
     * the child id and pick number from it, and the hang-up calls take its id.
     */
    private PickDetailEntity mOrderDetail;
    /**
     * Where to go after a successful put-down; null means return to the shelf list.
     * loadShelfDetail sets it to the following route entry, lastShelfDetail to the preceding one
     * and proficientMode to the scanned shelf; submit and backShelfList clear it.
     */
    private PickRouteShowEntity mNextShelf;
    /**
     * Index in orderList of the shelf on screen. It decides whether the previous-shelf control
     * shows and which neighbour getNextShelfData returns.
     */
    private int mShelfPosition = 0;
    /**
     * Lets only one barcode lookup run at a time. getBarcodeInfo clears it before the request and
     * both callbacks set it back, so scans that arrive meanwhile are ignored.
     */
    private boolean canEnter = true;
    private String currenShelfName = "";


    public TaskGridPresenter(ITaskGridContract.View mView) {
        this.mView = mView;
    }

    @Override
    public Object getAttachView() {
        return mView;
    }

    /**
     * loadShelfDetail runs before mOrderDetail is read, which is harmless because the load path
     * never touches mOrderDetail.
     */
    @Override
    public void initShelfInfo(List<PickRouteShowEntity> orderList, String shelfId) {
        this.orderList = orderList;
        loadShelfDetail(shelfId, orderList);
        mOrderDetail = (PickDetailEntity) DataTransferHolder.getInstance().getData("orderdetail");
    }


    @Override
    public void loadShelfDetail(final String shelfid, final List<PickRouteShowEntity> orderList) {
        // Without clearing, rows of the previously shown shelf would stay in the grid next to the
        // new ones.
        if (dataList.size() != 0) dataList.clear();
        Flowable.fromIterable(orderList)
                .filter(new Predicate<PickRouteShowEntity>() {
                    @Override
                    public boolean test(PickRouteShowEntity pickRouteShowEntity) throws Exception {
                        return shelfid.equals(pickRouteShowEntity.getShelfid());
                    }
                })
                .doOnNext(new Consumer<PickRouteShowEntity>() {
                    @Override
                    public void accept(PickRouteShowEntity pickRouteShowEntity) throws Exception {
                        currenShelfName = pickRouteShowEntity.getShelffullname();
                        // indexOf finds the entry by equals. If several route entries carry this
                        // shelf id, the name and position of the last one processed are kept.
                        mShelfPosition = orderList.indexOf(pickRouteShowEntity);
                        // In combined shelf-and-goods mode, arriving at a shelf with nothing left
                        // to pick moves the input prompt on to the next shelf code.
                        if (Common.getLoginInfo().getPickType().equals(CommonType.PICK_SHELF_AND_GOODS) && pickRouteShowEntity.getUnPicked() == 0)
                            mView.setScanEditStatus("请扫描/输入下个货位号", "");
                    }
                })
                .flatMap(new Function<PickRouteShowEntity, Publisher<PickDetailReturnEntity>>() {
                    @Override
                    public Publisher<PickDetailReturnEntity> apply(PickRouteShowEntity pickRouteShowEntity) throws Exception {
                        // In shelf-only mode, reaching a shelf counts all its goods as picked, so
                        // the shelf's remaining count drops to zero at once.
                        if (Common.getLoginInfo().getPickType().equals(CommonType.PICK_ONLY_SHELF))
                            pickRouteShowEntity.setUnPicked(0);
                        return Flowable.fromIterable(pickRouteShowEntity.getmGoodsList());
                    }
                })
                .subscribe(new Consumer<PickDetailReturnEntity>() {
                    @Override
                    public void accept(PickDetailReturnEntity pickDetailReturnEntity) throws Exception {
                        // The isFirstPicked flag makes the automatic fill happen only on the first
                        // visit, so counts the user changed later survive a return to the shelf.
                        // For example, a row with qty 5 gets picked 5, and assignmentCell then
                        // spreads the 5 over its cells.
                        if (Common.getLoginInfo().getPickType().equals(CommonType.PICK_ONLY_SHELF) && pickDetailReturnEntity.isFirstPicked) {
                            pickDetailReturnEntity.setPicked(pickDetailReturnEntity.getQty());
                            pickDetailReturnEntity.isFirstPicked = false;
                            assignmentCell(pickDetailReturnEntity);
                        }
                        dataList.add(pickDetailReturnEntity);
                    }
                });

        // If no route entry matched shelfid, mShelfPosition and the name keep the previous shelf's
        // values while dataList is left empty.
        if (mShelfPosition == 0) {
            mView.setLastShelfVisiblie(View.GONE);
        } else mView.setLastShelfVisiblie(View.VISIBLE);
        // Returns null when the shelf is the last in the route; nextShelfDetail relies on that to
        // refuse moving on.
        mNextShelf = getNextShelfData(mShelfPosition, orderList);
        mView.setHeaderTitle(mNextShelf, currenShelfName);
        mView.showShelfGoodList(dataList);
    }

    @Override
    public void operateModeChoice(String pickType, String content, String childId, String pickNumber) {
        switch (pickType) {
            case "pick_only_shelf":
                proficientMode(content, childId, pickNumber);
                break;
            case "pick_only_goods":
                beginOrProOnlyGoodsMode(content, pickType);
                break;
            case "pick_shelf_and_goods":
                if (orderList.get(mShelfPosition).getUnPicked() != 0) {
                    beginOrProOnlyGoodsMode(content, pickType);
                } else
                    proficientMode(content, childId, pickNumber);
                break;
        }
    }

    @Override
    public void inputHeaderCount(int position) {
        if (dataList.get(position).getProtectdays() <= 0 && Common.getSystemConfigData().isAllowpdaupdateqty()) {
            return;
        }
        if (dataList.get(position).getProtectdays() > 0 && ((Common.getSystemConfigData().isIsmodifybatch() && Common.getSystemConfigData().isAllowpdaupdateqty()) ||
                (Common.getSystemConfigData().isIsmodifybatch() && !Common.getSystemConfigData().isAllowpdaupdateqty()) || (!Common.getSystemConfigData().isIsmodifybatch() && Common.getSystemConfigData().isAllowpdaupdateqty()))) {
            return;
        }
        String title = StringUtils.isNullOrEmpty(dataList.get(position).getBarcode()) ? "请输入配货数量" : "请输入配货数量(" + dataList.get(position).getBarcode() + ")";
        // The trailing 0 marks this as the row-level dialog; inputCellCount passes 1 together with
        // the cell position.
        mView.showInputDialog(title, dataList.get(position).getPicked() + "", position, 0, 0);
    }

    @Override
    public void inputCellCount(int position, int cellPosition) {
        if (dataList.get(position).getProtectdays() <= 0 && !Common.getSystemConfigData().isAllowpdaupdateqty()) {
            return;
        }
        if (dataList.get(position).getProtectdays() > 0 && !Common.getSystemConfigData().isIsmodifybatch() && !Common.getSystemConfigData().isAllowpdaupdateqty()) {
            return;
        }
        if ((dataList.get(position).getProtectdays() <= 0 && Common.getSystemConfigData().isAllowpdaupdateqty()) ||
                (dataList.get(position).getProtectdays() > 0 && !Common.getSystemConfigData().isIsmodifybatch() && Common.getSystemConfigData().isAllowpdaupdateqty())) {
            String title = StringUtils.isNullOrEmpty(dataList.get(position).getBarcode()) ? "请输入配货数量" : "请输入配货数量(" + dataList.get(position).getBarcode() + ")";
            mView.showInputDialog(title, dataList.get(position).getPicked() + "", position, cellPosition, 1);
        } else {
            OrderIndexSkuQtyEntity currentCell = dataList.get(position).getOrderNumber().get(cellPosition);
            PTypeBatchPageEntity entity = new PTypeBatchPageEntity();
            entity.setUnitinfos(dataList.get(position).getUnitinfos());
            entity.setBaseunitname(dataList.get(position).getBaseunitname());
            entity.setTitle(dataList.get(position).getPtypefullname());
            entity.setPicUrl(dataList.get(position).getImageurl());
            entity.setSkuID(dataList.get(position).getSkuid());
            entity.setShelfID(dataList.get(position).getShelfid());
            entity.setTypeEnum(BatchPageTypeEnum.PickModify);
            // Only the part not yet put down still needs input. For example, a cell with qty 10
            // and offCount 4 asks for 6.
            entity.setNeedInputToatalCount(currentCell.getQty() - currentCell.getOffCount());
            entity.setSection(position);
            entity.setPosition(cellPosition);
            entity.setBatchList(new ArrayList<>());
            entity.setUnitinfos(dataList.get(position).getUnitinfos());
            entity.setPtypeid(dataList.get(position).getPtypeid());
            // Flags the page as fully put down when the cell has picks and its whole qty has
            // already been removed.
            if (currentCell.getPicked() != 0 && currentCell.getQty() == currentCell.getOffCount()) {
                entity.setDownShelf(true);
            } else {
                entity.setDownShelf(false);
            }

            for (CellBatchListEntity item : currentCell.getBatchlist()) {
                PTypeBatchEntity batch = new PTypeBatchEntity();
                batch.setCanInput(true);
                batch.setBatchNo(item.getBatchno());
                batch.setProduceDate(item.getProducedate());
                batch.setExpirationDate(item.getExpirationdate());
                batch.setShelfID(dataList.get(position).getShelfid());
                batch.setSkuID(dataList.get(position).getSkuid());
                batch.setUnitSkuID(dataList.get(position).getUnitskuid());
                batch.setUnitQty(item.getQty());
                // Orderfield 0 marks batches that came from the plan and 1 marks batches added
                // during picking.
                if (item.isOrignalBatch()) {
                    batch.setOrderfield(0);
                } else {
                    batch.setOrderfield(1);
                }
                batch.setQty(item.getQty());
                // Shows only the quantity not yet removed: a batch with picked 7 and celloffcount
                // 3 starts the input at 4. combineCellBatchData adds celloffcount back when the
                // page returns.
                batch.setInputQty(item.getPicked() - item.getCelloffcount());
                entity.getBatchList().add(batch);
            }
            entity.setOriginalBatchList(castToPtypeBatch(currentCell.getOriginalbatchlist()));
            // Attaches how much of each batch the other cells of this shelf and SKU have planned
            // and picked.
            buildPickTaskHasInputQty(entity, currentCell);
            mView.turnToBatchPage(entity);
        }

    }

    /**
     * Works in two passes over every row of dataList with the same shelf and SKU. The first pass
     * collects distinct batches, keyed by batch number, produce date and expiration date, from
     * every cell's batchlist, the current cell included. The second pass sums, for each batch,
     * planned qty from originalbatchlist and picked from batchlist over all other cells, skipping
     * the cell whose orderIndex equals currentCell's. For example, if batch X is planned 2 in cell
     * B and 3 in cell C and picked 1 in B, the entry gets plan 5 and input 1. A batch found only
     * in plan lists gets no entry.
     */
    private void buildPickTaskHasInputQty(PTypeBatchPageEntity entity, OrderIndexSkuQtyEntity currentCell) {
        List<PTypeBatchEntity> allBatchs = new ArrayList<>();
        for (PickDetailReturnEntity pickDetailReturnEntity : dataList) {
            if (entity.getShelfID().equals(pickDetailReturnEntity.getShelfid()) && entity.getSkuID().equals(pickDetailReturnEntity.getSkuid())) {
                for (OrderIndexSkuQtyEntity orderIndexSkuQtyEntity : pickDetailReturnEntity.getOrderNumber()) {

                    for (CellBatchListEntity cellBatch : orderIndexSkuQtyEntity.getBatchlist()) {
                        boolean ish = false;
                        for (PTypeBatchEntity batch : allBatchs) {
                            if (batch.getBatchNo().equals(cellBatch.getBatchno()) && batch.getProduceDate().equals(cellBatch.getProducedate()) && batch.getExpirationDate().equals(cellBatch.getExpirationdate())) {
                                ish = true;
                                break;
                            }
                        }
                        if (!ish) {
                            PTypeBatchEntity batchEntity = new PTypeBatchEntity();
                            batchEntity.setSkuID(pickDetailReturnEntity.getSkuid());
                            batchEntity.setShelfID(pickDetailReturnEntity.getShelfid());
                            batchEntity.setBatchNo(cellBatch.getBatchno());
                            batchEntity.setExpirationDate(cellBatch.getExpirationdate());
                            batchEntity.setProduceDate(cellBatch.getProducedate());
                            allBatchs.add(batchEntity);
                        }
                    }
                }
            }
        }
        for (PTypeBatchEntity batch : allBatchs) {
            double plan = 0;
            double input = 0;
            for (PickDetailReturnEntity pickDetailReturnEntity : dataList) {
                if (entity.getShelfID().equals(pickDetailReturnEntity.getShelfid()) && entity.getSkuID().equals(pickDetailReturnEntity.getSkuid())) {
                    for (OrderIndexSkuQtyEntity orderIndexSkuQtyEntity : pickDetailReturnEntity.getOrderNumber()) {
                        // The current cell is skipped because the batch page holds its quantities
                        // itself.
                        if (currentCell.getOrderIndex().equals(orderIndexSkuQtyEntity.getOrderIndex())) {
                            continue;
                        }
                        for (CellBatchListEntity item : orderIndexSkuQtyEntity.getOriginalbatchlist()) {
                            if (batch.getBatchNo().equals(item.getBatchno()) && batch.getProduceDate().equals(item.getProducedate()) && batch.getExpirationDate().equals(item.getExpirationdate())) {
                                plan += item.getQty();
                            }
                        }
                        for (CellBatchListEntity item : orderIndexSkuQtyEntity.getBatchlist()) {
                            if (batch.getBatchNo().equals(item.getBatchno()) && batch.getProduceDate().equals(item.getProducedate()) && batch.getExpirationDate().equals(item.getExpirationdate())) {
                                input += item.getPicked();
                            }
                        }
                    }
                }
            }
            BatchStockInUseEntity shelfStockEntity = new BatchStockInUseEntity();
            shelfStockEntity.setShelfID(entity.getShelfID());
            shelfStockEntity.setSkuID(entity.getSkuID());
            shelfStockEntity.setBatchNo(batch.getBatchNo());
            shelfStockEntity.setProduceDate(batch.getProduceDate());
            shelfStockEntity.setExpirationDate(batch.getExpirationDate());
            shelfStockEntity.setPlanQty(plan);
            shelfStockEntity.setInputQty(input);
            entity.getBatchStockInUseEntityList().add(shelfStockEntity);
        }
    }

    @Override
    public void inputHeaderCountOperate(int position, String count) {
        long cont = Long.parseLong(count);
        PickDetailReturnEntity entity = dataList.get(position);
        if (cont < entity.getPicked()) {
            mView.showTipsDialog("不能少于已拣商品数量" + entity.getPicked());
        } else if (cont <= entity.getQty()) {
            entity.setPicked(cont);
            // Spreads the added quantity over the row's cells before the grid and the shelf's
            // remaining count are refreshed.
            assignmentCell(entity);
            mView.showShelfGoodList(dataList);
            modifyUnpick(Common.getLoginInfo().getPickType());
        } else mView.showTipsDialog("数量超出需拣数量");
    }

    @Override
    public void inputCountOperate(int position, int cellPosition, String count) {
        long cont = Long.parseLong(count);
        PickDetailReturnEntity pickDetailReturnEntity = dataList.get(position);
        OrderIndexSkuQtyEntity entity = dataList.get(position).getOrderNumber().get(cellPosition);
        if (cont < entity.getOffCount()) {
            // The cell is labelled in the message by the last three characters of its order index.
            mView.showMsgDialog("不能少于格子" + entity.getOrderIndex().substring(entity.getOrderIndex().length() - 3) + "已拣商品数量" + entity.getOffCount());
        } else if (cont <= entity.getQty()) {
            if (pickDetailReturnEntity.getProtectdays() > 0) {
                // For batch goods the whole cell count is written to the first batch entry, so
                // that entry must exist.
                entity.getBatchlist().get(0).setPicked(cont);
            }
            entity.setPicked(cont);
            pickDetailReturnEntity.setPicked(getCellPickCount(pickDetailReturnEntity));
            mView.showShelfGoodList(dataList);
            modifyUnpick(Common.getLoginInfo().getPickType());
        } else
            mView.showMsgDialog("数量超出格子" + entity.getOrderIndex().substring(entity.getOrderIndex().length() - 3) + "需拣数量");
    }

    @Override
    public void nextShelfDetail(String childId, String pickNumber) {
        if (mNextShelf == null) {
            mView.showTipsDialog("下一个货位对象未赋值");
        } else {
            // A shelf with nothing left resets the input prompt to barcode entry for the shelf
            // about to open.
            if (orderList.get(mShelfPosition).getUnPicked() == 0)
                mView.setScanEditStatus("请输入商品条码", "");
            if (getDownShelfGoodNum(dataList).size() != 0) {
                doDownShelf(getDownShelfGoodNum(dataList), childId, pickNumber);
            } else
                loadShelfDetail(mNextShelf.getShelfid(), orderList);
        }
    }

    @Override
    public void lastShelfDetail(String childId, String pickNumber) {
        mNextShelf = getLastShelfData(mShelfPosition, orderList);
        if (getDownShelfGoodNum(dataList).size() != 0) {
            doDownShelf(getDownShelfGoodNum(dataList), childId, pickNumber);
        } else
            loadShelfDetail(mNextShelf.getShelfid(), orderList);
    }

    @Override
    public void submit(String childId, String pickNumber) {
        if (getDownShelfGoodNum(dataList).size() != 0) {
            mNextShelf = null;
            doDownShelf(getDownShelfGoodNum(dataList), childId, pickNumber);
        } else
            backShelfList();
    }

    @Override
    public void backHandle() {
        backShelfList();
    }

    /**
     * Handles a scanned shelf code, compared case-insensitively. The current shelf is recognised
     * by the full name of the first row in dataList, so dataList must not be empty. A scan of a
     * shelf that is already complete is refused. For any other known shelf the pending put-down
     * runs first with mNextShelf pointing at the scanned shelf; only the first route entry with
     * that name is used.
     */
    private void proficientMode(String content, String childId, String pickNumber) {
        if (content.toUpperCase().equals(dataList.get(0).getShelffullname().toUpperCase())) {
            if (Common.getLoginInfo().getPickType().equals(CommonType.PICK_SHELF_AND_GOODS))
                mView.setScanEditStatus("请扫描/输入下个货位号", "");
            mView.showTipsDialog("当前扫描货位已在页面存在");
            return;
        }
        boolean isFound = false;
        for (int i = 0; i < orderList.size(); i++) {
            if (content.toUpperCase().equals(orderList.get(i).getShelffullname().toUpperCase())) {
                isFound = true;
                if (orderList.get(i).getUnPicked() == 0) {
                    mView.showTipsDialog("扫描货位已经拣货完成");
                    return;
                }
                if (Common.getLoginInfo().getPickType().equals(CommonType.PICK_SHELF_AND_GOODS))
                    mView.setScanEditStatus("请输入商品条码", "");
                if (getDownShelfGoodNum(dataList).size() != 0) {
                    mNextShelf = orderList.get(i);
                    doDownShelf(getDownShelfGoodNum(dataList), childId, pickNumber);
                } else
                    loadShelfDetail(orderList.get(i).getShelfid(), orderList);
                break;
            }
        }
        // An unknown shelf code plays the failure sound and, in combined mode, keeps the prompt on
        // shelf entry.
        if (!isFound) {
            if (Common.getLoginInfo().getPickType().equals(CommonType.PICK_SHELF_AND_GOODS))
                mView.setScanEditStatus("请扫描/输入下个货位号", "");
            mView.showTipsDialog("当前扫描货位不存在");
            MyApplication.getInstance().playFailSound();
        }
    }

    /**
     * Handles a scanned barcode, matched case-insensitively against rows that have a barcode.
     * Batch goods with ismodifybatch on go to the batch page and return at once, before the
     * remaining count is updated. Other goods gain one unit in the first matching row that has
     * room, so several rows sharing a barcode fill in order. In goods-only mode setPickedFinished
     * fills the whole row. A barcode matching no row is looked up on the server.
     */
    private void beginOrProOnlyGoodsMode(String sacnSku, String pickType) {
        boolean isDataList = false;
        boolean isSucces = false;
        boolean isPicked = false;
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).getBarcode() != null && dataList.get(i).getBarcode().toUpperCase().equals(sacnSku.toUpperCase())) {
                isDataList = true;
                if ((dataList.get(i).getProtectdays() > 0 && Common.getSystemConfigData().isIsmodifybatch())) {
                    mView.setScanEditStatus("", "");
                    scanBatchGood(dataList.get(i), i);
                    return;
                }
                if ((dataList.get(i).getPicked() + 1) <= dataList.get(i).getQty()) {
                    // For example, picked 4 with qty 5 becomes 5, which completes the row, so the
                    // completion tip follows; picked 2 becomes 3 with no tip.
                    if (dataList.get(i).getPicked() + 1 == dataList.get(i).getQty()) isSucces = true;
                    setPickedFinished(pickType, dataList.get(i), dataList.get(i).getPicked() + 1);
                    assignmentCell(dataList.get(i));
                    mView.showShelfGoodList(dataList);
                    mView.setScanEditStatus("", "");
                    MyApplication.getInstance().playSuccessSound();
                    isPicked = true;
                    break;
                }
            }
        }
        modifyUnpick(pickType);
        if (!isDataList) {
            getBarcodeInfo(sacnSku);
        } else {
            if (isSucces) {
                MyApplication.getInstance().playSuccessSound();
                mView.showTipsDialog("该商品拣货已完成");
                mView.setScanEditStatus("", "");
            } else {
                // Reached when the barcode matched rows but every one was already full.
                if (!isPicked) {
                    MyApplication.getInstance().playFailSound();
                    mView.showMsgDialog("拣货数量超出需拣数量，该商品拣货已完成");
                    mView.setScanEditStatus("", "");
                }
            }
        }
    }

    /**
     * In goods-only mode a single scan marks the whole row qty as picked; the other modes take the
     * given count.
     */
    public void setPickedFinished(String pickType, PickDetailReturnEntity entity, double picked) {
        if ("pick_only_goods".equals(pickType)) {
            entity.setPicked(entity.getQty());
        } else {
            entity.setPicked(picked);
        }
    }

    private void pickStatusTips(String tips) {
        MyApplication.getInstance().playFailSound();
        mView.showTipsDialog(tips);
        mView.setScanEditStatus("", "");
    }

    /**
     * Sets the current shelf's remaining count to total qty minus total picked across dataList.
     * For example, rows with qty 5 and 3, picked 5 and 1, leave 2. The shelf is found by the full
     * name of the first row, so dataList must not be empty. In combined mode the prompt switches
     * to the next shelf code at zero and back to barcode entry otherwise.
     */
    private void modifyUnpick(String pickType) {
        int picked = 0;
        int qty = 0;
        for (PickDetailReturnEntity pickDetailReturnEntity : dataList) {
            picked += pickDetailReturnEntity.getPicked();
            qty += pickDetailReturnEntity.getQty();
        }
        for (PickRouteShowEntity shelf : orderList) {
            if (!dataList.get(0).getShelffullname().equals(shelf.getShelffullname())) continue;
            shelf.setUnPicked(qty - picked);
            if (shelf.getUnPicked() == 0) {
                if (pickType.equals(CommonType.PICK_SHELF_AND_GOODS))
                    mView.setScanEditStatus("请扫描/输入下个货位号", "");
            } else {
                if (pickType.equals(CommonType.PICK_SHELF_AND_GOODS))
                    mView.setScanEditStatus("请输入商品条码", "");
            }
            break;
        }
    }

    /**
     * Spreads the gap between the row's picked total and the sum of its cells' picked counts over
     * the cells in order, filling each to its qty. For example, row picked 7 with three cells of
     * qty 3, 4 and 5, all at 0, ends as 3, 4 and 0. Batch goods then copy each cell's picked count
     * into its first batch entry, which must exist.
     */
    private void assignmentCell(PickDetailReturnEntity entity) {
        double inputTotalCount = entity.getPicked();
        double cellHaveCount = 0;
        for (OrderIndexSkuQtyEntity orderIndexSkuQtyEntity : entity.getOrderNumber()) {
            cellHaveCount += orderIndexSkuQtyEntity.getPicked();
        }
        double shy = inputTotalCount - cellHaveCount;
        if (shy != 0) {
            for (OrderIndexSkuQtyEntity orderIndexSkuQtyEntity : entity.getOrderNumber()) {
                if ((orderIndexSkuQtyEntity.getQty() - orderIndexSkuQtyEntity.getPicked()) <= shy) {
                    shy -= (orderIndexSkuQtyEntity.getQty() - orderIndexSkuQtyEntity.getPicked());
                    orderIndexSkuQtyEntity.setPicked((orderIndexSkuQtyEntity.getPicked() + (orderIndexSkuQtyEntity.getQty() - orderIndexSkuQtyEntity.getPicked())));
                } else {
                    orderIndexSkuQtyEntity.setPicked((orderIndexSkuQtyEntity.getPicked() + shy));
                    shy = 0;
                }
            }
        }
        if (entity.getProtectdays() > 0) {
            for (OrderIndexSkuQtyEntity orderIndexSkuQtyEntity : entity.getOrderNumber()) {
                orderIndexSkuQtyEntity.getBatchlist().get(0).setPicked(orderIndexSkuQtyEntity.getPicked());
            }
        }
    }

    private PickRouteShowEntity getNextShelfData(int position, List<PickRouteShowEntity> orderList) {
        // Null at the last index; any other position returns the following entry.
        if (orderList.size() == 1 || position == orderList.size() - 1) {
            return null;
        }
        return orderList.get(position + 1);
    }

    private PickRouteShowEntity getLastShelfData(int position, List<PickRouteShowEntity> orderList) {
        if (position == 0) {
            return null;
        }
        return orderList.get(position - 1);
    }

    /**
     * Asks the server for SKUs matching a barcode that no row's own barcode matched. The reply is
     * observed on the main thread, and both callbacks reset canEnter so the next scan is accepted.
     */
    private void getBarcodeInfo(final String code) {
        if (canEnter) {
            canEnter = false;
            GoodsQueryModel goodsQueryModel = new GoodsQueryModel();
            goodsQueryModel.getGoodsInfo(code)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<Result<List<BaseSkuDetailEntity>>>(true, true, false, false) {
                        @Override
                        public void doOnNext(Result<List<BaseSkuDetailEntity>> result) {
                            canEnter = true;
                            if (result.getResult() == null || result.getResult().size() == 0) {
                                mView.setScanEditStatus("", "");
                                mView.showMsgDialog(code + "没有此商品");
                                MyApplication.getInstance().playFailSound();
                            } else {
                                updateGoodsNum(result.getResult(), Common.getLoginInfo().getPickType());
                            }
                        }

                        @Override
                        protected void doOnError(ApiException t) {
                            MyApplication.getInstance().playFailSound();
                            mView.setScanEditStatus("", "");
                            mView.showTipsDialog(t.getMsg());
                            canEnter = true;
                        }
                    });
        }
    }

    /**
     * Takes the first row whose base unit SKU id matches a returned SKU and still has room for
     * that SKU's urate. For example, urate 6 with picked 0 and qty 12 gives 6. The new total is
     * cast to long, so any fraction is dropped. flagI records that some row matched at all and
     * flag that one accepted the scan; this separates "not in the order" from "quantity exceeded".
     */
    private void updateGoodsNum(List<BaseSkuDetailEntity> result, String pickType) {
        boolean flag = false;
        boolean flagI = false;
        outer:
        for (BaseSkuDetailEntity skuDetail : result) {
            for (int i = 0; i < dataList.size(); i++) {
                if (skuDetail.getBaseunitskuid().equals(dataList.get(i).getBaseunitskuid())) {
                    double sum = skuDetail.getUrate();
                    if ((dataList.get(i).getPicked() + sum) <= dataList.get(i).getQty()) {
                        if (dataList.get(i).getProtectdays() > 0 && Common.getSystemConfigData().isIsmodifybatch()) {
                            mView.setScanEditStatus("", "");
                        }
                        setPickedFinished(pickType, dataList.get(i), (long) (dataList.get(i).getPicked() + sum));
                        assignmentCell(dataList.get(i));
                        mView.showShelfGoodList(dataList);
                        mView.setScanEditStatus("", "");
                        MyApplication.getInstance().playSuccessSound();
                        flagI = true;
                        flag = true;
                        break outer;
                    } else {
                        flagI = true;
                    }
                }
            }
        }
        modifyUnpick(pickType);
        if (!flagI) {
            pickStatusTips("订单中未包含该商品");
            MyApplication.getInstance().playFailSound();
        } else {
            if (flagI && !flag) {
                pickStatusTips("该商品拣货数量已超过所需数量");
                MyApplication.getInstance().playFailSound();
            } else {
                MyApplication.getInstance().playSuccessSound();
            }
        }
    }

    /**
     * Collects what must still be put down: picked minus already removed, per row, skipping rows
     * where this is zero. Batch goods produce one item per batch with a nonzero remainder; for
     * example, picked 5 and celloffcount 2 give assqty 3. Other goods produce one item per row
     * carrying the row's own batch fields. Each item moves stock from the row's shelf to the
     * stock-out temporary working area of the selected stock.
     */
    private List<ShelfSkuTransferRequestItemEntity> getDownShelfGoodNum(List<PickDetailReturnEntity> list) {
        List<ShelfSkuTransferRequestItemEntity> requestEntityList = new ArrayList<>();
        for (PickDetailReturnEntity pickDetailReturnEntity : list) {
            if (pickDetailReturnEntity.getPicked() - pickDetailReturnEntity.getOffPiced() == 0) {
                continue;
            }
            if (pickDetailReturnEntity.getProtectdays() > 0) {
                for (OrderIndexSkuQtyEntity cell : pickDetailReturnEntity.getOrderNumber()) {
                    if (cell.getPicked() - cell.getOffCount() == 0) {
                        continue;
                    }
                    for (CellBatchListEntity batch : cell.getBatchlist()) {
                        if (batch.getPicked() - batch.getCelloffcount() == 0) {
                            continue;
                        }
                        ShelfSkuTransferRequestItemEntity requestItemEntity = new ShelfSkuTransferRequestItemEntity();
                        requestItemEntity.setOnshelfid(new ShelfQueryModel().GetTempWokingAreaID(Common.getLoginInfo().getSelectStock().Id, TempWorkingAreaEnum.StockOut));
                        requestItemEntity.setDownshelfid(pickDetailReturnEntity.getShelfid());
                        requestItemEntity.setSkuid(pickDetailReturnEntity.getSkuid());
                        requestItemEntity.setUnitskuid(pickDetailReturnEntity.getBaseunitskuid());
                        requestItemEntity.setAssqty(batch.getPicked() - batch.getCelloffcount());
                        requestItemEntity.setBatchno(batch.getBatchno());
                        requestItemEntity.setProducedate(batch.getProducedate());
                        requestItemEntity.setExpirationdate(batch.getExpirationdate());
                        requestEntityList.add(requestItemEntity);
                    }
                }
            } else {
                ShelfSkuTransferRequestItemEntity requestItemEntity = new ShelfSkuTransferRequestItemEntity();
                requestItemEntity.setOnshelfid(new ShelfQueryModel().GetTempWokingAreaID(Common.getLoginInfo().getSelectStock().Id, TempWorkingAreaEnum.StockOut));
                requestItemEntity.setDownshelfid(pickDetailReturnEntity.getShelfid());
                requestItemEntity.setSkuid(pickDetailReturnEntity.getSkuid());
                requestItemEntity.setUnitskuid(pickDetailReturnEntity.getBaseunitskuid());
                requestItemEntity.setAssqty(pickDetailReturnEntity.getPicked() - pickDetailReturnEntity.getOffPiced());
                requestItemEntity.setBatchno(pickDetailReturnEntity.getBatchno());
                requestItemEntity.setProducedate(pickDetailReturnEntity.getProducedate());
                requestItemEntity.setExpirationdate(pickDetailReturnEntity.getExpirationdate());
                requestEntityList.add(requestItemEntity);
            }
        }
        return requestEntityList;
    }

    /**
     * Posts the put-down items and continues according to the reply. Success and error code -71
     * commit the quantities and navigate. -72 marks the SKUs listed in the error data as fully
     * picked and removed, then navigates. -60 rolls pending counts back and lists the failed SKUs.
     * Any other error only shows its message, leaving counts and shelf unchanged.
     */
    private void doDownShelf(List<ShelfSkuTransferRequestItemEntity> itemEntities, String childId, String pickNumber) {
        ShelfPtypeTransferModel.ShelfPTypeTransfer(Common.getLoginInfo().getSelectStock().Id,
                BillSourceTypeEnum.StockOut_Wave,
                ShelfSkuTransferOperateTypeEnum.PutDown,
                childId,
                pickNumber,
                itemEntities)
                .subscribe(new BaseObserver<Result<String>>(true, true, false, false) {
                    @Override
                    public void doOnNext(Result<String> result) {
                        shelfPtypeTransferSuccess();
                    }

                    @Override
                    protected void doOnError(ApiException t) {
                        mView.setScanEditStatus("", "");
                        if (t.getErrorCode() == -71) {
                            shelfPtypeTransferSuccess();
                        } else if (t.getErrorCode() == -72) {
                            overPlannedQuantityAssignment(t.getData());
                            //如果已经最后一个货位就返回
                            if (mNextShelf == null) {
                                backShelfList();
                            } else {
                                loadShelfDetail(mNextShelf.getShelfid(), orderList);
                            }
                        } else if (t.getErrorCode() == -60) {
                            lowerShelvesFail(false);
                            mView.showMsgDialog(getDownShelfFailSkuListTips(t));
                        } else {
                            mView.showMsgDialog(t.getMsg());
                        }
                    }
                });
    }

    /**
     * Commits every pending quantity as removed before navigating. Otherwise the next
     * getDownShelfGoodNum would post the same amounts again.
     */
    private void shelfPtypeTransferSuccess() {
        mView.setScanEditStatus("", "");
        //成功，状态改为成功
        lowerShelvesFail(true);
        if (mNextShelf == null) {
            backShelfList();
        } else {
            loadShelfDetail(mNextShelf.getShelfid(), orderList);
        }
    }

    /**
     * Expects error data whose Result field holds an array of failure entries. Every row with a
     * listed unit SKU id, and each of its cells, gets picked and removed counts set to its full
     * qty, so nothing of that SKU is posted again.
     */
    private void overPlannedQuantityAssignment(String t) {
        ResultEntity resultEntity = JSON.parseObject(t, ResultEntity.class);
        List<DownShelfFailEntity> downShelfFailEntities = JSON.parseArray(resultEntity.Result, DownShelfFailEntity.class);
        for (DownShelfFailEntity downShelfFail : downShelfFailEntities) {
            for (PickDetailReturnEntity pickDetailReturnEntity : dataList) {
                if (downShelfFail.getUnitskuid().equals(pickDetailReturnEntity.getUnitskuid())) {
                    pickDetailReturnEntity.setOffPiced(pickDetailReturnEntity.getQty());
                    pickDetailReturnEntity.setPicked(pickDetailReturnEntity.getQty());
                    for (OrderIndexSkuQtyEntity cell : pickDetailReturnEntity.getOrderNumber()) {
                        cell.setOffCount(cell.getQty());
                        cell.setPicked(cell.getQty());
                    }
                }
            }
        }
    }

    /**
     * Reads the error data first as a bare array, then as an object whose Result field holds the
     * array. If both parses fail it returns the raw data; if the list is empty or null it returns
     * the error message. Otherwise it fills in each product name by unit SKU id and appends one
     * line per failure with stock and reserved quantity.
     */
    private String getDownShelfFailSkuListTips(ApiException t) {
        List<DownShelfFailEntity> downShelfFailEntities = null;
        try {
            downShelfFailEntities = JSON.parseArray(t.getData(), DownShelfFailEntity.class);
        } catch (Exception e) {
            try {
                ResultEntity resultEntity = JSON.parseObject(t.getData(), ResultEntity.class);
                downShelfFailEntities = JSON.parseArray(resultEntity.Result, DownShelfFailEntity.class);
            } catch (Exception ex) {
                return t.getData();
            }
        }
        if (downShelfFailEntities == null || downShelfFailEntities.size() == 0) {
            return t.getMsg();
        } else {
            for (DownShelfFailEntity downShelfFail : downShelfFailEntities) {
                for (PickDetailReturnEntity pickDetailReturnEntity : dataList) {
                    if (downShelfFail.getUnitskuid().equals(pickDetailReturnEntity.getUnitskuid())) {
                        downShelfFail.setPtypename(pickDetailReturnEntity.getPtypefullname());
                    }
                }
            }
            String tips = t.getMsg() + "\n下架失败商品明细:\n";
            for (DownShelfFailEntity downShelfFail : downShelfFailEntities) {
                tips += "商品名称:" + downShelfFail.getPtypename() + " 库存数量:" + downShelfFail.getUnitqty() + " 占用数量:" + downShelfFail.getReserveunitqty() + "\n";
            }
            return tips;
        }
    }

    /**
     * Applies a put-down result to every row with pending quantity. On success the removed counts
     * of row, cells and batches are raised to their picked counts. On failure the picked counts
     * are lowered back to what was removed, undoing the unsent picks. Cells without a batch list
     * are handled by the null checks.
     */
    private void lowerShelvesFail(boolean isSuccess) {
        for (PickDetailReturnEntity pickDetailReturnEntity : dataList) {
            if (pickDetailReturnEntity.getPicked() - pickDetailReturnEntity.getOffPiced() == 0) {
                continue;
            }
            if (isSuccess) {
                pickDetailReturnEntity.setOffPiced(pickDetailReturnEntity.getPicked());
                for (OrderIndexSkuQtyEntity cell : pickDetailReturnEntity.getOrderNumber()) {
                    cell.setOffCount(cell.getPicked());
                    if (cell.getBatchlist() != null) {
                        for (CellBatchListEntity cellBatchListEntity : cell.getBatchlist()) {
                            cellBatchListEntity.setCelloffcount(cellBatchListEntity.getPicked());
                        }
                    }
                }
            } else {
                pickDetailReturnEntity.setPicked(pickDetailReturnEntity.getOffPiced());
                for (OrderIndexSkuQtyEntity cell : pickDetailReturnEntity.getOrderNumber()) {
                    cell.setPicked(cell.getOffCount());
                    if (cell.getBatchlist() != null) {
                        for (CellBatchListEntity cellBatchListEntity : cell.getBatchlist()) {
                            cellBatchListEntity.setPicked(cellBatchListEntity.getCelloffcount());
                        }
                    }
                }
            }
        }
    }

    /**
     * Before leaving, any pending put-down is posted with mNextShelf null, so its success callback
     * returns here and finds nothing pending. Each route entry is then marked unpicked when its
     * remaining count equals its total qty, meaning nothing was picked there, and picked
     * otherwise. The list is handed back under the "picked" key. It needs mOrderDetail, so
     * initShelfInfo must have run.
     */
    private void backShelfList() {
        if (getDownShelfGoodNum(dataList).size() != 0) {
            mNextShelf = null;
            doDownShelf(getDownShelfGoodNum(dataList), mOrderDetail.getChildId(), mOrderDetail.getPickNumber());
        } else {
            for (int i = 0; i < orderList.size(); i++) {
                int qty = 0;
                for (PickDetailReturnEntity pickDetailReturnEntity : orderList.get(i).getmGoodsList()) {
                    qty += pickDetailReturnEntity.getQty();
                }
                if (orderList.get(i).getUnPicked() == qty) {
                    orderList.get(i).setPickState(false);
                } else {
                    orderList.get(i).setPickState(true);
                }
            }
            DataTransferHolder.getInstance().setData("picked", orderList);
            mView.backShelfListPage();
        }
    }

    @Override
    public PickHangeRecordEntity getHangDraftData() {
        // Builds the hang-up draft from the route list as it stands, including counts not yet put
        // down.
        return Common.getCurrenPickHangData(orderList, null, mOrderDetail, mOrderDetail.getId());
    }

    @Override
    public void hangupWaveTask() {
        HangupWaveRequest request = new HangupWaveRequest();
        request.setId(mOrderDetail.getId());
        request.setPickstatus("4");
        PickTaskCommonModel pickTaskCommonModel = new PickTaskCommonModel();
        // Sends the task id with an empty second argument and status "4"; the reply is not used.
        pickTaskCommonModel.hangupWaveTask(mOrderDetail.getId(), "", "4")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<String>>(false, true, false) {
                    @Override
                    public void doOnNext(Result<String> result) {

                    }
                });
    }

    @Override
    public void combineCellBatchData(PTypeBatchPageEntity entity) {
        OrderIndexSkuQtyEntity currentCell = dataList.get(entity.getSection()).getOrderNumber().get(entity.getPosition());

        List<CellBatchListEntity> inputBatchList = new ArrayList<>();
        if (entity.getBatchList() == null) return;
        for (PTypeBatchEntity item : entity.getBatchList()) {

            CellBatchListEntity batch = new CellBatchListEntity();
            batch.setBatchno(item.getBatchNo());
            batch.setExpirationdate(item.getExpirationDate());
            batch.setProducedate(item.getProduceDate());
            batch.setQty(item.getQty());
            batch.setPicked(item.getInputQty());
            inputBatchList.add(batch);
        }

        //如果用户输入的批次为计划单的批次，则计划数qty取originalbatchlist对应项的qty
        //否则，用户输本单没有的批次为自添加批次，计划数qty为0
        for (CellBatchListEntity inputItem : inputBatchList) {

            boolean isPlan = false;

            for (CellBatchListEntity planItem : currentCell.getOriginalbatchlist()) {

                if (inputItem.getBatchno().equals(planItem.getBatchno())
                        && inputItem.getProducedate().equals(planItem.getProducedate())
                        && inputItem.getExpirationdate().equals(planItem.getExpirationdate())) {

                    inputItem.setQty(planItem.getQty());
                    isPlan = true;
                }
            }
            if (!isPlan) {
                inputItem.setQty(0);
            }

        }

        //合并批次信息
        //匹配则以用户输入为准
        //不匹配，不是原始批次信息添加
        //没有，保留
        for (CellBatchListEntity inputItem : inputBatchList) {

            boolean isExists = false;

            for (CellBatchListEntity path : currentCell.getBatchlist()) {

                if (inputItem.getBatchno().equals(path.getBatchno())
                        && inputItem.getProducedate().equals(path.getProducedate())
                        && inputItem.getExpirationdate().equals(path.getExpirationdate())) {

                    // The page showed only the quantity not yet removed, so the removed part is
                    // added back. For example, celloffcount 2 with input 3 gives picked 5.
                    path.setPicked(path.getCelloffcount() + inputItem.getPicked());
                    isExists = true;
                }
            }

            // A new batch is added only with a nonzero input, so batches added and then left at 0
            // are not stored.
            if (!isExists && inputItem.getPicked() != 0) {

                //新输入批次信息，保存至本地拣货批次集合
                currentCell.getBatchlist().add(inputItem);
            }
        }
        currentCell.setPicked(currentCell.getOffCount() + entity.getActualInputTotalCount());

        double stPicked = 0;
        for (OrderIndexSkuQtyEntity cellItem : dataList.get(entity.getSection()).getOrderNumber()) {
            stPicked += cellItem.getPicked();
        }
        dataList.get(entity.getSection()).setPicked(stPicked);

        modifyUnpick(Common.getLoginInfo().getPickType());

        mView.showShelfGoodList(dataList);
    }

    /**
     * Opens the batch page for the first order cell of the row whose picked count is still below
     * its qty, pre-filling the amount still needed and the batches already picked. Only the first
     * such cell is used because of the return inside the loop. When every cell is full, the
     * completion tip is shown instead.
     */
    private void scanBatchGood(PickDetailReturnEntity pickDetailReturnEntity, int sectionIndex) {
        List<OrderIndexSkuQtyEntity> currentOrderList = pickDetailReturnEntity.getOrderNumber();


        PTypeBatchPageEntity entity = new PTypeBatchPageEntity();
        entity.setUnitinfos(pickDetailReturnEntity.getUnitinfos());
        entity.setBaseunitname(pickDetailReturnEntity.getBaseunitname());
        entity.setTitle(pickDetailReturnEntity.getPtypefullname());
        entity.setPicUrl(pickDetailReturnEntity.getImageurl());
        entity.setSkuID(pickDetailReturnEntity.getSkuid());
        entity.setShelfID(pickDetailReturnEntity.getShelfid());
        entity.setTypeEnum(BatchPageTypeEnum.PickModify);
        entity.setBatchList(new ArrayList<>());
        entity.setUnitinfos(pickDetailReturnEntity.getUnitinfos());
        entity.setPtypeid(pickDetailReturnEntity.getPtypeid());
        for (int i = 0; i < currentOrderList.size(); i++) {

            if (currentOrderList.get(i).getPicked() == currentOrderList.get(i).getQty()) continue;
            entity.setNeedInputToatalCount(currentOrderList
                    .get(i).getQty() -
                    currentOrderList.get(i).getOffCount());
            entity.setSection(sectionIndex);
            entity.setPosition(i);
            for (CellBatchListEntity item : currentOrderList.get(i).getBatchlist()) {

                PTypeBatchEntity batch = new PTypeBatchEntity();
                batch.setCanInput(true);
                batch.setBatchNo(item.getBatchno());
                batch.setProduceDate(item.getProducedate());
                batch.setExpirationDate(item.getExpirationdate());
                batch.setShelfID(pickDetailReturnEntity.getShelfid());
                batch.setSkuID(pickDetailReturnEntity.getSkuid());
                batch.setUnitSkuID(pickDetailReturnEntity.getUnitskuid());
                batch.setUnitQty(item.getQty());
                batch.setInputQty(item.getPicked() - item.getCelloffcount());
                if (item.isOrignalBatch()) {
                    batch.setOrderfield(0);
                } else {
                    batch.setOrderfield(1);
                }
                batch.setQty(item.getQty());

                entity.getBatchList().add(batch);
            }
            entity.setOriginalBatchList(castToPtypeBatch(currentOrderList.get(i).getOriginalbatchlist()));
            buildPickTaskHasInputQty(entity, currentOrderList.get(i));
            mView.turnToBatchPage(entity);
            return;
        }
        MyApplication.getInstance().playSuccessSound();
        mView.showTipsDialog("该商品拣货已完成");
        mView.setScanEditStatus("", "");

    }

    /**
     * Converts plan batches for the batch page; all get orderfield 0, the value used for planned
     * batches.
     */
    private List<PTypeBatchEntity> castToPtypeBatch(List<CellBatchListEntity> originalbatchlist) {
        List<PTypeBatchEntity> result = new ArrayList<>();
        for (CellBatchListEntity item : originalbatchlist) {

            PTypeBatchEntity batch = new PTypeBatchEntity();
            batch.setCanInput(true);
            batch.setBatchNo(item.getBatchno());
            batch.setProduceDate(item.getProducedate());
            batch.setExpirationDate(item.getExpirationdate());
            batch.setUnitQty(item.getQty());
            batch.setOrderfield(0);
            batch.setQty(item.getQty());

            result.add(batch);
        }

        return result;
    }

    /**
     * Returns copies of the cells with new batch and plan lists. Changing the copies' counts or
     * lists leaves the originals as they were.
     */
    private List<OrderIndexSkuQtyEntity> getModifyGoods(List<OrderIndexSkuQtyEntity> currentOrderList) {

        List<OrderIndexSkuQtyEntity> cloneOrderList = new ArrayList<>();

        for (OrderIndexSkuQtyEntity item : currentOrderList) {

            OrderIndexSkuQtyEntity clone = new OrderIndexSkuQtyEntity();

            clone.setOffCount(item.getOffCount());
            clone.setQty(item.getQty());
            clone.setPicked(item.getPicked());
            clone.setSkuid(item.getSkuid());
            clone.setOrderIndex(item.getOrderIndex());

            List<CellBatchListEntity> originalbatch = new ArrayList<>();
            for (CellBatchListEntity opt : item.getOriginalbatchlist()) {
                CellBatchListEntity itemPtionBatch = new CellBatchListEntity();
                itemPtionBatch.setQty(opt.getQty());
                itemPtionBatch.setExpirationdate(opt.getExpirationdate());
                itemPtionBatch.setProducedate(opt.getProducedate());
                itemPtionBatch.setBatchno(opt.getBatchno());
                originalbatch.add(itemPtionBatch);
            }
            clone.setOriginalbatchlist(originalbatch);

            List<CellBatchListEntity> batchlist = new ArrayList<>();
            for (CellBatchListEntity ipt : item.getBatchlist()) {
                CellBatchListEntity itemBatch = new CellBatchListEntity();
                itemBatch.setQty(ipt.getQty());
                itemBatch.setExpirationdate(ipt.getExpirationdate());
                itemBatch.setProducedate(ipt.getProducedate());
                itemBatch.setBatchno(ipt.getBatchno());
                itemBatch.setPicked(ipt.getPicked());
                itemBatch.setCelloffcount(ipt.getCelloffcount());

                batchlist.add(itemBatch);
            }
            clone.setBatchlist(batchlist);
            cloneOrderList.add(clone);
        }

        return cloneOrderList;
    }

    /**
     * Sums the picked counts of all cells, which inputCountOperate uses as the row total.
     */
    private double getCellPickCount(PickDetailReturnEntity pickDetailReturnEntity) {
        double result = 0;
        for (OrderIndexSkuQtyEntity cell : pickDetailReturnEntity.getOrderNumber()) {
            result += cell.getPicked();
        }
        return result;
    }
}
