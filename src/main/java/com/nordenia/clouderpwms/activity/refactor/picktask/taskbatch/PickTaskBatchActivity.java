/*
 * Lets the picker set a pick quantity for each batch of one goods item, then returns the edited
 * page entity to the calling screen. Start-up data arrives as JSON under the "initdata" extra and
 * is parsed and handed to the presenter; initData and showBatchList fill the header and the list.
 * Tapping a row opens a numeric dialog whose value the presenter accepts or refuses, and every
 * handler reads the current data through getResultData. Submitting checks the totals, stores the
 * entity in DataTransferHolder under "ptypebatch" and finishes with result code 1. Back navigation
 * goes to the presenter.
 */
package com.nordenia.clouderpwms.activity.refactor.picktask.taskbatch;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.nordenia.clouderpwms.MyApplication;
import com.nordenia.clouderpwms.activity.BaseActivity;
import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.activity.refactor.wedgit.ptypebatchlist.bean.PTypeBatchEntity;
import com.nordenia.clouderpwms.activity.refactor.wedgit.ptypebatchlist.bean.PTypeBatchPageEntity;
import com.nordenia.clouderpwms.adapter.stockout.PickTaskBatchAdapter;
import com.nordenia.clouderpwms.entity.enums.FullUnitFormatTypeEnum;
import com.nordenia.clouderpwms.helper.UnitRateHelper;
import com.nordenia.clouderpwms.utils.common.Common;
import com.nordenia.clouderpwms.utils.common.DataTransferHolder;
import com.nordenia.clouderpwms.utils.common.StringUtils;
import com.nordenia.clouderpwms.view.CommonCreateInputDialog;
import com.nordenia.clouderpwms.view.MsgDialogBtnSelectTypeEnum;
import com.nordenia.clouderpwms.view.MsgShowDialog;

/**
 * Describe：拣货任务选择批次列表
 *
 */
