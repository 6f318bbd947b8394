/*
 * Runs a warehouse screen that puts scanned goods onto a shelf location, or takes them off when
 * the launching intent's "isputout" extra is 1. Barcodes from the keyboard or camera go through
 * sendBarcodeHandleRequest. It uses the focused input field to decide whether the code is a shelf
 * code or a goods code and forwards it to the presenter. The presenter answers through the view
 * callbacks: shelf and goods info, the goods list, the selection and submit dialogs, and page
 * clearing. Quantity edits, submit, back and batch-input results all go to the one presenter built
 * in initView. The screen also hosts drafts, choosing a draft key from the presenter's current
 * put-in or put-out type and handing draft data to the presenter.
 */
package com.nordenia.clouderpwms.activity.refactor.goodsshelve.directshelve;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nordenia.clouderpwms.activity.BaseActivity;
import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.activity.refactor.IDraftActivity;
import com.nordenia.clouderpwms.activity.refactor.wedgit.ptypebatchlist.PTypeBatchListActivity;
import com.nordenia.clouderpwms.activity.refactor.wedgit.ptypebatchlist.bean.PTypeBatchPageEntity;
import com.nordenia.clouderpwms.adapter.goodshelve.GoodsShelveAdapter;
import com.nordenia.clouderpwms.entity.ReturnEntity.auth.ShelfEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.goodshelve.GoodsBaseInfo;
import com.nordenia.clouderpwms.entity.ReturnEntity.goodshelve.ShelfRoad;
import com.nordenia.clouderpwms.entity.base.BaseSkuDetailEntity;
import com.nordenia.clouderpwms.entity.enums.FullUnitFormatTypeEnum;
import com.nordenia.clouderpwms.entity.enums.PutInTypeEnum;
import com.nordenia.clouderpwms.entity.enums.PutOutTypeEnum;
import com.nordenia.clouderpwms.utils.common.Common;
import com.nordenia.clouderpwms.utils.common.DataTransferHolder;
import com.nordenia.clouderpwms.utils.common.KeyboardUtil;
import com.nordenia.clouderpwms.utils.common.StringUtils;
import com.nordenia.clouderpwms.utils.storage.HangeTypeEnum;
import com.nordenia.clouderpwms.view.GoodsDetailView;
import com.nordenia.clouderpwms.view.GoodsSelectDialog;
import com.nordenia.clouderpwms.view.MsgDialogBtnSelectTypeEnum;
import com.nordenia.clouderpwms.view.MsgShowDialog;

import java.math.BigDecimal;
import java.util.List;

/**
 * mPresenter is assigned in initView, so every listener and contract callback here that calls the
 * presenter relies on initView having run first.
 */
