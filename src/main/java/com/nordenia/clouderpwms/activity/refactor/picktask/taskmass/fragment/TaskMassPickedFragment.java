/*
 * Shows an already-picked list of pick detail rows in a sectioned five-column grid, with the
 * submit area hidden and no adapter listeners wired. The host hands the list in either through
 * setGoodList, which only stores it until the next onResume pushes it to the adapter, or through
 * notifyChangeData, which stores it and redraws at once. The adapter exists only after initView,
 * so both push paths check it for null, and a list stored earlier is still shown later.
 */
package com.nordenia.clouderpwms.activity.refactor.picktask.taskmass.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.nordenia.clouderpwms.activity.BaseFragment;
import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.adapter.base.SectionedSpanSizeLookup;
import com.nordenia.clouderpwms.adapter.stockout.TaskMassPickedAdapter;
import com.nordenia.clouderpwms.entity.ReturnEntity.PickDetailReturnEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 拣货任务 波次拣货fragment
 */
public class TaskMassPickedFragment extends BaseFragment {
    /**扫描结果*/
    private List<PickDetailReturnEntity> goodList = new ArrayList<>();
    private RecyclerView mGoodList;
    /**提交*/
    private LinearLayout mSubmitLayout;

    private TaskMassPickedAdapter massPickedAdapter;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_mass_pick);

        mGoodList = getViewById(R.id.rv_mass_pick_good_list);
        mSubmitLayout = getViewById(R.id.layout_sumit);
        massPickedAdapter = new TaskMassPickedAdapter(getActivity());

        // Five spans per row; the lookup built from the adapter returns the span count for each
        // position, so header and cell widths come from that lookup.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 5);

        gridLayoutManager.setSpanSizeLookup(new SectionedSpanSizeLookup(massPickedAdapter, gridLayoutManager));
        mGoodList.setLayoutManager(gridLayoutManager);
        mGoodList.setAdapter(massPickedAdapter);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // The layout is shared with the process fragment; this view has no submit handling, so the
        // submit area is hidden.
        mSubmitLayout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * 设置已拣列表数据
     */
    public void setGoodList(List<PickDetailReturnEntity> goodList) {
        // Stores the reference only; the adapter sees it at the next onResume, so while already
        // resumed nothing changes until notifyChangeData or a later resume.
        this.goodList = goodList;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (massPickedAdapter != null) {
            massPickedAdapter.setData(goodList);
            massPickedAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 刷新并重新加载已拣列表
     */

    public void notifyChangeData(List<PickDetailReturnEntity> goodList) {
        // goodList is stored as well, so a later onResume reloads this list.
        this.goodList = goodList;
        if (massPickedAdapter != null) {
            massPickedAdapter.setData(goodList);
            massPickedAdapter.notifyDataSetChanged();
        }
    }
}
