/*
 * Describes one album as it appears in a list: photo, title, type name, visit count and id, all
 * held as strings. These sit on top of whatever BaseEntity declares.
 */
package com.android.ukelili.putongdomain.module;

import com.android.ukelili.putongdomain.response.BaseEntity;

public class SubjectEntity extends BaseEntity{

    /**
     * 图片如果有竖排用|分割
     */
    private String albumPhoto;

    /**
     * 标题
     */
    private String albumTitle;

    /**
     * 分类
     */
    private String albumTypeName;

    /**
     * 浏览次数
     */
    private String visitCount;
    private String albumId;

    /**
     * Returns the raw photo string. Any | separators stay in it, so the caller must split it to
     * get the individual images.
     */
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

    public String getAlbumTypeName() {
        return albumTypeName;
    }

    public void setAlbumTypeName(String albumTypeName) {
        this.albumTypeName = albumTypeName;
    }

    /**
     * The visit count is a string. Numeric use needs parsing, and parsing fails on null or
     * non-digit text.
     */
    public String getVisitCount() {
        return visitCount;
    }

    public void setVisitCount(String visitCount) {
        this.visitCount = visitCount;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }
}
