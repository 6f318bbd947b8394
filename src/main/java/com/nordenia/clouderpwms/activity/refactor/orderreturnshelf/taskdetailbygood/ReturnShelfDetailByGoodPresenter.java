/*
 * Drives a screen for putting returned goods back onto warehouse shelves one good at a time, and
 * holds the good list, the selected good and the selected shelf for the view. Goods come either
 * from a task list or from a saved draft. initGoodsData fetches unit data, builds return entries
 * and merges rows of the same SKU together with their batches, while initDraft takes the saved
 * goods as they are. A good scan (getGoodsInfo, with a server lookup as fallback) selects a good
 * and loads its candidate shelves, and a later shelf scan (getShelfInfo) picks or adds a shelf for
 * it, so goods must be scanned before shelves. Goods with protectdays above zero go to the batch
 * page, whose result setShelfBatchList stores; other goods get their count set directly or through
 * updateGoodCount. submitShelf sends one detail per shelf or per shelf batch, and only when every
 * good's put quantity equals its quantity.
 */
package com.nordenia.clouderpwms.activity.refactor.orderreturnshelf.taskdetailbygood;

import com.alibaba.fastjson.JSON;
import com.nordenia.clouderpwms.activity.refactor.BasePresenter;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.goodsquery.GoodsQueryModel;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.shelfquery.ShelfQueryModel;
import com.nordenia.clouderpwms.activity.refactor.orderreturnshelf.OrderReturnshelfModel;
import com.nordenia.clouderpwms.activity.refactor.orderreturnshelf.taskdetailbyshelf.ReturnShelfDetailByShelfModel;
import com.nordenia.clouderpwms.activity.refactor.wedgit.ptypebatchlist.bean.BatchPageTypeEnum;
import com.nordenia.clouderpwms.activity.refactor.wedgit.ptypebatchlist.bean.PTypeBatchEntity;
import com.nordenia.clouderpwms.activity.refactor.wedgit.ptypebatchlist.bean.PTypeBatchPageEntity;
import com.nordenia.clouderpwms.entity.RequestEntity.orderreturnshelf.ReturnShelfsRequestEntity;
import com.nordenia.clouderpwms.entity.RequestEntity.orderreturnshelf.ShelfDetailEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.CellBatchListEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.ReturnShelfTaskDraftEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.auth.ShelfEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.query.BaseBatchInfoEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.query.GoodsStorage;
import com.nordenia.clouderpwms.entity.ReturnEntity.query.PTypeUnitEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.query.PTypeUnitItemEntity;
import com.nordenia.clouderpwms.entity.ReturnShelfGoodEntity;
import com.nordenia.clouderpwms.entity.base.BaseSkuDetailEntity;
import com.nordenia.clouderpwms.entity.base.UnitRateEntity;
import com.nordenia.clouderpwms.entity.enums.TempWorkingAreaEnum;
import com.nordenia.clouderpwms.model.retrofit.ApiException;
import com.nordenia.clouderpwms.model.retrofit.BaseObserver;
import com.nordenia.clouderpwms.model.retrofit.Result;
import com.nordenia.clouderpwms.utils.common.Common;
import com.nordenia.clouderpwms.utils.common.ListUtils;
import com.nordenia.clouderpwms.utils.common.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 按商品返架展开
 */
public class ReturnShelfDetailByGoodPresenter extends BasePresenter implements IReturnShelfDetailByGoodContract.Presenter {

    /**
     * Receives every display update; all server callbacks here are observed on the Android main
     * thread before they call it.
     */
    IReturnShelfDetailByGoodContract.View mView;  //View

    /**
     * Replaced wholesale by initDraft and by combineBatchInfo, so a reference taken before those
     * calls may not be the list in use afterwards.
     */
    private List<ReturnShelfGoodEntity> goodlist;   //商品列表
    /**
     * Cleared by getGoodsInfo whenever goods are loaded and set again only on a match; shelf scans
     * and count updates check it first, while the batch methods assume it is set.
     */
    private ReturnShelfGoodEntity currengood;   //当前选中商品
    /**
     * Every assignment makes it an element of currengood's shelf list, which count and batch
     * updates rely on when they look it up by shelf ID or edit it in place.
     */
    private GoodsStorage currenShelf;   //当前选中库存
    /**
     * Passed unchanged to the submit and status requests and saved into drafts.
     */
    private String vchcodes;//  单据编号
    private GoodsQueryModel goodsQueryModel;

    /**
     * goodlist starts empty, so getGoodsInfo simply returns until the unit request started by
     * initGoodsData has filled it.
     */
    public ReturnShelfDetailByGoodPresenter(IReturnShelfDetailByGoodContract.View mView) {
        this.mView = mView;
        goodsQueryModel = new GoodsQueryModel();
        goodlist = new ArrayList<>();
    }

    @Override
    public Object getAttachView() {
        return this.mView;
    }

    @Override
    public void initGoodsData(List<BaseSkuDetailEntity> goodList, String bcode) {
        // vchcodes is set at once, but goodlist is filled asynchronously when the unit request
        // returns; if that request fails or returns no unit data, no goods are added.
        vchcodes = bcode;
        initGoodUnits(goodList);//--转换成ReturnShelf数据格式
    }

    @Override
    public void initDraft(ReturnShelfTaskDraftEntity data) {
        // A null draft leaves the current task state untouched.
        if (data == null) {
            return;
        }
        this.vchcodes = data.getVchcodes();
        // Draft goods skip the unit request and combineBatchInfo and are used with whatever
        // shelves and batch entries they were saved with.
        this.goodlist = data.getGoodlist();
    }

