/*
 * Carries one album entry in a list, each value a String with its own getter and setter. Fields
 * start as null and change only through the setters. visitCount is text, so any numeric use needs
 * parsing by the caller.
 */
package com.android.ukelili.putongdomain.module;

public class AlbumTypeListEntity {
	/**
	 * 相册图片
	 */
	private String albumPhoto;
	/**
	 * 相册标题
	 */
	private String albumTitle;
	/**
	 * 相册描述
	 */
	private String albumDescribe;
	/**
	 * 相册类型id
	 */
	private String albumTypeId;
	/**
	 * 相册被访问次数
	 */
	private String visitCount;
	/**
	 * 相册id
	 */
	private String albumId;
	public String getAlbumPhoto() {
		return albumPhoto;
	}
	public void setAlbumPhoto(String albumPhoto) {
		this.albumPhoto = albumPhoto;
	}
	public String getAlbumTitle() {
		return albumTitle;
	}
	public void setAlbumTitle(String albumTitle) {
		this.albumTitle = albumTitle;
	}
	public String getAlbumDescribe() {
		return albumDescribe;
	}
	public void setAlbumDescribe(String albumDescribe) {
		this.albumDescribe = albumDescribe;
	}
	public String getAlbumTypeId() {
		return albumTypeId;
	}
	public void setAlbumTypeId(String albumTypeId) {
		this.albumTypeId = albumTypeId;
	}
	public String getVisitCount() {
		return visitCount;
	}
	public void setVisitCount(String visitCount) {
		this.visitCount = visitCount;
	}
	/**
	 * Returns the id exactly as set, with no trimming or checks.
	 */
	public String getAlbumId() {
		return albumId;
	}
	public void setAlbumId(String albumId) {
		this.albumId = albumId;
	}
	
	
}