public class PickTaskBatchActivity extends BaseActivity implements IPickTaskBatchContract.View, AdapterView.OnItemClickListener {
    private IPickTaskBatchContract.Presenter mPresenter;
    private ImageView mBack;
    private TextView mSubmit;
    private TextView mTitle;//界面标题
    private ImageView mGoodImage;//货品图片
    private TextView mTotalNeedPick;//总应拣数量[主单位][整数单位换算率]
    private TextView mGoodName;//货品名称
    private TextView mTotalInput;//累计验货数量[主单位]
    private ListView mBatchList;//拣货批次列表
    private PickTaskBatchAdapter mAdapter;
    private CommonCreateInputDialog mDialog;
    private TextView mTotalGoods;//总拣货数量[主单位][整数单位换算率]
    private TextView mTotalOccupyCount;//已占用库存总数量[主单位]
    private MsgShowDialog mHintDialog;
    /**
     * Shown only when shelf batch numbering is off; showBatchList sets its visibility.
     */
    private RelativeLayout mTotalOccupyCountLayout;


    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pick_task_batch);
        mBack = getViewById(R.id.iv_header_back);
        mTitle = getViewById(R.id.tv_header_title);
        mGoodImage = getViewById(R.id.iv_goods_img);
        mTotalNeedPick = getViewById(R.id.tv_total_stock_count);
        mGoodName = getViewById(R.id.tv_receipt_goods_name);
        mTotalInput = getViewById(R.id.tv_input_total_count);
        mBatchList = getViewById(R.id.listview);
        mSubmit = getViewById(R.id.tv_submit);

        mAdapter = new PickTaskBatchAdapter(this);
        mBatchList.setAdapter(mAdapter);
        mTotalGoods = getViewById(R.id.tv_total_goods);
        mTotalOccupyCountLayout=getViewById(R.id.rl_total_shelf_occupy);
        mTotalOccupyCount = getViewById(R.id.tv_total_occupy_count);
    }

    @Override
    protected void setListener() {
        mBack.setOnClickListener(this);
        mSubmit.setOnClickListener(this);
        mBatchList.setOnItemClickListener(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        mTitle.setText("格子拣货批次修改");
        // getPresenter creates a presenter only if none exists, so the result must be kept here
        // because every later handler calls mPresenter directly.
        mPresenter = getPresenter();
        String intentData = getIntent().getStringExtra("initdata");
        // A missing or empty extra only shows an error dialog, and the presenter then gets no page
        // data.
        if (!StringUtils.isNullOrEmpty(intentData)) {
            PTypeBatchPageEntity pTypeBatchPageEntity = JSONObject.parseObject(intentData, PTypeBatchPageEntity.class);
            mPresenter.getInitData(pTypeBatchPageEntity);
        } else {
            showMsgDialog("错误", "参数异常");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header_back:
                mPresenter.backHandle();
                break;
            case R.id.tv_submit:
                // Submit runs the same total checks as finishPage, so invalid totals keep the
                // screen open.
                finishPage();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    public IPickTaskBatchContract.Presenter getPresenter() {
        return mPresenter != null ? mPresenter : new PickTaskBatchPresenter(this);
    }

    /**
     * 设置当前进度条显示隐藏
     */
    @Override
    public void setLoadingIndicator(boolean active) {
        if (active) {
            showLoadingDialog("正在加载中");
        } else {
            hiddenLoadingDialog();
        }
    }

    /**
     * 批次列表明细点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row comes from the presenter's list rather than the adapter, so both must hold the
        // batches in the same order for position to match.
        PTypeBatchEntity pTypeBatchEntity = mPresenter.getResultData().getBatchList().get(position);
        // 已下架的格子不能再修改数量
        if (mPresenter.getResultData().isDownShelf()) {
            showMsgDialog("", "当前格子的批次数量已下架,不能再次修改数量");
        } else {
            showNumInputDialog(pTypeBatchEntity, position);
        }
    }

    /**
     * 设置批次数量输入框
     */
    private boolean showNumInputDialog(PTypeBatchEntity pTypeBatchEntity, final int position) {
        String title = "请输入批次数量 " + pTypeBatchEntity.getBatchNo();
        // The hint shows the current quantity truncated to a whole number, so 2.7 shows as 2.
        String hint = (int) pTypeBatchEntity.getInputQty() + "";
        // One dialog is reused for all rows, and its confirm callback is replaced on each open so
        // that it captures the tapped position.
        if (mDialog == null) {
            mDialog = new CommonCreateInputDialog(this, false);
        }
        mDialog.setTitleAndHint(title, hint);
        mDialog.setConfirmCallback(new CommonCreateInputDialog.confirmCallback() {
            @Override
            public void onCoverClick(String result) {
                // Empty text, or text with a sign, a decimal point or a space, closes the dialog
                // and leaves the quantity unchanged.
                if (result.isEmpty() || !TextUtils.isDigitsOnly(result)) {
                    mDialog.dismiss();
                    return;
                }
                int count = Integer.parseInt(result);
                // When the presenter refuses the count, the dialog stays open so the picker can
                // type again.
                if (mPresenter.setSelectBatchInputCount(position, count)) {
                    mDialog.dismiss();
                }
            }
        });
        mDialog.show();
        return false;
    }


    /**
     * 初始化页面数据
     */
    @Override
    public void initData(PTypeBatchPageEntity pTypeBatchPageEntity) {
        Glide.with(this).load(pTypeBatchPageEntity.getPicUrl()).apply(MyApplication.getImageOptions()).into(mGoodImage);
        // The needed total is cast to int, which drops any fraction, and is followed by the base
        // unit name and the bracketed unit-rate text.
        mTotalNeedPick.setText(String.valueOf((int) pTypeBatchPageEntity.getNeedInputToatalCount()) + pTypeBatchPageEntity.getBaseunitname() + UnitRateHelper.getFullUnitRate(FullUnitFormatTypeEnum.Brackets, pTypeBatchPageEntity.getNeedInputToatalCount(), pTypeBatchPageEntity.getUnitinfos()));
        mGoodName.setText(pTypeBatchPageEntity.getTitle());
        // The running total shows 0 until showBatchList writes the presenter's input total.
        mTotalInput.setText("0");
    }

    /**
     * 刷新批次列表数据
     */
    @Override
    public void showBatchList(PTypeBatchPageEntity pTypeBatchPageEntity) {
        mAdapter.setData(pTypeBatchPageEntity.getBatchList());
        mAdapter.notifyDataSetChanged();
        mTotalInput.setText((int)mPresenter.getResultData().getInputTotalCount()+pTypeBatchPageEntity.getBaseunitname());

        mTotalGoods.setText((int)mPresenter.getResultData().getTotalCount() +
                pTypeBatchPageEntity.getBaseunitname() +
                UnitRateHelper.getFullUnitRate(FullUnitFormatTypeEnum.Brackets,
                        mPresenter.getResultData().getTotalCount(), pTypeBatchPageEntity.getUnitinfos()));

        // With shelf batch numbering on, the occupied row is hidden and the total stays the
        // presenter's total count. With it off, the total is overwritten below with qty.
        if(Common.getSystemConfigData().isShelfbatchnoenabled()){
            mTotalOccupyCountLayout.setVisibility(View.GONE);
        }else{
            mTotalOccupyCountLayout.setVisibility(View.VISIBLE);
            // Stock reserved elsewhere is reserveQty minus this task's need, so reserveQty 10 and
            // need 4 show 6.
            mTotalOccupyCount.setText(String.valueOf((int)(pTypeBatchPageEntity.getReserveQty()-pTypeBatchPageEntity.getNeedInputToatalCount())));
            mTotalGoods.setText(pTypeBatchPageEntity.getQty() +
                    pTypeBatchPageEntity.getBaseunitname() +
                    UnitRateHelper.getFullUnitRate(FullUnitFormatTypeEnum.Brackets,
                            pTypeBatchPageEntity.getQty(), pTypeBatchPageEntity.getUnitinfos()));
        }
    }

    /**
     * 弹框显示
     */
    @Override
    public void showMessageDialog(String msg) {
        showMsgDialog("", msg);
    }

    @Override
    public void finishPage() {
        PTypeBatchPageEntity pTypeBatchPageEntity = mPresenter.getResultData();
        // With shelf batch numbering off, the input total is checked against the needed total and
        // against the stock left after other reservations. With it on, it is checked only against
        // the needed total.
        if (!Common.getSystemConfigData().isShelfbatchnoenabled()) {

            if (pTypeBatchPageEntity.getNeedInputToatalCount() < pTypeBatchPageEntity.getInputTotalCount()) {
                showMsgDialog("", "当前总拣数量不能大于需拣总数量");
                return;
            }
            // Available stock is qty - (reserveQty - need). For example, qty 4, reserveQty 6 and
            // need 4 give 2 reserved elsewhere and 2 available, so an input total of 3 is refused.
            if (pTypeBatchPageEntity.getInputTotalCount()
                    > (pTypeBatchPageEntity.getQty()-(pTypeBatchPageEntity.getReserveQty()-pTypeBatchPageEntity.getNeedInputToatalCount()))) {
                showMsgDialog("", "当前已拣总数量不能大于库存可用总数量");
                return;
            }
        } else {
            if (pTypeBatchPageEntity.getNeedInputToatalCount() < pTypeBatchPageEntity.getInputTotalCount()) {
                showMsgDialog("", "当前总拣数量不能大于需拣总数量");
                return;
            }
        }
        // Copies the input total into the actual total so the caller reads the accepted figure.
        pTypeBatchPageEntity.setActualInputTotalCount(mPresenter.getResultData().getInputTotalCount());
        Intent intent = new Intent();
        // The entity travels through DataTransferHolder, not through the Intent, which stays
        // empty; the caller must read key "ptypebatch" when it gets result code 1.
        DataTransferHolder.getInstance().setData("ptypebatch", pTypeBatchPageEntity);
        setResult(1, intent);
        finish();
    }

    /**
     * 查询失败提示
     */
    @Override
    public void showQueryFailMessage(String msg) {
        // Any earlier hint dialog is dismissed and dropped first, so only one is on screen.
        if (mHintDialog != null) {
            mHintDialog.dismiss();
            mHintDialog = null;
        }
        mHintDialog = new MsgShowDialog(this);
        mHintDialog.setMsgDilogInfo(msg, false, "确认");
        mHintDialog.setOnClickListener(new MsgShowDialog.onMsgClickListener() {
            @Override
            public void click(MsgDialogBtnSelectTypeEnum type) {
                // Any button closes the screen without calling setResult.
                finish();
            }
        });
        mHintDialog.show();
    }

    @Override
    public void showBackLastPageDialog(String msg, final PTypeBatchPageEntity pTypeBatchPageEntity) {
        // With nothing entered there is nothing to lose, so this goes straight through finishPage
        // and its checks, and msg is never shown.
        if(mPresenter.getResultData().getInputTotalCount()==0){
            finishPage();
        }else {
            if (mHintDialog != null) {
                mHintDialog.dismiss();
                mHintDialog = null;
            }
            mHintDialog = new MsgShowDialog(this);
            mHintDialog.setMsgDilogInfo(msg + ",当前已拣数量是否废弃？", false, "确认", "取消");
            mHintDialog.setOnClickListener(new MsgShowDialog.onMsgClickListener() {
                @Override
                public void click(MsgDialogBtnSelectTypeEnum type) {
                    switch (type) {
                        // Only the Custom1 choice acts. It returns the entity as finishPage does
                        // but skips the total checks; any other choice leaves the screen open.
                        case Custom1:
                            pTypeBatchPageEntity.setActualInputTotalCount(pTypeBatchPageEntity.getInputTotalCount());
                            Intent intent = new Intent();
                            DataTransferHolder.getInstance().setData("ptypebatch", pTypeBatchPageEntity);
                            setResult(1, intent);
                            finish();
                            break;
                    }
                }
            });
            mHintDialog.show();
        }
    }

    @Override
    public void onBackPressed() {
        // Back presses go to the presenter instead of closing the screen directly.
        mPresenter.backHandle();
    }
}
