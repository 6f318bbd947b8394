/*
 * Runs the goods-transfer screen, where the user enters an out-shelf, a goods code and an
 * in-shelf, sets a quantity and submits. Codes arrive either from the enter action in a text field
 * or from a barcode scan through sendBarcodeHandleRequest. Both paths route the code to the
 * presenter, using clickWhichButton or the currently focused field to decide which lookup to run.
 * The presenter is created in processLogic and replies through the View callbacks, which fill
 * fields, show goods details and open confirmation dialogs. For batch-tracked goods the quantity
 * is picked on a separate batch list page, and the result comes back through DataTransferHolder in
 * onActivityResult.
 */
package com.nordenia.clouderpwms.activity.refactor.transfer;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nordenia.clouderpwms.MyApplication;
import com.nordenia.clouderpwms.activity.BaseActivity;
import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.activity.refactor.wedgit.ptypebatchlist.PTypeBatchListActivity;
import com.nordenia.clouderpwms.activity.refactor.wedgit.ptypebatchlist.bean.PTypeBatchPageEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.goodshelve.GoodsBaseInfo;
import com.nordenia.clouderpwms.entity.base.BaseSkuDetailEntity;
import com.nordenia.clouderpwms.utils.common.Common;
import com.nordenia.clouderpwms.utils.common.DataTransferHolder;
import com.nordenia.clouderpwms.utils.common.KeyboardUtil;
import com.nordenia.clouderpwms.view.AlertDialogFragment;
import com.nordenia.clouderpwms.view.CommonCreateInputDialog;
import com.nordenia.clouderpwms.view.GoodsDetailView;
import com.nordenia.clouderpwms.view.GoodsSelectDialog;
import com.nordenia.clouderpwms.view.MsgDialogBtnSelectTypeEnum;
import com.nordenia.clouderpwms.view.MsgShowDialog;

import java.util.List;

public class TransferGoodsActivity extends BaseActivity implements ITransferGoodsContract.View {
    /**
     * These values are also the type strings passed to getShelfInfo and compared as literals in
     * showScanShelf, so both places must stay in step.
     */
    public static final String SCAN_OUT_SHELF = "outShelf";
    public static final String SCAN_GOODS = "goods";
    public static final String SCAN_IN_SHELF = "inShelf";

    /**
     * Names the field that the next scan result belongs to. It is set by the scan buttons, by the
     * enter action in a field, and by getScanType from the focused view, and the last of these
     * wins.
     */
    private String clickWhichButton = "";
    private ImageView mBack;
    private TextView mTitle;
    private EditText editGoodsCode;
    private EditText editGoodsNum;
    private EditText mTransferOut;
    private EditText mTransferIn;
    private TextView mTransferClear;
    private TextView tvSubmit;
    private ImageButton btnInShelf;
    private ImageButton btnOutShelf;
    private ImageButton btnScanGoods;

