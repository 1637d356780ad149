/*
 * Bundles the asking device's code and model with a comment id for the child-comment call. All
 * three are plain strings with no checks.
 */
package com.android.ukelili.putongdomain.request.ucenter;

import com.android.ukelili.putongdomain.request.BaseRequest;

/**
 * Second-level comments of one comment (commentNew/commentChild), with the device that asks.
 */
public class CommentChildReq extends BaseRequest {
	/**
	 * Same two device fields as UpTokenReq.
	 */
	private String deviceCode;
	private String deviceModel;
	/**
	 * Id of the first-level comment whose replies are asked for.
	 */
	private String commentId;

	public String getDeviceCode() {
		return deviceCode;
	}

	public void setDeviceCode(String deviceCode) {
		this.deviceCode = deviceCode;
	}

	public String getDeviceModel() {
		return deviceModel;
	}

	public void setDeviceModel(String deviceModel) {
		this.deviceModel = deviceModel;
	}

	public String getCommentId() {
		return commentId;
	}

	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}
}
