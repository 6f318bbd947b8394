package com.nordenia.clouderpwms.entity;

/**
 * One row of the Bluetooth device list: the device's name and MAC address. An empty address marks
 * a placeholder row that cannot be connected to.
 */
public class BluetoothDeviceInfoEntity {

	private String name;
	private String address;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
