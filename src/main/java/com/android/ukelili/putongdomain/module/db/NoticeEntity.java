/*
 * Holds a notice's text in context along with an album id. Both are plain strings that stay null
 * until set.
 */
package com.android.ukelili.putongdomain.module.db;

public class NoticeEntity {
    private String context;
    private String albumId;

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }
}
