/*
 * Groups a named item with a list of BluetoothDeviceInfoEntity records and a flag that says
 * whether progress is shown.
 */
package com.nordenia.clouderpwms.entity;

import java.util.List;

public class BluetoothDevicesEntity {

	private String deviceItemName;
	/**
	 * Starts false, so progress stays hidden until setProgressVisible(true) is called.
	 */
	private boolean progressVisible = false;
	/**
	 * Null until set, so callers must assign a list before iterating it.
	 */
	private List<BluetoothDeviceInfoEntity> deviceinfo;

	public String getDeviceItemName() {
		return deviceItemName;
	}

	public void setDeviceItemName(String deviceItemName) {
		this.deviceItemName = deviceItemName;
	}

	public boolean isProgressVisible() {
		return progressVisible;
	}

	public void setProgressVisible(boolean progressVisible) {
		this.progressVisible = progressVisible;
	}

	public List<BluetoothDeviceInfoEntity> getDeviceinfo() {
		return deviceinfo;
	}

	public void setDeviceinfo(List<BluetoothDeviceInfoEntity> deviceinfo) {
		this.deviceinfo = deviceinfo;
	}


}
