/*
 * Android screen for carrying out one replenish task, either in put-away mode or in pick mode,
 * chosen by the "replenish_type" intent extra. It is the view half of an MVP pair. Back, scan,
 * next-shelf, submit, barcode entry and quantity edits are forwarded to the presenter, which calls
 * back into the show methods to render goods, shelf names and confirmation dialogs. The task's
 * goods lists arrive through the process-wide DataTransferHolder, not the intent. replenishType is
 * read in initView and later passed to the presenter in processLogic, so initView must run first.
 * Draft support returns the presenter's data under the ReplenishTask key, but loading a draft does
 * nothing.
 */
package com.nordenia.clouderpwms.activity.refactor.supply.taskdetail;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.nordenia.clouderpwms.MyApplication;
import com.nordenia.clouderpwms.activity.BaseActivity;
import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.activity.refactor.IDraftActivity;
import com.nordenia.clouderpwms.activity.refactor.supply.bean.ReplenishTaskDraftHolder;
import com.nordenia.clouderpwms.activity.refactor.supply.tasklist.ReplenishTaskListActivity;
import com.nordenia.clouderpwms.activity.refactor.wedgit.ptypebatchlist.PTypeBatchListActivity;
import com.nordenia.clouderpwms.activity.refactor.wedgit.ptypebatchlist.bean.PTypeBatchPageEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.goodshelve.GoodsBaseInfo;
import com.nordenia.clouderpwms.entity.base.BaseSkuDetailEntity;
import com.nordenia.clouderpwms.entity.enums.FullUnitFormatTypeEnum;
import com.nordenia.clouderpwms.helper.UnitRateHelper;
import com.nordenia.clouderpwms.utils.common.Common;
import com.nordenia.clouderpwms.utils.common.DataTransferHolder;
import com.nordenia.clouderpwms.utils.common.KeyboardUtil;
import com.nordenia.clouderpwms.utils.common.StringUtils;
import com.nordenia.clouderpwms.utils.common.ToastUtil;
import com.nordenia.clouderpwms.utils.storage.HangeTypeEnum;
import com.nordenia.clouderpwms.view.AlertDialogFragment;
import com.nordenia.clouderpwms.view.GoodsSelectDialog;
import com.nordenia.clouderpwms.view.MsgDialogBtnSelectTypeEnum;
import com.nordenia.clouderpwms.view.MsgShowDialog;

import java.util.List;

public class ReplenishTaskDetailActivity extends BaseActivity implements IReplenishTaskDetailContract.View, IDraftActivity<ReplenishTaskDraftHolder> {
    private TextView tvAreaName;
    private TextView tvShelfName;
    private EditText editText;
    private ImageButton btnScan;
    private TextView tvPlanQty;
    private TextView editInput;
    private TextView tvGoodsName;
    private TextView tvProperty;
    private ImageView imgGoods;
    private TextView tvNextShelf;
    private TextView tvCanPickCount;
    /**
     * Put-away mode applies only when this equals the literal "开始上架"; any other value gets the
     * pick labels and pick behaviour.
     */
    private String replenishType;
    /**
     * Created lazily and reused by showContinueDialog, so only one instance of this hint dialog
     * exists per activity.
     */
    private MsgShowDialog mHintDialog;
    private IReplenishTaskDetailContract.Presenter mPresenter;

