/*
 * Lets the user pick a Bluetooth device from a two-group expandable list and returns the chosen
 * address to the calling screen. Group 0 holds paired devices and group 1 holds devices found by
 * discovery. The activity owns the adapter, discovery, the broadcast receiver and the scan
 * timeout. The presenter owns the list data and pushes the whole list back through showDevicesList
 * after every change. processLogic must call initDeviceList before any other presenter call,
 * because those calls index groups 0 and 1 directly. A scan starts from the search button and
 * stops after SCAN_PERIOD, on ACTION_DISCOVERY_FINISHED, or in onPause; mScanning stops starts and
 * stops from repeating.
 */
package com.nordenia.clouderpwms.activity.refactor.weight.bluetoothdevice;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nordenia.clouderpwms.activity.BaseActivity;
import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.activity.refactor.weight.BluetoothStateEnum;
import com.nordenia.clouderpwms.adapter.bluetooth.BluetoothDevicesAdapter;
import com.nordenia.clouderpwms.entity.BluetoothDevicesEntity;
import com.nordenia.clouderpwms.utils.common.LogUtil;
import com.nordenia.clouderpwms.utils.common.ToastUtil;

import java.util.List;
import java.util.Set;

public class BluetoothDevicesActivity extends BaseActivity implements IBluetoothDevicesContract.View, ExpandableListView.OnGroupClickListener, ExpandableListView.OnChildClickListener {
    private ImageView mBack;//返回

    private TextView mTitle;//标题


    private Context mContext;
    private Handler mHandler;
    /**
     * Set lazily by checkBluetoothIsOpen and stays null until that method first runs.
     */
    private BluetoothAdapter mBtAdapter;

    private ExpandableListView mDevicesList;
    private BluetoothDevicesAdapter mAdapter;

    private IBluetoothDevicesContract.Presenter mPresenter;

    /**
     * True between a started discovery and its stop; scanDevices compares the request against it
     * and returns early on a repeat.
     */
    private boolean mScanning;

    /**
     * 20000 ms, used as the postDelayed delay for mStopLeScan.
     */
    private static final long SCAN_PERIOD = 20000;//蓝牙搜索超时时间是20秒
    /**
     * Extra key under which the selected device address is returned to the caller.
     */
    public static String EXTRAS_DEVICE = "Device";
    /**
     * Passed to setResult as the result code, so the caller receives 0 as resultCode.
     */
    private final static int REQUEST_CONNECT_DEVICE = 0; //连接蓝牙设备的标志位

