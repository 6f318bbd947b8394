/*
 * Describes one detail line of a delivery bill: product id, name and user code, two property
 * titles, a display status, batch and date strings, a barcode, serial numbers, a group id, a
 * picture link, unit names and two quantities. Qty holds the line's count and AssQty holds that
 * count converted to the base unit, while unitinfos lists the UnitRateEntity rates for the
 * product. Nothing in the class computes AssQty from Qty or from the rates; each is set on its
 * own, so keeping them consistent is left to whoever fills the object.
 */
package com.nordenia.clouderpwms.entity;

import com.nordenia.clouderpwms.entity.base.UnitRateEntity;

import java.util.ArrayList;
import java.util.List;

public class EShopDeliverBillDetailEntity {

	private String PTypeId;
	private String PtypeFullName;
	private String usercode;
	private String Prop1Title;
	private String Prop2Title;
	private String DisplayStatus;
	private String batchno;
	/**
	 * Production and expiration dates are plain strings, with no parsing or range check here.
	 */
	private String Producedate;
	private String ExpirationDate;
	private String FullBarCode;
	private String groupid;
	/**
	 * All serial numbers of the line sit in one string; the separator is whatever the producer
	 * used.
	 */
	private String SerialNOs;
	private String PicUrl;
	private String BaseUnitName;  //商品基础单位
	/**
	 * Set separately from Qty; no setter updates one when the other changes.
	 */
	private double AssQty;  //折算成基础单位的数量
	private double Qty;  //实际数量
	private String UnitName;  //基础单位
	private String IsCombo;  //是否是组品商品的打印类型
	/**
	 * Starts as an empty ArrayList, so getUnitinfos returns a non-null list unless setUnitinfos
	 * has been given null.
	 */
	private List<UnitRateEntity> unitinfos = new ArrayList<>();

	public String getPTypeId() {
		return PTypeId;
	}

	public void setPTypeId(String PTypeId) {
		this.PTypeId = PTypeId;
	}

	public String getPtypeFullName() {
		return PtypeFullName;
	}

	public void setPtypeFullName(String PtypeFullName) {
		this.PtypeFullName = PtypeFullName;
	}

	public String getUsercode() {
		return usercode;
	}

	public void setUsercode(String usercode) {
		this.usercode = usercode;
	}

	public String getProp1Title() {
		return Prop1Title;
	}

	public void setProp1Title(String Prop1Title) {
		this.Prop1Title = Prop1Title;
	}

	public String getProp2Title() {
		return Prop2Title;
	}

	public void setProp2Title(String Prop2Title) {
		this.Prop2Title = Prop2Title;
	}

	public String getDisplayStatus() {
		return DisplayStatus;
	}

	public void setDisplayStatus(String DisplayStatus) {
		this.DisplayStatus = DisplayStatus;
	}

	public String getBatchno() {
		return batchno;
	}

	public void setBatchno(String batchno) {
		this.batchno = batchno;
	}

	public String getProducedate() {
		return Producedate;
	}

	public void setProducedate(String Producedate) {
		this.Producedate = Producedate;
	}

	public String getExpirationDate() {
		return ExpirationDate;
	}

	public void setExpirationDate(String ExpirationDate) {
		this.ExpirationDate = ExpirationDate;
	}

	public String getFullBarCode() {
		return FullBarCode;
	}

	public void setFullBarCode(String FullBarCode) {
		this.FullBarCode = FullBarCode;
	}

	public String getGroupid() {
		return groupid;
	}

	public void setGroupid(String groupid) {
		this.groupid = groupid;
	}

	public String getSerialNOs() {
		return SerialNOs;
	}

	public void setSerialNOs(String SerialNOs) {
		this.SerialNOs = SerialNOs;
	}

	public String getPicUrl() {
		return PicUrl;
	}

	public void setPicUrl(String PicUrl) {
		this.PicUrl = PicUrl;
	}

	/**
	 * Returns the stored list itself, so adding to it changes this line's rates.
	 */
	public List<UnitRateEntity> getUnitinfos() {
		return unitinfos;
	}

	/**
	 * Replaces the default list outright; passing null makes later getUnitinfos calls return null.
	 */
	public void setUnitinfos(List<UnitRateEntity> unitinfos) {
		this.unitinfos = unitinfos;
	}
	public double getAssQty() {
		return AssQty;
	}

	public void setAssQty(double AssQty) {
		this.AssQty = AssQty;
	}

	public String getUnitName() {
		return UnitName;
	}

	public void setUnitName(String UnitName) {
		this.UnitName = UnitName;
	}

	public double getQty() {
		return Qty;
	}

	public void setQty(double Qty) {
		this.Qty = Qty;
	}

	public String getBaseUnitName() {
		return BaseUnitName;
	}

	public void setBaseUnitName(String BaseUnitName) {
		this.BaseUnitName = BaseUnitName;
	}

	public String getIsCombo() {
		return IsCombo;
	}

	public void setIsCombo(String IsCombo) {
		this.IsCombo = IsCombo;
	}
}
