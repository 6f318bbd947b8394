/*
 * Shows the packages of a scanned or typed order and lets the user select, print or abandon them.
 * The code entered in the search field goes to the presenter. The presenter calls back into this
 * view through the contract methods, such as showPackageList, notifyItemChanged, updateCheckedBox
 * and the two dialogs. Selection state is kept in the presenter: adapter checkbox and click events
 * reach it only as positions. Each listener and dialog callback goes through mPresenter, so
 * mPresenter must be assigned in processLogic before any of them can fire.
 */
package com.nordenia.clouderpwms.activity.refactor.goodspackage.packageQuery;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordenia.clouderpwms.activity.BaseActivity;
import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.activity.refactor.goodspackage.packagedetail.GoodsPackageDetailActivity;
import com.nordenia.clouderpwms.adapter.goodspackage.OrderPackageQueryAdapter;
import com.nordenia.clouderpwms.entity.ReturnEntity.goodspackage.GoodsPackageInfo;
import com.nordenia.clouderpwms.utils.common.DataTransferHolder;
import com.nordenia.clouderpwms.utils.common.KeyboardUtil;
import com.nordenia.clouderpwms.view.MsgDialogBtnSelectTypeEnum;
import com.nordenia.clouderpwms.view.MsgShowDialog;

import java.util.List;

public class GoodsPackageQueryActivity extends BaseActivity implements IGoodsPackageQueryContract.View {

    public static final int PRINT_INVENTORY = 0;
    public static final int ABANDON_PACKAGE = 1;

    EditText editOrder;
    RecyclerView recyclerView;
    RelativeLayout rlCheckBox;
    CheckBox selectAll;