    @Override
    public void getGoodsInfo(String code) {
        // With no goods loaded the scan is ignored and the previous selection stays.
        if (goodlist.size() == 0) {
            return;
        }

        /*********************************清空数据****************************/
        if (currengood != null) {
            currengood = null;
        }
        if (currenShelf != null) {
            currenShelf = null;
        }
        // Clearing the selection and the view before matching means that a scan which matches
        // nothing leaves no good or shelf selected, unless the server lookup selects one later.
        mView.clearGoodInfor();
        /**************************************************************/

        boolean diffPType = false;//  同一条码对应多个不同商品
        // The first pass only checks whether the scanned barcode, compared without regard to case,
        // belongs to goods with more than one ptypeid; for example, code ab1 matching entries of
        // ptypes P1 and P2 sets diffPType and leaves the choice to the server.
        String diffPTypeID = "";
        for (ReturnShelfGoodEntity g : goodlist) {
            if (g.getBarcode() == null) {
                continue;
            }
            if (g.getBarcode().toUpperCase().equals(code.toUpperCase())) {
                if (diffPTypeID.equals("")) {
                    diffPTypeID = g.getPtypeid();
                } else {
                    //----如果不一样(存在多个不同商品)，交给服务器匹配
                    if (!diffPTypeID.equals(g.getPtypeid())) {
                        diffPType = true;
                        break;
                    }
                }
            }
        }

        boolean isMatch = false;
        // When a single ptypeid owns the barcode, the first entry in list order with that barcode
        // becomes the current good and its shelves are requested; the view shows the scanned code
        // in upper case.
        if (!diffPType) {
            for (ReturnShelfGoodEntity g : goodlist) {
                if (g.getBarcode() == null) {
                    continue;
                }
                if (g.getBarcode().toUpperCase().equals(code.toUpperCase())) {
                    isMatch = true;
                    currengood = g;
                    getGoodsStorage(g);
                    mView.setGoodCode(code.toUpperCase());
                    break;
                }
            }
        }
        // An ambiguous barcode and a barcode with no local entry both end in the server lookup.
        if (!isMatch) {
            getGoodInfo(code);
        }
    }

