/*
 * Runs the screen for receiving goods against a receipt bill. The activity is the View of
 * IReceiptDetailContract: it turns scans, Enter presses, list taps and button clicks into
 * presenter calls, and the presenter calls back methods such as showReceiptDetail,
 * showCountInputDialog and the dialog builders. Startup goes through processLogic. If the "ishang"
 * extra is true, it asks the presenter for the saved draft. Otherwise it reads the type, title and
 * task id extras, configures the page and loads the task detail. Draft saving goes through
 * IDraftActivity under the RECIPIEN key, and one MsgShowDialog field is shared by most prompts.
 */
package com.nordenia.clouderpwms.activity.refactor.receipt.receiptdetail;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nordenia.clouderpwms.activity.BaseActivity;
import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.activity.refactor.IDraftActivity;
import com.nordenia.clouderpwms.activity.refactor.batchinput.BatchInputActivity;
import com.nordenia.clouderpwms.activity.refactor.main.MainActivity;
import com.nordenia.clouderpwms.activity.refactor.serialnumber.CheckSerialNumberActivity;
import com.nordenia.clouderpwms.adapter.stockin.ReceipBillDetailAdapter;
import com.nordenia.clouderpwms.entity.ReceipBillRecordEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.stockin.ReceipBillDetailEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.stockin.ReceiptGoodsDetailEntity;
import com.nordenia.clouderpwms.entity.SerialNumberPageEntity;
import com.nordenia.clouderpwms.entity.base.BaseSkuDetailEntity;
import com.nordenia.clouderpwms.entity.enums.BillSourceTypeEnum;
import com.nordenia.clouderpwms.utils.common.Common;
import com.nordenia.clouderpwms.utils.common.KeyboardUtil;
import com.nordenia.clouderpwms.utils.common.StringUtils;
import com.nordenia.clouderpwms.utils.storage.ComHangDataSaveHelper;
import com.nordenia.clouderpwms.utils.storage.HangeTypeEnum;
import com.nordenia.clouderpwms.view.AbandonedDialog;
import com.nordenia.clouderpwms.view.CommonCreateInputDialog;
import com.nordenia.clouderpwms.view.GoodsSelectDialog;
import com.nordenia.clouderpwms.view.MsgDialogBtnSelectTypeEnum;
import com.nordenia.clouderpwms.view.MsgShowDialog;

import java.util.List;

/**
 * Plays the View role in the receipt contract, supplies draft data for the RECIPIEN key, and
 * handles taps on the goods list.
 */
public class ReceiptDetailActivity extends BaseActivity implements IReceiptDetailContract.View, IDraftActivity<ReceipBillRecordEntity>, AdapterView.OnItemClickListener {

    /**
     * The type strings tested in showAbandonDialog's confirm callback: "noDetail" leads to
     * finishing or cancelling the task, and "pick" resets the goods field.
     */
    public static final String NO_RECEIPT_DETAIL = "noDetail";
    public static final String PICK_OPERATE_TYPE = "pick";
    /**
     * Same values that clearEditText tests: "0" clears the container field and "1" clears the
     * goods field.
     */
    public static final String QUERY_CONTAINER = "0";
    public static final String QUERY_GOODS = "1";

    /**
     * Holds the container or staging-area code. Its text is read in upper case before any goods
     * action is allowed.
     */
    private EditText mShelfCode;
    private EditText mGoodsCode;
    private TextView mAllCollectNum;
    private TextView mAllSurplus;
    private TextView mTitle;
    private TextView mAllUnCollected;
    private ImageView mBack;
    private TextView mSubmit;
    private RelativeLayout mShelfAreaRl;
    private TextView mShelfName;
    private Button directSubmit;

    private ListView mGoodsList;
    private ReceipBillDetailAdapter mAdapter;
    private ImageButton mShelfScanBtn;
    private ImageButton mGoodsScanBtn;

    /**
     * Shared by the submit, continue-submit, exist-message and back prompts. Each one rebuilds its
     * text and listener on this single instance, and onPause sets it to null.
     */
    private MsgShowDialog mHintDialog;

    /**
     * Count input dialog, created on first use and reused. showAbandonDialog dismisses it so the
     * two never overlap.
     */
    private CommonCreateInputDialog mDialog;

