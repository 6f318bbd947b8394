/*
 * Shows one packing case: its case number, print status, operator and order number above a list of
 * its goods rows. processLogic takes the GoodsPackageInfo stored under the "packageDetail" key of
 * DataTransferHolder and hands it to a new presenter, which later calls showGoodsList once the
 * rows are prepared. Row taps go back to the presenter, which can call startBatchInputActivity or
 * startSerialCheck to open a follow-up screen with the tapped row serialized as JSON.
 */
package com.nordenia.clouderpwms.activity.refactor.goodspackage.packagedetail;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nordenia.clouderpwms.activity.BaseActivity;
import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.activity.refactor.serialnumber.CheckSerialNumberActivity;
import com.nordenia.clouderpwms.activity.refactor.wedgit.ptypebatchlist.PTypeBatchListActivity;
import com.nordenia.clouderpwms.activity.refactor.wedgit.ptypebatchlist.bean.PTypeBatchPageEntity;
import com.nordenia.clouderpwms.adapter.goodspackage.GoodsPackageDetailAdapter;
import com.nordenia.clouderpwms.entity.ReturnEntity.goodspackage.GoodsPackageInfo;
import com.nordenia.clouderpwms.entity.SerialNumberPageEntity;
import com.nordenia.clouderpwms.utils.common.DataTransferHolder;
import com.nordenia.erprefreshlayout.recyclerview.HFAdapter;

/**
 * @desc 装箱明细
 */
public class GoodsPackageDetailActivity extends BaseActivity implements IGoodsPackageDetailContract.View {

    RecyclerView recyclerView;
    TextView tvPackageCode;
    TextView tvPrintStatus;
    TextView tvOperator;
    TextView tvOrderNum;
    /**
     * Stays null until the first showGoodsList call, which is how later calls know to only swap
     * the list.
     */
    GoodsPackageDetailAdapter mAdapter;
    /**
     * Assigned in processLogic before setData runs, so it is set by the time the adapter and its
     * click listener exist.
     */
    IGoodsPackageDetailContract.Presenter mPresenter;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_package_detail);
        tvPackageCode = findViewById(R.id.tv_package_num);
        tvPrintStatus = findViewById(R.id.tv_print_status);
        tvOperator = findViewById(R.id.tv_operate_person);
        tvOrderNum = findViewById(R.id.tv_order_code);
        recyclerView = findViewById(R.id.recycleView);
        TextView tvTitle = findViewById(R.id.tv_header_title);
        tvTitle.setText("装箱明细");

        // The adapter created in showGoodsList cannot lay out rows without this layout manager.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_header_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // The caller must store a GoodsPackageInfo under this key before starting the screen; any
        // other type makes the cast fail.
        GoodsPackageInfo packageInfo = (GoodsPackageInfo) DataTransferHolder.getInstance().getData("packageDetail");
        // getPresenter builds a new presenter on every call, so it is called once here and the
        // result kept.
        mPresenter = getPresenter();
        mPresenter.setData(packageInfo);
    }

    @Override
    public void showGoodsList(GoodsPackageInfo packageInfo) {
        tvPackageCode.setText(packageInfo.getEncasenumber());
        // A print status of 0 shows the not-printed label; any other value shows the printed
        // label.
        if (packageInfo.getPrintstatus() == 0) {
            tvPrintStatus.setText("未打印");
        } else {
            tvPrintStatus.setText("已打印");
        }
        tvOperator.setText(packageInfo.getEncasetetypename());
        tvOrderNum.setText(packageInfo.getTradeid());

        // The adapter and its click listener are created once; later calls only hand the adapter
        // the new detail list.
        if (mAdapter == null) {
            mAdapter = new GoodsPackageDetailAdapter(packageInfo.getDetails());
            mAdapter.setOnItemClickListener(new HFAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(HFAdapter adapter, RecyclerView.ViewHolder vh, int position) {
                    // The adapter shows the presenter's merged detail list, so this position
                    // indexes the same list in onItemClick.
                    mPresenter.onItemClick(position);
                }
            });
            recyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.setDetailList(packageInfo.getDetails());
        }
    }

    @Override
    public void startSerialCheck(SerialNumberPageEntity pageEntity) {
        Intent intent = new Intent(this, CheckSerialNumberActivity.class);
        // The page entity travels as a JSON string under the key "goods", started with request
        // code 0.
        intent.putExtra("goods", JSON.toJSONString(pageEntity));
        startActivityForResult(intent, 0);
    }

    @Override
    public void startBatchInputActivity(PTypeBatchPageEntity pageEntity) {
        Intent intent = new Intent(this, PTypeBatchListActivity.class);
        // The batch page entity travels as JSON under the key "initdata", started with request
        // code 3.
        intent.putExtra("initdata", JSON.toJSONString(pageEntity));
        startActivityForResult(intent, 3);
    }

    @Override
    public IGoodsPackageDetailContract.Presenter getPresenter() {
        return new GoodsPackageDetailPresenter(this);
    }

    @Override
    public void setLoadingIndicator(boolean loadingIndicator) {
        if (loadingIndicator) {
            showLoadingDialog("正在加载数据");
        } else {
            hiddenLoadingDialog();
        }
    }
}
