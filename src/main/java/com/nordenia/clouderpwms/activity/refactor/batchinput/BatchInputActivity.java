/*
 * Drives the batch entry screen for one received goods line through the IBatchInputContract pair.
 * The activity binds views in initView and clicks in setListener, and creates the presenter, hands
 * it the parsed goods and builds the adapter in processLogic. Every later click, and every View
 * callback, relies on mPresenter and mAdapter set there. User actions go to the presenter: add,
 * select, delete, save and submit. The presenter answers through the View methods: showBatchList
 * redraws the list and total, showBatchInputPopWindow opens the edit dialog, and back returns the
 * result.
 */
package com.nordenia.clouderpwms.activity.refactor.batchinput;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nordenia.clouderpwms.activity.BaseActivity;
import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.adapter.BatchListAdapter;
import com.nordenia.clouderpwms.entity.ReturnEntity.Batch;
import com.nordenia.clouderpwms.entity.ReturnEntity.stockin.ReceiptGoodsDetailEntity;
import com.nordenia.clouderpwms.entity.base.UnitRateEntity;
import com.nordenia.clouderpwms.entity.enums.FullUnitFormatTypeEnum;
import com.nordenia.clouderpwms.helper.UnitRateHelper;
import com.nordenia.clouderpwms.utils.common.Common;
import com.nordenia.clouderpwms.utils.recyclerview.SpaceItemDecoration;
import com.nordenia.clouderpwms.view.MsgDialogBtnSelectTypeEnum;
import com.nordenia.clouderpwms.view.MsgShowDialog;
import com.nordenia.erprefreshlayout.recyclerview.HFAdapter;

import java.util.List;

/**
 * Describe: 收货时录入一个商品的批次信息 (批次号、生产日期、到期日期、数量)
 * <p>
 * The goods line arrives as JSON in the "goods" extra. Its batch list is edited through
 * BatchInputPresenter, and on submit or back the line goes back as JSON under "goods" with result
 * code 2, which ReceiptDetailActivity reads as a batch result.
 */
public class BatchInputActivity extends BaseActivity implements IBatchInputContract.View {

    private TextView tvTitle;
    private ImageView ivBack;
    private TextView tvGoodsName;
    private TextView tvGoodsCode;
    private TextView tvReceivable;
    private TextView tvBatchTotal;
    private TextView tvAddBatch;
    private TextView tvSubmit;
    private RecyclerView recyclerView;

