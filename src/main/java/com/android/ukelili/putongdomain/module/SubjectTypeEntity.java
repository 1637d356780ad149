/*
 * Describes one album type: an id, a name, a picture, a short description and a participation
 * count. Each is a plain string behind a getter and setter.
 */
package com.android.ukelili.putongdomain.module;

public class SubjectTypeEntity {

    /**
     * 主题ID
     */
    private String albumTypeId;

    /**
     * 主题名称
     */
    private String albumTypeName;

    /**
     * 主题图片
     */
    private String albumTypePhoto;

    /**
     * 主题描述
     */
    private String albumTypeShortDesc;

    /**
     * 参与主题数量
     */
    private String albumTypeCount;

    /**
     * There is no equals or hashCode override, so two instances with the same albumTypeId are
     * still different keys in a HashSet.
     */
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

    public String getAlbumTypePhoto() {
        return albumTypePhoto;
    }

    public void setAlbumTypePhoto(String albumTypePhoto) {
        this.albumTypePhoto = albumTypePhoto;
    }

    public String getAlbumTypeShortDesc() {
        return albumTypeShortDesc;
    }

    public void setAlbumTypeShortDesc(String albumTypeShortDesc) {
        this.albumTypeShortDesc = albumTypeShortDesc;
    }

    /**
     * Returned as text. Parse it before comparing, because "10".compareTo("9") is negative, which
     * puts 10 before 9.
     */
    public String getAlbumTypeCount() {
        return albumTypeCount;
    }

    public void setAlbumTypeCount(String albumTypeCount) {
        this.albumTypeCount = albumTypeCount;
    }
}
