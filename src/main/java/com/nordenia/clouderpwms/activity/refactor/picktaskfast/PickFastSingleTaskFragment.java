/*
 * Lists single pick tasks with pull-to-refresh and load-more, while the host activity, which must
 * implement PickTaskRefershListener, does all fetching. Refresh, load-more and row taps go to that
 * listener tagged with TaskTypeEnum.SingleTaskPick. The host answers by calling loadSingleTaskList
 * with rows and setSingleSwipeLoadStatus to stop the spinners. Both rely on onCreateView having
 * created the adapter and helper.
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

public class PickFastSingleTaskFragment extends Fragment implements WaveListAdapterNew.setItemChildClickListener, SwipeLoadViewHelper.OnRefreshLoadListener {

    private SwipeLoadViewHelper<ListView> mLoadViewHelper;
    private ListView mTaskList;
    /**
     * Rows shown by the adapter, which receives this same list object; it is only ever cleared and
     * refilled, never reassigned.
     */
    private List<StockoutItemEntity> mWaveList = new ArrayList<>();
    private WaveListAdapterNew mAdapter;
    private SwipeRefreshLayout refreshLayout;
    private PickTaskRefershListener mListener;

    public static PickFastSingleTaskFragment newInstance() {
        return new PickFastSingleTaskFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pick_single_task, container, false);
        mTaskList = view.findViewById(R.id.rc_pick_single_list);
        refreshLayout = view.findViewById(R.id.sw_wave_pick_single_refresh);
        refreshLayout.setProgressViewOffset(false, 0, 50);
        refreshLayout.setColorSchemeResources(R.color.blue_normal, R.color.goods_filter_clear, R.color.viewfinder_laser);

        mAdapter = new WaveListAdapterNew(getActivity(), mWaveList);
        // Tags the adapter with the single task type, the same type sent with this fragment's
        // refresh and load requests.
        mAdapter.setPickType(TaskTypeEnum.SingleTaskPick, true);

        mLoadViewHelper = new SwipeLoadViewHelper<>(refreshLayout, mTaskList);
        mLoadViewHelper.setAdapter(mAdapter);
        mAdapter.setItemChildClickListener(this);
        mLoadViewHelper.setOnRefreshLoadListener(this);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume asks the helper for an animated refresh.
        mLoadViewHelper.animRefresh();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void itemChildClick(int position) {
        // Taps are ignored until a listener is attached; otherwise the tapped row's id and child
        // id are forwarded.
        if (null == mListener){
            return;
        }
        mListener.itemClick(mWaveList.get(position).getId(), mWaveList.get(position).getChildId());
    }

    @Override
    public void onRefresh() {
        if (mListener != null) {
            mListener.onRefreshTask(TaskTypeEnum.SingleTaskPick);
        } else {
            // Ends the refresh right away when no listener exists, since no reply would ever stop
            // the spinner.
            mLoadViewHelper.completeRefresh();
        }
    }

    @Override
    public void onLoad() {
        if (mListener != null) {
            mListener.onLoadTask(TaskTypeEnum.SingleTaskPick);
        } else {
            // With no listener, the load-more spinner stops and load-more is disabled.
            mLoadViewHelper.completeLoadmore();
            mLoadViewHelper.setHasMoreData(false);
        }
    }

    @Override
    public void onAttach(Context context) {
        // A host context that does not implement PickTaskRefershListener makes this cast throw
        // ClassCastException.
        mListener = (PickTaskRefershListener) context;
        super.onAttach(context);
    }

    public void loadSingleTaskList(List<StockoutItemEntity> stockoutItemEntityList) {
        // Clears before adding, so the given list becomes the whole content; null or empty input
        // leaves an empty list on screen.
        mWaveList.clear();
        if (stockoutItemEntityList != null && stockoutItemEntityList.size() > 0) {
            mWaveList.addAll(stockoutItemEntityList);
        }
        mAdapter.notifyDataSetChanged();
    }

    public void setSingleSwipeLoadStatus(boolean hasMore) {
        if (hasMore) {
            mLoadViewHelper.setHasMoreData(true);
        } else {
            mLoadViewHelper.setHasMoreData(false);
        }
        // Completes both kinds of request, as one status call answers either a refresh or a
        // load-more.
        mLoadViewHelper.completeLoadmore();
        mLoadViewHelper.completeRefresh();
    }

    public void refresh() {
        mLoadViewHelper.animRefresh();
    }

}