    private TextView tvCanTransferCount;
    private GoodsDetailView mGoodDetail;
    private ITransferGoodsContract.Presenter mPresenter;
    /**
     * Created on first use and reused by every later showContinuDialog call.
     */
    private MsgShowDialog mHintDialog;
    /**
     * Created once; each showNumInputDialog call gives it a new confirm callback.
     */
    private CommonCreateInputDialog mDialog;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_transfer);
        mBack = (ImageView) findViewById(R.id.iv_header_back);
        mTitle = (TextView) findViewById(R.id.tv_header_title);
        mTransferOut = (EditText) findViewById(R.id.etxt_gs_code);
        editGoodsCode = (EditText) findViewById(R.id.edit_goods_code);
        editGoodsNum = (EditText) findViewById(R.id.edit_goods_num);

        mTransferIn = (EditText) findViewById(R.id.edit_in_shelf);
        mTransferClear = (TextView) findViewById(R.id.tv_transfer_clear);
        tvSubmit = (TextView) findViewById(R.id.tv_submit);
        btnInShelf = (ImageButton) findViewById(R.id.img_btn_in);
        btnOutShelf = (ImageButton) findViewById(R.id.imgBtnScan);
        btnScanGoods = (ImageButton) findViewById(R.id.img_btn_goods);
        tvCanTransferCount = (TextView) findViewById(R.id.tv_can_transfer_count);


        mTitle.setText(R.string.transfer_out_title);
        mGoodDetail = (GoodsDetailView) findViewById(R.id.gooddetail);
        // When the login does not allow typed quantities, the count field is disabled.
        if (!Common.getLoginInfo().getAllowInputNumber()) {
            editGoodsNum.setEnabled(false);
        }
    }

    @Override
    protected void setListener() {
        mBack.setOnClickListener(this);
        mTransferClear.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        btnInShelf.setOnClickListener(this);
        btnScanGoods.setOnClickListener(this);
        btnOutShelf.setOnClickListener(this);
        mTransferClear.setOnClickListener(this);
        mTransferOut.setOnEditorActionListener(mOnEditorActionListener);
        editGoodsCode.setOnEditorActionListener(mOnEditorActionListener);
        mTransferIn.setOnEditorActionListener(mOnEditorActionListener);
        // Because the count field cannot take focus, a tap reaches the click listener below
        // instead of the keyboard.
        editGoodsNum.setFocusable(false);
        editGoodsNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Batch goods get their quantity per batch on a separate page; all other goods use
                // the numeric dialog.
                if (mPresenter.isHasBatch()) {
                    mPresenter.turnToBatchPage();
                } else {
                    showNumInputDialog();
                }
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // getPresenter builds a new presenter on every call, so the one built here is kept and
        // used for the rest of the screen.
        mPresenter = getPresenter();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header_back:
                finish();
                break;
            case R.id.img_btn_in:
                // The focus request matters. sendBarcodeHandleRequest takes its target from the
                // focused field, and that choice overrides clickWhichButton.
                clickWhichButton = SCAN_IN_SHELF;
                mTransferIn.requestFocus();
                StartCameraScan();
                break;
            case R.id.img_btn_goods:
                clickWhichButton = SCAN_GOODS;
                editGoodsCode.requestFocus();
                StartCameraScan();
                break;
            case R.id.imgBtnScan:
                clickWhichButton = SCAN_OUT_SHELF;
                mTransferOut.requestFocus();
                StartCameraScan();
                break;
            case R.id.tv_transfer_clear:
                mPresenter.clearData();
                break;

            case R.id.tv_submit:
                // Submitting needs confirmation. The dialog is tagged "dialog" so the listener can
                // find and dismiss it through the fragment manager.
                MyApplication.getInstance().showAlertDialogFragment("确认提交？", "确定", "取消", true, getFragmentManager(),
                        "dialog", new AlertDialogFragment.AlertDialogClickListener() {
                            @Override
                            public void onClick(int which) {
                                // Code 1 dismisses the dialog and submits, 0 only dismisses, and
                                // -1 does nothing.
                                switch (which) {
                                    case -1:
                                        break;
                                    case 0:
                                        ((AlertDialogFragment) (getFragmentManager().findFragmentByTag("dialog"))).dismiss();
                                        break;
                                    case 1:
                                        ((AlertDialogFragment) (getFragmentManager().findFragmentByTag("dialog"))).dismiss();
                                        mPresenter.submitTransferData();
                                        break;

                                }
                            }
                        });
                break;
        }
    }

    @Override
    public ITransferGoodsContract.Presenter getPresenter() {
        // Every call returns a new presenter bound to this view.
        return new TransferGoodsPresenter(this);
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
    public void showContinuDialog(double currentNum, double hadPutQty) {
        // A prompt that is still showing is dismissed first. The same instance then gets new text
        // and a listener that holds the latest counts.
        if (mHintDialog != null && mHintDialog.isShowing()) {
            mHintDialog.dismiss();
        }
        if (mHintDialog == null) {
            mHintDialog = new MsgShowDialog(this);
        }
        mHintDialog.setMsgDilogInfo("移货数量不能大于可移货数量，是否继续操作？", false, "确定", "取消");
        mHintDialog.setOnClickListener(new MsgShowDialog.onMsgClickListener() {
            @Override
            public void click(MsgDialogBtnSelectTypeEnum v) {
                // Custom1 accepts the larger count. Any other button puts back hadPutQty,
                // truncated to int, e.g. 3.7 shows as 3.
                if (v.getIndex() == MsgDialogBtnSelectTypeEnum.Custom1.getIndex()) {
                    mPresenter.updateCount(currentNum);
                } else {
                    setGoodsCount((int) (hadPutQty));

                }
            }
        });
        mHintDialog.show();

    }

    @Override
    public void showGoodsInfo(GoodsBaseInfo info) {
        // Focus returns to the goods field, so the next scan or enter action runs a goods lookup.
        editGoodsCode.requestFocus();
        editGoodsNum.clearFocus();
        // The label shows the available qty, while the editable count starts at hadPutQty. Both
        // are turned into strings and passed through Common.ZeroToString.
        tvCanTransferCount.setText(Common.ZeroToString(info.getQty() + ""));
        editGoodsNum.setText(Common.ZeroToString(info.getHadPutQty() + ""));
        mGoodDetail.setmGoodsName(info.getPtypefullname());
        mGoodDetail.setGoodsUnit(info.getUnitname(),true);
        mGoodDetail.setGoodsColor(info.getPropname1());
        mGoodDetail.setGoodsImage(info.getImageurl());
        mGoodDetail.setGoodsNumber(info.getPtypecode());
        mGoodDetail.setGoodsSize(info.getPropname2());
        mGoodDetail.setGoodsStandard(info.getStandard());
        mGoodDetail.setGoodsCode(info.getBarcode());
    }

    @Override
    public void showGoodsSelectDialog(List<BaseSkuDetailEntity> detailEntities) {
        // A new dialog is built on each call; choosing a row passes that SKU entry to
        // addTransferGoods.
        GoodsSelectDialog dialog = new GoodsSelectDialog(this);
        dialog.setOnclickListener(new GoodsSelectDialog.onClickListenner() {
            @Override
            public void onClick(GoodsSelectDialog dialog, int position, BaseSkuDetailEntity data) {
                mPresenter.addTransferGoods(data);
            }
        });
        dialog.setData(detailEntities);
        dialog.show();
    }

    @Override
    public void showScanShelf(String shelfCode, String type) {
        // A new out-shelf clears the count, the available quantity and the goods details, then
        // moves focus to the goods field. Any type other than the two literals leaves the screen
        // unchanged.
        if (type.equals("outShelf")) {
            mTransferOut.setText(shelfCode);
            tvCanTransferCount.setText("");
            editGoodsNum.setText("");
            mGoodDetail.clearGoodsInfo();
            editGoodsCode.requestFocus();

        } else if (type.equals("inShelf")) {
            mTransferIn.setText(shelfCode);
        }
    }

    @Override
    public void showTransferSuccessDialog() {
        // Code 0 closes the screen, 1 clears the form for another transfer, and -1 does nothing.
        MyApplication.getInstance().showAlertDialogFragment("提交成功！是否继续？", "确定", "取消",
                false, getFragmentManager(), "dialog", new AlertDialogFragment.AlertDialogClickListener() {
                    @Override
                    public void onClick(int which) {
                        switch (which) {
                            case -1:
                                break;
                            case 0:
                                ((AlertDialogFragment) (getFragmentManager().findFragmentByTag("dialog"))).dismiss();
                                finish();
                                break;
                            case 1:
                                ((AlertDialogFragment) (getFragmentManager().findFragmentByTag("dialog"))).dismiss();
                                mPresenter.clearData();
                                break;

                        }
                    }
                });
    }

    private boolean showNumInputDialog() {
        if (mDialog == null) {
            mDialog = new CommonCreateInputDialog(this, false);
        }
        // The callback is set again on each open, so the reused dialog always reports to the
        // current presenter.
        mDialog.setConfirmCallback(new CommonCreateInputDialog.confirmCallback() {
            @Override
            public void onCoverClick(String num) {
                // Only non-empty, all-digit input updates the count. For example "12" becomes 12,
                // while "1.5", "-3" or an empty entry just close the dialog. A digit string beyond
                // the int range, such as "3000000000", makes Integer.parseInt throw
                // NumberFormatException.
                if ((!num.isEmpty() && TextUtils.isDigitsOnly(num))) {
                    mPresenter.updateGoodsCount(Integer.parseInt(num));
                    mDialog.dismiss();
                } else {
                    mDialog.dismiss();
                }
            }
        });
        mDialog.show();
        return false;
    }

    private TextView.OnEditorActionListener mOnEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only an event that isKeyEventEnter accepts is acted on. The method returns true in
            // every case, so the editor action is always marked as consumed.
            if (isKeyEventEnter(actionId, event)) {
                String code = v.getText().toString().trim();
                // The field is emptied before dispatch so the next code starts blank. A blank
                // entry stops here and runs no lookup.
                v.setText("");
                if ("".equals(code)) {
                    return true;
                }
                switch (v.getId()) {
                    case R.id.etxt_gs_code:
                        clickWhichButton = SCAN_OUT_SHELF;
                        mPresenter.getShelfInfo(code, SCAN_OUT_SHELF);
                        break;
                    case R.id.edit_goods_code:
                        clickWhichButton = SCAN_GOODS;
                        mPresenter.getGoodsInfo(code);
                        break;
                    case R.id.edit_in_shelf:
                        clickWhichButton = SCAN_IN_SHELF;
                        mPresenter.getShelfInfo(code, SCAN_IN_SHELF);
                        break;
                }
                // The keyboard is closed after every non-blank entry, whichever field it came
                // from.
                KeyboardUtil.closeKeyboard(TransferGoodsActivity.this);

            }
            return true;
        }
    };

    @Override
    public void requestFocus(String type) {
        // Only SCAN_GOODS moves focus; other types are ignored.
        switch (type) {
            case SCAN_GOODS:
                editGoodsCode.requestFocus();
                break;
        }

    }


    @Override
    public void clearPage() {
        mTransferOut.setText("");
        editGoodsCode.setText("");
        editGoodsNum.setText("");
        mTransferIn.setText("");
        tvCanTransferCount.setText("");
        // Focus goes back to the out-shelf field, the first step of a new transfer.
        mTransferOut.requestFocus();
        mGoodDetail.clearGoodsInfo();
    }

    @Override
    public void showClearShelfDialog() {
        // Code 0 keeps the shelf binding and goes on to the success dialog, 1 asks the presenter
        // to clear the binding, and -1 does nothing.
        MyApplication.getInstance().showAlertDialogFragment("移出货位库存数量为0，是否清空商品货位绑定关系？", "确定", "取消",
                false, getFragmentManager(), "dialog", new AlertDialogFragment.AlertDialogClickListener() {
                    @Override
                    public void onClick(int which) {
                        switch (which) {
                            case -1:
                                break;
                            case 0:
                                ((AlertDialogFragment) (getFragmentManager().findFragmentByTag("dialog"))).dismiss();
                                showTransferSuccessDialog();
                                break;
                            case 1:
                                ((AlertDialogFragment) (getFragmentManager().findFragmentByTag("dialog"))).dismiss();
                                mPresenter.clearGoodsShelf();
                                break;

                        }
                    }
                });
    }

    @Override
    public void setGoodsCount(int num) {
        // The count is shown as a plain integer, for example 5 shows as "5".
        editGoodsNum.setText(num + "");
    }

    @Override
    public void sendBarcodeHandleRequest(String code) {
        // code is a field inherited from BaseActivity; it is set here before any routing happens.
        super.sendBarcodeHandleRequest(code);
        this.code = code;
        // The scan lands in whichever of the three code fields has focus. With no focus, or focus
        // elsewhere, it is dropped. getScanType also resets clickWhichButton, so the focused field
        // decides the lookup, not the last button pressed.
        if (getScanType() == null) return;
        getScanType().setText(code);
        switch (clickWhichButton) {
            case SCAN_OUT_SHELF:
                mTransferOut.setText(code);
                mPresenter.getShelfInfo(code, SCAN_OUT_SHELF);
                break;
            case SCAN_GOODS:
                // getScanType has just written the code into the goods field, so the field is
                // emptied again for the next entry while the lookup runs.
                editGoodsCode.setText("");
                mPresenter.getGoodsInfo(code);
                break;
            case SCAN_IN_SHELF:
                mTransferIn.setText(code);
                mPresenter.getShelfInfo(code, SCAN_IN_SHELF);
                break;
        }
    }


    private EditText getScanType() {

        // Searches the whole window for the focused view. As a side effect it sets
        // clickWhichButton to match the field it returns.
        View focused = getWindow().getDecorView().findFocus();
        if (focused == null) {
            return null;
        }
        switch (focused.getId()) {
            case R.id.etxt_gs_code:
                clickWhichButton = SCAN_OUT_SHELF;
                return mTransferOut;
            case R.id.edit_goods_code:
                clickWhichButton = SCAN_GOODS;
                return editGoodsCode;
            case R.id.edit_in_shelf:
                clickWhichButton = SCAN_IN_SHELF;
                return mTransferIn;
        }
        return null;
    }

    @Override
    public void turnToBatchPage(PTypeBatchPageEntity entity) {
        Intent intent = new Intent(TransferGoodsActivity.this, PTypeBatchListActivity.class);
        // The entity is sent to the batch page as a JSON string extra under "initdata", with
        // request code 1.
        String s = JSON.toJSONString(entity);
        intent.putExtra("initdata", s);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only resultCode 1 is handled, and requestCode is not checked. The chosen batches come
        // back through the DataTransferHolder singleton under "ptypebatch", not in the Intent. A
        // missing entity or an empty batch list leaves the presenter unchanged.
        if (resultCode == 1) {
            DataTransferHolder dataTransferHolder = DataTransferHolder.getInstance();
            PTypeBatchPageEntity entity = (PTypeBatchPageEntity) dataTransferHolder.getData("ptypebatch");
            if (entity == null || entity.getBatchList() == null || entity.getBatchList().size() == 0) {
                return;
            } else {
                mPresenter.updateBatch(entity);
            }


        }
    }
}
