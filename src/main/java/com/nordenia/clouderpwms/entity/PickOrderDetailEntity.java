/*
 * Holds one line of a pick order: a vchcode, product and SKU ids, a quantity, a serial-number
 * flag, serial numbers in one string, a picking index and a list of CellBatchListEntity batch
 * entries.
 */
package com.nordenia.clouderpwms.entity;

import com.nordenia.clouderpwms.entity.ReturnEntity.CellBatchListEntity;

import java.util.List;

public class PickOrderDetailEntity {

	private String vchcode;
	private String ptypeid;
	private String skuid;
	/**
	 * A double, so fractional quantities fit; it reads 0.0 until set.
	 */
	private double qty;
	/**
	 * An int, not a boolean, so the meaning of each value comes from whoever fills it; unset, it
	 * reads 0.
	 */
	private int SNEnabled;
	private String SerialNOs;
	/**
	 * Kept as a string, so if sorted as text "10" comes before "9".
	 */
	private String PickingIndex;
	/**
	 * Null until set; the batch entries are whatever list the caller assigns.
	 */
	private List<CellBatchListEntity> BatchNos;

	public String getVchcode() {
		return vchcode;
	}

	public void setVchcode(String vchcode) {
		this.vchcode = vchcode;
	}

	public String getPtypeid() {
		return ptypeid;
	}

	public void setPtypeid(String ptypeid) {
		this.ptypeid = ptypeid;
	}

	public String getSkuid() {
		return skuid;
	}

	public void setSkuid(String skuid) {
		this.skuid = skuid;
	}

	public double getQty() {
		return qty;
	}

	public void setQty(double qty) {
		this.qty = qty;
	}

	public int getSNEnabled() {
		return SNEnabled;
	}

	public void setSNEnabled(int SNEnabled) {
		this.SNEnabled = SNEnabled;
	}

	public String getSerialNOs() {
		return SerialNOs;
	}

	public void setSerialNOs(String SerialNOs) {
		this.SerialNOs = SerialNOs;
	}

	public String getPickingIndex() {
		return PickingIndex;
	}

	public void setPickingIndex(String PickingIndex) {
		this.PickingIndex = PickingIndex;
	}

	public List<CellBatchListEntity> getBatchNos() {
		return BatchNos;
	}

	public void setBatchNos(List<CellBatchListEntity> BatchNos) {
		this.BatchNos = BatchNos;
	}


}
