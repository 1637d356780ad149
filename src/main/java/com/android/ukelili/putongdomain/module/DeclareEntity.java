/*
 * Holds a report: the id of the album being reported and the report text, both plain Strings.
 */
package com.android.ukelili.putongdomain.module;

/**
 *	举报
 */
public class DeclareEntity {
	private String albumId; //举报的相册id
	private String declareStr;//举报内容
	public String getAlbumId() {
		return albumId;
	}
	public void setAlbumId(String albumId) {
		this.albumId = albumId;
	}
	public String getDeclareStr() {
		return declareStr;
	}
	public void setDeclareStr(String declareStr) {
		this.declareStr = declareStr;
	}
}
