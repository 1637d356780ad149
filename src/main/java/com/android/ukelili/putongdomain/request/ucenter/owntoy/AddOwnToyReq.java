/*
 * Mutable holder built on BaseRequest that keeps every value as a String, with one plain getter
 * and setter per field and no checks or conversions. Every field except synCabinet stays null
 * until its setter runs, so callers must set the values they need before passing the object on.
 */
package com.android.ukelili.putongdomain.request.ucenter.owntoy;

import com.android.ukelili.putongdomain.request.BaseRequest;

public class AddOwnToyReq extends BaseRequest{
	
	private String publishOwnToyType;
	private String toyName;
	private String toyBuyMethod;
	private String toyFactory;
	private String toyShop;
	/**
	 * Price is kept as text, so no number format or currency check happens here; moneyType is also
	 * stored exactly as given.
	 */
	private String toyPrice;
	private String moneyType;
	private String toyContent;
	private String toyId;
	private String toyTitle;
	/**
	 * This is the only field with a default. A new request carries "1" here unless setSynCabinet
	 * replaces it, while in EditOwnToyReq and Order2OwnToyReq this field starts as null.
	 */
	private String synCabinet="1";
	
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

	public String getToyId() {
		return toyId;
	}

	public void setToyId(String toyId) {
		this.toyId = toyId;
	}

	public String getToyTitle() {
		return toyTitle;
	}

	public void setToyTitle(String toyTitle) {
		this.toyTitle = toyTitle;
	}
}
