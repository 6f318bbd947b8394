/*
 * Shows self-check orders in a ListView under a fixed header row, and passes taps on an item's
 * child view to a delegate as a delete request by position. The adapter exists only after
 * onCreateView, so setOrderList calls made before it are dropped silently. setOrderListDelegate
 * must be called before any child tap, because itemChildClick calls the delegate without a null
 * check.
 */
package com.nordenia.clouderpwms.activity.refactor.delivergoods.selfcheckdeliver.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.adapter.sendgood.SelfCheckDeliverAdapter;
import com.nordenia.clouderpwms.entity.SelfCheckOrderEntity;

import java.util.List;

public class OrderListFragment extends Fragment implements SelfCheckDeliverAdapter.itemChildClickListener {
    private ListView mOrderList;
    private View view;
    SelfCheckDeliverAdapter mAdapter;

    private changOrderDataDelegate mDelegate;

    public interface changOrderDataDelegate {
        void delete(int position);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_self_check_order_list, container,false);
        mOrderList = view.findViewById(R.id.lv_order_list);
        mAdapter = new SelfCheckDeliverAdapter(getActivity());

        // The header is added before setAdapter because older platform versions reject
        // addHeaderView once an adapter is set. It takes the list's first row.
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.item_order_list, null);
        mOrderList.addHeaderView(header);
        mOrderList.setAdapter(mAdapter);
        mAdapter.setItemChildClickListener(this);
        return view;
    }


    /**
     * Replaces the adapter's rows and redraws them. Calls made before the view exists do nothing.
     */
    public void setOrderList(List<SelfCheckOrderEntity> order) {
        if (mAdapter != null) {
            mAdapter.setData(order);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void itemChildClick(int position) {
        // The position is passed on exactly as the adapter reported it.
        mDelegate.delete(position);
    }


    public void setOrderListDelegate(changOrderDataDelegate listener) {
        mDelegate = listener;
    }
}
