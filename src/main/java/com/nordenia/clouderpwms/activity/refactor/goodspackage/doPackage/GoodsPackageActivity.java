/*
 * Drives the scan-based packing screen as the view half of a model-view-presenter pair: the
 * activity binds widgets, routes input and renders state, while decisions go to the presenter it
 * creates in processLogic. A code typed or scanned into the package, order or goods field is
 * routed by whichever of those fields holds focus, so the code moves focus before each camera scan
 * and after each step to steer the next scan. The presenter answers through the View callbacks,
 * which fill the goods list, open confirmation, quantity and selection dialogs, or start
 * serial-number and batch screens whose results return through onActivityResult. One MsgShowDialog
 * instance is shared by all four confirmation prompts.
 */
package com.nordenia.clouderpwms.activity.refactor.goodspackage.doPackage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nordenia.clouderpwms.MyApplication;
import com.nordenia.clouderpwms.activity.BaseActivity;
import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.activity.refactor.serialnumber.CheckSerialNumberActivity;
import com.nordenia.clouderpwms.activity.refactor.wedgit.ptypebatchlist.PTypeBatchListActivity;
import com.nordenia.clouderpwms.activity.refactor.wedgit.ptypebatchlist.bean.PTypeBatchPageEntity;
import com.nordenia.clouderpwms.adapter.goodspackage.OrderPackageDetailAdapter;
import com.nordenia.clouderpwms.entity.ReturnEntity.goodspackage.GoodsPackageInfo;
import com.nordenia.clouderpwms.entity.ReturnEntity.goodspackage.OrderDetail;
import com.nordenia.clouderpwms.entity.ReturnEntity.goodspackage.OrderPackageReturnEntity;
import com.nordenia.clouderpwms.entity.SerialNumberPageEntity;
import com.nordenia.clouderpwms.entity.base.BaseSkuDetailEntity;
import com.nordenia.clouderpwms.utils.common.DataTransferHolder;
import com.nordenia.clouderpwms.utils.common.KeyboardUtil;
import com.nordenia.clouderpwms.utils.common.StringUtils;
import com.nordenia.clouderpwms.view.CommonCreateInputDialog;
import com.nordenia.clouderpwms.view.GoodsSelectDialog;
import com.nordenia.clouderpwms.view.MsgDialogBtnSelectTypeEnum;
import com.nordenia.clouderpwms.view.MsgShowDialog;
import com.nordenia.erprefreshlayout.recyclerview.HFAdapter;

import java.util.List;

public class GoodsPackageActivity extends BaseActivity implements IGoodsPackageContract.View {
    /**
     * Focus targets for requestFocus: SCAN_GOODS and SCAN_SHELF both clear and focus the goods
     * field, and SCAN_ORDER clears and focuses the package field.
     */
    public static final String SCAN_SHELF = "scanShelf";
    public static final String SCAN_ORDER = "scanOrder";
    public static final String SCAN_GOODS = "scanGoods";
    EditText editPackageCode;
    EditText editGoodsCode;
    EditText editOrderCode;
    TextView orderCode;
    TextView withUnit;
    RecyclerView goodsList;
    TextView tvTitle;
    /**
     * Created on the first showOrderInfo call and kept for the screen's life; notifyDataChanged
     * relies on it already existing.
     */
    OrderPackageDetailAdapter mAdapter;
    /**
     * Shared by every confirmation prompt. Each show method dismisses it if visible and replaces
     * its text and listener, so only the latest prompt's callback is live.
     */
    private MsgShowDialog mHintDialog;

