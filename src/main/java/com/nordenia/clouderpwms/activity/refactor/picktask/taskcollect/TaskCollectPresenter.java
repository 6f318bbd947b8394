/*
 * Runs the shelf-by-shelf collect picking of one wave. It loads the wave detail, requests a route
 * plan, matches planned rows to each order, groups them by shelf into orderList and merges rows
 * from different orders on each shelf. The shown shelf's rows sit in dataList as the same objects
 * held in orderList, and barcode scans, server sku lookups and typed counts raise their picked
 * counts and the shelf's unPicked. Before it moves to the next shelf, hangs the task or submits,
 * it posts the picks not yet moved off as a put-down transfer to the stock-out temporary working
 * area, and success copies picked into offPiced. Then the wave is hung, or its picking status is
 * sent, with initUpdata sharing moved-off quantities out among orders. initWaveData or
 * loadHangDraft must run first, as the other methods read mOrderDetail and orderList.
 */
package com.nordenia.clouderpwms.activity.refactor.picktask.taskcollect;

import com.alibaba.fastjson.JSON;
import com.nordenia.clouderpwms.MyApplication;
import com.nordenia.clouderpwms.activity.refactor.BasePresenter;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.goodsquery.GoodsQueryModel;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.shelfquery.ShelfQueryModel;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.shelfskutransfer.ShelfPtypeTransferModel;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.shelfskutransfer.bean.ShelfSkuTransferOperateTypeEnum;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.shelfskutransfer.bean.ShelfSkuTransferRequestItemEntity;
import com.nordenia.clouderpwms.activity.refactor.picktask.PickTaskCommonModel;
import com.nordenia.clouderpwms.activity.refactor.picktask.enums.SubmitPickTypeEnum;
import com.nordenia.clouderpwms.db.model.ComHangeRecordEntity;
import com.nordenia.clouderpwms.entity.DownShelfFailEntity;
import com.nordenia.clouderpwms.entity.PickOrderDetailEntity;
import com.nordenia.clouderpwms.entity.RequestEntity.stockout.DistributionPickEntity;
import com.nordenia.clouderpwms.entity.RequestEntity.stockout.PickDetailReqEntity;
import com.nordenia.clouderpwms.entity.RequestEntity.stockout.UpdateWaveEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.CellBatchListEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.PickDetailReturnEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.PickHangeRecordEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.ResultEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.stockout.OrderIndexSkuQtyEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.stockout.PickDetailEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.stockout.PickOrderEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.stockout.PickRouteShowEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.stockout.SkuListEntity;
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
import com.nordenia.clouderpwms.utils.common.ToastUtil;
import com.nordenia.clouderpwms.utils.storage.ComHangDataSaveHelper;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.reactivestreams.Publisher;

import static com.nordenia.clouderpwms.activity.refactor.picktask.taskroute.TaskRoutePresenter.getGoodMatch;
import static com.nordenia.clouderpwms.activity.refactor.picktask.taskroute.TaskRoutePresenter.getMergeGood;
import static com.nordenia.clouderpwms.activity.refactor.picktask.taskroute.TaskRoutePresenter.shelfOrderList;

/**
 * Holds the wave state between view callbacks. Network results are brought back to the Android
 * main thread with observeOn before they touch this state or the view.
 */
public class TaskCollectPresenter extends BasePresenter implements ITaskCollectContract.Presenter {
    ITaskCollectContract.View mView;
    /**
     * Rows of the shelf now shown. They are the same objects as that shelf's goods list in
     * orderList, so changes to picked or offPiced made here are seen later when all shelves are
     * read on submit and when the hang draft is built.
     */
    private List<PickDetailReturnEntity> dataList = new ArrayList<>();
    /**
     * Shelves in route order, each with its merged rows, an unPicked count and a pickState.
     * loadShelfDetail replaces this reference with whatever list it is given.
     */
    public List<PickRouteShowEntity> orderList = new ArrayList<>();
    /**
     * Index in orderList of the shown shelf, set by loadShelfDetail through indexOf. It finds the
     * next shelf and the shelf whose unPicked the next-shelf action checks.
     */
    private int mShelfPosition = 0;
    /**
     * Cleared when a barcode lookup starts and set again in both its success and error callbacks,
     * so a second unmatched scan made while a lookup is running is dropped rather than queued.
     */
    private boolean canEnter = true;//防止扫码重复查询
    /**
     * Full name of the shown shelf, passed to the view next to the next-shelf title.
     */
    private String currenShelfName = "";
    /**
     * Wave detail after sorting and merging. Its orders' pickedSkuList rows feed the shelf
     * grouping, and initUpdata later writes actual pick counts into its wave-detail lines.
     */
    private PickDetailEntity mOrderDetail;
    /**
     * The shelf after the shown one, or null when the shown shelf is the last. The next-shelf
     * action and the steps after a transfer use it to choose where to go.
     */
    private PickRouteShowEntity mNextShelf;

    public TaskCollectPresenter(ITaskCollectContract.View view) {
        mView = view;
    }

    @Override
    public Object getAttachView() {
        return mView;
    }

    @Override
    public void initWaveData() {
        // Precondition: a PickDetailEntity must be stored under "wavedetail" before this runs.
        // Another type fails the cast, and a missing entry throws at the title call.
        PickDetailEntity orderDetail = (PickDetailEntity) DataTransferHolder.getInstance().getData("wavedetail");
        mView.setTitle(orderDetail.getPickNumber());
        // Orders are sorted by picking index first, and then each order's duplicate lines are
        // merged, so the route request and the shelf grouping see one line per sku and batch in
        // each order.
        mOrderDetail = combineOrderSkuNum(orderPickDetail(orderDetail));
        // The route plan is requested for the child pick id. All shelf building happens in its
        // callback.
        getRoutedPlan(mOrderDetail.getChildId());
    }

    /**
     * 获取路径规划
     *
     * @param sourceid
     */
    private void getRoutedPlan(String sourceid) {
        PickDetailReqEntity detailReqEntity = new PickDetailReqEntity();
        // The warehouse is the stock chosen at login. The source value "1010" is sent as given.
        detailReqEntity.setKtypeid(Common.getLoginInfo().getSelectStock().Id);
        detailReqEntity.setSource("1010");
        detailReqEntity.setSourceid(sourceid);
        // The request runs on the io scheduler and its result is delivered on the main thread,
        // where the shelf lists and the view are updated.
        new PickTaskCommonModel().doRoutedPlan(detailReqEntity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<List<PickDetailReturnEntity>>>(true, true, false, false) {
                    @Override
                    public void doOnNext(Result<List<PickDetailReturnEntity>> listResult) {
                        // Routed rows that share base unit sku, shelf, batch and dates are summed
                        // into one row before they are matched to orders.
                        List<PickDetailReturnEntity> routedList = combineRoutePlanData(listResult.getResult());
                        assembleShelfList(routedList);

                    }

                    @Override
                    protected void doOnError(ApiException ex) {
                        // A failed plan leaves no shelves to show, so the view gets a dialog whose
                        // only button exits.
                        mView.showRoutePlanFailDialog("波次详情", ex.getMsg(), "退出");
                    }
                });
    }

    private void assembleShelfList(List<PickDetailReturnEntity> routedList) {
        // For each order, the chain first matches its lines to routed rows and then merges the
        // matched rows. The second step returns Flowable.empty(), so the subscriber gets nothing
        // and the chain runs only for its effects on each order. No scheduler is applied, so all
        // of it runs on the calling thread and finishes before shelf loading starts.
        Flowable.fromIterable(mOrderDetail.Details)
                .concatMap(new Function<PickOrderEntity, Publisher<PickOrderEntity>>() {
                    @Override
                    public Publisher<PickOrderEntity> apply(final PickOrderEntity orderDetailModel) throws Exception {
                        // getGoodMatch spends the quantities of the lines it is given: it gets a copy, as
                        // initUpdata reads the order lines' quantities when the wave is finished.
                        List<PickDetailReturnEntity> goodlist = getGoodMatch(JSON.parseArray(JSON.toJSONString(
                                orderDetailModel.getWaveDetails()), SkuListEntity.class), routedList);
                        orderDetailModel.setPickedSkuList(goodlist);
                        return Flowable.just(orderDetailModel);
                    }
                })
                .concatMap(new Function<PickOrderEntity, Publisher<PickOrderEntity>>() {
                    @Override
                    public Publisher<PickOrderEntity> apply(PickOrderEntity orderDetailModel) throws Exception {
                        // The merged list replaces the order's picked list, which
                        // getCurrenShelfGood and getShelfInfo read next.
                        List<PickDetailReturnEntity> goodlist = getMergeGood(orderDetailModel.getPickedSkuList());
                        orderDetailModel.setPickedSkuList(goodlist);
                        return Flowable.empty();
                    }
                })
                .subscribe(new Consumer<PickOrderEntity>() {
                    @Override
                    public void accept(PickOrderEntity orderDetailModel) throws Exception {

                    }
                });
        // Shelves are built in the order that shelfOrderList returns for the routed rows.
        loadShelfList(shelfOrderList(routedList));
    }

