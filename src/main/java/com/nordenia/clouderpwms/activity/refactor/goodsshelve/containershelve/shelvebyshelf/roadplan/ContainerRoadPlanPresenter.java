/*
 * Drives the container route-plan screen. It loads the container's goods, asks the route-plan
 * service for a put-away plan, groups that plan by shelf and hands the list to the view. A scanned
 * shelf code is matched first against the plan and otherwise looked up remotely. That ends with
 * the view opening the shelving screen or asking whether to shelve outside the plan. shelfRoadList
 * is the plan used for lookup and display, while putInStockList is set only by setShelfRoadList or
 * setDraftData. completeShelve and checkShelve read only putInStockList.
 */
package com.nordenia.clouderpwms.activity.refactor.goodsshelve.containershelve.shelvebyshelf.roadplan;

import com.nordenia.clouderpwms.activity.refactor.BasePresenter;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.routeplan.RoutePlanAreaConfig;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.routeplan.RoutePlanModel;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.routeplan.bean.PlanKindEnums;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.routeplan.bean.RoutePlanResultEntity;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.shelfquery.ShelfQueryModel;
import com.nordenia.clouderpwms.activity.refactor.goodsshelve.containershelve.ContainerShelveModel;
import com.nordenia.clouderpwms.activity.refactor.goodsshelve.containershelve.shelvebyshelf.bean.ContainerPutInByShelfDataHolder;
import com.nordenia.clouderpwms.entity.ReturnEntity.auth.ShelfEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.goodshelve.GoodsBaseInfo;
import com.nordenia.clouderpwms.entity.ReturnEntity.goodshelve.ShelfRoad;
import com.nordenia.clouderpwms.entity.base.BaseSkuDetailEntity;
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

public class ContainerRoadPlanPresenter extends BasePresenter implements IContainerRoadPlanContract.Presenter {
    IContainerRoadPlanContract.Model mModel;
    IContainerRoadPlanContract.View mView;
    private List<ShelfRoad> shelfRoadList;
    /**
     * Stays null until the view returns shelving results or a draft is restored; whether it has
     * entries decides if leaving needs a warning.
     */
    private List<ShelfRoad> putInStockList;
    private String mContainerId;

    public ContainerRoadPlanPresenter(IContainerRoadPlanContract.View mView) {
        this.mView = mView;
        // Starts empty rather than null, so findLocalShelf and the size check in handleShelfInfo
        // work before a plan is loaded; putInStockList is left null.
        shelfRoadList = new ArrayList<>();
    }


    @Override
    public Object getAttachView() {
        return mView;
    }

    @Override
    public void setContainerId(String containerId) {
        mContainerId = containerId;
    }

    @Override
    public void setShelfRoadList(List<ShelfRoad> list) {
        // Afterwards both fields point to the same list, so a change made through one is seen
        // through the other.
        putInStockList = list;
        shelfRoadList = list;
    }


