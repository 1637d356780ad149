package com.android.ukelili.putongdomain.request.collection;

import com.android.ukelili.putongdomain.request.BaseRequest;

/**
 * Asks for the recommended posts (recommendNew/hotElementRecommend); a refresh sends the previous
 * recommendation's id and type.
 */
public class RecommendReq extends BaseRequest {
	private String recommendId;
	private String recommendType;

	public String getRecommendId() {
		return recommendId;
	}

	public void setRecommendId(String recommendId) {
		this.recommendId = recommendId;
	}

	public String getRecommendType() {
		return recommendType;
	}

	public void setRecommendType(String recommendType) {
		this.recommendType = recommendType;
	}
}
