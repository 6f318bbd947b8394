/*
 * Screen for counting stock shelf by shelf. A typed or camera-scanned code goes to the presenter,
 * first as a shelf barcode while the check list is empty and then as goods codes. The presenter
 * calls back into the view methods to fill an expandable list grouped by shelf, open quantity,
 * goods-choice and batch dialogs, and report submission. Progress with shelves in the list is
 * offered for draft saving on back.
 */
package com.nordenia.clouderpwms.activity.refactor.inventorycheck.shelfcheck;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nordenia.clouderpwms.MyApplication;
import com.nordenia.clouderpwms.activity.BaseActivity;
import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.activity.refactor.IDraftActivity;
import com.nordenia.clouderpwms.activity.refactor.inventorycheck.shelfcheck.bean.ShelfCheckDraftHolder;
import com.nordenia.clouderpwms.activity.refactor.wedgit.ptypebatchlist.PTypeBatchListActivity;
import com.nordenia.clouderpwms.activity.refactor.wedgit.ptypebatchlist.bean.PTypeBatchPageEntity;
import com.nordenia.clouderpwms.adapter.query.ShelfGoodsCheckAdapter;
import com.nordenia.clouderpwms.entity.ReturnEntity.query.GoodsItemEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.query.ShelvesItemEntity;
import com.nordenia.clouderpwms.entity.base.BaseSkuDetailEntity;
import com.nordenia.clouderpwms.utils.common.Common;
import com.nordenia.clouderpwms.utils.common.DataTransferHolder;
import com.nordenia.clouderpwms.utils.common.KeyboardUtil;
import com.nordenia.clouderpwms.utils.common.ToastUtil;
import com.nordenia.clouderpwms.utils.storage.HangeTypeEnum;
import com.nordenia.clouderpwms.view.AlertDialogFragment;
import com.nordenia.clouderpwms.view.CommonCreateInputDialog;
import com.nordenia.clouderpwms.view.GoodsSelectDialog;
import com.nordenia.clouderpwms.view.MsgDialogBtnSelectTypeEnum;
import com.nordenia.clouderpwms.view.MsgShowDialog;

import java.util.List;

/**
 * Implements the draft hooks so a draft can be keyed, built from the current list and handed back
 * to the presenter.
 */
public class ShelfCheckActivity extends BaseActivity implements IShelfCheckContract.View, IDraftActivity<ShelfCheckDraftHolder> {
    private Control control;
    private String[] sereach;
    private ShelfGoodsCheckAdapter adapter;
    private IShelfCheckContract.Presenter presenter;
    /**
     * Built on first use and then reused, so each showNumInputDialog call replaces its title and
     * both callbacks on the same instance.
     */
    private CommonCreateInputDialog mDialog;

    @Override
    public HangeTypeEnum getDraftKey() {
        return HangeTypeEnum.SHELFCHECK;
    }

    @Override
    public void setDraftData(ShelfCheckDraftHolder data) {
        presenter.setDraftData(data);
    }

    @Override
    public ShelfCheckDraftHolder getNeedToSaveDraftData() {
        ShelfCheckDraftHolder holder = new ShelfCheckDraftHolder();
        holder.setCurPosition(presenter.getCrrentPosition());
        // With no shelves scanned this returns null, so there is nothing to save; otherwise the
        // holder gets the presenter's list and the current group index.
        if(presenter.getShelfCheckList().size() > 0) {
            holder.setShelvesItemList(presenter.getShelfCheckList());
            return holder;
        } else {
            return null;
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_shelf_goods_check);
        Common.CmTestCrash(code);
        control = new Control();
        control.txtStockName = findViewById( R.id.tv_header_title );
        control.ivSubmit = findViewById( R.id.btn_submit );
        control.ibtnScan = findViewById( R.id.imgBtnScan );
        control.etxtCode = findViewById( R.id.etxt_gs_code );
        control.ivBack = findViewById( R.id.iv_header_back );
        control.elvList = findViewById( R.id.elv_goodscheck_list );
        // Hides the default group expand indicator.
        control.elvList.setGroupIndicator( null );
        sereach=getResources().getStringArray(R.array.goods_sereach);
        control.mContentLayout = findViewById(R.id.ll_content_layout);
    }

