/*
 * Screen for entering, verifying or viewing the serial numbers of one goods line, acting as the
 * View half of a presenter contract. processLogic reads the goods line as JSON from the "goods"
 * extra, sets the title and controls for the page type, and hands the line to
 * CheckSerialNumberPresenter, which owns the serial list and counts from then on. Scanned or typed
 * codes, row deletions and edits of the actual count are forwarded to the presenter, which calls
 * updatePage to redraw. The back arrow, the submit button and the system back key all run the
 * presenter's check, and only its back() call returns the edited line to the caller and closes the
 * page.
 */
package com.nordenia.clouderpwms.activity.refactor.serialnumber;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nordenia.clouderpwms.activity.BaseActivity;
import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.activity.refactor.wedgit.ptypebatchlist.bean.BatchPageTypeEnum;
import com.nordenia.clouderpwms.adapter.CheckSerialNumberAdapter;
import com.nordenia.clouderpwms.entity.ReturnEntity.SerialNumber;
import com.nordenia.clouderpwms.entity.ReturnEntity.examgood.SnStatusEntity;
import com.nordenia.clouderpwms.entity.SerialNumberPageEntity;
import com.nordenia.clouderpwms.utils.common.Common;
import com.nordenia.clouderpwms.utils.common.KeyboardUtil;
import com.nordenia.clouderpwms.utils.common.StringUtils;
import com.nordenia.clouderpwms.view.SnNoStatusDialog;

import java.math.BigDecimal;
import java.util.List;

public class CheckSerialNumberActivity extends BaseActivity implements ICheckSerialNumberContract.View {

    RecyclerView recyclerView;
    TextView tvGoodsName;
    TextView tvGoodsColor; // 颜色描述
    TextView tvGoodsSize; //规格
    TextView tvGoodsCode; //商品编号
    EditText editReceivedCount; // 实供
    TextView tvReceivableCount; //  应供
    TextView tvSerialCount; // 序列号个数
    TextView tvTitle; // 头布标题
    LinearLayout llScan;
    EditText editText;
    Button btnSubmit;
    TextView tvProp1, tvProp2;
    ImageView ivBack;
    TextView tvUnitName, tvUnitName1;


    /**
     * Assigned in processLogic from getPresenter; every listener registered in setListener goes
     * through it.
     */
    private ICheckSerialNumberContract.Presenter mPresenter;
    /**
     * Page type taken from the goods data; Query makes the page read-only.
     */
    BatchPageTypeEnum type;

