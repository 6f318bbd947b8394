/*
 * Takes stock off shelves for one output line of a manufacture order. processLogic takes the line
 * stored in DataTransferHolder under "MOPTypeItem", binds its shelf stock list to an adapter, and
 * hands both to the presenter. After that, typed or camera-scanned codes go to the presenter as
 * shelf or goods codes according to isShelfScan, and the presenter answers through the View
 * methods here. Batch and serial-number pages are opened for a result that is passed back to the
 * presenter. Both exits clear put quantities first.
 */
package com.nordenia.clouderpwms.activity.refactor.manufactureorder.MOProductShelf;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nordenia.clouderpwms.activity.BaseActivity;
import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.activity.refactor.moserialnumber.serialnumber.CheckMOSerialNumberActivity;
import com.nordenia.clouderpwms.activity.refactor.wedgit.ptypebatchlist.PTypeBatchListActivity;
import com.nordenia.clouderpwms.activity.refactor.wedgit.ptypebatchlist.bean.PTypeBatchPageEntity;
import com.nordenia.clouderpwms.adapter.molist.MOPTypeShelfListAdapter;
import com.nordenia.clouderpwms.entity.ReturnEntity.mobill.MOPTypeEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.query.GoodsStorage;
import com.nordenia.clouderpwms.entity.SerialNumberPageEntity;
import com.nordenia.clouderpwms.entity.base.BaseSkuDetailEntity;
import com.nordenia.clouderpwms.helper.UnitRateHelper;
import com.nordenia.clouderpwms.helper.check.SKUTypeCheck;
import com.nordenia.clouderpwms.utils.common.Common;
import com.nordenia.clouderpwms.utils.common.DataTransferHolder;
import com.nordenia.clouderpwms.utils.common.KeyboardUtil;
import com.nordenia.clouderpwms.utils.common.StringUtils;
import com.nordenia.clouderpwms.utils.common.ToastUtil;
import com.nordenia.clouderpwms.view.CommonCreateInputDialog;
import com.nordenia.clouderpwms.view.GoodsDetailView;
import com.nordenia.clouderpwms.view.GoodsSelectDialog;

import java.util.List;

public class MOProductShelfActivity extends BaseActivity implements IMOProductShelfContract.View {

    /**
     * Created lazily by getPresenter. Several handlers below read the field directly, so they
     * depend on processLogic having already called getPresenter.
     */
    private IMOProductShelfContract.Presenter mPresenter;
    private ImageView imgBack;
    private Button btn_submit;
    private TextView mTVTitle, mTVPTypeName, mTVPTypeCode, mTVPTypeGuige, mTVPTypeUnitName, mTVBarcode;
    private EditText editGoodsCode, editStockCode;
    private CommonCreateInputDialog mDialog;
    /**
     * Shelf stock rows of the current line; the same list goes to the adapter and to the
     * presenter.
     */
    private List<GoodsStorage> dataList;
    private MOPTypeEntity curMOPTypeEntity;
    private View header;
    private ListView shelfListView;
    private GoodsDetailView goodsDetailView;
    private ImageButton ibScanPType, ibScanShelf;
    private MOPTypeShelfListAdapter mopTypeShelfListAdapter;
    private TextView tvNeedOutCount, tvHasOutCount;