    OrderPackageQueryAdapter mAdapter;
    IGoodsPackageQueryContract.Presenter mPresenter;
    MsgShowDialog mHintDialog;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_package_query);

        editOrder = (EditText) findViewById(R.id.edit_order_list_search);
        recyclerView = (RecyclerView) findViewById(R.id.rc_stock_order_list);
        rlCheckBox = (RelativeLayout) findViewById(R.id.rl_cb_all);
        selectAll = (CheckBox) findViewById(R.id.cb_all);
        TextView tvTitle = (TextView) findViewById(R.id.tv_header_title);
        tvTitle.setText("装箱/打包查询");

        // Without a layout manager the RecyclerView lays out no rows, so it is set once here and
        // the adapter is attached later, in showPackageList.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void setListener() {

        editOrder.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only an enter key or enter-type editor action starts a lookup. Returning true in
                // every branch consumes all editor actions, so none are passed on to the default
                // handling.
                if (isKeyEventEnter(actionId, event)) {

                    String code = v.getText().toString().trim();

                    // Input that is blank after trimming, such as "   ", is ignored and sends no
                    // request.
                    if ("".equals(code)) return true;

                    sendBarcodeHandleRequest(code);
                    KeyboardUtil.closeKeyboard(GoodsPackageQueryActivity.this);

                }

                return true;
            }
        });

        findViewById(R.id.tv_print).setOnClickListener(onClickListener);
        findViewById(R.id.tv_abandon).setOnClickListener(onClickListener);
        findViewById(R.id.rl_cb_all).setOnClickListener(onClickListener);
        findViewById(R.id.iv_header_back).setOnClickListener(onClickListener);
        findViewById(R.id.tv_print_package_code).setOnClickListener(onClickListener);

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

        // getPresenter builds a new presenter on each call, so it is called once and the result is
        // stored here for every later callback.
        mPresenter = getPresenter();

    }

    @Override
    public IGoodsPackageQueryContract.Presenter getPresenter() {
        return new GoodsPackageQueryPresenter(this);
    }

    @Override
    public void sendBarcodeHandleRequest(String code) {
        super.sendBarcodeHandleRequest(code);
        // The current text is selected so that the next scan replaces it instead of appending to
        // it.
        editOrder.selectAll();
        mPresenter.getOrderInfo(code, true);
    }

    @Override
    public void setLoadingIndicator(boolean isLoading) {
        if (isLoading) {
            showLoadingDialog("请稍等");
        } else {
            hiddenLoadingDialog();
        }
    }

    @Override
    public void showPackageList(List<GoodsPackageInfo> packageList) {

        // The select-all row is hidden for a null or empty list and shown otherwise.
        if (packageList == null || packageList.size() == 0) {
            rlCheckBox.setVisibility(View.GONE);
        } else {
            rlCheckBox.setVisibility(View.VISIBLE);
        }

        // The adapter and its two listeners are created only on the first call. Later calls only
        // swap the data, so the listeners are never registered twice.
        if (mAdapter == null) {
            mAdapter = new OrderPackageQueryAdapter(GoodsPackageQueryActivity.this, packageList);
            mAdapter.setOnItemCheckedChangeListener(new OrderPackageQueryAdapter.OnItemCheckedChangeListener() {
                @Override
                public void onCheckedChanged(int position, boolean checked) {
                    mPresenter.onItemCheckedChanged(position, checked);
                }
            });
            mAdapter.setOnItemClickListener(new OrderPackageQueryAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    mPresenter.onItemClick(position);
                }
            });
            recyclerView.setAdapter(mAdapter);
        }

        // This runs on the first call too, even though the constructor already received the same
        // list.
        mAdapter.setData(packageList);

    }

    @Override
    public void startDetailActivity(GoodsPackageInfo packageInfo) {
        Intent intent = new Intent(this, GoodsPackageDetailActivity.class);
        // The package travels through the shared holder under the key "packageDetail", not as an
        // intent extra. The detail screen has to read that same key.
        DataTransferHolder.getInstance().setData("packageDetail", packageInfo);
        startActivity(intent);
    }

    @Override
    public void notifyItemChanged(final int position) {
        if (mAdapter == null) return;

        // The refresh is posted to this thread's looper, so it runs after the current event
        // finishes, for example when it is triggered from inside an adapter checkbox callback.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                mAdapter.notifyItemChanged(position);
            }
        });
    }

    @Override
    public void updateCheckedBox(boolean checked) {
        // This only changes the checkbox UI; the presenter's selection is not touched here.
        selectAll.setChecked(checked);
    }

    @Override
    public void showPrintStatusDialog() {
        // One dialog instance serves both prompts. It is dismissed if showing, then given a new
        // message and listener, so only the latest prompt's action can run.
        if (mHintDialog != null && mHintDialog.isShowing()) {
            mHintDialog.dismiss();
        }

        if (mHintDialog == null) {
            mHintDialog = new MsgShowDialog(this);
        }

        mHintDialog.setMsgDilogInfo("包含已打印装箱清单的装箱，是否重复打印？", true, "确认", "取消");
        mHintDialog.setOnClickListener(new MsgShowDialog.onMsgClickListener() {

            @Override
            public void click(MsgDialogBtnSelectTypeEnum result) {
                // 点击确定
                if (result.getIndex() == MsgDialogBtnSelectTypeEnum.Custom1.getIndex()) {
                    mPresenter.startPrint();
                }
            }
        });

        mHintDialog.show();
    }

    @Override
    public void requestFocus() {
        // Clearing the field as well as focusing it readies the screen for the next scan.
        editOrder.setText("");
        editOrder.requestFocus();
    }

    @Override
    public void showAbandonDialog() {
        if (mHintDialog != null && mHintDialog.isShowing()) {
            mHintDialog.dismiss();
        }

        if (mHintDialog == null) {
            mHintDialog = new MsgShowDialog(this);
        }

        mHintDialog.setMsgDilogInfo("确定废弃装箱？", true, "确认", "取消");
        mHintDialog.setOnClickListener(new MsgShowDialog.onMsgClickListener() {

            @Override
            public void click(MsgDialogBtnSelectTypeEnum result) {
                // 点击确定
                if (result.getIndex() == MsgDialogBtnSelectTypeEnum.Custom1.getIndex()) {
                    mPresenter.abandonPackage();
                }
            }
        });

        mHintDialog.show();
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_header_back:
                    finish();
                    break;
                case R.id.tv_print:
                    // tv_print passes true and tv_print_package_code passes false to the same
                    // presenter call.
                    mPresenter.printInventory(true);
                    break;
                case R.id.rl_cb_all:
                    // The new state is the opposite of the current checkbox state. The presenter
                    // is updated first, then the checkbox; for example, if it is checked,
                    // selectAllPackages(false) runs and the box is cleared.
                    if(selectAll.isChecked()){
                        mPresenter.selectAllPackages(false);
                        selectAll.setChecked(false);
                    }else{
                        mPresenter.selectAllPackages(true);
                        selectAll.setChecked(true);
                    }
                    break;
                case R.id.tv_abandon:
                    // Abandoning first goes through checkSelectData. In this class abandonPackage
                    // runs only from the confirm button of showAbandonDialog.
                    mPresenter.checkSelectData();
                    break;
                case R.id.tv_print_package_code:
                    mPresenter.printInventory(false);
                    break;
            }

        }
    };

}
