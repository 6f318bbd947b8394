/*
 * Records a receipt bill being worked on: a title, receipt type and vchtype strings, a draft flag
 * with the ReceipBillDetailEntity draft itself, a ShelfEntity, a task id, and the original goods
 * lines as ReceiptGoodsEntity items.
 */
package com.nordenia.clouderpwms.entity;

import com.nordenia.clouderpwms.entity.ReturnEntity.auth.ShelfEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.stockin.ReceipBillDetailEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.stockin.ReceiptGoodsEntity;

import java.util.List;

public class ReceipBillRecordEntity {

	private String titile;
	private String receiptType;
	private String vchtype;
	/**
	 * Starts false and is set only through setIsdraft; nothing ties it to whether draft is null,
	 * so callers keep the flag and the draft object in step.
	 */
	private boolean isdraft;
	private ShelfEntity shelf;
	private ReceipBillDetailEntity draft;
	private String taskid;
	/**
	 * Null until set, and kept as the caller's list reference.
	 */
	private List<ReceiptGoodsEntity> originDetail;

	public String getReceiptType() {
		return receiptType;
	}

	public void setReceiptType(String receiptType) {
		this.receiptType = receiptType;
	}

	public String getTitile() {
		return titile;
	}

	public void setTitile(String titile) {
		this.titile = titile;
	}

	public String getVchtype() {
		return vchtype;
	}

	public void setVchtype(String vchtype) {
		this.vchtype = vchtype;
	}

	public boolean isIsdraft() {
		return isdraft;
	}

	public void setIsdraft(boolean isdraft) {
		this.isdraft = isdraft;
	}

	/**
	 * Returns the same flag as isIsdraft, exposed under the get prefix as well as the is prefix.
	 */
	public boolean getIsdraft(){
		return isdraft;
	}

	public ShelfEntity getShelf() {
		return shelf;
	}

	public void setShelf(ShelfEntity shelf) {
		this.shelf = shelf;
	}

	public ReceipBillDetailEntity getDraft() {
		return draft;
	}

	public void setDraft(ReceipBillDetailEntity draft) {
		this.draft = draft;
	}

	public String getTaskid() {
		return taskid;
	}

	public void setTaskid(String taskid) {
		this.taskid = taskid;
	}

	public List<ReceiptGoodsEntity> getOriginDetail() {
		return originDetail;
	}

	public void setOriginDetail(List<ReceiptGoodsEntity> originDetail) {
		this.originDetail = originDetail;
	}
}
