/*
 * Android activity that serves as the view of the shelve-by-goods screen: the user enters a goods
 * barcode, then a shelf code, then a put quantity, and then submits. Codes typed into either field
 * or read by the camera all pass through sendBarcodeHandleRequest. That method picks the target
 * from the currently focused field and asks the presenter for goods or shelf details. The
 * presenter replies through the view callbacks here. The shared clickWhichButton string records
 * which field a scan is for. Every listener dereferences mPresenter, which only processLogic
 * assigns. Draft data is stored and restored through the presenter under the PutInByGoods key.
 */
package com.nordenia.clouderpwms.activity.refactor.goodsshelve.directshelve.shelvebygoods;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nordenia.clouderpwms.MyApplication;
import com.nordenia.clouderpwms.activity.BaseActivity;
import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.activity.refactor.IDraftActivity;
import com.nordenia.clouderpwms.activity.refactor.goodsshelve.containerlist.ShowContainersActivity;
import com.nordenia.clouderpwms.activity.refactor.goodsshelve.directshelve.shelvebygoods.bean.PutInByGoodsDraftHolder;
import com.nordenia.clouderpwms.activity.refactor.wedgit.ptypebatchlist.PTypeBatchListActivity;
import com.nordenia.clouderpwms.activity.refactor.wedgit.ptypebatchlist.bean.PTypeBatchPageEntity;
import com.nordenia.clouderpwms.adapter.goodshelve.ShelfStorageAdapter;
import com.nordenia.clouderpwms.entity.ReturnEntity.goodshelve.GoodsBaseInfo;
import com.nordenia.clouderpwms.entity.ReturnEntity.query.GoodsStorage;
import com.nordenia.clouderpwms.entity.base.BaseSkuDetailEntity;
import com.nordenia.clouderpwms.entity.enums.FullUnitFormatTypeEnum;
import com.nordenia.clouderpwms.helper.UnitRateHelper;
import com.nordenia.clouderpwms.utils.OnDoubleClickListener;
import com.nordenia.clouderpwms.utils.common.Common;
import com.nordenia.clouderpwms.utils.common.DataTransferHolder;
import com.nordenia.clouderpwms.utils.common.KeyboardUtil;
import com.nordenia.clouderpwms.utils.common.StringUtils;
import com.nordenia.clouderpwms.utils.common.ToastUtil;
import com.nordenia.clouderpwms.utils.storage.HangeTypeEnum;
import com.nordenia.clouderpwms.view.AlertDialogFragment;
import com.nordenia.clouderpwms.view.GoodsDetailView;
import com.nordenia.clouderpwms.view.GoodsSelectDialog;
import com.nordenia.clouderpwms.view.MsgDialogBtnSelectTypeEnum;
import com.nordenia.clouderpwms.view.MsgShowDialog;

import java.util.List;

public class ShelveByGoodsActivity extends BaseActivity implements IShelveByGoodsContract.View, IDraftActivity<PutInByGoodsDraftHolder> {

    private EditText editGoodsCode;
    private EditText editShelfCode;
    private EditText editPutNum;
    /**
     * Created on the first showGoodsStorageList call with the header attached; reloadPage calls
     * notifyDataSetChanged on it, so a list must already have been shown.
     */
    private ShelfStorageAdapter storageAdapter;
    private MsgShowDialog mHintDialog;
    private GoodsDetailView goodsDetailView;
    private TextView tvTitle;
    private TextView tvQty;
    private TextView tvStockName;
    /**
     * Inflated on its own and added as the adapter's header, so the goods details scroll together
     * with the storage list.
     */
    View header;

    RecyclerView recyclerView;

    /**
     * Holds "scanGoods" or "scanStock". The camera buttons set it, and getScanType overwrites it
     * from the focused field before each dispatch.
     */
    private String clickWhichButton = "";
    private IShelveByGoodsContract.Presenter mPresenter;

