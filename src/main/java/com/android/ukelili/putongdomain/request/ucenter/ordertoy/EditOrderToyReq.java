/*
 * Holds the editable fields of one ordered toy on top of BaseRequest: its orderToyId, the toy's
 * id, name and factory, the shop, deposit, money type and total price, the location version, the
 * replenishment values, and photo content. Every value is a string except photoContent, which is a
 * String array, so it can hold several entries where CabinetAddReq holds one string. The setters
 * assign without checks or copies.
 */
package com.android.ukelili.putongdomain.request.ucenter.ordertoy;

import com.android.ukelili.putongdomain.request.BaseRequest;

public class EditOrderToyReq extends BaseRequest {
	private String orderToyId;
	private String locationVersion;
	private String replenishment;
	private String replenishmentTime;
	private String toyFactory;
	private String toyId;
	private String toyName;
	private String orderShop;
	private String orderDeposit;
	private String moneyType;
	/**
	 * The setter keeps the array reference it receives and the getter returns that same reference,
	 * so any later change the caller makes to the array shows up in this request.
	 */
	private String[] photoContent;
	private String totalPrice;

	public String getToyId() {
		return toyId;
	}

	public void setToyId(String toyId) {
		this.toyId = toyId;
	}

	public String[] getPhotoContent() {
		return photoContent;
	}

	public void setPhotoContent(String[] photoContent) {
		this.photoContent = photoContent;
	}

	public String getOrderToyId() {
		return orderToyId;
	}

	public void setOrderToyId(String orderToyId) {
		this.orderToyId = orderToyId;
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

	public String getToyFactory() {
		return toyFactory;
	}

	public void setToyFactory(String toyFactory) {
		this.toyFactory = toyFactory;
	}

	public String getOrderShop() {
		return orderShop;
	}

	public void setOrderShop(String orderShop) {
		this.orderShop = orderShop;
	}

	public String getOrderDeposit() {
		return orderDeposit;
	}

	public void setOrderDeposit(String orderDeposit) {
		this.orderDeposit = orderDeposit;
	}

	public String getMoneyType() {
		return moneyType;
	}

	public void setMoneyType(String moneyType) {
		this.moneyType = moneyType;
	}

	public String getReplenishment() {
		return replenishment;
	}

	public void setReplenishment(String replenishment) {
		this.replenishment = replenishment;
	}

	public String getReplenishmentTime() {
		return replenishmentTime;
	}

	public void setReplenishmentTime(String replenishmentTime) {
		this.replenishmentTime = replenishmentTime;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}
}
