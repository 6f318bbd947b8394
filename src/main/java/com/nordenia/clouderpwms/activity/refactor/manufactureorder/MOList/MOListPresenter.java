/*
 * Presenter that keeps the paging state and one growing moEntityList holding every page loaded
 * since the last refresh. refreshData clears that list and resets to page 0. loadData fetches a
 * page, advances pageIndex and appends only when the page has rows, then always tells the view
 * loading is complete. delete and doPick read the checked flags of entries in this list, sending a
 * delete request for every checked code or opening one code.
 */
package com.nordenia.clouderpwms.activity.refactor.manufactureorder.MOList;

import com.nordenia.clouderpwms.activity.refactor.BasePresenter;
import com.nordenia.clouderpwms.entity.RequestEntity.molist.MODeleteRequestEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.mobill.MOEntity;
import com.nordenia.clouderpwms.model.retrofit.BaseObserver;
import com.nordenia.clouderpwms.model.retrofit.Result;
import com.nordenia.clouderpwms.utils.common.Common;
import com.nordenia.clouderpwms.utils.common.StringUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class MOListPresenter extends BasePresenter implements IMOListContract.Presenter {

    private IMOListContract.View mView;
    private IMOListContract.Model mModel;
    private String stockId;
    /**
     * Stays -1 until the first refreshData sets it to 0. A load-more before any refresh would
     * therefore ask for page 0.
     */
    private int pageIndex = -1;
    private int pageSize = 20;

    private List<MOEntity> moEntityList;

    public MOListPresenter(IMOListContract.View view) {
        mView = view;
        mModel = new MOListModel();
        // The selected stock id is read once here and used for every list request of this
        // presenter.
        stockId = Common.getLoginInfo().getSelectStock().Id;
        moEntityList = new ArrayList<>();
    }

    @Override
    public void refreshData(String keyword) {
        pageIndex = 0;
        moEntityList.clear();
        loadData(keyword, false);
    }


    @Override
    public void loadData(String keyword, boolean isLoadMore) {
        // Example: after a refresh pageIndex is 0, so load-more asks for page 1. pageIndex becomes
        // 1 only if page 1 returns rows, so after an empty page the next load-more asks for page 1
        // again.
        int newPageIndex = isLoadMore ? pageIndex + 1 : pageIndex;
        // An effectively final copy is needed because the anonymous observer captures it.
        int finalNewPageIndex = newPageIndex;
        mModel.getList(stockId, keyword, newPageIndex, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<List<MOEntity>>>(true, true, false) {
                    @Override
                    public void doOnNext(Result<List<MOEntity>> listResult) {
                        // A null result, a null list or an empty list all count as no data.
                        if (listResult != null && listResult.getResult() != null && listResult.getResult().size() > 0) {
                            //刷新成功
                            MOListPresenter.this.pageIndex = finalNewPageIndex;
                            moEntityList.addAll(listResult.getResult());
                            mView.showList(moEntityList);
                        } else {
                            //没有更多数据的情况加载更多时
                            if (isLoadMore) {
                                mView.showMessage("没有更多数据");
                            } else {
                                // On a refresh, an empty list is pushed so the rows already on
                                // screen are cleared before the no-match message is shown.
                                mView.showList(new ArrayList<>());
                                mView.showMessage("没有匹配到的单据");
                            }
                        }
                        mView.complateLoadData();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.complateLoadData();
                        mView.showMessage(e.getMessage());
                    }
                });
    }

    @Override
    public void delete() {
        MODeleteRequestEntity entity = new MODeleteRequestEntity();
        List<String> vchcodes = new ArrayList<>();
        // Every checked entry's code is collected. If none is checked, a prompt is shown and no
        // request is sent.
        for (MOEntity moEntity : moEntityList) {
            if (moEntity.isChecked()) {
                vchcodes.add(moEntity.getVchcode());
            }
        }
        if (vchcodes.size() == 0) {
            mView.showMessage("请勾选要删除的记录");
            return;
        }
        entity.setVchcodes(vchcodes);
        mModel.deleteList(entity).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<String>>(false, true, false, true) {
                    @Override
                    public void doOnNext(Result<String> stringResult) {
                        mView.showMessage("删除成功");
                        // A successful delete reloads page 0 with no keyword.
                        refreshData("");
                    }
                });

    }

    @Override
    public void doPick(boolean isDoPick, String vchCode) {
        // For a pick, the first checked entry in list order wins. If the list is empty, the method
        // returns without any message. If nothing is checked, moCode keeps the empty string the
        // activity passes, so the prompt is shown.
        String moCode = vchCode;
        if (isDoPick) {
            if (moEntityList.size() == 0)
                return;
            for (MOEntity entity : moEntityList) {
                if (entity.isChecked()) {
                    moCode = entity.getVchcode();
                    break;
                }
            }
        }

        if (StringUtils.isNullOrEmpty(moCode)) {
            mView.showMessage("请先勾选一张组装单");
            return;
        }
        mView.startActivity(moCode);
    }

    @Override
    public Object getAttachView() {
        return mView;
    }
}
