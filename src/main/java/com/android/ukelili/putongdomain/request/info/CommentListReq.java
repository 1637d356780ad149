/*
 * Request bean for a comment list. It holds the discussed item's id, its type and a cutout value
 * as plain strings, on top of the shared static base fields.
 */
package com.android.ukelili.putongdomain.request.info;

import com.android.ukelili.putongdomain.request.BaseRequest;

//评论列表请求bean
public class CommentListReq extends BaseRequest {
	private String mainbodyId;// 讨论主体id
	private String cutout;
	/**
	 * Sent together with mainbodyId; nothing here checks that the two agree.
	 */
	private String mainbodyType;
	

	public String getMainbodyId() {
		return mainbodyId;
	}

	public void setMainbodyId(String mainbodyId) {
		this.mainbodyId = mainbodyId;
	}

	public String getCutout() {
		return cutout;
	}

	public void setCutout(String cutout) {
		this.cutout = cutout;
	}

	public String getMainbodyType() {
		return mainbodyType;
	}

	public void setMainbodyType(String mainbodyType) {
		this.mainbodyType = mainbodyType;
	}

}
