/*
 * Lists corporate pick tasks with pull-to-refresh and load-more, leaving all data fetching to the
 * host activity, which must implement PickTaskRefershListener. Refresh, load-more and row taps are
 * passed to that listener tagged with TaskTypeEnum.CorporateTaskPick. The host then pushes rows in
 * through loadCorporateTaskList and ends the spinners through setCorporateSwipeLoadStatus.
 * onCreateView must run before any of these, since it creates the adapter and helper they use.
 */
package com.nordenia.clouderpwms.activity.refactor.picktaskfast;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.activity.refactor.picktask.tasklist.TaskTypeEnum;
import com.nordenia.clouderpwms.adapter.stockout.WaveListAdapterNew;
import com.nordenia.clouderpwms.entity.RequestEntity.stockout.StockoutItemEntity;
import com.nordenia.erprefreshlayout.SwipeLoadViewHelper;

import java.util.ArrayList;
import java.util.List;

public class PickFastCorporateTaskFragment extends Fragment implements WaveListAdapterNew.setItemChildClickListener, SwipeLoadViewHelper.OnRefreshLoadListener {

    private SwipeLoadViewHelper<ListView> mLoadViewHelper;
    private ListView mTaskList;
    /**
     * Backing rows; the adapter is built over this same list object, which is cleared and refilled
     * in place rather than replaced.
     */
    private List<StockoutItemEntity> mWaveList = new ArrayList<>();
    private WaveListAdapterNew mAdapter;
    private SwipeRefreshLayout refreshLayout;
    private PickTaskRefershListener mListener;

    public static PickFastCorporateTaskFragment newInstance() {
        PickFastCorporateTaskFragment fragment = new PickFastCorporateTaskFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pick_corporate, container, false);
        mTaskList = view.findViewById(R.id.rc_pick_corporate_list);
        refreshLayout = view.findViewById(R.id.sw_wave_pick_corporate_list);
        // The spinner appears without scaling and moves from offset 0 to 50 pixels.
        refreshLayout.setProgressViewOffset(false, 0, 50);
        refreshLayout.setColorSchemeResources(R.color.blue_normal, R.color.goods_filter_clear, R.color.viewfinder_laser);
        mAdapter = new WaveListAdapterNew(getActivity(), mWaveList);
        mLoadViewHelper = new SwipeLoadViewHelper<>(refreshLayout, mTaskList);
        mAdapter.setPickType(TaskTypeEnum.CorporateTaskPick, true);
        mLoadViewHelper.setAdapter(mAdapter);
        mAdapter.setItemChildClickListener(this);
        mLoadViewHelper.setOnRefreshLoadListener(this);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the foreground asks the helper for an animated refresh of the list.
        mLoadViewHelper.animRefresh();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onAttach(Context context) {
        // The cast throws ClassCastException when the host context does not implement
        // PickTaskRefershListener.
        mListener = (PickTaskRefershListener) context;
        super.onAttach(context);
    }

    @Override
    public void itemChildClick(int position) {
        // Without a listener the tap is dropped; otherwise the row's id and child id are sent.
        if (null == mListener){
            return;
        }
        mListener.itemClick(mWaveList.get(position).getId(), mWaveList.get(position).getChildId());
    }

    @Override
    public void onRefresh() {
        if (mListener != null) {
            mListener.onRefreshTask(TaskTypeEnum.CorporateTaskPick);
        } else {
            // Without a listener nothing would ever end the refresh, so it is completed here.
            mLoadViewHelper.completeRefresh();
        }
    }

    @Override
    public void onLoad() {
        if (mListener != null) {
            mListener.onLoadTask(TaskTypeEnum.CorporateTaskPick);
        } else {
            // Ends the load-more spinner and turns off further load-more, since nothing can supply
            // another page.
            mLoadViewHelper.completeLoadmore();
            mLoadViewHelper.setHasMoreData(false);
        }
    }

    public void loadCorporateTaskList(List<StockoutItemEntity> stockoutItemEntityList) {
        // Replaces the whole list rather than appending, so a load-more page has to be merged
        // before this call; null or empty input shows an empty list.
        mWaveList.clear();
        if (stockoutItemEntityList != null && stockoutItemEntityList.size() > 0) {
            mWaveList.addAll(stockoutItemEntityList);
        }
        mAdapter.notifyDataSetChanged();
    }

    public void setCorporateSwipeLoadStatus(boolean hasMore) {
        if (hasMore) {
            mLoadViewHelper.setHasMoreData(true);
        } else {
            mLoadViewHelper.setHasMoreData(false);
        }
        // Both spinners are completed because this one call ends either a refresh or a load-more
        // request.
        mLoadViewHelper.completeLoadmore();
        mLoadViewHelper.completeRefresh();
    }

    public void refresh() {
        mLoadViewHelper.animRefresh();
    }

}
