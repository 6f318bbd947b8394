/*
 * Shows the still-to-pick list of pick detail rows in the same sectioned five-column grid and
 * relays the user's actions outward. Adapter callbacks for header clicks, cell amounts and
 * checkbox changes, plus the submit button's onDoubleClick, are each forwarded to the one
 * onItemClickListener set by the host, and dropped if none is set. Header and cell callbacks are
 * hooked only when the login allows number input. The submit label is chosen by whether the list
 * is empty, both on resume and on notifyChangeData.
 */
package com.nordenia.clouderpwms.activity.refactor.picktask.taskmass.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.nordenia.clouderpwms.activity.BaseFragment;
import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.adapter.base.SectionedSpanSizeLookup;
import com.nordenia.clouderpwms.adapter.stockout.TaskMassProcessAdapter;
import com.nordenia.clouderpwms.entity.ReturnEntity.PickDetailReturnEntity;
import com.nordenia.clouderpwms.utils.OnDoubleClickListener;
import com.nordenia.clouderpwms.utils.common.Common;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 拣货任务 波次拣货fragment
 */
public class TaskMassProcessFragment
        extends BaseFragment
        implements TaskMassProcessAdapter.onItemHeaderClickListener,
        TaskMassProcessAdapter.onCheckBoxSelectListener,
        TaskMassProcessAdapter.onItemCellClickListener {

    /**扫描结果*/
    private List<PickDetailReturnEntity> goodList = new ArrayList<>();
    private RecyclerView mGoodList;
    /**提交*/
    private Button mSubmitBt;

    private TaskMassProcessAdapter massProcessAdapter;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_mass_pick);

        mGoodList = getViewById(R.id.rv_mass_pick_good_list);
        mSubmitBt = getViewById(R.id.btn_submit);
        massProcessAdapter = new TaskMassProcessAdapter(getActivity());

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 5);
        gridLayoutManager.setSpanSizeLookup(new SectionedSpanSizeLookup(massProcessAdapter, gridLayoutManager));
        mGoodList.setLayoutManager(gridLayoutManager);
        mGoodList.setAdapter(massProcessAdapter);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // Submit is fired from onDoubleClick of the OnDoubleClickListener helper, not from a plain
        // onClick.
        mSubmitBt.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onDoubleClick() {
                if(onItemClickListener == null) {
                    return;
                }
                onItemClickListener.submit();
            }
        });

        // Without input permission, header and cell taps are never wired, so the host's
        // onHeaderClick and onCellClick are not reached; checkbox selection is wired in every
        // case.
        if(Common.getLoginInfo().getAllowInputNumber()) {
            massProcessAdapter.setOnCellClickListener(this);
            massProcessAdapter.setOnItemHeaderClickListener(this);
        }
        massProcessAdapter.setOnCheckBoxSelectListener(this);
    }

    /**
     * Left empty with no super call, unlike the picked fragment; the submit button has its own
     * listener.
     */
    @Override
    public void onClick(View v) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onItemHeaderClick(int position) {
        if(onItemClickListener == null) {
            return;
        }
        onItemClickListener.onHeaderClick(position);
    }

    @Override
    public void onCellClick(int position, int amount) {
        if(onItemClickListener == null) {
            return;
        }
        onItemClickListener.onCellClick(position, amount);
    }

    @Override
    public void onSelect(int position, boolean isCheck) {
        if(onItemClickListener == null) {
            return;
        }
        // Argument order flips here: the adapter gives (position, isCheck) and the host interface
        // takes (isCheck, position).
        onItemClickListener.onCheck(isCheck, position);
    }

    /**
     * 设置待拣列表数据
     */
    public void setGoodsList(List<PickDetailReturnEntity> returnEntityList) {
        // Stores the list only; the button text and adapter data follow at the next onResume.
        goodList = returnEntityList;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter and mSubmitBt are both assigned in initView, the button first, so a non-null
        // adapter means the button is set too.
        if (massProcessAdapter != null) {
            // goodList must not be null here; an empty list labels the button plain submit, a
            // non-empty one labels it as submitting what has been picked so far.
            if(goodList.size() == 0) {
                mSubmitBt.setText("提交");
            }else {
                mSubmitBt.setText("提交当前已拣");
            }
            massProcessAdapter.setData(goodList);
            massProcessAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 刷新并重新加载待拣列表
     */

    public void notifyChangeData(List<PickDetailReturnEntity> returnEntityList) {
        goodList = returnEntityList;
        // The label is set before the adapter null check, so this call expects initView to have
        // run already; returnEntityList must not be null since size() is called on it.
        if(goodList.size() == 0) {
            mSubmitBt.setText("提交");
        }else {
            mSubmitBt.setText("提交当前已拣");
        }
        if (massProcessAdapter != null) {
            massProcessAdapter.setData(goodList);
            massProcessAdapter.notifyDataSetChanged();
        }
    }

    /*****************************
     **Description:监听器设置
     ****************************/
    private TaskMassProcessFragment.onItemClickListener onItemClickListener;
    /**
     * Each method is called from this fragment with the position passed on unchanged from the
     * adapter.
     */
    public interface onItemClickListener {
        /**表头点击事件*/
        void onHeaderClick(int position);

        /**自定义数量事件*/
        void onCellClick(int position, int amount);

        /**选中事件*/
        void onCheck(boolean isCheck, int position);

        /**提交事件*/
        void submit();
    }
    /**
     * Holds one listener; a new call replaces the old one, and null turns all forwarding off.
     */
    public void setOnItemClickListener(TaskMassProcessFragment.onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
