/*
 * Shows the goods lines of one order in a ListView whose height is set from its rows. A host
 * passes the list in through setGoodList and then calls notifyListChange or waits for
 * setUserVisibleHint. That hint hides the list when the page is not visible and rebinds the data
 * when it is. Both paths push goodlist into the adapter and recompute the height with
 * Common.getListViewHeight, and both need the view and adapter that initView creates.
 */
package com.nordenia.clouderpwms.activity.refactor.orderquery.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.nordenia.clouderpwms.activity.BaseFragment;
import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.adapter.orderquery.OrderGoodDetailAdapter;
import com.nordenia.clouderpwms.entity.EShopDeliverBillDetailEntity;
import com.nordenia.clouderpwms.utils.common.Common;

import java.util.ArrayList;
import java.util.List;

public class OrderGoodDetailFragment extends BaseFragment {
    /**
     * Starts as an empty list so a visible hint before setGoodList binds no rows instead of null.
     */
    private List<EShopDeliverBillDetailEntity> goodlist = new ArrayList<>();
    private ListView mGoodList;
    private OrderGoodDetailAdapter mAdapter;

    public OrderGoodDetailFragment() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can arrive before initView has built the view, so this check skips
        // all work until the adapter exists.
        if (mAdapter != null) {
            if (!isVisibleToUser) {
                mGoodList.setVisibility(View.GONE);
            } else {
                mGoodList.setVisibility(View.VISIBLE);
                mAdapter.setDatas(goodlist);
            }
            //重置高度
            int height = Common.getListViewHeight(mGoodList);
            // The measured height is written back through the layout params, so the list's size
            // follows its current row count.
            ViewGroup.LayoutParams params = mGoodList.getLayoutParams();
            params.height = height;
            mGoodList.setLayoutParams(params);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_order_good_detail);
        mGoodList = (ListView) getViewById(R.id.lv_order_good);
        mAdapter = new OrderGoodDetailAdapter(getActivity());
        mGoodList.setAdapter(mAdapter);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    /**
     * Only stores the reference; nothing redraws until notifyListChange or the next visible hint.
     */
    public void setGoodList(List<EShopDeliverBillDetailEntity> list){
        this.goodlist = list;
    }

    /**
     * Unlike setUserVisibleHint this has no null check, so it must only be called after initView.
     */
    public void notifyListChange(){
        mAdapter.setDatas(goodlist);
        mAdapter.notifyDataSetChanged();
        //重置高度
        int height = Common.getListViewHeight(mGoodList);
        ViewGroup.LayoutParams params = mGoodList.getLayoutParams();
        params.height = height;
        mGoodList.setLayoutParams(params);
    }
}
