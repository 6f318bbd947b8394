/*
 * Holds the list model behind the device picker. It keeps two groups: paired devices at index 0
 * and devices found by discovery at index 1. Each group starts with a placeholder row whose
 * address is empty. Every mutating method edits devicesList in place and then hands the whole list
 * to the view through showDevicesList. initDeviceList must run first; every other method indexes
 * groups 0 and 1 directly and would throw IndexOutOfBoundsException on an empty list.
 */
package com.nordenia.clouderpwms.activity.refactor.weight.bluetoothdevice;

import android.bluetooth.BluetoothDevice;

import com.nordenia.clouderpwms.activity.refactor.BasePresenter;
import com.nordenia.clouderpwms.entity.BluetoothDeviceInfoEntity;
import com.nordenia.clouderpwms.entity.BluetoothDevicesEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class BluetoothDevicesPresenter extends BasePresenter implements IBluetoothDevicesContract.Presenter {
    IBluetoothDevicesContract.View mView;

    /**
     * The same list object is passed to the view on every refresh.
     */
    private List<BluetoothDevicesEntity> devicesList;

    public BluetoothDevicesPresenter(IBluetoothDevicesContract.View view) {
        this.devicesList = new ArrayList<>();
        this.mView = view;
    }

    @Override
    public Object getAttachView() {
        return mView;
    }

    @Override
    public void initDeviceList() {
        // Each call appends two more groups to devicesList, so the activity calls it once, before
        // any other method.
        BluetoothDevicesEntity deviceEntity1 = new BluetoothDevicesEntity();
        deviceEntity1.setDeviceItemName("已配对设备");
        List<BluetoothDeviceInfoEntity> deviceInfoEntities1 = new ArrayList<>();
        BluetoothDeviceInfoEntity deviceInfo1 = new BluetoothDeviceInfoEntity();
        deviceInfo1.setName("无已配对设备");
        deviceInfo1.setAddress("");
        deviceInfoEntities1.add(deviceInfo1);
        deviceEntity1.setDeviceinfo(deviceInfoEntities1);
        devicesList.add(deviceEntity1);

        BluetoothDevicesEntity deviceEntity2 = new BluetoothDevicesEntity();
        deviceEntity2.setDeviceItemName("新设备");
        List<BluetoothDeviceInfoEntity> deviceInfoEntities2 = new ArrayList<>();
        BluetoothDeviceInfoEntity deviceInfo2 = new BluetoothDeviceInfoEntity();
        deviceInfo2.setName("无设备");
        deviceInfo2.setAddress("");
        deviceInfoEntities2.add(deviceInfo2);
        deviceEntity2.setDeviceinfo(deviceInfoEntities2);
        devicesList.add(deviceEntity2);

        mView.showDevicesList(devicesList);
    }

    @Override
    public void addPairedDeviceToList(Set<BluetoothDevice> pairedDevices) {
        // A null or empty set restores the placeholder in place of any earlier entries.
        if (pairedDevices == null || pairedDevices.size() == 0) {
            devicesList.get(0).getDeviceinfo().clear();
            BluetoothDeviceInfoEntity placeholder = new BluetoothDeviceInfoEntity();
            placeholder.setName("无已配对设备");
            placeholder.setAddress("");
            devicesList.get(0).getDeviceinfo().add(placeholder);
            mView.showDevicesList(devicesList);
            return;
        }

        BluetoothDeviceInfoEntity deviceInfoEntity;
        // Clearing removes earlier entries and the placeholder, so a repeated load replaces group
        // 0 rather than appending to it.
        if (devicesList.get(0).getDeviceinfo().size() != 0) {
            //清空已配对设备信息
            devicesList.get(0).getDeviceinfo().clear();
        }

        for (BluetoothDevice device : pairedDevices) {
            deviceInfoEntity = new BluetoothDeviceInfoEntity();
            // The platform may return a null name for a paired device, and it is stored as is.
            deviceInfoEntity.setName(device.getName());
            deviceInfoEntity.setAddress(device.getAddress());
            devicesList.get(0).getDeviceinfo().add(deviceInfoEntity);
        }

        mView.showDevicesList(devicesList);
    }

    @Override
    public void addNewDeviceToList(BluetoothDevice mBtDevice) {
        if (mBtDevice == null)
            return;

        BluetoothDeviceInfoEntity deviceInfoEntity = new BluetoothDeviceInfoEntity();
        deviceInfoEntity.setName(mBtDevice.getName());
        deviceInfoEntity.setAddress(mBtDevice.getAddress());
        // Appends one row per call.
        devicesList.get(1).getDeviceinfo().add(deviceInfoEntity);
        mView.showDevicesList(devicesList);
    }

    @Override
    public void clearNewDevice() {
        // The placeholder is cleared too, so group 1 has zero children until a device is found;
        // the activity reads that zero after discovery finishes.
        devicesList.get(1).getDeviceinfo().clear();
        mView.showDevicesList(devicesList);
    }

    @Override
    public void setSereachProgressBar(boolean isShow) {
        // The progress flag lives on the group 1 entity and is redrawn with the next refresh.
        devicesList.get(1).setProgressVisible(isShow);
        mView.showDevicesList(devicesList);
    }

    @Override
    public String getSelectDevice(int groupPosition, int childPosition) {
        String result = "";
        // Returns null for a null or empty group and an empty string for a placeholder row. An
        // out-of-range childPosition throws from get.
        if (devicesList.get(groupPosition).getDeviceinfo() == null || devicesList.get(groupPosition).getDeviceinfo().size() == 0)
            return null;
        else {
            result = devicesList.get(groupPosition).getDeviceinfo().get(childPosition).getAddress();
            return  result;
        }
    }
}
