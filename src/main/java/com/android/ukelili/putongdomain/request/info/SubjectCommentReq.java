/*
 * Carries an album comment as four text fields on top of BaseRequest. It mirrors InfoCommentReq,
 * with albumId naming the target.
 */
package com.android.ukelili.putongdomain.request.info;

import com.android.ukelili.putongdomain.request.BaseRequest;

/**
 * Comment on an album (albumNew/comment); a reply also names the father comment and the user
 * answered.
 */
public class SubjectCommentReq extends BaseRequest {
	private String albumId;
	private String commentContent;
	/**
	 * Stays null until set, and nothing here ties it to commentUserId, so a caller building a
	 * reply sets both itself.
	 */
	private String fatherCommentId;
	private String commentUserId;

	public String getAlbumId() {
		return albumId;
	}

	public void setAlbumId(String albumId) {
		this.albumId = albumId;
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