    /**
     * Held once, because getPresenter builds a new presenter on every call.
     */
    private IBatchInputContract.Presenter mPresenter;
    private BatchListAdapter mAdapter;
    private MsgShowDialog mOperateDialog;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_batch_input);
        tvTitle = (TextView) findViewById(R.id.tv_header_title);
        ivBack = (ImageView) findViewById(R.id.iv_header_back);
        tvGoodsName = (TextView) findViewById(R.id.tv_goods_name);
        tvGoodsCode = (TextView) findViewById(R.id.tv_goods_code);
        tvReceivable = (TextView) findViewById(R.id.tv_goods_qty);
        tvBatchTotal = (TextView) findViewById(R.id.tv_batch_total);
        tvAddBatch = (TextView) findViewById(R.id.tv_add_batch);
        tvSubmit = (TextView) findViewById(R.id.tv_submit);
        recyclerView = (RecyclerView) findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        //item之间的间距
        recyclerView.addItemDecoration(new SpaceItemDecoration(0, 5));
        tvTitle.setText("录入批次");
    }

    @Override
    protected void setListener() {
        ivBack.setOnClickListener(this);
        tvAddBatch.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        mPresenter = getPresenter();
        // The extra must hold a goods line: the lines below dereference goods with no null check.
        ReceiptGoodsDetailEntity goods = JSON.parseObject(getIntent().getStringExtra("goods"), ReceiptGoodsDetailEntity.class);
        mPresenter.setGoods(goods);

        tvGoodsName.setText(goods.getPtypename());
        tvGoodsCode.setText(goods.getBarcode());
        // 应收 = qty - actualqty, the most the batches may add up to
        double receivable = goods.getQty() - goods.getActualqty();
        // Shows the number, then the base unit name, then the bracketed breakdown into the other
        // units from unitinfos.
        tvReceivable.setText(Common.ZeroToString(receivable + "") + goods.getBaseunitname()
                + UnitRateHelper.getFullUnitRate(FullUnitFormatTypeEnum.Brackets, receivable, goods.getUnitinfos()));

        // Starts from the batches the goods line already carries; showBatchList later replaces
        // them with setData.
        mAdapter = new BatchListAdapter(this, goods.getBatchNos());
        mAdapter.setOnItemClickListener(new HFAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(HFAdapter adapter, RecyclerView.ViewHolder vh, int position) {
                // The clicked row's position is kept by the dialog and passed to selectBatch or
                // deleteBatch.
                showBatchOperateDialog(position);
            }
        });
        recyclerView.setAdapter(mAdapter);
        // Seeds the total from the goods line; after each change the presenter sends a new total
        // through showBatchList.
        showBatchTotal(goods.getTotalBatchQty(), goods.getBaseunitname(), goods.getUnitinfos());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The header back button and submit share one path, so both go through the presenter's
            // submitBatchInput.
            case R.id.iv_header_back:
            case R.id.tv_submit:
                mPresenter.submitBatchInput();
                break;
            case R.id.tv_add_batch:
                // A new batch comes from the presenter; the same dialog serves edits, since the
                // presenter can call showBatchInputPopWindow too.
                showBatchInputPopWindow(mPresenter.getNewBatch());
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The batches entered so far go back to the receipt, as with the header back button.
        mPresenter.submitBatchInput();
    }

    /**
     * 点击批次: 修改或删除
     */
    private void showBatchOperateDialog(final int position) {
        // An earlier operate dialog is closed first, so clicks on several rows never stack
        // dialogs.
        if (mOperateDialog != null) {
            mOperateDialog.dismiss();
        }
        mOperateDialog = new MsgShowDialog(this);
        mOperateDialog.setMsgDilogInfo("请选择对该批次的操作", true, "修改", "删除", "取消");
        mOperateDialog.setOnClickListener(new MsgShowDialog.onMsgClickListener() {
            @Override
            public void click(MsgDialogBtnSelectTypeEnum btnSelect) {
                // Custom1 is 修改 and Custom2 is 删除, in the order given to setMsgDilogInfo; 取消
                // matches neither branch and leaves the batches unchanged.
                if (btnSelect == MsgDialogBtnSelectTypeEnum.Custom1) {
                    mPresenter.selectBatch(position);
                } else if (btnSelect == MsgDialogBtnSelectTypeEnum.Custom2) {
                    mPresenter.deleteBatch(position);
                }
            }
        });
        mOperateDialog.show();
    }

    /**
     * Uses the whole-number batch total, in the same format as the receivable line.
     */
    private void showBatchTotal(int total, String baseUnit, List<UnitRateEntity> listUnit) {
        tvBatchTotal.setText(total + baseUnit + UnitRateHelper.getFullUnitRate(FullUnitFormatTypeEnum.Brackets, total, listUnit));
    }

    @Override
    public void showBatchList(List<Batch> list, int total, String baseUint, List<UnitRateEntity> listUnit) {
        // The list is swapped before the total is redrawn, so both come from the same presenter
        // call.
        mAdapter.setData(list);
        showBatchTotal(total, baseUint, listUnit);
    }

    @Override
    public void showBatchInputPopWindow(Batch batch) {
        // A fresh dialog each time; it edits the given batch object in place.
        BatchInputDialogFragment batchInputDialogFragment = new BatchInputDialogFragment();
        batchInputDialogFragment.setBatch(batch);
        batchInputDialogFragment.setAlertDialogClickListener(new BatchInputDialogFragment.AlertDialogClickListener() {
            @Override
            public boolean onSaveClick(Batch batch, int oldQty) {
                // The presenter's answer decides the dialog's fate: true closes it, false makes it
                // restore the batch's earlier values and stay open.
                return mPresenter.addOrUpdateBatch(batch, oldQty);
            }
        });
        batchInputDialogFragment.show(getFragmentManager(), "batchDialog");
    }

    @Override
    public void back(ReceiptGoodsDetailEntity goods) {
        // Result code 2 carries the goods with their batches as JSON under "goods".
        Intent data = new Intent();
        data.putExtra("goods", JSON.toJSONString(goods));
        setResult(2, data);
        // Ends the screen, so the caller gets the result right away.
        finish();
    }

    @Override
    public IBatchInputContract.Presenter getPresenter() {
        return new BatchInputPresenter(this);
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        // Shows the loading dialog with 正在加载 while the presenter works; false hides it.
        if (active) {
            showLoadingDialog("正在加载");
        } else {
            hiddenLoadingDialog();
        }
    }
}
