/*
 * Runs the screen where a warehouse worker weighs a parcel for a scanned order, reading weights
 * from a Bluetooth scale or from typed input, and hands each step to the presenter from
 * getPresenter. Scans of order, packager and consumable codes arrive through editor-action
 * listeners or camera results, then move focus to the next field. Scale readings arrive on
 * mBluetoothHandler, are parsed into the shared scalenow holder, converted to kilograms when the
 * unit is grams, shown, and passed to presenter.setWeight. The presenter calls back through the
 * View methods to fill or clear the order, pick a packager from a popup and raise confirmation
 * dialogs. Those dialogs all share the single mHintDialog field.
 */
package com.nordenia.clouderpwms.activity.refactor.weight;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nordenia.clouderpwms.MyApplication;
import com.nordenia.clouderpwms.activity.BaseActivity;
import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.activity.refactor.weight.bluetoothdevice.BluetoothDevicesActivity;
import com.nordenia.clouderpwms.entity.ReturnEntity.examgood.OrderEntity;
import com.nordenia.clouderpwms.utils.bluetooth.Bluetooth_Scale;
import com.nordenia.clouderpwms.utils.common.Common;
import com.nordenia.clouderpwms.utils.common.DensityUtil;
import com.nordenia.clouderpwms.utils.common.KeyboardUtil;
import com.nordenia.clouderpwms.utils.common.LogUtil;
import com.nordenia.clouderpwms.utils.common.StringUtils;
import com.nordenia.clouderpwms.utils.common.ToastUtil;
import com.nordenia.clouderpwms.view.MsgDialogBtnSelectTypeEnum;
import com.nordenia.clouderpwms.view.MsgShowDialog;
import com.nordenia.clouderpwms.widget.BluetoothWeightView;

public class BluetoothScaleActivity extends BaseActivity implements IBluetoothScaleContract.View {


    @Override
    protected void initView(Bundle savedInstanceState) {
        // Binds every widget field; mPackagerChooseLayout and mPackagerSelectLayout both bind
        // ll_contype_choice, so they refer to the same view. mWeightEdit is looked up inside the
        // weight view rather than the activity layout.
        setContentView(R.layout.activity_bluetooth_scale);

        mTitle = (TextView) getViewById(R.id.tv_header_title);
        mBack = (ImageView) getViewById(R.id.iv_header_back);
        mSelectDevice = (ImageView) getViewById(R.id.iv_header_status);
        mScanOrderEt = (EditText) getViewById(R.id.etxt_gs_code);
        mCameraScan = (ImageButton) getViewById(R.id.imgBtnScan);
        mWeightShowView = (BluetoothWeightView) getViewById(R.id.weight_view);
        mOrderNum = (TextView) getViewById(R.id.tv_bs_orderNumber);
        mPackageWeight = (TextView) getViewById(R.id.tv_bs_shipweight);
        mOrderEstimateWeight = (TextView) getViewById(R.id.tv_bs_ptypeweight);
        mLogiticsNum = (TextView) getViewById(R.id.tv_bs_shipnumber);
        mLogiticsCompany = (TextView) getViewById(R.id.tv_bs_shipcompnay);
        mAdrress = (TextView) getViewById(R.id.tv_bs_shipaddress);
        mPackagerLayout = (LinearLayout) getViewById(R.id.ll_packager);
        mPackagerChooseLayout = (RelativeLayout) getViewById(R.id.ll_contype_choice);
        mConsumableLayout = (LinearLayout) getViewById(R.id.ll_consumable);
        mPackagerSelect = (TextView) getViewById(R.id.tv_packager);
        mPackagerSelectLayout = (RelativeLayout) getViewById(R.id.ll_contype_choice);
        mPackagerScanEt = (EditText) getViewById(R.id.edit_packager);
        mConsumableScanEt = mConsumableScanEt = (EditText) getViewById(R.id.edit_consumable_code);
        mPackagerCameraScan = (ImageView) getViewById(R.id.img_btn_packager);
        mConumableCameraScan = (ImageView) getViewById(R.id.img_btn_consumable);
        mConumableTv = (TextView) getViewById(R.id.tv_consumable);
        mConsumableTvLayout = (LinearLayout) getViewById(R.id.ll_tv_consumable);
        mWeightEdit = (EditText) mWeightShowView.findViewById(R.id.edit_weight);
    }

