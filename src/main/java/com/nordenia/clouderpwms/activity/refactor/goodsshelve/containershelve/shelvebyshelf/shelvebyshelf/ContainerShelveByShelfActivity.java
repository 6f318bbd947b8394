/*
 * Runs the screen where goods from a container are put away one shelf at a time, acting as the
 * view for a presenter that owns the business state. Shelf and goods codes arrive by keyboard
 * Enter, the camera scan buttons or a hardware scan. Each code is routed by whichever code field
 * has focus into either a shelf check or a goods lookup on the presenter. The presenter answers
 * through view callbacks that fill the goods detail header, the goods list, the plan and next
 * shelf labels, and dialogs. Back, the header arrow and submit each call the presenter's submit,
 * and the put-away list is returned to the caller through the shared DataTransferHolder rather
 * than in the intent.
 */
package com.nordenia.clouderpwms.activity.refactor.goodsshelve.containershelve.shelvebyshelf.shelvebyshelf;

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
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.nordenia.clouderpwms.MyApplication;
import com.nordenia.clouderpwms.activity.BaseActivity;
import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.activity.refactor.IDraftActivity;
import com.nordenia.clouderpwms.activity.refactor.goodsshelve.containershelve.shelvebyshelf.bean.ContainerPutInByShelfDataHolder;
import com.nordenia.clouderpwms.activity.refactor.wedgit.ptypebatchlist.PTypeBatchListActivity;
import com.nordenia.clouderpwms.activity.refactor.wedgit.ptypebatchlist.bean.PTypeBatchPageEntity;
import com.nordenia.clouderpwms.adapter.goodshelve.ContainerActionAdapter;
import com.nordenia.clouderpwms.entity.ReturnEntity.goodshelve.GoodsBaseInfo;
import com.nordenia.clouderpwms.entity.ReturnEntity.goodshelve.ShelfRoad;
import com.nordenia.clouderpwms.entity.base.BaseSkuDetailEntity;
import com.nordenia.clouderpwms.entity.enums.FullUnitFormatTypeEnum;
import com.nordenia.clouderpwms.helper.UnitRateHelper;
import com.nordenia.clouderpwms.utils.common.Common;
import com.nordenia.clouderpwms.utils.common.DataTransferHolder;
import com.nordenia.clouderpwms.utils.common.KeyboardUtil;
import com.nordenia.clouderpwms.utils.common.StringUtils;
import com.nordenia.clouderpwms.utils.storage.HangeTypeEnum;
import com.nordenia.clouderpwms.view.AlertDialogFragment;
import com.nordenia.clouderpwms.view.GoodsDetailView;
import com.nordenia.clouderpwms.view.GoodsSelectDialog;

import java.util.List;

