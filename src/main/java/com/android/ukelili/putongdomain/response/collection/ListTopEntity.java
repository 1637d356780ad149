/*
 * Mutable holder for one listed item's text fields, all Strings with plain getters and setters,
 * plus two helpers that turn picSize into integer image dimensions. Counts and states such as
 * likeCount, commentCount and praiseState stay as text. Only getWith and getHeight parse anything,
 * and they parse picSize again on every call instead of caching the result.
 */
package com.android.ukelili.putongdomain.response.collection;

import android.text.TextUtils;

public class ListTopEntity {
	
	private String userId;
	private String ownToyId;
	private String createTime;
	private String userName;
	private String headPhoto;
	private String commentCount;
	private String firstPhoto;
	private String likeCount;
	private String toyName;
	private String toyFactory;
	private String praiseState;
	private String type;
	/**
	 * Expected as a width, a lowercase x, then a height, for example "640x480"; getWith and
	 * getHeight each read one of the two parts.
	 */
	private String picSize;
	private String photoCount;
	private String countStr;
	private String firstPhotoRatio;
	private String buyStr;
	private String toyTitle;
	
	public String getToyTitle() {
		return toyTitle;
	}
	public void setToyTitle(String toyTitle) {
		this.toyTitle = toyTitle;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getHeadPhoto() {
		return headPhoto;
	}
	public void setHeadPhoto(String headPhoto) {
		this.headPhoto = headPhoto;
	}
	public String getOwnToyId() {
		return ownToyId;
	}
	public void setOwnToyId(String ownToyId) {
		this.ownToyId = ownToyId;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getToyName() {
		return toyName;
	}
	public void setToyName(String toyName) {
		this.toyName = toyName;
	}
	public String getToyFactory() {
		return toyFactory;
	}
	public void setToyFactory(String toyFactory) {
		this.toyFactory = toyFactory;
	}
	public String getPicSize() {
		return picSize;
	}
	public void setPicSize(String picSize) {
		this.picSize = picSize;
	}

	public String getLikeCount() {
		return likeCount;
	}
	public void setLikeCount(String likeCount) {
	
		this.likeCount = likeCount;
	}
	public String getCommentCount() {
		return commentCount;
	}
	public void setCommentCount(String commentCount) {
		this.commentCount = commentCount;
	}

	public String getPraiseState() {
		return praiseState;
	}
	public void setPraiseState(String praiseState) {
		this.praiseState = praiseState;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getFirstPhoto() {
		return firstPhoto;
	}
	public void setFirstPhoto(String firstPhoto) {
		this.firstPhoto = firstPhoto;
	}
	public String getPhotoCount() {
		return photoCount;
	}

	public void setPhotoCount(String photoCount) {
		this.photoCount = photoCount;
	}
	public String getCountStr() {
		return countStr;
	}
	public void setCountStr(String countStr) {
		this.countStr = countStr;
	}
	public String getFirstPhotoRatio() {
		return firstPhotoRatio;
	}
	public void setFirstPhotoRatio(String firstPhotoRatio) {
		this.firstPhotoRatio = firstPhotoRatio;
	}
	public String getBuyStr() {
		return buyStr;
	}
	public void setBuyStr(String buyStr) {
		this.buyStr = buyStr;
	}

	/**
	 * Returns the number before the first x, so "640x480" gives 640. A null or empty picSize gives
	 * 0. If the text before the x is not an integer, for example "640X480" with a capital X,
	 * parseInt throws NumberFormatException.
	 */
	public int getWith(){
		int with = 0;
		if(!TextUtils.isEmpty(picSize)){
			String[] arr = picSize.split("x");
			with = Integer.parseInt(arr[0]);
		}
		return with;
	}
	
	/**
	 * Returns the number after the first x, so "640x480" gives 480, and a null or empty value
	 * gives 0. A value with no x, such as "640", makes split return a single element, so reading
	 * index 1 throws ArrayIndexOutOfBoundsException.
	 */
	public int getHeight(){
		return TextUtils.isEmpty(picSize)?0:Integer.parseInt(picSize.split("x")[1]);
	}
}
