/*
 * Holds one calendar entry: a time string with the first photo and toy id shown for it, all plain
 * strings.
 */
package com.android.ukelili.putongdomain.module.db;

public class CalendarEntity {
    /**
     * The time is kept as text. No date parsing happens here, so sorting entries by it compares
     * characters.
     */
    private String time;
    private String firstPhoto;
    private String toyId;

    public String getFirstPhoto() {
        return firstPhoto;
    }

    public void setFirstPhoto(String firstPhoto) {
        this.firstPhoto = firstPhoto;
    }

    public String getToyId() {
        return toyId;
    }

    public void setToyId(String toyId) {
        this.toyId = toyId;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