    private TextView mSereachBtn;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_new_bluetooth_devices);
        mContext = this;
        // Created in initView on the main thread, so the scan timeout posted on it runs on the
        // main thread.
        mHandler = new Handler();

        mBack = (ImageView) getViewById(R.id.iv_header_back);

        mTitle = (TextView) getViewById(R.id.tv_header_title);

        mDevicesList = (ExpandableListView) getViewById(R.id.rv_bluetooth_devices_list);
        mAdapter = new BluetoothDevicesAdapter(this);
        mDevicesList.setAdapter(mAdapter);

        mSereachBtn = (TextView) getViewById(R.id.button_scan);
    }

    @Override
    protected void setListener() {
        mBack.setOnClickListener(this);
        mSereachBtn.setOnClickListener(this);

        mDevicesList.setOnGroupClickListener(this);
        mDevicesList.setOnChildClickListener(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // getPresenter builds a new presenter on every call, so it is stored once here; calling it
        // again would start from an empty list.
        mPresenter = getPresenter();

        mTitle.setText(getString(R.string.bluttooth_devices));

        //显示列表
        mPresenter.initDeviceList();

        // If Bluetooth is already on, paired devices load now; otherwise they load in
        // onActivityResult after the user accepts the enable request.
        if (checkBluetoothIsOpen()) {
            //加入已经绑定的蓝牙设备
            Set<BluetoothDevice> pairedDevices = mBtAdapter.getBondedDevices();
            mPresenter.addPairedDeviceToList(pairedDevices);
        } else {
            //打开蓝牙设备
            this.startBluetoothDevice();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header_back:
                finish();
                break;
            case R.id.button_scan:
                // Discovery needs an enabled adapter, so the button only asks for Bluetooth to be
                // switched on and the user must press it again to scan.
                if (!this.checkBluetoothIsOpen()) {
                    //打开蓝牙设备
                    startBluetoothDevice();
                    return;
                }

                //清空未配队蓝牙列表
                mPresenter.clearNewDevice();

                //搜索蓝牙设备
                if (!mScanning) {
                    scanDevices(true);
                }
                break;
            default:break;
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Placeholder rows carry an empty address and an empty group yields null, so tapping
        // either leaves the screen open and returns false.
        String address = mPresenter.getSelectDevice(groupPosition, childPosition);
        if (address != null && !address.equals("")) {
            Intent intentResult = new Intent();
            intentResult.putExtra(EXTRAS_DEVICE, mPresenter.getSelectDevice(groupPosition, childPosition));
            this.setResult(REQUEST_CONNECT_DEVICE, intentResult);
            finish();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Consuming the group click stops groups from collapsing, so both groups stay expanded as
        // showDevicesList left them.
        v.setClickable(true);
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        //注册BroadcastReceiver
        final IntentFilter intentFilter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        // The same receiver is registered under two filters; the single unregisterReceiver in
        // onPause removes both.
        registerReceiver(mReceiver, intentFilter);
        final IntentFilter intentFilter2 = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        registerReceiver(mReceiver, intentFilter2);
    }

    @Override
    protected void onPause() {
        // Discovery is stopped before unregistering so the progress flag is cleared and the
        // pending timeout is removed while the screen is paused.
        if (mScanning)
            scanDevices(false);
        unregisterReceiver(mReceiver);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mBtAdapter != null) {
            // Cancels discovery whether or not mScanning is set.
            mBtAdapter.cancelDiscovery();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public IBluetoothDevicesContract.Presenter getPresenter() {
        return new BluetoothDevicesPresenter(this);
    }

    @Override
    public void setLoadingIndicator(boolean isActive) {

    }

    @Override
    public void showDevicesList(List<BluetoothDevicesEntity> list) {
        mAdapter.addDevices(list);
        mAdapter.notifyDataSetChanged();

        // Each refresh re-expands every group, so rows added after the first display are visible
        // without a tap.
        for(int i = 0; i < mAdapter.getGroupCount(); i++) {
            mDevicesList.expandGroup(i);
        }
    }

    private void scanDevices(boolean enable) {
        // Every call first drops any pending timeout; a start that goes ahead posts a new one
        // below.
        mHandler.removeCallbacks(mStopLeScan);
        if (enable) {
            if (mScanning == enable) {
                return;
            }
            // 在指定的时间后停止蓝牙设备的搜索
            mHandler.postDelayed(mStopLeScan, SCAN_PERIOD);
            mBtAdapter.startDiscovery();

            //显示进度条对话框
            mPresenter.setSereachProgressBar(true);

        } else {
            if (mScanning == enable) {
                return;
            }
            if (mBtAdapter.isDiscovering())
                mBtAdapter.cancelDiscovery();

            //取消显示进度条
            mPresenter.setSereachProgressBar(false);
        }

        // Reached only when the state really changes, because the early returns above leave
        // mScanning unchanged.
        mScanning = enable;
    }

    Runnable mStopLeScan = new Runnable() {
        @Override
        public void run() {
            scanDevices(false);
        }
    };

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND
                    .equals(action)) {
                BluetoothDevice device = intent
                        .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

                if (device != null) {
                    // Devices with a null or empty name are skipped, so group 1 shows only named
                    // devices.
                    if (device.getName() == null || device.getName().length() <= 0) {
                    } else {
                        mPresenter.addNewDeviceToList(device);
                    }
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(intent.getAction())) {
                // clearNewDevice removed the placeholder before this scan, so a child count of 0
                // in group 1 means discovery found nothing named. In that case location permission
                // is requested, fine location first and coarse only once fine is granted. Request
                // codes 1 and 2 match the cases in onRequestPermissionsResult.
                scanDevices(false);
                //当前的未配对设备列表为空
                if (mAdapter.getChildrenCount(1) == 0) {
                    // 申请位置权限
                    if (ActivityCompat.checkSelfPermission((Activity) mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
                    } else {
                        if (ActivityCompat.checkSelfPermission((Activity) mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 2);
                        }
                    }
                }
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 1:
                // 如果请求被取消，结果数组是空的
                if (!(grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    Toast.makeText(this, "app没有定位权限将无法搜索蓝牙设备!", Toast.LENGTH_LONG).show();
                }
                break;
            case 2:
                // 如果请求被取消，结果数组是空的
                if (!(grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    Toast.makeText(this, "app没有定位权限将无法搜索蓝牙设备!", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    /**
     * Returns true only when an adapter exists and is enabled. Below API 18 the adapter comes from
     * getDefaultAdapter; from API 18 it comes from the BluetoothManager system service. If there
     * is no adapter, isEnabled throws on null, the exception is logged, and the method returns
     * false.
     */
    private boolean checkBluetoothIsOpen() {
        boolean result = false;
        try {
            if (mBtAdapter == null) {
                //检测设备版本
                if (Build.VERSION.SDK_INT < 18) {
                    mBtAdapter = BluetoothAdapter.getDefaultAdapter();
                } else {
                    final BluetoothManager bluetoothManager = (BluetoothManager)getSystemService(Context.BLUETOOTH_SERVICE);
                    mBtAdapter = bluetoothManager.getAdapter();
                }
            }
            result = mBtAdapter.isEnabled();
        } catch (Exception exception) {
            LogUtil.e(exception.getMessage());
            return false;
        }

        if (!result) {
            return false;
        }
        return true;
    }

    /**
     * 打开蓝牙设备
     */
    private void startBluetoothDevice() {
        Intent enableBtIntent = new Intent(
                BluetoothAdapter.ACTION_REQUEST_ENABLE);
        // The request code comes from BluetoothStateEnum so that onActivityResult can recognise
        // the reply.
        startActivityForResult(enableBtIntent, BluetoothStateEnum.REQUEST_ENABLE_BT.getValue());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == BluetoothStateEnum.REQUEST_ENABLE_BT.getValue()) {
            // RESULT_OK means the user switched Bluetooth on, so paired devices can now be read.
            // Any other result only shows the error toast, and the paired group keeps its
            // placeholder.
            if (resultCode == Activity.RESULT_OK) {
                //加入已经绑定的蓝牙设备
                Set<BluetoothDevice> pairedDevices = mBtAdapter.getBondedDevices();
                mPresenter.addPairedDeviceToList(pairedDevices);
            } else {
                ToastUtil.show(R.string.error_bluetooth_not_open);
            }
        }
    }
}
