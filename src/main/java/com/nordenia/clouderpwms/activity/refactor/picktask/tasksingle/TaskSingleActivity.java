/*
 * Drives the single-picker pick screen for one pick task. Views forward scanned codes, typed
 * picked quantities and button taps to an ITaskSingleContract.Presenter, and the presenter renders
 * results back through the View methods below. On start the "ishang" extra chooses between
 * reloading a hung-up draft, whose record is taken from DataTransferHolder, and requesting a fresh
 * routed pick plan. The submit dialogs chain the picker's choice into presenter.submitByType with
 * a SubmitPickTypeEnum value, in some paths after a verification dialog. Paths that end the task
 * call clearHangup before finish, and the draft data saved through IDraftActivity comes from the
 * presenter.
 */
package com.nordenia.clouderpwms.activity.refactor.picktask.tasksingle;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nordenia.clouderpwms.MyApplication;
import com.nordenia.clouderpwms.activity.BaseActivity;
import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.activity.refactor.IDraftActivity;
import com.nordenia.clouderpwms.activity.refactor.picktask.enums.SubmitPickTypeEnum;
import com.nordenia.clouderpwms.activity.refactor.picktask.tasklist.PickTaskListActivity;
import com.nordenia.clouderpwms.db.model.ComHangeRecordEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.PickDetailReturnEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.PickHangeRecordEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.stockout.PickDetailEntity;
import com.nordenia.clouderpwms.entity.base.BaseSkuDetailEntity;
import com.nordenia.clouderpwms.entity.enums.FullUnitFormatTypeEnum;
import com.nordenia.clouderpwms.helper.UnitRateHelper;
import com.nordenia.clouderpwms.utils.common.Common;
import com.nordenia.clouderpwms.utils.common.DataTransferHolder;
import com.nordenia.clouderpwms.utils.common.TimeUtils;
import com.nordenia.clouderpwms.utils.common.ToastUtil;
import com.nordenia.clouderpwms.utils.storage.ComHangDataSaveHelper;
import com.nordenia.clouderpwms.utils.storage.HangeTypeEnum;
import com.nordenia.clouderpwms.view.AbandonedDialog;
import com.nordenia.clouderpwms.view.GoodsDetailView;
import com.nordenia.clouderpwms.view.GoodsSelectDialog;
import com.nordenia.clouderpwms.view.MsgDialogBtnSelectTypeEnum;
import com.nordenia.clouderpwms.view.MsgShowDialog;
import com.nordenia.clouderpwms.view.PrinterSelectDialog;
import com.nordenia.clouderpwms.view.StockNoExsitDialog;
import com.nordenia.clouderpwms.view.VerfyCodeDialog;

import java.util.List;
import java.util.Map;

public class TaskSingleActivity extends BaseActivity implements ITaskSingleContract.View, IDraftActivity<PickHangeRecordEntity> {

    /**
     * Assigned once in initView through getPresenter; every listener and dialog callback below
     * reaches the presenter through this field.
     */
    public ITaskSingleContract.Presenter mPresenter;
    private TextView mTitle;
    private TextView mPickLocation;
    private EditText mPickCode;//存放货位号
    private TextView mPicking;//存放拣货数量
    private EditText mPicked;//存放已拣数量
    private ImageButton mScanBtn;//图片扫描商品

