/*
 * Pairs one album-type info object with a list of album-type entries; both are stored and returned
 * by reference with no checks.
 */
package com.android.ukelili.putongdomain.response.info;

import com.android.ukelili.putongdomain.module.AlbumTypeInfoEntity;
import com.android.ukelili.putongdomain.module.AlbumTypeListEntity;

import java.util.List;

public class AlbumTypeDetailResp {
    /**
     * A single object rather than a list; null until setAlbumTypeInfo runs.
     */
    private AlbumTypeInfoEntity albumTypeInfo;
    private List<AlbumTypeListEntity> list;

    public AlbumTypeInfoEntity getAlbumTypeInfo() {
        return albumTypeInfo;
    }

    public void setAlbumTypeInfo(AlbumTypeInfoEntity albumTypeInfo) {
        this.albumTypeInfo = albumTypeInfo;
    }

    public List<AlbumTypeListEntity> getList() {
        return list;
    }

    public void setList(List<AlbumTypeListEntity> list) {
        this.list = list;
    }
}
