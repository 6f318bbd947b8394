/*
 * This screen lists the six stock-in bill types with their counts, and tapping a type opens
 * ReceiptListActivity for that type. On every resume it either offers to restore a stored
 * suspended receipt or reloads the list, never both. Confirming the restore goes through the
 * presenter's server status check. That check ends either on the detail page or in a message
 * dialog that closes this screen. The presenter is created once in initView, and all list and
 * dialog updates come back through the View callbacks.
 */
package com.nordenia.clouderpwms.activity.refactor.receipt;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordenia.clouderpwms.MyApplication;
import com.nordenia.clouderpwms.activity.BaseActivity;
import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.activity.refactor.receipt.receiptdetail.ReceiptDetailActivity;
import com.nordenia.clouderpwms.activity.refactor.receipt.receiptlist.ReceiptListActivity;
import com.nordenia.clouderpwms.adapter.stockin.StockinAdapter;
import com.nordenia.clouderpwms.db.model.ComHangeRecordEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.stockin.StockinReturnEntity;
import com.nordenia.clouderpwms.view.AlertDialogFragment;
import com.nordenia.erprefreshlayout.recyclerview.HFAdapter;

import java.util.List;

public class RecipientTypeActivity extends BaseActivity implements HFAdapter.OnItemClickListener, IRecipientTypeListContract.View {

    private RecyclerView mRecycleView;
    private StockinAdapter mAdapter;
    private TextView mHeaderTitle;
    private ImageView mBack;
    private ImageView imgRefresh;
    private IRecipientTypeListContract.Presenter mPresenter;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_stock_in);
        // getPresenter builds a new presenter on every call, so the instance is kept here. Its
        // cached list backs getDataByPosition, and a second instance would hold no loaded data.
        mPresenter = getPresenter();
        this.mRecycleView = (RecyclerView) findViewById(R.id.rc_stock_in);
        mHeaderTitle = (TextView) findViewById(R.id.tv_header_title);
        mBack = (ImageView) findViewById(R.id.iv_header_back);
        imgRefresh = (ImageView) findViewById(R.id.iv_header_reflash);
        mHeaderTitle.setText(R.string.stock_in_title);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecycleView.setLayoutManager(linearLayoutManager);
        mRecycleView.setHasFixedSize(true);
    }

    @Override
    protected void setListener() {
        // The activity is the click listener for both header icons; onClick dispatches on the view
        // id.
        mBack.setOnClickListener(this);
        imgRefresh.setOnClickListener(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs on first display and again after returning from other screens, so counts
        // are refreshed each time. While a suspended receipt with a non-empty draft exists, the
        // list is not loaded and the restore dialog is shown instead.
        if (mPresenter.checkHasHangData()) {
            mPresenter.loadHangData();
        } else {
            mPresenter.getTypeList();
        }
    }

    @Override
    public void onItemClick(HFAdapter adapter, RecyclerView.ViewHolder vh, int position) {
        // The position indexes the presenter's list, which the adapter displays in the same order.
        StockinReturnEntity stockinReturnEntity = mPresenter.getDataByPosition(position);
        Intent intent = new Intent(this, ReceiptListActivity.class);
        intent.putExtra("titile", stockinReturnEntity.getVchtypename());
        // The vchtype extra is the enum's value, the same value the presenter compares with the
        // server counts.
        intent.putExtra("vchtype", stockinReturnEntity.getVchtype().getValue());
        startActivityForResult(intent, 3);
    }

    @Override
    public void onClick(android.view.View v) {
        switch (v.getId()) {
            case R.id.iv_header_back:
                finish();
                break;
            case R.id.iv_header_reflash:
                // Refresh rebuilds the six entries and fetches the counts again; a failed request
                // leaves the current list on screen.
                mPresenter.getTypeList();
        }
    }

    @Override
    public IRecipientTypeListContract.Presenter getPresenter() {
        return new RecipientTypePresenter(this);
    }

    @Override
    public void setLoadingIndicator(boolean show) {
        if (show) {
            showLoadingDialog("正在加载");
        } else {
            hiddenLoadingDialog();
        }
    }

    @Override
    public void showTypeList(List<StockinReturnEntity> warehousingList) {
        // The adapter is created on the first result only; setData then runs on every call,
        // including the first.
        if (mAdapter == null) {
            mAdapter = new StockinAdapter(this, warehousingList);
            mAdapter.setOnItemClickListener(this);
            mRecycleView.setAdapter(mAdapter);
        }
        mAdapter.setData(warehousingList);
    }

    @Override
    public void showLoadHangDialog(final ComHangeRecordEntity hang) {
        MyApplication.getInstance().showAlertDialogFragment("当前入库有挂起任务是否加载？", "确认",
                "取消", false, getFragmentManager(), "dialog", new AlertDialogFragment.AlertDialogClickListener() {
                    @Override
                    public void onClick(int position) {
                        // Position 1 starts the server status check of the suspended task, and
                        // position 0 closes this screen without loading the list. In both cases
                        // the dialog, found by its "dialog" tag, is dismissed afterwards.
                        if (position == 1) {
                            mPresenter.checkReceipBillStatus(hang);
                        } else if (position == 0) {
                            finish();
                        }
                        AlertDialogFragment fragment = (AlertDialogFragment) getFragmentManager().findFragmentByTag("dialog");
                        fragment.dismiss();
                    }
                });
    }

    @Override
    public void turnToReceiptDetailPage() {
        Intent intent = new Intent(this, ReceiptDetailActivity.class);
        // The flag marks the start as a restore. The presenter has already placed the record in
        // DataTransferHolder before calling this. Finishing removes this screen from the back
        // stack.
        intent.putExtra("ishang", true);
        startActivity(intent);
        finish();
    }

    @Override
    public void showTaskStatusDialog(String msg) {
        MyApplication.getInstance().showAlertDialogFragment(msg, "确定", false, false, getFragmentManager(), "dialog",
                new AlertDialogFragment.AlertDialogClickListener() {
                    @Override
                    public void onClick(int position) {
                            // Whatever button is clicked, the dialog is dismissed and the screen
                            // closed, because the suspended task cannot be resumed from here.
                            AlertDialogFragment fragment = (AlertDialogFragment) getFragmentManager().findFragmentByTag("dialog");
                            fragment.dismiss();
                            finish();
                    }
                });
    }
}
