/*
 * Wraps a single list of history entries; the setter stores the given reference and the getter
 * returns it unchanged, null included.
 */
package com.android.ukelili.putongdomain.response.db;

import com.android.ukelili.putongdomain.module.DbHistEntity;

import java.util.List;

public class PostListResp {

    private List<DbHistEntity> list;

    public List<DbHistEntity> getList() {
        return list;
    }

    public void setList(List<DbHistEntity> list) {
        this.list = list;
    }
}
