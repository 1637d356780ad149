/*
 * Request bean for an album sub-category list. It holds the sub-category id and the current
 * largest album id as strings, next to the shared static base fields.
 */
package com.android.ukelili.putongdomain.request.info;

import com.android.ukelili.putongdomain.request.BaseRequest;

// 专辑二级列表请求实体
public class AlbumTypeDetailListReq extends BaseRequest {

    private String albumTypeId; // 专辑二级分类id
    private String nowAlbumId; // 当前最大id值

    public String getAlbumTypeId() {
        return albumTypeId;
    }

    public void setAlbumTypeId(String albumTypeId) {
        this.albumTypeId = albumTypeId;
    }

    public String getNowAlbumId() {
        return nowAlbumId;
    }

    public void setNowAlbumId(String nowAlbumId) {
        this.nowAlbumId = nowAlbumId;
    }

}
