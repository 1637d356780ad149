/*
 * Carries a comment on a shared toy as five text fields on top of whatever BaseRequest supplies.
 */
package com.android.ukelili.putongdomain.request.collection;

import com.android.ukelili.putongdomain.request.BaseRequest;

/**
 * Comment on a shared toy (ownToyNew/ownToyComment); a reply also names the father comment and its
 * users.
 */
public class OwnToyCommentReq extends BaseRequest {
	private String ownToyId;
	private String commentContent;
	/**
	 * Nothing here checks that the reply fields are set together, so fatherCommentId without
	 * fatherUserId is stored as is.
	 */
	private String fatherCommentId;
	private String fatherUserId;
	/**
	 * InfoCommentReq and SubjectCommentReq carry commentUserId too, but neither has a fatherUserId
	 * field.
	 */
	private String commentUserId;

	public String getOwnToyId() {
		return ownToyId;
	}

	public void setOwnToyId(String ownToyId) {
		this.ownToyId = ownToyId;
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

	public String getFatherUserId() {
		return fatherUserId;
	}

	public void setFatherUserId(String fatherUserId) {
		this.fatherUserId = fatherUserId;
	}

	public String getCommentUserId() {
		return commentUserId;
	}

	public void setCommentUserId(String commentUserId) {
		this.commentUserId = commentUserId;
	}
}