    /**
     * Set once in processLogic. getPresenter builds a new instance on every call, so every other
     * method must use this field.
     */
    private IReceiptDetailContract.Presenter mPresenter;
    private AbandonedDialog failDialog;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_receipt_bill_detail);
        mTitle = (TextView) getViewById(R.id.tv_header_title);
        mBack = (ImageView) getViewById(R.id.iv_header_back);
        mShelfCode = (EditText) getViewById(R.id.receipt_shelf_code);
        mShelfScanBtn = (ImageButton) getViewById(R.id.imgBtnScan);
        mGoodsCode = (EditText) getViewById(R.id.receipt_goods_code);
        mGoodsScanBtn = (ImageButton) getViewById(R.id.imgBtnScan_goods);
        mAllUnCollected = (TextView) getViewById(R.id.tv_receipt_all_uncollect);
        mAllCollectNum = (TextView) getViewById(R.id.receipt_all_collected_num);
        mAllSurplus = (TextView) getViewById(R.id.receipt_all_surplus);
        mGoodsList = (ListView) getViewById(R.id.rc_receipt_bill_goods_list);
        // The adapter is attached empty. showReceiptDetail fills it once the presenter has data.
        mAdapter = new ReceipBillDetailAdapter(this);
        mGoodsList.setAdapter(mAdapter);
        mShelfAreaRl = (RelativeLayout) getViewById(R.id.rl_receipt_detali_area);
        mSubmit = (TextView) findViewById(R.id.btn_submit);
        mShelfName = (TextView) getViewById(R.id.receipt_hint);

        // Its visibility comes from the layout until showPageInfo shows it for receipt type "1"
        // when fast on-shelf is enabled.
        directSubmit = (Button)findViewById(R.id.btn_direct_submit);
    }

    @Override
    protected void setListener() {
        mBack.setOnClickListener(this);
        mShelfScanBtn.setOnClickListener(this);
        mGoodsScanBtn.setOnClickListener(this);
        mGoodsList.setOnItemClickListener(this);
        directSubmit.setOnClickListener(this);
        mSubmit.setOnClickListener(this);

        // Enter in either field goes through sendBarcodeHandleRequest, the same path camera scans
        // take. That method routes by the focused view, not by which listener fired. Returning
        // true consumes every editor action, including ones that are not Enter.
        mShelfCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (isKeyEventEnter(actionId, event)) {
                    code = StringUtils.getStringValue(mShelfCode);
                    sendBarcodeHandleRequest(code);
                    KeyboardUtil.closeKeyboard(ReceiptDetailActivity.this);
                }
                return true;
            }
        });
        mGoodsCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (isKeyEventEnter(actionId, event)) {
                    code = StringUtils.getStringValue(mGoodsCode);
                    sendBarcodeHandleRequest(code);
                    KeyboardUtil.closeKeyboard(ReceiptDetailActivity.this);
                }
                return true;
            }
        });
    }


    /**
     * The presenter must be assigned first, because both the draft branch and the extras branch
     * call it.
     */
    @Override
    protected void processLogic(Bundle savedInstanceState) {
        mPresenter = getPresenter();
        mSubmit.setText(R.string.confirm);
        // When resuming a draft, all extras are skipped and the presenter's getReceiptDraft
        // rebuilds the page.
        if (getIntent().getBooleanExtra("ishang", false)) {
            mPresenter.getReceiptDraft();
            return;
        }

        Intent intent = getIntent();
        // In this branch getExtras() is dereferenced directly, so the starting intent must carry
        // extras.
        String vchType = intent.getExtras().getString("vchtype");
        String receiptType = getIntent().getExtras().getString("receiptType");

        // The page is configured only when a receipt type is present. The title is still applied
        // below even without one.
        if (receiptType != null) {
            this.showPageInfo(receiptType, vchType, intent.getExtras().getString("titile"));
        }

        String title = intent.getExtras().getString("titile");
        if (title != null) {
            mTitle.setText(title);
        }

        // Without a task id no detail is requested, but setIntentData is still called, possibly
        // with null values.
        String taskid = intent.getExtras().getString("taskid");
        if (taskid != null) {
            mPresenter.getReceiptDetailByTaskId(taskid);
        }
        mPresenter.setIntentData(receiptType,vchType,title);
    }

    /**
     * Called after the presenter accepts a container. Focus moves to the goods field so the next
     * scan is routed as goods.
     */
    @Override
    public void setContainerCode(String code) {
        mShelfCode.setText(code);
        mGoodsCode.requestFocus();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Receipt type "1" means a fixed staging area. The container field is filled with a preset
     * label and locked. Any other type leaves it editable, expecting a scanned stock code.
     */
    @Override
    public void showPageInfo(String receiptType, String vchType, String title) {
        // Direct submit replaces the normal confirm button only when both conditions hold. Type
        // "1" with the config flag off keeps the normal button.
        if (receiptType.equals("1") && Common.getSystemConfigData().isIsopenfastonshelf()) {
            directSubmit.setVisibility(View.VISIBLE);
            mSubmit.setVisibility(View.GONE);
        }

        if (receiptType.equals("1")) {
            //判断类型为入库暂存区还是退货暂存区
            if (vchType.equals(BillSourceTypeEnum.StockIn_SaleBackDraft.getValue() + "") || vchType.equals(BillSourceTypeEnum.StockIn_EshopSaleBack.getValue() + "")) {
                mShelfCode.setText("退货暂存区");

            } else {
                mShelfCode.setText("入库暂存区");

            }
            //默认置灰暂存区（防止手动输入）
            mShelfCode.setFocusable(false);
            mShelfCode.setFocusableInTouchMode(false);
            mShelfCode.setEnabled(false);
            mShelfScanBtn.setVisibility(View.GONE);
            mShelfAreaRl.setBackgroundColor(ContextCompat.getColor(this, R.color.white));

            //默认获取焦点到商品输入
            mGoodsCode.requestFocus();
        } else {
            mShelfCode.setFocusable(true);
            mShelfCode.setFocusableInTouchMode(true);
            mShelfCode.setEnabled(true);
            mShelfName.setText(R.string.content_num);
            mShelfCode.setHint(R.string.scan_stock_code);
            mShelfCode.requestFocus();
        }
        mTitle.setText(title);
    }

    /**
     * The draft is saved with flag false before the state is stored. The dialogs' hang button
     * passes true instead.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        mPresenter.saveReceiptDraft(false);
        super.onSaveInstanceState(outState);
    }

    /**
     * The scan buttons focus their field before the camera starts, because the scan result is
     * routed by the focused view.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //返回
            case R.id.iv_header_back:
                BackHandler();
                break;
            //入库暂存区按钮
            case R.id.imgBtnScan:
                mShelfCode.requestFocus();
                StartCameraScan();
                break;
            //物品扫描按钮
            case R.id.imgBtnScan_goods:
                mGoodsCode.requestFocus();
                StartCameraScan();
                break;
            case R.id.btn_submit:
                // Submit proceeds only when Common.isFastClick() returns true. The boolean tells
                // the presenter direct or normal submit, and it comes back as isDirect in
                // showSubmitDialog.
                if (Common.isFastClick()) {
                    mPresenter.checkSubmitData(false);
                }
                break;
            case R.id.btn_direct_submit:
                if (Common.isFastClick()) {
                    mPresenter.checkSubmitData(true);
                }
                break;
        }

    }

    @Override
    public IReceiptDetailContract.Presenter getPresenter() {
        return new ReceiptDetailPresenter(this);
    }

    /**
     * Three gates, in order: the login must allow manual quantity entry, the upper-cased container
     * text must pass the presenter's check, and only then is the tapped position handed over.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!Common.getLoginInfo().getAllowInputNumber()) return;
        String container = StringUtils.getStringValue(mShelfCode).toUpperCase();
        if (!mPresenter.checkContainerExist(container)) return;
        mPresenter.onItemGoodsClick(position);
    }

    /**
     * Offers two actions on the entered count. Add sums it with the current actual received, and
     * cover replaces it. For example, with 5 received and 3 entered, add gives 8 and cover gives
     * 3. Input that is not digits keeps the dialog open.
     */
    @Override
    public void showCountInputDialog(final ReceiptGoodsDetailEntity goods){
        String title;
        if (StringUtils.isNullOrEmpty(goods.getBarcode())) {
            title = "请输入收货数量";
        } else {
            title = "请输入收货数量(" + goods.getBarcode() + ")";
        }
        if (mDialog == null) {
            mDialog = new CommonCreateInputDialog(ReceiptDetailActivity.this, true);
        }
        // The hint shows the current received count.
        mDialog.setTitleAndHint(title, String.valueOf(goods.getAcutalReceived()));
        // Both callbacks are rebound on every call so they capture the current goods, even though
        // the dialog object is reused.
        mDialog.setOnAddClickCallback(new CommonCreateInputDialog.OnAddClickCallback() {
            @Override
            public void onAddClick(String count) {
                // TextUtils.isDigitsOnly is true for an empty string, so the isEmpty check is what
                // rejects blank input.
                if (TextUtils.isDigitsOnly(count) && !count.isEmpty()) {
                    mPresenter.updateReceiptGoodsCount(goods, (int) (Integer.parseInt(count) + goods.getAcutalReceived()), false, false);
                    mDialog.dismiss();
                }
            }
        });

        mDialog.setConfirmCallback(new CommonCreateInputDialog.confirmCallback() {
            @Override
            public void onCoverClick(String count) {
                if (TextUtils.isDigitsOnly(count) && !count.isEmpty()) {
                    mPresenter.updateReceiptGoodsCount(goods, Integer.parseInt(count), false, false);
                    mDialog.dismiss();
                }
            }
        });
        mDialog.show();
    }

    /**
     * Only the submit button acts, calling submitReceiptData(false, true). Cancel just closes. A
     * visible prompt is dismissed first, before the shared dialog is rebuilt.
     */
    @Override
    public void showContinueSubmitDialog(String mesage){
        if (mHintDialog != null && mHintDialog.isShowing()) {
            mHintDialog.dismiss();
        }
        if(mHintDialog==null){
            mHintDialog = new MsgShowDialog(ReceiptDetailActivity.this);
        }
        mHintDialog.setMsgDilogInfo(mesage,true, "提交", "取消");
        mHintDialog.setOnClickListener(new MsgShowDialog.onMsgClickListener() {
            @Override
            public void click(MsgDialogBtnSelectTypeEnum btnselect) {
                if(btnselect == MsgDialogBtnSelectTypeEnum.Custom1){
                    mPresenter.submitReceiptData(false,true);
                }
            }
        });
        mHintDialog.show();
    }

    /**
     * Routes a code by the focused view. The container field sets the text, moves the cursor to
     * the end and asks the presenter to look up the container. The goods field checks that the
     * container exists, then requests goods info. An empty code returns after the base-class call.
     */
    @Override
    public void sendBarcodeHandleRequest(String barcodeStr) {
        super.sendBarcodeHandleRequest(barcodeStr);
        this.code = barcodeStr;
        if (code.equals("")) return;
        View foucuView = getWindow().getDecorView().findFocus();
        int type = foucuView.getId();
        if (type == R.id.receipt_shelf_code) {
            //当输入框中存在值时且再扫描成功后需要清空输入框
            if (!StringUtils.getStringValue(mShelfCode).equals("")) {
                mShelfCode.setText("");
            }
            mShelfCode.setText(code);
            mShelfCode.setSelection(mShelfCode.getText().length());
            // The re-read field text is sent, which equals the scanned code just written into it.
            mPresenter.getContainerInfoAndSubmit(StringUtils.getStringValue(mShelfCode));
        } else if (type == R.id.receipt_goods_code) {
            //当输入框中存在值时且再扫描成功后需要清空输入框
            if (!StringUtils.getStringValue(mGoodsCode).equals("")) {
                mGoodsCode.setText("");
                mGoodsCode.requestFocus();
            }
            // Upper-cased in the same way as in onItemClick, so both paths check the container
            // identically.
            String container = StringUtils.getStringValue(mShelfCode).toUpperCase();
            if(!mPresenter.checkContainerExist(container)) return;
            // The raw scanned string is passed, not the field text, which may have been cleared
            // just above.
            mPresenter.getGoodsInfo(barcodeStr);
        }
    }

    /**
     * Uncollected is allqty minus allactualqty, so 10 and 4 give "6". Surplus and collected come
     * from their getters. An exception stops the remaining labels from updating and is then
     * ignored.
     */
    private void showReceiptTotalCount(ReceipBillDetailEntity data) {
        try {

            mAllUnCollected.setText(String.format(getResources().getString(R.string.receip_detaiL_all_uncollect), String.valueOf(data.allqty - data.allactualqty)));
            mAllSurplus.setText(String.format(getResources().getString(R.string.receip_detaiL_all_surplus), String.valueOf(data.getAllsurplus())));
            mAllCollectNum.setText(String.format(getResources().getString(R.string.receip_detaiL_all_collect), String.valueOf(data.getAllcollected())));

        } catch (Exception e) {

        }
    }

    @Override
    public void showGoodsSelectDialog(List<BaseSkuDetailEntity> data){
        // This local dialog shadows the count-dialog field, so showAbandonDialog does not dismiss
        // it. A new one is built per call.
        GoodsSelectDialog mDialog = new GoodsSelectDialog(this);
        mDialog.setOnclickListener(new GoodsSelectDialog.onClickListenner() {
            @Override
            public void onClick(GoodsSelectDialog dialog, int position, BaseSkuDetailEntity data) {
                mPresenter.onScanGoodsSelected(data);
            }
        });
        mDialog.setData(data);
        mDialog.show();
    }

    /**
     * Custom1 submits, passing through the isDirect flag from the button that started it. Custom3
     * saves a draft with flag true. The cancel button does nothing.
     */
    @Override
    public void showSubmitDialog(String message, final boolean isDirect){
        if (mHintDialog != null && mHintDialog.isShowing()) {
            mHintDialog.dismiss();
        }
        if(mHintDialog==null){
            mHintDialog = new MsgShowDialog(ReceiptDetailActivity.this);
        }
        mHintDialog.setMsgDilogInfo(message, true, "提交", "取消", "挂起");
        mHintDialog.setOnClickListener(new MsgShowDialog.onMsgClickListener() {
            @Override
            public void click(MsgDialogBtnSelectTypeEnum btnselect) {
                if(btnselect == MsgDialogBtnSelectTypeEnum.Custom1) {
                    mPresenter.submitReceiptData(isDirect,false);
                }
                else if(btnselect == MsgDialogBtnSelectTypeEnum.Custom3){
                    mPresenter.saveReceiptDraft(true);
                }
            }
        });
        mHintDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both child screens start with request code 0, so only the result code tells them apart.
        // 1 is parsed as serial data with a count, 2 as goods with batch numbers, and any other
        // code is ignored.
        if (resultCode == 1) {
            SerialNumberPageEntity serialNumberEntity = JSON.parseObject(data.getStringExtra("goods"), SerialNumberPageEntity.class);
            mPresenter.updateReceiptGoodsSerialAndCount(serialNumberEntity.getDlyorder(), (int)serialNumberEntity.getActualReceived(), serialNumberEntity.getSerialNOs());

        } else if (resultCode == 2) {
            ReceiptGoodsDetailEntity goods = JSON.parseObject(data.getStringExtra("goods"), ReceiptGoodsDetailEntity.class);
            mPresenter.updateReceiptGoodsBatchAndCount(goods.getDlyorder(),goods.getBatchNos());
        }
    }

    /**
     * Its single button finishes the screen once Custom1 is reported.
     */
    @Override
    public void showExistMessageDialog(String message){
        if (mHintDialog != null && mHintDialog.isShowing()) {
            mHintDialog.dismiss();
        }
        if(mHintDialog==null){
            mHintDialog = new MsgShowDialog(ReceiptDetailActivity.this);
        }
        mHintDialog.setMsgDilogInfo(message, false, "确定");
        mHintDialog.setOnClickListener(new MsgShowDialog.onMsgClickListener() {
            @Override
            public void click(MsgDialogBtnSelectTypeEnum btnselect) {
                if(btnselect == MsgDialogBtnSelectTypeEnum.Custom1){
                    finish();
                }
            }
        });
        mHintDialog.show();
    }

    /**
     * Goods go out as JSON under "goods". The result returns through onActivityResult.
     */
    @Override
    public void startSerialCheck(SerialNumberPageEntity goods) {
        Intent intent = new Intent(this, CheckSerialNumberActivity.class);
        intent.putExtra("goods", JSON.toJSONString(goods));
        startActivityForResult(intent, 0);
    }

    /**
     * Uses the same "goods" key and request code 0 as the serial check. The returned JSON is
     * parsed as ReceiptGoodsDetailEntity.
     */
    @Override
    public void startBatchInput(ReceiptGoodsDetailEntity goods){
        Intent intent = new Intent(this, BatchInputActivity.class);
        intent.putExtra("goods", JSON.toJSONString(goods));
        startActivityForResult(intent, 0);
    }

    /**
     * Closes any earlier fail dialog and the count dialog before reusing the fail dialog. On
     * confirm, "pick" resets the goods field. "noDetail" cancels the task or finishes, depending
     * on isCancelTask, unless the task id is "" or "0". Any other type just closes.
     */
    @Override
    public void showAbandonDialog(final String type,String title, String errorMsg,String tips,final boolean isCancelTask) {
        if (failDialog != null) {
            failDialog.dismiss();
        }
        if (mDialog != null) {
            mDialog.dismiss();
        }

        if (failDialog == null) {
            failDialog = new AbandonedDialog(this);
        }
        failDialog.setTitle(title);
        failDialog.setmAbandonedtips(tips);
        failDialog.setErrorMsg(errorMsg);
        failDialog.setCancelable(false);
        failDialog.setAbandonedCallBack(new AbandonedDialog.AbandonedCallBack() {
            @Override
            public void confirm() {
                if (PICK_OPERATE_TYPE.equals(type)) {
                    mGoodsCode.setText("");
                    mGoodsCode.requestFocus();
                } else if (NO_RECEIPT_DETAIL.equals(type)) {
                    if (mPresenter.getTaskid().equals("") || mPresenter.getTaskid().equals("0")) {

                    } else {
                        if(isCancelTask) {
                            mPresenter.cancelReceiptTask(mPresenter.getTaskid());
                        }
                        else{
                            finish();
                        }
                    }
                }
            }
        });
        failDialog.show();
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        if (active) {
            showLoadingDialog("正在加载");
        } else {
            hiddenLoadingDialog();
        }
    }

    /**
     * Totals are updated before the list so both show the same response.
     */
    @Override
    public void showReceiptDetail(ReceipBillDetailEntity response) {
        this.showReceiptTotalCount(response);
        mAdapter.setGoodsListData(response);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Any type other than "0" or "1" changes nothing.
     */
    @Override
    public void clearEditText(String type) {
        if ("1".equals(type)) {
            mGoodsCode.requestFocus();
            mGoodsCode.setText("");
        } else if ("0".equals(type)) {
            mShelfCode.setText("");
            mShelfCode.requestFocus();
        }
    }

    /**
     * The hardware back key shows the same three-way prompt as the header back icon.
     */
    @Override
    public void onBackPressed() {
        BackHandler();
    }

    /**
     * Confirm cancels the task through the presenter with its current task id, and the hang button
     * saves a draft with flag true. The screen does not finish here, and cancel leaves everything
     * as it was.
     */
    private void BackHandler(){
        if (mHintDialog != null && mHintDialog.isShowing()) {
            mHintDialog.dismiss();
        }
        if(mHintDialog==null){
            mHintDialog = new MsgShowDialog(ReceiptDetailActivity.this);
        }
        mHintDialog.setMsgDilogInfo("数据将丢失，确定返回吗？",
                true, "确认","取消","挂起");
        mHintDialog.setOnClickListener(new MsgShowDialog.onMsgClickListener() {
            @Override
            public void click(MsgDialogBtnSelectTypeEnum btnselect) {
                if(btnselect == MsgDialogBtnSelectTypeEnum.Custom1){
                    mPresenter.cancelReceiptTask(mPresenter.getTaskid());
                }
                else if(btnselect == MsgDialogBtnSelectTypeEnum.Custom3){
                    mPresenter.saveReceiptDraft(true);
                }
            }
        });
        mHintDialog.show();
    }

    /**
     * Leaving without going to main clears the RECIPIEN hang data first. Going to main starts
     * MainActivity and keeps the stored hang data.
     */
    @Override
    public void finishActivity(boolean isGoMain){
        if(!isGoMain) {
            ComHangDataSaveHelper.clearHangData(HangeTypeEnum.RECIPIEN);
            finish();
        }
        else{
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    /**
     * Dropping the shared dialog makes the next prompt build a fresh MsgShowDialog.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if(mHintDialog!=null) {
            mHintDialog.dismiss();
            mHintDialog=null;
        }

    }

    @Override
    public HangeTypeEnum getDraftKey() {
        return HangeTypeEnum.RECIPIEN;
    }

    @Override
    public ReceipBillRecordEntity getNeedToSaveDraftData() {
        // The presenter owns the data to save. The activity only hands it over.
        return mPresenter.getHangData();
    }

    @Override
    public void setDraftData(ReceipBillRecordEntity data) {
        // no-op
    }
    /**
     * Returning false, together with the empty setDraftData, means drafts on this screen are
     * loaded only by processLogic calling getReceiptDraft when the "ishang" extra is true.
     */
    @Override
    public boolean autoLoadDraftData() {
        return false;
    }
}
