/*
 * Bean holding one album id string, null until setAlbumId is called.
 */
package com.android.ukelili.putongdomain.module;

/**
 * 配置里指向一个专题（相册）的说明项，只带专题id。
 */
public class AlbumeIdWrapper {
    private String albumId;

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }
}
