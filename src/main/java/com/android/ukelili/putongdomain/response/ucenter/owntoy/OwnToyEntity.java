/*
 * Pairs an ownToyId with one photoContent string through plain accessors; both start null, and
 * OwnToyResp gathers these objects into a list.
 */
package com.android.ukelili.putongdomain.response.ucenter.owntoy;

public class OwnToyEntity {
	 private String ownToyId;
	 private String photoContent;
	
	 public String getOwnToyId() {
			return ownToyId;
		}
		public void setOwnToyId(String ownToyId) {
			this.ownToyId = ownToyId;
		}
		public String getPhotoContent() {
		    return photoContent;
		}
		public void setPhotoContent(String photoContent) {
		    this.photoContent = photoContent;
		}
}
