/*
 * Holds a single album type id as a String, with one getter and one setter.
 */
package com.android.ukelili.putongdomain.module;

public class AlbumTypeId {
	private String albumTypeId;

	public String getAlbumTypeId() {
		return albumTypeId;
	}

	public void setAlbumTypeId(String albumTypeId) {
		this.albumTypeId = albumTypeId;
	}
	
	
}