    //当前是否为货架扫码
    private boolean isShelfScan = true;
    private int ptypeIndex = 0;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_moproduct_shelf);
        mTVTitle = findViewById(R.id.tv_header_title);
        mTVTitle.setText("原材料下架");
        header = LayoutInflater.from(this).inflate(R.layout.header_goods_shelf, null);
        shelfListView = findViewById(R.id.lv_mo_ptype_shelf_list);
        editGoodsCode = (EditText) findViewById(R.id.edit_goods_code);
        editStockCode = (EditText) findViewById(R.id.edit_shelf_code);
        imgBack = (ImageView) findViewById(R.id.iv_header_back);
        ibScanPType = (ImageButton) findViewById(R.id.img_btn_goods_scan);
        ibScanShelf = (ImageButton) findViewById(R.id.img_btn_shelf_scan);
        tvNeedOutCount = (TextView) findViewById(R.id.tv_mo_out_need_count);
        tvHasOutCount = (TextView) findViewById(R.id.tv_mo_out_has_count);
        goodsDetailView = (GoodsDetailView) findViewById(R.id.goods_detail);
        btn_submit = (Button) findViewById(R.id.btn_submit);
    }

    @Override
    protected void setListener() {
        imgBack.setOnClickListener(this);
        ibScanShelf.setOnClickListener(this);
        ibScanPType.setOnClickListener(this);
        btn_submit.setOnClickListener(this);

        //商品编辑框监听
        editGoodsCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Each edit box acts only on an Enter-type action and only when
                // Common.isFastClick() returns true. It sets isShelfScan before routing, so the
                // text is handled as a goods code here and as a shelf code in the listener below.
                if (isKeyEventEnter(actionId, event)) {
                    //快速点击判断
                    if (Common.isFastClick()) {
                        isShelfScan = false;
                        code = editGoodsCode.getText().toString().trim();
                        sendBarcodeHandleRequest(code);
                        //扫描完成后关闭键盘
                        KeyboardUtil.closeKeyboard(MOProductShelfActivity.this);
                    }
                }
                // Returning true consumes the action every time, including actions that were
                // ignored.
                return true;
            }
        });

        //货架编辑框监听
        editStockCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (isKeyEventEnter(actionId, event)) {
                    //快速点击判断
                    if (Common.isFastClick()) {
                        isShelfScan = true;
                        code = editStockCode.getText().toString().trim();
                        sendBarcodeHandleRequest(code);
                        //扫描完成后关闭键盘
                        KeyboardUtil.closeKeyboard(MOProductShelfActivity.this);
                    }
                }
                return true;
            }
        });
    }

    @Override
    public void sendBarcodeHandleRequest(String code) {
        super.sendBarcodeHandleRequest(code);
        if (isShelfScan) {
            editStockCode.setText("");
            getPresenter().scanShelfCode(code);
        } else {
            editGoodsCode.setText("");
            getPresenter().scanGoodCode(code);

        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // This button and onBackPressed both clear put quantities through the presenter before
            // finishing.
            case R.id.iv_header_back:
                mPresenter.clearPutQty();
                finish();
                break;
            case R.id.img_btn_shelf_scan:
                isShelfScan = true;
                // Sets the flag that sendBarcodeHandleRequest reads before the camera scan starts;
                // the goods button below does the same for goods.
                StartCameraScan();
                break;
            case R.id.img_btn_goods_scan:
                isShelfScan = false;
                StartCameraScan();
                break;
            case R.id.btn_submit:
                getPresenter().submitData();
                break;
            default:
                break;
        }
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        super.processLogic(savedInstanceState);
        // The line stored by OutListFragment must be present, since the next line dereferences it.
        curMOPTypeEntity = (MOPTypeEntity) DataTransferHolder.getInstance().getData("MOPTypeItem");
        curMOPTypeEntity.setImageurl(curMOPTypeEntity.getPic_url());

        dataList = curMOPTypeEntity.getGoodsStorageList();

        // The edit listener chooses between the numeric dialog and the presenter's entity-based
        // update. The plain click listener opens the batch or serial-number page for that shelf.
        mopTypeShelfListAdapter = new MOPTypeShelfListAdapter(getLayoutInflater(), curMOPTypeEntity, dataList, new MOProductShelfItemOnEditClickListener() {
            @Override
            public void OnClickListener(String shelfId, String name, int qty) {
                //非批次且不受序列号严格管控的商品才弹出数量输入框
                if ((curMOPTypeEntity.getSnNOList() == null || curMOPTypeEntity.getSnNOList().size() <= 0 || !Common.getSystemConfigData().isSerialnostrictcontrol()) && !SKUTypeCheck.isBatchPType(curMOPTypeEntity.getProtectdays())) {
                    // The dialog is shown only for non-batch goods that also have no serial
                    // numbers or are not under strict serial control. For example, a batch item,
                    // or an item with serial numbers while strict control is on, goes to
                    // updateGoodsCount(entity, shelfId) instead.
                    showNumInputDialog(shelfId, name, qty);
                } else {
                    getPresenter().updateGoodsCount(curMOPTypeEntity, shelfId);
                }
            }
        }, new MOProductShelfItemOnClickListener() {
            @Override
            public void OnClickListener(String shelfId) {
                getPresenter().showBatchOrSNPageList(shelfId);
            }
        });

        shelfListView.setAdapter(mopTypeShelfListAdapter);
        // Comes after the adapter is created and attached, which showShelfData relies on.
        getPresenter().loadData(curMOPTypeEntity, dataList);
    }

    /**
     * Opens one reused input dialog for a shelf, with the current qty as hint. Add sums the typed
     * number with qty, and Cover replaces qty: with qty 3 and input 5, Add sends 8 and Cover sends
     * 5. Empty or non-digit input sends nothing but still closes the dialog. Always returns false,
     * and the caller ignores the result.
     */
    private boolean showNumInputDialog(final String shelfId, final String goodsName, final int qty) {
        String title = "请输入数量 " + goodsName;
        String hint = qty + "";
        if (mDialog == null) {
            mDialog = new CommonCreateInputDialog(this, true);
        }

        mDialog.setTitleAndHint(title, hint);
        // Callbacks are set anew on each call, so the reused dialog reports to the shelf and qty
        // of the latest row.
        mDialog.setOnAddClickCallback(new CommonCreateInputDialog.OnAddClickCallback() {
            @Override
            public void onAddClick(String input) {
                if (!input.isEmpty() && TextUtils.isDigitsOnly(input)) {
                    // isDigitsOnly rejects signs and decimals. A digit string beyond int range
                    // still makes Integer.parseInt throw NumberFormatException.
                    getPresenter().updateGoodsCount(shelfId, qty + Integer.parseInt(input));
                }
                mDialog.dismiss();
            }
        });
        mDialog.setConfirmCallback(new CommonCreateInputDialog.confirmCallback() {
            @Override
            public void onCoverClick(String input) {
                if (!input.isEmpty() && TextUtils.isDigitsOnly(input)) {
                    getPresenter().updateGoodsCount(shelfId, Integer.parseInt(input));
                }
                mDialog.dismiss();
            }
        });

        mDialog.show();
        return false;
    }

    @Override
    public void showBaseInfo(MOPTypeEntity goods) {
        goodsDetailView.showPTypeData(goods);
        tvNeedOutCount.setText(UnitRateHelper.getDefaultFullUnitRate(goods.getQty(), goods.getUnitinfos()));
        // The done count shows downQty when it is nonzero and putQty otherwise; for example,
        // downQty 0 with putQty 4 displays 4.
        tvHasOutCount.setText(UnitRateHelper.getDefaultFullUnitRate(goods.getDownQty() != 0 ? goods.getDownQty() : goods.getPutQty(), goods.getUnitinfos()));
    }

    @Override
    public void showShelfData(List<GoodsStorage> shelfs) {
        mopTypeShelfListAdapter.setData(shelfs);
    }

    @Override
    public void showCurrentShelf(GoodsStorage putGood) {
        //输入框展示
        editStockCode.setText(putGood.getShelffullname());
        // Clearing and focusing the goods field readies the screen for the goods code that follows
        // a shelf. isShelfScan is not changed here.
        editGoodsCode.setText("");
        //焦点移至商品条码
        editGoodsCode.requestFocus();
    }

    /**
     * 展示sku多选框
     *
     * @param list 待选数据
     */
    @Override
    public void showGoodsSelectDialog(List<BaseSkuDetailEntity> list) {
        //商品规格选择框
        GoodsSelectDialog goodsSelectDialog = new GoodsSelectDialog(this);
        // A picked SKU is sent with a null shelf id instead of a specific shelf.
        goodsSelectDialog.setOnclickListener(new GoodsSelectDialog.onClickListenner() {
            @Override
            public void onClick(GoodsSelectDialog dialog, int position, BaseSkuDetailEntity data) {
                //更新数量
                mPresenter.updateGoodsCount(data, null);
            }
        });
        goodsSelectDialog.setData(list);
        goodsSelectDialog.show();

    }

    @Override
    public void finishActivity(String msg) {
        // A null or empty message closes the screen without a toast.
        if (!StringUtils.isNullOrEmpty(msg)) {
            ToastUtil.show(msg);
        }
        finish();
    }

    @Override
    public void showBatchListPage(PTypeBatchPageEntity data) {
        Intent i = new Intent(this, PTypeBatchListActivity.class);
        i.putExtra("initdata", JSON.toJSONString(data));
        // Request code 1; the batch page receives its data as JSON in the "initdata" extra.
        startActivityForResult(i, 1);
    }

    @Override
    public void showSNListPage(SerialNumberPageEntity snentity) {
        Intent i = new Intent(this, CheckMOSerialNumberActivity.class);
        i.putExtra("goods", JSON.toJSONString(snentity));
        // Request code 2; the serial-number entity travels as JSON in the "goods" extra.
        startActivityForResult(i, 2);
    }

    @Override
    public void showDialog(String msg) {
        super.showMsgDialog(msg, "");
    }

    @Override
    public void setLoadingIndicator(boolean active) {

    }

    @Override
    public IMOProductShelfContract.Presenter getPresenter() {
        if (mPresenter == null)
            mPresenter = new MOProductShelfPresenter(this);
        return mPresenter;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Branches on the result code. Code 1 reads the batch entity from DataTransferHolder under
        // "ptypebatch", and code 2 parses the "goods" extra of the returned intent. Any other
        // code, including a cancel, does nothing.
        switch (resultCode) {
            case 1:
                PTypeBatchPageEntity ptypebatch = (PTypeBatchPageEntity) DataTransferHolder.getInstance().getData("ptypebatch");
                mPresenter.handleBatchInputResult(ptypebatch);
                break;
            case 2:
                // data must be non-null here, since the extra is read from it directly.
                SerialNumberPageEntity snentity = JSON.parseObject(data.getStringExtra("goods"), SerialNumberPageEntity.class);
                mPresenter.handleSNInputResult(snentity);
                break;
        }

    }

    @Override
    public void onBackPressed() {
        mPresenter.clearPutQty();
        super.onBackPressed();
    }

    /**
     * Fired by the shelf adapter for a plain row tap, carrying that shelf's id.
     */
    public interface MOProductShelfItemOnClickListener {
        void OnClickListener(String shelfId);
    }

    /**
     * Fired for a row's edit action with shelf id, name and current qty. processLogic turns it
     * into either the dialog or a presenter update.
     */
    public interface MOProductShelfItemOnEditClickListener {
        void OnClickListener(String shelfId, String name, int qty);
    }
}
