/*
 * Looks up a product, loads its book stock and its stock on each shelf, lets the screen edit shelf
 * and batch quantities, and turns the differences into put-down and put-in shelf transfer
 * requests. getGoodsInfo (by scanned code) and getGoodsStock (by a chosen product) both hand a
 * base-unit SKU id to commonQueryGoodsStockInfo. That chain fills the shared fields mCurrentGoods,
 * mPaperStockQty and shelfList and records load-time quantities as baselines. checkSubmitData must
 * run before submitAdjustData because it builds putDownList and putInList. When both lists have
 * items, put-downs are sent before put-ins.
 */
package com.nordenia.clouderpwms.activity.refactor.query.goodsshelvesquery;

import com.alibaba.fastjson.JSON;
import com.nordenia.clouderpwms.activity.refactor.BasePresenter;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.goodsquery.GoodsQueryModel;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.shelfskutransfer.ShelfPtypeTransferModel;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.shelfskutransfer.bean.ShelfSkuTransferOperateTypeEnum;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.shelfskutransfer.bean.ShelfSkuTransferRequestItemEntity;
import com.nordenia.clouderpwms.activity.refactor.wedgit.ptypebatchlist.bean.PTypeBatchEntity;
import com.nordenia.clouderpwms.activity.refactor.wedgit.ptypebatchlist.bean.PTypeBatchPageEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.query.GoodsStorage;
import com.nordenia.clouderpwms.entity.base.BaseSkuDetailEntity;
import com.nordenia.clouderpwms.entity.base.UnitRateEntity;
import com.nordenia.clouderpwms.entity.enums.BillSourceTypeEnum;
import com.nordenia.clouderpwms.entity.enums.FullUnitFormatTypeEnum;
import com.nordenia.clouderpwms.entity.enums.TempWorkingAreaEnum;
import com.nordenia.clouderpwms.helper.check.SKUTypeCheck;
import com.nordenia.clouderpwms.model.retrofit.ApiException;
import com.nordenia.clouderpwms.model.retrofit.ApiExceptionHelper;
import com.nordenia.clouderpwms.model.retrofit.BaseObserver;
import com.nordenia.clouderpwms.model.retrofit.Result;
import com.nordenia.clouderpwms.utils.common.Common;
import com.nordenia.clouderpwms.utils.common.ListUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class GoodsShelvesQueryPresenter extends BasePresenter implements IGoodsShelvesQueryContract.Presenter {

    /**
     * Receives every UI update on the main thread and is returned by getAttachView.
     */
    private final IGoodsShelvesQueryContract.View view;

    /**
     * 当前选中的商品
     */
    private BaseSkuDetailEntity mCurrentGoods;

    /**
     * 商品账面库存
     */
    private int mPaperStockQty;

    /**
     * 商品货位库存信息集合
     */
    private List<GoodsStorage> shelfList;

    /**
     * Both lists are filled only by checkSubmitData and read by submitAdjustData and the two
     * submit methods.
     */
    private List<ShelfSkuTransferRequestItemEntity> putDownList;
    private List<ShelfSkuTransferRequestItemEntity> putInList;

    public GoodsShelvesQueryPresenter(IGoodsShelvesQueryContract.View view) {
        this.view = view;
    }

    @Override
    public Object getAttachView() {
        return view;
    }

    @Override
    public void getGoodsInfo(String code) {
       Observable<String> baseUnitSkuidObservable = new GoodsQueryModel().getGoodsInfo(code)
                .map(new Function<Result<List<BaseSkuDetailEntity>>, String>() {
                    @Override
                    public String apply(Result<List<BaseSkuDetailEntity>> listResult) throws Exception {
                        //判断是否存在
                        if(listResult.getResult() == null || listResult.getResult().size() == 0){
                            throw new ApiException(-1,"商品条码不存在");
                        }

                        //是否有多条数据 让用户选择
                        if(listResult.getResult().size() > 1){
                            // The "selector" message plus the JSON list in the data slot marks the
                            // several-matches case, which doOnError parses back into a product
                            // list for the selection dialog instead of showing an error.
                            throw new ApiException(-1,"selector", JSON.toJSONString(listResult.getResult()));
                        }

                        // 赋值
                        mCurrentGoods = listResult.getResult().get(0);
                        // The reset happens only after a single match, so a "not found" or
                        // "selector" error leaves the previous product's shelves in place. A later
                        // failure in the chain leaves this empty list, which doOnError then shows.
                        shelfList = new ArrayList<>();

                        return mCurrentGoods.getBaseunitskuid();
                    }
                });

       commonQueryGoodsStockInfo(baseUnitSkuidObservable);
    }

    @Override
    public void getGoodsStock(BaseSkuDetailEntity goods) {
        // Skips the code lookup; used with a product already chosen, such as one picked from the
        // selection dialog.
        mCurrentGoods = goods;
        shelfList = new ArrayList<>();

        Observable<String> baseUnitSkuidObservable = Observable.just(goods.getBaseunitskuid());

        commonQueryGoodsStockInfo(baseUnitSkuidObservable);
    }

    /**
     * 公共的查询接口
     */
    private void commonQueryGoodsStockInfo(Observable<String> baseUnitSkuidObservable){
        // Steps run in order on an io thread: book stock by base-unit SKU id, then the book
        // quantity is stored, then shelf stock is fetched by skuid, then the rows are checked,
        // enriched and sorted. Results are delivered on the main thread.
        baseUnitSkuidObservable.flatMap(new Function<String, ObservableSource<Result<List<BaseSkuDetailEntity>>>>() {
            @Override
            public ObservableSource<Result<List<BaseSkuDetailEntity>>> apply(String baseUnitSkuid) throws Exception {
                return new GoodsQueryModel().getGoodsPaperStorage(baseUnitSkuid);
            }
        }).flatMap(new Function<Result<List<BaseSkuDetailEntity>>, ObservableSource<Result<List<BaseSkuDetailEntity>>>>() {
            @Override
            public ObservableSource<Result<List<BaseSkuDetailEntity>>> apply(Result<List<BaseSkuDetailEntity>> listResult) throws Exception {
                // Only the first entry is used and the cast drops any fraction, so a book quantity
                // of 12.5 is stored as 12; an empty result sets 0.
                if(listResult.getResult() != null && listResult.getResult().size() > 0){
                    // Only the first entry is used, and the cast drops any fraction. With an empty
                    // result the field is set to 0.
                    mPaperStockQty = (int) listResult.getResult().get(0).getQty();
                }
                else{
                    mPaperStockQty = 0;
                }

                return Observable.just(listResult);
            }
        }).flatMap(new Function<Result<List<BaseSkuDetailEntity>>, ObservableSource<Result<List<GoodsStorage>>>>() {
            @Override
            public ObservableSource<Result<List<GoodsStorage>>> apply(Result<List<BaseSkuDetailEntity>> baseSkulistResult) throws Exception {
                TempWorkingAreaEnum [] twaes = new TempWorkingAreaEnum[]{TempWorkingAreaEnum.StockPick,
                        TempWorkingAreaEnum.StockIn,
                        TempWorkingAreaEnum.StockOut,
                        TempWorkingAreaEnum.StockSaleBack};

                // The passed-through book-stock result is ignored; the shelf query uses the
                // current product's skuid, "0" and the four working areas above.
                return new GoodsQueryModel().getGoodsStock(mCurrentGoods.getSkuid()
                        , "0",twaes);
            }
        }).map(new Function<Result<List<GoodsStorage>>, Result<List<GoodsStorage>>>() {
            @Override
            public Result<List<GoodsStorage>> apply(Result<List<GoodsStorage>> listResult) throws Exception {
                //查询数据为空时抛出异常
                if(listResult.getResult() == null || listResult.getResult().size() == 0){
                    // Turning an empty shelf list into an error means doOnNext always receives at
                    // least one row.
                    throw new ApiException(-1,mCurrentGoods.getBarcode() + ",该商品未在任何货位上");
                }

                //填充单位信息和基础单位名称
                fillStockUnitInfo(listResult.getResult(),mCurrentGoods.getUnitinfos());
                // Each row gets the current product's unit rates and base unit name, so the shelf
                // list can show quantities in units without another lookup.
                setUnitName(listResult.getResult(),mCurrentGoods.getBaseunitname());

                //根据名称排序
                ListUtils.sort(listResult.getResult(),true,"shelffullname");;
                return listResult;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<List<GoodsStorage>>>(true,true,true,false) {
                    // Book stock is shown first, then shelfList is replaced and the baselines are
                    // recorded before binding. Any later edit is therefore compared against the
                    // loaded values.
                    @Override
                    public void doOnNext(Result<List<GoodsStorage>> result) {
                        //账面库存
                        view.updatePagerStorageQty(mPaperStockQty,mCurrentGoods.getBaseunitname());

                        /*------------------------------数据处理----------------------------------*/
                        shelfList = result.getResult();

                        // 记录原始库存
                        setOriginBatchQty();
                        // Baselines: each batch's inputQty starts equal to its qty, and each
                        // shelf's originQty equals its qty. isStorageAdjust, getAdjustQtyShelfList
                        // and getSubmitDataByType all measure changes against these.
                        setStorageOriginQty();

                        /*------------------------------界面绑定----------------------------------*/
                        view.showGoodsInfo(mCurrentGoods,getTotalStorage());
                        view.showShelfData(mCurrentGoods, shelfList);
                    }

                    @Override
                    protected void doOnError(ApiException e) {
                        super.doOnError(e);

                        // 商品存在多个 让用户选择 - e.getData()中包含了个商品列表
                        if(e.getMsg().equals("selector")){
                            //商品列表
                            List<BaseSkuDetailEntity> result = JSON.parseArray(e.getData(), BaseSkuDetailEntity.class);

                            view.showGoodsSelectDialog(result);

                        }
                        else{
                            //统一处理
                            ApiExceptionHelper.handleCommonError(e);

                            // The empty list is shown only when this load had already reset
                            // shelfList; when the error came before the reset, the previous rows
                            // stay on screen.
                            if(shelfList != null && shelfList.isEmpty()){
                                view.showShelfData(mCurrentGoods, shelfList);
                            }
                        }
                    }
                });
    }

    /**
     * 记录商品批次初始库存
     */
    private void setOriginBatchQty(){
        if(shelfList == null || shelfList.size() == 0) return;

        for(GoodsStorage goodsStorage : shelfList){
            if(goodsStorage.getBatchinfos() == null || goodsStorage.getBatchinfos().size() == 0)continue;

            for(PTypeBatchEntity ptypeBatchEntity : goodsStorage.getBatchinfos()){
                // Until the batch page edits a batch, qty and inputQty stay equal, so an unedited
                // batch yields no transfer.
                ptypeBatchEntity.setInputQty(ptypeBatchEntity.getQty());
            }
        }
    }

    /**
     * 记录当前货位库存
     */
    private void setStorageOriginQty(){
        if(shelfList == null){
            return;
        }

        for(GoodsStorage goodsStorage : shelfList){
            // originQty is an int, so any fraction in the shelf quantity is dropped here.
            goodsStorage.setOriginQty((int) goodsStorage.getQty());
        }
    }


    @Override
    public void clearGoodsShelf(int position) {
        // The relation is cleared using the product's unitskuid, not the base-unit id used
        // elsewhere. position must be a valid index in shelfList.
        final String goodsId = mCurrentGoods.getUnitskuid();
        String shelfId =  shelfList.get(position).getShelfid();

        new GoodsQueryModel().clearGoodsShelfRelation(goodsId,shelfId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<Object>>(false,true,true,false) {
                    @Override
                    public void doOnNext(Result<Object> result) {
                        view.showMessageDialog("","清除成功！");

                        //清除指定item
                        shelfList.remove(position);
                        // The row is removed locally without reloading, so totals and later diffs
                        // no longer include that shelf.
                        view.showShelfData(mCurrentGoods, shelfList);
                    }
                });
    }


    /**
     * 计算商品所有货位总库存
     */
    @Override
    public int getTotalStorage(){
        // shelfList must be non-null, so a load must have succeeded first. The compound += narrows
        // each partial sum back to int.
        int totalQty = 0;

        for(GoodsStorage goodsStorage : shelfList){
            totalQty += goodsStorage.getQty();
        }

        return totalQty;
    }

    @Override
    public void updateShelfList(PTypeBatchPageEntity pTypeBatchPageEntity) {
        //获取对应货位
        GoodsStorage selectGoodsStorage = getGoodsStorageInList(pTypeBatchPageEntity.getShelfID());

        // A shelf id that is not in the current list is ignored.
        if(selectGoodsStorage == null) return;

        //设置批次信息
        selectGoodsStorage.setBatchinfos(pTypeBatchPageEntity.getBatchList());
        // The shelf's quantity becomes the edited batch total. isStorageAdjust and the non-batch
        // diffs compare this value with originQty.
        selectGoodsStorage.setQty(pTypeBatchPageEntity.getInputTotalCount());

        //库存发生变化 而item里并未显示 需要更新库存显示
        int totalQty = getTotalStorage();
        // For example, a total of 12 is shown as "12", then the base unit name, then the bracketed
        // full-unit breakdown for 12.
        String content = String.valueOf(totalQty) + mCurrentGoods.getBaseunitname() + mCurrentGoods.getFullUnit(FullUnitFormatTypeEnum.Brackets,totalQty);
        view.updateInventoryQty(content);

        // 刷新货位数据
        view.showShelfData(mCurrentGoods,shelfList);
    }

    /**
     * 检测提交数据
     */
    @Override
    public void checkSubmitData() {
        // Both lists are rebuilt on every call, so each submit reflects the latest edits.
        putDownList = getSubmitDataByType(ShelfSkuTransferOperateTypeEnum.PutDown);
        putInList = getSubmitDataByType(ShelfSkuTransferOperateTypeEnum.PutIn);

        if(putDownList.size() == 0 && putInList.size() == 0){
            // Nothing changed in either direction, so the screen closes without a dialog.
            view.finishActivity();
            return;
        }

        //货位库存与账面库存是否相等
        if(!isShelfStockPagerEquals()) {
            // Moves between shelves must keep the total. For example, with a book stock of 20,
            // shelves at 8 and 12 pass, but 8 and 10 stop here with a message.
            view.showMessageDialog("","货位库存必须和账面库存相等!");
            return;
        }

        view.showSubmitAdjustDialog();
    }

    /**
     * 调整库存
     */
    @Override
    public void submitAdjustData() {
        //上架下架都需要调整
        if(putDownList.size() != 0 && putInList.size() != 0){
            //先下架 下架完成后在submitPutDownList中再提交上架
            submitPutDownList();

        }
        else if(putInList.size() > 0){
            // Only put-ins: one request.
            submitPutInList();
        }
        else if(putDownList.size() > 0){
            // submitPutDownList itself sends putInList after a successful put-down whenever it is
            // non-empty, which also covers the case where both lists have items.
            submitPutDownList();
        }
    }

    /**
     * 库存数据是否发生调整
     */
    @Override
    public boolean isStorageAdjust() {
        // Only shelf totals are compared. A shelf whose batches were redistributed but whose total
        // is unchanged counts as unadjusted.
        if(shelfList == null){
            return false;
        }

        for(GoodsStorage goodsStorage : shelfList){
            if(goodsStorage.getQty() != goodsStorage.getOriginQty()){
                return true;
            }
        }

        return false;
    }

    /**
     * 判断货位库存和账面库存是否相等
     */
    private boolean isShelfStockPagerEquals(){
        // The sum is the same as getTotalStorage, compared with the book quantity recorded at
        // load.
        int shelfTotalQty = 0;

        for(GoodsStorage goodsStorage : shelfList){
            shelfTotalQty += goodsStorage.getQty();
        }

        return shelfTotalQty == mPaperStockQty;
    }

    /**
     * 上架
     */
    private void submitPutInList(){

        // The warehouse id comes from the stock selected at login; the request is tagged as a PDA
        // shelf-quantity adjustment.
        String ktypeId = Common.getLoginInfo().getSelectStock().Id;

        ShelfPtypeTransferModel.ShelfPTypeTransfer(ktypeId,
                BillSourceTypeEnum.PDAShelfQtyAdjust,
                ShelfSkuTransferOperateTypeEnum.PutIn,
                "0",
                "",
                putInList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<String>>(false,true,true) {
                    @Override
                    public void doOnNext(Result<String> result) {
                        view.showFinishDialog("库存调整成功");
                    }
                });
    }

    /**
     * 下架
     */
    private void submitPutDownList(){

        // Declared final so the flatMap below can reuse it for the follow-up put-in request.
        final String ktypeId = Common.getLoginInfo().getSelectStock().Id;

        ShelfPtypeTransferModel.ShelfPTypeTransfer(ktypeId,
                BillSourceTypeEnum.PDAShelfQtyAdjust,
                ShelfSkuTransferOperateTypeEnum.PutDown,
                "0",
                "",
                putDownList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())


                .flatMap(new Function<Result<String>, ObservableSource<Result<String>>>() {
                    @Override
                    public ObservableSource<Result<String>> apply(Result<String> stringResult) throws Exception {
                        // The put-in request is made only after the put-down emits, so a failed
                        // put-down never sends put-ins and its error reaches the observer. Because
                        // it follows observeOn, this function runs on the main thread.
                        if(putInList != null && putInList.size() > 0){
                            return ShelfPtypeTransferModel.ShelfPTypeTransfer(ktypeId,
                                    BillSourceTypeEnum.PDAShelfQtyAdjust,
                                    ShelfSkuTransferOperateTypeEnum.PutIn,
                                    "0",
                                    "",
                                    putInList);
                        }
                        else{
                            // With no put-ins, the put-down result is passed on so a single
                            // success dialog follows.
                            return Observable.just(stringResult);
                        }
                    }
                })
                .subscribe(new BaseObserver<Result<String>>(false,true,true) {
                    @Override
                    public void doOnNext(Result<String> result) {
                        view.showFinishDialog("库存调整成功");
                    }
                });
    }

    /**
     * 获取需要提交的数据 -指定上架|下架商品
     * @param operateType 上架还是下架商品
     */
    private List<ShelfSkuTransferRequestItemEntity> getSubmitDataByType(ShelfSkuTransferOperateTypeEnum operateType){
        // Returns an empty list rather than null when no shelf changed in this direction. Batch
        // products produce one item per changed batch; other products produce one item per changed
        // shelf.
        List<ShelfSkuTransferRequestItemEntity> result = new ArrayList<>();
        List<GoodsStorage> adjustQtyShelfList = getAdjustQtyShelfList(operateType);

        if(adjustQtyShelfList == null || adjustQtyShelfList.size() == 0){
            return result;
        }

        for(GoodsStorage adjustGoodsStorage : adjustQtyShelfList){
            // Batch products without batch rows fall through to the shelf-level branch.
            if(SKUTypeCheck.isBatchPType(adjustGoodsStorage.getProtectdays())
                    && adjustGoodsStorage.getBatchinfos() != null
                    && adjustGoodsStorage.getBatchinfos().size() > 0){
                //循环当前货位的批次信息
                for(PTypeBatchEntity ptypeBatchEntity : adjustGoodsStorage.getBatchinfos()){
                    // Unchanged batches produce no item.
                    if(ptypeBatchEntity.getQty() - ptypeBatchEntity.getInputQty() == 0){
                        continue;
                    }

                    ShelfSkuTransferRequestItemEntity transferRequestItemEntity = new ShelfSkuTransferRequestItemEntity();
                    transferRequestItemEntity.setSkuid(mCurrentGoods.getSkuid());
                    // Quantities are sent in the base unit, matching the base-unit quantities
                    // edited on screen.
                    transferRequestItemEntity.setUnitskuid((mCurrentGoods.getBaseunitskuid()));

                    //批次相关信息
                    transferRequestItemEntity.setBatchno(ptypeBatchEntity.getBatchNo());
                    transferRequestItemEntity.setProducedate(ptypeBatchEntity.getProduceDate());
                    transferRequestItemEntity.setExpirationdate(ptypeBatchEntity.getExpirationDate());
                    transferRequestItemEntity.setProtectdays(ptypeBatchEntity.getProtectdays());

                    //调整数量
                    int adjustQty = (int) (ptypeBatchEntity.getQty() - ptypeBatchEntity.getInputQty());

                    // The sign chooses the direction. For a batch with qty 10 and inputQty 13,
                    // adjustQty is -3, giving a put-in of 3 onto this shelf with "0" as the down
                    // shelf. With inputQty 7, adjustQty is 3, giving a put-down of 3 from this
                    // shelf.
                    if(operateType == ShelfSkuTransferOperateTypeEnum.PutIn ){
                        if(adjustQty < 0){
                            transferRequestItemEntity.setAssqty(-adjustQty);
                            transferRequestItemEntity.setDownshelfid("0");
                            transferRequestItemEntity.setOnshelfid(adjustGoodsStorage.getShelfid());

                            result.add(transferRequestItemEntity);
                        }
                    }
                    else if(operateType == ShelfSkuTransferOperateTypeEnum.PutDown){
                        if(adjustQty > 0){
                            transferRequestItemEntity.setAssqty(adjustQty);
                            transferRequestItemEntity.setDownshelfid(adjustGoodsStorage.getShelfid());
                            transferRequestItemEntity.setOnshelfid("0");

                            result.add(transferRequestItemEntity);
                        }
                    }
                }

            }
            else{
                //非批次商品 需要单独处理
                ShelfSkuTransferRequestItemEntity transferRequestItemEntity = new ShelfSkuTransferRequestItemEntity();
                transferRequestItemEntity.setSkuid(mCurrentGoods.getSkuid());
                transferRequestItemEntity.setUnitskuid((mCurrentGoods.getBaseunitskuid()));

                // 调整数量 比初始值大或小意味着 需要上架或者下架
                int stockQty = (int) (adjustGoodsStorage.getQty() - adjustGoodsStorage.getOriginQty());

                // For example, originQty 10 and qty 13 give a put-in of 3 onto this shelf; qty 6
                // gives a put-down of 4 from it.
                if (operateType == ShelfSkuTransferOperateTypeEnum.PutIn) {
                    if(stockQty > 0){
                        //上架
                        transferRequestItemEntity.setDownshelfid("0");
                        transferRequestItemEntity.setOnshelfid(adjustGoodsStorage.getShelfid());
                        transferRequestItemEntity.setAssqty(stockQty);

                        result.add(transferRequestItemEntity);
                    }
                } else if (operateType == ShelfSkuTransferOperateTypeEnum.PutDown) {
                    if(stockQty < 0){
                        //下架
                        transferRequestItemEntity.setDownshelfid(adjustGoodsStorage.getShelfid());
                        transferRequestItemEntity.setOnshelfid("0");
                        transferRequestItemEntity.setAssqty(-stockQty);

                        result.add(transferRequestItemEntity);
                    }
                }
            }
        }

        return result;
    }

    /**
     * 根据指定的操作方式返回需要调整的货位信息
     */
    private List<GoodsStorage> getAdjustQtyShelfList(ShelfSkuTransferOperateTypeEnum operateType){
        // Each shelf appears at most once. A batch shelf can appear in both directions' lists if
        // its batches moved in opposite directions.
        if(shelfList == null) return null;

        List<GoodsStorage> result = new ArrayList<>();

        for(GoodsStorage goodsStorage : shelfList){
            //批次处理每一个货位 批次调了添加
            if(SKUTypeCheck.isBatchPType(goodsStorage.getProtectdays())){
                if(goodsStorage.getBatchinfos() == null || goodsStorage.getBatchinfos().size() == 0)continue;

                for(PTypeBatchEntity batchEntity : goodsStorage.getBatchinfos()){
                    //调整数量
                    int adjustQty = (int) (batchEntity.getInputQty() - batchEntity.getQty());

                    // Here the difference is inputQty minus qty, the opposite sign of
                    // getSubmitDataByType, so a positive value means a put-in.
                    if(adjustQty == 0){
                        continue;
                    }

                    if(operateType == ShelfSkuTransferOperateTypeEnum.PutIn){
                        if(adjustQty > 0){
                            result.add(goodsStorage);
                            // The break stops after the first matching batch, which keeps the
                            // shelf from being added twice.
                            break;
                        }
                    }
                    else{
                        if(adjustQty < 0){
                            result.add(goodsStorage);
                            break;
                        }
                    }

                }
            }
            else{
                //商品总量改变就添加指定货位
                if(operateType == ShelfSkuTransferOperateTypeEnum.PutDown){
                    // Non-batch shelves are judged by the change in the shelf total alone.
                    if((goodsStorage.getQty() - goodsStorage.getOriginQty()) < 0){
                        result.add(goodsStorage);
                    }
                }
                else{
                    if((goodsStorage.getQty() - goodsStorage.getOriginQty()) > 0){
                        result.add(goodsStorage);
                    }
                }
            }
        }

        return result;
    }

    /**
     * 获取指定ID的货位信息 查询|列表
     */
    private GoodsStorage getGoodsStorageInList(String shelfId){
        // Linear search returning the first shelf whose id matches; shelfId must be non-null
        // because equals is called on it.
        if(shelfList == null)return null;

        for(GoodsStorage goodsStorage : shelfList){
            if(shelfId.equals(goodsStorage.getShelfid())){
                return goodsStorage;
            }
        }

        return null;
    }

    /**
     * 填充货位的库存和账面库存对应单位信息
     */
    private void fillStockUnitInfo(List<GoodsStorage> goodsStorageList,List<UnitRateEntity> unitRateEntities){
        for(GoodsStorage goodsStorage : goodsStorageList){
            // Every row receives the same unit-rate list.
            goodsStorage.setUnitinfo(unitRateEntities);
        }
    }

    /**
     * 设置基础单位名称
     */
    private void setUnitName(List<GoodsStorage> goodsStorageList,String baseUnitName){
        for(GoodsStorage goodsStorage : goodsStorageList){
            // Every row receives the same base unit name.
            goodsStorage.setBaseunitname(baseUnitName);
        }
    }
}
