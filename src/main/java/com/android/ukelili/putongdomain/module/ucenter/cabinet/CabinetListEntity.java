/*
 * Bean pairing an own-toy id with a first-photo value, both held as strings that stay null until
 * their setters run.
 */
package com.android.ukelili.putongdomain.module.ucenter.cabinet;

public class CabinetListEntity {

   private String ownToyId;
   private String firstPhoto;
   
public String getOwnToyId() {
	return ownToyId;
}
public void setOwnToyId(String ownToyId) {
	this.ownToyId = ownToyId;
}
public String getFirstPhoto() {
	return firstPhoto;
}
public void setFirstPhoto(String firstPhoto) {
	this.firstPhoto = firstPhoto;
}
}
