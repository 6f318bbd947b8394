/*
 * Drives the goods inspection screen as the view side of a presenter. A scanned or typed order,
 * logistics or goods code is handed to the presenter, which calls back to fill the goods list and
 * status text and to open a chain of dialogs. Dialog choices, list taps and the serial number
 * check result all flow back into the presenter. The back and submit buttons are only relayed to
 * it. Draft restoring runs once the presenter exists.
 */
package com.nordenia.clouderpwms.activity.refactor.inspection;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nordenia.clouderpwms.MyApplication;
import com.nordenia.clouderpwms.activity.BaseActivity;
import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.activity.refactor.serialnumber.CheckSerialNumberActivity;
import com.nordenia.clouderpwms.adapter.examgood.GoodsInspectionAdapter;
import com.nordenia.clouderpwms.entity.ReturnEntity.sendgood.GoodsListEntity;
import com.nordenia.clouderpwms.entity.SerialNumberPageEntity;
import com.nordenia.clouderpwms.entity.base.BaseSkuDetailEntity;
import com.nordenia.clouderpwms.utils.common.Common;
import com.nordenia.clouderpwms.utils.common.CommonType;
import com.nordenia.clouderpwms.utils.common.KeyboardUtil;
import com.nordenia.clouderpwms.utils.common.StringUtils;
import com.nordenia.clouderpwms.utils.common.ToastUtil;
import com.nordenia.clouderpwms.utils.recyclerview.SpaceItemDecoration;
import com.nordenia.clouderpwms.view.AlertDialogFragment;
import com.nordenia.clouderpwms.view.CommonCreateInputDialog;
import com.nordenia.clouderpwms.view.GoodsSelectDialog;
import com.nordenia.clouderpwms.view.MsgDialogBtnSelectTypeEnum;
import com.nordenia.clouderpwms.view.MsgShowDialog;
import com.nordenia.erprefreshlayout.recyclerview.HFAdapter;

import java.util.List;

/**
 * 验货
 */
public class GoodsInspectionActivity extends BaseActivity implements IGoodsInspectionContract.View, HFAdapter.OnItemClickListener {

