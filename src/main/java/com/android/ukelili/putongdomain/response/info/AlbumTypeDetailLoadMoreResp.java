/*
 * Carries only a further list of album-type entries, without the info object that
 * AlbumTypeDetailResp also holds; the list is null until set.
 */
package com.android.ukelili.putongdomain.response.info;

import com.android.ukelili.putongdomain.module.AlbumTypeListEntity;

import java.util.List;

public class AlbumTypeDetailLoadMoreResp {

    private List<AlbumTypeListEntity> list;

    public List<AlbumTypeListEntity> getList() {
        return list;
    }

    public void setList(List<AlbumTypeListEntity> list) {
        this.list = list;
    }
}
