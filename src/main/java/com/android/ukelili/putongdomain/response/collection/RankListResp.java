/*
 * Wraps the rank rows in a single list of RankEntity, with no paging field.
 */
package com.android.ukelili.putongdomain.response.collection;

import java.util.List;

/**
 * 排行榜。
 */
public class RankListResp {
    private List<RankEntity> list;

    public List<RankEntity> getList() {
        return list;
    }

    public void setList(List<RankEntity> list) {
        this.list = list;
    }
}
