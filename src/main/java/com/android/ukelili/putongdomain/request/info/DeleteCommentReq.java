/*
 * Carries just one comment id on top of the BaseRequest fields; it stays null until setCommentId
 * is called.
 */
package com.android.ukelili.putongdomain.request.info;

import com.android.ukelili.putongdomain.request.BaseRequest;

/**
 * Deletes one comment (commentNew/commentDelete).
 */
public class DeleteCommentReq extends BaseRequest {
	private String commentId;

	public String getCommentId() {
		return commentId;
	}

	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}
}