    /**
     * A single shared listener that routes the four clickable views by id; ids not listed fall
     * through and do nothing.
     */
    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_header_back:
                    mPresenter.backHandle();
                    break;
                case R.id.imgBtnScan:
                    StartCameraScan();
                    break;
                case R.id.tv_goto_next:
                    mPresenter.clickGoNextShelfQty();
                    break;
                case R.id.btn_submit:
                    mPresenter.checkSubmitQty();
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_replenish_pick);
        TextView tvTitle = findViewById(R.id.tv_header_title);
        tvAreaName = (TextView) findViewById(R.id.tv_area_name);
        tvShelfName = (TextView) findViewById(R.id.tv_location_name);
        editText = (EditText) findViewById(R.id.etxt_gs_code);
        btnScan = (ImageButton) findViewById(R.id.imgBtnScan);
        tvPlanQty = findViewById(R.id.tv_should_num);
        editInput = (TextView) findViewById(R.id.tv_had_put_num);
        tvGoodsName = findViewById(R.id.tv_goods_name);
        tvProperty = findViewById(R.id.tv_goods_property);
        imgGoods = findViewById(R.id.img_goods);
        tvNextShelf = findViewById(R.id.tv_next_stock);
        TextView tvPick = findViewById(R.id.tv_pick);
        TextView tvPicked = findViewById(R.id.tv_picked);
        TextView tvCanPick = findViewById(R.id.tv_can_pick);
        tvCanPickCount = findViewById(R.id.tv_can_pick_count);

        Intent intent = getIntent();
        replenishType = intent.getStringExtra("replenish_type");
        // The extra must be present: a null replenishType would throw here, before the presenter
        // exists.
        if(replenishType.equals("开始上架")){
            tvPick.setText("应上架");
            tvPicked.setText("实上架");
            tvCanPick.setText("可上架：");
        }else {
            tvPick.setText("应拣");
            tvPicked.setText("实拣");
            tvCanPick.setText("可拣：");
        }
        tvTitle.setText("补货："+replenishType);
        editText.setHint("请输入/扫描商品条码");
    }

    @Override
    protected void setListener() {
        findViewById(R.id.tv_goto_next).setOnClickListener(mOnClickListener);
        findViewById(R.id.btn_submit).setOnClickListener(mOnClickListener);
        findViewById(R.id.iv_header_back).setOnClickListener(mOnClickListener);
        btnScan.setOnClickListener(mOnClickListener);
        // Handles the keyboard or scanner enter key. The trimmed code is read and the field
        // cleared first, so the next scan starts empty.
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (isKeyEventEnter(actionId, event)) {
                    String code = editText.getText().toString().trim();
                    editText.setText("");
                    if (StringUtils.isNullOrEmpty(code)) {
                        KeyboardUtil.closeKeyboard(ReplenishTaskDetailActivity.this);
                        return true;
                    }
                    sendBarcodeHandleRequest(code);
                    KeyboardUtil.closeKeyboard(ReplenishTaskDetailActivity.this);
                }

                // Returns true for every action, including ones that are not enter, so the editor
                // never applies its own default handling.
                return true;
            }
        });

        // Typing a quantity is allowed only when the login info permits it; otherwise the field is
        // disabled and changes only through code.
        if(Common.getLoginInfo().getAllowInputNumber()){
            editInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Reacts only while the field has focus, so text set by code while focus is
                    // elsewhere is not reported back to the presenter.
                    if(editInput.hasFocus()){
                        String qty = s.toString().trim();
                        // Examples: "" becomes "0" and then 0, "2.5" gives 2.5, and "." fails to
                        // parse and falls back to 0.
                        qty = StringUtils.isNullOrEmpty(qty) ? "0" : qty;
                        double ordQty;
                        try {
                            ordQty = Double.parseDouble(qty);
                        } catch (NumberFormatException e) {
                            // 不完整的数字（如只有小数点）按 0 处理
                            ordQty = 0;
                        }
                        mPresenter.updateGoodsHadPutQty(ordQty);
                    }
                }
            });
        }else {
            editInput.setEnabled(false);
        }

        // Focus on the quantity field is reported to the presenter each time it is gained,
        // whatever the input permission.
        editInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    mPresenter.onInputCountFocus();
                }
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // getPresenter builds a new presenter on each call, so it is called once and stored here;
        // the click and text listeners use this field.
        mPresenter = getPresenter();
        Intent intent = getIntent();
        String taskNum = intent.getStringExtra("taskNum");
        String taskId = intent.getStringExtra("taskId");
        int queryCount = intent.getIntExtra("position" , 0);

        // Unchecked casts: the holder returns untyped objects stored under these keys by the
        // screen that opened this one.
        List<GoodsBaseInfo> goodsList = (List<GoodsBaseInfo>) DataTransferHolder.getInstance().getData("replenishTaskGoods");
        List<GoodsBaseInfo> downShelfGoods = (List<GoodsBaseInfo>) DataTransferHolder.getInstance().getData("downShelfGoods");

        // Only the goods key is cleared after reading; the downShelfGoods entry is left in the
        // holder.
        DataTransferHolder.getInstance().clearKey("replenishTaskGoods");
        // A null or empty goods list skips presenter setup entirely and only shows an error
        // dialog.
        if(goodsList != null && goodsList.size() > 0){
            mPresenter.setIntentData(replenishType , taskNum, taskId ,  queryCount , goodsList  , downShelfGoods );
        }else {
            showMsgDialog("" , "补货数据为空");
        }
    }
    @Override
    public void showMsgDialog(String title, String msg) {
        // Every message dialog on this screen is paired with the failure sound.
        MyApplication.getInstance().playFailSound();
        super.showMsgDialog(title, msg);
    }

    @Override
    public void sendBarcodeHandleRequest(String code) {
        super.sendBarcodeHandleRequest(code);
        // Stores the scanned code in the inherited field and clears the input again before asking
        // the presenter to look the goods up.
        this.code = code;
        editText.setText("");
        mPresenter.getGoodsInfo(code);
    }

    @Override
    public IReplenishTaskDetailContract.Presenter getPresenter() {
        return new ReplenishTaskDetailPresenter(this);
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        if(active){
            showLoadingDialog("正在加载");
        }else {
            hiddenLoadingDialog();
        }
    }

    @Override
    public void showGoodsSelectDialog(List<BaseSkuDetailEntity> data) { //展示可选规格商品
        GoodsSelectDialog goodsSelectDialog = new GoodsSelectDialog(this);
        goodsSelectDialog.setOnclickListener(new GoodsSelectDialog.onClickListenner() {
            @Override
            public void onClick(GoodsSelectDialog dialog, int position, BaseSkuDetailEntity entity) {
                // Passes the chosen SKU's base-unit id and unit rate, which the presenter uses to
                // resolve which unit was scanned.
                mPresenter.selectScanGoods(entity.getBaseunitskuid(), entity.getUrate());
            }
        });
        goodsSelectDialog.setData(data);
        goodsSelectDialog.show();
    }

    @Override
    public void showGoodsInfo(GoodsBaseInfo currentGoodsInfo , int driverRestQty) {
        editText.setText("");
        // The planned quantity is shown in base units as qty × urate followed by the base unit
        // name, then the bracketed unit breakdown from UnitRateHelper. For example, qty 2 at rate
        // 12 shows 24 base units.
        tvPlanQty.setText(Common.ZeroToString(currentGoodsInfo.getQty() * currentGoodsInfo.getUrate() + currentGoodsInfo.getBaseunitname())+UnitRateHelper.getFullUnitRate(FullUnitFormatTypeEnum.Brackets,currentGoodsInfo.getQty(),currentGoodsInfo.getUnitinfos()));
        // The already-put quantity is scaled by the same unit rate, so both numbers are in base
        // units.
        editInput.setText(Common.ZeroToString(currentGoodsInfo.getHadPutQty() * currentGoodsInfo.getUrate() + ""));
        tvGoodsName.setText(currentGoodsInfo.getPtypefullname());
        tvCanPickCount.setText(driverRestQty+""); //可拣
        String ptypecode, propname1, propname2, standard;
        // The property line joins the code, the two property names and the standard with "-". For
        // example, code "A1", property "Red" and standard "500g" give "A1-Red-500g"; with no code,
        // the first property has no leading dash.
        ptypecode = (StringUtils.isNullOrEmpty(currentGoodsInfo.getPtypecode())) ? "" : currentGoodsInfo.getPtypecode();
        propname1 = StringUtils.isNullOrEmpty(currentGoodsInfo.getPropname1()) ? "" : ptypecode.equals("") ? currentGoodsInfo.getPropname1() : "-" + currentGoodsInfo.getPropname1();
        propname2 = StringUtils.isNullOrEmpty(currentGoodsInfo.getPropname2()) ? "" : "-" + currentGoodsInfo.getPropname2();
        standard = StringUtils.isNullOrEmpty(currentGoodsInfo.getStandard()) ? "" : "-" + currentGoodsInfo.getStandard();
        tvProperty.setText(ptypecode + propname1 + propname2 + standard);
        Glide.with(this)
                .load(currentGoodsInfo.getImageurl())
                .into(imgGoods);
        // Focus returns to the barcode field, so the quantity field loses focus and its watcher
        // ignores the text just set.
        editText.requestFocus();
    }


    @Override
    public void showShelfInfo(String shelfQueueName, String shelfName, String nextShelfQueueName) {
        // All three names are uppercased; the presenter must pass non-null strings or this throws.
        tvAreaName.setText(shelfQueueName.toUpperCase());
        tvShelfName.setText(shelfName.toUpperCase());
        tvNextShelf.setText(nextShelfQueueName.toUpperCase());
    }

    @Override
    public void showCancelClaimTaskDialog() {
        // Button index 0 only closes the dialog and 1 confirms. All dialogs here share the
        // fragment tag "dialog", which is how each one is found again to dismiss it.
        MyApplication.getInstance().showAlertDialogFragment("是否取消认领该补货任务？", "确定", "取消", true, getFragmentManager(), "dialog", new AlertDialogFragment.AlertDialogClickListener() {
            @Override
            public void onClick(int which) {
                switch (which) {
                    case 0:
                        AlertDialogFragment dialog = (AlertDialogFragment) getFragmentManager().findFragmentByTag("dialog");
                        dialog.dismiss();
                        break;
                    case 1:
                        AlertDialogFragment dialogFragment = (AlertDialogFragment) getFragmentManager().findFragmentByTag("dialog");
                        dialogFragment.dismiss();
                        mPresenter.cancelTaskClaim();
                        break;
                }
            }
        });
    }


    @Override
    public void showCountNoticeDialog(String msg) {
        MyApplication.getInstance().showAlertDialogFragment(msg, "确定", "取消", true, getFragmentManager(), "dialog", new AlertDialogFragment.AlertDialogClickListener() {
            @Override
            public void onClick(int which) {
                switch (which) {
                    case 0:
                        AlertDialogFragment dialog = (AlertDialogFragment) getFragmentManager().findFragmentByTag("dialog");
                        dialog.dismiss();
                        break;
                    case 1:
                        AlertDialogFragment dialogFragment = (AlertDialogFragment) getFragmentManager().findFragmentByTag("dialog");
                        dialogFragment.dismiss();
                        // In put-away mode confirming only closes the notice; in pick mode it
                        // moves on to the next shelf.
                        if(replenishType.equals("开始上架")){
                            return;
                        }
                        mPresenter.goNextShelf();
                        break;
                }
            }
        });
    }

    @Override
    public void showSubmitDialog() {
        MyApplication.getInstance().showAlertDialogFragment("确认提交？", "确定", "取消", true, getFragmentManager(), "dialog", new AlertDialogFragment.AlertDialogClickListener() {
            @Override
            public void onClick(int which) {
                switch (which) {
                    case 0:
                        AlertDialogFragment dialog = (AlertDialogFragment) getFragmentManager().findFragmentByTag("dialog");
                        dialog.dismiss();
                        break;
                    case 1:
                        AlertDialogFragment dialogFragment = (AlertDialogFragment) getFragmentManager().findFragmentByTag("dialog");
                        dialogFragment.dismiss();
                        // Confirming always submits with hadInputMoreQty set to true.
                        mPresenter.clickSubmitData(true);
                        break;
                }
            }
        });
    }


    /**
     * 显示继续操作弹框
     * @param hadInputMoreQty 为 true 时确认后弹出提交框，否则进入下一货位
     */
    @Override
    public void showContinueDialog(boolean hadInputMoreQty) {
        // A dialog that is already showing is closed before the shared instance is given new text
        // and a new listener.
        if (mHintDialog != null && mHintDialog.isShowing()) {
            mHintDialog.dismiss();
        }
        if (mHintDialog == null) {
            mHintDialog = new MsgShowDialog(this);
        }
        mHintDialog.setMsgDilogInfo("上架数量大于可上架数量，是否继续操作？", false, "确定" ,"取消");
        mHintDialog.setOnClickListener(new MsgShowDialog.onMsgClickListener() {
            @Override
            public void click(MsgDialogBtnSelectTypeEnum dialogBtnType) {
                // Only the Custom1 button acts: it leads to the submit confirmation or to the next
                // shelf, depending on hadInputMoreQty; the other button does nothing further.
                if(dialogBtnType.getIndex() == MsgDialogBtnSelectTypeEnum.Custom1.getIndex()){
                    if(hadInputMoreQty){
                        showSubmitDialog();
                    }else {
                        mPresenter.goNextShelf();
                    }
                }
            }

        });
        mHintDialog.show();
    }

    @Override
    public void showEditPutTextCount(int qty) {
        // The int is shown as-is, without the unit-rate scaling used in showGoodsInfo.
        editInput.setText(qty + "");
        editText.setText("");
        editText.requestFocus();
    }

    @Override
    public void toastMsg(String s) {
        ToastUtil.show(s);
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void showHangOrContinueDialog(String msg, String content) {
        MyApplication.getInstance().showAlertDialogFragment(msg, "挂起", content, true, getFragmentManager(), "dialog", new AlertDialogFragment.AlertDialogClickListener() {
            @Override
            public void onClick(int which) {
                switch (which) {
                    case 0:
                        AlertDialogFragment dialog = (AlertDialogFragment) getFragmentManager().findFragmentByTag("dialog");
                        dialog.dismiss();
                        break;
                    case 1:
                        AlertDialogFragment dialogFragment = (AlertDialogFragment) getFragmentManager().findFragmentByTag("dialog");
                        dialogFragment.dismiss();
                        //存草稿箱操作
                        MyApplication.getInstance().saveActiviyStateData();
                        ReplenishTaskDetailActivity.this.finish();
                        MyApplication.getInstance().finishActivity(ReplenishTaskListActivity.class); //挂起 操作完
                        break;
                }
            }
        });
    }

    @Override
    public void startBatchInputActivity(PTypeBatchPageEntity initdata) {
        Intent intent = new Intent(this , PTypeBatchListActivity.class);
        intent.putExtra("initdata", JSON.toJSONString(initdata));
        // The batch page receives its initial data as a JSON string in the "initdata" extra;
        // request code 3.
        this.startActivityForResult(intent, 3);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, and the batch result is read from DataTransferHolder
        // under "ptypebatch", not from the returned intent.
        if (resultCode == 1) {
            // 这个时候表明已经很明确知道是从哪里跳转过来的所以不需要做更深入的判断了
            PTypeBatchPageEntity result = (PTypeBatchPageEntity) DataTransferHolder.getInstance().getData("ptypebatch");
            mPresenter.handleBatchInputResult(result);
        }
    }

    @Override
    public void onBackPressed() {
        // The back key is routed to the presenter instead of finishing directly, so the presenter
        // decides whether the screen may close.
        mPresenter.backHandle();
    }
    @Override
    public HangeTypeEnum getDraftKey() {
        return HangeTypeEnum.ReplenishTask;
    }

    @Override
    public ReplenishTaskDraftHolder getNeedToSaveDraftData() {
        return mPresenter.getDraftData();
    }

    @Override
    public boolean autoLoadDraftData() {
        // Returning false keeps the base class from restoring a draft on its own, and setDraftData
        // below ignores what it receives.
        return false;
    }

    @Override
    public void setDraftData(ReplenishTaskDraftHolder draftData) {

    }
}
