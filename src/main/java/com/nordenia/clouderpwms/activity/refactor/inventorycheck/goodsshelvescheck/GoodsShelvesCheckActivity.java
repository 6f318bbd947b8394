/*
 * Runs the goods stock-count screen. Codes that are typed or scanned go to the presenter, which
 * calls back into this view to show goods details, the shelf list, the goods choice dialog, the
 * quantity dialogs and the result dialogs. The presenter is the state that the handlers share; it
 * is created once in processLogic, and every click, editor and dialog callback goes through it.
 * Quantity edits are written through the presenter and then the adapter is redrawn. Leaving the
 * screen offers to save a draft when rows exist, and the draft holds the presenter's current goods
 * and check list.
 */
package com.nordenia.clouderpwms.activity.refactor.inventorycheck.goodsshelvescheck;

import android.app.Activity;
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

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.nordenia.clouderpwms.MyApplication;
import com.nordenia.clouderpwms.activity.BaseActivity;
import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.activity.refactor.IDraftActivity;
import com.nordenia.clouderpwms.activity.refactor.inventorycheck.goodsshelvescheck.bean.GoodsShelfCheckHolder;
import com.nordenia.clouderpwms.activity.refactor.wedgit.ptypebatchlist.PTypeBatchListActivity;
import com.nordenia.clouderpwms.activity.refactor.wedgit.ptypebatchlist.bean.PTypeBatchPageEntity;
import com.nordenia.clouderpwms.adapter.query.GoodsShelfCheckAdapter;
import com.nordenia.clouderpwms.entity.ReturnEntity.query.GoodsStorage;
import com.nordenia.clouderpwms.entity.base.BaseSkuDetailEntity;
import com.nordenia.clouderpwms.utils.common.Common;
import com.nordenia.clouderpwms.utils.common.DataTransferHolder;
import com.nordenia.clouderpwms.utils.common.KeyboardUtil;
import com.nordenia.clouderpwms.utils.common.StringUtils;
import com.nordenia.clouderpwms.utils.storage.HangeTypeEnum;
import com.nordenia.clouderpwms.view.AlertDialogFragment;
import com.nordenia.clouderpwms.view.CommonCreateInputDialog;
import com.nordenia.clouderpwms.view.GoodsSelectDialog;
import com.nordenia.clouderpwms.view.MsgDialogBtnSelectTypeEnum;
import com.nordenia.clouderpwms.view.MsgShowDialog;

import java.util.ArrayList;
import java.util.List;

public class GoodsShelvesCheckActivity extends BaseActivity implements IGoodsShelvesCheckContract.View, View.OnClickListener, IDraftActivity<GoodsShelfCheckHolder> {

    /**
     * Assigned in processLogic from getPresenter; all the handlers below call through this one
     * instance.
     */
    IGoodsShelvesCheckContract.Presenter mPresenter;

    /**
     * Stays null until the first showShelfData call creates it; later calls only replace its data.
     */
    GoodsShelfCheckAdapter adapter;

    EditText editText;
    TextView tvGoodsName;
    TextView tvGoodsBianMa;
    TextView tvGoodsCode;
    TextView tvGoodsNum;
    ImageView imgGoods;
    RecyclerView recyclerView;
    TextView tvPageTitle;
    Button submit;

