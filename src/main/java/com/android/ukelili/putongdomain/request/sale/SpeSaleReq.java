package com.android.ukelili.putongdomain.request.sale;

import com.android.ukelili.putongdomain.request.BaseRequest;

/**
 * Special sale list of one type (PtSaleNew/specialSellingList); lastGoodsId asks for the items
 * after it.
 */
public class SpeSaleReq extends BaseRequest {
	private String type;
	private String lastGoodsId;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getLastGoodsId() {
		return lastGoodsId;
	}

	public void setLastGoodsId(String lastGoodsId) {
		this.lastGoodsId = lastGoodsId;
	}
}
