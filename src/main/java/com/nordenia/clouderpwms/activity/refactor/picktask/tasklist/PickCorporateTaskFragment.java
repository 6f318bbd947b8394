/*
 * Shows the corporate pick task list in a swipe-to-refresh ListView and passes every user action
 * to the host activity, which must implement PickTaskRefershListener. Pull-to-refresh, load-more
 * and item taps each go to that listener tagged TaskTypeEnum.CorporateTaskPick. The host then
 * sends rows back through loadCorporateTaskList and stops the spinners through
 * setCorporateSwipeLoadStatus. Every onResume starts an animated refresh, so the list is reloaded
 * each time the page comes back into view.
 */
package com.nordenia.clouderpwms.activity.refactor.picktask.tasklist;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.adapter.stockout.WaveListAdapterNew;
import com.nordenia.clouderpwms.entity.RequestEntity.stockout.StockoutItemEntity;
import com.nordenia.erprefreshlayout.SwipeLoadViewHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 集团任务拣货
 */
public class PickCorporateTaskFragment extends Fragment implements WaveListAdapterNew.setItemChildClickListener,
        SwipeLoadViewHelper.OnRefreshLoadListener {

    private ListView mTaskList;
    private WaveListAdapterNew mAdapter;
    /**
     * The same list object is handed to the adapter, so this class clears and refills it in place
     * and never reassigns it.
     */
    private List<StockoutItemEntity> mWaveList = new ArrayList<>();
    /**
     * Set in onAttach from the host context; the null checks below cover calls made before attach.
     */
    private PickTaskRefershListener mListener;
    private SwipeLoadViewHelper<ListView> mLoadViewHelper;
    private SwipeRefreshLayout refreshLayout;

    public PickCorporateTaskFragment() {
        // Required empty public constructor
    }


    public static PickCorporateTaskFragment newInstance() {
        PickCorporateTaskFragment fragment = new PickCorporateTaskFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_pick_corporate_new,
                container, false);
        mTaskList = (ListView) view.findViewById(R.id.rc_pick_corporate_list);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.sw_wave_pick_corporate_list);
        // No scaling, spinner travels from offset 0 to 50 pixels.
        refreshLayout.setProgressViewOffset(false, 0, 50);
        refreshLayout.setColorSchemeResources(R.color.blue_normal, R.color.goods_filter_clear, R.color.viewfinder_laser);
        mAdapter = new WaveListAdapterNew(getActivity(), mWaveList);
        mLoadViewHelper = new SwipeLoadViewHelper<>(refreshLayout, mTaskList);
        // Tags rows as corporate tasks so the shared adapter renders them for this list.
        mAdapter.setPickType(TaskTypeEnum.CorporateTaskPick, false);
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
        // Refreshes on every return to the foreground, including the first display.
        mLoadViewHelper.animRefresh();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onAttach(Context context) {
        // The cast runs before super.onAttach and throws ClassCastException when the host does not
        // implement PickTaskRefershListener.
        mListener = (PickTaskRefershListener) context;
        super.onAttach(context);
    }

    /**
     *
     * @param position 所在列表位置
     */
    @Override
    public void itemChildClick(int position) {
        // With no host there is nowhere to send the tap, so it is dropped.
        if (mListener == null) {
            return;
        }

        // position must be a valid index into mWaveList. The row's id is sent as the wave id and
        // its child id as the collect id.
        String waveId = mWaveList.get(position).getId();
        String collectId = mWaveList.get(position).getChildId();

        mListener.itemClick(waveId, collectId, position,TaskTypeEnum.CorporateTaskPick);
    }

    @Override
    public void onRefresh() {
        // Ends the spinner at once when no host can load data, so it is not left running.
        if (mListener == null) {
            mLoadViewHelper.completeRefresh();
            return;
        } else {
            mListener.onRefreshTask(TaskTypeEnum.CorporateTaskPick);
        }
    }

    @Override
    public void onLoad() {
        // Without a host, load-more is stopped and disabled so the footer does not keep asking for
        // pages.
        if (mListener == null) {
            mLoadViewHelper.completeLoadmore();
            mLoadViewHelper.setHasMoreData(false);
            return;
        }
        mListener.onLoadTask(TaskTypeEnum.CorporateTaskPick);
    }


    /**
     * 加载集团任务波次列表
     */
    public void loadCorporateTaskList(List<StockoutItemEntity> mData) {
        // Clears first, so a null or empty mData leaves an empty list. For example, if 3 rows are
        // shown and null arrives, 0 rows are shown.
        mWaveList.clear();
        if(mData != null && mData.size() > 0) {
            mWaveList.addAll(mData);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Sets whether load-more stays enabled, then ends both load-more and refresh, because the
     * caller does not say which of the two was running.
     */
    public void setCorporateSwipeLoadStatus(boolean hasMoreData) {
        if(hasMoreData) {
            mLoadViewHelper.setHasMoreData(true);
        }else {
            mLoadViewHelper.setHasMoreData(false);
        }
        mLoadViewHelper.completeLoadmore();
        mLoadViewHelper.completeRefresh();
    }

    public void refresh() {
        mLoadViewHelper.animRefresh();
    }

    /**
     * Returns the live list that backs the adapter, not a copy, so changes made by the caller show
     * up after the next notify.
     */
    public List<StockoutItemEntity> getCorporateList() {
        return mWaveList;
    }
}
