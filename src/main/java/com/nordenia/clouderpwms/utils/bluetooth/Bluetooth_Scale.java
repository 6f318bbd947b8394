package com.nordenia.clouderpwms.utils.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.nordenia.clouderpwms.utils.common.LogUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.UUID;

/**
 * Classic Bluetooth serial (SPP/RFCOMM) link to an electronic scale. A connect thread opens the
 * socket, then a read thread reads the scale's output line by line and posts each line to the
 * screen's handler:
 * <ul>
 * <li>{@link #MESSAGE_STATE_CHANGE} (4) with arg1 = the new state ({@link #STATE_NONE} 0,
 * {@link #STATE_LISTEN} 1, {@link #STATE_CONNECTING} 2, {@link #STATE_CONNECTED} 3);</li>
 * <li>{@link #MESSAGE_READ} (3) with the line under {@link #WEIGHT} ("weight"), e.g. "+1500 g";</li>
 * <li>{@link #MESSAGE_TOAST} (5) with a message under {@link #TOAST} ("toast").</li>
 * </ul>
 * The constants match BluetoothScaleActivity's handler.
 */
public class Bluetooth_Scale {

    private static final String TAG = "Bluetooth_Scale";

    /**
     * Well-known Serial Port Profile UUID.
     */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    // 连接状态
    public static final int STATE_NONE = 0;       // 未启动
    public static final int STATE_LISTEN = 1;     // 已启动，等待连接设备
    public static final int STATE_CONNECTING = 2; // 正在连接
    public static final int STATE_CONNECTED = 3;  // 已连接

    // 发给界面的消息
    public static final int MESSAGE_READ = 3;
    public static final int MESSAGE_STATE_CHANGE = 4;
    public static final int MESSAGE_TOAST = 5;
    public static final String WEIGHT = "weight";
    public static final String TOAST = "toast";

    private final Handler mHandler;
    private final BluetoothAdapter mAdapter;
    private ConnectThread mConnectThread;
    private ConnectedThread mConnectedThread;
    private int mState;

    public Bluetooth_Scale(Context context, Handler handler) {
        mHandler = handler;
        // Same lookup as the screens: BluetoothManager from API 18, the default adapter before.
        if (Build.VERSION.SDK_INT < 18) {
            mAdapter = BluetoothAdapter.getDefaultAdapter();
        } else {
            BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            mAdapter = manager == null ? null : manager.getAdapter();
        }
        mState = STATE_NONE;
    }

    private synchronized void setState(int state) {
        mState = state;
        mHandler.obtainMessage(MESSAGE_STATE_CHANGE, state, -1).sendToTarget();
    }

    public synchronized int getState() {
        return mState;
    }

    /**
     * Starts the service: drops any connection in progress or open, and waits for connect().
     */
    public synchronized void start() {
        cancelThreads();
        setState(STATE_LISTEN);
    }

    /**
     * Connects to the scale at the given device, dropping any earlier connection.
     */
    public synchronized void connect(BluetoothDevice device) {
        LogUtil.d(TAG, "connect to: " + device.getAddress());
        cancelThreads();
        mConnectThread = new ConnectThread(device);
        mConnectThread.start();
        setState(STATE_CONNECTING);
    }

    /**
     * Stops all threads and closes the connection.
     */
    public synchronized void stop() {
        cancelThreads();
        setState(STATE_NONE);
    }

    private void cancelThreads() {
        if (mConnectThread != null) {
            mConnectThread.cancel();
            mConnectThread = null;
        }
        if (mConnectedThread != null) {
            mConnectedThread.cancel();
            mConnectedThread = null;
        }
    }

    /**
     * Called by the connect thread once the socket is open: starts reading from it.
     */
    private synchronized void connected(BluetoothSocket socket, BluetoothDevice device) {
        // The connect thread is done; it must not close the socket it hands over.
        mConnectThread = null;
        if (mConnectedThread != null) {
            mConnectedThread.cancel();
            mConnectedThread = null;
        }
        mConnectedThread = new ConnectedThread(socket);
        mConnectedThread.start();
        setState(STATE_CONNECTED);
    }

