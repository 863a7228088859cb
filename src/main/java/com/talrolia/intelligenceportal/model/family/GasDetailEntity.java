/*
 * Records one gas billing entry: collection details, dates, consumption and amounts, each reached
 * through a plain getter and setter with no checks.
 */
package com.talrolia.intelligenceportal.model.family;

public class GasDetailEntity {

	private String collectionInfo;
	private String collectionDate;
	/**
	 * The only numeric field; it defaults to 0.0, so an amount that was never set reads the same
	 * as a zero charge.
	 */
	private double collectionMoney;
	private String collectionUnit;
	private String lastMonth;
	private String gasCons;
	/**
	 * Kept as text, unlike collectionMoney, so combining the two amounts needs a parse first, and
	 * that parse fails on non-numeric text.
	 */
	private String attearsMoney;
	private String createDate;

	public String getCollectionInfo() {
		return collectionInfo;
	}

	public void setCollectionInfo(String collectionInfo) {
		this.collectionInfo = collectionInfo;
	}

	public String getCollectionDate() {
		return collectionDate;
	}

	public void setCollectionDate(String collectionDate) {
		this.collectionDate = collectionDate;
	}

	public double getCollectionMoney() {
		return collectionMoney;
	}

	public void setCollectionMoney(double collectionMoney) {
		this.collectionMoney = collectionMoney;
	}

	public String getCollectionUnit() {
		return collectionUnit;
	}

	public void setCollectionUnit(String collectionUnit) {
		this.collectionUnit = collectionUnit;
	}

	public String getLastMonth() {
		return lastMonth;
	}

	public void setLastMonth(String lastMonth) {
		this.lastMonth = lastMonth;
	}

	public String getGasCons() {
		return gasCons;
	}

	public void setGasCons(String gasCons) {
		this.gasCons = gasCons;
	}

	public String getAttearsMoney() {
		return attearsMoney;
	}

	public void setAttearsMoney(String attearsMoney) {
		this.attearsMoney = attearsMoney;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

}