public class ContainerShelveByShelfActivity
        extends BaseActivity
        implements IContainerShelveByShelfContract.View, IDraftActivity<ContainerPutInByShelfDataHolder> {

    /**
     * Result code handed to setResult in setResultBack; the caller has to read the put list from
     * DataTransferHolder under "putInList", because the intent it gets is empty.
     */
    private static final int RESULT_CODE = 0;

    /**
     * Assigned once in processLogic, which only does so when the intent has extras; every listener
     * and callback below calls into it.
     */
    private IContainerShelveByShelfContract.Presenter mPresenter;

    /**
     * Holds "scanStock" or "scanGoods" once a scan button is tapped or getScanType finds a focused
     * code field; sendBarcodeHandleRequest branches on it to choose a shelf check or a goods
     * lookup, and while it is empty neither branch runs.
     */
    private String clickWhichButton = "";

    private TextView tvStockName;

    private EditText editStockCode;
    private EditText editGoodsCode;
    private EditText editHadPutNum;
    private TextView tvShouldPutNum;

    private TextView tvNextShelf;
    private TextView tvPlanShelf;
    private TextView tvGotoNext;

    private ImageView imgBack;
    private ImageButton scanGoods;
    private ImageButton scanStock;

    private GoodsDetailView goodsDetailView;

    private ContainerActionAdapter mAdapter;

    /**
     * Inflated without a parent; it holds goodsDetailView and is attached to the list only when
     * showGoodsList first builds the adapter.
     */
    View header;
    RecyclerView recyclerView;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_container_shelf_put);
        header = LayoutInflater.from(this).inflate(R.layout.header_put_action, null);

        tvStockName = findViewById(R.id.tv_header_title);

        recyclerView = findViewById(R.id.recycle_common);

        editGoodsCode = findViewById(R.id.edit_goods_code);
        editStockCode = findViewById(R.id.etxt_gs_code);

        editHadPutNum = findViewById(R.id.edit_out_num);
        tvShouldPutNum = findViewById(R.id.tv_should_put_num);

        imgBack = findViewById(R.id.iv_header_back);
        scanGoods = findViewById(R.id.img_btn_goods);
        scanStock = findViewById(R.id.imgBtnScan);

        tvNextShelf = findViewById(R.id.tv_next_stock_code);
        tvPlanShelf = findViewById(R.id.tv_plan_shelf);
        tvGotoNext = findViewById(R.id.tv_next_stock);

        goodsDetailView = header.findViewById(R.id.goods_detail);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        tvStockName.setText("容器上架(按货位)");
    }

    @Override
    protected void setListener() {
        imgBack.setOnClickListener(mOnClickListener);
        scanStock.setOnClickListener(mOnClickListener);
        scanGoods.setOnClickListener(mOnClickListener);
        findViewById(R.id.btn_submit).setOnClickListener(mOnClickListener);
        tvGotoNext.setOnClickListener(mOnClickListener);

        // Enter in the shelf field sends the trimmed code straight to the presenter's shelf check
        // and ignores blank input; the listener returns true for every editor action, so the field
        // never falls through to default handling.
        editStockCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if(isKeyEventEnter(actionId, event)){
                String stockCode = editStockCode.getText().toString().trim();
                if(StringUtils.isNullOrEmpty(stockCode)) {
                    return true;
                }
                mPresenter.checkShelfInfoAndSubmitData(stockCode);
                KeyboardUtil.closeKeyboard(ContainerShelveByShelfActivity.this);
            }
                return true;
            }
        });

        editGoodsCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView arg0, int actionId,
                                          KeyEvent event) {
                // Enter in the goods field goes through sendBarcodeHandleRequest like a hardware
                // scan, so the same focus-based routing applies; the field is cleared here and
                // refilled there. Other actions return false and keep the default behaviour.
                if (isKeyEventEnter(actionId, event)) {
                    if (editGoodsCode.getText().toString().trim()
                            .equals("")) {
                        return true;
                    }

                    code = editGoodsCode.getText()
                            .toString().trim();

                    arg0.setText("");

                    sendBarcodeHandleRequest(code);

                    KeyboardUtil.closeKeyboard(ContainerShelveByShelfActivity.this);
                    return true;
                }

                return false;
            }
        });


        //设置可以编辑输入数量则添加监听，否则禁用数量框
        if (Common.getLoginInfo().getAllowInputNumber()) {
            // Every text change is pushed to the presenter as the put quantity with no SKU entity;
            // an empty or all-space box counts as 0, so clearing it sends 0.0 instead of being
            // skipped.
            editHadPutNum.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String num = s.toString().trim();
                    if (StringUtils.isNullOrEmpty(num)) {
                        num = "0";
                    }
                    double outNum = Double.parseDouble(num);
                    mPresenter.updateGoodsCount(null, outNum);
                }
            });
        } else {
            // Without the login permission the box is read-only and shows whatever
            // showCurrentGoodsInfo writes into it.
            editHadPutNum.setEnabled(false);
        }

        // Reports to the presenter each time the quantity box gains focus; losing focus is
        // ignored.
        editHadPutNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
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

        Bundle data = getIntent().getExtras();
        // Without extras the screen creates no presenter and loads nothing.
        if (data == null) {
            return;
        }

        mPresenter = getPresenter();

        // The planned shelf list comes from the process-wide DataTransferHolder under "stockList",
        // while the chosen shelf, the in-road flag and both container ids come from the intent
        // extras; all five reach the presenter in one call.
        List<ShelfRoad> stockList = (List<ShelfRoad>) DataTransferHolder.getInstance().getData("stockList");
        ShelfRoad shelfRoad = data.getParcelable("shelfRoad");
        boolean isInRoads = data.getBoolean("isInRoad");
        String containerUUID = data.getString("containerId");
        String containerCode = data.getString("containerCode");

        mPresenter.setIntentData(containerUUID, containerCode, isInRoads, shelfRoad, stockList);
    }

    @Override
    public IContainerShelveByShelfContract.Presenter getPresenter() {
        // Builds a new presenter on every call, so processLogic keeps the single instance it gets
        // back.
        return new ContainerShelveByShelfPresenter(this);
    }

    // Handle the result after the scan
    @Override
    public void sendBarcodeHandleRequest(String barcode) {
        // Routing depends on focus: getScanType reads the focused field and sets clickWhichButton,
        // so a code arriving while neither code field has focus is dropped after the super call.
        // For example, with the goods field focused and a shelf already entered, code "X" is
        // written into the goods field, any "dialog" fragment is dismissed, the field is cleared
        // and the presenter looks up goods "X".
        super.sendBarcodeHandleRequest(barcode);

        code = barcode;

        //拿到扫描之前EditText最后获得的焦点
        EditText scanType = getScanType();

        if (scanType == null) return;

        scanType.setText(code);

        if (clickWhichButton.equals("scanGoods")) {
            // Goods can only be looked up once a shelf code is present; otherwise the toast asks
            // for the shelf and the scanned code stays in the goods field.
            if ("".equals(editStockCode.getText().toString().trim())) {
                Toast.makeText(ContainerShelveByShelfActivity.this, "货位未扫描，请重新扫描/输入", Toast.LENGTH_SHORT).show();
                return;
            }
            // Closes a still-open fragment tagged "dialog", such as the shelf-not-in-plan prompt,
            // before the new goods lookup starts.
            if (getFragmentManager().findFragmentByTag("dialog") != null) {
                ((AlertDialogFragment) getFragmentManager().findFragmentByTag("dialog")).dismiss();
            }
            editGoodsCode.setText("");
            mPresenter.getGoodsInfo(code);
        } else if (clickWhichButton.equals("scanStock")) {
            mPresenter.checkShelfInfoAndSubmitData(code);
        }
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        if (active) {
            showLoadingDialog("正在处理");
        } else {
            hiddenLoadingDialog();
        }
    }

    /**
     * 获取扫描类型，goods, stock
     */
    private EditText getScanType() {
        // Searches the whole window for the focused view; only the shelf and goods code fields map
        // to a scan type, and any other focus returns null and leaves clickWhichButton unchanged.
        View focus = getWindow().getDecorView().findFocus();
        if (focus == null) {
            return null;
        }
        int focusID = focus.getId();

        if (focusID == R.id.etxt_gs_code) {
            clickWhichButton = "scanStock";
            return editStockCode;
        } else if (focusID == R.id.edit_goods_code) {
            clickWhichButton = "scanGoods";
            return editGoodsCode;
        }

        return null;
    }

    @Override
    public void showCurrentGoodsInfo(GoodsBaseInfo goodsBaseInfo) {
        // Both quantities are turned into strings and passed through Common.ZeroToString; the
        // should-put label then appends the base unit name and UnitRateHelper's bracketed
        // multi-unit breakdown of that same quantity.
        editHadPutNum.setText(Common.ZeroToString(goodsBaseInfo.getHadPutQty() + ""));

        //group + 辅助单位信息
        tvShouldPutNum.setText(Common.ZeroToString(goodsBaseInfo.getQty() + "")
                + goodsBaseInfo.getBaseunitname() + UnitRateHelper.getFullUnitRate(FullUnitFormatTypeEnum.Brackets, goodsBaseInfo.getQty(), goodsBaseInfo.getUnitinfos()));
        goodsDetailView.setmGoodsName(goodsBaseInfo.getPtypefullname());
        goodsDetailView.setGoodsColor(goodsBaseInfo.getPropname1());
        goodsDetailView.setGoodsSize(goodsBaseInfo.getPropname2());
        goodsDetailView.setGoodsStandard(goodsBaseInfo.getStandard());
        goodsDetailView.setGoodsUnit("", false);
        goodsDetailView.setGoodsNumber(goodsBaseInfo.getPtypecode());
        goodsDetailView.setGoodsImage(goodsBaseInfo.getImageurl());
    }

    @Override
    public void showGoodsList(List<GoodsBaseInfo> goodsList) {
        // The adapter and its header are created only on the first call; later calls just replace
        // the data, so the header is never added twice.
        if (mAdapter == null) {
            mAdapter = new ContainerActionAdapter(this, goodsList);
            mAdapter.addHeader(header);
            recyclerView.setAdapter(mAdapter);
        }
        mAdapter.setData(goodsList);
    }

    @Override
    public void showGoodsSelectDialog(List<BaseSkuDetailEntity> goodsList) {
        GoodsSelectDialog dialog = new GoodsSelectDialog(this);
        dialog.setOnclickListener(new GoodsSelectDialog.onClickListenner() {
            @Override
            public void onClick(GoodsSelectDialog dialog, int position, BaseSkuDetailEntity entity) {
                // The chosen SKU's unit rate is passed as the count, so picking an entry whose
                // getUrate returns 12 sends updateGoodsCount(entity, 12).
                mPresenter.updateGoodsCount(entity, entity.getUrate());
            }
        });
        dialog.setData(goodsList);
        dialog.show();
    }

    @Override
    public void requestFocusAndClear(String type, String retainValue) {
        // type uses the same "scanGoods" and "scanStock" values as clickWhichButton; any other
        // value changes nothing.
        if ("scanGoods".equals(type)) {
            editGoodsCode.setText("");
            editGoodsCode.requestFocus();
            return;
        }

        if ("scanStock".equals(type)) {
            // A retained shelf code stays in the shelf field and focus moves on to goods, so the
            // next scan is read as goods; an empty one clears the shelf field and waits for a new
            // shelf scan.
            if (StringUtils.isNullOrEmpty(retainValue)) {
                editStockCode.setText("");
                editStockCode.requestFocus();
            } else {
                editStockCode.setText(retainValue);
                editGoodsCode.requestFocus();
            }
            return;
        }
    }

    @Override
    public void clearPage() {
        tvShouldPutNum.setText("");
        editHadPutNum.setText("");
        goodsDetailView.clearGoodsInfo();
    }

    @Override
    public void setResultBack(List<ShelfRoad> putList) {
        Intent intent = new Intent();

        // The list travels through DataTransferHolder under "putInList"; the result intent carries
        // no extras.
        DataTransferHolder.getInstance().setData("putInList", putList);
        setResult(RESULT_CODE, intent);
        finish();
    }

    @Override
    public void showNextShelf(String planShelf, String nextShelf) {
        tvPlanShelf.setText(planShelf);
        tvNextShelf.setText(nextShelf);
        // Clearing the goods field makes the next goods scan start fresh for the new shelf.
        editGoodsCode.setText("");
    }

    @Override
    public void showShelfNotInRoadDialog(final String shelfName, final String id) {
        MyApplication.getInstance().showAlertDialogFragment("该货位未在规划中,是否继续上架?",
                "确定", "取消", true, getFragmentManager(), "dialog",
                new AlertDialogFragment.AlertDialogClickListener() {

                    @Override
                    public void onClick(int which) {
                        // Index 0 only closes the prompt; index 1 closes it and passes the shelf
                        // name and id captured by this method to addNewShelf.
                        switch (which) {
                            case 0:
                                ((AlertDialogFragment) getFragmentManager().findFragmentByTag("dialog")).dismiss();
                                break;
                            case 1:
                                ((AlertDialogFragment) getFragmentManager().findFragmentByTag("dialog"))
                                        .dismiss();

                                mPresenter.addNewShelf(shelfName, id);
                                break;
                        }
                    }
                });
    }

    @Override
    public void showCurrentShelfInfo(String shelfName) {
        editStockCode.setText(shelfName);
        // Moving focus to the goods field makes the next hardware scan route as a goods code.
        editGoodsCode.requestFocus();
    }

    @Override
    public void startBatchInputActivity(PTypeBatchPageEntity pageEntity) {
        Intent intent = new Intent(this, PTypeBatchListActivity.class);
        // The batch page is serialised to JSON under "initdata" and opened with request code 1.
        intent.putExtra("initdata", JSON.toJSONString(pageEntity));
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is checked, not requestCode; the batch result comes back through
        // DataTransferHolder under "ptypebatch", not in the returned intent.
        if (resultCode == 1) {
            PTypeBatchPageEntity pageEntity = (PTypeBatchPageEntity) DataTransferHolder.getInstance().getData("ptypebatch");
            mPresenter.handleBatchInputResult(pageEntity);
        }
    }

    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Scan buttons set clickWhichButton and focus the matching field before opening the
            // camera, so getScanType routes the returned code into that field. Submit and the
            // header back arrow both go to submitData.
            switch (v.getId()) {
                case R.id.img_btn_goods:
                    clickWhichButton = "scanGoods";
                    editGoodsCode.requestFocus();
                    StartCameraScan();
                    break;
                case R.id.imgBtnScan:
                    clickWhichButton = "scanStock";
                    editStockCode.requestFocus();
                    StartCameraScan();
                    break;
                case R.id.tv_next_stock:
                    mPresenter.goNextShelf();
                    break;
                case R.id.btn_submit:
                    mPresenter.submitData();
                    break;
                case R.id.iv_header_back:
                    mPresenter.submitData();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {
        // Back is sent to submitData and does not call super, so this method never finishes the
        // activity itself.
        mPresenter.submitData();
    }

    /**********************
     * draft
     ***************************/

    @Override
    public HangeTypeEnum getDraftKey() {
        // Drafts are kept under the ContainerPutInByShelf key, and their content is whatever the
        // presenter's getDraftData returns.
        return HangeTypeEnum.ContainerPutInByShelf;
    }

    @Override
    public ContainerPutInByShelfDataHolder getNeedToSaveDraftData() {
        return mPresenter.getDraftData();
    }

    @Override
    public boolean autoLoadDraftData() {
        // Returning false means a stored draft is not loaded automatically when the screen opens.
        return false;
    }

    @Override
    public void setDraftData(ContainerPutInByShelfDataHolder data) {

    }

}
