/*
 * Holds the wave task list and paging state for the wave delivery screen and turns view requests
 * into API calls. List requests all go through getTaskList: with an empty code it pages the list,
 * and with a code it looks up a single wave and opens the confirm dialog. Confirming leads to
 * getTaskDetail, which fetches the wave's orders and gathers their vchcode values for submitWave.
 * Failures returned by the server are joined with order data in combineErrorOrder and shown on the
 * result page. Every response is handled on the Android main thread, so mWaveTaskList and
 * pageindex are only changed there.
 */
package com.nordenia.clouderpwms.activity.refactor.delivergoods.wavedeliver;

import com.alibaba.fastjson.JSON;
import com.nordenia.clouderpwms.MyApplication;
import com.nordenia.clouderpwms.activity.refactor.BasePresenter;
import com.nordenia.clouderpwms.activity.refactor.delivergoods.DeliverGoodsModel;
import com.nordenia.clouderpwms.activity.refactor.picktask.tasklist.PickTaskListModel;
import com.nordenia.clouderpwms.entity.RequestEntity.stockout.StockoutItemEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.sendgood.WaveSendFailEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.stockout.PickDetailEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.stockout.PickOrderEntity;
import com.nordenia.clouderpwms.model.retrofit.ApiException;
import com.nordenia.clouderpwms.model.retrofit.BaseObserver;
import com.nordenia.clouderpwms.model.retrofit.Result;
import com.nordenia.clouderpwms.utils.common.Common;
import com.nordenia.clouderpwms.utils.common.StringUtils;
import com.nordenia.clouderpwms.utils.common.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class WaveDeliverPresenter extends BasePresenter implements IWaveDeliverContract.Presenter {
    IWaveDeliverContract.View mView;
    IWaveDeliverContract.Model mModel;
    /**
     * pageindex is the 0-based index of the last page that returned rows; each request asks for
     * pagesize, 20, rows.
     */
    private int pageindex, pagesize = 20;
    private List<StockoutItemEntity> mWaveTaskList = new ArrayList<>();

    public WaveDeliverPresenter(IWaveDeliverContract.View view) {
        this.mView = view;
        this.mModel = new WaveDeliverModel();
    }

    @Override
    public Object getAttachView() {
        return mView;
    }

    @Override
    public void refreshTaskList(String code) {
        // Reset before the request, so the next load-more asks for page 1 even if this refresh
        // fails.
        pageindex = 0;
        getTaskList(code, 0, false);
    }

    @Override
    public void loadTaskByCode(String code) {
        // pageindex is passed, but getTaskList forces page 0 for any non-empty code.
        getTaskList(code, pageindex, false);
    }

    @Override
    public void loadMoreTaskList() {
        // pageindex moves forward only when the new page returns rows. After an empty page, the
        // next load-more asks for the same index again.
        getTaskList("", pageindex + 1, true);
    }

    private void getTaskList(final String code, final int index, final boolean isload) {
        // A scanned wave code is always looked up from the first page
        final int pageIndex = StringUtils.isNullOrEmpty(code) ? index : 0;
        // For example, a load-more with pageindex 2 asks for page 3 with 20 rows, while a scanned
        // code with the same pageindex asks for page 0.
        mModel.getWaveDeliverList(code, pageIndex, pagesize).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<List<StockoutItemEntity>>>(true, true, false, false) {
                    @Override
                    public void doOnNext(Result<List<StockoutItemEntity>> result) {
                        // Animations end before the result is checked, so every outcome below,
                        // including the early return, stops the spinner.
                        mView.setLoadingOrRefreshComplete(isload);
                        if (result.getResult() == null || result.getResult().size() == 0) {
                            if (isload) {
                                ToastUtil.show("没有更多数据了,请重新下拉刷新获取数据");
                                return;
                            } else if (!code.equals("")) {
                                MyApplication.getInstance().playFailSound();
                                ToastUtil.show("找不到此波次号，请重新输入。");
                            } else {
                                // A refresh that finds no tasks empties the list on screen.
                                mWaveTaskList.clear();
                                mView.showDeliverList(mWaveTaskList);
                                ToastUtil.show("没有波次发货任务");
                            }
                        } else {
                            if (!StringUtils.isNullOrEmpty(code)) {
                                MyApplication.getInstance().playSuccessSound();
                                // Only the first match is offered for delivery; its pick number is
                                // shown as the wave number and its id becomes the wave id.
                                mView.showDeliverDialog(result.getResult().get(0).getPickNumber(), result.getResult().get(0).getId());
                                // When the config hides the list, the cached rows are dropped, so
                                // selectWave has nothing to pick from.
                                if (Common.getSystemConfigData().isNotshowwavelist()) {
                                    mWaveTaskList.clear();
                                }
                                mView.clearEdittext();
                            } else {
                                // Page 0 replaces the list and later pages are added to it.
                                // pageindex is set to the requested index only here, once rows
                                // have arrived.
                                if (pageIndex == 0) {
                                    mWaveTaskList.clear();
                                }
                                pageindex = index;
                                mWaveTaskList.addAll(result.getResult());
                                mView.showDeliverList(mWaveTaskList);
                            }
                        }
                    }

                    @Override
                    protected void doOnError(ApiException e) {
                        // On error the typed code is cleared and the animations are ended the same
                        // way as on success, so the screen is ready for the next scan.
                        MyApplication.getInstance().playFailSound();
                        super.doOnError(e);
                        mView.clearEdittext();
                        ToastUtil.show(e.getMsg());
                        mView.setLoadingOrRefreshComplete(isload);
                    }
                });
    }

    @Override
    public void getTaskDetail(final String waveId) {
        // Fetches the detail rows for the wave. Only the first row is used, and submitWave posts
        // that row's id, not the waveId argument.
        new PickTaskListModel().getTaskDetails(waveId, "", "", true, false, true).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<List<PickDetailEntity>>>(true, true, false, false) {
                    @Override
                    public void doOnNext(Result<List<PickDetailEntity>> result) {
                        List<PickDetailEntity> details = result.getResult();
                        // An empty detail list plays the fail sound; a first row that has no
                        // orders only shows a failure toast.
                        if (details == null || details.size() == 0) {
                            MyApplication.getInstance().playFailSound();
                            ToastUtil.show("任务不存在");
                        } else {
                            PickDetailEntity detail = details.get(0);
                            if (detail != null) {
                                if (detail.Details == null || detail.Details.size() == 0) {
                                    ToastUtil.show("发货失败");
                                } else {
                                    List<String> vchcodes = new ArrayList<>();
                                    // Collects the vchcode of every order in the wave, in list
                                    // order, for the delivery post.
                                    for (int i = 0; i < detail.Details.size(); i++) {
                                        vchcodes.add(detail.Details.get(i).getVchcode());
                                    }
                                    submitWave(vchcodes, detail.getId(), detail);
                                }
                            }
                        }
                    }
                });
    }

    @Override
    public void selectWave(int pos) {
        // Ignores positions outside 0 to size-1; for example, pos 5 with five rows does nothing.
        if (pos >= 0 && mWaveTaskList != null && mWaveTaskList.size() - 1 >= pos) {
            mView.showDeliverDialog(mWaveTaskList.get(pos).getPickNumber(), mWaveTaskList.get(pos).getId());
        }
    }

    /**
     * The server replies with a string. Null or empty counts as failure; anything else is read as
     * a JSON array of failed orders.
     */
    private void submitWave(List<String> vchcodes, String waveId, final PickDetailEntity order) {
        new DeliverGoodsModel().postDeliverOrder(vchcodes, waveId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<String>>() {
                    @Override
                    public void doOnNext(Result<String> result) {
                        if (result.getResult() == null || result.getResult().equals("")) {
                            MyApplication.getInstance().playFailSound();
                            ToastUtil.show("发货失败");
                        } else {
                            // Only a non-empty failure list opens the result page; an empty array
                            // leaves the screen as it is. Each combineErrorOrder call parses the
                            // string again.
                            if (combineErrorOrder(result.getResult(), order) != null && combineErrorOrder(result.getResult(), order).size() != 0) {
                                mView.turnToResultPage(combineErrorOrder(result.getResult(), order));
                            }
                        }
                    }
                });
    }

    private List<WaveSendFailEntity> combineErrorOrder(String code, PickDetailEntity mPickDetailDto) {
        // The reply is parsed into failure entries, which are then filled in from the submitted
        // orders.
        List<WaveSendFailEntity> mResultList = JSON.parseArray(code, WaveSendFailEntity.class);
        if (mResultList != null && mResultList.size() != 0) {
            // Each failure takes its trade id, freight bill number and picking index from the
            // order with the same vchcode. If several orders match, the last one wins; a failure
            // with no match keeps the values parsed from the JSON.
            for (WaveSendFailEntity result : mResultList) {
                for (PickOrderEntity tradeOrder : mPickDetailDto.Details) {
                    if (result.getVchcode().equals(tradeOrder.getVchcode())) {
                        // When an order has no trade id, both the trade id and the freight bill
                        // number are set to empty, even if the order has a bill number.
                        if (tradeOrder.getTradeid() == null) {
                            result.setTradeid("");
                            result.setFreightBillNo("");
                        } else {
                            result.setTradeid(tradeOrder.getTradeid());
                            result.setFreightBillNo(tradeOrder.getFreightBillNo());
                        }
                        result.setPickingIndex(tradeOrder.getPickingIndex());
                    }
                }
            }
        }
        return mResultList;
    }

}
