/*
 * Mutable String holder built on BaseRequest, with one getter and setter per field and no
 * validation or defaults. Its toy fields match EditOwnToyReq's, including locationVersion, but it
 * has orderToyId where EditOwnToyReq has ownToyId. Every field is null until its setter runs.
 */
package com.android.ukelili.putongdomain.request.ucenter.owntoy;

import com.android.ukelili.putongdomain.request.BaseRequest;

public class Order2OwnToyReq extends BaseRequest{
	
	/**
	 * Starts as null, not the "1" that AddOwnToyReq starts with, so set it explicitly when that
	 * value is wanted.
	 */
	private String synCabinet;
	private String publishOwnToyType;
	private String toyName;
	private String locationVersion;
	private String toyBuyMethod;
	private String toyFactory;
	private String toyShop;
	/**
	 * Kept as text with no parsing, so a value such as "12.50" is stored and returned exactly as
	 * set.
	 */
	private String toyPrice;
	private String moneyType;
	private String toyContent;
	/**
	 * Kept separate from toyId, declared below; setting one never changes the other.
	 */
	private String orderToyId;
	private String toyTitle;
	private String toyId;

	public String getToyId() {
		return toyId;
	}

	public void setToyId(String toyId) {
		this.toyId = toyId;
	}

	public String getSynCabinet() {
		return synCabinet;
	}

	public void setSynCabinet(String synCabinet) {
		this.synCabinet = synCabinet;
	}

	public String getPublishOwnToyType() {
		return publishOwnToyType;
	}

	public void setPublishOwnToyType(String publishOwnToyType) {
		this.publishOwnToyType = publishOwnToyType;
	}

	public String getToyName() {
		return toyName;
	}

	public void setToyName(String toyName) {
		this.toyName = toyName;
	}

	public String getLocationVersion() {
		return locationVersion;
	}

	public void setLocationVersion(String locationVersion) {
		this.locationVersion = locationVersion;
	}

	public String getToyBuyMethod() {
		return toyBuyMethod;
	}

	public void setToyBuyMethod(String toyBuyMethod) {
		this.toyBuyMethod = toyBuyMethod;
	}

	public String getToyFactory() {
		return toyFactory;
	}

	public void setToyFactory(String toyFactory) {
		this.toyFactory = toyFactory;
	}

	public String getToyShop() {
		return toyShop;
	}

	public void setToyShop(String toyShop) {
		this.toyShop = toyShop;
	}

	public String getToyPrice() {
		return toyPrice;
	}

	public void setToyPrice(String toyPrice) {
		this.toyPrice = toyPrice;
	}

	public String getMoneyType() {
		return moneyType;
	}

	public void setMoneyType(String moneyType) {
		this.moneyType = moneyType;
	}

	public String getToyContent() {
		return toyContent;
	}

	public void setToyContent(String toyContent) {
		this.toyContent = toyContent;
	}

	public String getOrderToyId() {
		return orderToyId;
	}

	public void setOrderToyId(String orderToyId) {
		this.orderToyId = orderToyId;
	}

	public String getToyTitle() {
		return toyTitle;
	}

	public void setToyTitle(String toyTitle) {
		this.toyTitle = toyTitle;
	}
	
	

}
