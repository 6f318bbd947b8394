/*
 * Holds one order's query result: status codes as ints, shop, stock, assignee and freight names,
 * buyer and seller text, trade identifiers, and two lists. One list holds the delivery bill detail
 * lines as EShopDeliverBillDetailEntity, the other the operation log entries as
 * OperationLogEntity. The class is a passive holder: every method reads or writes one field, and
 * none derives one field from another or validates a status code. GetOrderDetailEntity exposes an
 * instance through its Result field.
 */
package com.nordenia.clouderpwms.entity;

import com.nordenia.clouderpwms.entity.ReturnEntity.OperationLogEntity;

import java.util.List;

public class OrderQueryEntity {

	/**
	 * A display string kept apart from the numeric status fields below; nothing here keeps it in
	 * step with them.
	 */
	private String Displaystatus;
	/**
	 * The int status fields default to 0 when never set, so a stored 0 cannot be told apart from a
	 * missing value.
	 */
	private int ProcessStatus;
	private int PickStatus;
	private String freightfullname;
	/**
	 * The freight bill number is a string, so leading zeros and letters are kept as given.
	 */
	private String FreightBillNO;
	private int tradestatus;
	private int RefundStatus;
	private int SyncStatus;
	/**
	 * Creation time is kept as a string, with no parsing or time-zone handling here.
	 */
	private String tradecreatetime;
	private String assignfullname;
	/**
	 * A string, not a number, so comparing two pick numbers compares text.
	 */
	private String picknumber;
	private String MarkName;
	private String CustomerShopAccount;
	private String EShopname;
	private String Stockname;
	private String BuyerMessage;
	private String SellerMemo;
	/**
	 * Its getter appears before setSellerMemo and its setter after it; the pairing by name is what
	 * matters to callers.
	 */
	private String tradeid;
	/**
	 * Null until set, unlike the unitinfos list inside each detail line, which starts empty.
	 */
	private List<EShopDeliverBillDetailEntity> EShopDeliverBillDetails;
	/**
	 * Also null until set, so callers must check it before iterating.
	 */
	private List<OperationLogEntity> loginfos;

	public String getTradeid() {
		return tradeid;
	}

	public String getSellerMemo() {
		return SellerMemo;
	}

	public void setSellerMemo(String SellerMemo) {
		this.SellerMemo = SellerMemo;
	}

	public void setTradeid(String tradeid) {
		this.tradeid = tradeid;
	}

	public String getDisplaystatus() {
		return Displaystatus;
	}

	public void setDisplaystatus(String Displaystatus) {
		this.Displaystatus = Displaystatus;
	}

	public int getProcessStatus() {
		return ProcessStatus;
	}

	public void setProcessStatus(int ProcessStatus) {
		this.ProcessStatus = ProcessStatus;
	}

	public int getPickStatus() {
		return PickStatus;
	}

	public void setPickStatus(int PickStatus) {
		this.PickStatus = PickStatus;
	}

	public String getFreightfullname() {
		return freightfullname;
	}

	public void setFreightfullname(String freightfullname) {
		this.freightfullname = freightfullname;
	}

	public String getFreightBillNO() {
		return FreightBillNO;
	}

	public void setFreightBillNO(String FreightBillNO) {
		this.FreightBillNO = FreightBillNO;
	}

	public int getTradestatus() {
		return tradestatus;
	}

	public void setTradestatus(int tradestatus) {
		this.tradestatus = tradestatus;
	}

	public int getRefundStatus() {
		return RefundStatus;
	}

	public void setRefundStatus(int RefundStatus) {
		this.RefundStatus = RefundStatus;
	}

	public int getSyncStatus() {
		return SyncStatus;
	}

	public void setSyncStatus(int SyncStatus) {
		this.SyncStatus = SyncStatus;
	}

	public String getTradecreatetime() {
		return tradecreatetime;
	}

	public void setTradecreatetime(String tradecreatetime) {
		this.tradecreatetime = tradecreatetime;
	}

	public String getAssignfullname() {
		return assignfullname;
	}

	public void setAssignfullname(String assignfullname) {
		this.assignfullname = assignfullname;
	}

	public String getPicknumber() {
		return picknumber;
	}

	public void setPicknumber(String picknumber) {
		this.picknumber = picknumber;
	}

	public String getMarkName() {
		return MarkName;
	}

	public void setMarkName(String MarkName) {
		this.MarkName = MarkName;
	}

	public String getCustomerShopAccount() {
		return CustomerShopAccount;
	}

	public void setCustomerShopAccount(String CustomerShopAccount) {
		this.CustomerShopAccount = CustomerShopAccount;
	}

	public String getEShopname() {
		return EShopname;
	}

	public void setEShopname(String EShopname) {
		this.EShopname = EShopname;
	}

	public String getStockname() {
		return Stockname;
	}

	public void setStockname(String Stockname) {
		this.Stockname = Stockname;
	}

	public String getBuyerMessage() {
		return BuyerMessage;
	}

	public void setBuyerMessage(String BuyerMessage) {
		this.BuyerMessage = BuyerMessage;
	}

	/**
	 * Returns the stored list itself, so edits made through it affect this order object.
	 */
	public List<EShopDeliverBillDetailEntity> getEShopDeliverBillDetails() {
		return EShopDeliverBillDetails;
	}

	public void setEShopDeliverBillDetails(List<EShopDeliverBillDetailEntity> EShopDeliverBillDetails) {
		this.EShopDeliverBillDetails = EShopDeliverBillDetails;
	}

	/**
	 * Hands back the same list reference held in loginfos, with no copy.
	 */
	public List<OperationLogEntity> getLoginfos() {
		return loginfos;
	}

	public void setLoginfos(List<OperationLogEntity> loginfos) {
		this.loginfos = loginfos;
	}
}
