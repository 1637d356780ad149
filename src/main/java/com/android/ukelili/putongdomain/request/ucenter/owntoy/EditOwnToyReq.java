/*
 * Mutable String holder built on BaseRequest, with one getter and setter per field and no
 * validation, conversion or defaults. It repeats the toy fields of AddOwnToyReq and adds ownToyId
 * and locationVersion. Every field, synCabinet included, is null until set, so a caller that wants
 * the "1" that AddOwnToyReq starts with must set it explicitly.
 */
package com.android.ukelili.putongdomain.request.ucenter.owntoy;

import com.android.ukelili.putongdomain.request.BaseRequest;

public class EditOwnToyReq extends BaseRequest{
	

	private String toyId;
	/**
	 * There is no default here, unlike AddOwnToyReq: if no setter runs, the value stays null
	 * rather than "1".
	 */
	private String synCabinet;
	private String publishOwnToyType;
	/**
	 * This is kept apart from toyId; they are two separate fields, and neither is derived from or
	 * updated by the other.
	 */
	private String ownToyId;
	private String toyName;
	/**
	 * Held as plain text with no format check; nothing in this class reads, compares or increments
	 * it.
	 */
	private String locationVersion;
	private String toyBuyMethod;
	private String toyFactory;
	private String toyShop;
	private String toyPrice;
	private String moneyType;
	private String toyContent;
	private String toyTitle;
	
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

	public String getOwnToyId() {
		return ownToyId;
	}

	public void setOwnToyId(String ownToyId) {
		this.ownToyId = ownToyId;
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

	public String getToyTitle() {
		return toyTitle;
	}

	public void setToyTitle(String toyTitle) {
		this.toyTitle = toyTitle;
	}
}
