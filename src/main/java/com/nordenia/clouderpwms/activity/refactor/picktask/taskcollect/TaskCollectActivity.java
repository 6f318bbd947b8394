/*
 * Runs the task-mode picking screen as the view of an MVP pair. Scans, button taps, list-row taps
 * and back presses go to the ITaskCollectContract presenter, which calls back into the view
 * methods to set titles, the next shelf, the shelf's goods list and a set of confirm dialogs.
 * Startup follows the "ishang" extra: it either resumes a saved hang-up draft through
 * loadHangDraft or starts with initWaveData. The submit dialogs turn button choices into
 * SubmitPickTypeEnum values for presenter.submit, some only after a quantity-choice dialog and a
 * verification-code dialog. Paths that end the screen call clearHangup and then finish.
 */
package com.nordenia.clouderpwms.activity.refactor.picktask.taskcollect;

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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.nordenia.clouderpwms.MyApplication;
import com.nordenia.clouderpwms.activity.BaseActivity;
import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.activity.refactor.IDraftActivity;
import com.nordenia.clouderpwms.activity.refactor.picktask.enums.SubmitPickTypeEnum;
import com.nordenia.clouderpwms.activity.refactor.picktask.taskbatch.PickTaskBatchActivity;
import com.nordenia.clouderpwms.activity.refactor.picktask.tasklist.PickTaskListActivity;
import com.nordenia.clouderpwms.activity.refactor.wedgit.ptypebatchlist.bean.PTypeBatchPageEntity;
import com.nordenia.clouderpwms.adapter.stockout.PickCollectAdapter;
import com.nordenia.clouderpwms.db.model.ComHangeRecordEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.PickDetailReturnEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.PickHangeRecordEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.stockout.PickRouteShowEntity;
import com.nordenia.clouderpwms.utils.common.Common;
import com.nordenia.clouderpwms.utils.common.DataTransferHolder;
import com.nordenia.clouderpwms.utils.common.KeyboardUtil;
import com.nordenia.clouderpwms.utils.common.StringUtils;
import com.nordenia.clouderpwms.utils.common.ToastUtil;
import com.nordenia.clouderpwms.utils.storage.ComHangDataSaveHelper;
import com.nordenia.clouderpwms.utils.storage.HangeTypeEnum;
import com.nordenia.clouderpwms.view.AbandonedDialog;
import com.nordenia.clouderpwms.view.CommonCreateInputDialog;
import com.nordenia.clouderpwms.view.MsgDialogBtnSelectTypeEnum;
import com.nordenia.clouderpwms.view.MsgShowDialog;
import com.nordenia.clouderpwms.view.PrinterSelectDialog;
import com.nordenia.clouderpwms.view.StockNoExsitDialog;
import com.nordenia.clouderpwms.view.VerfyCodeDialog;

import java.util.List;

/**
 * 任务模式拣货界面
 * MVP
 */
