/*
 * Drives a single-order picking screen: it loads a wave's order detail and routed pick plan, walks
 * the picker through them shelf by shelf, records picked quantities, and moves picked stock from
 * the shelf to the stock-out temporary working area before the wave is submitted, hung up or
 * cancelled. getPickRoutedPlan or loadHangDraft fills mOrderDetail, sorted by picking index and
 * merged per batch, and mRouteDoneList, one row per shelf, SKU and batch. setNextShelfData then
 * shows the row at position. Scans and typed values raise a row's picked count, and a successful
 * doDownShelf raises its offPiced count to match. initUpdata turns those counts into per-order
 * quantities for submission.
 */
package com.nordenia.clouderpwms.activity.refactor.picktask.tasksingle;

import com.alibaba.fastjson.JSON;
import com.nordenia.clouderpwms.MyApplication;
import com.nordenia.clouderpwms.activity.refactor.BasePresenter;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.goodsquery.GoodsQueryModel;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.shelfquery.ShelfQueryModel;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.shelfskutransfer.ShelfPtypeTransferModel;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.shelfskutransfer.bean.ShelfSkuTransferOperateTypeEnum;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.shelfskutransfer.bean.ShelfSkuTransferRequestItemEntity;
import com.nordenia.clouderpwms.activity.refactor.picktask.PickTaskCommonModel;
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
import com.nordenia.clouderpwms.entity.ReturnEntity.stockout.PickDetailEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.stockout.PickOrderEntity;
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
import com.nordenia.clouderpwms.utils.common.ToastUtil;
import com.nordenia.clouderpwms.utils.storage.ComHangDataSaveHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.nordenia.clouderpwms.activity.refactor.picktask.enums.SubmitPickTypeEnum.HANGPICK;
import static com.nordenia.clouderpwms.activity.refactor.picktask.enums.SubmitPickTypeEnum.KEEPPICK;
import static com.nordenia.clouderpwms.activity.refactor.picktask.enums.SubmitPickTypeEnum.NEXTSHELF;
import static com.nordenia.clouderpwms.activity.refactor.picktask.enums.SubmitPickTypeEnum.PICKED;
import static com.nordenia.clouderpwms.activity.refactor.picktask.enums.SubmitPickTypeEnum.PICKLESS;
import static com.nordenia.clouderpwms.activity.refactor.picktask.enums.SubmitPickTypeEnum.PRINTPICKED;
import static com.nordenia.clouderpwms.activity.refactor.picktask.enums.SubmitPickTypeEnum.PRINTPICKLESS;

public class TaskSinglePresenter extends BasePresenter implements ITaskSingleContract.Presenter {

    /**
     * The screen this presenter reports to. It is used from every network callback, so it must
     * stay valid while requests are in flight.
     */
    ITaskSingleContract.View mView;
    //当前任务的所有配货计划
    public List<PickDetailReturnEntity> mRouteDoneList = new ArrayList<>();
    //当前计划
    public PickDetailEntity mOrderDetail;

    /**
     * The row of mRouteDoneList now shown to the picker. setNextShelfData takes it from
     * mRouteDoneList by index, so changing its counts changes the list entry too.
     */
    private PickDetailReturnEntity currenShelf;

    /**
     * Index into mRouteDoneList of the row setNextShelfData will show. getNextShelf and
     * getPickFinishStatus move it as a side effect, so the order of those calls decides which
     * shelf comes next.
     */
    private int position = 0;

    public TaskSinglePresenter(ITaskSingleContract.View view) {
        this.mView = view;
    }

    @Override
    public Object getAttachView() {
        return mView;
    }

    @Override
    public void getGoodsInfo(final String code) {
        // The lookup can return several SKUs for one code. Only a single match is checked against
        // the current shelf here; for several, the choice is left to the view's selection dialog.
        new GoodsQueryModel().getGoodsInfo(code).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(
                new BaseObserver<Result<List<BaseSkuDetailEntity>>>(true, true, false, false) {

                    @Override
                    public void doOnNext(Result<List<BaseSkuDetailEntity>> result) {
                        // An empty or missing result clears the input and plays the fail sound, so
                        // the picker can scan again at once.
                        if (result.getResult() == null || result.getResult().size() == 0) {//没查询到商品
                            mView.showMsgDialog(code, "商品不存在");
                            mView.clearEditText();
                            MyApplication.getInstance().playFailSound();
                            return;
                        }
                        if (result.getResult().size() == 1) {//查询出唯一商品
                            findGoodsInRoutedList(result.getResult().get(0));
                            return;
                        }
                        if (result.getResult().size() > 1) {//查询出多商品
                            mView.showGoodsSelectDialog(result.getResult());
                            return;
                        }
                    }

                    @Override
                    protected void doOnError(ApiException e) {
                        // A failed lookup also clears the input, so the next scan does not append
                        // to the bad code.
                        mView.clearEditText();
                        mView.showMsgDialog(code, e.getMsg());
                    }
                }
        );
    }


    @Override
    public void getPickRoutedPlan() {
        // The order detail must be sorted and merged before the routed plan is requested, because
        // combineRoutePlanData and replaceImageUrl read mOrderDetail.Details when the plan
        // arrives.
        mOrderDetail = orderPickDetail((PickDetailEntity) DataTransferHolder.getInstance().getData("wavedetail"));
        mOrderDetail = combineOrderSkuNum(mOrderDetail);
        PickDetailEntity detailEntity = mOrderDetail;
        String childId = detailEntity.getChildId();
        getRoutedPlan(childId);

    }

    @Override
    public PickHangeRecordEntity getHangDraftData() {
        // Packs the current rows and order detail into the record that a hang-up stores.
        // loadHangDraft later reads it back through getOriderdetail and getSingleshlefList.
        return Common.getCurrenPickHangData(null, mRouteDoneList, mOrderDetail, mOrderDetail.getId());
    }

