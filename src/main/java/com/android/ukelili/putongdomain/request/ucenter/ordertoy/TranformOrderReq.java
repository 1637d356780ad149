/*
 * Carries an ordered toy's fields on top of BaseRequest together with a wantToyId: the toy's id
 * and name, factory, shop, deposit, money type, total price, location version and the
 * replenishment values. Its fields match OrderToyAddReq's except that wantToyId takes the place of
 * toyBuyMethod, and like that class it holds no orderToyId or photo content. All of them are
 * strings, set without checks.
 */
package com.android.ukelili.putongdomain.request.ucenter.ordertoy;

import com.android.ukelili.putongdomain.request.BaseRequest;

public class TranformOrderReq extends BaseRequest {

	private String toyName;
	private String locationVersion;

	private String replenishment;
	private String replenishmentTime;
	private String toyFactory;
	private String toyId;
	/**
	 * This is the one field not found in OrderToyAddReq; ReadyForEditOrderToyReq also carries a
	 * wantToyId string.
	 */
	private String wantToyId;
	private String orderShop;
	private String orderDeposit;
	private String moneyType;
	/**
	 * Stored as text like the deposit, so nothing here adds, compares or formats the amounts.
	 */
	private String totalPrice;


	public String getToyId() {
		return toyId;
	}

	public void setToyId(String toyId) {
		this.toyId = toyId;
	}

	public String getWantToyId() {
		return wantToyId;
	}

	public void setWantToyId(String wantToyId) {
		this.wantToyId = wantToyId;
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
