/*
 * Describes one album type, held as a plain bean with a getter and setter per field. Every value,
 * the toy count included, is kept as a String. Callers therefore parse the values themselves, and
 * must allow for null when a field was never set.
 */
package com.android.ukelili.putongdomain.module;

public class AlbumTypeInfoEntity {
	
	/**
	 * 相册类型id
	 */
	private String albumTypeId;
	/**
	 * 相册类型名称
	 */
	private String albumTypeName;
	/**
	 * 相册类型标题头
	 */
	private String albumTypeHeadPhoto;
	/**
	 * 相册类型背景图
	 */
	private String albumTypePhoto;
	/**
	 * 相册类型介绍
	 */
	private String albumTypeDescription;
	/**
	 * 相册类型总玩具数量
	 */
	private String albumTypeCount;
	
	public String getAlbumTypeId() {
		return albumTypeId;
	}
	public void setAlbumTypeId(String albumTypeId) {
		this.albumTypeId = albumTypeId;
	}
	public String getAlbumTypeName() {
		return albumTypeName;
	}
	public void setAlbumTypeName(String albumTypeName) {
		this.albumTypeName = albumTypeName;
	}
	public String getAlbumTypeHeadPhoto() {
		return albumTypeHeadPhoto;
	}
	public void setAlbumTypeHeadPhoto(String albumTypeHeadPhoto) {
		this.albumTypeHeadPhoto = albumTypeHeadPhoto;
	}
	public String getAlbumTypePhoto() {
		return albumTypePhoto;
	}
	public void setAlbumTypePhoto(String albumTypePhoto) {
		this.albumTypePhoto = albumTypePhoto;
	}
	public String getAlbumTypeDescription() {
		return albumTypeDescription;
	}
	public void setAlbumTypeDescription(String albumTypeDescription) {
		this.albumTypeDescription = albumTypeDescription;
	}
	/**
	 * Returned as stored text; nothing here checks that it is numeric.
	 */
	public String getAlbumTypeCount() {
		return albumTypeCount;
	}
	public void setAlbumTypeCount(String albumTypeCount) {
		this.albumTypeCount = albumTypeCount;
	}
	
	
}
