/*
 * Shows the single document pick task list in a swipe-to-refresh ListView and passes refresh,
 * load-more and item taps to the host activity as PickTaskRefershListener calls tagged
 * TaskTypeEnum.SingleTaskPick. The host fills the list with loadSingleTaskList and ends the
 * spinners with setSingleSwipeLoadStatus. The rows live in mWaveList, which the adapter shares,
 * and every onResume starts an animated refresh.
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
 * 单据拣货
 */
public class PickSingleTaskFragment extends Fragment implements WaveListAdapterNew.setItemChildClickListener,
        SwipeLoadViewHelper.OnRefreshLoadListener {

    private ListView mTaskList;
    private WaveListAdapterNew mAdapter;
    /**
     * The adapter holds this same instance, so rows are swapped by clearing and refilling it in
     * place.
     */
    private List<StockoutItemEntity> mWaveList = new ArrayList<>();
    /**
     * Assigned in onAttach; stays null before attach, and the handlers below check for that.
     */
    private PickTaskRefershListener mListener;
    private SwipeLoadViewHelper<ListView> mLoadViewHelper;
    private SwipeRefreshLayout refreshLayout;

    public PickSingleTaskFragment() {
        // Required empty public constructor
    }

    public static PickSingleTaskFragment newInstance() {
        PickSingleTaskFragment fragment = new PickSingleTaskFragment();
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_pick_single_task_new,
                container, false);
        mTaskList = (ListView) view.findViewById(R.id.rc_pick_single_list);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.sw_wave_pick_single_refresh);
        // Spinner is unscaled and moves from offset 0 to 50 pixels.
        refreshLayout.setProgressViewOffset(false, 0, 50);
        refreshLayout.setColorSchemeResources(R.color.blue_normal, R.color.goods_filter_clear, R.color.viewfinder_laser);
        mAdapter = new WaveListAdapterNew(getActivity(), mWaveList);
        // Marks rows as single task picks for the shared adapter.
        mAdapter.setPickType(TaskTypeEnum.SingleTaskPick, false);

        mLoadViewHelper = new SwipeLoadViewHelper<>(refreshLayout, mTaskList);
        mLoadViewHelper.setAdapter(mAdapter);
        mAdapter.setItemChildClickListener(this);
        mLoadViewHelper.setOnRefreshLoadListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the list each time the fragment resumes.
        mLoadViewHelper.animRefresh();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void itemChildClick(int position) {
        if (mListener == null) {
            return;
        }
        // position indexes mWaveList directly. The row id becomes the wave id and the child id
        // becomes the collect id.
        String waveId = mWaveList.get(position).getId();
        String collectId = mWaveList.get(position).getChildId();

        mListener.itemClick(waveId, collectId, position,TaskTypeEnum.SingleTaskPick);

    }

    @Override
    public void onRefresh() {
        // Without a listener no load can start, so the refresh indicator is closed immediately.
        if (mListener == null) {
            mLoadViewHelper.completeRefresh();
            return;
        } else {
            mListener.onRefreshTask(TaskTypeEnum.SingleTaskPick);
        }
    }

    @Override
    public void onLoad() {
        // Without a listener, load-more is ended and turned off to stop repeated requests.
        if (mListener == null) {
            mLoadViewHelper.completeLoadmore();
            mLoadViewHelper.setHasMoreData(false);
            return;
        }
        mListener.onLoadTask(TaskTypeEnum.SingleTaskPick);
    }

    @Override
    public void onAttach(Context context) {
        // Throws ClassCastException if the host context does not implement
        // PickTaskRefershListener.
        mListener = (PickTaskRefershListener) context;
        super.onAttach(context);
    }

    /**
     * 加载单据任务波次列表
     */
    public void loadSingleTaskList(List<StockoutItemEntity> mData) {
        // Null or empty input empties the list, because the clear runs before the check.
        mWaveList.clear();
        if(mData != null && mData.size() > 0) {
            mWaveList.addAll(mData);
        }
        mAdapter.notifyDataSetChanged();
    }

    public void setSingleSwipeLoadStatus(boolean hasMoreData) {
        // Returns quietly when called before onCreateView has built the helper.
        if(mLoadViewHelper == null) {
            return;
        }

        if(hasMoreData) {
            mLoadViewHelper.setHasMoreData(true);
        }else {
            mLoadViewHelper.setHasMoreData(false);
        }
        // Both indicators are ended, since this one call answers either a refresh or a load-more.
        mLoadViewHelper.completeLoadmore();
        mLoadViewHelper.completeRefresh();
    }

    public void refresh() {
        mLoadViewHelper.animRefresh();
    }

    /**
     * Exposes the adapter's backing list itself, not a copy.
     */
    public List<StockoutItemEntity> getSingleTaskList() {
        return mWaveList;
    }

}
