/*
 * Shows the operation log of one order in a ListView sized to fit its rows. The host supplies
 * entries with setLogList and then calls notifyListChange, or relies on setUserVisibleHint. That
 * hint hides the list while the page is hidden and rebinds logList when it becomes visible. Each
 * path ends by measuring the list with Common.getListViewHeight and writing that height into its
 * layout params.
 */
package com.nordenia.clouderpwms.activity.refactor.orderquery.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.nordenia.clouderpwms.activity.BaseFragment;
import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.adapter.orderquery.OrderLogAdapter;
import com.nordenia.clouderpwms.entity.ReturnEntity.OperationLogEntity;
import com.nordenia.clouderpwms.utils.common.Common;

import java.util.ArrayList;
import java.util.List;

public class OrderLogFragment extends BaseFragment {
    /**
     * Empty by default, so binding before setLogList shows no rows.
     */
    List<OperationLogEntity> logList = new ArrayList<>();
    private ListView mOrderLogList;
    private OrderLogAdapter mAdapter;

    public OrderLogFragment() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The visibility hint may fire before initView, so nothing is touched until the adapter
        // has been created.
        if (mAdapter != null) {
            if (!isVisibleToUser) {
                mOrderLogList.setVisibility(View.GONE);
            } else {
                mOrderLogList.setVisibility(View.VISIBLE);
                mAdapter.setDatas(logList);
            }
            //重置高度
            int height = Common.getListViewHeight(mOrderLogList);
            // Fixing the height to the measured value makes the list grow or shrink with the
            // number of log entries.
            ViewGroup.LayoutParams params = mOrderLogList.getLayoutParams();
            params.height = height;
            mOrderLogList.setLayoutParams(params);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_order_log);
        mOrderLogList = (ListView) getViewById(R.id.lv_order_log);
        mAdapter = new OrderLogAdapter(getActivity());
        mOrderLogList.setAdapter(mAdapter);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    /**
     * Keeps the caller's list without copying or redrawing; a later notifyListChange or visible
     * hint shows it.
     */
    public void setLogList(List<OperationLogEntity> list){
        this.logList = list;
    }

    /**
     * Uses mAdapter and mOrderLogList without a null check, so it is valid only once initView has
     * run.
     */
    public void notifyListChange(){
        mAdapter.setDatas(logList);
        mAdapter.notifyDataSetChanged();
        //重置高度
        int height = Common.getListViewHeight(mOrderLogList);
        ViewGroup.LayoutParams params = mOrderLogList.getLayoutParams();
        params.height = height;
        mOrderLogList.setLayoutParams(params);
    }
}