    // 扫码图片按钮
    private ImageButton scanGoods;
    private ImageButton scanStock;


    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_shelve_by_goods);
        // Inflated with no parent, because the adapter attaches it later as a list header.
        header = LayoutInflater.from(this).inflate(R.layout.header_container_shelf_put_, null);

        tvTitle = (TextView) findViewById(R.id.tv_title);
        editGoodsCode = (EditText) findViewById(R.id.edit_goods_code);
        editShelfCode = (EditText) findViewById(R.id.etxt_gs_code);

        tvQty = (TextView) findViewById(R.id.tv_qty);
        editPutNum = (EditText) findViewById(R.id.edit_put_num);
        recyclerView = (RecyclerView) findViewById(R.id.recycleView);
        goodsDetailView = (GoodsDetailView) header.findViewById(R.id.goods_detail);
        tvStockName = (TextView) findViewById(R.id.tv_header_title);
        scanGoods = (ImageButton) findViewById(R.id.img_btn_goods);
        scanStock = (ImageButton) findViewById(R.id.imgBtnScan);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        tvTitle.setText("货位条码");


    }

    @Override
    protected void setListener() {
        scanStock.setOnClickListener(mOnClickListener);
        scanGoods.setOnClickListener(mOnClickListener);
        // isKeyEventEnter comes from BaseActivity. This listener returns true for every action, so
        // the goods field never lets default editor handling run.
        editGoodsCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (isKeyEventEnter(actionId, event)) {
                    //在这里写回车之后要干的事,比如搜索
                    String code = editGoodsCode.getText().toString().trim();
                    if (StringUtils.isNullOrEmpty(code)) {
                        return true;
                    }
                    // The goods field is not cleared first, so the code stays visible while the
                    // lookup runs.
                    sendBarcodeHandleRequest(code);

                    //隐藏软键盘
                    KeyboardUtil.closeKeyboard(ShelveByGoodsActivity.this);
                }
                return true;
            }
        });

        editShelfCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Accepts Send, Done, or an Enter key-down. Other actions return false so the
                // default editor handling still applies.
                if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE || (null != event && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && KeyEvent.ACTION_DOWN == event.getAction())) {
                    //在这里写回车之后要干的事,比如搜索
                    String code = editShelfCode.getText().toString().trim();
                    // The field is cleared before dispatch, but sendBarcodeHandleRequest writes
                    // the code back into it while it still has focus.
                    editShelfCode.setText("");
                    if (StringUtils.isNullOrEmpty(code)) {
                        return true;
                    }
                    sendBarcodeHandleRequest(code);
                    //隐藏软键盘
                    KeyboardUtil.closeKeyboard(ShelveByGoodsActivity.this);
                    return true;
                }

                return false;
            }
        });

        editPutNum.setOnFocusChangeListener(onFocusChangeListener);

        // When the login does not allow typed numbers, the field is disabled and only the
        // presenter sets its value, through setEditNum or showGoodsCount.
        if (Common.getLoginInfo().getAllowInputNumber()) {
            editPutNum.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Empty text becomes 0, and unparsable text such as "1.2.3" leaves t at 0. So
                    // "12" reaches the presenter as 12.0, and clearing the field sends 0.0.
                    String v = s.toString().trim();
                    if (StringUtils.isNullOrEmpty(v))
                        v = "0";

                    double t = 0;
                    try {
                        t = Double.parseDouble(v);
                    } catch (Exception e) {
                    }
                    // Programmatic setText calls also fire this watcher. For example,
                    // setEditNum(5) results in updateGoodsCount(5.0).
                    mPresenter.updateGoodsCount(t);
                }
            });
        } else {
            editPutNum.setEnabled(false);
        }

        // A view keeps only one focus listener, so this replaces the one set earlier. Gaining
        // focus is reported to the presenter, and losing focus is ignored.
        editPutNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mPresenter.onInputCountFocus();
                }
            }
        });

        findViewById(R.id.btn_submit).setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onDoubleClick() {
                mPresenter.submitData(null);
            }
        });

        // The header back button and the physical back key both go to backHandle, which leaves the
        // choice between finishing and prompting to the presenter.
        findViewById(R.id.iv_header_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.backHandle();
            }
        });

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // getPresenter builds a new ShelveByGoodsPresenter on each call, so this stored instance
        // is the one the whole screen must use.
        mPresenter = getPresenter();
        Intent intent = this.getIntent();
        // Without an intent the put way is never given to the presenter and the header title is
        // not set.
        if (intent == null) {
            return;
        }
        // Falls back to 0 when the caller supplied no "putWay" extra.
        int putWay = intent.getIntExtra("putWay", 0);

        mPresenter.setIntentData(putWay);
        tvStockName.setText("商品上架");
        // A saved draft comes back through BaseActivity's draft prompt (autoLoadDraftData).
    }

    @Override
    public IShelveByGoodsContract.Presenter getPresenter() {
        return new ShelveByGoodsPresenter(this);
    }

    @Override
    public void setLoadingIndicator(boolean show) {
        if (show) {
            showLoadingDialog("正在加载");
        } else {
            hiddenLoadingDialog();
        }
    }

    @Override
    public void showGoodsInfo(GoodsBaseInfo goodsBaseInfo, double qty) {
        if (goodsBaseInfo == null) {
            return;
        }
        goodsDetailView.setmGoodsName(goodsBaseInfo.getPtypefullname());
        goodsDetailView.setGoodsColor(goodsBaseInfo.getPropname1());
        goodsDetailView.setGoodsSize(goodsBaseInfo.getPropname2());
        goodsDetailView.setGoodsStandard(goodsBaseInfo.getStandard());
        goodsDetailView.setGoodsNumber(goodsBaseInfo.getPtypecode());
        goodsDetailView.setGoodsUnit("", false);
        goodsDetailView.setGoodsImage(goodsBaseInfo.getImageurl());
        // The quantity is turned into text, for example "12.0", passed through
        // Common.ZeroToString, and followed by the base unit name and a bracketed breakdown across
        // the goods' other units.
        tvQty.setText(Common.ZeroToString("" + qty) + goodsBaseInfo.getBaseunitname() + UnitRateHelper.getFullUnitRate(FullUnitFormatTypeEnum.Brackets, qty, goodsBaseInfo.getUnitinfos()));
        editGoodsCode.setText(goodsBaseInfo.getBarcode());
        // Clearing and focusing the shelf field means the next scan lands there, and getScanType
        // routes it to getShelfInfo.
        editShelfCode.setText("");
        editShelfCode.requestFocus();

    }

    @Override
    public void showShelfData(String name) {
        String itemName = name;
        // The literal text "NULL" is shown as an empty shelf field.
        if ("NULL".equals(name)) {
            itemName = "";
        }
        editShelfCode.setText(itemName);
    }

    @Override
    public void showGoodsStorageList(List<GoodsStorage> goods) {
        // The adapter is built only once, and setData refreshes it on every call, including the
        // first.
        if (storageAdapter == null) {
            storageAdapter = new ShelfStorageAdapter(this, goods);
            storageAdapter.addHeader(header);
            recyclerView.setAdapter(storageAdapter);
        }
        storageAdapter.setData(goods);
    }

    @Override
    public void startBatchInputActivity(PTypeBatchPageEntity batchpageinfo) {
        Intent intent = new Intent(this, PTypeBatchListActivity.class);
        intent.putExtra("initdata", JSON.toJSONString(batchpageinfo));
        // The batch screen's result is not read from the returned intent but from
        // DataTransferHolder under "ptypebatch", as onActivityResult shows.
        startActivityForResult(intent, 1);
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.show(msg);
    }

    @Override
    public void setEditNum(int num) {
        if (num != 0) {
            editPutNum.setText(num + "");
        } else {
            editPutNum.setText("");
        }
    }

    @Override
    public void showCountContinueDialog(final double count) {
        KeyboardUtil.closeKeyboard(ShelveByGoodsActivity.this);

        // A single dialog instance is reused: any visible copy is closed, then it is set up again
        // with this call's count.
        if (mHintDialog != null && mHintDialog.isShowing()) {
            mHintDialog.dismiss();
        }

        if (mHintDialog == null) {
            mHintDialog = new MsgShowDialog(this);
        }
        mHintDialog.dismiss();
        mHintDialog.setMsgDilogInfo("上架数量大于可上架数量，是否继续操作？", false, "确定", "取消");
        mHintDialog.setOnClickListener(new MsgShowDialog.onMsgClickListener() {
            @Override
            public void click(MsgDialogBtnSelectTypeEnum btnType) {
                // Only the Custom1 button, the first one labelled "确定", confirms the larger count.
                // Any other button clears the field, which also sends 0 to the presenter when the
                // text watcher is installed.
                if (btnType.getIndex() == MsgDialogBtnSelectTypeEnum.Custom1.getIndex()) {
                    mPresenter.updatePutCount(count);
                } else {
                    setEditNum(0);
                }
            }
        });
        mHintDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is checked, not requestCode, so any child activity returning 1 is
        // treated as a batch input result.
        if (resultCode == 1) {
            PTypeBatchPageEntity batchInfo = (PTypeBatchPageEntity) DataTransferHolder.getInstance().getData("ptypebatch");
            mPresenter.handleBatchInputResult(batchInfo);
        }
    }

    @Override
    public void showGoodsCount(int count, boolean type) {

        if (type) {
            editShelfCode.requestFocus();
            setEditNum(count);
            // The int count is widened to double. When the text watcher is installed, the
            // presenter receives the same count twice: once from setEditNum and once here.
            mPresenter.updateGoodsCount(count);// 扫码进入更新商品的个数
        } else {
            setEditNum(count);
            editPutNum.selectAll();
            editPutNum.requestFocus();
            KeyboardUtil.openKeyboard(this, editPutNum);
        }
    }

    @Override
    public void showCompleted(boolean completed) {
        // Green marks a completed count and blue an incomplete one.
        if (completed) {
            editPutNum.setTextColor(getResources().getColor(R.color.green_color));
        } else {
            editPutNum.setTextColor(getResources().getColor(R.color.blue));
        }
    }

    @Override
    public void reloadPage() {
        // Focus returns to the goods field first, so the next scan is looked up as goods.
        editGoodsCode.requestFocus();
        editPutNum.setText("");
        tvQty.setText("");
        editGoodsCode.setText("");
        editShelfCode.setText("");
        storageAdapter.notifyDataSetChanged();
        goodsDetailView.clearGoodsInfo();
    }


    @Override
    public void showGoodsSelectDialog(List<BaseSkuDetailEntity> goodsListData) {

        GoodsSelectDialog goodsSelectDlg = new GoodsSelectDialog(this);
        goodsSelectDlg.setOnclickListener(new GoodsSelectDialog.onClickListenner() {
            @Override
            public void onClick(GoodsSelectDialog v, int index, BaseSkuDetailEntity detailEntity) {

                // Only the picked SKU is passed on; what follows is up to the presenter.
                mPresenter.selectGoods(detailEntity);
            }
        });
        goodsSelectDlg.setData(goodsListData);
        goodsSelectDlg.show();
    }

    @Override
    public void finishActivity() {
        this.finish();
    }


    @Override
    public void showContinueDialog() {
        MyApplication.getInstance().showAlertDialogFragment("上架成功！是否继续？", "继续", "完成",
                true, this.getFragmentManager(), "dialog", new AlertDialogFragment.AlertDialogClickListener() {
                    @Override
                    public void onClick(int which) {
                        // which 0 closes the screen. which 1 dismisses the dialog found by its
                        // "dialog" tag and keeps the screen open for the next goods.
                        switch (which) {
                            case 0:
                                finish();
                                break;
                            case 1:
                                ((AlertDialogFragment) getFragmentManager().findFragmentByTag("dialog")).dismiss();
                                break;
                        }
                    }
                });
    }

    @Override
    public void showBackDialog() {
        showBackConfirmSaveDraftDialog(new Class[]{
                ShowContainersActivity.class,
        });
    }


    View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                switch (v.getId()) {
                    case R.id.edit_put_num:
                        editGoodsCode.selectAll();
                        break;
                }
            }
        }
    };

    /**
     * Each camera button focuses its own field, so when the scanned code reaches
     * sendBarcodeHandleRequest, getScanType finds that same field focused.
     */
    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.img_btn_goods:
                    clickWhichButton = "scanGoods";
                    editGoodsCode.requestFocus();
                    StartCameraScan();
                    break;
                case R.id.imgBtnScan:
                    clickWhichButton = "scanStock";
                    editShelfCode.requestFocus();
                    StartCameraScan();
                    break;

                case R.id.iv_header_back:
                    mPresenter.backHandle();
                    break;

            }

        }
    };

    @Override
    public void requestFocusAndClear(String key) {
        // Matches the keys independently, so each known key clears or focuses only its own field,
        // and "inputQty" focuses the count field without clearing it.
        if ("scanGoods".equals(key)) {
            editGoodsCode.setText("");
            editGoodsCode.requestFocus();
        }
        if ("scanStock".equals(key)) {
            editShelfCode.setText("");
            editShelfCode.requestFocus();
        }
        if ("inputQty".equals(key)) {
            editPutNum.requestFocus();
        }
    }

    @Override
    public void sendBarcodeHandleRequest(String code) {
        // The code is stored in the inherited field after the base handling. If neither code field
        // has focus, it is dropped without calling the presenter.
        super.sendBarcodeHandleRequest(code);
        this.code = code;
        if (getScanType() != null) {
            // For example, with the shelf field focused, code "A-01" is written into it and
            // getShelfInfo("A-01") is called.
            getScanType().setText(code);

            if (clickWhichButton.equals("scanGoods")) {
                mPresenter.getGoodsInfo(code);

            } else if (clickWhichButton.equals("scanStock")) {

                mPresenter.getShelfInfo(code);
            }

        }
    }


    /**
     * Reads focus from the window's decor view, so the field the user is in decides the target,
     * whatever button was pressed before.
     */
    private EditText getScanType() {
        View v = getWindow().getDecorView();
        View focused = v.findFocus();
        if (focused == null) {
            return null;
        }
        int id = focused.getId();
        if (id == R.id.etxt_gs_code) {
            clickWhichButton = "scanStock";
            return editShelfCode;
        } else if (id == R.id.edit_goods_code) {
            clickWhichButton = "scanGoods";
            return editGoodsCode;
        }
        return null;
    }


    /**
     * 处理物理返回键的关闭操作
     */
    @Override
    public void onBackPressed() {
        mPresenter.backHandle();
    }


    @Override
    public HangeTypeEnum getDraftKey() {
        // The PutInByGoods key keeps this screen's draft apart from the drafts of other screens.
        return HangeTypeEnum.PutInByGoods;
    }

    @Override
    public void setDraftData(PutInByGoodsDraftHolder draftData) {
        // The draft object is handed straight to the presenter, which owns the screen state to
        // restore.
        mPresenter.setDraftData(draftData);
    }

    @Override
    public PutInByGoodsDraftHolder getNeedToSaveDraftData() {
        return mPresenter.getDraftData();
    }

    @Override
    public boolean autoLoadDraftData() {
        return true;
    }
}