    private GoodsDetailView mGoodsDetail;//商品详情
    private Button mNextShelfBt;
    private TextView mNextShelfName;//下一个货位名称
    private LinearLayout mNextShelfLayout;//下个货位区域
    private ImageView mBack;
    /**
     * Lazily created by tipsDialog and reused; showPrinterDialog declares its own local of the
     * same name, which does not touch this field.
     */
    private StockNoExsitDialog mDialog;
    /**
     * Shared by abondonWaveDialog and showRoutePlanFailDialog; each call overwrites the title,
     * texts and callback, so the last caller decides what confirm does.
     */
    private AbandonedDialog dialog;
    /**
     * Built on first use with a listener attached once; later calls only swap the data list.
     */
    private GoodsSelectDialog select;
    private TextView mCurrenGoodsOrders;
    private TextView mCheckCode;
    /**
     * Recreated in every onResume and reused by all the MsgShowDialog flows, each of which resets
     * the message, buttons and listener before showing.
     */
    private MsgShowDialog mHintDialog;
    private LinearLayout mNextShelfText;// 下一个货位的区域
    /**
     * The stored hang-up record when the screen was opened from a draft, null otherwise;
     * clearHangup deletes it once the task ends.
     */
    private ComHangeRecordEntity clearTagEntity;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_picking_single);
        mBack = getViewById(R.id.iv_header_back);
        mTitle = getViewById(R.id.tv_header_title);
        mPickLocation = getViewById(R.id.tv_location);
        mPickCode = getViewById(R.id.tv_area_code);
        mPicking = getViewById(R.id.tv_pick);
        mPicked = getViewById(R.id.et_picked);
        mScanBtn = getViewById(R.id.imgBtnScan_goods);
        mGoodsDetail = getViewById(R.id.pick_goods_detail);
        mNextShelfBt = getViewById(R.id.bt_next_stock);
        mNextShelfName = getViewById(R.id.tv_pick_stock_next);
        mNextShelfLayout = getViewById(R.id.ll_next_layout);
        mCurrenGoodsOrders = getViewById(R.id.tv_pick_order);
        mCheckCode = getViewById(R.id.tv_pick_order_check_code);
        mNextShelfText = getViewById(R.id.ll_next_stock_txt);
        // mPresenter is still null here, so this builds the TaskSinglePresenter; it must run
        // before setListener and processLogic, which both use it.
        mPresenter = getPresenter();
    }

    @Override
    protected void setListener() {
        mBack.setOnClickListener(this);
        mScanBtn.setOnClickListener(this);
        // Keyboard Enter on the code field goes through the same path as a camera scan; the
        // listener returns true for every editor action, so each one is consumed.
        mPickCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent event) {
                if (isKeyEventEnter(i, event)) {
                    code = mPickCode.getText().toString().trim();
                    mPickCode.setSelection(code.length());
                    sendBarcodeHandleRequest(code);
                }
                return true;
            }
        });
        mPicked.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Keeps the caret at the end of the quantity field while it is edited.
                mPicked.setSelection(s.length());
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Strips one leading zero when more than one character is present; the replace
                // re-enters afterTextChanged recursively, so "007" becomes "07" and then "7",
                // while a lone "0" is kept.
                if (editable.toString().length() > 1 && editable.toString().startsWith("0")) {
                    editable.replace(0, 1, "");
                }
                // Runs for each change, including the empty string and text set by
                // changeNextBtnStatus or setPickedValue; after a zero strip the nested calls mean
                // updateGoods gets the final value more than once.
                mPresenter.updateGoods(editable.toString());
            }
        });
        mPicked.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // When the quantity field loses focus, the trimmed final value is handed to the
                // presenter as the settled picked amount.
                if (!hasFocus) {
                    mPresenter.setOffPicked(mPicked.getText().toString().trim());
                }
            }
        });
        mNextShelfBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the button's current label, which changeNextBtnStatus, modifyBtnText and
                // changeStatusByEmptyRouted set to a submit or a next-shelf wording.
                mPresenter.nextShelf(mNextShelfBt.getText().toString());
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // Manual quantity entry depends on the login setting; when it is off, the field cannot
        // take focus, so its value changes only through setText calls and the focus listener does
        // not fire.
        if (Common.getLoginInfo().getAllowInputNumber()) {
            mPicked.setFocusable(true);
            mPicked.setFocusableInTouchMode(true);
        } else {
            mPicked.setFocusable(false);
            mPicked.setFocusableInTouchMode(false);
        }
        // Requires the launching intent to carry extras; a true "ishang" flag resumes a hung-up
        // draft, and an absent or false flag starts from a new routed plan.
        if (getIntent().getExtras().getBoolean("ishang")) {
            // The record the caller placed under "hangedata" is kept so clearHangup can delete it
            // once the task ends.
            clearTagEntity = (ComHangeRecordEntity) DataTransferHolder.getInstance().getData("hangedata");
            mPresenter.loadHangDraft();
        } else {
            mPresenter.getPickRoutedPlan();
        }

    }

    @Override
    public void onClick(View view) {
        // Only the header back button and the scan button route here; the next-shelf button has
        // its own listener.
        switch (view.getId()) {
            case R.id.iv_header_back://回退操作
                mPresenter.backHandler();
                break;
            case R.id.imgBtnScan_goods://扫描
                StartCameraScan();
                break;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fresh hint dialog on each resume gives the dialog methods below a non-null instance to
        // reconfigure.
        mHintDialog = new MsgShowDialog(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The hint dialog is dismissed on pause and rebuilt in onResume.
        if (mHintDialog != null) {
            mHintDialog.dismiss();
        }

    }

    @Override
    protected void onDestroy() {
        // Dismisses any dialog still showing so no window outlives the activity.
        if (dialog != null) {
            dialog.dismiss();
        }
        if (mHintDialog != null) {
            mHintDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * 扫描货位(扫描商品)回调
     *
     * @param result 货位条码
     */
    @Override
    public void sendBarcodeHandleRequest(String result) {
        // code is updated even when the result is empty, but an empty result stops here without
        // touching the field or the presenter.
        code = result;
        if (result.equals("")) {
            return;
        }
        mPickCode.setText("");
        mPickCode.setText(result);
        mPickCode.setSelection(result.length());
        // The presenter resolves the scanned code to goods and answers through the View callbacks.
        mPresenter.getGoodsInfo(result);//获取商品信息数据,通过code查询商品
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key does not close the screen by itself; the presenter
        // decides, for example through showBackDiaolog.
        mPresenter.backHandler();
    }

    @Override
    public ITaskSingleContract.Presenter getPresenter() {
        // Reuses the existing presenter; a new one is built only while the field is still null.
        if (mPresenter != null) {
            return mPresenter;
        } else {
            return new TaskSinglePresenter(this);
        }
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        if (active) {
            showLoadingDialog("正在加载");
        } else {
            hiddenLoadingDialog();
        }

    }

    @Override
    public void changeStatusByEmptyRouted() {
        // With an empty plan the tip dialog's confirm does nothing extra, and the layout shows
        // only the "提交" button without the next-shelf name row, so tapping it sends "提交" to
        // nextShelf.
        tipsDialog("规划数据为空,请查看波次商品是否下架完成,如下架完成,请确认提交", "波次拣货", "确认");
        mNextShelfLayout.setVisibility(View.VISIBLE);
        mNextShelfBt.setText("提交");
        mNextShelfText.setVisibility(View.GONE);
    }

    @Override
    public void changeNextBtnStatus(PickDetailReturnEntity pickDetailReturnEntity,
                                    PickDetailReturnEntity nextShelfName,
                                    PickDetailEntity returnEntity, Map<String, String> mBaseUnitSkuCode,
                                    String orders) {
        // When a next shelf exists, its upper-cased name is shown and the button offers the
        // out-of-stock move; when it is null this is the last shelf and the button switches to
        // "提交".
        if (nextShelfName != null) {
            mNextShelfName.setText(nextShelfName.getShelffullname().toUpperCase());
            mNextShelfBt.setText("缺货去下一个货位");
            mNextShelfLayout.setVisibility(View.VISIBLE);
            mNextShelfText.setVisibility(View.VISIBLE);
        } else {
            mNextShelfLayout.setVisibility(View.VISIBLE);
            mNextShelfBt.setText("提交");
            mNextShelfText.setVisibility(View.GONE);
        }
        mPickLocation.setText(pickDetailReturnEntity.getShelffullname().toUpperCase());
        // Shows the quantity to pick as an integer from Common.DoubleConvertInt, then the
        // bracketed unit breakdown that UnitRateHelper builds from the same qty and the unit list.
        mPicking.setText(String.valueOf(Common.DoubleConvertInt(pickDetailReturnEntity.getQty())) + " " +
                UnitRateHelper.getFullUnitRate(FullUnitFormatTypeEnum.Brackets,
                        pickDetailReturnEntity.getQty(),
                        pickDetailReturnEntity.getUnitinfos()));
        mGoodsDetail.setGoodsTitle(pickDetailReturnEntity.getPtypefullname());
        mGoodsDetail.setGoodsStandard(pickDetailReturnEntity.getStandard());
        mGoodsDetail.setGoodsImage(pickDetailReturnEntity.getImageurl());
        // Falls back to "件" when the base unit name is null or empty.
        mGoodsDetail.setGoodsUnit(pickDetailReturnEntity.getBaseunitname() == null || pickDetailReturnEntity.getBaseunitname().equals("") ? "件" : pickDetailReturnEntity.getBaseunitname(), true);
        mGoodsDetail.setGoodsSize(pickDetailReturnEntity.getPropname2());
        mGoodsDetail.setGoodsColor(pickDetailReturnEntity.getPropname1());
        mGoodsDetail.setGoodsNumber(pickDetailReturnEntity.getPtypecode());
        mCurrenGoodsOrders.setText(orders);
        mGoodsDetail.setGoodsCode(pickDetailReturnEntity.getBarcode());
        mGoodsDetail.setGoodsBatchno(pickDetailReturnEntity.getBatchno());
        mGoodsDetail.setBatchnoProduct(TimeUtils.getSimpleDateString(pickDetailReturnEntity.getProducedate()));
        mGoodsDetail.setBatchnoExpirationdate(TimeUtils.getSimpleDateString(pickDetailReturnEntity.getExpirationdate()));
        // A zero picked amount leaves the field empty rather than showing "0"; either way setText
        // fires the TextWatcher, so updateGoods receives the new value.
        if (pickDetailReturnEntity.getPicked() != 0) {
            mPicked.setText(String.valueOf(Common.DoubleConvertInt(pickDetailReturnEntity.getPicked())));
        } else {
            mPicked.setText("");
        }
        // The check code is looked up by the detail's base-unit SKU id in the supplied map; an id
        // missing from the map yields null.
        mCheckCode.setText(mBaseUnitSkuCode.get(pickDetailReturnEntity.getBaseunitskuid()));
        mTitle.setText(returnEntity.getPickNumber());
    }

    /**
     * Reuses one StockNoExsitDialog; the confirm callback is reset to one that does nothing, so
     * the dialog is informational only.
     */
    private void tipsDialog(String message, String title, String btnText) {
        if (mDialog == null) {
            mDialog = new StockNoExsitDialog(this);
        }
        mDialog.setContent(message);
        mDialog.setTitle(title);
        mDialog.setConfirmTxt(btnText);
        mDialog.setNoStockCallBack(new StockNoExsitDialog.NoStockCallBack() {
            @Override
            public void confirm() {
            }
        });
        mDialog.show();
    }

    @Override
    public void showErrorMsg(String content) {
        // Plays the failure sound before showing the message as a toast.
        MyApplication.getInstance().playFailSound();
        ToastUtil.show(content);
    }


    /**
     * Confirming this dialog removes the stored hang-up record and closes the screen.
     */
    private void abondonWaveDialog(String title, String errorMsg, String tips) {
        if (dialog == null) {
            dialog = new AbandonedDialog(this);
        }
        dialog.setTitle(title);
        dialog.setmAbandonedtips(tips);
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

    /**
     * 挂起 清空
     */
    private void clearHangup() {
        // Only a screen resumed from a draft has a record to delete; fresh tasks skip this.
        if (clearTagEntity != null) {
            ComHangDataSaveHelper.deleteHangData(clearTagEntity);
        }
        // For a resumed draft the task list is reopened; callers still call finish() themselves
        // afterwards.
        if (getIntent().getExtras().getBoolean("ishang")) {
            startActivity(new Intent(this, PickTaskListActivity.class));
            finish();
        }
    }

    @Override
    public void clearEditText() {
        // Clears the code field and returns focus to it so the next scan lands there.
        mPickCode.setText("");
        mPickCode.requestFocus();
    }

    @Override
    public void showGoodsSelectDialog(List<BaseSkuDetailEntity> goodsCheckCode) {
        // Closes a dialog that is still showing before it is refilled; choosing an entry sends
        // that SKU to findGoodsInRoutedList.
        if (select != null) {
            select.dismiss();
        }
        if (select == null) {
            select = new GoodsSelectDialog(this);
            select.setOnclickListener(new GoodsSelectDialog.onClickListenner() {
                @Override
                public void onClick(GoodsSelectDialog goodsSelectDialog, int code, BaseSkuDetailEntity detail) {
                    mPresenter.findGoodsInRoutedList(detail);
                }
            });
        }
        select.setData(goodsCheckCode);
        select.show();
    }

    @Override
    public void setPickedValue(String s) {
        // Normalises s through Common.ConvertInteger before display; setText triggers the
        // TextWatcher, so the presenter sees the value again through updateGoods.
        mPicked.setText(String.valueOf(Common.ConvertInteger(s)));
        mPicked.setSelection(mPicked.getText().length());
    }

    @Override
    public void showAbondonWaveDialog(String title, String wavename, String tipStr) {
        abondonWaveDialog(title, wavename, tipStr);
    }

    @Override
    public void modifyBtnText() {
        // Leaves the "提交" state untouched, so the last shelf keeps its submit label; any other
        // label becomes the plain go-to-next-shelf text.
        if (!mNextShelfBt.getText().toString().equals("提交")) {
            mNextShelfBt.setText("去下一个货位");
        }
    }

    @Override
    public void showSubmitPickDataDialog(boolean isLess) {
        // isLess true opens the plain finish confirmation; false opens the dialog for tasks that
        // still have unpicked goods.
        if (isLess) {
            pickFinishDialog();
        } else {
            pickUnfinishDialog();
        }
    }


    @Override
    public void turnToMainPage() {
        // Asks the application to finish any open task-list screen before starting a new one, then
        // closes this screen.
        MyApplication.getInstance().finishActivity(PickTaskListActivity.class);
        Intent intent = new Intent(this, PickTaskListActivity.class);
        startActivity(intent);
        finish();
    }


    @Override
    public void showErrorMsgDialog(String msg) {
        // Shown with an empty title, followed by the failure sound.
        showMsgDialog("", msg);
        MyApplication.getInstance().playFailSound();
    }

    @Override
    public void showUpdataPickDiaolog(String detail) {
        if (mHintDialog != null) {
            mHintDialog.dismiss();
        }
        // mHintDialog is built in onResume and stays set after onPause. The same holds for the
        // other dialogs built on it.
        mHintDialog.setMsgDilogInfo(detail, true, "确定");
        mHintDialog.setOnClickListener(new MsgShowDialog.onMsgClickListener() {
            @Override
            public void click(MsgDialogBtnSelectTypeEnum msgDialogBtnSelectTypeEnum) {
                // The confirm button and the EmptyArea choice both end the task by clearing the
                // hang-up record and closing the screen.
                if (msgDialogBtnSelectTypeEnum.getIndex() == MsgDialogBtnSelectTypeEnum.Custom1.getIndex() ||
                        msgDialogBtnSelectTypeEnum.getIndex() == MsgDialogBtnSelectTypeEnum.EmptyArea.getIndex()) {
                    clearHangup();
                    finish();
                }
            }
        });
        mHintDialog.show();
    }

    @Override
    public void showPrinterDialog(String wavename, List<String> printName, String taskNo) {
        // A new printer dialog is built for each call, independent of the mDialog field.
        final PrinterSelectDialog mDialog = new PrinterSelectDialog(this, wavename, printName);
        mDialog.setPrinterCallback(new PrinterSelectDialog.printerCallback() {
            @Override
            public void confirm(int count) {
                // count is the number of documents that failed to print; it is reported in a
                // follow-up dialog titled with the task number, whose confirm then ends the task.
                mDialog.dismiss();
                final StockNoExsitDialog sDialog = new StockNoExsitDialog(TaskSingleActivity.this);
                sDialog.setTitle("波次号:" + taskNo);
                sDialog.setContent("当前有" + String.valueOf(count) + "个单据打印失败");
                sDialog.setNoStockCallBack(new StockNoExsitDialog.NoStockCallBack() {
                    @Override
                    public void confirm() {
                        clearHangup();
                        finish();
                    }
                });
                sDialog.show();

            }

            @Override
            public void cancel() {
                // Cancelling printing also ends the task, so both printer outcomes close the
                // screen.
                clearHangup();
                finish();
            }
        });
        mDialog.show();
    }

    @Override
    public void showCancelWaveSuccess() {
        // Once the presenter reports the wave cancelled, the hang-up record is cleared and the
        // screen closes.
        clearHangup();
        finish();
    }

    @Override
    public void showBackDiaolog(boolean isstart) {

        if (mHintDialog != null) {
            mHintDialog.dismiss();
        }
        // isstart picks the texts: a started task forbids returning and its first button means
        // continue picking, while an unstarted one offers return or hang up; in both cases the
        // second button is hang up.
        mHintDialog.setMsgDilogInfo(isstart ? "任务未完成,禁止返回" : "任务未开始,可返回,可挂起", true, isstart ? "继续拣货" : "确定返回", "挂起");
        mHintDialog.setOnClickListener(new MsgShowDialog.onMsgClickListener() {
            @Override
            public void click(MsgDialogBtnSelectTypeEnum msgDialogBtnSelectTypeEnum) {
                // The first button cancels the wave with true only for an unstarted task; for a
                // started task it does nothing, so picking simply continues.
                if (msgDialogBtnSelectTypeEnum.getIndex() == MsgDialogBtnSelectTypeEnum.Custom1.getIndex()) {
                    if (!isstart) {
                        mPresenter.cancelWave(true);
                    }
                } else if (msgDialogBtnSelectTypeEnum.getIndex() == MsgDialogBtnSelectTypeEnum.Custom2.getIndex()) {
                    mPresenter.submitByType(SubmitPickTypeEnum.HANGPICK.getValue());
                }
            }
        });
        mHintDialog.show();
    }

    private void pickUnfinishDialog() {
        if (mHintDialog != null) {
            mHintDialog.dismiss();
        }
        // With the PDA print permission a "force finish and print" button is inserted, so the
        // hang-up button moves from Custom3 to Custom4; the branches below follow that layout.
        if (Common.getSystemConfigData().getUserPowers().isPDAPrintConfig()) {
            mHintDialog.setMsgDilogInfo("还有未拣商品", true, "继续拣货", "强制完成拣货", "强制完成并打印", "挂起");
        } else {
            mHintDialog.setMsgDilogInfo("还有未拣商品", true, "继续拣货", "强制完成拣货", "挂起");
        }
        mHintDialog.setOnClickListener(new MsgShowDialog.onMsgClickListener() {
            @Override
            public void click(MsgDialogBtnSelectTypeEnum msgDialogBtnSelectTypeEnum) {
                // Clicks are handled only when Common.isFastClick returns true.
                if (Common.isFastClick()) {
                    if (msgDialogBtnSelectTypeEnum.getIndex() == MsgDialogBtnSelectTypeEnum.Custom1.getIndex()) {
                        mPresenter.submitByType(SubmitPickTypeEnum.KEEPPICK.getValue());
                    } else if (msgDialogBtnSelectTypeEnum.getIndex() == MsgDialogBtnSelectTypeEnum.Custom2.getIndex()) {
                        // If the PDA may change quantities, the picker first chooses between
                        // actual and planned amounts; otherwise the flow goes straight to
                        // verification.
                        if (Common.getSystemConfigData().isAllowpdaupdateqty()) {
                            lessPickFinishDialog(SubmitPickTypeEnum.PICKED);
                        } else {
                            showVerfyDialog(SubmitPickTypeEnum.PICKED);
                        }
                    } else if (msgDialogBtnSelectTypeEnum.getIndex() == MsgDialogBtnSelectTypeEnum.Custom3.getIndex()) {
                        if (Common.getSystemConfigData().getUserPowers().isPDAPrintConfig()) {
                            if (Common.getSystemConfigData().isAllowpdaupdateqty()) {
                                lessPickFinishDialog(SubmitPickTypeEnum.PRINTPICKED);
                            } else {
                                showVerfyDialog(SubmitPickTypeEnum.PRINTPICKED);
                            }
                        } else {
                            // Without the print permission, Custom3 is the hang-up button, so it
                            // submits HANGPICK.
                            mPresenter.submitByType(SubmitPickTypeEnum.HANGPICK.getValue());
                        }
                    } else if (msgDialogBtnSelectTypeEnum.getIndex() == MsgDialogBtnSelectTypeEnum.Custom4.getIndex()) {
                        mPresenter.submitByType(SubmitPickTypeEnum.HANGPICK.getValue());
                    }
                }
            }
        });
        mHintDialog.show();
    }

    /**
     * Forced completion passes through a verification dialog; success shows a long toast that the
     * actual total is below the planned amount and that forcing will deduct the planned shelf
     * quantity, then submits type; cancel does nothing.
     */
    private void showVerfyDialog(final SubmitPickTypeEnum type) {
        VerfyCodeDialog dialog = new VerfyCodeDialog(this);
        dialog.setVerfyDelegate(new VerfyCodeDialog.onVerfyDelegate() {
            @Override
            public void verfySuccess() {
                Toast.makeText(TaskSingleActivity.this, "实际拣货数量和少于应拣数量,强制完成会扣除货位应拣数量,可能导致货位库存不准。", Toast.LENGTH_LONG).show();
                mPresenter.submitByType(type.getValue());
            }

            @Override
            public void cancel() {

            }
        });
        dialog.show();
    }

    private void pickFinishDialog() {
        if (mHintDialog != null) {
            mHintDialog.dismiss();
        }
        // Custom1 submits PICKED; the Custom2 choice, which submits PRINTPICKED, is offered only
        // with the PDA print permission.
        if (Common.getSystemConfigData().getUserPowers().isPDAPrintConfig()) {
            mHintDialog.setMsgDilogInfo("确认完成拣货数据？", true, "完成拣货", "完成并打印");
        } else {
            mHintDialog.setMsgDilogInfo("确认完成拣货数据？", true, "完成拣货");
        }
        mHintDialog.setOnClickListener(new MsgShowDialog.onMsgClickListener() {
            @Override
            public void click(MsgDialogBtnSelectTypeEnum msgDialogBtnSelectTypeEnum) {
                if (Common.isFastClick()) {
                    if (msgDialogBtnSelectTypeEnum.getIndex() == MsgDialogBtnSelectTypeEnum.Custom1.getIndex()) {
                        mPresenter.submitByType(SubmitPickTypeEnum.PICKED.getValue());
                    } else if (msgDialogBtnSelectTypeEnum.getIndex() == MsgDialogBtnSelectTypeEnum.Custom2.getIndex()) {
                        mPresenter.submitByType(SubmitPickTypeEnum.PRINTPICKED.getValue());
                    }
                }
            }
        });
        mHintDialog.show();
    }

    private void lessPickFinishDialog(final SubmitPickTypeEnum type) {
        if (mHintDialog != null) {
            mHintDialog.dismiss();
        }
        // The actual-amount choice maps PICKED to PICKLESS and PRINTPICKED to PRINTPICKLESS, while
        // the planned-amount choice keeps type; both pass through showVerfyDialog before
        // submitting.
        mHintDialog.setMsgDilogInfo("确认完成拣货数据？", true, "按实际数量提交", "按规划数量提交");
        mHintDialog.setOnClickListener(new MsgShowDialog.onMsgClickListener() {
            @Override
            public void click(MsgDialogBtnSelectTypeEnum msgDialogBtnSelectTypeEnum) {
                if (msgDialogBtnSelectTypeEnum.getIndex() == MsgDialogBtnSelectTypeEnum.Custom1.getIndex()) {
                    if (type == SubmitPickTypeEnum.PICKED) {
                        showVerfyDialog(SubmitPickTypeEnum.PICKLESS);
                    } else if (type == SubmitPickTypeEnum.PRINTPICKED) {
                        showVerfyDialog(SubmitPickTypeEnum.PRINTPICKLESS);
                    }
                } else if (msgDialogBtnSelectTypeEnum.getIndex() == MsgDialogBtnSelectTypeEnum.Custom2.getIndex()) {
                    showVerfyDialog(type);
                }
            }
        });
        mHintDialog.show();
    }

    @Override
    public void showRoutePlanFailDialog(String title, String errorMsg, String tip) {
        // Shares the AbandonedDialog with abondonWaveDialog, but here confirm asks the presenter
        // to cancel the wave with false instead of closing the screen directly.
        if (dialog == null) {
            dialog = new AbandonedDialog(this);
        }
        dialog.setTitle(title);
        dialog.setmAbandonedtips(tip);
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
    public HangeTypeEnum getDraftKey() {
        // Saved drafts for this screen are stored under the single-pick hang-up type.
        return HangeTypeEnum.SINGPICK;
    }

    @Override
    public PickHangeRecordEntity getNeedToSaveDraftData() {
        // The presenter builds the draft snapshot from its current pick state.
        return mPresenter.getHangDraftData();
    }


    @Override
    public void setDraftData(PickHangeRecordEntity t) {

    }

    @Override
    public boolean autoLoadDraftData() {
        // Returns false, so drafts are loaded only by the explicit "ishang" path in processLogic.
        return false;
    }
}
