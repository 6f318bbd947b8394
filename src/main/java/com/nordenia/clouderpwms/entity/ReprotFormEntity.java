/*
 * Holds the figures of one report: three strings for salescounts, salestotalcounts and stockrank,
 * then sixteen int counters in pairs, a done count next to a not-done count. The pairs are
 * printedscounts with notprintedcounts, pickedcounts with notpickcounts, examedcounts with
 * notexamedcounts, weightedcounts with notweightedcounts, deliveredcounts with notdeliveredcounts,
 * recipientedcounts with notrecipientcounts, replenshcounts with notreplenshcounts, and
 * returnshelfcounts with notreturncounts. No method adds a pair or checks either side; each
 * accessor touches one field.
 */
package com.nordenia.clouderpwms.entity;

public class ReprotFormEntity {

	/**
	 * The first three values are strings, so they arrive already formatted and are never summed
	 * here; a caller needing numbers must parse them, which throws on non-numeric text.
	 */
	private String salescounts;
	private String salestotalcounts;
	private String stockrank;
	/**
	 * Each int counter defaults to 0, so a counter never set reads the same as a true zero.
	 */
	private int printedscounts;
	/**
	 * No total is stored: with printedscounts at 30 and notprintedcounts at 12, a caller wanting
	 * all orders adds them to get 42.
	 */
	private int notprintedcounts;
	private int pickedcounts;
	private int notpickcounts;
	private int examedcounts;
	private int notexamedcounts;
	private int weightedcounts;
	private int notweightedcounts;
	private int deliveredcounts;
	private int notdeliveredcounts;
	private int recipientedcounts;
	private int notrecipientcounts;
	private int replenshcounts;
	private int notreplenshcounts;
	private int returnshelfcounts;
	/**
	 * Accessor names mirror the field names exactly, for example getReturnshelfcounts pairs with
	 * getNotreturncounts.
	 */
	private int notreturncounts;

	public String getSalescounts() {
		return salescounts;
	}

	public void setSalescounts(String salescounts) {
		this.salescounts = salescounts;
	}

	public String getSalestotalcounts() {
		return salestotalcounts;
	}

	public void setSalestotalcounts(String salestotalcounts) {
		this.salestotalcounts = salestotalcounts;
	}

	public String getStockrank() {
		return stockrank;
	}

	public void setStockrank(String stockrank) {
		this.stockrank = stockrank;
	}

	public int getPrintedscounts() {
		return printedscounts;
	}

	public void setPrintedscounts(int printedscounts) {
		this.printedscounts = printedscounts;
	}

	public int getNotprintedcounts() {
		return notprintedcounts;
	}

	public void setNotprintedcounts(int notprintedcounts) {
		this.notprintedcounts = notprintedcounts;
	}

	public int getPickedcounts() {
		return pickedcounts;
	}

	public void setPickedcounts(int pickedcounts) {
		this.pickedcounts = pickedcounts;
	}

	public int getNotpickcounts() {
		return notpickcounts;
	}

	public void setNotpickcounts(int notpickcounts) {
		this.notpickcounts = notpickcounts;
	}

	public int getExamedcounts() {
		return examedcounts;
	}

	public void setExamedcounts(int examedcounts) {
		this.examedcounts = examedcounts;
	}

	public int getNotexamedcounts() {
		return notexamedcounts;
	}

	public void setNotexamedcounts(int notexamedcounts) {
		this.notexamedcounts = notexamedcounts;
	}

	public int getWeightedcounts() {
		return weightedcounts;
	}

	public void setWeightedcounts(int weightedcounts) {
		this.weightedcounts = weightedcounts;
	}

	public int getNotweightedcounts() {
		return notweightedcounts;
	}

	public void setNotweightedcounts(int notweightedcounts) {
		this.notweightedcounts = notweightedcounts;
	}

	public int getDeliveredcounts() {
		return deliveredcounts;
	}

	public void setDeliveredcounts(int deliveredcounts) {
		this.deliveredcounts = deliveredcounts;
	}

	public int getNotdeliveredcounts() {
		return notdeliveredcounts;
	}

	public void setNotdeliveredcounts(int notdeliveredcounts) {
		this.notdeliveredcounts = notdeliveredcounts;
	}

	public int getRecipientedcounts() {
		return recipientedcounts;
	}

	public void setRecipientedcounts(int recipientedcounts) {
		this.recipientedcounts = recipientedcounts;
	}

	public int getNotrecipientcounts() {
		return notrecipientcounts;
	}

	public void setNotrecipientcounts(int notrecipientcounts) {
		this.notrecipientcounts = notrecipientcounts;
	}

	public int getReplenshcounts() {
		return replenshcounts;
	}

	public void setReplenshcounts(int replenshcounts) {
		this.replenshcounts = replenshcounts;
	}

	public int getNotreplenshcounts() {
		return notreplenshcounts;
	}

	public void setNotreplenshcounts(int notreplenshcounts) {
		this.notreplenshcounts = notreplenshcounts;
	}

	public int getReturnshelfcounts() {
		return returnshelfcounts;
	}

	public void setReturnshelfcounts(int returnshelfcounts) {
		this.returnshelfcounts = returnshelfcounts;
	}

	public int getNotreturncounts() {
		return notreturncounts;
	}

	public void setNotreturncounts(int notreturncounts) {
		this.notreturncounts = notreturncounts;
	}
}