    private void loadShelfList(List<String> list) {
        // The chain is synchronous, like the others in this presenter, so orderList is complete
        // when subscribe returns and combineOrderIndex can read it.
        Flowable.fromIterable(list)
                .concatMap(new Function<String, Publisher<List<PickDetailReturnEntity>>>() {
                    @Override
                    public Publisher<List<PickDetailReturnEntity>> apply(String shelfid) throws Exception {
                        // Each string is matched against the rows' full shelf names. The same call
                        // also tags every matched row with the order it came from.
                        List<PickDetailReturnEntity> goodlist = getCurrenShelfGood(shelfid);
                        return Flowable.just(goodlist);
                    }
                })
                .filter(new Predicate<List<PickDetailReturnEntity>>() {
                    @Override
                    public boolean test(List<PickDetailReturnEntity> goodlist) throws Exception {
                        // A shelf that no order's picked rows name yields an empty list and is
                        // dropped, so orderList holds only shelves with work.
                        if (goodlist.size() == 0)
                            return false;
                        return true;
                    }
                })
                .concatMap(new Function<List<PickDetailReturnEntity>, Publisher<PickRouteShowEntity>>() {
                    @Override
                    public Publisher<PickRouteShowEntity> apply(List<PickDetailReturnEntity> pickDetailReturnEntities) throws Exception {
                        PickRouteShowEntity shelfListModel = new PickRouteShowEntity();
                        shelfListModel.setPickState(false);
                        // Name and id come from the first row, because every row in the list
                        // shares that shelf name. The order count and unPicked are then filled in
                        // by getShelfInfo.
                        shelfListModel.setShelffullname(pickDetailReturnEntities.get(0).getShelffullname());
                        shelfListModel.setShelfid(pickDetailReturnEntities.get(0).getShelfid());
                        shelfListModel.setmGoodsList(pickDetailReturnEntities);
                        PickRouteShowEntity model = getShelfInfo(pickDetailReturnEntities.get(0).getShelfid(), shelfListModel);

                        return Flowable.just(model);
                    }
                })
                .subscribe(new Consumer<PickRouteShowEntity>() {
                    @Override
                    public void accept(PickRouteShowEntity shelfListModel) throws Exception {
                        // Appends to the orderList field, keeping the route order.
                        orderList.add(shelfListModel);
                    }
                });

        // Rows must be merged across orders before the first shelf opens, because loadShelfDetail
        // copies that shelf's goods list into dataList.
        combineOrderIndex();
        // At least one shelf must survive the filter, as the first shelf is opened by index.
        loadShelfDetail(orderList.get(0).shelfid, orderList);
    }

    /**
     * 统计货位的订单数和未拣数量
     *
     * @param shelfid
     */
    private PickRouteShowEntity getShelfInfo(final String shelfid, PickRouteShowEntity shelflist) {
        // Keys are picking indexes, so an order with several rows on this shelf counts only once.
        final Map<String, String> ordernums = new HashMap<>();
        Flowable.fromIterable(mOrderDetail.Details)
                .concatMap(new Function<PickOrderEntity, Publisher<PickDetailReturnEntity>>() {
                    @Override
                    public Publisher<PickDetailReturnEntity> apply(final PickOrderEntity orderDetailModel) throws Exception {
                        // Rows are matched here by shelf id, whereas getCurrenShelfGood matches
                        // them by full shelf name.
                        return Flowable.fromIterable(orderDetailModel.getPickedSkuList())
                                .filter(new Predicate<PickDetailReturnEntity>() {
                                    @Override
                                    public boolean test(PickDetailReturnEntity pickDetailReturnEntity) throws Exception {
                                        if (pickDetailReturnEntity.getShelfid().equals(shelfid))
                                            return true;
                                        return false;
                                    }
                                })
                                .doOnNext(new Consumer<PickDetailReturnEntity>() {
                                    @Override
                                    public void accept(PickDetailReturnEntity goods) throws Exception {
                                        if (orderDetailModel.getPickedSkuList().contains(goods)) {
                                            ordernums.put(orderDetailModel.getPickingIndex(), goods.getShelfid());
                                        }
                                    }
                                });
                    }
                })
                .subscribe(new Consumer<PickDetailReturnEntity>() {
                    @Override
                    public void accept(PickDetailReturnEntity goods) throws Exception {
                        // The unit quantity is cast to int, so fractions are dropped. Example:
                        // rows of 2 and 4 from order 001 and 1 from order 003 raise unPicked by 7,
                        // and orderNum becomes 2.
                        shelflist.setUnPicked(shelflist.getUnPicked() + (int) goods.getUnitqty());
                    }
                });

        shelflist.setOrderNum(ordernums.size());
        return shelflist;

    }

    /**
     * Collects the picked rows, across all orders, whose full shelf name equals the argument. To
     * each row's orderNumber list it appends an entry with the order's picking index, the row's
     * unit quantity as qty, and its sku and shelf ids. The rows themselves are returned, so these
     * entries also stay on the orders' picked lists, and each name must be asked for only once.
     */
    private List<PickDetailReturnEntity> getCurrenShelfGood(final String shelfname) {
        final List<PickDetailReturnEntity> list = new ArrayList<>();
        Flowable.fromIterable(mOrderDetail.Details)
                .concatMap(new Function<PickOrderEntity, Publisher<PickDetailReturnEntity>>() {
                    @Override
                    public Publisher<PickDetailReturnEntity> apply(final PickOrderEntity orderDetailModel) throws Exception {
                        return Flowable.fromIterable(orderDetailModel.getPickedSkuList())
                                .filter(new Predicate<PickDetailReturnEntity>() {
                                    @Override
                                    public boolean test(PickDetailReturnEntity pickDetailReturnEntity) throws Exception {
                                        if (pickDetailReturnEntity.getShelffullname().equals(shelfname))
                                            return true;
                                        return false;
                                    }
                                })
                                .map(new Function<PickDetailReturnEntity, PickDetailReturnEntity>() {
                                    @Override
                                    public PickDetailReturnEntity apply(PickDetailReturnEntity goods) throws Exception {
                                        // A row with no orderNumber list gets a new one here,
                                        // which is then set back on the row.
                                        List<OrderIndexSkuQtyEntity> ordernumlist = goods.getOrderNumber() != null ? goods.getOrderNumber() : new ArrayList<OrderIndexSkuQtyEntity>();
                                        OrderIndexSkuQtyEntity ordersku = new OrderIndexSkuQtyEntity();
                                        ordersku.setOrderIndex(orderDetailModel.getPickingIndex());
                                        ordersku.setQty(goods.getUnitqty());
                                        ordersku.setSkuid(goods.getSkuid());
                                        ordersku.setShelfid(goods.getShelfid());
                                        ordernumlist.add(ordersku);
                                        goods.setOrderNumber(ordernumlist);
                                        return goods;
                                    }
                                });
                    }
                })
                .subscribe(new Consumer<PickDetailReturnEntity>() {
                    @Override
                    public void accept(PickDetailReturnEntity goods) throws Exception {
                        list.add(goods);
                    }
                });
        return list;

    }