    private void sendToast(String text) {
        Message msg = mHandler.obtainMessage(MESSAGE_TOAST);
        Bundle bundle = new Bundle();
        bundle.putString(TOAST, text);
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }

    private void connectionFailed(ConnectThread thread) {
        synchronized (this) {
            // A cancelled attempt (stop, start or a newer connect) reports nothing.
            if (mConnectThread != thread)
                return;
            mConnectThread = null;
        }
        sendToast("无法连接蓝牙电子秤");
        start();
    }

    private void connectionLost(ConnectedThread thread) {
        synchronized (this) {
            if (mConnectedThread != thread)
                return;
            mConnectedThread = null;
        }
        thread.cancel();
        sendToast("蓝牙电子秤连接已断开");
        start();
    }

    /**
     * Opens an RFCOMM socket to the device; on success hands it to connected().
     */
    private class ConnectThread extends Thread {
        private final BluetoothSocket mmSocket;
        private final BluetoothDevice mmDevice;

        ConnectThread(BluetoothDevice device) {
            mmDevice = device;
            BluetoothSocket tmp = null;
            try {
                tmp = device.createRfcommSocketToServiceRecord(SPP_UUID);
            } catch (IOException e) {
                LogUtil.e(TAG, "create socket failed: " + e.getMessage());
            }
            mmSocket = tmp;
        }

        @Override
        public void run() {
            setName("ScaleConnectThread");
            // Discovery slows a connection down a lot.
            if (mAdapter != null)
                mAdapter.cancelDiscovery();

            if (mmSocket == null) {
                connectionFailed(this);
                return;
            }
            try {
                mmSocket.connect();
            } catch (IOException e) {
                LogUtil.e(TAG, "connect failed: " + e.getMessage());
                try {
                    mmSocket.close();
                } catch (IOException e2) {
                    LogUtil.e(TAG, "close failed: " + e2.getMessage());
                }
                connectionFailed(this);
                return;
            }

            synchronized (Bluetooth_Scale.this) {
                if (mConnectThread != this) {
                    // Cancelled while connecting.
                    try {
                        mmSocket.close();
                    } catch (IOException e) {
                        LogUtil.e(TAG, "close failed: " + e.getMessage());
                    }
                    return;
                }
                connected(mmSocket, mmDevice);
            }
        }

        void cancel() {
            try {
                if (mmSocket != null)
                    mmSocket.close();
            } catch (IOException e) {
                LogUtil.e(TAG, "close failed: " + e.getMessage());
            }
        }
    }

    /**
     * Reads the scale's output one text line at a time and posts each line as a reading.
     */
    private class ConnectedThread extends Thread {
        private final BluetoothSocket mmSocket;
        private final InputStream mmInStream;

        ConnectedThread(BluetoothSocket socket) {
            mmSocket = socket;
            InputStream tmpIn = null;
            try {
                tmpIn = socket.getInputStream();
            } catch (IOException e) {
                LogUtil.e(TAG, "get stream failed: " + e.getMessage());
            }
            mmInStream = tmpIn;
        }

        @Override
        public void run() {
            setName("ScaleReadThread");
            if (mmInStream == null) {
                connectionLost(this);
                return;
            }
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(mmInStream, Charset.forName("US-ASCII")));
                String line;
                while ((line = reader.readLine()) != null) {
                    if (line.trim().length() == 0)
                        continue;
                    Message msg = mHandler.obtainMessage(MESSAGE_READ);
                    Bundle bundle = new Bundle();
                    bundle.putString(WEIGHT, line);
                    msg.setData(bundle);
                    mHandler.sendMessage(msg);
                }
                // End of stream: the scale closed the link.
                connectionLost(this);
            } catch (IOException e) {
                LogUtil.e(TAG, "read failed: " + e.getMessage());
                connectionLost(this);
            }
        }

        void cancel() {
            try {
                mmSocket.close();
            } catch (IOException e) {
                LogUtil.e(TAG, "close failed: " + e.getMessage());
            }
        }
    }
}