    /**
     * Created lazily and reused for every quantity entry; its callbacks are set again on each
     * showNumInputDialog call, so they capture the current position and quantity.
     */
    private CommonCreateInputDialog mDialog;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_goods_shelf_check);
        tvPageTitle = findViewById(R.id.tv_header_title);

        editText = findViewById(R.id.etxt_gs_code);
        tvGoodsName = findViewById(R.id.tv_goods_name);
        tvGoodsBianMa = findViewById(R.id.tv_goods_bianma);
        tvGoodsCode = findViewById(R.id.tv_goods_code);
        tvGoodsNum =  findViewById(R.id.tv_goods_num);
        imgGoods = (ImageView) findViewById(R.id.img_goods);
        recyclerView = (RecyclerView) findViewById(R.id.recycleView);

        submit = (Button) findViewById(R.id.btn_submit);

        findViewById(R.id.ll_bottom).setVisibility(View.VISIBLE);
        tvPageTitle.setText("商品盘点");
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
            public boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
                // Every editor action is consumed by returning true. Blank or whitespace-only
                // input is dropped before any request, and the keyboard closes only after a
                // non-empty code is sent.
                if (isKeyEventEnter(actionId, keyEvent)) {
                    String code = editText.getText().toString().trim();
                    if (StringUtils.isNullOrEmpty(code)) {
                        return true;
                    }
                    sendBarcodeHandleRequest(code);
                    KeyboardUtil.closeKeyboard(GoodsShelvesCheckActivity.this);
                }
                return true;
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.submitData();
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // getPresenter builds a new presenter on each call, so it is called once here and the
        // instance is kept.
        mPresenter = getPresenter();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBtnScan:
                StartCameraScan();
                break;
            case R.id.iv_header_back:
                backHandle();
                break;
        }
    }

    @Override
    public void showSubmitSuccessDialog() {
        AlertDialogFragment dialogFragment = new AlertDialogFragment();
        // The dialog cannot be cancelled, so the user must press its button. The button finds the
        // dialog by the same "dialog" tag that show uses, dismisses it and finishes the activity.
        dialogFragment.setCancel(false);
        dialogFragment.setStrCancle(false);
        dialogFragment.setStrTitle("提交成功，请在ERP草稿单据中继续操作报损/报溢完成本次盘点作业");
        Activity curActivity = this;
        dialogFragment.setAlertDialogClickListener(new AlertDialogFragment.AlertDialogClickListener() {
            @Override
            public void onClick(int which) {
                AlertDialogFragment f = (AlertDialogFragment) getFragmentManager().findFragmentByTag("dialog");
                f.dismiss();
                curActivity.finish();
            }
        });
        dialogFragment.show(getFragmentManager(), "dialog");
    }

    @Override
    public void sendBarcodeHandleRequest(String barcodeCode) {
        // The base class handles the code first, then the presenter looks up the goods, and the
        // input is cleared so the next scan starts empty.
        super.sendBarcodeHandleRequest(barcodeCode);
        mPresenter.getGoodsInfo(barcodeCode);
        clearScanText();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 counts as a finished batch entry. The result is read from
        // DataTransferHolder under "ptypebatch" rather than from the intent, and is handed to the
        // presenter before the list redraws.
        if (resultCode == 1) {

            PTypeBatchPageEntity retResult = (PTypeBatchPageEntity) DataTransferHolder.getInstance().getData("ptypebatch");
            mPresenter.handleBatchInputResult(retResult);
            // 改变recycle view数据显示
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showGoodsInfo(BaseSkuDetailEntity item, int currentShelfQyt) {

        // Only non-empty name fields are joined, in the order name, full name, property 1,
        // property 2. For example, a name and propname2 alone give two parts, which
        // Common.getSplitGoodString combines.
        List<String> strList = new ArrayList<>();

        if(!TextUtils.isEmpty(item.getPtypename()))
            strList.add(item.getPtypename());

        if(!TextUtils.isEmpty(item.getPtypefullname()))
            strList.add(item.getPtypefullname());

        if(!TextUtils.isEmpty(item.getPropname1()))
            strList.add(item.getPropname1());

        if(!TextUtils.isEmpty(item.getPropname2()))
            strList.add(item.getPropname2());
        String name = Common.getSplitGoodString(strList);

        tvGoodsName.setText("商品名称:" + name);
        tvGoodsCode.setText("商品条码:" + item.getBarcode());
        tvGoodsBianMa.setText("商品编号:" + item.getPtypecode());
        // The quantity is wrapped in a font tag so Html.fromHtml shows it in colour, followed by
        // the base unit name; 12 with unit "pcs" shows 共12pcs with 12 highlighted.
        String stockQtyStr = "共<font color=#f96340>" + String.valueOf(currentShelfQyt) + "</font>" + item.getBaseunitname();
        tvGoodsNum.setText(Html.fromHtml(stockQtyStr));

        imgGoods.setVisibility(View.VISIBLE);
        Glide.with(this).load(item.getImageurl()).apply(MyApplication.getImageOptions()).into(imgGoods);
    }

    @Override
    public void clearGoodsInfo() {
        tvGoodsName.setText("");
        tvGoodsCode.setText("");
        tvGoodsBianMa.setText("");

        // INVISIBLE keeps the image's layout space, and removing the drawable stops the old
        // picture from showing before showGoodsInfo loads a new one.
        imgGoods.setVisibility(View.INVISIBLE);
        imgGoods.setImageDrawable(null);
        tvGoodsNum.setText("");
        editText.setHint("请输入商品条码");
    }

    @Override
    public void showNumInputDialog(final int position, final int shelfQty) {
        if (mDialog == null) {
            mDialog = new CommonCreateInputDialog(this, true);
        }
        // The current shelf quantity is passed as the dialog's hint text.
        mDialog.setTitleAndHint("请录入盘点数量", shelfQty + "");
        mDialog.setOnAddClickCallback(new CommonCreateInputDialog.OnAddClickCallback() {
            @Override
            public void onAddClick(String addText) {
                // Add mode sums the entry with the existing quantity: with shelfQty 5, entering 3
                // stores 8. Empty or non-digit text only closes the dialog and changes nothing.
                if (!addText.isEmpty()) {
                    if (TextUtils.isDigitsOnly(addText)) {
                        mPresenter.updateShelfQty(position, shelfQty + Integer.parseInt(addText));
                        adapter.notifyDataSetChanged();
                        mDialog.dismiss();
                    } else {
                        mDialog.dismiss();
                    }
                } else {
                    mDialog.dismiss();
                }
            }
        });
        mDialog.setConfirmCallback(new CommonCreateInputDialog.confirmCallback() {
            @Override
            public void onCoverClick(String confirmText) {
                // Confirm mode overwrites the quantity instead: with shelfQty 5, entering 3 stores
                // 3.
                if (!confirmText.isEmpty()) {
                    if (TextUtils.isDigitsOnly(confirmText)) {
                        mPresenter.updateShelfQty(position, Integer.parseInt(confirmText));
                        adapter.notifyDataSetChanged();
                        mDialog.dismiss();
                    } else {
                        mDialog.dismiss();
                    }
                } else {
                    mDialog.dismiss();
                }
            }
        });
        mDialog.show();
    }

    /**
     * 打开批次属性录入页面
     */
    @Override
    public void startBatchInputActivity(PTypeBatchPageEntity initParam) {
        // The start parameters travel as a JSON string under "initdata". onActivityResult tells
        // the return apart by result code, not by this request code 3.
        Intent intent =  new Intent(GoodsShelvesCheckActivity.this, PTypeBatchListActivity.class);
        intent.putExtra("initdata", JSON.toJSONString(initParam));
        startActivityForResult(intent, 3);
    }

    @Override
    public void showFinishDialog(String msg) {
        final MsgShowDialog dlg = new MsgShowDialog(this);
        dlg.setMsgDilogInfo(msg, false, "确认");
        final Activity activity = this;
        dlg.setOnClickListener(new MsgShowDialog.onMsgClickListener() {
            @Override
            public void click(MsgDialogBtnSelectTypeEnum btnIndex) {
                // Only the Custom1 button finishes the activity; any other button leaves it open.
                if (btnIndex.getIndex() == MsgDialogBtnSelectTypeEnum.Custom1.getIndex()) {
                    activity.finish();
                }
            }
        });
        dlg.show();
    }

    @Override
    public void showShelfData(List<GoodsStorage> data) {
        // Once shelf rows are shown, the hint changes to ask for a shelf code.
        editText.setHint("请输入货位条码");

        if (adapter == null) {
            adapter = new GoodsShelfCheckAdapter(this, data, R.layout.goods_shelf_check_list_item);
            adapter.setOnItemClickListener(new GoodsShelfCheckAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {

                    // Row taps are ignored unless the login info allows manual quantity input.
                    // When it does, the presenter first fetches the put quantity for that row and
                    // then handles the click.
                    if(Common.getLoginInfo().getAllowInputNumber())
                    {
                        mPresenter.getShelfCheckPutQty(position);
                        mPresenter.onItemClick(position);
                    }
                }
            });
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setData(data);
        }
    }

    /**
     * 显示消息对话框
     * @param caption 标题
     * @param msg 消息内容
     */
    @Override
    public void showMessageDialog(String caption, String msg) {
        showMsgDialog(caption, msg);
    }

    public void clearScanText() {
        editText.setText("");
    }

    @Override
    public void showGoodsSelectDialog(List<BaseSkuDetailEntity> goodsList) {
        GoodsSelectDialog dlg = new GoodsSelectDialog(this);
        dlg.setOnclickListener(new GoodsSelectDialog.onClickListenner() {
            @Override
            public void onClick(GoodsSelectDialog dialog, int position, BaseSkuDetailEntity item) {
                // Choosing an entry asks the presenter for that goods' stock; the dialog is not
                // dismissed here.
                mPresenter.getGoodsStock(item); // 选中deialog中商品
            }
        });
        dlg.setData(goodsList);
        dlg.show();
    }

    @Override
    public IGoodsShelvesCheckContract.Presenter getPresenter() {
        // Each call returns a new presenter bound to this view.
        return new GoodsShelvesCheckPresenter(this);
    }

    @Override
    public void setLoadingIndicator(boolean isLoading) {
        if (isLoading) {
            showLoadingDialog("正在处理");
        } else {
            hiddenLoadingDialog();
        }
    }

    private void backHandle(){
        // When check rows exist, leaving offers a draft save instead of finishing at once.
        // onBackPressed also routes here, so the header back button and the system back key act
        // the same.
        if(!mPresenter.isCheckListEmpty()) {
            showBackConfirmSaveDraftDialog();
        }
        else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        backHandle();
    }

    @Override
    public boolean autoLoadDraftData() {
        // Returning true asks for a saved draft to be restored for this screen; a restored holder
        // reaches setDraftData, which passes it straight to the presenter.
        return true;
    }

    @Override
    public HangeTypeEnum getDraftKey(){
        // Saving and loading drafts for this screen both use the GOODSCHECK key.
        return HangeTypeEnum.GOODSCHECK;
    }

    @Override
    public void setDraftData(GoodsShelfCheckHolder holdEntity) {
        mPresenter.setDraftData(holdEntity);
    }

    @Override
    public GoodsShelfCheckHolder getNeedToSaveDraftData() {

        GoodsShelfCheckHolder entity = new GoodsShelfCheckHolder();
        // Returns null when no goods are selected, so nothing is saved even if the list has rows.
        // Otherwise the holder bundles the presenter's current goods and check list.
        if(mPresenter.getCurrentGoods() == null){
            return null;
        }
        //商品数据
        entity.setmCurrentGoods(mPresenter.getCurrentGoods());
        //盘点数据
        entity.setDataList(mPresenter.getDataList());

        return entity;
    }

}
