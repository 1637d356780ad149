/*
 * Holds one followed tag, each value a String with matching accessors. Nothing is derived or
 * checked here. followState and tagCount are stored as text, so callers decide how to interpret or
 * parse them.
 */
package com.android.ukelili.putongdomain.module;

/**
 * 关注返回信息
 */
public class FollowListEntity {
	
	private String tagId;
	private String tagName;
	private String tagAlias;
	private String tagType;
	private String tagPhoto;
	private String tagContent;
	private String tagCount;
	private String followState;
	
	public String getTagId() {
		return tagId;
	}
	public void setTagId(String tagId) {
		this.tagId = tagId;
	}
	public String getTagName() {
		return tagName;
	}
	public void setTagName(String tagName) {
		this.tagName = tagName;
	}
	public String getTagAlias() {
		return tagAlias;
	}
	public void setTagAlias(String tagAlias) {
		this.tagAlias = tagAlias;
	}
	public String getTagType() {
		return tagType;
	}
	public void setTagType(String tagType) {
		this.tagType = tagType;
	}
	public String getTagPhoto() {
		return tagPhoto;
	}
	public void setTagPhoto(String tagPhoto) {
		this.tagPhoto = tagPhoto;
	}
	public String getTagContent() {
		return tagContent;
	}
	public void setTagContent(String tagContent) {
		this.tagContent = tagContent;
	}
	/**
	 * Returned as text; callers parse it before any arithmetic.
	 */
	public String getTagCount() {
		return tagCount;
	}
	public void setTagCount(String tagCount) {
		this.tagCount = tagCount;
	}
	public String getFollowState() {
		return followState;
	}
	public void setFollowState(String followState) {
		this.followState = followState;
	}
	
	
}