    @Override
    protected void setListener() {
        mBack.setOnClickListener(this);
        mSelectDevice.setOnClickListener(this);
        mCameraScan.setOnClickListener(this);
        mPackagerSelectLayout.setOnClickListener(this);
        mPackagerCameraScan.setOnClickListener(this);
        mConumableCameraScan.setOnClickListener(this);
        // Each editor listener returns true, so it consumes every editor action, including ones
        // that isKeyEventEnter rejects.
        mScanOrderEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (isKeyEventEnter(actionId, event)) {
                    // The code is kept in the activity's code field before the box is cleared, so
                    // the scanner can send the next code at once.
                    code = mScanOrderEt.getText().toString().trim();
                    mScanOrderEt.setText("");
                    sendBarcodeHandleRequest(code);
                    KeyboardUtil.closeKeyboard(BluetoothScaleActivity.this);
                }

                return true;
            }
        });

        mPackagerScanEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (isKeyEventEnter(actionId, event)) {
                    String packagername = v.getText().toString().trim();
                    mPackagerScanEt.setText("");
                    // The presenter resolves the typed or scanned name; on a match it calls
                    // setPackagerName, which moves focus onward.
                    presenter.findPackager(packagername);
                    KeyboardUtil.closeKeyboard(BluetoothScaleActivity.this);
                }

                return true;
            }
        });

        mConsumableScanEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The consumable code is only shown in mConumableTv here; getConsumable reads it
                // back from that label when the presenter needs it.
                String text = v.getText().toString().trim();
                if (isKeyEventEnter(actionId, event)) {
                    if (!StringUtils.isNullOrEmpty(text)) {
                        mConumableTv.setText(text);
                        mScanOrderEt.requestFocus();
                    } else {
                        showMessageDialog("", "扫描耗材不能为空！");
                        mConsumableScanEt.requestFocus();
                    }
                    // The input box is cleared and the sound played whether or not the text was
                    // kept, and focus stays on this box when the text was empty.
                    mConsumableScanEt.setText("");
                    MyApplication.getInstance().playSuccessSound();
                    KeyboardUtil.closeKeyboard(BluetoothScaleActivity.this);
                }

                return true;
            }
        });

        mWeightEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (isKeyEventEnter(actionId, event)) {

                    // Enter in the manual weight box moves focus to the first visible field of
                    // packager scan, consumable scan and order scan, in that order.
                    if (mPackagerLayout.getVisibility() == View.VISIBLE) {
                        mPackagerScanEt.requestFocus();
                    } else if (mConsumableLayout.getVisibility() == View.VISIBLE) {
                        mConsumableScanEt.requestFocus();
                    } else {
                        mScanOrderEt.requestFocus();
                    }

                }

                return true;
            }
        });

        mWeightEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty input counts as "0". A ".kg" or ".g" ending sets scalenow.sUnit and each
                // match of that pattern is removed, so "500.g" becomes "500" with unit g. Text
                // starting with "." only raises a toast and is still shown and passed on.
                String updatePackageWeight = "0";
                if (s != null && !StringUtils.isNullOrEmpty(s)) {
                    updatePackageWeight = s.toString().trim();
                }

                if (updatePackageWeight.startsWith(".")) {
                    ToastUtil.show("请输入正确的重量！");
                } else if(updatePackageWeight.toLowerCase().trim().endsWith(".kg")){
                    scalenow.sUnit = "kg";
                    updatePackageWeight = updatePackageWeight.toLowerCase().trim().replaceAll(".kg", "");
                }else if(updatePackageWeight.toLowerCase().trim().endsWith(".g")){
                    scalenow.sUnit = "g";
                    updatePackageWeight = updatePackageWeight.toLowerCase().trim().replaceAll(".g", "");
                }

                mPackageWeight.setText(updatePackageWeight);
                // Unlike the Bluetooth path, a gram value typed here is passed on as is, without
                // dividing by 1000.
                presenter.setWeight(updatePackageWeight);
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        super.processLogic(savedInstanceState);
        // The presenter is assigned here, so the listeners from setListener can only use it once
        // this method has run.
        presenter = getPresenter();
        mTitle.setText(getText(R.string.title_activity_bluetooth_scale));
        mScanOrderEt.setHint(getText(R.string.weight_scan_hint));
        mSelectDevice.setImageResource(R.drawable.icon_setting);
        mSelectDevice.setVisibility(View.VISIBLE);

        // When packager input is off, both packager rows are hidden. In mode 0 the packager is
        // scanned; in any other mode the scan row is hidden and the logged-in account is preset as
        // the packager.
        if (!Common.getSystemConfigData().isInputweight_packetype()) {
            mPackagerLayout.setVisibility(View.GONE);
            mPackagerChooseLayout.setVisibility(View.GONE);
        } else {
            if (Common.getSystemConfigData().getPke_mode() == 0) {

                mPackagerChooseLayout.setVisibility(View.GONE);
            } else {
                mPackagerLayout.setVisibility(View.GONE);
                presenter.setPackagerName(Common.getLoginInfo().getAccount());
                mPackagerSelect.setText(Common.getLoginInfo().getAccount());

            }
        }

        if (!Common.getSystemConfigData().isInputweight_comment()) {
            mConsumableLayout.setVisibility(View.GONE);
            mConsumableTvLayout.setVisibility(View.GONE);
        }

        requestFocous();

        // checkBluetoothIsExist returns false when the adapter is off, so the system enable prompt
        // is shown; its result returns in onActivityResult case 4, which starts the scale.
        if (checkBluetoothIsExist()) {
            this.initBluetoothWeigth();
        } else {
            startBluetooth();
        }
        // Runs on every open, whichever Bluetooth branch was taken above.
        presenter.getFirstWeightInfo();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBtnScan:
                StartCameraScan();
                break;
            case R.id.img_btn_consumable:
                StartCameraScan(BluetoothStateEnum.CONSUMABLE_CAMERA_SCAN.getValue());
                break;
            case R.id.img_btn_packager:
                StartCameraScan(BluetoothStateEnum.PACKAGER_CAMERA_SCAN.getValue());
                break;
            case R.id.iv_header_back:
                BackHandle();
                break;
            case R.id.iv_header_status:
                // Opens the device picker; the chosen address comes back through onActivityResult
                // case 0.
                startActivityForResult(new Intent(this, BluetoothDevicesActivity.class), BluetoothStateEnum.REQUEST_CONNECT_DEVICE.getValue());
                break;
            case R.id.ll_contype_choice:
                // Tapping the packager choice row asks the presenter for the packager list.
                presenter.doEtypes();
                break;
        }
    }

    @Override
    public void sendBarcodeHandleRequest(String code) {
        // Blank input only shows a toast and sends nothing to the presenter.
        if (StringUtils.isNullOrEmpty(code)) {
            ToastUtil.show("请扫描订单号或物流单号！");
            return;
        }
        presenter.GetOrderInfo(code);
    }

    @Override
    protected void onDestroy() {
        // Stops the scale connection if initBluetoothWeigth created one.
        if (mBl_Scale != null)
            mBl_Scale.stop();
        super.onDestroy();
    }

    @Override
    public IBluetoothScaleContract.Presenter getPresenter() {
        // Builds a new presenter on each call, so callers should keep the instance; processLogic
        // stores it in presenter.
        return new BluetoothScalePresenter(this);
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        if (active) {
            showLoadingDialog("正在加载");
        } else {
            hiddenLoadingDialog();
        }
    }

    @Override
    public void showOrderInfo(OrderEntity entity) {

        // A null entity resets the whole order area to empty or "0", clears the scale reading and
        // returns focus to the order scan box.
        if (entity == null) {
            mOrderNum.setText("");
            mPackageWeight.setText("0");
            mLogiticsNum.setText("");
            mLogiticsCompany.setText("");
            mAdrress.setText("");
            mOrderEstimateWeight.setText("0");
            mConsumableScanEt.setText("");
            mPackagerSelect.setText("");
            mWeightShowView.clearWeight();
            mScanOrderEt.requestFocus();

        } else {

            mOrderNum.setText(entity.OrderTradeID);
            mOrderEstimateWeight.setText(entity.PTypeWeight + "");
            mLogiticsNum.setText(entity.FreightBillNo);
            mLogiticsCompany.setText(entity.FreightCompany);
            // The address is the plain joining of province, city, district and street, with no
            // separators.
            mAdrress.setText(entity.ReceiverProvince + entity.ReceiverCity +
                    entity.ReceiverDistrict + entity.ReceiverAddress);
            // With packager input on, focus goes to the packager scan box even when packager mode
            // hides that row.
            if (Common.getSystemConfigData().isInputweight_packetype()) {
                mPackagerScanEt.requestFocus();
            } else {
                mScanOrderEt.requestFocus();
            }

        }
    }

    @Override
    public void showMessageDialog(String showType, String msg) {
        showMsgDialog(showType, msg);
    }

    @Override
    public void showConfirmCreateBackOrder(String msg) {
        // Any dialog already on screen is closed before this one is built.
        if (mHintDialog != null && mHintDialog.isShowing()) {
            mHintDialog.dismiss();
        }

        if (mHintDialog == null) {
            mHintDialog = new MsgShowDialog(this);
        }
        mHintDialog = new MsgShowDialog(this);

        mHintDialog.setMsgDilogInfo(msg, true, "确认", "取消");
        mHintDialog.setOnClickListener(new MsgShowDialog.onMsgClickListener() {
            @Override
            public void click(MsgDialogBtnSelectTypeEnum selectType) {
                mHintDialog.dismiss();
                // Only Custom1 creates the back-shelf order; every choice dismisses the dialog
                // first.
                if (selectType.getIndex() == MsgDialogBtnSelectTypeEnum.Custom1.getIndex()) {
                    presenter.createBackShelfOrder();
                }
            }
        });
        mHintDialog.show();
    }

    @Override
    public void showOrderRefundDialog(boolean createBackOrder,String msg) {

        if (mHintDialog != null && mHintDialog.isShowing()) {
            mHintDialog.dismiss();
        }

        if (mHintDialog == null) {
            mHintDialog = new MsgShowDialog(this);
        }

        // Two buttons are shown when the selected stock has stockType "0" or no back order is
        // allowed; otherwise a third button adds the back-shelf choice. In both layouts Custom1
        // clears the page, and the last button calls updateWeight.
        if (Common.getLoginInfo().getSelectStock().stockType.equals("0") || !createBackOrder) {
            mHintDialog.setMsgDilogInfo(msg, false, "取消", "强制提交");
            mHintDialog.setOnClickListener(new MsgShowDialog.onMsgClickListener() {
                @Override
                public void click(MsgDialogBtnSelectTypeEnum selectType) {
                    mHintDialog.dismiss();
                    if (selectType.getIndex() == MsgDialogBtnSelectTypeEnum.Custom1.getIndex()) {
                        presenter.clearPageData();
                    } else if (selectType.getIndex() == MsgDialogBtnSelectTypeEnum.Custom2.getIndex()) {
                        presenter.updateWeight();
                    }
                }
            });
        } else {
            mHintDialog.setMsgDilogInfo(msg, false, "取消", "返架", "强制提交");
            mHintDialog.setOnClickListener(new MsgShowDialog.onMsgClickListener() {
                @Override
                public void click(MsgDialogBtnSelectTypeEnum selectType) {
                    mHintDialog.dismiss();
                    if (selectType.getIndex() == MsgDialogBtnSelectTypeEnum.Custom1.getIndex()) {
                        presenter.clearPageData();
                    } else if (selectType.getIndex() == MsgDialogBtnSelectTypeEnum.Custom2.getIndex()) {
                        presenter.createBackShelfOrder();
                    } else if (selectType.getIndex() == MsgDialogBtnSelectTypeEnum.Custom3.getIndex()) {
                        presenter.updateWeight();
                    }
                }
            });
        }
        mHintDialog.show();
    }

    private AdapterView.OnItemClickListener popWindowItemClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Each list row is a TextView built from popupwindow_transaction, so its text is the
            // packager name; it is shown and passed to the presenter before the popup closes.
            String name = ((TextView) view).getText().toString().trim();
            setPackagerName(name);
            presenter.setPackagerName(name);
            popupWindow.dismiss();
        }
    };

    @Override
    public void shopCheckPopwindow(String[] packagerInfo) {
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.view_pop_window, null);

        ListView listView = (ListView) contentView.findViewById(R.id.lv_sereach_select);
        ArrayAdapter bombBoxAdapter = new ArrayAdapter(this, R.layout.popupwindow_transaction, packagerInfo);
        listView.setAdapter(bombBoxAdapter);
        listView.setOnItemClickListener(popWindowItemClick);

        popupWindow = new PopupWindow(contentView,
                mPackagerSelect.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);

        // 设置背景颜色
        popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.gray_bg)));

        // 设置可以触摸弹出框以外的区域
        popupWindow.setOutsideTouchable(true);

        // 设置可以获取焦点
        popupWindow.setFocusable(true);

        int[] location = new int[2];

        // 获取控件当前的location(x,y)
        int[] tx = new int[2];
        mPackagerSelect.getLocationOnScreen(tx);

        int pixelInDp = mPackagerSelect.getHeight();
        int screenHeight = DensityUtil.getScreenHeight(this);
        int screenWidth = DensityUtil.getScreenWidth(this);
        // The content is measured within the window's size so its height and width can be read
        // before the popup is shown.
        contentView.measure(View.MeasureSpec.makeMeasureSpec(getWindow().getDecorView().getMeasuredWidth(), View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(getWindow().getDecorView().getMeasuredHeight(), View.MeasureSpec.AT_MOST));
        int popHeight = popupWindow.getContentView().getMeasuredHeight();
        int popWidth = popupWindow.getContentView().getMeasuredWidth();

        // 判断控件下方的空间是否放得下弹出框
        boolean isBottom = (screenHeight - tx[1] - pixelInDp) < popHeight;
        if (isBottom) {
            location[0] = screenWidth - popWidth;// 获取弹出框的x坐标
            location[1] = tx[1] - popHeight;// 获取弹出框的y坐标
        } else {
            location[0] = screenWidth - popWidth;// 获取弹出框的x坐标
            location[1] = tx[1] + pixelInDp;// 获取弹出框的y坐标
        }
        // The x position comes from the label's own X inside its parent, so the popup is
        // left-aligned with it.
        popupWindow.showAtLocation(mPackagerSelect, Gravity.START | Gravity.TOP,
                (int) mPackagerSelect.getX(), location[1]);
    }

    @Override
    public void setPackagerName(String name) {
        mPackagerSelect.setText(name);
        mPackagerScanEt.setText(name);
        if (Common.getSystemConfigData().isInputweight_comment()) {
            mConsumableScanEt.requestFocus();
        } else {
            mScanOrderEt.requestFocus();
        }
    }

    @Override
    public String getConsumable() {
        // Returns the code shown by the consumable scan listener or an empty string after
        // clearPage.
        return mConumableTv.getText().toString().trim();
    }

    @Override
    public void showWeightCheckDialog(String msg) {

        if (mHintDialog != null && mHintDialog.isShowing()) {
            mHintDialog.dismiss();
        }

        if (mHintDialog == null) {
            mHintDialog = new MsgShowDialog(this);
        }

        // The message shown is fixed; the msg argument is not used.
        mHintDialog.setMsgDilogInfo("称重重量超过估重重量，请确认是否继续？", false, "忽略并继续", "返回重新称重");
        mHintDialog.setOnClickListener(new MsgShowDialog.onMsgClickListener() {
            @Override
            public void click(MsgDialogBtnSelectTypeEnum selectType) {

                // Custom1 continues with the first-weight check and does not dismiss the dialog
                // here; Custom2 closes it and refocuses the weight box with select-all so a new
                // reading replaces the old one.
                if (selectType.getIndex() == MsgDialogBtnSelectTypeEnum.Custom1.getIndex()) {
                    presenter.checkFirstWeightDeviation(true);
                } else if (selectType.getIndex() == MsgDialogBtnSelectTypeEnum.Custom2.getIndex()) {
                    mHintDialog.dismiss();
                    mWeightEdit.setSelectAllOnFocus(true);
                    mWeightEdit.requestFocus();
                }

            }
        });
        mHintDialog.show();
    }

    @Override
    public void showFirstWeightCheckDialog(final String weight, final boolean isEstimateWeightError) {

        if (mHintDialog != null && mHintDialog.isShowing()) {
            mHintDialog.dismiss();
        }

        if (mHintDialog == null) {
            mHintDialog = new MsgShowDialog(this);
        }

        mHintDialog.setMsgDilogInfo("称重重量超过物流公司首重，请确认是否继续？", false, "忽略并继续", "返回重新称重");
        mHintDialog.setOnClickListener(new MsgShowDialog.onMsgClickListener() {
            @Override
            public void click(MsgDialogBtnSelectTypeEnum selectType) {

                if (selectType.getIndex() == MsgDialogBtnSelectTypeEnum.Custom1.getIndex()) {
                    presenter.submitWeight(weight, isEstimateWeightError, true);
                } else if (selectType.getIndex() == MsgDialogBtnSelectTypeEnum.Custom2.getIndex()) {
                    mHintDialog.dismiss();
                    mWeightEdit.setSelectAllOnFocus(true);
                    mWeightEdit.requestFocus();
                }

            }
        });
        mHintDialog.show();
    }

    @Override
    public void onBackPressed() {
        BackHandle();
    }

    private void BackHandle() {
        // With no order loaded the screen closes at once after stopping the scale; with an order
        // loaded the user must confirm leaving.
        if (StringUtils.isNullOrEmpty(mOrderNum.getText().toString())) {

            if (mBl_Scale != null)
                mBl_Scale.stop();

            finish();
        } else {
            if (mHintDialog != null && mHintDialog.isShowing()) {
                mHintDialog.dismiss();
            }

            if (mHintDialog == null) {
                mHintDialog = new MsgShowDialog(this);
            }

            mHintDialog.setMsgDilogInfo("确定返回主菜单吗？", true, "确定", "取消");

            mHintDialog.setOnClickListener(new MsgShowDialog.onMsgClickListener() {
                @Override
                public void click(MsgDialogBtnSelectTypeEnum selectType) {

                    // Choosing Custom1 closes with a slide-out animation; any other choice leaves
                    // the dialog to the library and the screen open.
                    if (selectType.getIndex() == MsgDialogBtnSelectTypeEnum.Custom1.getIndex()) {
                        finish();
                        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                    }
                }
            });
            mHintDialog.show();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The case numbers are the request codes passed to startActivityForResult here and through
        // StartCameraScan in BaseActivity.
        switch (requestCode) {
            case 0:
                // The device picker signals success through a result code equal to the connect
                // request value, not RESULT_OK.
                if (resultCode == BluetoothStateEnum.REQUEST_CONNECT_DEVICE.getValue()) {
                    if (data == null)
                        return;
                    String address = data.getExtras().getString(BluetoothDevicesActivity.EXTRAS_DEVICE);
                    // The address is stored so the handler can save it as the last device once the
                    // link reports STATE_CONNECTED.
                    mConnectBluetoothAddress = address;
                    connectDevice(address);
                }
                break;
            case 1:
                if (resultCode == RESULT_OK) {
                    // The scanner returns its text under the "result" extra; the packager code
                    // goes to the presenter for lookup.
                    Bundle bundle = data.getExtras();

                    final String scanResult = bundle.getString("result");
                    presenter.findPackager(scanResult);
                }
                break;
            case 2:
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    // Putting the scanned consumable into the box does not run the editor
                    // listener, so the label is not updated until Enter is pressed there.
                    mConsumableScanEt.setText(bundle.getString("result"));
                }
                break;
            case 4:
                // result of the request to enable Bluetooth
                if (resultCode == RESULT_OK) {
                    initBluetoothWeigth();
                } else {
                    ToastUtil.show(R.string.error_bluetooth_not_open);
                }
                break;
        }
    }


    private void connectDevice(String address) {
        // Does nothing until initBluetoothWeigth has created the scale, and ignores an empty
        // address. Any exception from the adapter or the connect call is only printed.
        try {
            if (mBl_Scale == null)
                return;
            // Get the device MAC address
            if (address.length() > 0) {
                // Get the BLuetoothDevice object
                BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
                if (device != null) {
                    mWeightShowView.setStatus("连接中...");
                    mBl_Scale.connect(device);
                } else {
                    mWeightShowView.setStatus("设备无效");
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The shared dialog is dropped on pause, so the next dialog method builds a new one.
        if (mHintDialog != null) {
            mHintDialog.dismiss();
            mHintDialog = null;
        }
    }

    /**
     * Gets the adapter once, through BluetoothManager from API 18 and the default adapter before
     * that. A missing adapter shows a toast and ends the activity; the method returns true only
     * when the adapter is enabled, and false on any exception.
     */
    private boolean checkBluetoothIsExist() {
        try {
            if (mBluetoothAdapter == null) {
                if (Build.VERSION.SDK_INT < 18) {
                    mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                } else {
                    BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(android.content.Context.BLUETOOTH_SERVICE);
                    mBluetoothAdapter = bluetoothManager.getAdapter();
                }
            }

            if (mBluetoothAdapter == null) {
                // Device does not support Bluetooth
                Toast.makeText(this, R.string.error_bluetooth_not_supported, Toast.LENGTH_SHORT).show();
                finish();
            }
            if (!mBluetoothAdapter.isEnabled()) {
                return false;
            }
        } catch (Exception ex) {
            LogUtil.e(ex.getMessage());
            return false;
        }
        return true;
    }

    /**
     * Config key under which the address of the last connected scale is stored.
     */
    private final String LAST_CONNECTED_BTDEVICE = "lastconnectedbluetooth";

    /**
     * Creates the scale once, bound to mBluetoothHandler, so all its events arrive on that
     * handler.
     */
    private void initBluetoothWeigth() {

        if (mBl_Scale == null) {
            mBl_Scale = new Bluetooth_Scale(this, mBluetoothHandler);
        }
        // state 0: scale service not started yet
        if (mBl_Scale.getState() == Bluetooth_Scale.STATE_NONE) {
            mBl_Scale.start();
        }

        // Reconnects to the saved scale. This path does not set mConnectBluetoothAddress, so the
        // saved address is left unchanged when the link comes up.
        if (Common.GetConfigData(LAST_CONNECTED_BTDEVICE) != null && !Common.GetConfigData(LAST_CONNECTED_BTDEVICE).equals("")) {
            connectDevice(Common.GetConfigData(LAST_CONNECTED_BTDEVICE));
        }
    }

    /**
     * Receives the scale's messages. The callback returns false in every case, and any exception,
     * such as a non-numeric weight, is only logged.
     */
    private Handler mBluetoothHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case MESSAGE_STATE_CHANGE:
                        switch (msg.arg1) {
                            case Bluetooth_Scale.STATE_CONNECTED:
                                mWeightShowView.setStatus(getString(R.string.isconnected));
                                // Only an address picked in the device list is saved here as the
                                // last device.
                                if (!StringUtils.isNullOrEmpty(mConnectBluetoothAddress)) {
                                    Common.SaveConfigData(LAST_CONNECTED_BTDEVICE, mConnectBluetoothAddress);
                                }
                                break;
                            case Bluetooth_Scale.STATE_CONNECTING:
                                mWeightShowView.setStatus(getString(R.string.connecting));
                                break;
                            case Bluetooth_Scale.STATE_LISTEN:
                            // A listening scale is shown the same way as one that is not started.
                            case Bluetooth_Scale.STATE_NONE:
                                mWeightShowView.setStatus(getString(R.string.NoConnect));
                                break;
                        }
                        break;
                    case MESSAGE_READ:
                        String weight = msg.getData().getString(Bluetooth_Scale.WEIGHT);
                        setWeightViewData(weight);

                        String packageWeight;
                        // Gram readings are turned into kilograms: weight "1500" with unit "g"
                        // gives "1.5". Any other unit, including the default "0", passes the text
                        // through unchanged.
                        if (scalenow.sUnit.trim().equals("g")) {
                            packageWeight = String.valueOf(Double.parseDouble(scalenow.sformatNetWeight) / 1000);
                        } else {
                            packageWeight = scalenow.sformatNetWeight;
                        }

                        mPackageWeight.setText(packageWeight);
                        presenter.setWeight(packageWeight);

                        break;
                    case MESSAGE_TOAST:
                        // Toast text comes from the message bundle under the TOAST key.
                        ToastUtil.show(msg.getData().getString(TOAST));
                        break;
                }
            } catch (Exception ex) {
                LogUtil.e(ex.getMessage());
            }


            return false;
        }
    });

    private void startBluetooth() {
        // 打开蓝牙
        Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        // The result of the enable prompt arrives in onActivityResult case 4.
        startActivityForResult(enableIntent, BluetoothStateEnum.REQUEST_ENABLE_BT.getValue());

    }

    /**
     * Parses one scale reading into scalenow and shows it. CRLF and '+' signs are removed and the
     * rest is split on single spaces. "g" or "kg" sets the unit, and every other non-empty token overwrites
     * the weight, so the last one wins. For example, "+1500 g\r\n" becomes "1500 g", giving weight
     * "1500" and unit "g".
     */
    private void setWeightViewData(String weight) {
        // A null reading throws here, and the handler's try block logs it.
        String[] values = weight.replaceAll("\r\n", "").replaceAll("\\+", "").split(" ");
        for (String temp : values) {
            if (!temp.equals("")) {
                if (temp.equals("g") || temp.equals("kg")) {
                    scalenow.sUnit = temp;
                } else {
                    scalenow.sformatNetWeight = temp;
                }
            }
        }
        mWeightShowView.setUnit(scalenow.sUnit);
        mWeightShowView.setWeight(scalenow.sformatNetWeight);
    }

    @Override
    public void clearPage() {
        mPackageWeight.setText("0");
        mConsumableScanEt.setText("");
        mAdrress.setText("");
        mLogiticsCompany.setText("");
        mLogiticsNum.setText("");
        mOrderNum.setText("");
        mConumableTv.setText("");
        mWeightShowView.clearWeight();
        if (Common.getSystemConfigData().getPke_mode() == 0) {
            mPackagerScanEt.setText("");
        }
        mOrderEstimateWeight.setText("0");
        requestFocous();
    }

    @Override
    public void showWeight(String newWeight) {
        // Shows the weight given by the presenter and clears the scale reading, then returns focus
        // to the first input.
        mPackageWeight.setText(newWeight);
        mWeightShowView.clearWeight();
        requestFocous();
    }

    @Override
    public void requestEditFocus(int type) {
        // Moves focus to the box that matches the camera-scan type; any other value leaves focus
        // unchanged.
        if (type == BluetoothStateEnum.CONSUMABLE_CAMERA_SCAN.getValue()) {
            mConsumableScanEt.requestFocus();
        } else if (type == BluetoothStateEnum.PACKAGER_CAMERA_SCAN.getValue()) {
            mPackagerScanEt.requestFocus();
        }
    }

    /**
     * Focus order: packager scan in packager mode 0, otherwise the consumable field when consumable
     * input is on, otherwise the order field.
     */
    public void requestFocous() {
        // Mode 0 alone is not enough; packager input must also be on for the packager box to get
        // focus.
        if (Common.getSystemConfigData().isInputweight_packetype() && Common.getSystemConfigData().getPke_mode() == 0) {
            mPackagerScanEt.requestFocus();
            return;
        }
        if (Common.getSystemConfigData().isInputweight_comment()) {
            mConsumableScanEt.requestFocus();
            return;
        }
        mScanOrderEt.requestFocus();
    }

    @Override
    public String getWeight() {
        // Lowercases the manual weight box text; empty text gives "0". A ".kg" or ".g" ending sets
        // scalenow.sUnit the same way as the text watcher, so "2.kg" returns "2" with unit kg.
        String weight = mWeightEdit.getText().toString().toLowerCase().trim();
        if (StringUtils.isNullOrEmpty(weight)) {
            return "0";
        }
        if (weight.endsWith(".kg")) {
            scalenow.sUnit = "kg";
            weight = weight.replaceAll(".kg", "");
        } else if (weight.endsWith(".g")) {
            scalenow.sUnit = "g";
            weight = weight.replaceAll(".g", "");
        }
        return weight;
    }


    /**
     * Holds the most recent scale reading as text. Both fields start at "0"; a unit of "0" is
     * neither "g" nor "kg", so the handler treats the weight as kilograms.
     */
    public static class SCALENOW {
        public String sformatNetWeight = "0";
        public String sUnit = "0";
    }

    /**
     * Written by the Bluetooth handler, the text watcher and getWeight, so the last writer sets
     * the unit.
     */
    private SCALENOW scalenow = new SCALENOW();
    /**
     * Values of msg.what that mBluetoothHandler checks; other codes are ignored.
     */
    public static final int MESSAGE_READ = 3;
    public static final int MESSAGE_STATE_CHANGE = 4;
    public static final int MESSAGE_TOAST = 5;
    /**
     * Bundle key holding the toast text in a MESSAGE_TOAST message.
     */
    public static final String TOAST = "toast";
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Set only from the device picker result; used to save the last connected device.
     */
    private String mConnectBluetoothAddress;
    private Bluetooth_Scale mBl_Scale;


    private IBluetoothScaleContract.Presenter presenter;
    private ImageView mBack;
    private ImageView mSelectDevice;
    private ImageButton mCameraScan;
    private EditText mScanOrderEt;
    private TextView mTitle;
    private BluetoothWeightView mWeightShowView;
    private TextView mOrderNum;
    private TextView mPackageWeight;
    private TextView mLogiticsNum;
    private TextView mLogiticsCompany;
    private TextView mAdrress;
    private TextView mOrderEstimateWeight;
    private LinearLayout mPackagerLayout;
    private RelativeLayout mPackagerChooseLayout;
    private LinearLayout mConsumableLayout;
    private TextView mPackagerSelect;
    private RelativeLayout mPackagerSelectLayout;
    private EditText mPackagerScanEt;
    private EditText mConsumableScanEt;
    private ImageView mPackagerCameraScan;
    private ImageView mConumableCameraScan;
    private TextView mConumableTv;
    private LinearLayout mConsumableTvLayout;
    private PopupWindow popupWindow;
    private EditText mWeightEdit;
    /**
     * One dialog shared by every prompt; each show method closes the current one first, and
     * onPause drops it.
     */
    private MsgShowDialog mHintDialog;
}
