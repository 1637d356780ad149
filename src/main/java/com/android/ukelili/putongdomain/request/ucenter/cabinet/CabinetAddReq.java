/*
 * Gathers the fields for one cabinet entry on top of BaseRequest: an ownToyId, the toy's id, name,
 * factory and shop, a price, a money type and photo content. All eight are plain strings with
 * paired getters and setters, so no value is parsed, checked or defaulted here. CabinetEditReq
 * extends this class and inherits every one of these fields.
 */
package com.android.ukelili.putongdomain.request.ucenter.cabinet;

import com.android.ukelili.putongdomain.request.BaseRequest;

public class CabinetAddReq extends BaseRequest {
	private String ownToyId;
	private String moneyType;
	private String photoContent;
	private String toyFactory;
	private String toyId;
	private String toyName;
	/**
	 * The price stays a string, so any number format or currency handling is left to whoever fills
	 * or reads it.
	 */
	private String toyPrice;
	private String toyShop;

	public String getOwnToyId() {
		return ownToyId;
	}

	public void setOwnToyId(String ownToyId) {
		this.ownToyId = ownToyId;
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
