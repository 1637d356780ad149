/*
 * Gathers the fields for adding an ordered toy on top of BaseRequest: the toy's id, name and buy
 * method, the factory and shop, deposit, money type and total price, the location version and the
 * replenishment values. Every field is a string, so amounts, rates and times are neither parsed
 * nor checked here. Unlike EditOrderToyReq it has no orderToyId and no photo content, and it adds
 * toyBuyMethod.
 */
package com.android.ukelili.putongdomain.request.ucenter.ordertoy;

import com.android.ukelili.putongdomain.request.BaseRequest;

public class OrderToyAddReq extends BaseRequest {

	private String locationVersion;// 上传位置
	private String replenishment;// 补货倍率
	private String replenishmentTime;// 预计补货时间
	private String toyFactory;// 娃娃机厂家
	private String orderShop;// 预定店铺
	private String orderDeposit;// 预定押金
	private String moneyType;// 货币类型
	/**
	 * The total price and the deposit are held as separate strings, and nothing here derives one
	 * from the other or compares them.
	 */
	private String totalPrice;// 总额
	private String toyId;
	/**
	 * Neither EditOrderToyReq nor TranformOrderReq carries this field.
	 */
	private String toyBuyMethod;
	private String toyName;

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

	public String getToyId() {
		return toyId;
	}

	public void setToyId(String toyId) {
		this.toyId = toyId;
	}

}
