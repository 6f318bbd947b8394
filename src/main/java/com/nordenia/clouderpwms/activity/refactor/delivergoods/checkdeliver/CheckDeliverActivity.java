/*
 * Checked-delivery screen: the user scans or types a logistics or order number, the presenter
 * looks up the bill, and the screen shows freight company, package count and trade id before
 * submitting, optionally followed by a Bluetooth print ticket. The activity is the View side of
 * ICheckDeliverContract; every network step goes through one presenter created in initView, which
 * calls back into the view methods here. On-screen text doubles as state: the batch number gates
 * scanning, and the company and package-count texts gate submitting and fill the printed ticket.
 */
package com.nordenia.clouderpwms.activity.refactor.delivergoods.checkdeliver;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nordenia.blueprinter.printTemplate.BluePrintDataEntity;
import com.nordenia.blueprinter.printTemplate.BluePrintDataItemEntity;
import com.nordenia.clouderpwms.MyApplication;
import com.nordenia.clouderpwms.activity.BaseActivity;
import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.entity.ReturnEntity.sendgood.CheckDeliverEntity;
import com.nordenia.clouderpwms.utils.common.Common;
import com.nordenia.clouderpwms.utils.common.DataTransferHolder;
import com.nordenia.clouderpwms.utils.common.ToastUtil;
import com.nordenia.clouderpwms.utils.printer.blueprinter.BluePrintActivity;
import com.nordenia.clouderpwms.view.AlertDialogFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CheckDeliverActivity extends BaseActivity implements ICheckDeliverContract.View {

    private TextView mTitile;
    private ImageView mBack;
    private TextView mBathcNumber;
    private TextView mPackageWeight;
    private EditText mScanCode;
    private ImageButton mScanBtn;
    private TextView mCheckMan;
    private TextView mCompany;
    private TextView mOrderNum;
    private TextView mSubmit;
    private TextView mSumitPrint;
    private PopupWindow popupWindow;
    private ImageView mCheckArray;

    /**
     * Single presenter for the screen's lifetime, assigned in initView; user actions and onResume
     * all route through it.
     */
    ICheckDeliverContract.Presenter mPresenter;



    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_check);
        // getPresenter builds a new presenter on every call, so it is called once here and the
        // result kept.
        mPresenter = getPresenter();
        mTitile = findViewById(R.id.tv_header_title);
        mBack = findViewById(R.id.iv_header_back);
        mBathcNumber = findViewById(R.id.batch_number);
        mPackageWeight = findViewById(R.id.package_weight);
        mScanCode = findViewById(R.id.iv_check_search);
        mScanBtn = findViewById(R.id.imgBtnScan);
        mCheckMan = findViewById(R.id.tv_check_man);
        mSubmit = findViewById(R.id.tv_sava_submit);
        mCompany = findViewById(R.id.package_company);
        mOrderNum = findViewById(R.id.check_order_num);
        mSumitPrint = findViewById(R.id.tv_sava_submit_print);
        mCheckArray = findViewById(R.id.iv_check_arraw);
    }

    @Override
    protected void setListener() {
        mTitile.setText(R.string.check_title);
        mScanCode.setHint("请输入或扫描物流单号和订单编号");

        mScanBtn.setOnClickListener(this);
        mCheckMan.setOnClickListener(this);
        mSubmit.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mSumitPrint.setOnClickListener(this);
        mScanCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only an Enter key or matching IME action triggers a lookup; the trimmed text is
                // stored in code first.
                if (isKeyEventEnter(actionId, event)) {
                    code = mScanCode.getText().toString().trim();
                    sendBarcodeHandleRequest(code);
                }
                // Returning true consumes every editor action, Enter or not, so the default IME
                // handling never runs for this field.
                return true;
            }
        });

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.imgBtnScan://扫码
                StartCameraScan();
                break;
            case R.id.iv_header_back:
                finish();
                break;
            case R.id.tv_check_man:
                mPresenter.doEtypes(); //获取人员列表
                break;
            case R.id.tv_sava_submit: //提交保存订单
                // Both submit buttons run the same checks and differ only in the boolean passed to
                // doCheckBatchNumber: false here, true for submit-and-print.
                if(validateDeliver() == false){
                    return;
                }
                mPresenter.doCheckBatchNumber("true",false);
                break;
            case R.id.tv_sava_submit_print: //提交并打印
                if(validateDeliver() == false){
                    return;
                }
                mPresenter.doCheckBatchNumber("true",true);
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, not only at creation: the batch number is
        // requested again with "false" and the default check person is reapplied.
        mPresenter.doCheckBatchNumber("false",true);
        mPresenter.defaultCheckPeople();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public ICheckDeliverContract.Presenter getPresenter() {
        return new CheckDeliverPresenter(this);
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        if(active){
            showLoadingDialog("正在加载中");
        }else {
            hiddenLoadingDialog();
        }
    }

    /**
     * Checks in a fixed order and stops at the first failure with a toast: check person, then
     * freight company, then package count. The count must be neither empty nor exactly "0", so
     * after clearDeliverPage resets it to "0" a new bill must be shown before submitting again.
     */
    private boolean validateDeliver(){
        if(mCheckMan.getText().toString().trim().equals("")){
            ToastUtil.show("请选择复核人");
            return false;
        }else if (mCompany.getText().toString().trim().equals("")){
            ToastUtil.show("没有物流公司");
            return false;
        }else if (mPackageWeight.getText().toString().trim().equals("") || mPackageWeight.getText().toString().trim().equals("0")){
            ToastUtil.show("包裹数量为0，不能提交");
            return false;
        }
        return true;
    }

    @Override
    public void shopCheckPopwindow(String[] etypes) {
        View popView = LayoutInflater.from(this).inflate(R.layout.view_pop_window, null);
        ListView popListView = popView.findViewById(R.id.lv_sereach_select);
        ArrayAdapter adapter = new ArrayAdapter(this, R.layout.popupwindow_transaction, etypes);
        popListView.setAdapter(adapter);
        popListView.setOnItemClickListener(popWindowItemClick);
        popupWindow = new PopupWindow(popView, mCheckMan.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.gray_bg)));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.showAsDropDown(mCheckMan);

    }

    @Override
    public void sendBarcodeHandleRequest(String vchcode) {
        code = vchcode;
        // Without a displayed batch number a toast asks for a refresh and no lookup is sent.
        if(mBathcNumber.getText().toString().equals("")){
            ToastUtil.show("没有复核批次号,请刷新");
            return;
        }
        if(!mScanCode.equals("")){
            mScanCode.setText("");
        }
        // Writing the code into the field shows the value from any caller of this method, not only
        // typed input.
        mScanCode.setText(code);
        mPresenter.getDeliverBillForCheck(code);
    }

    private AdapterView.OnItemClickListener popWindowItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The tapped row can be cast to TextView because an ArrayAdapter built from only a
            // layout id needs a TextView root in popupwindow_transaction.
            String name = ((TextView) view).getText().toString().trim();
            mCheckMan.setText(name);
            popupWindow.dismiss();
            mPresenter.setCurrenCheckPeople(name);
        }
    };

    @Override
    public void onBackPressed() {
        // The popup exists only after the check-person list has been shown, so it can still be
        // null; the screen then finishes without the default back handling.
        if(popupWindow != null){
            popupWindow.dismiss();
        }
        finish();


    }

    @Override
    public void setCheckBatchNumber(String batchNumber) {
        mBathcNumber.setText(batchNumber);
    }

    @Override
    public void clearEditText() {
        mScanCode.setText("");
        mScanCode.requestFocus();
    }

    /**
     * pageNum goes into the package field, which validateDeliver needs to be non-zero and the
     * ticket prints as the package count.
     */
    @Override
    public void showBillInfo(CheckDeliverEntity response,int pageNum) {
        mCompany.setText(response.getFreightname());
        mPackageWeight.setText(String.valueOf(pageNum));
        mOrderNum.setText(response.getTradeid());
    }

    @Override
    public void showCreateReturnShelfTaskDialog(final String freightNo, String message) {
        MyApplication.getInstance().showAlertDialogFragment(message, "确认", "取消", true, getFragmentManager(), "dialog", new AlertDialogFragment.AlertDialogClickListener() {
            @Override
            public void onClick(int tag) {
                // Only tag 1, the confirm button, creates the return-to-shelf task for the
                // captured freight number; any click then finds the dialog by its "dialog" tag and
                // dismisses it.
                if(tag == 1){
                    mPresenter.createReturnShelfTask(freightNo);
                }
                AlertDialogFragment dialog = (AlertDialogFragment) getFragmentManager().findFragmentByTag("dialog");
                dialog.dismiss();
            }
        });
    }

    @Override
    public void showBluePrintPage() {
        // The ticket is passed through DataTransferHolder under "OrderInfo" rather than in the
        // Intent, built from the fields as they stand now.
        DataTransferHolder.getInstance().setData("OrderInfo", getBuletoothPrintData());
        Intent intent = new Intent(this, BluePrintActivity.class);
        startActivity(intent);

    }

    @Override
    public void clearDeliverPage() {
        // Clears the bill after a submit; the "0" count makes validateDeliver reject a repeat
        // submit.
        mPackageWeight.setText("0");
        mOrderNum.setText("");
        mCompany.setText("");
    }

    @Override
    public void showCheckPeople(String account) {
        // Shows the logged-in account taken from Common's login info.
        mCheckMan.setText(Common.getLoginInfo().getAccount());
    }

    /**
     * Assembles the ticket: a title, four label and value rows (batch number, current time as
     * yyyy-MM-dd HH:mm:ss, selected warehouse name, check person) and a two-column table holding
     * one row of freight company and package count, all read from the screen.
     */
    private BluePrintDataEntity getBuletoothPrintData() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        long time = System.currentTimeMillis();
        Date date = new Date(time);
        String dateName = sdf.format(date);

        BluePrintDataEntity bluePrintDataEntity = new BluePrintDataEntity();
        bluePrintDataEntity.setTitle("复核出库票据");

        List<BluePrintDataItemEntity> bluePrintDataItemEntities = new ArrayList<>();
        BluePrintDataItemEntity bluePrintDataItemEntity = new BluePrintDataItemEntity();
        bluePrintDataItemEntity.setTitle("复核批次号");
        bluePrintDataItemEntity.setData(mBathcNumber.getText().toString().trim());

        BluePrintDataItemEntity bluePrintDataItemEntity1 = new BluePrintDataItemEntity();
        bluePrintDataItemEntity1.setTitle(" 复核时间");
        bluePrintDataItemEntity1.setData(dateName);

        BluePrintDataItemEntity bluePrintDataItemEntity2 = new BluePrintDataItemEntity();
        bluePrintDataItemEntity2.setTitle("  仓   库");
        bluePrintDataItemEntity2.setData(Common.getLoginInfo().getSelectStock().Name);

        BluePrintDataItemEntity bluePrintDataItemEntity3 = new BluePrintDataItemEntity();
        bluePrintDataItemEntity3.setTitle(" 复 核 人");
        bluePrintDataItemEntity3.setData(mCheckMan.getText().toString().trim());

        bluePrintDataItemEntities.add(bluePrintDataItemEntity);
        bluePrintDataItemEntities.add(bluePrintDataItemEntity1);
        bluePrintDataItemEntities.add(bluePrintDataItemEntity2);
        bluePrintDataItemEntities.add(bluePrintDataItemEntity3);


        bluePrintDataEntity.setDataItemList(bluePrintDataItemEntities);
        String[] subTitles = {"物流公司", "包裹数量"};
        bluePrintDataEntity.setSubTitles(subTitles);

        List<String[]> subDataList = new ArrayList<>();
        // Index 0 and 1 line up with the subTitles headers, company first, count second.
        String[] subDatas = new String[2];
        subDatas[0] = mCompany.getText().toString().trim();
        subDatas[1] = mPackageWeight.getText().toString().trim();

        subDataList.add(subDatas);
        bluePrintDataEntity.setSubDataList(subDataList);
        return bluePrintDataEntity;
    }
}