public class TaskCollectActivity extends BaseActivity implements PickCollectAdapter.OnItemClickListener, ITaskCollectContract.View, IDraftActivity<PickHangeRecordEntity> {
    private ImageView ivBack;
    public TextView tvHeaderTitle;
    private EditText etxtCode;
    private Button mNextStock;
    public TextView txtTitle;
    public TextView txtStockName;
    public RecyclerView lvList;
    private PickCollectAdapter goodListAdapter;
    /**
     * Message dialog shared by the back, finish, unfinished, less-pick and update dialogs; each of
     * them replaces its text and click listener before showing it.
     */
    private MsgShowDialog mHintDialog;
    /**
     * Quantity input dialog, built on first use and then reused, so each showInputDialog call
     * replaces its title, hint and confirm callback.
     */
    private CommonCreateInputDialog mDialog;
    /**
     * Set once in initView from getPresenter; every user action below is forwarded through this
     * single instance.
     */
    private ITaskCollectContract.Presenter mPresenter;
    /**
     * Draft record handed over by the list screen when resuming a hang-up; clearHangup deletes it
     * from storage once the wave is closed or abandoned.
     */
    private ComHangeRecordEntity clearTagEntity;
    /**
     * Abandon dialog reused by the route-plan-fail and abandon-wave flows, which each install
     * their own confirm callback.
     */
    private AbandonedDialog dialog;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_picking_collect);
        txtStockName = (TextView) findViewById(R.id.tv_location);
        tvHeaderTitle = (TextView) findViewById(R.id.tv_header_title);
        txtTitle = (TextView) findViewById(R.id.tv_pick_stock_next);
        lvList = (RecyclerView) findViewById(R.id.recycle);
        etxtCode = (EditText) findViewById(R.id.tv_area_code);
        ivBack = (ImageView) findViewById(R.id.iv_header_back);
        mNextStock = (Button) findViewById(R.id.bt_next_stock);
        mNextStock.setVisibility(View.VISIBLE);
        // The adapter starts without data; showShelfGoodList fills it when the presenter reports
        // the current shelf.
        goodListAdapter = new PickCollectAdapter(this, null);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        lvList.setLayoutManager(layoutManager);
        lvList.setAdapter(goodListAdapter);
        // mPresenter is still null at this point, so getPresenter builds the presenter here, bound
        // to this view.
        mPresenter = getPresenter();
    }

    @Override
    protected void setListener() {
        // The scan button and the back arrow both go through this activity's onClick switch.
        findViewById(R.id.imgBtnScan_goods).setOnClickListener(this);
        ivBack.setOnClickListener(this);
        mNextStock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current label is passed so the presenter can tell the button's state; the
                // label is set by processLogic, setNextShelfTitl and modifyBtnText.
                mPresenter.handleNextShelfClick(mNextStock.getText().toString());
            }
        });
        etxtCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes every editor action, so only an Enter key or action
                // sends the typed barcode, through the inherited code field.
                if (isKeyEventEnter(actionId, event)) {
                    code = StringUtils.getStringValue(etxtCode);
                    sendBarcodeHandleRequest(code);
                    KeyboardUtil.closeKeyboard(TaskCollectActivity.this);
                }
                return true;
            }
        });
        // Rows respond to taps only when the login allows typing quantities; otherwise onItemClick
        // is never wired to the adapter.
        if (Common.getLoginInfo().getAllowInputNumber()) {
            goodListAdapter.setOnItemClickListener(this);
        }
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        etxtCode.setHint("请输入商品条码");
        mNextStock.setText("下一个货位");
        Bundle bundle = getIntent().getExtras();
        // The "ishang" flag decides between resuming a stored draft and loading the wave afresh.
        if (bundle.getBoolean("ishang")) {
            // Kept so the stored draft can be deleted later in clearHangup.
            clearTagEntity = (ComHangeRecordEntity) DataTransferHolder.getInstance().getData("hangedata");
            mPresenter.loadHangDraft();
        } else {
            mPresenter.initWaveData();
        }
    }

    @Override
    public void setTitle(String title) {
        tvHeaderTitle.setText(title);
    }

    @Override
    public void sendBarcodeHandleRequest(String code) {
        // Shared by the Enter handler and any other caller, such as a scan result delivered to
        // this view. An empty code only plays the fail sound and never reaches the presenter.
        super.closeDialogFragment();
        this.code = code;
        if (TextUtils.isEmpty(code)) {
            MyApplication.getInstance().playFailSound();
            return;
        }
        // The field is cleared and then refilled so it always shows exactly the code being
        // handled, whichever path supplied it.
        if (!StringUtils.getStringValue(etxtCode).equals("")) {
            etxtCode.setText("");
        }
        etxtCode.setText(code);
        mPresenter.handleScanGoods(code);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header_back:
                mPresenter.backHandle();
                break;
            case R.id.imgBtnScan_goods:
                this.StartCameraScan();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        mPresenter.backHandle();
    }


    @Override
    public ITaskCollectContract.Presenter getPresenter() {
        // getPresenter does not cache; a new presenter is returned on each call until initView
        // stores the first one in mPresenter.
        if (mPresenter != null) {
            return mPresenter;
        } else {
            return new TaskCollectPresenter(this);
        }
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        // true shows the blocking loading dialog and false hides it; the presenter brackets its
        // loading work with these calls.
        if (active) {
            showLoadingDialog("正在加载");
        } else {
            hiddenLoadingDialog();
        }
    }

    @Override
    public void showTipsDialog(String message) {
        ToastUtil.show(message);
    }

    @Override
    public void setScanEditStatus(String strHint, String strCode) {
        // An empty hint leaves the current hint in place, while the text is always replaced, even
        // by an empty string. Focus is taken so the next scan lands in this field.
        if (!strHint.equals("")) {
            etxtCode.setHint(strHint);
        }
        etxtCode.requestFocus();
        etxtCode.setText(strCode);
    }

    @Override
    public void setNextShelfTitl(PickRouteShowEntity entity, String totalCount) {
        // A non-null entity means there is another shelf: its name is shown in upper case and the
        // button offers skipping out-of-stock goods. A null entity marks the last shelf: the
        // button turns into "提交" and the title shows "无". The title passes through Html.fromHtml,
        // so markup in it is rendered.
        String text = "";
        if (entity != null) {
            text = entity.getShelffullname().toUpperCase();
            mNextStock.setText("缺货去下一个货位");
        } else {
            mNextStock.setText("提交");
            text = "无";
            ToastUtil.show("当前已是最后一个货位");
        }
        txtTitle.setText(Html.fromHtml(text));
        txtStockName.setText(totalCount);
    }

    @Override
    public void showShelfGoodList(List<PickDetailReturnEntity> detailList) {
        // The whole list is redrawn with notifyDataSetChanged after each update.
        goodListAdapter.setData(detailList);
        goodListAdapter.notifyDataSetChanged();
    }

    @Override
    public void showMsgDialog(String message) {
        // Delegates to the two-argument variant with an empty title.
        showMsgDialog("", message);
    }

    @Override
    public void showInputDialog(String title, String hint, final int section, final int offset, final int type) {
        // Reuse means any pending callback from an earlier row is overwritten by this row's
        // section and type.
        if (mDialog == null) {
            mDialog = new CommonCreateInputDialog(this, false);
        }
        mDialog.setTitleAndHint(title, hint);
        mDialog.setConfirmCallback(new CommonCreateInputDialog.confirmCallback() {

            @Override
            public void onCoverClick(String input) {
                // TextUtils.isDigitsOnly returns true for an empty string, hence the extra isEmpty
                // check. Rejected input keeps the dialog open. For example, "12" reaches
                // inputCountOperate(section, "12"), while "1.5" or "" do nothing.
                if (!TextUtils.isDigitsOnly(input) || input.isEmpty()) {
                    return;
                }
                // Only type 0 reaches the presenter; any other type just closes the dialog.
                if (type == 0) {
                    mPresenter.inputCountOperate(section, input);
                }
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }

    @Override
    public void turnToBatchPage(PTypeBatchPageEntity pTypeBatchPageEntity) {
        Intent intent = new Intent(this, PickTaskBatchActivity.class);
        // The batch screen receives the entity as a fastjson string under "initdata" and is
        // started for a result with request code 1.
        intent.putExtra("initdata", JSON.toJSONString(pTypeBatchPageEntity));
        startActivityForResult(intent, 1);
    }

    @Override
    public void showBackDiaolog(final boolean isstart) {
        if (mHintDialog != null) {
            mHintDialog.dismiss();
        }
        mHintDialog.setMsgDilogInfo(isstart ? "任务未完成,禁止返回" : "任务未开始,可返回,可挂起", true, isstart ? "继续拣货" : "确定返回", "挂起");
        mHintDialog.setOnClickListener(new MsgShowDialog.onMsgClickListener() {
            @Override
            public void click(MsgDialogBtnSelectTypeEnum type) {
                if (type.getIndex() == MsgDialogBtnSelectTypeEnum.Custom1.getIndex()) {
                    if (!isstart) {
                        mPresenter.cancelWave(true);
                    }
                } else if (type.getIndex() == MsgDialogBtnSelectTypeEnum.Custom2.getIndex()) {//挂起
                    mPresenter.submit(SubmitPickTypeEnum.HANGPICK.getValue());
                }
            }
        });
        mHintDialog.show();
    }

    @Override
    public void showRoutePlanFailDialog(String title, String errorMsg, String buttonMsg) {
        if (dialog == null) {
            dialog = new AbandonedDialog(this);
        }
        dialog.setTitle(title);
        dialog.setmAbandonedtips(buttonMsg);
        dialog.setErrorMsg(errorMsg);
        dialog.setAbandonedCallBack(new AbandonedDialog.AbandonedCallBack() {
            @Override
            public void confirm() {
                mPresenter.cancelWave(false);
            }
        });
        dialog.show();
    }

    @Override
    public void showAbondonWaveDialog(String title, String errorMsg, String buttonMsg) {
        abondonWaveDialog(title, errorMsg, buttonMsg);
    }

    @Override
    public void showUpdataPickDiaolog(String message) {
        if (mHintDialog != null) {
            mHintDialog.dismiss();
        } else {
            mHintDialog = new MsgShowDialog(this);
        }
        mHintDialog.setMsgDilogInfo(message, true, "确定");
        mHintDialog.setOnClickListener(new MsgShowDialog.onMsgClickListener() {
            @Override
            public void click(MsgDialogBtnSelectTypeEnum type) {
                if (type.getIndex() == MsgDialogBtnSelectTypeEnum.Custom1.getIndex() || type.getIndex() == MsgDialogBtnSelectTypeEnum.EmptyArea.getIndex()) {
                    clearHangup();
                    finish();
                }
            }
        });
        mHintDialog.show();
    }

    @Override
    public void showPrinterDialog(String contain, List<String> printers, final String wavename) {
        // This local mDialog shadows the field, so the quantity input dialog is not touched.
        // printcount is shown as the number of documents that failed to print, in a follow-up
        // dialog titled with the wave name. Both confirm and cancel end with clearHangup and
        // finish.
        final PrinterSelectDialog mDialog = new PrinterSelectDialog(this, contain, printers);
        mDialog.setPrinterCallback(new PrinterSelectDialog.printerCallback() {
            @Override
            public void confirm(int printcount) {
                mDialog.dismiss();
                StockNoExsitDialog dialog = new StockNoExsitDialog(TaskCollectActivity.this);
                dialog.setTitle("波次号:" + wavename);
                dialog.setContent("当前有" + String.valueOf(printcount) + "个单据打印失败");
                dialog.setNoStockCallBack(new StockNoExsitDialog.NoStockCallBack() {
                    @Override
                    public void confirm() {
                        clearHangup();
                        finish();
                    }
                });
                dialog.show();
            }

            @Override
            public void cancel() {
                clearHangup();
                finish();
            }
        });
        mDialog.show();
    }


    /**
     * Runs before finish on every closing path. It deletes the resumed draft if there is one. When
     * the screen was opened from a draft it also opens the pick task list, so the user lands on
     * that list after this screen closes.
     */
    private void clearHangup() {
        if (clearTagEntity != null) {
            ComHangDataSaveHelper.deleteHangData(clearTagEntity);
        }
        Bundle bundle = getIntent().getExtras();
        if (bundle.getBoolean("ishang")) {
            startActivity(new Intent(this, PickTaskListActivity.class));
            finish();
        }
    }

    private void abondonWaveDialog(String title, String errorMsg, String buttonMsg) {
        // Confirm does not call the presenter; it only drops the draft and closes the screen.
        if (dialog == null) {
            dialog = new AbandonedDialog(this);
        }
        dialog.setTitle(title);
        dialog.setmAbandonedtips(buttonMsg);
        dialog.setErrorMsg(errorMsg);
        dialog.setAbandonedCallBack(new AbandonedDialog.AbandonedCallBack() {
            @Override
            public void confirm() {
                clearHangup();
                finish();
            }
        });
        dialog.show();
    }

    @Override
    public void showSubmitPickDataDialog(boolean isPickFinished) {
        // The presenter decides whether everything has been picked; this method only chooses which
        // dialog to show.
        if (isPickFinished) {//拣货完毕提示
            pickFinishDialog();
        } else {
            pickUnfinishDialog();
        }
    }

    @Override
    public void showCancelWaveSuccess() {
        clearHangup();
        finish();
    }


    @Override
    public void modifyBtnText() {
        // Once the last shelf has set "提交", that label stays. Otherwise the label becomes
        // "去下一个货位"; for example "缺货去下一个货位" set by setNextShelfTitl turns into "去下一个货位".
        String text = mNextStock.getText().toString();
        if (!text.equals("提交")) {
            mNextStock.setText("去下一个货位");
        }
    }

    @Override
    public HangeTypeEnum getDraftKey() {
        // SINGPICK is the storage key under which this screen's hang-up drafts are saved.
        return HangeTypeEnum.SINGPICK;
    }

    @Override
    public PickHangeRecordEntity getNeedToSaveDraftData() {
        // The snapshot to store as a draft is built by the presenter, which holds the picking
        // state.
        return mPresenter.getHangDraftData();
    }

    @Override
    public void setDraftData(PickHangeRecordEntity data) {

    }

    @Override
    public boolean autoLoadDraftData() {
        return false;
    }

    @Override
    public void showErrorMsg(String msg) {
        // Differs from showTipsDialog only by the fail sound played before the toast.
        MyApplication.getInstance().playFailSound();
        ToastUtil.show(msg);
    }

    @Override
    public void onItemClick(int position) {
        // position is the adapter row that was tapped; the presenter decides which input to
        // request for it.
        mPresenter.inputCount(position);
    }

    /**
     * 拣货完毕弹窗
     */
    private void pickFinishDialog() {
        if (mHintDialog != null) {
            mHintDialog.dismiss();
        }
        // With the print power, a second button appears. Custom1 submits PICKED and Custom2
        // submits PRINTPICKED, and Custom2 exists only when printing is allowed.
        if (Common.getSystemConfigData().getUserPowers().isPDAPrintConfig()) {
            mHintDialog.setMsgDilogInfo("确认完成拣货数据？", true, "完成拣货", "完成并打印");
        } else {
            mHintDialog.setMsgDilogInfo("确认完成拣货数据？", true, "完成拣货");
        }
        mHintDialog.setOnClickListener(new MsgShowDialog.onMsgClickListener() {
            @Override
            public void click(MsgDialogBtnSelectTypeEnum type) {
                if (type.getIndex() == MsgDialogBtnSelectTypeEnum.Custom1.getIndex()) {
                    mPresenter.submit(SubmitPickTypeEnum.PICKED.getValue());
                } else if (type.getIndex() == MsgDialogBtnSelectTypeEnum.Custom2.getIndex()) {
                    mPresenter.submit(SubmitPickTypeEnum.PRINTPICKED.getValue());
                }
            }
        });
        mHintDialog.show();
    }

    /**
     * 拣货数量编辑完成少拣货弹窗
     */
    private void lessPickFinishDialog(final SubmitPickTypeEnum type) {
        if (mHintDialog != null) {
            mHintDialog.dismiss();
        }
        // Custom1 ("按实际数量提交") maps PICKED to PICKLESS and PRINTPICKED to PRINTPICKLESS. Custom2
        // ("按规划数量提交") keeps the given type. Every choice still passes through the verification
        // dialog. For example, PRINTPICKED with Custom1 ends in presenter.submit(PRINTPICKLESS's
        // value) after verification.
        mHintDialog.setMsgDilogInfo("确认完成拣货数据？", true, "按实际数量提交", "按规划数量提交");
        mHintDialog.setOnClickListener(new MsgShowDialog.onMsgClickListener() {
            @Override
            public void click(MsgDialogBtnSelectTypeEnum type1) {
                if (type1.getIndex() == MsgDialogBtnSelectTypeEnum.Custom1.getIndex()) {
                    if (type == SubmitPickTypeEnum.PICKED) {
                        showVerfyDialog(SubmitPickTypeEnum.PICKLESS);
                    } else if (type == SubmitPickTypeEnum.PRINTPICKED) {
                        showVerfyDialog(SubmitPickTypeEnum.PRINTPICKLESS);
                    }
                } else if (type1.getIndex() == MsgDialogBtnSelectTypeEnum.Custom2.getIndex()) {
                    showVerfyDialog(type);
                }
            }
        });
        mHintDialog.show();
    }

    /**
     * 拣货未完成弹窗
     */
    private void pickUnfinishDialog() {
        if (mHintDialog != null) {
            mHintDialog.dismiss();
        }
        // Button positions shift with the print power. With it, Custom3 is force-finish-and-print
        // and Custom4 is hang-up; without it, Custom3 is hang-up. That is why the Custom3 branch
        // checks the print power again.
        if (Common.getSystemConfigData().getUserPowers().isPDAPrintConfig()) {
            mHintDialog.setMsgDilogInfo("还有未拣商品", true, "继续拣货", "强制完成拣货", "强制完成并打印", "挂起");
        } else {
            mHintDialog.setMsgDilogInfo("还有未拣商品", true, "继续拣货", "强制完成拣货", "挂起");
        }
        mHintDialog.setOnClickListener(new MsgShowDialog.onMsgClickListener() {
            @Override
            public void click(MsgDialogBtnSelectTypeEnum type) {
                if (type.getIndex() == MsgDialogBtnSelectTypeEnum.Custom1.getIndex()) {//继续拣货
                    // Continuing still goes through submit with KEEPPICK instead of just closing
                    // the dialog.
                    mPresenter.submit(SubmitPickTypeEnum.KEEPPICK.getValue());
                } else if (type.getIndex() == MsgDialogBtnSelectTypeEnum.Custom2.getIndex()) {//强制完成拣货
                    // When the PDA may edit quantities, the user first picks actual or planned
                    // quantities; otherwise verification follows directly.
                    if (Common.getSystemConfigData().isAllowpdaupdateqty()) {
                        lessPickFinishDialog(SubmitPickTypeEnum.PICKED);
                        return;
                    }
                    showVerfyDialog(SubmitPickTypeEnum.PICKED);
                } else if (type.getIndex() == MsgDialogBtnSelectTypeEnum.Custom3.getIndex()) {
                    if (Common.getSystemConfigData().getUserPowers().isPDAPrintConfig()) { //强制完成并打印
                        if (Common.getSystemConfigData().isAllowpdaupdateqty()) {
                            lessPickFinishDialog(SubmitPickTypeEnum.PRINTPICKED);
                            return;
                        }
                        showVerfyDialog(SubmitPickTypeEnum.PRINTPICKED);
                    } else {//挂起
                        mPresenter.submit(SubmitPickTypeEnum.HANGPICK.getValue());
                    }
                } else if (type.getIndex() == MsgDialogBtnSelectTypeEnum.Custom4.getIndex()) {//挂起
                    mPresenter.submit(SubmitPickTypeEnum.HANGPICK.getValue());
                }
            }
        });
        mHintDialog.show();
    }

    private void showVerfyDialog(final SubmitPickTypeEnum type) {
        // A new dialog is built on each call. Only a successful verification shows the long
        // warning about stock deduction and submits the chosen type; cancel submits nothing.
        VerfyCodeDialog dialog = new VerfyCodeDialog(this);
        dialog.setVerfyDelegate(new VerfyCodeDialog.onVerfyDelegate() {
            @Override
            public void verfySuccess() {
                Toast toast = Toast.makeText(TaskCollectActivity.this, "实际拣货数量和少于应拣数量," +
                        "强制完成会扣除货位应拣数量,可能导致货位库存不准。", Toast.LENGTH_LONG);
                toast.show();
                mPresenter.submit(type.getValue());
            }

            @Override
            public void cancel() {

            }
        });
        dialog.show();
    }

    @Override
    public void turnToMainPage() {
        //回到拣货任务列表界面
        MyApplication.getInstance().finishActivity(PickTaskListActivity.class);
        // Any existing list screen is finished first, so after this a single fresh list screen is
        // on top and this screen is closed.
        startActivity(new Intent(this, PickTaskListActivity.class));
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mHintDialog is built here unless a dialog was already built while paused, and released
        // in onPause. The other dialog methods that reuse it dismiss it when present and then
        // call it unconditionally, so they must run only while the activity is resumed.
        if (mHintDialog == null) {
            mHintDialog = new MsgShowDialog(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The shared dialog is dismissed and dropped whenever the activity leaves the foreground;
        // onResume builds a new one.
        if (mHintDialog != null) {
            mHintDialog.dismiss();
            mHintDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Both reusable dialogs are dismissed before super.onDestroy so their windows do not
        // outlive the activity.
        if (dialog != null) {
            dialog.dismiss();
        }
        if (mDialog != null) {
            mDialog.dismiss();
        }
        super.onDestroy();
    }
}