    /**
     * Quantity input dialog, created once and reused. Its confirm callback is replaced on each
     * showCountInputDialog call, so it updates the goods passed last.
     */
    private CommonCreateInputDialog mDialog;
    /**
     * Stays null until processLogic runs; every listener and dialog callback dereferences it.
     */
    IGoodsPackageContract.Presenter mPresenter;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_goods_package);
        tvTitle = findViewById(R.id.tv_header_title);
        orderCode = findViewById(R.id.tv_order_code);
        withUnit = findViewById(R.id.tv_with_unit);
        goodsList = findViewById(R.id.list_goods);
        editGoodsCode = findViewById(R.id.edit_goods_code);
        editOrderCode = findViewById(R.id.edit_order_code);
        editPackageCode = findViewById(R.id.edit_package_code);
        tvTitle.setText("装箱/打包");
        goodsList.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void setListener() {
        editGoodsCode.setOnEditorActionListener(onEditorActionListener);
        editPackageCode.setOnEditorActionListener(onEditorActionListener);
        editOrderCode.setOnEditorActionListener(onEditorActionListener);

        findViewById(R.id.imgBtnScan_package).setOnClickListener(onClickListener);
        findViewById(R.id.imgBtnScan_goods).setOnClickListener(onClickListener);
        findViewById(R.id.imgBtnScan).setOnClickListener(onClickListener);
        findViewById(R.id.tv_submit_print).setOnClickListener(onClickListener);
        findViewById(R.id.tv_submit_continue).setOnClickListener(onClickListener);
        findViewById(R.id.iv_header_back).setOnClickListener(onClickListener);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        mPresenter = getPresenter();
    }

    /**
     * Shared by the three input fields. Enter with an empty trimmed text does nothing; otherwise
     * the text is dispatched and the soft keyboard closed. The action is consumed in all cases, so
     * the default editor action never runs.
     */
    private TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (isKeyEventEnter(actionId, event)) {
                String barcode = v.getText().toString().trim();
                if ("".equals(barcode)) {
                    return true;
                }
                sendBarcodeHandleRequest(barcode);
                KeyboardUtil.closeKeyboard(GoodsPackageActivity.this);
            }
            return true;
        }
    };

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_header_back:   //返回
                    finish();
                    break;
                // Each camera button focuses its field first, because getScanType later routes the
                // scanned code by the focused view.
                case R.id.imgBtnScan_package:   //摄像头扫码 packageCode
                    editPackageCode.requestFocus();
                    StartCameraScan();
                    break;
                case R.id.imgBtnScan:       // 摄像头扫码 orderCode
                    editOrderCode.requestFocus();
                    StartCameraScan();
                    break;
                case R.id.imgBtnScan_goods: //摄像头扫码 goodsCode
                    editGoodsCode.requestFocus();
                    StartCameraScan();
                    break;
                // Both submit buttons defer to the presenter, which checks the box before
                // submitting; true asks for printing.
                case R.id.tv_submit_print:  //打印
                    mPresenter.checkPackageAndSubmit(true);
                    break;
                case R.id.tv_submit_continue: //继续
                    mPresenter.checkPackageAndSubmit(false);
                    break;
            }
        }
    };

    @Override
    public void showMsgDialog(String title, String msg) {
        // The failure sound plays before the dialog for every message the presenter reports
        // through this view.
        MyApplication.getInstance().playFailSound();
        super.showMsgDialog(title, msg);
    }

    @Override
    public void sendBarcodeHandleRequest(String barcode) {
        super.sendBarcodeHandleRequest(barcode);
        // Routing follows the focused field. The goods field is emptied before the lookup so the
        // next scan starts blank, while order and package codes stay visible. With focus elsewhere
        // or nowhere (NO_ID), nothing beyond the base handling happens.
        switch (getScanType()) {
            case R.id.edit_goods_code:
                editGoodsCode.setText("");
                mPresenter.getGoodsInfo(barcode);
                break;
            case R.id.edit_order_code:
                mPresenter.getOrderInfo(barcode);
                break;
            case R.id.edit_package_code:
                mPresenter.getPackageInfo(barcode, false, false);
                break;
        }
    }

    @Override
    public IGoodsPackageContract.Presenter getPresenter() {
        // Builds a new presenter wired to this view on each call. It is called only from
        // processLogic, so the screen keeps one presenter.
        return new GoodsPackagePresenter(this);
    }

    @Override
    public void setLoadingIndicator(boolean b) {
        if (b) {
            showLoadingDialog("正在加载数据");
        } else {
            hiddenLoadingDialog();
        }
    }

    @Override
    public void showOrderInfo(OrderPackageReturnEntity result, String packagecode) {
        // The adapter and its item-click hook are set up once; a tapped row's position is handed
        // to the presenter.
        if (mAdapter == null) {
            mAdapter = new OrderPackageDetailAdapter(this);
            mAdapter.setOnItemClickListener(new HFAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(HFAdapter hfadapter, RecyclerView.ViewHolder h, int position) {
                    mPresenter.onGoodsItemClick(position);
                }
            });
            goodsList.setAdapter(mAdapter);
        }
        // The package field is set before the null check, but a null result then clears it again
        // through showOrder, which also empties and focuses the order field.
        editPackageCode.setText(packagecode);

        if (result == null) {
            mAdapter.setGoodsListData(null);
        } else {
            mAdapter.setGoodsListData(result.getUnencasedetails());

            // With an order and a box code both present, focus jumps to the goods field so the
            // next scan is treated as goods.
            if (!StringUtils.isNullOrEmpty(packagecode)) {
                editGoodsCode.requestFocus();
            }
        }
        showOrder(result);
    }

    @Override
    public void showReloadEncaseDialog(String oldpackagecode, String msg, GoodsPackageInfo encaseInfo) {
        // Dismiss, reconfigure, show: the shared dialog is reset with this prompt's message and a
        // fresh listener.
        if (mHintDialog != null && mHintDialog.isShowing()) {
            mHintDialog.dismiss();
        }
        if (mHintDialog == null) {
            mHintDialog = new MsgShowDialog(this);
        }
        mHintDialog.setMsgDilogInfo(msg,
                true, "确定",
                "取消");
        mHintDialog.setOnClickListener(new MsgShowDialog.onMsgClickListener() {
            @Override
            public void click(MsgDialogBtnSelectTypeEnum mdbste) {
                // Custom1 reloads the box's existing contents; any other choice writes the
                // previous box code back into the package field.
                if (mdbste == MsgDialogBtnSelectTypeEnum.Custom1) {
                    mPresenter.reloadEncase(encaseInfo);
                } else {
                    editPackageCode.setText(oldpackagecode);
                }
            }
        });
        mHintDialog.show();
    }

    @Override
    public void showSubmitReEncaseDialog(GoodsPackageInfo encaseInfo, boolean isPrint) {
        if (mHintDialog != null && mHintDialog.isShowing()) {
            mHintDialog.dismiss();
        }
        if (mHintDialog == null) {
            mHintDialog = new MsgShowDialog(this);
        }
        mHintDialog.setMsgDilogInfo("该箱子已经使用，是否继续装箱？",
                true, "确定",
                "取消");
        mHintDialog.setOnClickListener(new MsgShowDialog.onMsgClickListener() {
            @Override
            public void click(MsgDialogBtnSelectTypeEnum mdbste) {
                if (mdbste == MsgDialogBtnSelectTypeEnum.Custom1) {
                    // reloadEncase runs before the print and the submit, so both follow the reload
                    // of this box. Any other choice does nothing.
                    mPresenter.reloadEncase(encaseInfo);
                    if (isPrint) {
                        mPresenter.printPackageInfo();
                    } else {
                        // isPrint is always false in this branch, so this submits without
                        // printing.
                        mPresenter.submitData(isPrint);
                    }
                }
            }
        });
        mHintDialog.show();
    }

    @Override
    public void showCancleCurrentPackageDialog(String msg, String orderCode) {
        if (mHintDialog != null && mHintDialog.isShowing()) {
            mHintDialog.dismiss();
        }
        if (mHintDialog == null) {
            mHintDialog = new MsgShowDialog(this);
        }
        mHintDialog.setMsgDilogInfo(msg,
                true, "确定",
                "取消");
        mHintDialog.setOnClickListener(new MsgShowDialog.onMsgClickListener() {
            @Override
            public void click(MsgDialogBtnSelectTypeEnum mdbste) {
                // Custom1 fetches the order named by orderCode again; any other choice sends focus
                // back to the goods field through the SCAN_SHELF path.
                if (mdbste == MsgDialogBtnSelectTypeEnum.Custom1) {
                    mPresenter.getOrderInfo(orderCode);
                } else {
                    requestFocus("scanShelf");
                }
            }
        });
        mHintDialog.show();
    }

    @Override
    public void showLockedOrderDialog(String msg, String orderCode, OrderPackageReturnEntity result) {
        if (mHintDialog != null && mHintDialog.isShowing()) {
            mHintDialog.dismiss();
        }
        if (mHintDialog == null) {
            mHintDialog = new MsgShowDialog(this);
        }
        mHintDialog.setMsgDilogInfo(msg,
                true, "确定",
                "取消");
        mHintDialog.setOnClickListener(new MsgShowDialog.onMsgClickListener() {
            @Override
            public void click(MsgDialogBtnSelectTypeEnum mdbste) {
                // Custom1 hands the order already fetched to initOrderInfo instead of requesting
                // it again; any other choice only closes the dialog.
                if (mdbste == MsgDialogBtnSelectTypeEnum.Custom1) {
                    mPresenter.initOrderInfo(orderCode, result);
                } else {
                    mHintDialog.dismiss();
                }
            }
        });
        mHintDialog.show();
    }

    /**
     * Fills the header labels from the order. On null it resets them to bare captions and clears
     * the package and order fields, leaving focus on the order field.
     */
    private void showOrder(OrderPackageReturnEntity entity) {
        if (entity == null) {
            orderCode.setText("订单编号：");
            withUnit.setText("往来单位：");
            editPackageCode.setText("");
            clearEditText();
        } else {
            orderCode.setText("订单编号：" + entity.getTradeid());
            withUnit.setText("往来单位：" + entity.getBtypename());
        }
    }

    @Override
    public void notifyDataChanged() {
        // Requires showOrderInfo to have run at least once, since the adapter is created there.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showGoodsSelectDialog(List<BaseSkuDetailEntity> data) {
        // A new dialog is built on each call, and the picked entry goes to onScanGoodsSelected.
        GoodsSelectDialog dialog = new GoodsSelectDialog(this);
        dialog.setOnclickListener(new GoodsSelectDialog.onClickListenner() {
            @Override
            public void onClick(GoodsSelectDialog dialog, int position, BaseSkuDetailEntity goodsEntity) {
                mPresenter.onScanGoodsSelected(goodsEntity);
            }
        });
        dialog.setData(data);
        dialog.show();
    }

    @Override
    public void showCountInputDialog(OrderDetail goods) {
        String notice = "请输入打包数量";
        if (!StringUtils.isNullOrEmpty(goods.getBarcode())) {
            notice = notice + "(" + goods.getBarcode() + ")";
        }
        if (mDialog == null) {
            mDialog = new CommonCreateInputDialog(this, false);
        }
        // The hint shows the current packed quantity cast to int, so 3.0 shows as 3 and 2.5 as 2.
        mDialog.setTitleAndHint(notice, "" + (int) goods.getActualQty());
        mDialog.setConfirmCallback(new CommonCreateInputDialog.confirmCallback() {
            @Override
            public void onCoverClick(String num) {
                // isDigitsOnly accepts the empty string, hence the extra check. Input with a sign,
                // point or other non-digit leaves the dialog open and updates nothing. For
                // example, entering 5 calls updateGoodsQty with 5 and needPlus false, then closes
                // the dialog.
                if (TextUtils.isDigitsOnly(num) && !num.isEmpty()) {
                    mPresenter.updateGoodsQty(goods, Integer.parseInt(num), false);
                    mDialog.dismiss();
                }
            }
        });
        mDialog.show();
    }

    @Override
    public void startSerialCheck(SerialNumberPageEntity entity) {
        Intent intent = new Intent(this, CheckSerialNumberActivity.class);
        // Request code 0 and the goods JSON key must match the case 0 branch of onActivityResult.
        intent.putExtra("goods", JSON.toJSONString(entity));
        startActivityForResult(intent, 0);
    }

    @Override
    public void startBatchInputActivity(PTypeBatchPageEntity entity) {
        Intent intent = new Intent(this, PTypeBatchListActivity.class);
        // The batch result does not come back in the intent: request code 3 makes onActivityResult
        // read it from DataTransferHolder under ptypebatch.
        intent.putExtra("initdata", JSON.toJSONString(entity));
        startActivityForResult(intent, 3);
    }

    @Override
    public void clearEditText() {
        editOrderCode.setText("");
        editOrderCode.requestFocus();
    }

    @Override
    public String getPackageCode() {
        // Trimmed, so surrounding spaces from a scanner never reach the presenter.
        return editPackageCode.getText().toString().trim();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 1 counts as a completed child screen. Any other result, including a
        // cancel, goes to the base handling and nothing is updated here.
        if (resultCode != 1) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        switch (requestCode) {
            case 0:
                // The serial screen returns the goods entity as JSON under the same key it was
                // sent with. Its SKU id, actual received count and serial numbers update that
                // line.
                SerialNumberPageEntity serialNumberActivityEntity = JSON.parseObject(data.getStringExtra("goods"),
                        SerialNumberPageEntity.class);
                mPresenter.updateReceiptGoodsSerialAndCount(serialNumberActivityEntity.getSkuid(),
                        serialNumberActivityEntity.getActualReceived(), serialNumberActivityEntity.getSerialNOs());
                break;
            case 3:
                PTypeBatchPageEntity batchData =
                        ((PTypeBatchPageEntity) DataTransferHolder.getInstance().getData("ptypebatch"));
                mPresenter.handleBatchInputResult(batchData);
                break;
        }
    }

    @Override
    public void requestFocus(String type) {
        // type must not be null, since equals is called on it; an unknown value changes nothing.
        if (type.equals(SCAN_GOODS)) {
            editGoodsCode.setText("");
            editGoodsCode.requestFocus();
        } else if (type.equals(SCAN_SHELF)) {
            editGoodsCode.setText("");
            editGoodsCode.requestFocus();
        } else if (type.equals(SCAN_ORDER)) {
            editPackageCode.setText("");
            editPackageCode.requestFocus();
        }

    }

    private int getScanType() {
        // Asks the window for the view holding focus; its id is what sendBarcodeHandleRequest
        // switches on.
        View focused = getWindow().getDecorView().findFocus();
        return focused == null ? View.NO_ID : focused.getId();
    }
}