public class GoodsShelveActivity extends BaseActivity implements IGoodsShelveContract.View,
        IDraftActivity<ShelfRoad> {

    private RecyclerView recyclerView;
    private EditText editGoodsCode;
    private EditText editStockCode;
    private EditText editOutNum;
    private ImageView imgBack;
    private TextView tvTitle;
    private TextView tvStockName;
    private ImageButton scanGoods;
    private ImageButton scanStock;
    private View header;
    private GoodsShelveAdapter adapter;
    private TextView tvOperateNum;
    private TextView tvCanPutOut;
    private TextView tvCanPutOutCount;
    private GoodsDetailView goodsDetailView;
    /**
     * These two tags are stored in clickWhichButton and passed to requestFocus to say whether a
     * scan targets the goods field or the shelf field.
     */
    public static final String SCAN_GOODS = "scanGoods";
    public static final String SCAN_SHELF = "scanShelf";
    /**
     * Stays empty until a scan button is tapped or getScanType recognises a focused field; while
     * it matches neither tag, a barcode is never forwarded to the presenter.
     */
    private String clickWhichButton = "";
    /**
     * A value of 1 means take-off mode and any other value means put-on mode; getPutWay fills it
     * from the intent.
     */
    private int isPutOutType = 0;
    /**
     * Starts as the put-on label, switches to the take-off label in getPutWay when isPutOutType is
     * 1, and is passed to the adapter when it is first created.
     */
    private String txtTitle = "上架";
    /**
     * Recreated in every onResume and set to null in onPause when it was showing, so
     * showSubmitDialog also rebuilds it if it is null.
     */
    private MsgShowDialog mHintDialog;
    private IGoodsShelveContract.Presenter mPresenter;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_goods_shelve);
        // The header has no parent here; showGoodsListView attaches it to the adapter, and
        // goodsDetailView lives inside it, which is why it is looked up through header rather than
        // the activity.
        header = LayoutInflater.from(this).inflate(R.layout.header_goods_shelf,
                null);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvStockName = (TextView) findViewById(R.id.tv_header_title);
        recyclerView = (RecyclerView) findViewById(R.id.recycle_common);
        editGoodsCode = (EditText) findViewById(R.id.edit_goods_code);
        editStockCode = (EditText) findViewById(R.id.etxt_gs_code);
        editOutNum = (EditText) findViewById(R.id.edit_out_num);
        imgBack = (ImageView) findViewById(R.id.iv_header_back);
        scanGoods = (ImageButton) findViewById(R.id.img_btn_goods);
        scanStock = (ImageButton) findViewById(R.id.imgBtnScan);
        tvOperateNum = (TextView) findViewById(R.id.tv_num);
        tvCanPutOut = (TextView) findViewById(R.id.tv_can_putout);
        tvCanPutOutCount = (TextView) findViewById(R.id.tv_can_putout_count);
        goodsDetailView = (GoodsDetailView) header.findViewById(R.id.goods_detail);

        tvTitle.setText("货位条码");

        // The presenter must exist before getPutWay, because getPutWay pushes the intent's mode
        // and put way into it.
        mPresenter = getPresenter();
        getPutWay();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void setListener() {
        imgBack.setOnClickListener(mOnClickListener);
        scanStock.setOnClickListener(mOnClickListener);
        scanGoods.setOnClickListener(mOnClickListener);
        this.findViewById(R.id.btn_submit).setOnClickListener(mOnClickListener);
        editStockCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Actions other than Enter are still reported as handled by returning true.
                if (!isKeyEventEnter(actionId, event)) {
                    return true;
                }
                String stock = editStockCode.getText().toString().trim();
                if ("".equals(stock)) {
                    return true;
                }
                sendBarcodeHandleRequest(stock);
                KeyboardUtil.closeKeyboard(GoodsShelveActivity.this);
                return true;
            }
        });
        editGoodsCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (!isKeyEventEnter(actionId, event)) {
                    return true;
                }
                // code is not declared in this class, so it is an inherited field;
                // sendBarcodeHandleRequest assigns it again with the same value.
                code = v.getText().toString().trim();
                if (StringUtils.isNullOrEmpty(code)) {
                    return true;
                }
                sendBarcodeHandleRequest(code);
                KeyboardUtil.closeKeyboard(GoodsShelveActivity.this);
                return true;
            }
        });

        // The quantity watcher is only installed when the login info allows typed quantities;
        // otherwise the field is disabled and changes only through setEditNum or showGoodsInfo.
        if (Common.getLoginInfo().getAllowInputNumber()) {
            editOutNum.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // An empty field counts as 0; otherwise the text is parsed as a double and
                    // truncated to int, so "2.7" becomes 2 and "1E+2" becomes 100.
                    String num = s.toString().trim();
                    int number;
                    if (StringUtils.isNullOrEmpty(num)) {
                        number = 0;
                    } else {
                        if (num.contains("E")) {
                            num = new BigDecimal(num).toString();
                        }
                        number = (int) Double.parseDouble(num);
                    }

                    // Passes null as the entity with the parsed count, leaving the choice of which
                    // goods it applies to with the presenter.
                    mPresenter.updateGoodsCount(null, number);
                }
            });
        } else {
            editOutNum.setEnabled(false);
        }

        // This focus listener is registered even when the field is disabled.
        editOutNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mPresenter.onInputCountFocus();
                }
            }
        });
    }


    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // Reads the same extra as getPutWay; only the value 1 changes the available-quantity
        // label.
        int putoutint = getIntent().getIntExtra("isputout", 0);
        if (putoutint == 1) {
            tvCanPutOut.setText("可下架数");
        }
    }

    @Override
    public void setEditNum(String num) {
        editOutNum.setText(num);
    }

    @Override
    public IGoodsShelveContract.Presenter getPresenter() {
        return new GoodsShelvePresenter(this);
    }

    @Override
    public void setLoadingIndicator(boolean isShow) {
        if (isShow) {
            showLoadingDialog("正在加载");
        } else {
            hiddenLoadingDialog();
        }
    }

    @Override
    public void showShelfInfo(String hpcode) {
        editStockCode.setText(hpcode);
        // Moving focus to the goods field makes getScanType treat the next scanned barcode as a
        // goods code.
        editGoodsCode.requestFocus();
    }

    @Override
    public void showGoodsInfo(GoodsBaseInfo goodsBaseInfo) {
        // Quantities are formatted with Common.ZeroToString; the cursor is then moved to the end
        // so typing appends to the shown count.
        editOutNum.setText(Common.ZeroToString("" + goodsBaseInfo.getHadPutQty()));
        // The label is the available quantity followed by the base unit name and the full unit in
        // brackets format.
        tvCanPutOutCount.setText(Common.ZeroToString("" + goodsBaseInfo.getQty()) +
                goodsBaseInfo.getBaseunitname() + "" + goodsBaseInfo.getFullUnit(FullUnitFormatTypeEnum.Brackets));
        editOutNum.setSelection(editOutNum.getText().length());

        if (goodsBaseInfo != null) {
            goodsDetailView.setmGoodsName(goodsBaseInfo.getPtypefullname());
            goodsDetailView.setGoodsColor(goodsBaseInfo.getPropname1());
            goodsDetailView.setGoodsSize(goodsBaseInfo.getPropname2());
            goodsDetailView.setGoodsStandard(goodsBaseInfo.getStandard());
            goodsDetailView.setGoodsNumber(goodsBaseInfo.getPtypecode());
            goodsDetailView.setGoodsUnit("", false);
            goodsDetailView.setGoodsImage(goodsBaseInfo.getImageurl());
        }
    }

    @Override
    public void showGoodsListView(List<GoodsBaseInfo> goodsBaseInfoList) {
        // The adapter, with the header attached, is created and set only once; later calls just
        // replace its data.
        if (adapter == null) {
            adapter = new GoodsShelveAdapter(this, goodsBaseInfoList, txtTitle);
            adapter.addHeader(header);
            recyclerView.setAdapter(adapter);
        }

        adapter.setData(goodsBaseInfoList);
    }

    @Override
    public void showGoodsSelectDialog(List<BaseSkuDetailEntity> ptypeData) {
        GoodsSelectDialog dialog = new GoodsSelectDialog(this);
        // Choosing an entry sends that entity to the presenter with a count of 0.0.
        dialog.setOnclickListener(new GoodsSelectDialog.onClickListenner() {
            @Override
            public void onClick(GoodsSelectDialog gsd, int skuId, BaseSkuDetailEntity entity) {
                // 从属性组弹出框选择某个商品后，刷新列表数据
                mPresenter.updateGoodsCount(entity, 0.0);
            }
        });
        dialog.setData(ptypeData);
        dialog.show();
    }

    @Override
    public void showSubmitDialog(ShelfEntity shelfEntity) {
        // Any visible hint dialog is closed before it is reconfigured, and one is created if
        // onPause cleared it.
        if (mHintDialog != null && mHintDialog.isShowing()) {
            mHintDialog.dismiss();
        }

        if (mHintDialog == null) {
            mHintDialog = new MsgShowDialog(this);
        }

        mHintDialog.setMsgDilogInfo("上架数量大于可上架数量，是否继续操作？", true, "确定", "取消");
        mHintDialog.setOnClickListener(new MsgShowDialog.onMsgClickListener() {
            @Override
            public void click(MsgDialogBtnSelectTypeEnum btnType) {
                // Only the Custom1 button submits the shelf entity; any other button just closes
                // the dialog without submitting.
                if (btnType.getIndex() == MsgDialogBtnSelectTypeEnum.Custom1.getIndex()) {
                    mPresenter.submitShelveData(shelfEntity);
                }
            }
        });
        mHintDialog.show();
    }

    @Override
    public void requestFocus(String whichButton) {
        // whichButton must not be null; values other than the two tags are ignored.
        if (whichButton.equals(GoodsShelveActivity.SCAN_GOODS)) {
            editGoodsCode.setText("");
            editGoodsCode.requestFocus();
        } else if (whichButton.equals(GoodsShelveActivity.SCAN_SHELF)) {
            editStockCode.setText("");
            editStockCode.requestFocus();
        }
    }

    @Override
    public void clearPage() {
        // 清空页面后，进行界面的刷新
        editStockCode.setText("");
        editGoodsCode.setText("");
        tvCanPutOutCount.setText("");
        editOutNum.setText("");
        goodsDetailView.clearGoodsInfo();
        // adapter is only created in showGoodsListView, so clearing the page assumes the list has
        // been shown at least once.
        adapter.notifyDataSetChanged();
        // Focus returns to the shelf field, so the next scan starts a new shelf.
        editStockCode.requestFocus();
    }


    @Override
    public void showSaveDraftDialog() {
        showBackConfirmSaveDraftDialog();
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void startBatchInputActivity(PTypeBatchPageEntity data) {
        Intent intent = new Intent(this, PTypeBatchListActivity.class);
        // The batch data is serialized to a JSON string under "initdata" and the list is started
        // with request code 1.
        String key = JSON.toJSONString(data);
        intent.putExtra("initdata", key);
        startActivityForResult(intent, 1);
    }

    @Override
    public void sendBarcodeHandleRequest(String barcode) {
        // After the base class handles the barcode, getScanType reads the current focus. For
        // example, with the goods field focused it sets clickWhichButton to SCAN_GOODS, and the
        // presenter is asked for goods info. With no focus, or focus on any other view such as the
        // quantity field, it returns null and nothing is forwarded.
        super.sendBarcodeHandleRequest(barcode);
        this.code = barcode;
        if (getScanType() != null) {
            getScanType().setText(barcode);
            if (clickWhichButton.equals(SCAN_GOODS)) {
                // The barcode written at the step above is cleared again at once for goods, so the
                // goods field ends empty while the shelf field keeps its code.
                editGoodsCode.setText("");
                mPresenter.getGoodsInfo(barcode);
            } else if (clickWhichButton.equals(SCAN_SHELF)) {
                mPresenter.getShelfInfo(barcode);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is checked, not requestCode; the result is read from DataTransferHolder
        // under "ptypebatch" rather than from the returned Intent.
        if (resultCode == 1) {
            PTypeBatchPageEntity entity = (PTypeBatchPageEntity)
                    DataTransferHolder.getInstance().getData("ptypebatch");
            mPresenter.handleBatchInputResult(entity);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fresh dialog is built on each resume to pair with onPause, which dismisses and drops a
        // showing dialog.
        mHintDialog = new MsgShowDialog(this);
    }

    private void getPutWay() {
        Intent intent = getIntent();
        isPutOutType = intent.getIntExtra("isputout", 0);
        // The put way string is handed to the presenter unchanged together with the mode.
        String Putwaystr = intent.getStringExtra("putWay");
        mPresenter.setIntentData(isPutOutType, Putwaystr);

        if (isPutOutType == 1) {
            txtTitle = "下架";
            tvOperateNum.setText("已下架");
        } else {
            tvOperateNum.setText("已上架");
        }
        tvStockName.setText("商品" + txtTitle);
    }

    /**
     * 根据当前焦点获取扫描输入框
     */
    private EditText getScanType() {
        // Searches the whole window for the focused view, so the scan target follows whichever
        // field the user or code last focused.
        View focused = getWindow().getDecorView().findFocus();
        if (focused == null) {
            return null;
        }
        int r = focused.getId();
        EditText editText = null;
        switch (r) {
            case R.id.edit_goods_code:
                editText = editGoodsCode;
                clickWhichButton = SCAN_GOODS;
                break;
            case R.id.etxt_gs_code:
                editText = editStockCode;
                clickWhichButton = SCAN_SHELF;
                break;
        }
        return editText;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mHintDialog != null && mHintDialog.isShowing()) {
            mHintDialog.dismiss();
            mHintDialog = null;
        }
    }

    private void backHandle() {
        mPresenter.backHandle();
    }

    /**
     * One listener serves the submit button, both scan buttons and the back arrow.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // 点击上架
                case R.id.btn_submit:
                    // Submitting passes null to the presenter's storage check.
                    mPresenter.checkShelveGoodsStorage(null);
                    break;
                // 点击扫描图片，启动相机扫描
                case R.id.imgBtnScan:
                    // The tag and focus are set before the camera starts, so a barcode later
                    // handled by sendBarcodeHandleRequest resolves to this field.
                    clickWhichButton = SCAN_SHELF;
                    editStockCode.requestFocus();
                    StartCameraScan();
                    break;
                case R.id.img_btn_goods:
                    clickWhichButton = SCAN_GOODS;
                    editGoodsCode.requestFocus();
                    StartCameraScan();
                    break;
                case R.id.iv_header_back:
                    // The back arrow is routed to the presenter instead of finishing the activity
                    // directly.
                    backHandle();
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    public HangeTypeEnum getDraftKey() {
        // The key depends on both the mode and the presenter's current type: two put-out types and
        // two put-in types map to four keys, and any other combination returns null.
        if (isPutOutType == 1) {
            PutOutTypeEnum currentPutOutType = mPresenter.getCurrentPutOutType();
            if (currentPutOutType == PutOutTypeEnum.StockOutWorkingArea) {
                return HangeTypeEnum.PutOutToStockOutWorkingArea;
            } else if (currentPutOutType == PutOutTypeEnum.StockInWorkingArea) {
                return HangeTypeEnum.PutOutToStockInWorkingArea;
            }
        } else {
            PutInTypeEnum currentPutInType = mPresenter.getCurrentPutInType();
            if (currentPutInType == PutInTypeEnum.StockInWorkingArea) {
                return HangeTypeEnum.PutInToStockInWorkingArea;
            } else if (currentPutInType == PutInTypeEnum.SaleBackWorkingArea) {
                return HangeTypeEnum.PutInToSaleBackWorkingArea;
            }
        }

        return null;
    }

    @Override
    public void setDraftData(ShelfRoad data) {
        mPresenter.setDraftData(data);
    }

    @Override
    public ShelfRoad getNeedToSaveDraftData() {
        return mPresenter.getDraftData();
    }

    /**
     * Returning true asks for saved draft data to be loaded automatically, which arrives through
     * setDraftData.
     */
    @Override
    public boolean autoLoadDraftData() {
        return true;
    }
}