    /**
     * Assigned in processLogic and used by every handler below.
     */
    private IGoodsInspectionContract.Presenter mPresenter;
    public TextView txtStockName;
    public EditText etxtCode;
    public ImageButton ibtnScan;
    public RecyclerView recyclerView;
    private GoodsInspectionAdapter mAdapter;
    private Button ivSubmit;
    private ImageView ivBack;
    /**
     * Created on first use by showCountInputDialog and reused for later goods.
     */
    private CommonCreateInputDialog mDialog;
    /**
     * Created on first use by showOrderRefundDialog and reused afterwards.
     */
    private MsgShowDialog mHintDialog;
    public TextView txtCode;//当前订单编号
    public TextView txtState;//验货状态文字

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_goods_inspection);
        txtCode = (TextView) findViewById(R.id.txt_eg_code);
        txtState = (TextView) findViewById(R.id.txt_eg_status);
        etxtCode = (EditText) findViewById(R.id.etxt_gs_code);
        ibtnScan = (ImageButton) findViewById(R.id.imgBtnScan);
        recyclerView = (RecyclerView) findViewById(R.id.lv_eg_goods_list);
        txtStockName = (TextView) findViewById(R.id.tv_header_title);
        ivSubmit = (Button) findViewById(R.id.btn_submit);
        ivBack = (ImageView) findViewById(R.id.iv_header_back);

        txtStockName.setText("验货");
        etxtCode.setHint("请扫描订单号/物流单号");

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new SpaceItemDecoration(0, 5));
        // Starts with no data; showOrderDetail fills it through setData.
        mAdapter = new GoodsInspectionAdapter(this, null);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void setListener() {
        ibtnScan.setOnClickListener(this);
        ivSubmit.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        mAdapter.setOnItemClickListener(this);
        etxtCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // On enter, the trimmed text is kept in code and the field is cleared before the
                // request, so the next scan starts from an empty field.
                if (isKeyEventEnter(actionId, event)) {
                    code = etxtCode.getText().toString().trim();
                    etxtCode.setText("");
                    sendBarcodeHandleRequest(code);
                }

                // Runs for every editor action, not only enter. Returning true consumes the action
                // so the default handling does not run.
                KeyboardUtil.closeKeyboard(GoodsInspectionActivity.this);
                return true;
            }
        });

        etxtCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Selecting all on focus lets the next scan or typed value replace the old text.
                if (hasFocus)
                    etxtCode.selectAll();
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // getPresenter builds a new presenter on each call, so it is kept once here. Draft loading
        // comes afterwards because it needs mPresenter.
        mPresenter = getPresenter();
        loadCrashDraftData();
    }

    @Override
    public void sendBarcodeHandleRequest(String code) {
        // Runs the base handling first, then asks the presenter to resolve the code as an order or
        // as goods.
        super.sendBarcodeHandleRequest(code);
        mPresenter.getOrderOrGoodsInfo(code);
    }

    @Override
    public IGoodsInspectionContract.Presenter getPresenter() {
        return new GoodsInspectionPresenter(this);
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        if (active) {
            showLoadingDialog("请等待");
        } else {
            hiddenLoadingDialog();
        }
    }

    @Override
    public void showOrderDetail(String orderNo, List<GoodsListEntity> data) {
        // A null list clears the status text. The order number is then set to orderNo in every
        // case, and the adapter receives the list as given.
        if (data == null) {
            txtState.setText("");
            txtCode.setText("");
        }
        txtCode.setText(orderNo);
        mAdapter.setData(data);
    }

    @Override
    public void showInspectionDifference(boolean isOrder, String message) {
        // The message is parsed as HTML so its markup shows as formatting. The hint then asks for
        // an order or logistics number when isOrder is true, and for a goods or package barcode
        // otherwise.
        txtState.setText(Html.fromHtml(message));
        if (isOrder) {
            etxtCode.setHint("请输入订单编号/物流单号");
        } else {
            etxtCode.setHint("请输入商品/套餐条码");
        }
    }

    @Override
    public void showGoodsSelectDialog(List<BaseSkuDetailEntity> data) {
        // Builds a fresh dialog on each call; picking an entry passes it to onScanGoodsSelected.
        GoodsSelectDialog dialog = new GoodsSelectDialog(this);
        dialog.setOnclickListener(new GoodsSelectDialog.onClickListenner() {
            @Override
            public void onClick(GoodsSelectDialog dialog, int which, BaseSkuDetailEntity goodsListEntity) {
                mPresenter.onScanGoodsSelected(goodsListEntity);
            }
        });
        dialog.setData(data);
        dialog.show();
    }

    @Override
    public void showCreateReturnTaskDialog(String message) {
        MyApplication.getInstance().showAlertDialogFragment(message,
                "确认",
                "取消",
                true,
                getFragmentManager(),
                "dialog",
                new AlertDialogFragment.AlertDialogClickListener() {
                    @Override
                    public void onClick(int whichItemClick) {
                        // Value 1 is the confirm choice and starts the return task. The dialog,
                        // found again by the tag "dialog" it was shown with, is dismissed for any
                        // choice.
                        if (whichItemClick == 1) {
                            mPresenter.createReturnTask();
                        }
                        ((AlertDialogFragment) getFragmentManager().findFragmentByTag("dialog")).dismiss();
                    }
                });
    }

    @Override
    public void onItemClick(HFAdapter adapter, RecyclerView.ViewHolder holder, int position) {
        // Taps are ignored unless the login info allows entering quantities by hand.
        if (!Common.getLoginInfo().getAllowInputNumber()) return;
        mPresenter.onItemClick(position);
    }

    @Override
    public void startSerialCheck(SerialNumberPageEntity entity) {
        Intent intent = new Intent(this, CheckSerialNumberActivity.class);
        // The entity travels as JSON under "goods" with request code 0; onActivityResult reads the
        // same key back.
        intent.putExtra("goods", JSON.toJSONString(entity));
        startActivityForResult(intent, 0);
    }

    @Override
    public void showContinueDialog(String message) {
        MyApplication.getInstance().showAlertDialogFragment(message,
                "确定",
                "取消",
                true,
                getFragmentManager(),
                "dialog",
                new AlertDialogFragment.AlertDialogClickListener() {
                    @Override
                    public void onClick(int whichItemClick) {
                        // Choice 1 dismisses the dialog and reloads the order, and 0 dismisses it
                        // and clears the page. Any other value leaves the dialog open.
                        if (whichItemClick == 1) {
                            ((AlertDialogFragment) getFragmentManager().findFragmentByTag("dialog")).dismiss();
                            mPresenter.loadOrderInfo();
                        } else if (whichItemClick == 0) {
                            ((AlertDialogFragment) getFragmentManager().findFragmentByTag("dialog")).dismiss();
                            mPresenter.clearPageData();
                        }

                    }
                });
    }

    @Override
    public void showOrderRefundDialog(boolean isShowMoreOption, String message) {
        //退货状态提示
        if (mHintDialog != null && mHintDialog.isShowing()) mHintDialog.dismiss();
        // Any open instance has already been closed above, so its text and listener can be
        // replaced safely before showing it again.
        if (mHintDialog == null) {
            mHintDialog = new MsgShowDialog(this);
        }

        // A stock whose type is "0", or a call with isShowMoreOption false, gets two buttons:
        // Cancel and Continue inspection. Otherwise a Return to shelf button sits between them and
        // starts a return task.
        if (Common.getLoginInfo().getSelectStock().stockType.equals("0") || !isShowMoreOption) {
            mHintDialog.setMsgDilogInfo(message, false, "取消", "继续验货");
            mHintDialog.setOnClickListener(new MsgShowDialog.onMsgClickListener() {
                @Override
                public void click(MsgDialogBtnSelectTypeEnum type) {
                    mHintDialog.dismiss();
                    // Custom1 clears the page and Custom2 reloads the order; any other choice only
                    // closes the dialog.
                    if (type.getIndex() == MsgDialogBtnSelectTypeEnum.Custom1.getIndex()) {
                        mPresenter.clearPageData();
                    } else if (type.getIndex() == MsgDialogBtnSelectTypeEnum.Custom2.getIndex()) {
                        mPresenter.loadOrderInfo();
                    }
                }
            });
        } else {
            mHintDialog.setMsgDilogInfo(message, false, "取消", "返架", "继续验货");
            mHintDialog.setOnClickListener(new MsgShowDialog.onMsgClickListener() {
                @Override
                public void click(MsgDialogBtnSelectTypeEnum type) {
                    mHintDialog.dismiss();
                    // Here Custom2 is the return choice and Custom3 reloads the order.
                    if (type.getIndex() == MsgDialogBtnSelectTypeEnum.Custom1.getIndex()) {
                        mPresenter.clearPageData();
                    } else if (type.getIndex() == MsgDialogBtnSelectTypeEnum.Custom2.getIndex()) {
                        mPresenter.createReturnTask();
                    } else if (type.getIndex() == MsgDialogBtnSelectTypeEnum.Custom3.getIndex()) {
                        mPresenter.loadOrderInfo();
                    }
                }
            });
        }

        mHintDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 carries data. Other codes, such as a check left without saving,
        // change nothing.
        if (resultCode == 1) {
            SerialNumberPageEntity msg = JSON.parseObject(data.getStringExtra("goods"), SerialNumberPageEntity.class);
            // The received quantity is narrowed to int, so 4.0 becomes 4. It is stored with the
            // serial numbers at the row position the entity carries.
            mPresenter.updateGoodsSerialListAndQty(msg.getPosition(), (int) msg.getActualReceived(), msg.getSerialNOs());
        }
    }

    @Override
    public void showCountInputDialog(GoodsListEntity goods) {
        // With barcode 6901 the title reads 请输入验货数量(6901); when the barcode is null or empty, the
        // parenthesis is left off.
        String title = StringUtils.isNullOrEmpty(goods.getBarCode()) ?
                "请输入验货数量" : "请输入验货数量(" + goods.getBarCode() + ")";

        if (mDialog == null) {
            mDialog = new CommonCreateInputDialog(this, false);
        }
        // The input is prefilled with the current quantity as an int, so 3.0 shows as 3.
        mDialog.setTitleAndHint(title, "" + (int) goods.getQTY());
        // The callback is replaced on every call, so the reused dialog updates the goods passed
        // most recently.
        mDialog.setConfirmCallback(new CommonCreateInputDialog.confirmCallback() {
            @Override
            public void onCoverClick(String text) {
                // TextUtils.isDigitsOnly returns true for an empty string, hence the extra isEmpty
                // check. Signs and decimal points also fail, and the dialog stays open on rejected
                // input.
                if (!TextUtils.isDigitsOnly(text) || text.isEmpty()) {
                    return;
                }
                // A manual count passes needContinue as false. The dialog closes only after the
                // presenter has been told.
                mPresenter.updateGoodsInspectionCount(goods, Integer.parseInt(text), false);
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBtnScan:
                // Back goes through BackHandle so the presenter decides what happens. Submit asks
                // the presenter to check the data with needContinue false.
                StartCameraScan();
                break;
            case R.id.iv_header_back:
                BackHandle();
                break;
            case R.id.btn_submit:
                mPresenter.checkSubmitData(false);
                break;
            default:
                break;
        }
    }

    @Override
    public void showErrorMsgDialog(String title, String content) {
        // Clears the input and plays the failure sound before showing the base dialog.
        etxtCode.setText("");
        MyApplication.getInstance().playFailSound();
        super.showMsgDialog(title, content);
    }

    @Override
    public void showMsgDialog(String title, String content) {
        // Same as the error variant, but without the sound.
        etxtCode.setText("");
        super.showMsgDialog(title, content);
    }

    @Override
    public void showBackDialog() {
        MyApplication.getInstance().showAlertDialogFragment("数据将丢失，确定返回吗？",
                "确定",
                "取消",
                true,
                getFragmentManager(),
                "dialog",
                new AlertDialogFragment.AlertDialogClickListener() {
                    @Override
                    public void onClick(int whichItemClick) {
                        // Choice 1 closes the dialog and the activity with a left-to-right slide,
                        // discarding the inspection; 0 only closes the dialog.
                        if (whichItemClick == 1) {
                            ((AlertDialogFragment) getFragmentManager().findFragmentByTag("dialog")).dismiss();
                            GoodsInspectionActivity.this.finish();
                            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                        } else if (whichItemClick == 0) {
                            ((AlertDialogFragment) getFragmentManager().findFragmentByTag("dialog")).dismiss();
                        }
                    }
                });
    }

    @Override
    public void finishActivity() {
        // Lets the presenter close the screen, without the slide used elsewhere.
        finish();
    }

    private void BackHandle() {
        // Leaves to the presenter whether leaving needs confirming.
        mPresenter.checkCurrentOrder();
    }

    /**
     * 恢复崩溃前保存的草稿数据
     */
    private void loadCrashDraftData() {
        String goFlag = getIntent().getStringExtra("goflag");


        // Restoring runs only when the activity is launched with goflag "crashdata" and the
        // draft's stock is still accessible. Any exception during the restore is shown as a toast.
        if (!TextUtils.isEmpty(goFlag)) {
            if (goFlag.equals("crashdata")) {
                try {
                    if (!Common.isCrashDraftStockExists()) {
                        ToastUtil.show("没有原数据仓库的权限，数据恢复失败");
                        return;
                    }
                    // GoodsInspectionModel.loadDraftData checks stock access again and handles
                    // only this crash type.
                    mPresenter.loadDraftData(CommonType.DraftTypeCrash);
                } catch (Exception e) {
                    ToastUtil.show("数据恢复失败");
                }

            }
        }
    }
}
