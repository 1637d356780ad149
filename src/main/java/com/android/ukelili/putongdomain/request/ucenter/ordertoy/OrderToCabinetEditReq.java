/*
 * Carries the same eight string fields as CabinetAddReq on top of BaseRequest, with an orderToyId
 * in place of ownToyId: the toy's id, name, factory and shop, price, money type and photo content.
 * It is a separate type rather than a subclass, so a change to one does not reach the other. No
 * field is checked or defaulted.
 */
package com.android.ukelili.putongdomain.request.ucenter.ordertoy;

import com.android.ukelili.putongdomain.request.BaseRequest;

public class OrderToCabinetEditReq extends BaseRequest {
	private String orderToyId;
	private String moneyType;
	/**
	 * This is a single string here, whereas EditOrderToyReq holds photoContent as an array.
	 */
	private String photoContent;
	private String toyFactory;
	private String toyId;
	private String toyName;
	private String toyPrice;
	private String toyShop;

	public String getOrderToyId() {
		return orderToyId;
	}

	public void setOrderToyId(String orderToyId) {
		this.orderToyId = orderToyId;
	}

	public String getMoneyType() {
		return moneyType;
	}

	public void setMoneyType(String moneyType) {
		this.moneyType = moneyType;
	}

	public String getPhotoContent() {
		return photoContent;
	}

	public void setPhotoContent(String photoContent) {
		this.photoContent = photoContent;
	}

	public String getToyFactory() {
		return toyFactory;
	}

	public void setToyFactory(String toyFactory) {
		this.toyFactory = toyFactory;
	}

	public String getToyId() {
		return toyId;
	}

	public void setToyId(String toyId) {
		this.toyId = toyId;
	}

	public String getToyName() {
		return toyName;
	}

	public void setToyName(String toyName) {
		this.toyName = toyName;
	}

	public String getToyPrice() {
		return toyPrice;
	}

	public void setToyPrice(String toyPrice) {
		this.toyPrice = toyPrice;
	}

	public String getToyShop() {
		return toyShop;
	}

	public void setToyShop(String toyShop) {
		this.toyShop = toyShop;
	}

}