    /**
     * Starts with no data; updatePage later supplies the presenter's serial list.
     */
    private CheckSerialNumberAdapter mAdapter;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_check_serialnumber);
        tvTitle = (TextView) findViewById(R.id.tv_header_title);
        ivBack = (ImageView) findViewById(R.id.iv_header_back);
        tvGoodsName = (TextView) findViewById(R.id.tv_goods_name);
        tvProp1 = (TextView) findViewById(R.id.tv_color);
        tvProp2 = (TextView) findViewById(R.id.tv_size);
        tvGoodsColor = (TextView) findViewById(R.id.tv_goods_color);
        tvGoodsSize = (TextView) findViewById(R.id.tv_goods_size);
        tvGoodsCode = (TextView) findViewById(R.id.tv_goods_code);
        editReceivedCount = (EditText) findViewById(R.id.tv_goods_count);
        tvReceivableCount = (TextView) findViewById(R.id.tv_goods_qty);
        tvSerialCount = (TextView) findViewById(R.id.tv_serial_number);
        editText = (EditText) findViewById(R.id.etxt_gs_code);
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        tvUnitName = (TextView) findViewById(R.id.tv_total);
        tvUnitName1 = (TextView) findViewById(R.id.tv_total1);

        llScan = (LinearLayout) findViewById(R.id.eg_code_scan);
        editText.setHint("请扫描/输入序列号");
        // Typed or scanned input is capped at 50 characters.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
        // Each property label and its value are hidden together when the system config leaves that
        // property name empty; otherwise the label shows the configured name followed by a colon.
        if (StringUtils.isNullOrEmpty(Common.getSystemConfigData().getPropname1())) {
            tvProp1.setVisibility(View.GONE);
            tvGoodsColor.setVisibility(View.GONE);
        } else {
            tvProp1.setText(Common.getSystemConfigData().getPropname1() + ":");
        }
        if (StringUtils.isNullOrEmpty(Common.getSystemConfigData().getPropname2())) {
            tvProp2.setVisibility(View.GONE);
            tvGoodsSize.setVisibility(View.GONE);
        } else {
            tvProp2.setText(Common.getSystemConfigData().getPropname2() + ":");
        }

        recyclerView = (RecyclerView) findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CheckSerialNumberAdapter(this, null);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void setListener() {
        // The activity is the click listener for back, submit and the scan button, and onClick
        // tells them apart by view id.
        ivBack.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        findViewById(R.id.imgBtnScan).setOnClickListener(this);


        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The enter action reads the field, ignores blank input and sends the text on as a
                // barcode; true is returned in every case, so the action is always consumed here.
                if (isKeyEventEnter(actionId, event)) {
                    code = StringUtils.getStringValue(editText);
                    if (StringUtils.isNullOrEmpty(code)) {
                        return true;
                    }

                    sendBarcodeHandleRequest(code);
                    KeyboardUtil.closeKeyboard(CheckSerialNumberActivity.this);
                }
                return true;
            }
        });
        // Uses mAdapter, so initView must already have run; a delete tap only goes to the
        // presenter, and the list is redrawn when the presenter calls updatePage.
        mAdapter.setOnDeleteClickListener(new CheckSerialNumberAdapter.OnDeleteClickListener() {
            @Override
            public void onDelete(SerialNumber number) {
                mPresenter.deleteSerialNumber(number);
            }
        });


        // The actual count is editable only when the login allows number input and strict serial
        // control is off; in every other case the field is disabled and the count changes only as
        // serials are added or removed.
        if (Common.getLoginInfo().getAllowInputNumber()) {
            if (!Common.getSystemConfigData().isSerialnostrictcontrol()) {
                editReceivedCount.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // Blank text counts as 0, so clearing the field resets the presenter's
                        // actual count.
                        int count = 0;
                        String countString = editable.toString().trim();
                        if (StringUtils.isNullOrEmpty(countString)) {
                            count = 0;
                        } else {
                            // Text containing "E" is passed through BigDecimal before
                            // ZeroToString. Text whose result is not a plain integer is ignored.
                            try {
                                if(countString.contains("E")){
                                    count = Integer.parseInt(Common.ZeroToString(new BigDecimal(countString).toString()));
                                }else{
                                    count = Integer.parseInt(Common.ZeroToString(countString));
                                }
                            } catch (NumberFormatException e) {
                                return;
                            }

                        }
                        // Programmatic setText calls from updatePage, showGoodsInfo and
                        // setPutCount also land here, so they too report a count to the presenter;
                        // empty text reports 0.
                        mPresenter.updateActualCount(count);
                    }
                });
            } else {
                editReceivedCount.setEnabled(false);
            }
        } else {
            editReceivedCount.setEnabled(false);
        }

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        mPresenter = getPresenter();
        // The caller must pass the goods line as a JSON string under "goods"; back() returns it
        // under the same key.
        SerialNumberPageEntity data = JSON.parseObject(getIntent().getStringExtra("goods"), SerialNumberPageEntity.class);
        type = data.getFuncType();
        // Receipt and inspection differ only in title here; Query also hides the scan row and the
        // submit button and locks the count field.
        if (type == BatchPageTypeEnum.GoodsReceipt) {
            tvTitle.setText("录入序列号");
        } else if (type == BatchPageTypeEnum.GoodsInspection) {
            tvTitle.setText("验证序列号");
        } else if (type == BatchPageTypeEnum.Query) {
            tvTitle.setText("查询序列号");
            llScan.setVisibility(View.GONE);
            btnSubmit.setVisibility(View.GONE);
            editReceivedCount.setEnabled(false);
        }
        // setGoods runs first, so the presenter has cleaned the serial list and drawn it through
        // updatePage before the goods header is filled in.
        mPresenter.setGoods(type, data);
        showGoodsInfo(data);
    }

    @Override
    public void onClick(View view) {
        // The back arrow and submit both run the same check; the page closes only when the
        // presenter calls back().
        switch (view.getId()) {
            case R.id.iv_header_back:
                mPresenter.checkSerialNumber();

                break;
            case R.id.btn_submit:
                mPresenter.checkSerialNumber();
                break;
            case R.id.imgBtnScan:
                StartCameraScan();
                break;
        }
    }

    @Override
    public void sendBarcodeHandleRequest(String barcode) {
        super.sendBarcodeHandleRequest(barcode);
        editText.setText("");
        mPresenter.getSerialNumberInfo(barcode);
    }


    @Override
    public void back() {
        // Result code 1, with the edited goods line as JSON, lets the caller replace its copy,
        // including the serial list and the actual count.
        Intent date = new Intent();
        date.putExtra("goods", JSON.toJSONString(mPresenter.getGoods()));
        setResult(1, date);
        finish();
    }

    @Override
    public void setPutCount(String countPromp) {
        // Clears the count field; when the count watcher is registered, the empty text reaches the
        // presenter as a count of 0.
        editReceivedCount.setText("");
    }


    @Override
    public ICheckSerialNumberContract.Presenter getPresenter() {
        // Each call builds a new presenter bound to this view, so processLogic calls it once and
        // keeps the result in mPresenter.
        return new CheckSerialNumberPresenter(this);
    }

    @Override
    public void setLoadingIndicator(boolean active) {

        if (active) {
            showLoadingDialog("正在校验数据");
        } else {
            hiddenLoadingDialog();
        }
    }

    @Override
    public void updatePage(SerialNumberPageEntity data) {
        // The serial counter shows the list size, which can differ from the actual count in the
        // edit field when strict control is off.
        tvSerialCount.setText(data.getSerialNOs().size() + "");
        editReceivedCount.setText(Common.ZeroToString(data.getActualReceived()+""));
        mAdapter.setData(data.getSerialNOs());
        editText.setText("");
        editText.requestFocus();
    }

    private void showGoodsInfo(SerialNumberPageEntity data) {
        editText.requestFocus();
        tvGoodsName.setText(data.getPtypename());
        tvGoodsColor.setText(data.getPropname1());
        tvGoodsSize.setText(data.getPropname2());
        tvGoodsCode.setText(data.getBarcode());
        // Receivable is the quantity still open, qty minus actualqty; for example, qty 10 with 4
        // already done gives 6.
        tvReceivableCount.setText(Common.ZeroToString((data.getQty()-data.getActualqty())+""));
        editReceivedCount.setText(Common.ZeroToString(data.getActualReceived()+""));
        tvUnitName.setText(data.getUnitname());
        tvUnitName1.setText(data.getUnitname());
    }

    @Override
    public void onBackPressed() {
        // The system back key also goes through the check, so on receipt and inspection pages,
        // leaving with serials in the list needs the validation to pass.
        mPresenter.checkSerialNumber();
    }

    @Override
    public void showFailSnNoList(List<SnStatusEntity> snStatusList) {
        // Reached only from inspection checks whose server error carried per-serial statuses.
        SnNoStatusDialog dlg = new SnNoStatusDialog(this);
        dlg.setData(snStatusList);
        dlg.show();
    }
}
