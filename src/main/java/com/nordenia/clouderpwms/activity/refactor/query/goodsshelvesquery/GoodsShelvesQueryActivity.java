/*
 * Lets a user type or scan a goods barcode or SKU code, then shows that goods' details, its total
 * quantity and its per-shelf storage rows. It is the View side of IGoodsShelvesQueryContract:
 * lookups, stock totals and the storage-adjustment state live in GoodsShelvesQueryPresenter, which
 * calls back into the show and update methods here. Input from the edit box goes through
 * sendBarcodeHandleRequest to the presenter, whose results come back through showGoodsInfo, which
 * resets the adapter, and then showShelfData, which builds it. While the presenter reports a
 * pending adjustment, a new barcode or the header back icon first asks the user to abandon it, and
 * the submit button either starts the adjustment check or closes the screen, depending on a system
 * config flag.
 */
package com.nordenia.clouderpwms.activity.refactor.query.goodsshelvesquery;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordenia.clouderpwms.MyApplication;
import com.nordenia.clouderpwms.activity.BaseActivity;
import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.activity.refactor.wedgit.ptypebatchlist.bean.PTypeBatchPageEntity;
import com.nordenia.clouderpwms.adapter.query.GoodsShelfQueryAdapter;
import com.nordenia.clouderpwms.entity.ReturnEntity.query.GoodsStorage;
import com.nordenia.clouderpwms.entity.base.BaseSkuDetailEntity;
import com.nordenia.clouderpwms.entity.enums.FullUnitFormatTypeEnum;
import com.nordenia.clouderpwms.utils.common.Common;
import com.nordenia.clouderpwms.utils.common.DataTransferHolder;
import com.nordenia.clouderpwms.utils.common.KeyboardUtil;
import com.nordenia.clouderpwms.utils.common.StringUtils;
import com.nordenia.clouderpwms.view.AlertDialogFragment;
import com.nordenia.clouderpwms.view.GoodsDetailView;
import com.nordenia.clouderpwms.view.GoodsSelectDialog;
import com.nordenia.clouderpwms.view.MsgDialogBtnSelectTypeEnum;
import com.nordenia.clouderpwms.view.MsgShowDialog;

import java.util.List;

public class GoodsShelvesQueryActivity extends BaseActivity implements IGoodsShelvesQueryContract.View, View.OnClickListener {

    /**
     * Page title, scan input and list are looked up in the activity layout, while the goods detail
     * and quantity views below are looked up in the separately inflated header.
     */
    TextView tvPageTitle;
    View header;
    EditText editText;
    RecyclerView recyclerView;
    GoodsDetailView goodsDetailView;
    TextView tvGoodsQty;
    TextView tvPaperStorageQty;
    RelativeLayout rlSubmit;
    Button btnSubmit;
    GoodsShelfQueryAdapter adapter;
    /**
     * One dialog instance is shared by the abandon, submit and finish prompts, and each show call
     * overwrites its message and click listener, so only the last setup is active.
     */
    MsgShowDialog mHintDialog;

