package com.nordenia.clouderpwms.activity.refactor.weight;

/**
 * Request codes of the weighing screens. The values are fixed: BluetoothScaleActivity.onActivityResult
 * switches on the literals 0, 1, 2 and 4, and BluetoothDevicesActivity returns its selection with
 * result code 0 (its own REQUEST_CONNECT_DEVICE).
 */
public enum BluetoothStateEnum {
    REQUEST_CONNECT_DEVICE(0), // 选择蓝牙设备
    PACKAGER_CAMERA_SCAN(1), // 扫描打包人员
    CONSUMABLE_CAMERA_SCAN(2), // 扫描耗材
    REQUEST_ENABLE_BT(4); // 打开蓝牙

    private int value;

    BluetoothStateEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
