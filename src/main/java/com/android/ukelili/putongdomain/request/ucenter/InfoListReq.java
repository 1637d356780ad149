package com.android.ukelili.putongdomain.request.ucenter;

import com.android.ukelili.putongdomain.request.BaseRequest;

/**
 * News list (informationNew/informationNewList): type, "new" or "old" from nowInformationId, shop
 * filter and category ids. typeId is an array, so callers send it as typeId[i] pairs themselves and
 * clear it before DomainUtils.getParams.
 */
public class InfoListReq extends BaseRequest {
	private String informationType;
	private String newOrOld;
	private String nowInformationId;
	private String shop;
	private String[] typeId;

	public String getInformationType() {
		return informationType;
	}

	public void setInformationType(String informationType) {
		this.informationType = informationType;
	}

	public String getNewOrOld() {
		return newOrOld;
	}

	public void setNewOrOld(String newOrOld) {
		this.newOrOld = newOrOld;
	}

	public String getNowInformationId() {
		return nowInformationId;
	}

	public void setNowInformationId(String nowInformationId) {
		this.nowInformationId = nowInformationId;
	}

	public String getShop() {
		return shop;
	}

	public void setShop(String shop) {
		this.shop = shop;
	}

	public String[] getTypeId() {
		return typeId;
	}

	public void setTypeId(String[] typeId) {
		this.typeId = typeId;
	}
}