    @Override
    protected void setListener() {
        // Tapping a goods row to enter a quantity is wired only when the login info allows number
        // input; otherwise child clicks get no listener here.
        if (Common.getLoginInfo().getAllowInputNumber()){
            control.elvList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                    return presenter.onGoodsClick(groupPosition, childPosition);
                }
            });
        }
        control.etxtCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only enter or confirm triggers a lookup, and every editor event returns true,
                // marking it as consumed.
                if (isKeyEventEnter(actionId,event)){
                    code = control.etxtCode.getText().toString().trim();
                    // An empty entry is ignored without feedback, unlike sendBarcodeHandleRequest,
                    // which plays a failure sound and a toast for an empty code.
                    if (code.isEmpty()){
                        return true;
                    }
                    sendBarcodeHandleRequest(code);
                    KeyboardUtil.closeKeyboard(ShelfCheckActivity.this);
                }
                return true;
            }
        });
        control.ivSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApplication.getInstance().showAlertDialogFragment( "确认提交？", "确定", "取消", true, getFragmentManager(), "dialog", new AlertDialogFragment.AlertDialogClickListener() {
                    @Override
                    public void onClick(int which) {
                        // Submission runs only for which == 1; 0 just closes the dialog and any
                        // other value does nothing.
                        switch (which) {
                            case 0:
                                // The dialog is found again by the "dialog" tag it was shown
                                // under.
                                AlertDialogFragment f = (AlertDialogFragment) getFragmentManager().findFragmentByTag("dialog");
                                f.dismiss();
                                break;
                            case 1:
                                f = (AlertDialogFragment) getFragmentManager().findFragmentByTag("dialog");
                                f.dismiss();
                                presenter.submit();
                                break;
                        }
                    }
                } );
            }
        });
        control.ivBack.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backHandle();
            }
        } );
        control.ibtnScan.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartCameraScan();
            }
        } );
    }


    @Override
    protected void processLogic(Bundle savedInstanceState) {
        ShowStockName();

        // Resets the input to its shelf-barcode prompt; showScanShelf switches the hint to goods
        // barcodes or sku numbers after a shelf loads.
        control.etxtCode.setText("");
        control.etxtCode.setHint("请输入货位条码");
        control.ivSubmit.setText(R.string.confirm);
        control.ivSubmit.setVisibility(View.VISIBLE);

        // Created last, after the views exist, and given this activity so it can call the show
        // methods back.
        presenter = new ShelfCheckPresenter(this);
    }

    //设置标题栏信息
    private void ShowStockName() {
        control.txtStockName.setText("货位盘点");
    }

    @Override
    public void sendBarcodeHandleRequest(String code) {
        super.sendBarcodeHandleRequest(code);
        this.code = code;
        // The field is cleared at once so the next scan starts empty, while the code is kept in
        // the inherited field.
        control.etxtCode.setText("");
        if(TextUtils.isEmpty(code)){
            MyApplication.getInstance().playFailSound();
            ToastUtil.show(R.string.please_input_code);
            return;
        }

        // An empty check list means no shelf is loaded yet, so the code is a shelf barcode; once a
        // shelf is present every code is looked up as goods.
        if(presenter.isCheckListEmpty()) {
            presenter.queryShelfDetail(code);
        } else {
            // 查询商品信息
            presenter.queryGoodsInfo(code);
        }
    }

    class Control {
        private EditText etxtCode;
        private TextView txtStockName;
        private Button ivSubmit;
        private ImageButton ibtnScan;
        private ImageView ivBack;
        private ExpandableListView elvList;
        public LinearLayout mContentLayout; //主要内容部分
    }

    @Override
    public IShelfCheckContract.Presenter getPresenter() {
        return presenter;
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        if(active) {
            showLoadingDialog("正在加载");
        } else {
            hiddenLoadingDialog();
        }
    }

    /**
     * Expands only the group at currentPosition and collapses every other one. For example, with 3
     * shelves and position 1, group 1 opens and groups 0 and 2 close. A position outside 0..size-1
     * collapses them all.
     */
    public void openCurrentItem(int currentPosition, List<ShelvesItemEntity> shelfCheckList) {
        for(int i = 0;i<shelfCheckList.size();i++) {
            if(i == currentPosition) {
                control.elvList.expandGroup(i);
            } else {
                control.elvList.collapseGroup(i);
            }
        }
    }

    @Override
    public void showScanShelf(int currentPosition, List<ShelvesItemEntity> shelfCheckList) {
        // The adapter is built on the first shelf scan, and later scans give it the new list and
        // refresh it.
        if(adapter == null) {
            adapter = new ShelfGoodsCheckAdapter(ShelfCheckActivity.this, shelfCheckList);
            control.elvList.setAdapter( adapter );
        } else {
            adapter.setData(shelfCheckList);
            adapter.notifyDataSetChanged();
        }

        openCurrentItem(currentPosition, shelfCheckList);
        control.etxtCode.setText("");
        control.etxtCode.setHint("请输入商品条码/sku编号");
        MyApplication.getInstance().playSuccessSound();
    }

    @Override
    public void showScanGoods(int groupPosition, int position, boolean isOverflow) {
        // Needs showScanShelf to have created the adapter first. The last argument of
        // setSelectedChild expands the group if it is collapsed.
        adapter.notifyDataSetChanged();
        control.elvList.setSelectedChild(groupPosition, position, isOverflow);
    }

    @Override
    public boolean showNumInputDialog(final GoodsItemEntity goodsItemEntity) {
        String title = "请输入盘点数量(" + goodsItemEntity.getBarCode() + ")";
        if (mDialog == null) {
            mDialog = new CommonCreateInputDialog(this, true);
        }
        // Prefills the counted quantity cast to int, so a value such as 2.5 shows as 2.
        mDialog.setTitleAndHint(title, (int)goodsItemEntity.getNum2() + "");
        mDialog.setConfirmCallback(new CommonCreateInputDialog.confirmCallback() {
            @Override
            public void onCoverClick(String content) {
                // Confirm replaces the quantity with the typed value. isDigitsOnly rejects signs
                // and decimals, so only non-negative whole numbers pass, and any other input just
                // closes the dialog.
                if (!content.isEmpty() && TextUtils.isDigitsOnly(content)) {
                    int num = Integer.parseInt(content);
                    presenter.updateGoodsQty(num, goodsItemEntity);
                    adapter.notifyDataSetChanged();
                    mDialog.dismiss();
                } else {
                    mDialog.dismiss();
                }
            }
        });
        mDialog.setOnAddClickCallback(new CommonCreateInputDialog.OnAddClickCallback() {
            @Override
            public void onAddClick(String content) {
                if (!content.isEmpty() && TextUtils.isDigitsOnly(content)) {
                    int num = Integer.parseInt(content);
                    // Add treats the typed value as an increment: with 5 already counted and 3
                    // entered, the quantity becomes 8.
                    presenter.updateGoodsQty((int)(num + goodsItemEntity.getNum2()), goodsItemEntity);
                    adapter.notifyDataSetChanged();
                    mDialog.dismiss();
                } else {
                    mDialog.dismiss();
                }
            }
        });
        mDialog.show();

        return false;
    }

    @Override
    public void showMessageDialog(String title, String content) {
        showMsgDialog(title, content);
    }

    @Override
    public void showSubmitSuccessDialog() {
        AlertDialogFragment dialogFragment = new AlertDialogFragment();
        dialogFragment.setCancel(false);
        dialogFragment.setStrCancle(false);
        dialogFragment.setStrTitle("盘点数据提交完成");

        // Captured so the anonymous listener can finish this activity once the dialog closes.
        final Activity curActivity = this;
        dialogFragment.setAlertDialogClickListener(new AlertDialogFragment.AlertDialogClickListener() {
            @Override
            public void onClick(int which) {
                AlertDialogFragment f = (AlertDialogFragment) getFragmentManager().findFragmentByTag("dialog");
                f.dismiss();
                curActivity.finish();
            }
        });

        // Shown under the "dialog" tag, the same tag the listener uses to look it up before
        // dismissing.
        dialogFragment.show(getFragmentManager(), "dialog");

    }

    @Override
    public void showGoodsSelectDialog(List<BaseSkuDetailEntity> list) {
        GoodsSelectDialog goodsSelectDialog = new GoodsSelectDialog(this);
        goodsSelectDialog.setOnclickListener(new GoodsSelectDialog.onClickListenner() {
            @Override
            public void onClick(GoodsSelectDialog dialog, int position, BaseSkuDetailEntity ptypeSkuDetailEntity) {
                presenter.handleScanGoods(ptypeSkuDetailEntity);
            }
        });

        goodsSelectDialog.setData(list);
        goodsSelectDialog.show();
    }

    @Override
    public void startBatchInputActivity(PTypeBatchPageEntity batchPageEntity) {
        Intent intent = new Intent(this, PTypeBatchListActivity.class);
        // The batch page data travels as a JSON string extra. Request code 3 is not checked on
        // return; see onActivityResult.
        intent.putExtra("initdata", JSON.toJSONString(batchPageEntity));
        startActivityForResult(intent, 3);
    }

    @Override
    public void showFinishDialog(String message) {
        MsgShowDialog msgShowDialog = new MsgShowDialog(this);
        msgShowDialog.setMsgDilogInfo(message, false, "确认");
        msgShowDialog.setOnClickListener(new MsgShowDialog.onMsgClickListener() {
            @Override
            public void click(MsgDialogBtnSelectTypeEnum msgDialogBtnSelectTypeEnum) {
                // Only the Custom1 button closes the screen; any other button leaves it open.
                if (msgDialogBtnSelectTypeEnum.getIndex() == MsgDialogBtnSelectTypeEnum.Custom1.getIndex()){
                    finish();
                }
            }
        });
        msgShowDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult( requestCode, resultCode, data );
        // Any result code of 1 is taken as a batch-input result, whatever the request code. The
        // data is read from the shared holder under "ptypebatch", not from the Intent.
        if(resultCode == 1) {
            PTypeBatchPageEntity result = (PTypeBatchPageEntity) DataTransferHolder.getInstance().getData("ptypebatch");
            presenter.handleBatchInputResult(result);
        }
    }

    private void backHandle() {
        // Leaving with shelves still in the list asks whether to save a draft; with none, the
        // screen closes directly.
        if(!presenter.isCheckListEmpty()) {
            showBackConfirmSaveDraftDialog();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        backHandle();
    }

    @Override
    public boolean autoLoadDraftData() {
        return true;
    }
}
