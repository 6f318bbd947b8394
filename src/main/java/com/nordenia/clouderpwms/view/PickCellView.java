/*
 * A compound cell for the picking screen that inflates its layout into itself and keeps three
 * child views. Its setters write a cell number, a status text and a background into those
 * children. It also holds a pick count that it never reads itself: callers store it and read it
 * back through the getter and setter.
 */
package com.nordenia.clouderpwms.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordenia.clouderpwms.activity.R;

public class PickCellView extends LinearLayout {

    private Context context;
    private TextView mPickCellNum;
    private TextView mPickShowStatus;
    private LinearLayout mCellLayout;

    /**
     * 当前库位已捡了多少件
     */
    private long currenCellPick = 0;

    public PickCellView(Context context) {
        super(context);
        // Inflation must come before initView, since the lookups search this view's children;
        // passing this attaches the layout's content to the cell.
        View.inflate(context, R.layout.view_pick_cell, this);
        this.context = context;
        initView();
    }

    private void initView() {
        mPickCellNum = getViewById(R.id.tv_pick_cell_num);
        mPickShowStatus = getViewById(R.id.tv_pick_cell_txt);
        mCellLayout = getViewById(R.id.ll_cell_layout);
    }

    /**
     * Unchecked cast whose type comes from the assigned field, so an id naming a different widget
     * type fails with a ClassCastException at the assignment.
     */
    protected <VT extends View> VT getViewById(int id) {
        return (VT) findViewById(id);
    }

    /**
     * 设置库位Num
     */
    public void setPickCellNum(CharSequence title) {
        mPickCellNum.setText(title);
    }

    /**
     * 设置库位num
     */
    public void setPickCellNum(int resid) {
        String title = getResources().getString(resid);
        setPickCellNum(title);
    }

    /**
     * 设置显示状态
     */
    public void setPickShowStatus(CharSequence message) {
        mPickShowStatus.setText(message);
    }

    /**
     * 设置显示状态
     */
    public void setPickShowStatus(int resId) {
        String message = getResources().getString(resId);
        setPickShowStatus(message);
    }

    /**
     * 设置底色
     */
    public void setBackGroundColor(int color) {
        mCellLayout.setBackgroundColor(color);
    }

    /**
     * 设置底图
     */
    @Override
    public void setBackgroundResource(int resid) {
        // Goes to the inner layout, so the cell's own background is left unchanged.
        mCellLayout.setBackgroundResource(resid);
    }

    public String getPickCellNum() {
        return mPickCellNum.getText().toString();
    }

    public long getCurrenCellPick() {
        return currenCellPick;
    }

    public void setCurrenCellPick(long currenCellPick) {
        this.currenCellPick = currenCellPick;
    }
}
