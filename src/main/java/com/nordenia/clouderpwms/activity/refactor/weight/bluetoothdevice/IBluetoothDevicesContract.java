/*
 * Defines both sides of the device picker. View receives the whole group list to show. Presenter
 * owns that list and offers the edits the activity needs: loading paired devices, adding found
 * devices, starting or stopping a scan, and resolving a tapped row.
 */
package com.nordenia.clouderpwms.activity.refactor.weight.bluetoothdevice;

import android.bluetooth.BluetoothDevice;

import com.nordenia.clouderpwms.activity.refactor.IBasePresenter;
import com.nordenia.clouderpwms.activity.refactor.IBaseView;
import com.nordenia.clouderpwms.entity.BluetoothDevicesEntity;

import java.util.List;
import java.util.Set;

public class IBluetoothDevicesContract {
    interface View extends IBaseView<Presenter> {
        void showDevicesList(List<BluetoothDevicesEntity> list);
    }

    interface Presenter extends IBasePresenter {
        void initDeviceList();

        void addPairedDeviceToList(Set<BluetoothDevice> pairedDevices);

        void addNewDeviceToList(BluetoothDevice mBtDevice);

        void clearNewDevice();

        void setSereachProgressBar(boolean isShow);

        String getSelectDevice(int groupPosition, int childPosition);
    }
}