    /**
     * 获取商品信息(本地无法匹配的情况下)
     *
     * @param code
     */
    @Override
    public void getGoodInfo(String code) {
        //--扫码得到商品条码，再去请求服务器匹配出商品信息
        new GoodsQueryModel().getGoodsInfo(code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<List<BaseSkuDetailEntity>>>(false, true, false, false) {
                    // An empty result reports the code as not in the order, a single result is
                    // matched against the local goods by base-unit SKU, and several results are
                    // handed to the view as a selection dialog.
                    @Override
                    public void doOnNext(Result<List<BaseSkuDetailEntity>> data) {
                        if (data.getResult() == null || data.getResult().size() == 0) {
                            //----提示该条码不存在
                            mView.showErrorMessageInfo(code, "订单中不存在该商品");
                            return;
                        }
                        if (data.getResult().size() == 1) {
                            //----只有一个匹配的商品
                            matchShelfGood(data.getResult().get(0));
                        } else if (data.getResult().size() > 1) {
                            mView.showGoodsSelectDialog(data.getResult());
                        }
                    }

                    @Override
                    protected void doOnError(ApiException e) {
                    }

                    // Clearing the good input happens in onComplete, which RxJava calls only after
                    // the stream ends without error.
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        mView.clearEditText(CodeTypeEnum.Good);
                    }
                });
    }

    /**
     * 根据服务器返回的商品匹配返架商品
     *
     * @param entity
     */
    @Override
    public void matchShelfGood(BaseSkuDetailEntity entity) {
        // Matching is by base-unit SKU ID rather than barcode, so the view shows the local entry's
        // own barcode (or an empty string when it has none), which can differ from the scanned
        // code.
        boolean isMatch = false;
        for (ReturnShelfGoodEntity g : goodlist) {
            if (g.getBaseunitskuid().equals(entity.getBaseunitskuid())) {
                currengood = g;
                isMatch = true;
                getGoodsStorage(g);
                mView.setGoodCode(g.getBarcode() == null ? "" : g.getBarcode().toUpperCase());
                break;
            }
        }
        // On no match, the server entity's barcode is reported and the good input is cleared; when
        // this follows a scan, getGoodsInfo has already dropped the previous selection.
        if (!isMatch) {
            mView.showErrorMessageInfo(entity.getBarcode(), "订单中不存在该商品");
            mView.clearEditText(CodeTypeEnum.Good);
        }
    }

    /**
     * 获取货位信息
     *
     * @param code
     */
    @Override
    public void getShelfInfo(String code) {
        // The lookup runs before the null check but returns null itself when no good is selected,
        // so the error below is still reached.
        GoodsStorage findshelf = findShelfInStorageList(code);
        if (currengood == null) {
            mView.showErrorMessageInfo("", "请先扫描商品条码");
            return;
        }
        // A shelf not yet in the good's list is fetched from the server for the login's selected
        // stock, limited to three working areas; only a single result whose shelftype is 3 is
        // accepted.
        if (findshelf == null) {
            //----到服务器请求货位信息
            new ShelfQueryModel().GetShelfList(Common.getLoginInfo().getSelectStock().Id, new TempWorkingAreaEnum[]{TempWorkingAreaEnum.StockPick, TempWorkingAreaEnum.StockPrepare, TempWorkingAreaEnum.StockHot}, "3", code, false, false, false)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<Result<List<ShelfEntity>>>(true, true, false, false) {
                        @Override
                        public void doOnNext(Result<List<ShelfEntity>> data) {
                            // Zero matches and several matches both count as an unknown shelf.
                            if (data.getResult() == null || data.getResult().size() != 1) {
                                mView.showErrorMessageInfo(code, "货位不存在");
                                mView.clearEditText(CodeTypeEnum.Shelf);
                                return;
                            }
                            ShelfEntity g = data.getResult().get(0);
                            if (g.getShelftype() != 3) {
                                mView.showErrorMessageInfo(code, "货位不可用");
                                mView.clearEditText(CodeTypeEnum.Shelf);
                                return;
                            }

                            //-----构建货位占位数据
                            GoodsStorage shelf = new GoodsStorage();
                            // The placeholder carries only the name, section, ID and type; its
                            // batch list is not created here, and the batch methods check for a
                            // null list before using it.
                            shelf.setShelffullname(g.getFullname());
                            shelf.setSectiontype(g.getSectiontype());
                            shelf.setShelfid(g.getId());
                            shelf.setShelftype(g.getShelftype());

                            //****有保质期的商品，上架数量交给批次页面录入
                            if (currengood.getProtectdays() > 0) {
                                if (currengood.getShelfs() == null || currengood.getShelfs().size() == 0) {
                                    List<GoodsStorage> listg = new ArrayList<>();

                                    listg.add(shelf);
                                    currengood.setShelfs(listg);
                                    mView.setShelfName(shelf.getShelffullname().toUpperCase());
                                } else {
                                    currengood.getShelfs().add(shelf);
                                }
                                currenShelf = shelf;

                                /*************构建批次页面数据*****************/
                                PTypeBatchPageEntity vitem = getBatchInputEntity();
                                //--跳转到批次页面
                                mView.turnToBatchPage(vitem);
                                return;
                            }


                            // For other goods, a first shelf receives the whole good quantity,
                            // while an additional shelf gets no quantity here and is shown with
                            // its stored count, which updateGoodCount can then change.
                            currenShelf = shelf;
                            if (currengood.getShelfs() != null && currengood.getShelfs().size() != 0) {
                                currengood.getShelfs().add(shelf);
                                mView.setShelfName(shelf.getShelffullname().toUpperCase());
                                mView.setUpShelfCount(String.valueOf((long) shelf.getHadPutQty()));
                            } else {
                                List<GoodsStorage> listg = new ArrayList<>();
                                shelf.setHadPutQty(currengood.getQty());
                                listg.add(shelf);
                                currengood.setShelfs(listg);
                                mView.setShelfName(shelf.getShelffullname().toUpperCase());
                                mView.setUpShelfCount(String.valueOf((long) shelf.getHadPutQty()));
                            }

                            //----刷新商品页面信息
                            mView.showGoodsInfo(currengood, (int) (currengood.getQty() - currengood.getPutqty()));
                        }

                        // Errors show the server message and clear the shelf input so the next
                        // scan starts fresh.
                        @Override
                        protected void doOnError(ApiException e) {
                            super.doOnError(e);
                            mView.showErrorMessageInfo("", e.getMsg());
                            mView.clearEditText(CodeTypeEnum.Shelf);
                        }
                    });
        } else {
            //----货位已在商品的库存列表中
            mView.requestFoucus(CodeTypeEnum.Shelf);
            // A shelf already in the good's list becomes current without a server call.
            currenShelf = findshelf;

            //*******非保质期商品，尚未上架时整单数量放到该货位
            if (currengood.getProtectdays() <= 0) {
                // Only when nothing has been put yet does the whole quantity go to this shelf; for
                // example, qty 10 with putqty 0 sets 10 here, while putqty 4 keeps the shelf's own
                // stored count.
                if (currengood.getPutqty() == 0) {
                    currenShelf.setHadPutQty(currengood.getQty());
                }
            }

            mView.setUpShelfCount(String.valueOf((long) findshelf.getHadPutQty()));

            //***批次
            if (currengood.getProtectdays() <= 0) {
                // Non-batch goods stop here, and their count can then be changed through
                // updateGoodCount; batch-tracked goods reopen the batch page for this shelf.
                return;
            }
            /*********************************************************/
            PTypeBatchPageEntity vitem = getBatchInputEntity();
            //--跳转到批次页面
            mView.turnToBatchPage(vitem);
            /*********************************************************/
        }
    }

    /**
     * 在商品的库存列表中查找指定的货位
     *
     * @param code
     */
    private GoodsStorage findShelfInStorageList(String code) {
        // Matches by full shelf name without regard to case and returns the first hit; it walks
        // currengood's shelf list directly, which initGoodShelfData creates non-null for freshly
        // built goods.
        if (currengood == null) {
            return null;
        }
        for (GoodsStorage gstroe : currengood.getShelfs()) {
            if (gstroe.getShelffullname().toUpperCase().equals(code.toUpperCase())) {
                return gstroe;
            }
        }
        return null;
    }

    /**
     * 构建返架商品的实体类
     *
     * @param entity
     * @return
     */
    private ReturnShelfGoodEntity initGoodShelfData(BaseSkuDetailEntity entity) {
        // Copies the SKU fields one by one and gives the good an empty, non-null shelf list;
        // batchlist is not set here and is filled later by combineBatchInfo.
        ReturnShelfGoodEntity g = new ReturnShelfGoodEntity();
        g.setBarcode(entity.getBarcode());
        g.setBaseunitname(entity.getBaseunitname());
        g.setBaseunitqty(entity.getBaseunitqty());
        g.setBaseunitskuid(entity.getBaseunitskuid());
        g.setBatchno(entity.getBatchno());
        g.setExpirationdate(entity.getExpirationdate());
        g.setImageurl(entity.getImageurl());
        g.setProducedate(entity.getProducedate());
        g.setProp1name(entity.getProp1name());
        g.setProp2name(entity.getProp2name());
        g.setPropname1(entity.getPropname1());
        g.setPropname2(entity.getPropname2());
        g.setProtectdays(entity.getProtectdays());
        g.setPtypecode(entity.getPtypecode());
        g.setPtypefullname(entity.getPtypefullname());
        g.setPtypeid(entity.getPtypeid());
        g.setPtypename(entity.getPtypename());
        g.setQty(entity.getQty());
        g.setSerialEnabled(entity.isSerialEnabled());
        g.setSNEnabled(entity.getSNEnabled());
        g.setStandard(entity.getStandard());
        g.setType(entity.getType());
        g.setUnit(entity.getUnit());
        g.setUnitinfos(entity.getUnitinfos());
        g.setUnitname(entity.getUnitname());
        g.setUnitqty(entity.getUnitqty());
        g.setUnitskubarcode(entity.getUnitskubarcode());
        g.setUnitskuid(entity.getUnitskuid());
        g.setUrate(entity.getUrate());
        g.setUsercode(entity.getUsercode());
        g.setShelfs(new ArrayList<GoodsStorage>());
        g.setSkuid(entity.getSkuid());
        g.setPic_url(entity.getPic_url());
        return g;
    }

    /**
     * 获取商品的默认货位
     *
     * @param selectGoods
     */
    private void getGoodsStorage(final ReturnShelfGoodEntity selectGoods) {
        // 获取默认货位
        TempWorkingAreaEnum[] tempWorkingAreas = {TempWorkingAreaEnum.StockPick};
        // Requests stock rows for the good's SKU in the pick working area only.
        new GoodsQueryModel().getGoodsStock(selectGoods.getSkuid(), "0", tempWorkingAreas)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<List<GoodsStorage>>>(true, true, false, false) {
                    @Override
                    public void doOnNext(Result<List<GoodsStorage>> list) {
                        // Replies for a good that is no longer current are dropped, so a slow
                        // reply to an earlier scan cannot overwrite the selection made by a later
                        // one.
                        if (currengood != selectGoods) {
                            return;
                        }
                        if (list == null){
                            return;
                        }
                        // An empty or missing reply skips to the refresh below and leaves the good
                        // without shelves until a shelf scan adds one.
                        if (list.getResult() != null && list.getResult().size() > 0 && (selectGoods.getShelfs() == null || selectGoods.getShelfs().size() == 0)) {
                            List<GoodsStorage> l = list.getResult();
                            removeInStorageList(l);//---去除货位类型为4的库存
                            //----按照名称排序
                            ListUtils.sort(l, true, "shelffullname");//--升序排序
                            //-----构建上架批次容器
                            for (GoodsStorage g : l) {
                                // Each adopted shelf gets an empty batch list, so
                                // setShelfBatchList and getUpShelfList find an empty list rather
                                // than null.
                                g.setBatchinfos(new ArrayList<>());
                            }
                            // 设置默认货位
                            if (currengood.getProtectdays() <= 0) {
                                // Only goods without protectdays get a default shelf and count
                                // here; batch-tracked goods stay without a current shelf until a
                                // shelf scan.
                                GoodsStorage shelf = getShelfVaule(l, selectGoods.getQty());
                                if (shelf != null) {
                                    currenShelf = shelf;
                                    mView.setUpShelfCount(String.valueOf((long) currenShelf.getHadPutQty()));
                                    mView.setShelfName(currenShelf.getShelffullname().toUpperCase());
                                }
                            }
                            // Sets the good's shelf list; a list already holding shelves is kept
                            // as it is.
                            selectGoods.setShelfs(l);
                        }
                        // The good summary and the shelf focus are refreshed even when the stock
                        // rows were not adopted, and the quantity still to put is shown cast to
                        // int.
                        mView.showGoodsInfo(selectGoods, (int) (selectGoods.getQty() - selectGoods.getPutqty()));
                        mView.requestFoucus(CodeTypeEnum.Shelf);
                    }

                    @Override
                    protected void doOnError(ApiException e) {
                        mView.showErrorMessageInfo("", e.getMsg());
                    }
                });
    }

    /**
     * 找到默认值
     *
     * @param l
     * @param qty
     * @return
     */
    private GoodsStorage getShelfVaule(List<GoodsStorage> l, double qty) {
        //选择默认货位
        for (GoodsStorage g : l) {
            // Shelves are tried in this order: the default shelf, then the first shelf with
            // non-zero stock, then the first shelf in the name-sorted list, and the chosen shelf
            // is given the full qty; for example, shelves A with stock 0 and B with stock 7 and no
            // default give B, with hadPutQty set to the good's qty.
            if (g.isIsdefaultshelf()) {
                g.setHadPutQty(qty);
                return g;
            }
        }
        //没有默认货位，选第一个有库存的货位
        for (GoodsStorage g : l) {
            if (g.getQty() != 0) {
                g.setHadPutQty(qty);
                return g;
            }
        }
        //都没有库存，取第一个货位
        for (GoodsStorage g : l) {
            g.setHadPutQty(qty);
            return g;
        }
        // Reached only for an empty list, in which case the caller leaves no shelf selected.
        return null;
    }


    /**
     * 去除货位类型为4的库存
     *
     * @param l
     */
    private void removeInStorageList(List<GoodsStorage> l) {
        // Removal goes through the iterator, so the list can change while it is walked without a
        // ConcurrentModificationException; the caller's list is edited in place.
        Iterator<GoodsStorage> iterator = l.iterator();
        while (iterator.hasNext()) {
            GoodsStorage goods = iterator.next();
            if (goods.getShelftype() == 4) {
                iterator.remove();
            }
        }
    }

    /**
     * 更改商品已经返架数量
     *
     * @param count
     */
    @Override
    public void updateGoodCount(long count) {

        // Without both a selected good and a selected shelf, the entered count is ignored.
        if (currengood == null || currenShelf == null) {
            return;
        }

        // The limit is the good's qty minus what the other shelves hold, taken as putqty less this
        // shelf's count; for example, qty 10, putqty 6 and 4 on this shelf allow up to 10 - (6 -
        // 4) = 8.
        long thisShelfCount = getCurrenShelfCount();

        if (count > currengood.getQty() - (currengood.getPutqty() - thisShelfCount)) {
            mView.showErrorMessageInfo("", "上架数量不能大于可上架数量");
            // A rejected count resets only the displayed value to 0; the shelf keeps its previous
            // stored count.
            mView.setUpShelfCount("0");
            return;
        }
        // The shelf is found again by ID in the good's list, so the stored entry is updated even
        // if it is not the same instance as currenShelf.
        for (GoodsStorage g : currengood.getShelfs()) {
            if (g.getShelfid().equals(currenShelf.getShelfid())) {
                g.setHadPutQty(count);
                break;
            }
        }
        mView.showGoodsInfo(currengood, (int) (currengood.getQty() - currengood.getPutqty()));
    }

    /**
     * Returns the current shelf's count truncated to long, or 0 when no shelf in the good's list
     * has its ID.
     */
    private long getCurrenShelfCount() {
        for (GoodsStorage g : currengood.getShelfs()) {
            if (g.getShelfid().equals(currenShelf.getShelfid())) {
                return (long) g.getHadPutQty();
            }
        }
        return 0;
    }

    /**
     * 初始化商品的单位（从接口上获取的数据中并没有单位信息）
     */
    private void initGoodUnits(List<BaseSkuDetailEntity> baseSkuDetailEntities) {
        // Unit data is fetched once for the distinct ptypeids of all incoming goods, and only a
        // non-empty reply builds the good list.
        List<String> typeids = buildPTypeIds(baseSkuDetailEntities);
        new GoodsQueryModel().getPtypeUnits(typeids)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<List<PTypeUnitEntity>>>(true, true, false, false) {
                    @Override
                    public void doOnNext(Result<List<PTypeUnitEntity>> data) {
                        if (data == null || data.getResult() == null || data.getResult().size() == 0) {
                            return;
                        }
                        buildPtypeUnits(baseSkuDetailEntities, data.getResult());
                    }

                    @Override
                    protected void doOnError(ApiException e) {
                        mView.showErrorMessageInfo("", e.getMsg());
                    }
                });

    }


    /**
     * 商品信息实体类中有一个字段ptypeid
     * <p>
     * 获取商品的单位信息的时候需要根据ptypeid，去获取对应的单位的信息
     * <p>
     * 这个方法主要构建需要的ptypeid字段（去重），传入参数主要是用于提取需要的ptypeid
     *
     * @param list
     * @return
     */
    private List<String> buildPTypeIds(List<BaseSkuDetailEntity> list) {
        //--防止空指针
        if (list == null || list.size() == 0) {
            return new ArrayList<>();
        }

        // Keeps the order in which ids are first seen, so [P1, P2, P1] becomes [P1, P2].
        List<String> newlist = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            String id = list.get(i).getPtypeid();
            if (!newlist.contains(id)) {
                newlist.add(id);
            }
        }
        return newlist;
    }

    /**
     * 根据得到的单位数据，给商品设置单位并构建返架商品
     *
     * @param selectedOrginalGoods
     * @param list
     */
    private void buildPtypeUnits(List<BaseSkuDetailEntity> selectedOrginalGoods, List<PTypeUnitEntity> list) {
        // Every incoming good is added once, whether or not a unit entry matches it; a good with
        // no match keeps its original unitinfos, and when several entries match, the last one
        // wins.
        for (BaseSkuDetailEntity orignal : selectedOrginalGoods) {
            for (PTypeUnitEntity u : list) {
                //--通过ptypeid字段匹配商品，然后给unitinfos赋值
                if (!u.getPtypeID().equals(orignal.getPtypeid())) {
                    continue;
                }
                List<UnitRateEntity> listu = new ArrayList<>();
                for (PTypeUnitItemEntity item : u.getUnits()) {
                    UnitRateEntity g = new UnitRateEntity(item.getUname(), item.getUrate());
                    listu.add(g);
                }
                orignal.setUnitinfos(listu);
            }
            //--构建返架Goold实体类并且保存
            goodlist.add(initGoodShelfData(orignal));
        }
        //--保存批次集合
        combineBatchInfo();
    }


    /**
     * 提交上架商品
     */
    @Override
    public void submitShelf() {
        // Submission is refused until every good's putqty equals its qty exactly.
        if (!isFinishAllUpShelf()) {
            mView.showErrorMessageInfo("", "存在未返架的商品，请完成返架再提交");
            return;
        }

        mView.setLoadingIndicator(true);

        // Only shelves holding a non-zero count produce details.
        List<ShelfDetailEntity> list = getUpShelfList();
        ReturnShelfsRequestEntity requestEntity = new ReturnShelfsRequestEntity();

        //--单据编号
        requestEntity.setVchcodes(vchcodes);

        //--仓库ID
        String stockId = Common.getLoginInfo().getSelectStock().Id;

        //--是否完成状态
        requestEntity.setFinish(true);

        //--上架的商品列表
        requestEntity.setDetails(JSON.toJSONString(list));

        // The request is built from vchcodes, the stock ID, a finished flag of true and the detail
        // list, passed directly.
        new ReturnShelfDetailByShelfModel().submitShelf(vchcodes, stockId, true, list)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<String>>() {
                    @Override
                    public void doOnNext(Result<String> data) {
                        //----上架成功
                        mView.setLoadingIndicator(false);
                        ToastUtil.show("返架成功");
                        mView.finishActivity(1);

                    }

                    @Override
                    protected void doOnError(ApiException e) {
                        mView.setLoadingIndicator(false);
                        ToastUtil.show(e.getMsg());
                        // Error code -100 also closes the screen with the same result as a
                        // success; any other error leaves the screen open after the toast.
                        if(e.getErrorCode()==-100){
                            mView.finishActivity(1);
                        }

                    }
                });

    }

    /**
     * 修改订单的状态
     *
     * @param status
     */
    @Override
    public void updateTaskStatus(int status) {
        // A success closes the screen with result 0, unlike the 1 that submitShelf uses.
        new OrderReturnshelfModel().updateTaskStatus(vchcodes, status)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(true, false, false, false) {
                    @Override
                    public void doOnNext(Object data) {
                        mView.finishActivity(0);
                    }
                });
    }

    /**
     * 是否完成返架
     *
     * @return
     */
    private boolean isFinishAllUpShelf() {

        // A null list counts as unfinished, while an empty list counts as finished.
        if (goodlist == null) {
            return false;
        }

        for (ReturnShelfGoodEntity g : goodlist) {
            if (g.getPutqty() == g.getQty()) {
                continue;
            } else {
                return false;
            }
        }
        return true;
    }


    /**
     * 获取用于提交的商品列表
     *
     * @return
     */
    private List<ShelfDetailEntity> getUpShelfList() {

        // Each shelf with a non-zero count yields one detail per stored batch, with the batch
        // input used for both qty and assQty and batch entries sent as stored, or else one detail
        // with the shelf count; for example, batches A:3 and B:2 give two rows, and a plain shelf
        // holding 5 gives one.
        List<ShelfDetailEntity> list = new ArrayList<>();

        //--遍历商品
        for (ReturnShelfGoodEntity g : goodlist) {
            //--遍历商品的上架库存
            for (GoodsStorage gs : g.getShelfs()) {
                //--判断数量
                if (gs.getHadPutQty() == 0) {
                    continue;
                }

                //--有批次
                if (gs.getBatchinfos() != null && gs.getBatchinfos().size() != 0) {
                    for (BaseBatchInfoEntity gsbatch : gs.getBatchinfos()) {

                        ShelfDetailEntity d = new ShelfDetailEntity();
                        d.setProtectdays(g.getProtectdays());
                        d.setProducedate(gsbatch.getProduceDate());
                        d.setExpirationDate(gsbatch.getExpirationDate());
                        d.setBatchNo(gsbatch.getBatchNo());
                        d.setQty(gsbatch.getInputQty());
                        d.setShelfId(gs.getShelfid());
                        d.setBaseUnitSkuId(g.getBaseunitskuid());
                        d.setUnitSkuId(g.getUnitskuid());
                        d.setAssQty(gsbatch.getInputQty());
                        list.add(d);

                    }
                    //--没有批次
                } else {
                    ShelfDetailEntity detailEntity = new ShelfDetailEntity();
                    detailEntity.setQty(gs.getHadPutQty());
                    detailEntity.setShelfId(gs.getShelfid());
                    detailEntity.setBaseUnitSkuId(g.getBaseunitskuid());
                    detailEntity.setUnitSkuId(g.getUnitskuid());
                    detailEntity.setAssQty(gs.getHadPutQty());
                    list.add(detailEntity);
                }
            }
        }
        return list;
    }

    @Override
    public List<ReturnShelfGoodEntity> getGoodList() {
        // Returns the live list, so a caller's changes act on the presenter's goods.
        return goodlist;
    }

    @Override
    public ReturnShelfTaskDraftEntity getDraftData() {
        // Packs the current goods and task codes with return-shelf type 1; the selected good and
        // shelf are not saved, so a restored draft starts with nothing selected.
        ReturnShelfTaskDraftEntity d = new ReturnShelfTaskDraftEntity();
        d.setGoodlist(goodlist);
        d.setVchcodes(vchcodes);
        d.setReturnShelfType(1);
        return d;
    }

    /**
     * 初始化商品时，将相同的商品放在一起，但是批次表中的项也是一项，需要遍历解析批次表，累加数量组合成一个批次表
     * 对商品的数量进行累加
     */
    private void combineBatchInfo() {

        //--把所有商品放在一个容器里（去重）
        List<ReturnShelfGoodEntity> batchgoodlistfrmall = new ArrayList<>();
        // Deduplication relies on ReturnShelfGoodEntity.equals, so which rows collapse into one
        // entry depends on that method.
        for (ReturnShelfGoodEntity g : goodlist) {
            if (!batchgoodlistfrmall.contains(g)) {
                batchgoodlistfrmall.add(g);
            }
        }

        //--遍历商品
        for (ReturnShelfGoodEntity batchgood : batchgoodlistfrmall) {
            //--遍历出，拥有相同skuid的商品
            List<CellBatchListEntity> batchlist = new ArrayList<>();
            double qty = 0;
            // Every row with the same base-unit SKU adds its qty and one batch row; for example,
            // rows of 3 and 2 for one SKU give the kept entry a qty of 5.
            for (ReturnShelfGoodEntity g : goodlist) {
                if (batchgood.getBaseunitskuid().equals(g.getBaseunitskuid())) {
                    qty += g.getQty();
                    CellBatchListEntity e = new CellBatchListEntity();
                    e.setBatchno(g.getBatchno());
                    e.setProducedate(g.getProducedate());
                    e.setExpirationdate(g.getExpirationdate());
                    e.setQty(g.getQty());
                    batchlist.add(e);
                }
            }
            //***********遍历出批次表***********///

            List<CellBatchListEntity> bl = new ArrayList<>();

            //--先去重
            for (CellBatchListEntity b : batchlist) {
                // Unique batches start at 0 and are then summed from every row whose batch number,
                // produce date and expiration date all match, so batch A rows of 3 and 2 become
                // one A of 5.
                if (!bl.contains(b)) {
                    CellBatchListEntity item = new CellBatchListEntity();
                    item.setBatchno(b.getBatchno());
                    item.setProducedate(b.getProducedate());
                    item.setExpirationdate(b.getExpirationdate());
                    item.setQty(0);
                    bl.add(item);
                }
            }

            //-----累加数量
            for (CellBatchListEntity batch : bl) {
                for (CellBatchListEntity b : batchlist) {
                    if (batch.getBatchno().equals(b.getBatchno()) && batch.getProducedate().equals(b.getProducedate()) && batch.getExpirationdate().equals(b.getExpirationdate())) {
                        batch.setQty(batch.getQty() + b.getQty());
                    }
                }
            }
            // The kept entry's qty becomes the SKU total and its batch list becomes the summed
            // batches, which getBatchInputEntity later reads.
            batchgood.setQty(qty);
            batchgood.setBatchlist(bl);
        }
        // The merged list replaces goodlist, so later scans, counts and submits use the merged
        // entries.
        goodlist = batchgoodlistfrmall;
    }

    /**
     * 获取用于批次页面的结构体
     *
     * @return
     */
    private PTypeBatchPageEntity getBatchInputEntity() {

        // Needs both currengood and currenShelf set and a non-null batch list on the good. The
        // total to enter is qty - putqty + this shelf's count, because this shelf's own inputs are
        // entered again: qty 10 and putqty 7 with 3 on this shelf allow 6.
        PTypeBatchPageEntity vitem = new PTypeBatchPageEntity();

        //------基础信息
        vitem.setPicUrl(currengood.getPic_url());
        vitem.setSkuID(currengood.getBaseunitskuid());
        vitem.setBaseunitname(currengood.getBaseunitname());
        vitem.setUnitinfos(currengood.getUnitinfos());
        vitem.setTitle(currengood.getPtypefullname());

        //--可进行批次
        vitem.setTypeEnum(BatchPageTypeEnum.ReturnShelf);

        //-----可进行批次处理
        vitem.setNeedInputToatalCount(currengood.getQty() - currengood.getPutqty() + currenShelf.getHadPutQty());

        //-----构建currentbatch
        List<PTypeBatchEntity> batlist = new ArrayList<>();
        // Each batch offers qty minus picked, where picked is the sum of that batch's inputs over
        // all of the good's shelves, as setShelfBatchList records it.
        for (CellBatchListEntity b : currengood.getBatchlist()) {
            PTypeBatchEntity item = new PTypeBatchEntity();
            item.setQty((b.getQty() - b.getPicked()));
            item.setInputQty(0);
            item.setUnitQty(b.getQty() - b.getPicked());
            item.setCanInput(true);
            item.setUnitSkuID(currengood.getUnitskuid());
            item.setSkuID(currengood.getBaseunitskuid());
            item.setExpirationDate(b.getExpirationdate());
            item.setProduceDate(b.getProducedate());
            item.setBatchNo(b.getBatchno());
            batlist.add(item);
        }

        //---如果已经保存了一些商品的信息
        if (currenShelf.getBatchinfos() != null && currenShelf.getBatchinfos().size() != 0) {
            // This shelf's stored inputs are added back and shown as the current input, so editing
            // them does not count them twice; for example, a batch of 5 with 3 picked, 2 of them
            // on this shelf, offers 4 with an input of 2.
            for (BaseBatchInfoEntity baInfo : currenShelf.getBatchinfos()) {
                for (PTypeBatchEntity type : batlist) {
                    if (type.getBatchNo().equals(baInfo.getBatchNo()) && type.getProduceDate().equals(baInfo.getProduceDate()) && type.getExpirationDate().equals(baInfo.getExpirationDate())) {
                        type.setQty(type.getQty() + baInfo.getInputQty());
                        type.setInputQty(baInfo.getInputQty());
                        type.setUnitQty(type.getUnitQty() + baInfo.getInputQty());
                    }
                }
            }
        }

        //****** 移除没有可录入数量的批次
        Iterator<PTypeBatchEntity> iterator = batlist.iterator();
        // Batches with nothing left to enter, even after this shelf's share is added back, are
        // removed from the page.
        while (iterator.hasNext()){
            PTypeBatchEntity entity = iterator.next();
            if(entity.getQty()==0){
                iterator.remove();
            }
        }

        vitem.setBatchList(batlist);
        return vitem;
    }

    /**
     * 根据批次页面设置当前选中货位的整理信息
     *
     * @param v
     */
    @Override
    public void setShelfBatchList(PTypeBatchPageEntity v) {

        //---判断当前货位有没有批次,并把数量录入到指定的批次中
        //如果当前货位已经有批次，只更新数量
        if (currenShelf.getBatchinfos() != null && currenShelf.getBatchinfos().size() != 0) {
            //--判断是否存在
            for (PTypeBatchEntity entity : v.getBatchList()) {
                // currenShelf must be set, since it is dereferenced immediately. When the shelf
                // already has batches, matching entries take the page's input, and page batches
                // with no match are appended even when their input is zero.
                boolean isSave = false;
                for (BaseBatchInfoEntity info : currenShelf.getBatchinfos()) {
                    if (entity.getBatchNo().equals(info.getBatchNo()) && entity.getProduceDate().equals(info.getProduceDate()) && entity.getExpirationDate().equals(info.getExpirationDate())) {
                        isSave = true;
                        info.setInputQty(entity.getInputQty());
                    }
                }
                if (!isSave) {
                    PTypeBatchEntity item = new PTypeBatchEntity();
                    item.setInputQty(entity.getInputQty());
                    item.setBatchNo(entity.getBatchNo());
                    item.setProduceDate(entity.getProduceDate());
                    item.setExpirationDate(entity.getExpirationDate());
                    currenShelf.getBatchinfos().add(item);
                }
            }

            //---该货位没有保存任何批次信息，新建批次表
        } else {
            // On the first save for this shelf only batches with an input are kept; a page
            // submitted with all zeros leaves an empty list and a shelf count of 0.
            List<PTypeBatchEntity> newlist = new ArrayList<>();
            for (PTypeBatchEntity type : v.getBatchList()) {
                if (type.getInputQty() == 0) {
                    continue;
                }
                PTypeBatchEntity item = new PTypeBatchEntity();
                item.setInputQty(type.getInputQty());
                item.setBatchNo(type.getBatchNo());
                item.setProduceDate(type.getProduceDate());
                item.setExpirationDate(type.getExpirationDate());
                newlist.add(item);
            }
            currenShelf.setBatchinfos(newlist);
        }

        //--更新上架商品数
        double qty = 0;
        // The shelf count is the sum of its batch inputs; for example, inputs of 3 and 2 give 5.
        for (BaseBatchInfoEntity baInfo : currenShelf.getBatchinfos()) {
            qty += baInfo.getInputQty();
        }
        currenShelf.setHadPutQty(qty);

        //****************讲已上架批次信息同步到商品中
        for (CellBatchListEntity batch : currengood.getBatchlist()) {
            //----累计上架数量
            double pickQty = 0;

            //------遍历所有的货位
            for (GoodsStorage s : currengood.getShelfs()) {
                if (s.getBatchinfos() == null) {
                    continue;
                }
                //------遍历所有的批次
                for (BaseBatchInfoEntity baInfo : s.getBatchinfos()) {
                    // Picked is recomputed per batch over all shelves of the good, so
                    // getBatchInputEntity offers only what no shelf has taken yet; e.g. batch A of
                    // 5, with 2 on one shelf and 1 on another, leaves 2. Shelves without a batch
                    // list are skipped.
                    if (batch.getBatchno().equals(baInfo.getBatchNo()) && batch.getProducedate().equals(baInfo.getProduceDate()) && batch.getExpirationdate().equals(baInfo.getExpirationDate())) {
                        pickQty += baInfo.getInputQty();
                    }
                }
            }
            batch.setPicked(pickQty);
        }

        // 刷新商品页面信息
        mView.showGoodsInfo(currengood, (int) (currengood.getQty() - currengood.getPutqty()));

        //---刷新当前货位
        mView.setShelfName(currenShelf.getShelffullname().toUpperCase());

        //----刷新货位当前的数量
        mView.setUpShelfCount(String.valueOf((long) currenShelf.getHadPutQty()));

    }

    @Override
    public boolean isHasBatch() {
        // True only when a good and a shelf are both selected and the good has protectdays above
        // zero, the same condition that sends shelf scans to the batch page.
        if (currengood == null) {
            return false;
        }
        if (currenShelf == null) {
            return false;
        }
        if (currengood.getProtectdays() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Rebuilds the batch page from the current state, so it needs the same selection as
     * getBatchInputEntity; isHasBatch reports whether that holds for a batch-tracked good.
     */
    @Override
    public void turnToBatchPage() {
        //*******************************************************/
        PTypeBatchPageEntity vitem = getBatchInputEntity();
        //--跳转到批次页面
        mView.turnToBatchPage(vitem);
    }
}
