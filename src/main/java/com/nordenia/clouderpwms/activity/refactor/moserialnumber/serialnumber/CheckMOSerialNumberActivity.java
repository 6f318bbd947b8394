/*
 * Verifies serial numbers against a goods entry passed in as JSON under the "goods" extra. It
 * shows the goods details and the serial list, takes scanned or typed serial numbers, and hands
 * each one to the presenter. The presenter marks the matches and calls updatePage to refresh the
 * counts and the list. processLogic relies on the views that initView has already looked up. The
 * back key and the submit button both go through the presenter's checkSerialNumber, which either
 * shows a blocking message or calls back() to return the updated entity as JSON with result code
 * 2.
 */
package com.nordenia.clouderpwms.activity.refactor.moserialnumber.serialnumber;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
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
import com.nordenia.clouderpwms.adapter.CheckMOSerialNumberAdapter;
import com.nordenia.clouderpwms.entity.ReturnEntity.examgood.SnStatusEntity;
import com.nordenia.clouderpwms.entity.SerialNumberPageEntity;
import com.nordenia.clouderpwms.utils.common.Common;
import com.nordenia.clouderpwms.utils.common.KeyboardUtil;
import com.nordenia.clouderpwms.utils.common.StringUtils;
import com.nordenia.clouderpwms.view.SnNoStatusDialog;

import java.util.List;

public class CheckMOSerialNumberActivity extends BaseActivity implements ICheckSerialNumberContract.View {
    ImageView ivBack;
    LinearLayout llScan;

    TextView tvTitle;
    TextView tvGoodsName;
    TextView tvProp1;
    TextView tvProp2;
    TextView tvGoodsColor;
    TextView tvGoodsSize;
    TextView tvGoodsCode;
    EditText editReceivedCount;
    TextView tvReceivableCount;
    TextView tvSerialCount;
    TextView tvUnitName;
    TextView tvUnitName1;

    EditText editText;
    Button btnSubmit;
    RecyclerView recyclerView;

    private CheckMOSerialNumberAdapter mAdapter;
    /**
     * Function type read from the incoming entity and handed with it to the presenter's setGoods.
     */
    BatchPageTypeEnum type;