    /**
     * Stays null until processLogic runs, and every handler below calls it without a null check.
     */
    IGoodsShelvesQueryContract.Presenter mPresenter;



    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_goods_shelf_query);

        // Inflated without a parent so it can be attached later as the adapter's header row, which
        // lets the goods details scroll with the shelf list.
        header = LayoutInflater.from(this).inflate(R.layout.header_goods_shelves_query, null, false);
        tvPageTitle = (TextView) findViewById(R.id.tv_header_title);
        editText = (EditText) findViewById(R.id.etxt_gs_code);
        recyclerView = (RecyclerView) findViewById(R.id.recycleView);
        goodsDetailView = (GoodsDetailView) header.findViewById(R.id.goods_detail);
        tvGoodsQty = (TextView) header.findViewById(R.id.tv_goods_qty);
        tvPaperStorageQty = (TextView) header.findViewById(R.id.tv_goods_stock_qty);
        rlSubmit = (RelativeLayout) findViewById(R.id.ll_bottom);
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        btnSubmit.setText("确定");
        rlSubmit.setVisibility(View.VISIBLE);
        tvPageTitle.setText("商品货位查询");
        editText.setHint("请输入商品条码/sku编号");
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_header_back).setOnClickListener(this);
        findViewById(R.id.imgBtnScan).setOnClickListener(this);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true in every path consumes the editor action, so blank input produces
                // no request and does not leave the action unhandled.
                if (isKeyEventEnter(actionId, event)) {
                    String content = editText.getText().toString().trim();
                    if(StringUtils.isNullOrEmpty(content)){
                        return true;
                    }

                    sendBarcodeHandleRequest(content);

                    KeyboardUtil.closeKeyboard(GoodsShelvesQueryActivity.this);
                }
                return true;
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 // With shelf quantity adjustment enabled in the system config, the presenter
                 // validates the edits and may call showSubmitAdjustDialog; otherwise submit just
                 // closes the screen.
                 if(Common.getSystemConfigData().isShelfqtyadjust()){
                     mPresenter.checkSubmitData();
                 }else{
                         finish();
                 }
            }
        });
    }

    @Override
    public void sendBarcodeHandleRequest(String content) {
        super.sendBarcodeHandleRequest(content);

        // During a pending adjustment the barcode is handed to the abandon dialog and the text box
        // is left as typed; only the direct lookup path clears it.
        if (mPresenter.isStorageAdjust()) {
            showAbandonAdjustDialog(content);
        } else {
            mPresenter.getGoodsInfo(content);
            clearScanText();
        }
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // The presenter created here is the single instance used by all handlers; getPresenter
        // builds a new one on each call.
        mPresenter=getPresenter();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBtnScan:
                StartCameraScan();
                break;
            case R.id.iv_header_back:
                onBackPress();
                break;
        }
    }

    /**
     * Reached only from the header back icon.
     */
    private void onBackPress() {
        if (mPresenter.isStorageAdjust()) {
            showAbandonAdjustDialog(null);
        } else {
            finish();
        }
    }

    /**
     * A null or empty barcode means the prompt came from the back icon, so confirming closes the
     * screen; a barcode means confirming looks that goods up. Any button other than Custom1 does
     * nothing and leaves the adjustment in place.
     */
    public void showAbandonAdjustDialog(final String barcode) {
        if (mHintDialog == null) {
            mHintDialog = new MsgShowDialog(this);
        }
        mHintDialog.setMsgDilogInfo("是否放弃当前调整？", true, "确认","取消");
        mHintDialog.setOnClickListener(new MsgShowDialog.onMsgClickListener() {
            @Override
            public void click(MsgDialogBtnSelectTypeEnum clickEnum) {
                if(clickEnum.getIndex()== MsgDialogBtnSelectTypeEnum.Custom1.getIndex()){
                    if (StringUtils.isNullOrEmpty(barcode)) {
                        finish();
                    } else {
                        mPresenter.getGoodsInfo(barcode);
                    }
                }
            }
        });
        mHintDialog.show();
    }

    @Override
    public void showSubmitAdjustDialog() {
        if (mHintDialog == null) {
            mHintDialog = new MsgShowDialog(this);
        }
        mHintDialog.setMsgDilogInfo("确认是否调整？", true, "确认","取消");
        mHintDialog.setOnClickListener(new MsgShowDialog.onMsgClickListener() {
            @Override
            public void click(MsgDialogBtnSelectTypeEnum clickEnum) {
                if(clickEnum.getIndex()== MsgDialogBtnSelectTypeEnum.Custom1.getIndex()){
                    mPresenter.submitAdjustData();
                }
            }
        });
        mHintDialog.show();
    }

    @Override
    public void showGoodsInfo(BaseSkuDetailEntity data, int qty) {
        goodsDetailView.setGoodsCode(data.getBarcode());
        goodsDetailView.setmGoodsName(data.getPtypefullname());
        goodsDetailView.setGoodsColor(data.getPropname1());
        goodsDetailView.setGoodsSize(data.getPropname2());
        goodsDetailView.setGoodsNumber(data.getPtypecode());
        goodsDetailView.setGoodsUnit(data.getBaseunitname(), true);
        goodsDetailView.setGoodsStandard(data.getStandard());
        goodsDetailView.setGoodsImage(data.getImageurl());
        data.setUnitqty(qty);
        // The label is the count, the base unit name and the bracketed full-unit text joined with
        // no separators; for qty 12 and base unit "pcs" it starts "12pcs" and ends with whatever
        // getFullUnit returns for 12.
        String _qty = qty + data.getBaseunitname() + data.getFullUnit(FullUnitFormatTypeEnum.Brackets, qty);
        tvGoodsQty.setText(_qty);
        // A newly looked-up goods gets its own adapter and listeners in showShelfData.
        adapter = null;
    }

    @Override
    public void showShelfData(BaseSkuDetailEntity data, final List<GoodsStorage> storageItems) {
        // The adapter and its listeners are created on the first call for a goods. Later calls for
        // the same goods only swap the rows, so the listeners keep that goods' first list.
        if (adapter == null) {
            adapter = new GoodsShelfQueryAdapter(this, data, storageItems);
            adapter.setOnClearClickListener(new GoodsShelfQueryAdapter.OnClearClickListener() {
                @Override
                public void onItemClick(int position) {
                    showClearRelationDialog(position);
                }
            });

            adapter.setOnItemQtyChangedListener(new GoodsShelfQueryAdapter.OnItemQtyChangedListener() {
                @Override
                public void onItemQtyChanged() {
                    // This reads unit names from the first row of the list given on the first
                    // call for this goods, so that list must not be empty when a quantity changes.
                    GoodsStorage data = storageItems.get(0);
                    // Recomputes the total from the presenter instead of the changed row, so the
                    // header label follows every per-row edit.
                    int qty = mPresenter.getTotalStorage();
                    String _qty = qty + data.getBaseunitname() + data.getFullUnit(FullUnitFormatTypeEnum.Brackets, qty);
                    tvGoodsQty.setText(_qty);
                }
            });
            // The header view is reused for each newly created adapter, so a new goods lookup
            // moves the same header into the new list.
            adapter.addHeader(header);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setData(storageItems);
        }
    }


    /**
     * Type 1 dismisses the dialog found by the "dialog" tag and then asks the presenter to clear
     * the binding at the adapter-reported position; type 0 only dismisses it, and other types do
     * nothing.
     */
    private void showClearRelationDialog(final int position) {
        MyApplication.getInstance().showAlertDialogFragment("确定清空商品货位绑定关系？", "确定", "取消",
                false, getFragmentManager(), "dialog", new AlertDialogFragment.AlertDialogClickListener() {
                    @Override
                    public void onClick(int type) {
                        if (type == 1) {
                            // The fragment is found by the same "dialog" tag passed to
                            // showAlertDialogFragment above.
                            AlertDialogFragment dialogFragment = (AlertDialogFragment) getFragmentManager().findFragmentByTag("dialog");
                            dialogFragment.dismiss();
                            mPresenter.clearGoodsShelf(position);
                        } else if (type == 0) {
                            AlertDialogFragment dialogFragment = (AlertDialogFragment) getFragmentManager().findFragmentByTag("dialog");
                            dialogFragment.dismiss();
                        }
                    }
                });
    }

    @Override
    public void showMessageDialog(String messageTitle, String message) {
        showMsgDialog(messageTitle, message);
    }

    public void clearScanText() {
        editText.setText("");
    }
    @Override
    public void showGoodsSelectDialog(List<BaseSkuDetailEntity> data) {
        GoodsSelectDialog dialog = new GoodsSelectDialog(this);
        dialog.setOnclickListener(new GoodsSelectDialog.onClickListenner() {
            @Override
            public void onClick(GoodsSelectDialog dialog, int position, BaseSkuDetailEntity data) {
                mPresenter.getGoodsStock(data);
            }
        });
        dialog.setData(data);
        dialog.show();
    }

    @Override
    public void updatePagerStorageQty(int qty, String PTypeFullName) {
        // The count and the given string are joined directly, so 5 and "pcs" show as "5pcs".
        tvPaperStorageQty.setText(qty+PTypeFullName);
    }

    @Override
    public void updateInventoryQty(String PTypeFullName) {
        // Replaces the total quantity label with the presenter's text as given, overwriting what
        // showGoodsInfo or the quantity-changed listener last wrote.
        tvGoodsQty.setText(PTypeFullName);

    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void showFinishDialog(String msg) {
        // Single-button prompt that closes the screen when Custom1 is clicked.
        if (mHintDialog == null) {
            mHintDialog = new MsgShowDialog(this);
        }
        mHintDialog.setMsgDilogInfo(msg, false, "确认");
        mHintDialog.setOnClickListener(new MsgShowDialog.onMsgClickListener() {
            @Override
            public void click(MsgDialogBtnSelectTypeEnum clickEnum) {
                if(clickEnum.getIndex()== MsgDialogBtnSelectTypeEnum.Custom1.getIndex()){
                    finish();
                }
            }
        });
        mHintDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 is acted on and the request code is not checked, so any started
        // activity that returns 1 triggers a shelf list update.
        if (resultCode == 1) {
            // The batch arrives through the shared DataTransferHolder under the "ptypebatch" key
            // instead of the result Intent.
            PTypeBatchPageEntity pTypeBatch = (PTypeBatchPageEntity) DataTransferHolder.getInstance().getData("ptypebatch");
            mPresenter.updateShelfList(pTypeBatch);
        }
    }

    @Override
    public IGoodsShelvesQueryContract.Presenter getPresenter() {
        return new GoodsShelvesQueryPresenter(this);
    }

    @Override
    public void setLoadingIndicator(boolean isLoading) {
        // true shows the loading dialog with a fixed message, and false hides it.
        if (isLoading) {
            showLoadingDialog("正在加载");
        } else {
            hiddenLoadingDialog();
        }
    }
}
