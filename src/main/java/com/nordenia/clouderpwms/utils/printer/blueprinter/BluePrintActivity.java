/*
 * processLogic loads the ticket and checks the adapter. It then either lists paired devices or
 * asks to turn Bluetooth on, and that answer arrives in onActivityResult. A tap on a device
 * renders the ticket for the chosen paper width and starts a worker thread. print reports back on
 * the UI thread, which clears isPrinting. mDevices and mDeviceNames run in parallel, and
 * isPrinting holds off new taps until the answer arrives.
 */
package com.nordenia.clouderpwms.utils.printer.blueprinter;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.nordenia.blueprinter.printTemplate.BluePrintDataEntity;
import com.nordenia.blueprinter.printTemplate.CommonPrintDataMaker;
import com.nordenia.blueprinter.printutil.PrinterWriter58mm;
import com.nordenia.blueprinter.printutil.PrinterWriter80mm;
import com.nordenia.clouderpwms.activity.BaseActivity;
import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.utils.common.DataTransferHolder;
import com.nordenia.clouderpwms.utils.common.ToastUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 蓝牙打印: prints the ticket held in DataTransferHolder under "OrderInfo" (BluePrintDataEntity) on
 * a paired Bluetooth ESC/POS printer. The user picks the printer from the paired devices; the
 * ticket goes over the serial port profile on a worker thread, and the screen closes once it is
 * printed. A failed print leaves the screen open to try again or pick another printer.
 */
public class BluePrintActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Key under which the calling screen stores the ticket; onDestroy clears it only when the
     * screen is finishing.
     */
    private static final String DATA_KEY = "OrderInfo";
    /**
     * 蓝牙串口服务 (SPP)
     */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    /**
     * Matched in onActivityResult to recognise the answer to the Bluetooth-enable request.
     */
    private static final int REQUEST_ENABLE_BT = 1;
    /**
     * 行高(点), 0 = 打印机默认
     */
    private static final int LINE_HEIGHT = 0;

    private ImageView mBack;
    private TextView mTitle;
    private RadioButton mPaper58;
    private TextView mEmpty;
    private ListView mDeviceList;

    private BluetoothAdapter mBtAdapter;
    private BluePrintDataEntity mPrintData;
    /**
     * Same index in both lists: mDeviceNames feeds the adapter, and the tapped position picks the
     * device from mDevices.
     */
    private List<BluetoothDevice> mDevices = new ArrayList<>();
    private List<String> mDeviceNames = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;
    /**
     * True from a tap until the worker's result reaches the UI thread.
     */
    private boolean isPrinting = false;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_blue_print);
        mBack = getViewById(R.id.iv_header_back);
        mTitle = getViewById(R.id.tv_header_title);
        mPaper58 = getViewById(R.id.rb_paper_58);
        mEmpty = getViewById(R.id.tv_blue_print_empty);
        mDeviceList = getViewById(R.id.lv_blue_print_devices);
        // The adapter wraps mDeviceNames itself, so clearing and filling that list plus
        // notifyDataSetChanged refreshes the screen.
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, mDeviceNames);
        mDeviceList.setAdapter(mAdapter);
    }

    @Override
    protected void setListener() {
        mBack.setOnClickListener(this);
        mDeviceList.setOnItemClickListener(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        mTitle.setText("蓝牙打印");
        mPrintData = DataTransferHolder.getInstance().getData(DATA_KEY);
        // Without a ticket there is nothing to print, so the screen closes before touching
        // Bluetooth.
        if (mPrintData == null) {
            ToastUtil.show("没有打印数据");
            finish();
            return;
        }
        mBtAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBtAdapter == null) {
            ToastUtil.show("当前设备不支持蓝牙");
            finish();
            return;
        }
        if (mBtAdapter.isEnabled()) {
            loadPairedDevices();
        } else {
            // The list is filled only after the user turns Bluetooth on.
            startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BT);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_ENABLE_BT) {
            if (resultCode == RESULT_OK) {
                loadPairedDevices();
            } else {
                ToastUtil.show("蓝牙未打开");
                finish();
            }
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 已配对的蓝牙设备
     */
    private void loadPairedDevices() {
        // Both lists are cleared together to keep their indexes aligned.
        mDevices.clear();
        mDeviceNames.clear();
        for (BluetoothDevice device : mBtAdapter.getBondedDevices()) {
            mDevices.add(device);
            mDeviceNames.add(device.getName() + "\n" + device.getAddress());
        }
        mAdapter.notifyDataSetChanged();
        // The empty hint shows when no device is paired.
        mEmpty.setVisibility(mDevices.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header_back:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (isPrinting) {
            return;
        }
        // 58 mm when that button is checked, otherwise 80 mm; the dot width comes from the
        // matching writer.
        int paper = mPaper58.isChecked() ? 58 : 80;
        int width = paper == 58 ? PrinterWriter58mm.PAPER_WIDTH : PrinterWriter80mm.PAPER_WIDTH;
        final List<byte[]> data = new CommonPrintDataMaker(width, LINE_HEIGHT, mPrintData).getPrintData(paper);
        // An empty byte list means the ticket could not be rendered, so no connection is
        // attempted.
        if (data.isEmpty()) {
            ToastUtil.show("打印数据有误");
            return;
        }
        final BluetoothDevice device = mDevices.get(position);
        // Set before the thread starts, so a second tap is ignored at once.
        isPrinting = true;
        showLoadingDialog("正在打印...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                print(device, data);
            }
        }).start();
    }

    /**
     * 连接打印机并发送数据 (worker thread)
     */
    private void print(BluetoothDevice device, List<byte[]> data) {
        BluetoothSocket socket = null;
        String error = null;
        try {
            // 搜索会拖慢连接
            mBtAdapter.cancelDiscovery();
            // Opens an RFCOMM socket to the printer's serial port service; connect blocks, which
            // is why this runs off the UI thread.
            socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
            socket.connect();
            OutputStream out = socket.getOutputStream();
            for (byte[] bytes : data) {
                out.write(bytes);
            }
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            error = e.getMessage();
        } finally {
            // The socket is closed in both outcomes.
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Final copy so the UI runnable can read it.
        final String result = error;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Cleared first so a failed print allows another tap.
                isPrinting = false;
                hiddenLoadingDialog();
                if (result == null) {
                    ToastUtil.show("打印完成");
                    finish();
                } else {
                    ToastUtil.show("打印失败,请检查打印机是否开启:" + result);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // During a configuration change the activity is not finishing, so the ticket stays for the
        // recreated screen.
        if (isFinishing()) {
            DataTransferHolder.getInstance().clearKey(DATA_KEY);
        }
        super.onDestroy();
    }
}