    /**
     * Created once in processLogic; every count and completion check on this screen goes through
     * it.
     */
    private ICheckSerialNumberContract.Presenter mPresenter;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_check_moserialnumber);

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
        //序列号最大输入长度50
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
        //如果商品属性1为空，则属性1项不显示
        if (StringUtils.isNullOrEmpty(Common.getSystemConfigData().getPropname1())) {
            tvProp1.setVisibility(View.GONE);
            tvGoodsColor.setVisibility(View.GONE);
        } else {
            tvProp1.setText(Common.getSystemConfigData().getPropname1() + ":");
        }
        //如果商品属性2为空，则属性2项不显示
        if (StringUtils.isNullOrEmpty(Common.getSystemConfigData().getPropname2())) {
            tvProp2.setVisibility(View.GONE);
            tvGoodsSize.setVisibility(View.GONE);
        } else {
            tvProp2.setText(Common.getSystemConfigData().getPropname2() + ":");
        }

        recyclerView = (RecyclerView) findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts with no data; the list is filled by updatePage once the presenter holds the
        // goods.
        mAdapter = new CheckMOSerialNumberAdapter(this, null);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void setListener() {
        ivBack.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        findViewById(R.id.imgBtnScan).setOnClickListener(this);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Blank input is consumed without a request; otherwise the text is matched and the
                // keyboard closed. Returning true in every case stops any further handling of the
                // editor action.
                if (isKeyEventEnter(actionId, event)) {
                    code = StringUtils.getStringValue(editText);

                    if (StringUtils.isNullOrEmpty(code)) {
                        return true;
                    }
                    sendBarcodeHandleRequest(code);
                    //关闭输入法
                    KeyboardUtil.closeKeyboard(CheckMOSerialNumberActivity.this);
                }
                return true;
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // getPresenter builds a new presenter on each call, so it is called once here and kept.
        mPresenter = getPresenter();
        String goodsString = getIntent().getStringExtra("goods");
        SerialNumberPageEntity serialNumberPageEntity = JSON.parseObject(goodsString, SerialNumberPageEntity.class);
        type = serialNumberPageEntity.getFuncType();
        tvTitle.setText("验证序列号");
        // setGoods must run before showGoodsInfo and the size check below. It stores the goods
        // that getCheckedCount reads and replaces a null serial list with an empty one, so neither
        // step meets a null list.
        mPresenter.setGoods(type, serialNumberPageEntity);
        showGoodsInfo(serialNumberPageEntity);
        // An empty list only shows a notice; the screen stays open and the back key still goes
        // through the presenter.
        if (serialNumberPageEntity.getSerialNOs().size() == 0) {
            showMsgDialog("", "没有需要校验的序列号");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_header_back:
                finish();
                break;
            case R.id.imgBtnScan:
                StartCameraScan();
                break;
            case R.id.btn_submit:
                // Submit runs the same completion check as the back key.
                mPresenter.checkSerialNumber();
                break;
        }
    }

    @Override
    public void sendBarcodeHandleRequest(String code) {
        super.sendBarcodeHandleRequest(code);
        // The input is cleared before matching so the next scan starts empty; the presenter does
        // the lookup and the refresh.
        editText.setText("");

        //匹配序列号
        mPresenter.getSerialNumberInfo(code);
    }

    @Override
    public void back() {
        Intent intent = new Intent();
        // The returned entity holds the same serial objects the presenter flagged as checked, so
        // the caller gets the verification state with it.
        intent.putExtra("goods", JSON.toJSONString(mPresenter.getGoods()));
        // Result code 2 is what the calling screen receives along with the JSON.
        setResult(2, intent);
        finish();
    }

    @Override
    public void setPutCount(String putCount) {
        editReceivedCount.setText("");
    }

    @Override
    public ICheckSerialNumberContract.Presenter getPresenter() {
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
    public void updatePage(SerialNumberPageEntity serialNumberPageEntity) {
        // Remaining equals the total minus the checked count. For example, 5 serials with 2
        // checked show 3 here and 2 in the received field.
        tvSerialCount.setText(serialNumberPageEntity.getSerialNOs().size()-mPresenter.getCheckedCount()+"");

        editReceivedCount.setText(mPresenter.getCheckedCount() + "");

        mAdapter.setData(serialNumberPageEntity.getSerialNOs());

        editText.setText("");
        // Focus returns to the serial input so the next scan can be entered without touching the
        // screen.
        editText.requestFocus();
    }

    /**
     * 显示商品相关信息
     */
    private void showGoodsInfo(SerialNumberPageEntity serialNumberPageEntity) {
        editText.requestFocus();
        tvGoodsName.setText(serialNumberPageEntity.getPtypename());
        tvGoodsColor.setText(serialNumberPageEntity.getPropname1());
        tvGoodsSize.setText(serialNumberPageEntity.getPropname2());
        tvGoodsCode.setText(serialNumberPageEntity.getBarcode());
        tvReceivableCount.setText(Common.ZeroToString(serialNumberPageEntity.getSerialNOs().size() + ""));//显示参考数量转换为字符串
        editReceivedCount.setText(Common.ZeroToString(mPresenter.getCheckedCount() + ""));//显示实收数量转换为字符串
        tvUnitName.setText(serialNumberPageEntity.getUnitname());
        tvUnitName1.setText(serialNumberPageEntity.getUnitname());
    }

    @Override
    public void onBackPressed() {
        // Back does not finish directly. Under strict control with unchecked serials the presenter
        // shows a message and the screen stays; otherwise it calls back() to return the result.
        mPresenter.checkSerialNumber();
    }

    @Override
    public void showFailSnNoList(List<SnStatusEntity> serialNOWithStatus) {
        SnNoStatusDialog dialog = new SnNoStatusDialog(this);
        dialog.setData(serialNOWithStatus);
        dialog.show();
    }
}