    /**
     * Merges each shelf's rows from different orders into one row per key, with all order entries
     * gathered under it. It makes three synchronous passes in order: collect zero-quantity clones
     * of the distinct rows, sum the rows into them, then refill every shelf's goods list with its
     * clones. Example: sku S on shelf A, from order 001 with qty 2 and from order 002 with qty 3,
     * becomes one row with qty 5 and two order entries.
     */
    private void combineOrderIndex() {
        final List<PickDetailReturnEntity> goodlist = new ArrayList<>();

        Flowable.fromIterable(orderList)
                .concatMap(new Function<PickRouteShowEntity, Publisher<PickDetailReturnEntity>>() {
                    @Override
                    public Publisher<PickDetailReturnEntity> apply(PickRouteShowEntity pickRouteShowEntity) throws Exception {
                        return Flowable.fromIterable(pickRouteShowEntity.getmGoodsList());
                    }
                })
                .doOnNext(new Consumer<PickDetailReturnEntity>() {
                    @Override
                    public void accept(PickDetailReturnEntity pickDetailReturnEntity) throws Exception {
                        // With the batch-modify setting on, batch number and dates are blanked on
                        // the original rows before the duplicate check, so rows that differ only
                        // in batch count as one. These are the same objects held in the orders'
                        // picked lists.
                        if (Common.getSystemConfigData().isIsmodifybatch()) {
                            pickDetailReturnEntity.setProducedate("");
                            pickDetailReturnEntity.setBatchno("");
                            pickDetailReturnEntity.setExpirationdate("");
                        }
                    }
                })
                .filter(new Predicate<PickDetailReturnEntity>() {
                    @Override
                    public boolean test(PickDetailReturnEntity pickDetailReturnEntity) throws Exception {
                        // contains relies on PickDetailReturnEntity.equals. goodlist grows inside
                        // the subscriber, and because the chain is synchronous, each later row is
                        // checked against the clones already added.
                        return !goodlist.contains(pickDetailReturnEntity);
                    }
                })
                .subscribe(new Consumer<PickDetailReturnEntity>() {
                    @Override
                    public void accept(PickDetailReturnEntity goods) throws Exception {
                        PickDetailReturnEntity basegood = (PickDetailReturnEntity) goods.clone();
                        // Quantities start at 0 and the order list starts empty, so the next pass
                        // adds each matching row once, including the row that was cloned.
                        basegood.setQty(0);
                        basegood.setUnitqty(0);
                        basegood.setOrderNumber(new ArrayList<OrderIndexSkuQtyEntity>());
                        goodlist.add(basegood);
                    }
                });

        Flowable.fromIterable(goodlist)
                .concatMap(new Function<PickDetailReturnEntity, Publisher<?>>() {
                    @Override
                    public Publisher<?> apply(final PickDetailReturnEntity pickDetailReturnEntity) throws Exception {
                        return Flowable.fromIterable(orderList)
                                .concatMap(new Function<PickRouteShowEntity, Publisher<?>>() {
                                    @Override
                                    public Publisher<?> apply(final PickRouteShowEntity pickRouteShowEntity) throws Exception {
                                        return Flowable.fromIterable(pickRouteShowEntity.getmGoodsList())
                                                .filter(new Predicate<PickDetailReturnEntity>() {
                                                    @Override
                                                    public boolean test(PickDetailReturnEntity goods) throws Exception {
                                                        // The match key is sku and shelf when batches are
                                                        // blanked. Otherwise it also includes batch number,
                                                        // produce date and expiration date.
                                                        if (Common.getSystemConfigData().isIsmodifybatch()) {
                                                            if (pickDetailReturnEntity.getSkuid().equals(goods.getSkuid()) && pickDetailReturnEntity.getShelfid().equals(goods.getShelfid())) {
                                                                return true;
                                                            }
                                                        } else {
                                                            if (pickDetailReturnEntity.getSkuid().equals(goods.getSkuid())
                                                                    && pickDetailReturnEntity.getBatchno().equals(goods.getBatchno())
                                                                    && pickDetailReturnEntity.getProducedate().equals(goods.getProducedate())
                                                                    && pickDetailReturnEntity.getExpirationdate().equals(goods.getExpirationdate())
                                                                    && pickDetailReturnEntity.getShelfid().equals(goods.getShelfid())) {
                                                                return true;
                                                            }
                                                        }

                                                        return false;
                                                    }
                                                })
                                                .concatMap(new Function<PickDetailReturnEntity, Publisher<?>>() {
                                                    @Override
                                                    public Publisher<?> apply(PickDetailReturnEntity goods) throws Exception {
                                                        // Only qty is summed here, so unitqty stays at the 0
                                                        // set on the clone.
                                                        pickDetailReturnEntity.setQty(pickDetailReturnEntity.getQty() + goods.getQty());
                                                        pickDetailReturnEntity.getOrderNumber().addAll(goods.getOrderNumber());
                                                        return Flowable.empty();
                                                    }
                                                });
                                    }
                                });
                    }
                })
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {

                    }
                });

        Flowable.fromIterable(orderList)
                .doOnNext(new Consumer<PickRouteShowEntity>() {
                    @Override
                    public void accept(PickRouteShowEntity pickRouteShowEntity) throws Exception {
                        // The old per-order rows are dropped. After this pass, each shelf holds
                        // only the merged clones whose shelf id equals its own.
                        pickRouteShowEntity.getmGoodsList().clear();
                    }
                })
                .concatMap(new Function<PickRouteShowEntity, Publisher<?>>() {
                    @Override
                    public Publisher<?> apply(final PickRouteShowEntity pickRouteShowEntity) throws Exception {

                        return Flowable.fromIterable(goodlist)
                                .filter(new Predicate<PickDetailReturnEntity>() {
                                    @Override
                                    public boolean test(PickDetailReturnEntity pickDetailReturnEntity) throws Exception {
                                        return pickRouteShowEntity.getShelfid().equals(pickDetailReturnEntity.getShelfid());
                                    }
                                })
                                .doOnNext(new Consumer<PickDetailReturnEntity>() {
                                    @Override
                                    public void accept(PickDetailReturnEntity goods) throws Exception {
                                        pickRouteShowEntity.getmGoodsList().add(goods);
                                    }
                                });
                    }
                })
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {

                    }
                });
    }

    @Override
    public void loadShelfDetail(final String shelfid, final List<PickRouteShowEntity> orderList) {
        // orderList is replaced by the list passed in. This is how a restored draft's shelves
        // become the working list.
        this.orderList = orderList;
        if (dataList.size() != 0) {
            dataList.clear();
        }
        Flowable.fromIterable(orderList)
                .filter(new Predicate<PickRouteShowEntity>() {
                    @Override
                    public boolean test(PickRouteShowEntity pickRouteShowEntity) throws Exception {
                        // If no shelf has this id, dataList stays empty, and the previous position
                        // and shelf name are kept.
                        if (shelfid.equals(pickRouteShowEntity.getShelfid()))
                            return true;
                        return false;
                    }
                })
                .doOnNext(new Consumer<PickRouteShowEntity>() {
                    @Override
                    public void accept(PickRouteShowEntity pickRouteShowEntity) throws Exception {
                        currenShelfName = pickRouteShowEntity.getShelffullname();
                        // indexOf returns the position of the first element equal to this shelf.
                        mShelfPosition = orderList.indexOf(pickRouteShowEntity);
                    }
                })
                .flatMap(new Function<PickRouteShowEntity, Publisher<PickDetailReturnEntity>>() {
                    @Override
                    public Publisher<PickDetailReturnEntity> apply(PickRouteShowEntity pickRouteShowEntity) throws Exception {
                        // Rows enter dataList as the same objects, not copies, so later edits
                        // reach the shelf in orderList.
                        return Flowable.fromIterable(pickRouteShowEntity.getmGoodsList());
                    }
                })
                .subscribe(new Consumer<PickDetailReturnEntity>() {
                    @Override
                    public void accept(PickDetailReturnEntity pickDetailReturnEntity) throws Exception {
                        dataList.add(pickDetailReturnEntity);
                    }
                });
        // The next shelf is computed from the position just set, so it must follow the shelf
        // search above.
        mNextShelf = getNextShelfData(mShelfPosition, orderList);
        mView.setNextShelfTitl(mNextShelf, currenShelfName);
        for (PickDetailReturnEntity goods : dataList) {
            // Each row shows how many orders that are not abandoned contain its sku.
            goods.orderPkgCount = getCurrenGoodsOrderNum(mOrderDetail, goods.skuid);
        }
        mView.showShelfGoodList(dataList);
    }

    @Override
    public void handleScanGoods(String scanCode) {
        beginOrProOnlyGoodsMode(scanCode);
    }

    // 输入货品数量
    @Override
    public void inputCount(int tag) {

        // tag is the row's index in dataList, and it comes back unchanged in inputCountOperate.
        // The dialog opens with the row's current picked count.
        String qty = dataList.get(tag).getPicked() + "";
        // The row's barcode is added to the title only when it is present.
        String title = StringUtils.isNullOrEmpty(dataList.get(tag).getBarcode()) ? "请输入配货数量" : "请输入配货数量" + "(" + dataList.get(tag).getBarcode() + ")";
        mView.showInputDialog(title, qty, tag, 0, 0);
    }

    private List<PickDetailReturnEntity> combineRoutePlanData(List<PickDetailReturnEntity> routedList) {
        final List<PickDetailReturnEntity> combineRouted = new ArrayList<>();

        Observable.fromIterable(routedList)
                .doOnNext(new Consumer<PickDetailReturnEntity>() {
                    @Override
                    public void accept(PickDetailReturnEntity goods) throws Exception {
                        if (!combineRouted.contains(goods)) {
                            PickDetailReturnEntity basegood = (PickDetailReturnEntity) goods.clone();
                            basegood.setQty(0);
                            basegood.setUnitqty(0);
                            combineRouted.add(basegood);
                        }

                    }
                })
                .subscribe(new Consumer<PickDetailReturnEntity>() {
                    @Override
                    public void accept(PickDetailReturnEntity goods) throws Exception {
                        for (PickDetailReturnEntity basegood : combineRouted) {
                            if (basegood.getBaseunitskuid().equals(goods.getBaseunitskuid()) && basegood.getShelfid().equals(goods.getShelfid()) && basegood.getBatchno().equals(goods.getBatchno()) && basegood.getProducedate().equals(goods.getProducedate()) && basegood.getExpirationdate().equals(goods.getExpirationdate())) {
                                basegood.setQty(basegood.getQty() + goods.getQty());
                                basegood.setUnitqty(basegood.getUnitqty() + goods.getUnitqty());
                            }
                        }
                    }
                });
        return combineRouted;
    }

    @Override
    public void loadHangDraft() {
        // Restores a hung-up task from its saved JSON draft and opens the first saved shelf. The
        // draft is deleted only after loading succeeds. Any exception skips the delete and is
        // reported, and the loading indicator is always cleared.
        try {
            mView.setLoadingIndicator(true);
            // Precondition: a ComHangeRecordEntity must be stored under "hangedata". Its draft
            // text is JSON that parses to a PickHangeRecordEntity.
            ComHangeRecordEntity hangdata = (ComHangeRecordEntity) DataTransferHolder.getInstance().getData("hangedata");
            PickHangeRecordEntity currenHangInfo = JSON.parseObject(hangdata.getDraft(), PickHangeRecordEntity.class);
            // Only the picking-index sort is applied again. Saved lines are not merged again and
            // no route plan is requested.
            mOrderDetail = initOrderDetail(currenHangInfo.getOriderdetail());
            mView.setTitle(mOrderDetail.getPickNumber());
            // The saved shelf list becomes orderList through loadShelfDetail, and its first shelf
            // is shown. An empty saved list throws, and the failure is reported as a load failure.
            loadShelfDetail(currenHangInfo.getMultshlefList().get(0).shelfid, currenHangInfo.getMultshlefList());
            ComHangDataSaveHelper.deleteHangData(hangdata);
        } catch (Exception ex) {
            mView.showMsgDialog("挂起数据加载失败");
        } finally {
            mView.setLoadingIndicator(false);
        }

    }

    @Override
    public void inputCountOperate(int tag, String num) {
        // num must be a whole number. Anything else makes parseLong throw before any change is
        // made.
        long qty = Long.parseLong(num);
        PickDetailReturnEntity goods = dataList.get(tag);
        {
            // A count below what a transfer has already moved off the shelf is ignored without any
            // message.
            if (qty < goods.offPiced) {
                return;
            }
            // The count may equal the row's qty but may not exceed it.
            if (qty > goods.getQty()) {
                mView.showTipsDialog("数量超出需拣数量");
                return;
            }
            goods.setPicked(qty);
            // When every row on this shelf is full, the view is told, and it changes its button
            // text.
            if (getCurrentShelfPickStatus()) {
                mView.showErrorMsg("当前商品已拣满");
                mView.modifyBtnText();
            }
            mView.showShelfGoodList(dataList);
            // The shown shelf's unPicked is recomputed from the new counts.
            modifyUnpick();
        }
    }

    @Override
    public void handleNextShelfClick(String actionStr) {
        // The label "提交" means submit. Any other label moves to the next shelf.
        if (actionStr.equals("提交")) {
            if (dataList.size() != 0) {
                // With rows on the shelf, the view asks for confirmation and is told whether every
                // shelf is done. Without rows, the status is sent at once as a full pick.
                mView.showSubmitPickDataDialog(getPickFinishStatus());
            } else {
                updatePickingStatus(SubmitPickTypeEnum.PICKED.getValue());
            }
        } else {
            if (mNextShelf == null) {
                mView.showTipsDialog("下一个货位对象未赋值");
                return;
            }
            // When the shelf being left has nothing unpicked, the scan field hint is reset before
            // moving on.
            if (orderList.get(mShelfPosition).getUnPicked() == 0) {
                mView.setScanEditStatus("请输入商品条码", "");
            }
            // Picks on this shelf not yet moved off go out first, as a transfer tagged NEXTSHELF.
            // Its success, or a handled error, then opens the next shelf. With nothing pending,
            // the next shelf opens directly.
            if (getCurrentDownShelfGoodNum(dataList).size() != 0) {
                doDownShelf(getCurrentDownShelfGoodNum(dataList), SubmitPickTypeEnum.NEXTSHELF.getValue());
            } else {
                loadShelfDetail(mNextShelf.getShelfid(), orderList);
            }
        }
    }

    /**
     * 判断所有货位是否已拣完
     */
    private boolean getPickFinishStatus() {
        // Returns true only when no shelf has unPicked above 0. An empty list gives true.
        boolean isfinished = false;
        for (int i = 0; i < orderList.size(); i++) {
            if (orderList.get(i).getUnPicked() > 0) {
                return isfinished;
            }
        }
        isfinished = true;
        return isfinished;
    }

    /**
     * 获取当前货位商品数量的拣选状态
     *
     * @return
     */
    private boolean getCurrentShelfPickStatus() {

        // Returns true when every row's picked count reaches its qty. An empty dataList gives
        // true.
        boolean isfinised = false;
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).getPicked() < dataList.get(i).getQty()) {
                return isfinised;
            }
        }
        isfinised = true;
        return isfinised;
    }

    private String getCurrenGoodsOrderNum(PickDetailEntity orderDetailModel, String skuid) {
        // Counts the orders, skipping abandoned ones, that have at least one line with this sku.
        // The break keeps one order from counting twice. Example: the sku is in order 001 once and
        // in abandoned order 002 twice, which gives "1".
        int ordernum = 0;
        for (PickOrderEntity order : orderDetailModel.Details) {
            if (order.isBandoned)
                continue;
            for (SkuListEntity goods : order.getWaveDetails()) {
                if (skuid.equals(goods.getSkuid())) {
                    ordernum++;
                    break;
                }
            }
        }
        return String.valueOf(ordernum);
    }

    @Override
    public void cancelWave(final boolean isback) {
        DistributionPickEntity pick = new DistributionPickEntity();
        pick.setId(mOrderDetail.getId());
        pick.setChildid(mOrderDetail.getChildId());
        // With isback false, every outcome, including an error, ends in showCancelWaveSuccess.
        // With isback true, a result text of "false" or an error shows the failure dialog.
        new PickTaskCommonModel().cancelWave(mOrderDetail.getId(), mOrderDetail.getChildId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<String>>(true, true, false, false) {
                    @Override
                    public void doOnNext(Result<String> stringResult) {
                        if (!isback) {
                            mView.showCancelWaveSuccess();
                            return;
                        }

                        if (stringResult.getResult().equals("false")) {
                            mView.showAbondonWaveDialog("拣货任务", "取消拣货任务失败", "确定");
                            return;
                        }
                        mView.showCancelWaveSuccess();
                    }

                    @Override
                    protected void doOnError(ApiException ex) {
                        if (!isback) {
                            mView.showCancelWaveSuccess();
                            return;
                        }
                        mView.showErrorMsg(ex.getMsg());
                        mView.showAbondonWaveDialog("拣货任务", "取消拣货任务失败", "确定");
                    }
                });
    }

    /**
     * The tag chooses which picks are moved off before the next step. HANGPICK moves the current
     * shelf's pending picks and then hangs the task. KEEPPICK moves the current shelf's pending
     * picks only, and does nothing when none are pending. PRINTPICKED and PICKED move the planned
     * remainder of every shelf. The two short-pick tags move the current shelf's pending picks
     * once something has been picked. After a transfer, shelfPtypeTransferSuccess or doDownShelf's
     * error handling chooses the step.
     */
    @Override
    public void submit(int tag) {
        if (tag == SubmitPickTypeEnum.HANGPICK.getValue()) {
            if (getCurrentDownShelfGoodNum(dataList).size() != 0) {
                doDownShelf(getCurrentDownShelfGoodNum(dataList), tag);
            } else {
                hangupWaveTask();
            }
        } else if (tag == SubmitPickTypeEnum.KEEPPICK.getValue()) {
            // After a successful transfer, KEEPPICK falls into the next-shelf branch of
            // shelfPtypeTransferSuccess.
            if (getCurrentDownShelfGoodNum(dataList).size() != 0)
                doDownShelf(getCurrentDownShelfGoodNum(dataList), tag);
        } else if (tag == SubmitPickTypeEnum.PRINTPICKED.getValue()) {
            // The amount is qty minus offPiced rather than picked, so a full pick moves off
            // whatever the plan still needs on every shelf.
            if (getDownShelfGoodNum(orderList).size() != 0) {
                doDownShelf(getDownShelfGoodNum(orderList), SubmitPickTypeEnum.PRINTPICKED.getValue());
            } else {
                updatePickingStatus(SubmitPickTypeEnum.PRINTPICKED.getValue());
            }
        } else if (tag == SubmitPickTypeEnum.PICKED.getValue()) {
            if (getDownShelfGoodNum(orderList).size() != 0) {
                doDownShelf(getDownShelfGoodNum(orderList), SubmitPickTypeEnum.PICKED.getValue());
            } else {
                updatePickingStatus(SubmitPickTypeEnum.PICKED.getValue());
            }
        } else if (tag == SubmitPickTypeEnum.PICKLESS.getValue() || tag == SubmitPickTypeEnum.PRINTPICKLESS.getValue()) {
            // A short pick is refused when nothing on any shelf has been picked yet.
            if (isUnpickStatus()) {
                mView.showErrorMsg("在允许少拣货条件下,如果未拣货,不允许强制拣货");
                return;
            }
            if (getCurrentDownShelfGoodNum(dataList).size() != 0) {
                doDownShelf(getCurrentDownShelfGoodNum(dataList), tag);
            } else {
                updatePickingStatus(tag);
            }
        }
    }

    /**
     * True when the shelves' summed unPicked equals their summed totalGoods, meaning nothing has
     * been picked. Example: totals of 10 with unPicked 10 give true and block a short pick, while
     * unPicked 7 gives false.
     */
    private boolean isUnpickStatus() {
        int unpickcount = 0;
        int uppickcount = 0;
        for (PickRouteShowEntity orderlistinfo : orderList) {
            unpickcount += orderlistinfo.getUnPicked();
            uppickcount += orderlistinfo.getTotalGoods();

        }
        return unpickcount == uppickcount;
    }

    @Override
    public void backHandle() {
        // Whether any picking has started decides what the back dialog offers.
        boolean isshow = isStartPickedStatus(orderList);
        mView.showBackDiaolog(isshow);
    }

    private boolean isStartPickedStatus(List<PickRouteShowEntity> orderList) {
        // The result is true when some shelf is marked picked or a row on the current shelf has
        // picks, and it decides what the back dialog shows.
        boolean haspickedcount = false;
        boolean isstart = false;
        for (PickRouteShowEntity orderlist : orderList) {
            if (orderlist.getPickState()) {
                haspickedcount = true;
                break;
            }
        }
        if (haspickedcount)
            return haspickedcount;

        // In this presenter, only updateOrderListStatus sets pickState to true. So for a wave not
        // restored from a draft, the shown shelf's rows decide the result.
        for (PickDetailReturnEntity goods : dataList) {
            if (goods.getPicked() > 0) {
                isstart = true;
                break;
            }

        }
        if (isstart)
            return true;

        return false;
    }

    /**
     * 更新订单列表的拣货状态
     */
    private void updateOrderListStatus() {
        // A shelf counts as started when its unPicked differs from the sum of its rows' qty.
        // Example: rows of 2 and 3 with unPicked 5 give false, and unPicked 1 gives true. This
        // runs only after the hang request succeeds.
        for (int i = 0; i < orderList.size(); i++) {
            int count = 0;
            for (PickDetailReturnEntity goods : orderList.get(i).getmGoodsList()) {
                count += goods.getQty();
            }
            if (orderList.get(i).getUnPicked() == count) {
                orderList.get(i).setPickState(false);
            } else {
                orderList.get(i).setPickState(true);
            }
        }
    }

    /**
     * 扫码定位货号
     *
     * @param scanCode
     */
    private void beginOrProOnlyGoodsMode(String scanCode) {

        boolean isexitsgood = false;
        boolean iscomplete = false;
        for (int i = 0; i < dataList.size(); i++) {
            // Barcodes are compared ignoring case, and rows with a null barcode are skipped.
            if (dataList.get(i).getBarcode() != null && dataList.get(i).getBarcode().toUpperCase().equals(scanCode.toUpperCase())) {
                // A full row is still marked as found and the loop goes on, so a later row with
                // the same barcode and room left takes the scan.
                if (dataList.get(i).getPicked() + 1 <= dataList.get(i).getQty()) {
                    // This is computed before the update, so it is true when one unit was left.
                    // Example: qty 3 and picked 2 give picked 3 and a completion tip. Under
                    // SINGLE_MULTI_PICK the row fills in one scan, but this flag still uses the
                    // one-unit test.
                    iscomplete = dataList.get(i).getPicked() + 1 == dataList.get(i).getQty();
                    // Under the SINGLE_MULTI_PICK login setting, one scan fills the whole row.
                    // Otherwise each scan adds one.
                    if (Common.getLoginInfo().getSinglePickType().equals(CommonType.SINGLE_MULTI_PICK)) {
                        setPickedFinished(dataList.get(i), dataList.get(i).getQty());
                    } else {
                        setPickedFinished(dataList.get(i), dataList.get(i).getPicked() + 1);
                    }
                    // The scanned row moves to the top of the list before the view refreshes.
                    setCurrentGoodToTop(dataList.get(i));
                    isexitsgood = true;
                    mView.showShelfGoodList(dataList);
                    mView.setScanEditStatus("", "");
                    MyApplication.getInstance().playSuccessSound();
                    break;
                } else {
                    isexitsgood = true;
                }

            }
        }
        // Needs at least one row in dataList, because modifyUnpick finds the shelf by the first
        // row's name.
        modifyUnpick();
        // No row has this barcode, so the code is looked up on the server, and the result is
        // matched by base unit sku.
        if (!isexitsgood) {
            getBarcodeInfo(scanCode);
            return;
        }
        // When every matching row is already full, neither branch runs and the scan changes
        // nothing.
        if (iscomplete) {
            pickStatusTips("该商品拣货已完成");

        }
    }

    private void setCurrentGoodToTop(PickDetailReturnEntity currenGood) {
        // Afterwards only one row has isTop 1. Collections.sort is stable, so the other rows keep
        // their relative order.
        if (dataList != null) {
            for (PickDetailReturnEntity goods : dataList) {
                goods.setIsTop(0);
            }
        }
        currenGood.setIsTop(1);
        sortGoodsList();
    }

    /**
     * 商品列表排序
     */
    public void sortGoodsList() {
        Collections.sort(dataList, new Comparator<PickDetailReturnEntity>() {
            @Override
            public int compare(PickDetailReturnEntity lhs, PickDetailReturnEntity rhs) {

                return compareIsCurrentGoods(lhs, rhs);
            }
        });
    }

    /**
     * 比较头部商品
     *
     * @param lhs
     * @param rhs
     * @return
     */
    private int compareIsCurrentGoods(PickDetailReturnEntity lhs, PickDetailReturnEntity rhs) {
        int rhsTop = rhs.getIsTop();
        int lhsTop = lhs.getIsTop();
        // Higher isTop sorts first, and equal values compare as 0.
        return lhsTop > rhsTop ? -1 : (lhsTop < rhsTop) ? 1 : 0;
    }

    /**
     * 修改商品的拣货数
     *
     * @param pickedGoods
     */
    public void setPickedFinished(PickDetailReturnEntity pickedGoods, double picked) {

        // picked is given as a double here. Callers pass either the row's qty or a count plus a
        // step.
        pickedGoods.setPicked(picked);
    }

    /**
     * 拣货状态提示
     *
     * @param type
     */
    private void pickStatusTips(String type) {
        // Every tip shown through here plays the fail sound and clears the scan field.
        MyApplication.getInstance().playFailSound();
        mView.showTipsDialog(type);
        mView.setScanEditStatus("", "");
    }

    /**
     * 修改未拣数量
     */
    private void modifyUnpick() {
        // Sets the shown shelf's unPicked to the total qty minus the total picked over dataList.
        // The shelf is the first in orderList whose full name equals the first row's. Example: qty
        // 4 and 6 with picked 3 and 6 gives unPicked 1.
        int pickednum = 0;
        int totalnum = 0;
        for (PickDetailReturnEntity goods : dataList) {
            pickednum += goods.getPicked();
            totalnum += goods.getQty();
        }

        for (PickRouteShowEntity orderlist : orderList) {
            if (!dataList.get(0).getShelffullname().equals(orderlist.getShelffullname()))
                continue;
            orderlist.setUnPicked(totalnum - pickednum);
            // While units remain, the scan field hint asks for a barcode again.
            if (orderlist.getUnPicked() != 0)
                mView.setScanEditStatus("请输入商品条码", "");
            break;
        }
    }

    /**
     * 获取下一个货位对象
     *
     * @param position
     * @param orderlist
     * @return
     */
    private PickRouteShowEntity getNextShelfData(int position, List<PickRouteShowEntity> orderlist) {
        // Returns null when the shown shelf is the only one or the last one.
        if (orderlist.size() == 1 || position == orderlist.size() - 1)
            return null;
        return orderlist.get(position + 1);
    }

    /**
     * 获取上一个货位对象
     *
     * @param position
     * @param orderlist
     * @return
     */
    private PickRouteShowEntity getLastShelfData(int position, List<PickRouteShowEntity> orderlist) {
        // Returns null at the first shelf, otherwise the shelf before the given position.
        if (position == 0)
            return null;
        return orderlist.get(position - 1);
    }

    /**
     * 通过输入的条码或者货品id获取货品信息
     */
    private void getBarcodeInfo(final String keyValue) {

        // While a lookup is running, canEnter is false and new lookups are dropped.
        if (canEnter) {
            canEnter = false;
            new GoodsQueryModel().getGoodsInfo(keyValue)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<Result<List<BaseSkuDetailEntity>>>(true, true, false, false) {
                        @Override
                        public void doOnNext(Result<List<BaseSkuDetailEntity>> listResult) {
                            canEnter = true;
                            // A null or empty result means no sku matched the code.
                            if (listResult.getResult() == null || listResult.getResult().size() == 0) {
                                mView.setScanEditStatus("", "");
                                mView.showMsgDialog(keyValue + "没有此商品");
                                MyApplication.getInstance().playFailSound();
                                return;
                            }
                            // The server may return several skus for one code, and updateGoodsNum
                            // uses the first that fits.
                            updateGoodsNum(listResult.getResult(), Common.getLoginInfo().getPickType());
                        }

                        @Override
                        protected void doOnError(ApiException ex) {
                            MyApplication.getInstance().playFailSound();
                            mView.setScanEditStatus("", "");
                            mView.showTipsDialog(ex.getMsg());
                            canEnter = true;
                        }
                    });
        }
    }

    /**
     * 修改列表商品的拣选数量
     *
     * @param result
     * @param pickType
     */
    private void updateGoodsNum(List<BaseSkuDetailEntity> result, String pickType) {
        // Matches each returned sku to the shelf's rows by base unit sku and adds its urate to
        // picked. The first row with room takes the scan, and both loops stop. A row the sum would
        // push over qty is skipped. Example: urate 6 on a row with qty 10 turns picked 4 into 10,
        // but picked 5 would give 11, so that row is skipped.
        boolean isexits = false;
        boolean isfinished = false;
        for (BaseSkuDetailEntity searchGood : result) {

            for (int i = 0; i < dataList.size(); i++) {
                if (searchGood.getBaseunitskuid().equals(dataList.get(i).getBaseunitskuid())) {
                    double pickednum = searchGood.getUrate();
                    if (!(dataList.get(i).getPicked() + pickednum <= dataList.get(i).getQty())) {
                        isexits = true;
                        continue;
                    }
                    if (dataList.get(i).getProtectdays() > 0 && Common.getSystemConfigData().isIsmodifybatch()) {
                        mView.setScanEditStatus("", "");
                    }
                    // The sum is cast to long, so a fractional urate is truncated.
                    setPickedFinished(dataList.get(i), (long) (dataList.get(i).getPicked() + pickednum));
                    mView.showShelfGoodList(dataList);
                    mView.setScanEditStatus("", "");
                    MyApplication.getInstance().playSuccessSound();
                    isfinished = true;
                    isexits = true;
                    break;
                }
            }
            // 拣选成功后不再匹配其他查询结果
            if (isfinished)
                break;
        }
        // unPicked is refreshed whether or not anything changed.
        modifyUnpick();
        // No returned sku is on this shelf.
        if (!isexits) {
            pickStatusTips("订单中未包含该商品");
            MyApplication.getInstance().playFailSound();
            return;
        }
        // The sku was found, but every match would go over its qty.
        if (isexits && !isfinished) {
            pickStatusTips("该商品拣货数量已超过所需数量");
            MyApplication.getInstance().playFailSound();
            return;
        }
        // Only the successful path reaches here, and it plays the success sound a second time.
        MyApplication.getInstance().playSuccessSound();


    }

    /**
     * 获取下架商品数组
     *
     * @param list
     * @return
     */
    private List<ShelfSkuTransferRequestItemEntity> getCurrentDownShelfGoodNum(List<PickDetailReturnEntity> list) {
        // Builds transfer items for the shown shelf's picks not yet moved off, which is picked
        // minus offPiced. Rows with protectdays above 0 give one item per order entry and cell
        // batch with a pending count, using that cell batch's batch and dates. Other rows give a
        // single item with the row's batch and dates. Example: picked 7 and offPiced 4 give assqty
        // 3.
        List<ShelfSkuTransferRequestItemEntity> skulist = new ArrayList<>();
        for (PickDetailReturnEntity goods : list) {
            if (goods.getPicked() - goods.getOffPiced() == 0)
                continue;
            if (goods.getProtectdays() > 0) {
                for (OrderIndexSkuQtyEntity orderSku : goods.getOrderNumber()) {
                    if (orderSku.getPicked() - orderSku.getOffCount() == 0)
                        continue;
                    for (CellBatchListEntity cellBatch : orderSku.getBatchlist()) {

                        if (cellBatch.getPicked() - cellBatch.getCelloffcount() == 0)
                            continue;
                        ShelfSkuTransferRequestItemEntity shelfsku = new ShelfSkuTransferRequestItemEntity();
                        // Each item moves stock from the row's shelf onto the stock-out temporary
                        // working area of the login stock. That area id is looked up again for
                        // every item.
                        shelfsku.setOnshelfid(new ShelfQueryModel().GetTempWokingAreaID(Common.getLoginInfo().getSelectStock().Id, TempWorkingAreaEnum.StockOut));
                        shelfsku.setDownshelfid(goods.getShelfid());
                        shelfsku.setSkuid(goods.getSkuid());
                        shelfsku.setUnitskuid(goods.getBaseunitskuid());
                        shelfsku.setAssqty(cellBatch.getPicked() - cellBatch.getCelloffcount());
                        shelfsku.setBatchno(cellBatch.getBatchno());
                        shelfsku.setProducedate(cellBatch.getProducedate());
                        shelfsku.setExpirationdate(cellBatch.getExpirationdate());
                        skulist.add(shelfsku);
                    }
                }
            } else {
                ShelfSkuTransferRequestItemEntity shelfsku = new ShelfSkuTransferRequestItemEntity();
                shelfsku.setOnshelfid(new ShelfQueryModel().GetTempWokingAreaID(Common.getLoginInfo().getSelectStock().Id, TempWorkingAreaEnum.StockOut));
                shelfsku.setDownshelfid(goods.getShelfid());
                shelfsku.setSkuid(goods.getSkuid());
                shelfsku.setUnitskuid(goods.getBaseunitskuid());
                shelfsku.setAssqty(goods.getPicked() - goods.getOffPiced());
                shelfsku.setBatchno(goods.getBatchno());
                shelfsku.setProducedate(goods.getProducedate());
                shelfsku.setExpirationdate(goods.getExpirationdate());
                skulist.add(shelfsku);
            }
        }
        return skulist;
    }

    /**
     * 商品拣选生成下架单
     *
     * @param downshelf
     */
    private void doDownShelf(List<ShelfSkuTransferRequestItemEntity> downshelf, final int tag) {
        // Posts a put-down transfer for the wave's child pick, with the pick number. This chain
        // sets no scheduler of its own, and tag carries on the step the caller chose.
        ShelfPtypeTransferModel.ShelfPTypeTransfer(Common.getLoginInfo().getSelectStock().Id, BillSourceTypeEnum.StockOut_Wave, ShelfSkuTransferOperateTypeEnum.PutDown, mOrderDetail.getChildId(),
                mOrderDetail.getPickNumber(), downshelf).subscribe(new BaseObserver<Result<String>>(true, true, false, false) {
            @Override
            public void doOnNext(Result<String> listResult) {
                shelfPtypeTransferSuccess(tag);
            }

            @Override
            protected void doOnError(ApiException ex) {
                mView.setScanEditStatus("", "");
                // Error code -71 is handled exactly like a success.
                if (ex.getErrorCode() == -71) {
                    shelfPtypeTransferSuccess(tag);
                } else if (ex.getErrorCode() == -72) {
                    // For error code -72, the rows in the error data are marked fully picked and
                    // moved off, and then the step for the tag runs as after a success. Other
                    // pending picks on the shelf stay uncommitted.
                    overPlannedQuantityAssignment(ex.getData());
                    if (tag == SubmitPickTypeEnum.PRINTPICKED.getValue() || tag == SubmitPickTypeEnum.PICKED.getValue() || tag == SubmitPickTypeEnum.PICKLESS.getValue() || tag == SubmitPickTypeEnum.PRINTPICKLESS.getValue())
                        updatePickingStatus(tag);
                    else if (tag == SubmitPickTypeEnum.HANGPICK.getValue())
                        hangupWaveTask();
                    else if (mNextShelf == null)
                        mView.setNextShelfTitl(mNextShelf, "");
                    else
                        loadShelfDetail(mNextShelf.getShelfid(), orderList);
                } else if (ex.getErrorCode() == -60) {
                    // For error code -60, pending picks on the shown shelf are rolled back to
                    // offPiced and a list of the failing items is shown. The step for the tag does
                    // not run.
                    lowerShelvesFail(false);
                    mView.showMsgDialog(getDownShelfFailSkuListTips(ex));
                } else {
                    mView.showMsgDialog(ex.getMsg());
                }

            }
        });
    }

    /**
     * 下架单到临时库调整成功后调用的方法
     *
     * @param tag
     */
    private void shelfPtypeTransferSuccess(int tag) {
        // Commits the pending picks and then runs the step for the tag. Only rows in dataList, the
        // shown shelf, are committed. For the next-shelf and keep-pick tags at the last shelf,
        // only the title is reset.
        mView.setScanEditStatus("", "");
        lowerShelvesFail(true);
        if (tag == SubmitPickTypeEnum.PRINTPICKED.getValue() || tag == SubmitPickTypeEnum.PICKED.getValue() || tag == SubmitPickTypeEnum.PICKLESS.getValue() || tag == SubmitPickTypeEnum.PRINTPICKLESS.getValue()) {
            updatePickingStatus(tag);
        } else if (tag == SubmitPickTypeEnum.HANGPICK.getValue()) {
            hangupWaveTask();
        } else {
            if (mNextShelf == null)
                mView.setNextShelfTitl(mNextShelf, "");
            else
                loadShelfDetail(mNextShelf.getShelfid(), orderList);
        }
    }

    /**
     * 超出计划数量的处理方法
     *
     * @param data
     */
    private void overPlannedQuantityAssignment(String data) {
        // data is a JSON object whose Result field holds a JSON array of failed items.
        String resultstr = JSON.parseObject(data, ResultEntity.class).Result;
        List<DownShelfFailEntity> failgoodslist = JSON.parseArray(resultstr, DownShelfFailEntity.class);
        for (DownShelfFailEntity failgood : failgoodslist) {
            for (PickDetailReturnEntity goods : dataList) {
                // Matching is by unit sku id. Each matched row and its order entries get picked
                // and moved-off counts equal to their qty.
                if (failgood.getUnitskuid().equals(goods.getUnitskuid())) {
                    goods.setOffPiced(goods.getQty());
                    goods.setPicked(goods.getQty());
                    for (OrderIndexSkuQtyEntity orderindexsku : goods.getOrderNumber()) {
                        orderindexsku.setOffCount(orderindexsku.getQty());
                        orderindexsku.setPicked(orderindexsku.getQty());
                    }
                }
            }

        }

    }

    /**
     * 下架失败的拼接表格提示语
     *
     * @param ex
     * @return
     */
    private String getDownShelfFailSkuListTips(ApiException ex) {
        // Reads the failed items in three ways. It tries data as a plain array first, then as an
        // object whose Result holds the array, and if both fail it shows data as it stands.
        List<DownShelfFailEntity> failgoodslist;
        try {
            failgoodslist = JSON.parseArray(ex.getData(), DownShelfFailEntity.class);
        } catch (Exception e1) {
            try {
                failgoodslist = JSON.parseArray(JSON.parseObject(ex.getData(), ResultEntity.class).Result, DownShelfFailEntity.class);
            } catch (Exception e2) {
                return ex.getData();
            }
        }
        // With no items, only the error message is shown.
        if (failgoodslist == null || failgoodslist.size() == 0) {
            return ex.getMsg();
        }
        for (DownShelfFailEntity failgood : failgoodslist) {
            for (PickDetailReturnEntity goods : dataList) {
                if (failgood.getUnitskuid().equals(goods.getUnitskuid())) {
                    // Names are filled from the rows of the shown shelf only. Other items keep the
                    // name parsed from data.
                    failgood.setPtypename(goods.getPtypefullname());
                }
            }

        }

        // The text is the error message followed by one line per item, giving its name, stock unit
        // quantity and reserved quantity.
        String tips = ex.getMsg() + "\n" + "下架失败商品明细:\n";
        for (DownShelfFailEntity failgood : failgoodslist) {
            tips += "商品名称:" + failgood.getPtypename() + " " + "库存数量:" + failgood.getUnitqty() + " 占用数量:" + failgood.getReserveunitqty() + "\n";
        }

        return tips;
    }

    /**
     * 下架失败生成下架单的处理
     *
     * @param isresetlist
     */
    private void lowerShelvesFail(boolean isresetlist) {

        // true commits pending picks and false rolls them back. Example: picked 5 and offPiced 2
        // give offPiced 5 on commit, or picked 2 on rollback. On commit, rows with protectdays
        // above 0 also copy picked into their order entries and cell batches, while rollback
        // changes only the row.
        for (PickDetailReturnEntity goods : dataList) {
            if (goods.getPicked() - goods.getOffPiced() == 0)
                continue;

            if (isresetlist) {
                goods.setOffPiced(goods.getPicked());
                if (goods.getProtectdays() > 0) {
                    for (OrderIndexSkuQtyEntity orderSku : goods.getOrderNumber()) {
                        orderSku.setOffCount(orderSku.getPicked());
                        for (CellBatchListEntity cellBatch : orderSku.getBatchlist())
                            cellBatch.setCelloffcount(cellBatch.getPicked());
                    }
                }
            } else
                goods.setPicked(goods.getOffPiced());

        }

    }

    @Override
    public PickHangeRecordEntity getHangDraftData() {
        // Packs the shelf list, with its progress, and the order detail for saving as a draft.
        return Common.getCurrenPickHangData(orderList, null, mOrderDetail, mOrderDetail.getId());
    }

    /**
     * 挂单
     */
    @Override
    public void hangupWaveTask() {
        // The state value "4" is sent as given, and only a result text of "true" counts as hung.
        new PickTaskCommonModel().hangupWaveTask(mOrderDetail.getId(), mOrderDetail.getChildId(), "4")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<String>>(false, true, false, false) {
                    @Override
                    public void doOnNext(Result<String> result) {
                        if (result.getResult().equals("true")) {
                            // Shelf pickState is refreshed before the activity state is saved and
                            // the main page opens.
                            updateOrderListStatus();
                            MyApplication.getInstance().saveActiviyStateData();
                            mView.turnToMainPage();
                        } else {
                            ToastUtil.show("挂起失败");
                        }
                    }
                });
    }

    /**
     * 更新拣货进度
     *
     * @param tag
     */
    private void updatePickingStatus(final int tag) {
        // initUpdata runs on the calling thread before the request is made, and it writes
        // acutualpick into mOrderDetail's lines.
        new PickTaskCommonModel().updatePickingStatus(initUpdata(tag))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<String>>(false, true, false) {
                    @Override
                    public void doOnNext(Result<String> stringResult) {
                        // A result text of "false" means the server refused, and the view stays on
                        // this screen.
                        if (stringResult.getResult().equals("false")) {
                            mView.showErrorMsg("提交失败");
                            return;
                        }
                        // The print tags open the printer dialog with the getFreightbtypeid value,
                        // the orders' voucher codes and the pick number. The other tags show the
                        // server message.
                        if (tag == SubmitPickTypeEnum.PRINTPICKED.getValue() || tag == SubmitPickTypeEnum.PRINTPICKLESS.getValue()) {
                            mView.showPrinterDialog(mOrderDetail.getFreightbtypeid(), getVchcode(mOrderDetail), mOrderDetail.getPickNumber());
                        } else {
                            mView.showUpdataPickDiaolog(stringResult.getMsg());
                        }
                    }
                });
    }

    /**
     * 获取拣选单号
     *
     * @param orderDetail
     * @return
     */
    private List<String> getVchcode(PickDetailEntity orderDetail) {
        // Collects the voucher codes of orders with at least one wave line, in the sorted order.
        List<String> vcodes = new ArrayList<>();
        for (PickOrderEntity detail : orderDetail.Details) {
            if (detail.getWaveDetails() == null || detail.getWaveDetails().size() == 0)
                continue;
            vcodes.add(detail.getVchcode());
        }
        return vcodes;
    }

    /**
     * Builds the status update. It decides each order line's actual pick count, then sends one
     * detail, with a single batch entry, per line whose count is not 0.
     */
    private UpdateWaveEntity initUpdata(final int tag) {
        UpdateWaveEntity updateinfo = new UpdateWaveEntity();
        updateinfo.setPickid(mOrderDetail.getId());
        updateinfo.setChildpickid(mOrderDetail.getChildId());
        List<PickOrderDetailEntity> chidldid = new ArrayList<>();
        //处理全部拣选和少拣的数量
        List<SkuListEntity> combineSku;
        // For short picks, the quantity already moved off for every shelf's rows is shared
        // out across orders in picking index order. Each order line is filled up to its qty until
        // the pool is used up. For example, 5 moved off over order lines of 3 and 4 gives 3 and 2.
        if (tag == SubmitPickTypeEnum.PICKLESS.getValue() || tag == SubmitPickTypeEnum.PRINTPICKLESS.getValue()) {
            List<PickDetailReturnEntity> allgoods = new ArrayList<>();
            for (PickRouteShowEntity shelf : orderList)
                allgoods.addAll(shelf.getmGoodsList());
            combineSku = getCombinePickSku(allgoods);
            for (SkuListEntity combineGood : combineSku) {
                for (PickOrderEntity order : mOrderDetail.getDetails()) {
                    for (SkuListEntity good : order.getWaveDetails()) {
                        if (combineGood.getBaseunitskuid().equals(good.getBaseunitskuid()) && combineGood.getBatchno().equals(good.getBatchno()) && combineGood.getProducedate().equals(good.getProducedate()) && combineGood.getExpirationdate().equals(good.getExpirationdate())) {
                            // The pool for this key is used up, so scanning this order's lines
                            // stops. Later orders also stop at their first match.
                            if (combineGood.getAcutualpick() == 0)
                                break;
                            if (combineGood.getAcutualpick() >= good.getQty()) {
                                good.setAcutualpick(good.getQty());
                                combineGood.setAcutualpick(combineGood.getAcutualpick() - good.getQty());
                            } else {
                                good.setAcutualpick(combineGood.getAcutualpick());
                                combineGood.setAcutualpick(0);
                            }
                        }
                    }
                }

            }
        } else {
            // Any other tag counts every line as fully picked.
            for (PickOrderEntity order : mOrderDetail.getDetails()) {
                for (SkuListEntity good : order.getWaveDetails()) {
                    good.setAcutualpick(good.getQty());
                }
            }
        }

        for (PickOrderEntity pickorder : mOrderDetail.getDetails()) {
            for (SkuListEntity goods : pickorder.getWaveDetails()) {
                // Lines with nothing picked are left out of the update.
                if (goods.getAcutualpick() == 0)
                    continue;
                PickOrderDetailEntity pickorderdetail = new PickOrderDetailEntity();
                pickorderdetail.setVchcode(pickorder.getVchcode());
                pickorderdetail.setQty(goods.getAcutualpick());
                pickorderdetail.setSkuid(goods.getSkuid());
                pickorderdetail.setPickingIndex(pickorder.getPickingIndex());
                List<CellBatchListEntity> batchNos = new ArrayList<>();
                CellBatchListEntity batch = new CellBatchListEntity();
                batch.setQty(goods.getAcutualpick());
                batch.setBatchno(goods.getBatchno());
                batch.setProducedate(goods.getProducedate());
                batch.setExpirationdate(goods.getExpirationdate());
                batchNos.add(batch);
                pickorderdetail.setBatchNos(batchNos);
                chidldid.add(pickorderdetail);
            }
        }
        updateinfo.setDetails(chidldid);
        return updateinfo;
    }

    /**
     * 获取下架商品信息
     *
     * @param orderList
     * @return
     */
    private List<ShelfSkuTransferRequestItemEntity> getDownShelfGoodNum(List<PickRouteShowEntity> orderList) {
        // Used by the full-pick tags: builds items for the planned quantity not yet moved off, qty
        // minus offPiced, on every shelf. Rows with protectdays above 0 are split over their order
        // entries and cell batches.
        final List<ShelfSkuTransferRequestItemEntity> skulist = new ArrayList<>();
        Flowable.fromIterable(orderList)
                .flatMap(new Function<PickRouteShowEntity, Publisher<PickDetailReturnEntity>>() {
                    @Override
                    public Publisher<PickDetailReturnEntity> apply(PickRouteShowEntity pickRouteShowEntity) throws Exception {
                        return Flowable.fromIterable(pickRouteShowEntity.getmGoodsList());
                    }
                })
                .filter(new Predicate<PickDetailReturnEntity>() {
                    @Override
                    public boolean test(PickDetailReturnEntity pickDetailReturnEntity) throws Exception {
                        return !(pickDetailReturnEntity.getQty() - pickDetailReturnEntity.getOffPiced() == 0);
                    }
                })
                .flatMap(new Function<PickDetailReturnEntity, Publisher<ShelfSkuTransferRequestItemEntity>>() {
                    @Override
                    public Publisher<ShelfSkuTransferRequestItemEntity> apply(final PickDetailReturnEntity goods) throws Exception {
                        if (goods.getProtectdays() > 0) {
                            return Flowable.fromIterable(goods.getOrderNumber())
                                    .filter(new Predicate<OrderIndexSkuQtyEntity>() {
                                        @Override
                                        public boolean test(OrderIndexSkuQtyEntity orderIndexSkuQtyEntity) throws Exception {
                                            return !(orderIndexSkuQtyEntity.getQty() - orderIndexSkuQtyEntity.getOffCount() == 0);
                                        }
                                    }).flatMap(new Function<OrderIndexSkuQtyEntity, Publisher<ShelfSkuTransferRequestItemEntity>>() {
                                        @Override
                                        public Publisher<ShelfSkuTransferRequestItemEntity> apply(final OrderIndexSkuQtyEntity orderIndexSkuQtyEntity) throws Exception {
                                            // The order entry's remaining count, qty minus
                                            // offCount, is a pool held in a one-element array so
                                            // the inner lambdas can change it. Because the chain
                                            // is synchronous, each batch sees what the earlier
                                            // batches left.
                                            final double[] goodpickcount = {orderIndexSkuQtyEntity.getQty() - orderIndexSkuQtyEntity.getOffCount()};
                                            return Flowable.fromIterable(orderIndexSkuQtyEntity.getBatchlist())
                                                    .filter(new Predicate<CellBatchListEntity>() {
                                                        @Override
                                                        public boolean test(CellBatchListEntity cellBatchList) throws Exception {
                                                            // Batches with qty 0 are skipped, as is every batch
                                                            // reached after the pool is empty.
                                                            return !(cellBatchList.getQty() == 0 || goodpickcount[0] == 0);
                                                        }
                                                    })
                                                    .flatMap(new Function<CellBatchListEntity, Publisher<ShelfSkuTransferRequestItemEntity>>() {
                                                        @Override
                                                        public Publisher<ShelfSkuTransferRequestItemEntity> apply(CellBatchListEntity cellBatchList) throws Exception {
                                                            double pickcount;
                                                            // Each batch takes whichever is smaller, its qty
                                                            // minus its picked or the pool. Example: a pool of 5
                                                            // and batches of 3 with 0 picked and 4 with 1 picked
                                                            // give items of 3 and 2, leaving the pool at 0.
                                                            if (cellBatchList.getQty() - cellBatchList.getPicked() <= goodpickcount[0]) {
                                                                goodpickcount[0] = goodpickcount[0] - (cellBatchList.getQty() - cellBatchList.getPicked());
                                                                pickcount = cellBatchList.getQty() - cellBatchList.getPicked();
                                                            } else {
                                                                pickcount = goodpickcount[0];
                                                                goodpickcount[0] = 0;
                                                            }
                                                            ShelfSkuTransferRequestItemEntity shelfitem = new ShelfSkuTransferRequestItemEntity();
                                                            shelfitem.setOnshelfid(new ShelfQueryModel().GetTempWokingAreaID(Common.getLoginInfo().getSelectStock().Id, TempWorkingAreaEnum.StockOut));
                                                            shelfitem.setDownshelfid(goods.getShelfid());
                                                            shelfitem.setSkuid(goods.getSkuid());
                                                            shelfitem.setUnitskuid(goods.getBaseunitskuid());
                                                            shelfitem.setAssqty(pickcount);
                                                            shelfitem.setBatchno(cellBatchList.getBatchno());
                                                            shelfitem.setProducedate(cellBatchList.getProducedate());
                                                            shelfitem.setExpirationdate(cellBatchList.getExpirationdate());
                                                            return Flowable.just(shelfitem);
                                                        }
                                                    });
                                        }
                                    });
                        } else {
                            ShelfSkuTransferRequestItemEntity shelfitem = new ShelfSkuTransferRequestItemEntity();
                            shelfitem.setOnshelfid(new ShelfQueryModel().GetTempWokingAreaID(Common.getLoginInfo().getSelectStock().Id, TempWorkingAreaEnum.StockOut));
                            shelfitem.setDownshelfid(goods.getShelfid());
                            shelfitem.setSkuid(goods.getSkuid());
                            shelfitem.setUnitskuid(goods.getBaseunitskuid());
                            // Rows without protectdays move off their whole remainder in one item.
                            shelfitem.setAssqty(goods.getQty() - goods.getOffPiced());
                            shelfitem.setProducedate(goods.getProducedate());
                            shelfitem.setBatchno(goods.getBatchno());
                            shelfitem.setExpirationdate(goods.getExpirationdate());
                            return Flowable.just(shelfitem);
                        }

                    }
                })
                .subscribe(new Consumer<ShelfSkuTransferRequestItemEntity>() {
                    @Override
                    public void accept(ShelfSkuTransferRequestItemEntity item) throws Exception {
                        skulist.add(item);
                    }
                });

        return skulist;
    }

    /**
     * 合并拣选商品并统计已下架数量
     *
     * @param goodsList
     * @return
     */
    private List<SkuListEntity> getCombinePickSku(List<PickDetailReturnEntity> goodsList) {
        // Turns rows into SkuListEntity copies and sums them per base unit sku, batch and dates
        // across all shelves. acutualpick gathers offPiced, the moved-off amount that initUpdata
        // then shares among orders. Example: rows on shelves A and B with offPiced 2 and 3 raise
        // acutualpick by 5.
        final List<SkuListEntity> waveskulist = new ArrayList<>();
        for (PickDetailReturnEntity pickgood : goodsList) {
            SkuListEntity pickorderdetail = new SkuListEntity();
            pickorderdetail.setUnitqty(pickgood.getUnitqty());
            pickorderdetail.setBarcode(pickgood.getBarcode());
            pickorderdetail.setBaseunitskuid(pickgood.getBaseunitskuid());
            pickorderdetail.setImageurl(pickgood.getImageurl());
            pickorderdetail.setPropname1(pickgood.getPropname1());
            pickorderdetail.setPropname2(pickgood.getPropname2());
            pickorderdetail.setPtypecode(pickgood.getPtypecode());
            pickorderdetail.setSkuid(pickgood.getSkuid());
            pickorderdetail.setPtypefullname(pickgood.getPtypefullname());
            pickorderdetail.setStandard(pickgood.getStandard());
            pickorderdetail.setPtypename(pickgood.getPtypename());
            pickorderdetail.setBaseunitname(pickgood.getBaseunitname());
            pickorderdetail.setUnitskuid(pickgood.getBaseunitskuid());
            pickorderdetail.setUrate(pickgood.getUrate());
            pickorderdetail.setUnitskubarcode(pickgood.getBarcode());
            pickorderdetail.setBaseunitname(pickgood.getBaseunitname());
            pickorderdetail.setUnitname(pickorderdetail.getUnitname());
            pickorderdetail.setBatchno(pickgood.getBatchno());
            pickorderdetail.setProducedate(pickgood.getProducedate());
            pickorderdetail.setExpirationdate(pickgood.getExpirationdate());
            pickorderdetail.setBaseunitqty(pickgood.getQty());
            pickorderdetail.setProtectdays(pickgood.getProtectdays());
            pickorderdetail.setUnitinfos(pickgood.getUnitinfos());
            pickorderdetail.setQty(pickgood.getQty());
            waveskulist.add(pickorderdetail);
        }
        List<SkuListEntity> combinelist = new ArrayList<>();
        for (SkuListEntity good : waveskulist) {
            // contains uses SkuListEntity.equals to keep the first copy per key. Its quantities
            // are zeroed so that the summing loop adds every row, including the row it was copied
            // from.
            if (!combinelist.contains(good)) {
                good.setQty(0);
                good.setUnitqty(0);
                combinelist.add(good);
            }
        }
        for (SkuListEntity combineskugood : combinelist) {
            for (PickDetailReturnEntity good : goodsList) {
                if (combineskugood.getBaseunitskuid().equals(good.getBaseunitskuid()) && combineskugood.getBatchno().equals(good.getBatchno()) && combineskugood.getProducedate().equals(good.getProducedate()) && combineskugood.getExpirationdate().equals(good.getExpirationdate())) {
                    combineskugood.setQty(combineskugood.getQty() + good.getQty());
                    combineskugood.setUnitqty(combineskugood.getUnitqty() + good.getUnitqty());
                    combineskugood.setAcutualpick(combineskugood.getAcutualpick() + good.getOffPiced());
                }

            }
        }

        return combinelist;
    }

    /**
     * 获取单个商品
     *
     * @param skuListEntity
     * @return
     */
    private SkuListEntity initSkuListEntity(SkuListEntity skuListEntity) {
        // Makes a zero-quantity copy with urate 1, where the unit sku id and unit barcode are
        // taken from the base unit ones. combineOrderSkuNum uses it as the merge target.
        SkuListEntity pickorderdetail = new SkuListEntity();
        pickorderdetail.setUnitqty(skuListEntity.getUnitqty());
        pickorderdetail.setBarcode(skuListEntity.getBarcode());
        pickorderdetail.setBaseunitskuid(skuListEntity.getBaseunitskuid());
        pickorderdetail.setImageurl(skuListEntity.getImageurl());
        pickorderdetail.setPropname1(skuListEntity.getPropname1());
        pickorderdetail.setPropname2(skuListEntity.getPropname2());
        pickorderdetail.setPtypecode(skuListEntity.getPtypecode());
        pickorderdetail.setSkuid(skuListEntity.getSkuid());
        pickorderdetail.setPtypefullname(skuListEntity.getPtypefullname());
        pickorderdetail.setStandard(skuListEntity.getStandard());
        pickorderdetail.setPtypename(skuListEntity.getPtypename());
        pickorderdetail.setBaseunitname(skuListEntity.getBaseunitname());
        pickorderdetail.setUnitskuid(skuListEntity.getBaseunitskuid());
        pickorderdetail.setUrate(1);
        pickorderdetail.setUnitskubarcode(skuListEntity.getBarcode());
        pickorderdetail.setBaseunitname(skuListEntity.getBaseunitname());
        pickorderdetail.setUnitname(skuListEntity.getUnitname());
        pickorderdetail.setBatchno(skuListEntity.getBatchno());
        pickorderdetail.setProducedate(skuListEntity.getProducedate());
        pickorderdetail.setExpirationdate(skuListEntity.getExpirationdate());
        pickorderdetail.setIsfillbatchno(skuListEntity.getIsfillbatchno());
        pickorderdetail.setBaseunitqty(0);
        pickorderdetail.setProtectdays(skuListEntity.getProtectdays());
        pickorderdetail.setUnitinfos(skuListEntity.getUnitinfos());
        pickorderdetail.setQty(0);
        return pickorderdetail;
    }

    /**
     * 挂单数据初始化,按拣货序号排序
     *
     * @param orderDetail
     */
    private PickDetailEntity initOrderDetail(PickDetailEntity orderDetail) {
        // Only sorts by picking index, because a restored draft is used without merging its lines
        // again.
        return orderPickDetail(orderDetail);

    }

    /**
     * 按照订单号码排序
     *
     * @param detailModel
     * @return
     */
    private PickDetailEntity orderPickDetail(PickDetailEntity detailModel) {

        // Sorts the orders in place by the numeric value of the last three characters of their
        // picking index. Example: "A007" sorts before "A012". Each index must have at least three
        // characters and end in digits, or compare throws. Only those three digits count, so
        // "1005" and "2005" tie.
        Collections.sort(detailModel.getDetails(), new Comparator<PickOrderEntity>() {
            @Override
            public int compare(PickOrderEntity orderModel1, PickOrderEntity orderModel2) {

                return Integer.parseInt(orderModel1.getPickingIndex().substring(orderModel1.getPickingIndex().length() - 3)) - Integer.parseInt(orderModel2.getPickingIndex().substring(orderModel2.getPickingIndex().length() - 3));
            }
        });

        return detailModel;
    }

    private PickDetailEntity combineOrderSkuNum(PickDetailEntity orderDetailModel) {
        // Merges each order's lines that share sku, batch and dates. Zero-quantity copies come
        // from initSkuListEntity, each original line adds its qty to the matching copy, and the
        // copies replace the wave details. Example: lines of qty 2 and 3 become one line of qty 5.
        // Each sum is cast to long.
        for (PickOrderEntity detailSku : orderDetailModel.Details) {

            List<SkuListEntity> list1 = new ArrayList<>();
            for (SkuListEntity good : detailSku.getWaveDetails()) {
                // contains compares each original line with the new copies through
                // SkuListEntity.equals, so only one copy is made per distinct line.
                if (!list1.contains(good)) {
                    list1.add(initSkuListEntity(good));
                }
            }
            for (SkuListEntity good : detailSku.getWaveDetails()) {
                for (SkuListEntity good1 : list1) {
                    if (good.getSkuid().equals(good1.getSkuid()) && good.getBatchno().equals(good1.getBatchno()) && good.getProducedate().equals(good1.getProducedate()) && good.getExpirationdate().equals(good1.getExpirationdate())) {
                        good1.setQty((long) (good1.getQty() + good.getQty()));
                    }
                }
            }
            detailSku.setWaveDetails(list1);
        }
        return orderDetailModel;
    }
}
