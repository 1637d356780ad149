/*
 * Doesn't extend BaseRequest, so unlike the other request beans it carries no shared token, user
 * id or version. Its two fields are strings.
 */
package com.android.ukelili.putongdomain.request.info;

public class SubjectReq {

    /**
     * Any string is accepted here, not only the two documented values.
     */
    private String newOrOld;// 最新0还是最旧1
    private String nowAlbumId;

    public String getNewOrOld() {
        return newOrOld;
    }

    public void setNewOrOld(String newOrOld) {
        this.newOrOld = newOrOld;
    }

    public String getNowAlbumId() {
        return nowAlbumId;
    }

    public void setNowAlbumId(String nowAlbumId) {
        this.nowAlbumId = nowAlbumId;
    }

}
