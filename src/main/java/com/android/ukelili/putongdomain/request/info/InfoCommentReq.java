/*
 * Carries a news comment as four text fields on top of BaseRequest. It has the same shape as
 * SubjectCommentReq, except that the target is informationId instead of albumId.
 */
package com.android.ukelili.putongdomain.request.info;

import com.android.ukelili.putongdomain.request.BaseRequest;

/**
 * Comment on a news item (informationNew/comment); a reply also names the father comment and the
 * user answered.
 */
public class InfoCommentReq extends BaseRequest {
	private String informationId;
	private String commentContent;
	/**
	 * The two reply fields are set separately and nothing checks them as a pair, so a partly
	 * filled reply is stored as is.
	 */
	private String fatherCommentId;
	private String commentUserId;

	public String getInformationId() {
		return informationId;
	}

	public void setInformationId(String informationId) {
		this.informationId = informationId;
	}

	public String getCommentContent() {
		return commentContent;
	}

	public void setCommentContent(String commentContent) {
		this.commentContent = commentContent;
	}

	public String getFatherCommentId() {
		return fatherCommentId;
	}

	public void setFatherCommentId(String fatherCommentId) {
		this.fatherCommentId = fatherCommentId;
	}

	public String getCommentUserId() {
		return commentUserId;
	}

	public void setCommentUserId(String commentUserId) {
		this.commentUserId = commentUserId;
	}
}