    /**
     * Requests the shelf route for one child pick task in the selected stock. The reply is merged
     * per shelf and batch before it becomes mRouteDoneList.
     */
    private void getRoutedPlan(String childId) {
        PickDetailReqEntity requestModel = new PickDetailReqEntity();
        requestModel.setKtypeid(Common.getLoginInfo().getSelectStock().Id);
        requestModel.setSource("1010");
        requestModel.setSourceid(childId);
        new PickTaskCommonModel().doRoutedPlan(requestModel).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<List<PickDetailReturnEntity>>>(true, true, false, false) {
                    @Override
                    public void doOnNext(Result<List<PickDetailReturnEntity>> result) {
                        // Passing false and null means no saved draft is deleted on this path.
                        loadPickShelfData(combineRoutePlanData(result.getResult()), false, null);
                    }

                    @Override
                    protected void doOnError(ApiException e) {
                        // A failed route leaves nothing to pick, so the view is given a dialog
                        // whose only button exits.
                        mView.showRoutePlanFailDialog("波次详情", e.getMsg(), "退出");
                    }
                });
    }


    /**
     * Copies each order line's image URL onto every plan row with the same base-unit SKU id. If
     * several order lines share that id, the last one visited wins.
     */
    private void replaceImageUrl(List<PickDetailReturnEntity> list) {
        for (PickOrderEntity pickOrderEntity : mOrderDetail.Details) {
            for (SkuListEntity skuListEntity : pickOrderEntity.getWaveDetails()) {
                for (PickDetailReturnEntity pickDetailReturnEntity : list) {
                    if (skuListEntity.getBaseunitskuid().equals(pickDetailReturnEntity.getBaseunitskuid())) {
                        pickDetailReturnEntity.setImageurl(skuListEntity.getImageurl());
                    }
                }
            }
        }
    }

    /**
     * Steps run in this order: image URLs are set, the list becomes the session's rows, a restored
     * draft is deleted, and only then is the first shelf shown. An empty list switches the view to
     * its empty state and leaves currenShelf unset.
     */
    private void loadPickShelfData(List<PickDetailReturnEntity> entityList, boolean isCancleSave, ComHangeRecordEntity entity) {
        replaceImageUrl(entityList);
        mRouteDoneList = entityList;
        // Only the restore path passes true with an entity, so only a successfully loaded draft is
        // removed from local storage.
        if (isCancleSave && entity != null) {
            ComHangDataSaveHelper.deleteHangData(entity);
        }
        if (mRouteDoneList == null || mRouteDoneList.size() == 0) {
            mView.changeStatusByEmptyRouted();
            return;
        }
        setNextShelfData();
    }


    /**
     * 合并同一货位、同批次商品的数量
     */
    private List<PickDetailReturnEntity> combineRoutePlanData(List<PickDetailReturnEntity> entityList) {
        // Each new key gets a fresh copy with zero quantities. Whether a duplicate row is skipped
        // here depends on PickDetailReturnEntity.equals.
        List<PickDetailReturnEntity> combinedList = new ArrayList<>();
        for (PickDetailReturnEntity entity : entityList) {
            if (!combinedList.contains(entity)) {
                combinedList.add(getConbimePickDetails(entity));
            }
        }
        // Sums every raw row sharing base-unit SKU, shelf, batch number, produce date and
        // expiration date. For example, raw rows of qty 3 and 2 on the same shelf and batch give
        // one combined row of qty 5.
        for (PickDetailReturnEntity combined : combinedList) {
            for (PickDetailReturnEntity pick : entityList) {
                if (combined.getBaseunitskuid().equals(pick.getBaseunitskuid())
                        && combined.getShelfid().equals(pick.getShelfid())
                        && combined.getBatchno().equals(pick.getBatchno())
                        && combined.getProducedate().equals(pick.getProducedate())
                        && combined.getExpirationdate().equals(pick.getExpirationdate())) {
                    combined.setQty(combined.getQty() + pick.getQty());
                    combined.setUnitqty(combined.getUnitqty() + pick.getUnitqty());
                }
            }
        }

        //根据批号设置isfillbatchno
        for (PickOrderEntity pickOrderEntity : mOrderDetail.Details) {
            for (SkuListEntity skuListEntity : pickOrderEntity.getWaveDetails()) {
                // The flag is copied from the order line with the same SKU, batch and dates, shelf
                // ignored. If several lines match, the last one visited decides.
                for (PickDetailReturnEntity entity : combinedList) {
                    if (skuListEntity.getBaseunitskuid().equals(entity.getBaseunitskuid())
                            && skuListEntity.getBatchno().equals(entity.getBatchno())
                            && skuListEntity.getProducedate().equals(entity.getProducedate())
                            && skuListEntity.getExpirationdate().equals(entity.getExpirationdate())
                            ) {
                        entity.setIsfillbatchno(skuListEntity.getIsfillbatchno());
                    }
                }
            }
        }
        return combinedList;
    }

    /**
     * 初始化PickDetailReturnEntity
     */
    private PickDetailReturnEntity getConbimePickDetails(PickDetailReturnEntity original) {
        // Copies the display and key fields only. urate is fixed at 1, and qty and unitqty start
        // at 0 so the summing loop in combineRoutePlanData gives the true total. picked and
        // offPiced are not copied.
        PickDetailReturnEntity entity = new PickDetailReturnEntity();
        entity.setPropname2(original.getPropname2());
        entity.setPropname1(original.getPropname1());
        entity.setPtypename(original.getPtypename());
        entity.setImageurl(original.getImageurl());
        entity.setPtypecode(original.getPtypecode());
        entity.setPtypefullname(original.getPtypefullname());
        entity.setShelfstockassqty(original.getShelfstockassqty());
        entity.setShelfstockqty(original.getShelfstockqty());
        entity.setSkuid(original.getSkuid());
        entity.setStandard(original.getStandard());
        entity.setUnitskuid(original.getUnitskuid());
        entity.setUrate(1d);
        entity.setShelfarea(original.getShelfarea());
        entity.setShelfid(original.getShelfid());
        entity.setShelffullname(original.getShelffullname());
        entity.setBaseunitskuid(original.getBaseunitskuid());
        entity.setQty(0d);
        entity.setUnitqty(0d);
        entity.setBarcode(original.getBarcode());
        entity.setUnitskubarcode(original.getUnitskubarcode());
        entity.setBaseunitname(original.getBaseunitname());
        entity.setOrderNumber(original.getOrderNumber());
        entity.setBatchno(original.getBatchno());
        entity.setProducedate(original.getProducedate());
        entity.setExpirationdate(original.getExpirationdate());
        entity.setUnitinfos(original.getUnitinfos());
        entity.setProtectdays(original.getProtectdays());
        return entity;
    }

    private void setNextShelfData() {
        // After this, getNextShelf has moved position to the next row still short of its qty. If
        // no such row follows, position stays put and the same row is shown again on the next
        // call.
        currenShelf = mRouteDoneList.get(position);
        PickDetailReturnEntity nextShelf = getNextShelf(mRouteDoneList, position);
        mView.changeNextBtnStatus(currenShelf,
                nextShelf, mOrderDetail, getPickCheckCode(mOrderDetail)
                , getCurrenGoodsOrderNum(mOrderDetail, currenShelf.getSkuid()));
    }


    /**
     * Counts the orders whose isBandoned flag is false that contain the SKU, once per order
     * however many lines it has. For example, three such orders, two holding the SKU, give "2".
     */
    private String getCurrenGoodsOrderNum(PickDetailEntity currenDetails, String skuid) {
        int count = 0;
        for (PickOrderEntity orderEntity : currenDetails.Details) {
            boolean isNeedGoods = orderEntity.isBandoned;
            if (!isNeedGoods) {
                for (SkuListEntity skuListEntity : orderEntity.getWaveDetails()) {
                    if (skuid.equals(skuListEntity.getSkuid())) {
                        count++;
                        break;
                    }
                }
            }
        }
        return String.valueOf(count);
    }

    /**
     * Starts at the row after currenPositon and returns the first row with picked below qty, also
     * storing its index in position. It returns null when nothing after the current row is
     * unfinished.
     */
    private PickDetailReturnEntity getNextShelf(List<PickDetailReturnEntity> entityList, int currenPositon) {
        if (entityList == null || entityList.size() == 0) {
            return null;
        }
        currenPositon++;
        for (int i = currenPositon; i < entityList.size(); i++) {
            if (entityList.get(i).getPicked() < entityList.get(i).getQty()) {
                position = i;
                return entityList.get(i);
            }
        }
        return null;
    }

    /**
     * 获取商品对应的验货码
     */
    private Map<String, String> getPickCheckCode(PickDetailEntity currenDetails) {
        // Maps each base-unit SKU id to its order's check code. When a SKU appears in several
        // orders, the order that comes last in the sorted Details list wins.
        Map<String, String> pickCheckCodeListMap = new HashMap<>();
        for (PickOrderEntity orderEntity : currenDetails.Details) {
            if (orderEntity.getWaveDetails() != null && orderEntity.getWaveDetails().size() != 0) {
                for (SkuListEntity skuListEntity : orderEntity.getWaveDetails()) {
                    pickCheckCodeListMap.put(skuListEntity.getBaseunitskuid(), orderEntity.PtypeCheckCode);
                }
            }
        }
        return pickCheckCodeListMap;
    }

    @Override
    public void findGoodsInRoutedList(BaseSkuDetailEntity goods) {
        mView.clearEditText();
        // Only the shelf now shown accepts scans. A scan of any other SKU, even one due on a later
        // shelf, is refused.
        if (!currenShelf.getBaseunitskuid().equals(goods.getBaseunitskuid())) {
            mView.showErrorMsg("扫描商品不是当前需拣商品");
            return;
        }
        //多件拣货模式直接拣满
        if (Common.getLoginInfo().getSinglePickType().equals(CommonType.SINGLE_MULTI_PICK)) {
            mView.setPickedValue(String.valueOf(currenShelf.getQty()));
        } else {
            mView.setPickedValue(String.valueOf(currenShelf.getPicked() + goods.getUrate()));
        }
    }

    @Override
    public void updateGoods(String value) {
        // An empty field is ignored here; setOffPicked puts the value back when the field is left
        // empty.
        if (value.equals("")) {
            return;
        }
        // A value above the required qty is refused, and the field is reset to the current picked
        // count.
        if (Double.parseDouble(value) > currenShelf.getQty()) {
            mView.setPickedValue(String.valueOf((long) currenShelf.getPicked()));
            mView.showErrorMsg("数量超出需拣数量");
            return;
        }
        // Reaching exactly qty shows the full notice and changes the button text, but the value is
        // still stored below.
        if (Double.parseDouble(value) == currenShelf.getQty()) {
            mView.showMsgDialog("", "当前商品已拣满");
            mView.modifyBtnText();
        }
        // A value below what has already been put down is not stored, since put-down stock cannot
        // be unpicked from here.
        if (currenShelf.getOffPiced() > Double.parseDouble(value)) {
            return;
        }
        MyApplication.getInstance().playSuccessSound();
        // The value is truncated to a whole number, for example 3.7 is stored as 3.
        currenShelf.setPicked(((long) Double.parseDouble(value)));
        // Writes the count to the first row with the same SKU, shelf name, batch and dates.
        // Because currenShelf is itself a list element, that is normally currenShelf unless an
        // earlier row shares the key.
        for (PickDetailReturnEntity returnEntity : mRouteDoneList) {
            if (currenShelf.getBaseunitskuid().equals(returnEntity.getBaseunitskuid())
                    && returnEntity.getShelffullname().equals(currenShelf.getShelffullname())
                    && returnEntity.getBatchno().equals(currenShelf.getBatchno())
                    && returnEntity.getProducedate().equals(currenShelf.getProducedate())
                    && returnEntity.getExpirationdate().equals(currenShelf.getExpirationdate())
                    ) {
                returnEntity.setPicked((long) currenShelf.getPicked());
                break;
            }
        }

    }


    @Override
    public void setOffPicked(String value) {
        // Only an empty field is handled. It is refilled with the stored picked count so the
        // display matches the model.
        if (value.equals("")) {
            mView.setPickedValue(String.valueOf((long) currenShelf.getPicked()));
        }
    }


    @Override
    public void nextShelf(String btnText) {
        // The same button submits or advances, chosen by its current label. With no rows at all
        // the wave is submitted as fully picked with no dialog.
        if (btnText.equals("提交")) {
            if (mRouteDoneList.size() != 0) {
                mView.showSubmitPickDataDialog(getPickFinishStatus());
            } else {
                updatePickingStatus(PICKED.getValue());
            }
            return;
        }
        // picked can fall below offPiced when an earlier put-down error reset it. The field is set
        // back to the put-down amount before the picker may move on.
        if (currenShelf.getPicked() < currenShelf.getOffPiced()) {
            mView.setPickedValue(currenShelf.getOffPiced() + "");
            mView.showErrorMsg("不能少于已拣商品数量" + currenShelf.getPicked());
            return;
        }
        // Stock picked but not yet put down on this shelf is put down first. doDownShelf then
        // shows the next shelf when it succeeds.
        if (getCurrenDownShelfGoodNum(currenShelf).size() != 0) {
            doDownShelf(getCurrenDownShelfGoodNum(currenShelf), NEXTSHELF.getValue());
            return;
        }
        setNextShelfData();
    }


    /**
     * Returns true only when every row has picked equal to or above qty. Otherwise it moves
     * position to the first short row, so the next shelf shown is that row.
     */
    private boolean getPickFinishStatus() {
        boolean isFinish = true;
        for (int i = 0; i < mRouteDoneList.size(); i++) {
            if (mRouteDoneList.get(i).getPicked() < mRouteDoneList.get(i).getQty()) {
                position = i;
                isFinish = false;
                break;
            }
        }
        return isFinish;
    }

    /**
     * 1.下架直接提交(拣完提交,打印并拣完,少拣)
     * 2.下架继续拣货
     * 3.下架挂起
     */
    @Override
    public void submitByType(int btmOnClickCode) {
        // HANGPICK, KEEPPICK, PICKLESS and PRINTPICKLESS first put down only the current shelf's
        // unsaved picks. PICKED and PRINTPICKED put down every row's full remaining qty. With
        // nothing to put down, each goes straight to its follow-up step.
        if (btmOnClickCode == HANGPICK.getValue()) {
            if (getCurrenDownShelfGoodNum(currenShelf).size() != 0) {
                doDownShelf(getCurrenDownShelfGoodNum(currenShelf), HANGPICK.getValue());
            } else {
                hangupWaveTask();
            }
        } else if (btmOnClickCode == KEEPPICK.getValue()) {
            if (getCurrenDownShelfGoodNum(currenShelf).size() != 0) {
                doDownShelf(getCurrenDownShelfGoodNum(currenShelf), KEEPPICK.getValue());
            } else {
                setNextShelfData();
            }
        } else if (btmOnClickCode == PRINTPICKED.getValue()) {
            if (getDownShelfGoodNum(mRouteDoneList).size() != 0) {
                doDownShelf(getDownShelfGoodNum(mRouteDoneList), PRINTPICKED.getValue());
            } else {
                updatePickingStatus(PRINTPICKED.getValue());
            }
        } else if (btmOnClickCode == PICKED.getValue()) {
            if (getDownShelfGoodNum(mRouteDoneList).size() != 0) {
                doDownShelf(getDownShelfGoodNum(mRouteDoneList), PICKED.getValue());
            } else {
                updatePickingStatus(PICKED.getValue());
            }
        } else if (btmOnClickCode == PICKLESS.getValue() || btmOnClickCode == PRINTPICKLESS.getValue()) {
            // A short submission is refused while the total picked count across all rows is zero.
            if (isUnpickStatus()) {
                mView.showErrorMsgDialog("在允许少拣货条件下,如果未拣货,不允许强制拣货");
                return;
            }
            if (getCurrenDownShelfGoodNum(currenShelf).size() != 0) {
                doDownShelf(getCurrenDownShelfGoodNum(currenShelf), btmOnClickCode);
            } else {
                updatePickingStatus(btmOnClickCode);
            }
        }
    }

    /**
     * Sums picked over all rows, truncating the running total to int at each step. A total of 0
     * means nothing has been picked yet.
     */
    private boolean isUnpickStatus() {
        int qty = 0;
        for (PickDetailReturnEntity entityList : mRouteDoneList) {
            qty = (int) (qty + entityList.getPicked());
        }
        return qty == 0;
    }


    @Override
    public void backHandler() {
        // The view gets whether any row has a picked count above zero, so its back dialog can tell
        // a started task from an untouched one.
        boolean state = isStartPickedStatus(mRouteDoneList);
        mView.showBackDiaolog(state);
    }

    /**
     * 下架后根据type提交、挂起或继续拣下一货位
     */
    private void doDownShelf(List<ShelfSkuTransferRequestItemEntity> pickDetail, int type) {
        // Puts the listed stock down from its shelves under the wave's child id and pick number.
        // The follow-up step runs only after the server replies, so counts and screens change only
        // on the reply.
        ShelfPtypeTransferModel.ShelfPTypeTransfer(Common.getLoginInfo().getSelectStock().Id, BillSourceTypeEnum.StockOut_Wave,
                ShelfSkuTransferOperateTypeEnum.PutDown,
                mOrderDetail.getChildId(), mOrderDetail.getPickNumber(), pickDetail)
                .subscribe(new BaseObserver<Result<String>>(true, true, false, false) {

                    @Override
                    public void doOnNext(Result<String> result) {
                        // Marks the current shelf's picks as put down, so the next call to
                        // getCurrenDownShelfGoodNum finds nothing pending for it.
                        currenShelf.setOffPiced(currenShelf.getPicked());
                        // For full submissions every row's remaining qty was put down by
                        // getDownShelfGoodNum, so every row is marked as both picked and put down
                        // in full.
                        if (type == PRINTPICKED.getValue() || type == PICKED.getValue()) {
                            for (PickDetailReturnEntity shelfEntity : mRouteDoneList) {
                                shelfEntity.setOffPiced(shelfEntity.getQty());
                                shelfEntity.setPicked(shelfEntity.getQty());
                            }
                        }
                        if (type == PRINTPICKED.getValue() || type == PICKED.getValue()
                                || type == PICKLESS.getValue() || type == PRINTPICKLESS.getValue()) {
                            updatePickingStatus(type);
                            return;
                        }
                        if (type == HANGPICK.getValue()) {
                            hangupWaveTask();
                            return;
                        }
                        setNextShelfData();
                    }

                    @Override
                    protected void doOnError(ApiException e) {
                        //下架数量不能超出货位(-72)
                        if (e.getErrorCode() == -72) {
                            downShelfCountBeyond(e);
                            if (type == PRINTPICKED.getValue() || type == PICKED.getValue()
                                    || type == PICKLESS.getValue() || type == PRINTPICKLESS.getValue()) {
                                updatePickingStatus(type);
                                return;
                            }
                            if (type == HANGPICK.getValue()) {
                                hangupWaveTask();
                                return;
                            }
                            setNextShelfData();
                            return;
                        }
                        // When hanging up, picked is rolled back to the put-down count so the
                        // draft saved by the hang-up holds only stock that left the shelf. Other
                        // types stop and show the failing SKUs.
                        if (e.getErrorCode() == -60) {
                            if (type == HANGPICK.getValue()) {
                                currenShelf.setPicked(currenShelf.getOffPiced());
                                hangupWaveTask();
                            } else {
                                mView.showErrorMsgDialog(getDownShelfFailSkuListTips(e));
                            }
                            return;
                        }
                        mView.showErrorMsgDialog(e.getMsg());
                    }
                });
    }

    /**
     * 下架数量超出货位库存数量
     */
    private void downShelfCountBeyond(ApiException e) {
        // The error data is read first as a bare JSON array and then as an object whose Result
        // field holds the array. If both fail, a dialog is shown and no row changes.
        List<DownShelfFailEntity> favList;
        try {
            favList = JSON.parseArray(e.getData(), DownShelfFailEntity.class);
        } catch (Exception e2) {
            try {
                favList = JSON.parseArray(JSON.parseObject(e.getData(), ResultEntity.class).Result, DownShelfFailEntity.class);
            } catch (Exception e3) {
                favList = null;
                mView.showMsgDialog("错误", "json解析错误，下架数量超过货位库存数量");
            }
        }
        if (favList == null || favList.size() == 0) {
            return;
        }
        for (DownShelfFailEntity entity : favList) {
            for (PickDetailReturnEntity shelfReturnEntity : mRouteDoneList) {
                // Rows are matched by unit SKU id, and every row of that SKU is marked fully
                // picked and put down, whichever shelf it is on.
                if (entity.getUnitskuid().equals(shelfReturnEntity.getUnitskuid())) {
                    //设置已拣数量
                    shelfReturnEntity.setOffPiced(shelfReturnEntity.getQty());
                    shelfReturnEntity.setPicked(shelfReturnEntity.getQty());
                }
            }
        }
    }


    /**
     * 拼接下架失败商品的提示信息
     */
    private String getDownShelfFailSkuListTips(ApiException e) {
        // Uses the same two parse attempts as downShelfCountBeyond. If both fail, the raw error
        // data itself becomes the message.
        List<DownShelfFailEntity> favList;
        try {
            favList = JSON.parseArray(e.getData(), DownShelfFailEntity.class);
        } catch (Exception e1) {
            try {
                favList = JSON.parseArray(JSON.parseObject(e.getData(), ResultEntity.class).Result, DownShelfFailEntity.class);
            } catch (Exception e2) {
                return e.getData();
            }

        }
        if (favList != null && favList.size() != 0) {
            //拼接名称
            for (DownShelfFailEntity entity : favList) {
                for (PickDetailReturnEntity shelfReturnEntity : mRouteDoneList) {
                    // Fills each failing item's name from the matching row's full product name.
                    // The last matching row wins.
                    if (entity.getUnitskuid().equals(shelfReturnEntity.getUnitskuid())) {
                        entity.setPtypename(shelfReturnEntity.getPtypefullname());
                    }
                }
            }
            String log = e.getMsg() + "\n下架失败商品明细:\n";
            // One line per failing item gives its name, stock quantity and shelf remainder,
            // appended after the server message.
            for (DownShelfFailEntity entity : favList) {
                log += "商品名称:" + entity.getPtypename() + " 库存数量:" + entity.getUnitqty() + " 货位余量:" + entity.getReserveunitqty() + "\n";
            }
            return log;
        }
        return e.getMsg();
    }

    /**
     * 挂起波次任务
     */
    @Override
    public void hangupWaveTask() {
        // The "4" passed here is sent as given. The server answers with the string "true" on
        // success; any other result only shows a toast and keeps the screen open.
        new PickTaskCommonModel().hangupWaveTask(mOrderDetail.getId(), mOrderDetail.getChildId(), "4").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<String>>(false, true, false, false) {
                               @Override
                               public void doOnNext(Result<String> result) {
                                   if (result.getResult().equals("true")) {
                                       // The activity state is saved before leaving, so the app
                                       // can restore it after switching to the main page.
                                       MyApplication.getInstance().saveActiviyStateData();
                                       mView.turnToMainPage();
                                   } else {
                                       ToastUtil.show("挂起失败");
                                   }
                               }
                           }
                );
    }

    /**
     * The restored list goes straight to loadPickShelfData without being combined again, so the
     * saved picked and put-down counts are kept. The order detail is sorted and merged first
     * because later steps read it. Any failure here is reported, and the finally still hides the
     * loading indicator.
     */
    @Override
    public void loadHangDraft() {
        try {
            ComHangeRecordEntity entity = (ComHangeRecordEntity) DataTransferHolder.getInstance().getData("hangedata");
            mView.setLoadingIndicator(true);
            PickHangeRecordEntity hangDraftEntity = JSON.parseObject(entity.getDraft(), PickHangeRecordEntity.class);
            mOrderDetail = hangDraftEntity.getOriderdetail();
            mOrderDetail = orderPickDetail(mOrderDetail);
            mOrderDetail = combineOrderSkuNum(mOrderDetail);
            // Passing true with the stored record makes loadPickShelfData delete the draft once
            // the rows are loaded.
            loadPickShelfData(hangDraftEntity.getSingleshlefList(), true, entity);
        } catch (Exception e) {
            mView.showErrorMsgDialog("挂起数据加载失败");
        } finally {
            mView.setLoadingIndicator(false);
        }

    }


    @Override
    public void cancelWave(final boolean isBack) {
        DistributionPickEntity requestEntity = new DistributionPickEntity();
        requestEntity.setId(mOrderDetail.getId());
        requestEntity.setChildid(mOrderDetail.getChildId());
        // With isBack false, success and error both report success to the view. With isBack true,
        // a "false" result or an error shows the failure dialog instead.
        new PickTaskCommonModel().cancelWave(mOrderDetail.getId(), mOrderDetail.getChildId()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<String>>(true, true, false, false) {
                               @Override
                               public void doOnNext(Result<String> result) {
                                   if (!isBack) {
                                       mView.showCancelWaveSuccess();
                                       return;
                                   }
                                   if (result.getResult().equals("false")) {
                                       mView.showAbondonWaveDialog("拣货任务", "取消拣货任务失败", "确定");
                                       return;
                                   }
                                   mView.showCancelWaveSuccess();
                               }

                               @Override
                               protected void doOnError(ApiException e) {
                                   if (!isBack) {
                                       mView.showCancelWaveSuccess();
                                       return;
                                   }
                                   mView.showErrorMsg(e.getMsg());
                                   mView.showAbondonWaveDialog("拣货任务", "取消拣货任务失败", "确定");
                               }
                           }
                );
    }

    /**
     * 提交拣货结果
     *
     * @param type 提交类型
     */
    private void updatePickingStatus(final int type) {
        // The payload is built when this call is made, from the current rows and order detail. A
        // "false" result shows a failure dialog.
        new PickTaskCommonModel().updatePickingStatus(initUpdata(type)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<String>>(false, true, false, false) {
                               @Override
                               public void doOnNext(Result<String> result) {
                                   if (result.getResult().equals("false")) {
                                       mView.showErrorMsgDialog("提交失败");
                                       return;
                                   }
                                   // Print types hand the freight id, the order numbers with wave
                                   // lines and the pick number to the printer dialog. Other types
                                   // show the server message.
                                   if (type == PRINTPICKED.getValue() || type == PRINTPICKLESS.getValue()) {
                                       mView.showPrinterDialog(mOrderDetail.getFreightbtypeid(), getVchcode(mOrderDetail), mOrderDetail.getPickNumber());
                                       return;
                                   }
                                   mView.showUpdataPickDiaolog(result.getMsg());
                               }
                           }
                );
    }

    /**
     * 获取需要打印的订单号
     */
    private List<String> getVchcode(PickDetailEntity currenDetails) {
        // Orders with no wave lines are skipped, so only orders that take part in this pick are
        // printed.
        List<String> vchcodeList = new ArrayList<>();
        for (int i = 0; i < currenDetails.Details.size(); i++) {
            if (currenDetails.Details.get(i).getWaveDetails() == null
                    || currenDetails.Details.get(i).getWaveDetails().size() == 0) {
                continue;
            }
            vchcodeList.add(currenDetails.Details.get(i).getVchcode());
        }
        return vchcodeList;
    }

    /**
     * 获取当前货位需下架的商品列表
     */
    private List<ShelfSkuTransferRequestItemEntity> getCurrenDownShelfGoodNum(PickDetailReturnEntity currenShelf) {
        List<ShelfSkuTransferRequestItemEntity> downShelfList = new ArrayList<>();
        // The pending quantity is picked minus offPiced. For example, picked 5 with offPiced 3
        // sends 2, and 0 returns an empty list, which callers treat as nothing to put down.
        if (currenShelf.getPicked() - currenShelf.getOffPiced() == 0) {
            return downShelfList;
        }
        ShelfSkuTransferRequestItemEntity entity = new ShelfSkuTransferRequestItemEntity();
        // The destination is the stock-out temporary working area of the selected stock, looked up
        // again on each call.
        entity.setOnshelfid(new ShelfQueryModel().GetTempWokingAreaID(Common.getLoginInfo().getSelectStock().Id, TempWorkingAreaEnum.StockOut));
        entity.setDownshelfid(currenShelf.getShelfid());
        entity.setSkuid(currenShelf.getSkuid());
        // The request's unit SKU is the row's base-unit SKU id, so quantities are in base units.
        entity.setUnitskuid(currenShelf.getBaseunitskuid());
        entity.setAssqty(currenShelf.getPicked() - currenShelf.getOffPiced());
        entity.setBatchno(currenShelf.getBatchno());
        entity.setProducedate(currenShelf.getProducedate());
        entity.setExpirationdate(currenShelf.getExpirationdate());
        downShelfList.add(entity);
        return downShelfList;
    }

    /**
     * 获取所有货位需下架的商品列表
     */
    private List<ShelfSkuTransferRequestItemEntity> getDownShelfGoodNum(List<PickDetailReturnEntity> routeDoneList) {
        List<ShelfSkuTransferRequestItemEntity> downShelfList = new ArrayList<>();
        for (PickDetailReturnEntity currenShelf : routeDoneList) {
            // Each row sends qty minus offPiced, its whole remaining required quantity whatever
            // has been picked. For example, qty 6 with offPiced 2 sends 4. Rows already fully put
            // down are skipped.
            if (currenShelf.getQty() - currenShelf.getOffPiced() == 0) {
                continue;
            }
            ShelfSkuTransferRequestItemEntity entity = new ShelfSkuTransferRequestItemEntity();
            entity.setOnshelfid(new ShelfQueryModel().GetTempWokingAreaID(Common.getLoginInfo().getSelectStock().Id, TempWorkingAreaEnum.StockOut));
            entity.setDownshelfid(currenShelf.getShelfid());
            entity.setSkuid(currenShelf.getSkuid());
            entity.setUnitskuid(currenShelf.getBaseunitskuid());
            entity.setAssqty(currenShelf.getQty() - currenShelf.getOffPiced());
            entity.setBatchno(currenShelf.getBatchno());
            entity.setProducedate(currenShelf.getProducedate());
            entity.setExpirationdate(currenShelf.getExpirationdate());
            downShelfList.add(entity);
        }
        return downShelfList;
    }


    private UpdateWaveEntity initUpdata(int type) {
        UpdateWaveEntity entity = new UpdateWaveEntity();
        entity.setPickid(mOrderDetail.getId());
        entity.setChildpickid(mOrderDetail.getChildId());
        List<PickOrderDetailEntity> Details = new ArrayList<>();
        //少拣时按已下架数量分配实拣数量
        if (type == PICKLESS.getValue() || type == PRINTPICKLESS.getValue()) {
            //处理已拣货的实拣数量
            for (SkuListEntity entity1 : getCombinePickSku(mRouteDoneList)) {
                //处理实拣数量
                for (PickOrderEntity orderEntity : mOrderDetail.getDetails()) {
                    for (SkuListEntity entity2 : orderEntity.getWaveDetails()) {
                        if (entity1.getBaseunitskuid().equals(entity2.getBaseunitskuid())
                                && entity1.getBatchno().equals(entity2.getBatchno())
                                && entity1.getProducedate().equals(entity2.getProducedate())
                                && entity1.getExpirationdate().equals(entity2.getExpirationdate())) {
                            // Once the remainder reaches 0 the rest of this order's lines are
                            // skipped, and the loop moves on to the next order.
                            if (entity1.getAcutualpick() == 0) {
                                break;
                            }
                            if (entity1.getAcutualpick() >= entity2.getQty()) {
                                entity2.setAcutualpick(entity2.getQty());
                                entity1.setAcutualpick(entity1.getAcutualpick() - entity2.getQty());
                            } else {
                                entity2.setAcutualpick(entity1.getAcutualpick());
                                entity1.setAcutualpick(0);
                            }
                        }
                    }
                }
            }
        } else {
            //处理实拣数量
            for (PickOrderEntity orderEntity : mOrderDetail.getDetails()) {
                // Full submissions record every order line as picked in full.
                for (SkuListEntity entity1 : orderEntity.getWaveDetails()) {
                    entity1.setAcutualpick(entity1.getQty());
                }
            }
        }
        for (PickOrderEntity orderEntity : mOrderDetail.getDetails()) {
            for (SkuListEntity entity2 : orderEntity.getWaveDetails()) {
                // Lines with no actual pick are left out of the payload.
                if (entity2.getAcutualpick() == 0) {
                    continue;
                }
                // Each line becomes one detail with a single batch entry carrying the same
                // quantity, batch and dates.
                PickOrderDetailEntity detailsEntity = new PickOrderDetailEntity();
                detailsEntity.setVchcode(orderEntity.getVchcode());
                detailsEntity.setQty(entity2.getAcutualpick());
                detailsEntity.setSkuid(entity2.getSkuid());
                detailsEntity.setPickingIndex(orderEntity.getPickingIndex());
                List<CellBatchListEntity> batchNos = new ArrayList<>();
                CellBatchListEntity batchListEntity = new CellBatchListEntity();
                batchListEntity.setQty(entity2.getAcutualpick());
                batchListEntity.setBatchno(entity2.getBatchno());
                batchListEntity.setProducedate(entity2.getProducedate());
                batchListEntity.setExpirationdate(entity2.getExpirationdate());
                batchNos.add(batchListEntity);
                detailsEntity.setBatchNos(batchNos);
                Details.add(detailsEntity);
            }
        }
        entity.setDetails(Details);
        return entity;
    }

    /**
     * 是否已开始拣货
     */
    private boolean isStartPickedStatus(List<PickDetailReturnEntity> entityList) {
        boolean isStart = false;
        for (PickDetailReturnEntity returnEntity : entityList) {
            // One row with any picked count is enough to count the task as started.
            if (returnEntity.getPicked() > 0) {
                isStart = true;
                break;
            }
        }
        return isStart;
    }

    /**
     * 合并同批次商品的拣货明细
     */
    private List<SkuListEntity> getCombinePickSku(List<PickDetailReturnEntity> list) {
        List<SkuListEntity> combinedList = new ArrayList<>();
        for (PickDetailReturnEntity pickEntity : list) {
            // Builds one order-line shaped copy per plan row, with unitskuid taken from the
            // base-unit SKU id.
            SkuListEntity entity = new SkuListEntity();
            entity.setUnitqty(pickEntity.getUnitqty());
            entity.setBarcode(pickEntity.getBarcode());
            entity.setBaseunitskuid(pickEntity.getBaseunitskuid());
            entity.setImageurl(pickEntity.getImageurl());
            entity.setPropname1(pickEntity.getPropname1());
            entity.setPropname2(pickEntity.getPropname2());
            entity.setPtypecode(pickEntity.getPtypecode());
            entity.setSkuid(pickEntity.getSkuid());
            entity.setPtypefullname(pickEntity.getPtypefullname());
            entity.setStandard(pickEntity.getStandard());
            entity.setPtypename(pickEntity.getPtypename());
            entity.setBaseunitname(pickEntity.getBaseunitname());
            entity.setUnitskuid(pickEntity.getBaseunitskuid());
            entity.setUrate(pickEntity.getUrate());
            entity.setUnitskubarcode(pickEntity.getBarcode());
            entity.setBaseunitname(pickEntity.getBaseunitname());
            entity.setUnitname(entity.getUnitname());
            entity.setBatchno(pickEntity.getBatchno());
            entity.setProducedate(pickEntity.getProducedate());
            entity.setExpirationdate(pickEntity.getExpirationdate());
            entity.setBaseunitqty(pickEntity.getQty());
            entity.setProtectdays(pickEntity.getProtectdays());
            entity.setUnitinfos(pickEntity.getUnitinfos());
            entity.setQty(pickEntity.getQty());
            combinedList.add(entity);
        }
        List<SkuListEntity> conbinePtypeList = new ArrayList<>();
        for (SkuListEntity pick : combinedList) {
            // Whether a duplicate is skipped depends on SkuListEntity.equals. Kept entries have
            // their quantities reset to 0 before summing.
            if (!conbinePtypeList.contains(pick)) {
                pick.setQty(0d);
                pick.setUnitqty(0d);
                conbinePtypeList.add(pick);
            }
        }
        // Sums across shelves by SKU, batch and dates, shelf ignored. acutualpick collects the
        // put-down counts. For example, rows with offPiced 2 and 3 on two shelves give 5 on top of
        // the entry's starting value.
        for (SkuListEntity combined : conbinePtypeList) {
            for (PickDetailReturnEntity pick : list) {
                if (combined.getBaseunitskuid().equals(pick.getBaseunitskuid())
                        && combined.getBatchno().equals(pick.getBatchno())
                        && combined.getProducedate().equals(pick.getProducedate())
                        && combined.getExpirationdate().equals(pick.getExpirationdate())) {
                    combined.setQty(combined.getQty() + pick.getQty());
                    combined.setUnitqty(combined.getUnitqty() + pick.getUnitqty());
                    combined.setAcutualpick(combined.getAcutualpick() + pick.getOffPiced());
                }
            }
        }
        return conbinePtypeList;
    }

    /**
     * 合并订单同批次商品数量
     */
    private PickDetailEntity combineOrderSkuNum(PickDetailEntity detailEntity) {
        // Each order's wave lines are replaced by merged copies. Lines with the same SKU id, batch
        // and dates are summed, for example 2 and 3 become one line of 5, truncated to a whole
        // number.
        for (PickOrderEntity orderEntity : detailEntity.Details) {
            List<SkuListEntity> pickList = new ArrayList<>();
            for (SkuListEntity pick : orderEntity.getWaveDetails()) {
                if (!pickList.contains(pick)) {
                    SkuListEntity entity = initSkuListEntity(pick);
                    pickList.add(entity);
                }
            }
            for (SkuListEntity combined : orderEntity.getWaveDetails()) {
                for (SkuListEntity pick : pickList) {
                    if (combined.getSkuid().equals(pick.getSkuid()) && combined.getBatchno().equals(pick.getBatchno())
                            && combined.getProducedate().equals(pick.getProducedate()) && combined.getExpirationdate().equals(pick.getExpirationdate())) {
                        pick.setQty((long) (pick.getQty() + combined.getQty()));
                    }
                }
            }
            orderEntity.setWaveDetails(pickList);
        }
        return detailEntity;
    }

    /**
     * 根据拣货序号排序
     */
    private PickDetailEntity orderPickDetail(PickDetailEntity detail) {
        // Orders are compared by the integer in the last three characters of their picking index,
        // so "x012" sorts after "x003". Every index needs at least three characters ending in
        // digits, or the sort throws.
        Collections.sort(detail.getDetails(), new Comparator<PickOrderEntity>() {
            @Override
            public int compare(PickOrderEntity o1, PickOrderEntity o2) {
                return Integer.parseInt(o1.getPickingIndex().substring(o1.getPickingIndex().length() - 3))
                        - Integer.parseInt(o2.getPickingIndex().substring(o2.getPickingIndex().length() - 3));
            }
        });
        return detail;
    }

    //转换兼容bean
    private SkuListEntity initSkuListEntity(SkuListEntity entity) {
        // The copy uses a unit rate of 1, takes unitskuid and unitskubarcode from the base-unit
        // fields, and starts qty and baseunitqty at 0, so combineOrderSkuNum's summing starts from
        // zero.
        SkuListEntity returnEntity = new SkuListEntity();
        returnEntity.setUnitqty(entity.getUnitqty());
        returnEntity.setBarcode(entity.getBarcode());
        returnEntity.setBaseunitskuid(entity.getBaseunitskuid());
        returnEntity.setImageurl(entity.getImageurl());
        returnEntity.setPropname1(entity.getPropname1());
        returnEntity.setPropname2(entity.getPropname2());
        returnEntity.setPtypecode(entity.getPtypecode());
        returnEntity.setSkuid(entity.getSkuid());
        returnEntity.setPtypefullname(entity.getPtypefullname());
        returnEntity.setStandard(entity.getStandard());
        returnEntity.setPtypename(entity.getPtypename());
        returnEntity.setBaseunitname(entity.getBaseunitname());
        returnEntity.setUnitskuid(entity.getBaseunitskuid());
        returnEntity.setUrate(1d);
        returnEntity.setUnitskubarcode(entity.getBarcode());
        returnEntity.setBaseunitname(entity.getBaseunitname());
        returnEntity.setUnitname(entity.getUnitname());
        returnEntity.setBatchno(entity.getBatchno());
        returnEntity.setProducedate(entity.getProducedate());
        returnEntity.setExpirationdate(entity.getExpirationdate());
        returnEntity.setIsfillbatchno(entity.getIsfillbatchno());
        returnEntity.setBaseunitqty(0d);
        returnEntity.setProtectdays(entity.getProtectdays());
        returnEntity.setUnitinfos(entity.getUnitinfos());
        returnEntity.setQty(0d);
        return returnEntity;
    }
}