    @Override
    public void getShelfInfo(final String shelfCode) {
        // The local plan is checked first, and a match opens shelving marked as in plan with no
        // network call.
        final ShelfRoad shelfRoad = findLocalShelf(shelfCode);
        if (shelfRoad == null) {
            new ShelfQueryModel().GetShelfList(Common.getLoginInfo().getSelectStock().Id,
                    new TempWorkingAreaEnum[]{TempWorkingAreaEnum.StockPick, TempWorkingAreaEnum.StockPrepare,
                            TempWorkingAreaEnum.StockHot}, "3", shelfCode, false, false, false)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<Result<List<ShelfEntity>>>(true, true, false) {
                        @Override
                        public void doOnNext(Result<List<ShelfEntity>> res) {
                            // Exactly one result is required: zero results, or two shelves
                            // returned for one code, are reported as shelf not found, with the
                            // scanned code as the title.
                            if (res.getResult() == null || res.getResult().size() != 1) {
                                mView.showMsgDialog(shelfCode, "货位不存在");
                            } else {
                                ShelfEntity entity = res.getResult().get(0);
                                handleShelfInfo(entity);
                            }
                        }

                        @Override
                        protected void doOnError(ApiException e) {
                            super.doOnError(e);
                            mView.showMsgDialog("", e.getMsg());
                        }
                    });
        } else {
            mView.startGoodsShelveActivity(shelfRoad, true);
        }

    }

    @Override
    public void getContainerDetail(String containerId) {
        new ContainerShelveModel().getContainerDetailById(containerId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<List<GoodsBaseInfo>>>(true, true, false) {
                    @Override
                    public void doOnNext(Result<List<GoodsBaseInfo>> res) {
                        // A missing or empty list means the container has nothing to shelve, and
                        // no plan is requested.
                        if (res.getResult() == null || res.getResult().size() <= 0)
                            mView.showMsgDialog("", "该容器没有待上架商品");
                        else {
                            // Goods go through ListUtils.clearNoQtyGoods first, and only the
                            // filtered list reaches the route-plan request.
                            List<GoodsBaseInfo> list = ListUtils.clearNoQtyGoods(res.getResult());
                            doRoadPlan(list);
                        }
                    }

                    @Override
                    protected void doOnError(ApiException e) {
                        mView.showMsgDialog("", e.getMsg());
                    }
                });
    }


    @Override
    public void completeShelve() {
        //判断是否有操作过任何商品
        if (!checkPutInStockList(putInStockList)) {
            mView.showMsgDialog("", "您未上架任何商品！");
            return;
        }
        mView.finishActivity();
    }

    @Override
    public void checkShelve() {
        // Warns only when putInStockList has entries; when it is null or empty the screen finishes
        // straight away.
        if (putInStockList != null && putInStockList.size() > 0)
            mView.showBackDialog();
        else mView.finishActivity();
    }

    @Override
    public List<ShelfRoad> getShelfRoadList() {
        return shelfRoadList;
    }


    private void doRoadPlan(List<GoodsBaseInfo> list) {
        // The request is built from the filtered goods converted to SKU entries, for the selected
        // stock, plan kind PutIn and this container.
        List<BaseSkuDetailEntity> skuList = ListUtils.transferToSkuList1(list);

        new RoutePlanModel(Common.getLoginInfo().getSelectStock().Id, PlanKindEnums.PutIn, "2", mContainerId, ""
                , RoutePlanAreaConfig.getContinterPutInPlanArea(), skuList)
                .getBaseRoutePlanData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<List<RoutePlanResultEntity>>>(true, true, false, false) {
                    @Override
                    public void doOnNext(Result<List<RoutePlanResultEntity>> res) {
                        List<GoodsBaseInfo> list = ListUtils.transferToGoodsList1(res.getResult());
                        // This replaces the whole plan: route results become goods, the goods are
                        // grouped into one ShelfRoad per shelf, zero-quantity shelves are dropped
                        // and the rest are sorted by shelfCode before display.
                        shelfRoadList = ListUtils.mergeGoodsListByShelf(list);
                        checkShelfRoadList();
                        ListUtils.sort(shelfRoadList, true, "shelfCode");
                        // originalQty is set from qty once, after filtering and sorting, so it
                        // holds each shelf's planned quantity as of this response.
                        for (ShelfRoad shelfRoad : shelfRoadList) {
                            //规划完成后记录原始数量
                            shelfRoad.setOriginalQty(shelfRoad.getQty());
                        }
                        mView.showRoadPlan(shelfRoadList);

                    }

                    @Override
                    protected void doOnError(ApiException e) {
                        super.doOnError(e);
                        ToastUtil.show(e.getMsg());
                    }
                });
    }

    private void checkShelfRoadList() {
        Iterator<ShelfRoad> iterator = shelfRoadList.iterator();
        // Removing through the iterator avoids ConcurrentModificationException; shelves with
        // quantities 3, 0, 5 become 3, 5.
        while (iterator.hasNext()) {
            ShelfRoad shelfRoad = iterator.next();
            if (shelfRoad.getQty() == 0) {
                iterator.remove();
            }

        }

    }


    private void handleShelfInfo(ShelfEntity shelfEntity) {
        // A remote shelf can only be checked against a loaded plan; with no plan the user is told
        // to exit and retry.
        if (shelfRoadList.size() == 0) {
            mView.showMsgDialog("", "容器商品加载失败，请退出重试");
            return;
        }

        // The plan is searched again by the full name the server returned, and a match there is
        // treated as in plan.
        ShelfRoad temp = findLocalShelf(shelfEntity.getFullname());
        if (temp == null) {
            // For a shelf outside the plan, this builds a ShelfRoad with only the id, the code and
            // an empty goods list, and the user must confirm before it opens.
            ShelfRoad shelfRoad = new ShelfRoad();
            shelfRoad.setShelfid(shelfEntity.getId() + "");
            shelfRoad.setShelfCode(shelfEntity.getFullname());
            shelfRoad.setGoodsList(new ArrayList<GoodsBaseInfo>());
            mView.showContinueDialog(shelfRoad);
        } else mView.startGoodsShelveActivity(temp, true);

    }

    private ShelfRoad findLocalShelf(String shelfCode) {
        ShelfRoad shelfRoad = null;
        for (int i = 0; i < shelfRoadList.size(); i++) {
            // The scanned code is upper-cased but stored codes are compared as they are, so a
            // stored code with lower-case letters never matches. The first match wins, and null
            // means the shelf is not in the plan.
            if (shelfCode.toUpperCase().equals(shelfRoadList.get(i).getShelfCode())) {
                shelfRoad = shelfRoadList.get(i);
                break;
            }
        }
        return shelfRoad;
    }

    /**
     * 上架完成前判断是否有任何上架操作
     */
    private boolean checkPutInStockList(List<ShelfRoad> putInStockList) {
        // The break leaves only the inner loop, but hasOpt never returns to false; shelves whose
        // goods have occupy quantities [0] and [2, 0] give true.
        boolean hasOpt = false;
        if (putInStockList == null) {
            return false;
        }
        //操作过任一货位的任一商品
        for (ShelfRoad shelfRoad : putInStockList) {
            if (shelfRoad.getGoodsList().size() > 0)
                for (GoodsBaseInfo goodsInfo : shelfRoad.getGoodsList()) {
                    if (goodsInfo.getOccupyQty() > 0) {
                        hasOpt = true;
                        break;
                    }
                }
        }
        return hasOpt;
    }

    @Override
    public void setDraftData(ContainerPutInByShelfDataHolder data) {
        // A null draft leaves the current state unchanged.
        if (data == null) return;
        mContainerId = data.getmContainerID();
        // Both fields get the same saved list, so a restored draft counts as shelving progress for
        // checkShelve and completeShelve, and no new route plan is requested.
        shelfRoadList = data.getPutInStockList();
        putInStockList = data.getPutInStockList();
        mView.showRoadPlan(shelfRoadList);
    }
}
