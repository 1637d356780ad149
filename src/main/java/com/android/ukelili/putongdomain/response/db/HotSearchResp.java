/*
 * Hot search reply: one description string plus the list of hot search entries.
 */
package com.android.ukelili.putongdomain.response.db;

import com.android.ukelili.putongdomain.module.db.HotSearchEntity;

import java.util.List;

/**
 * 热搜列表和说明。
 */
public class HotSearchResp {
    /**
     * Explanatory text sent with the list.
     */
    private String desc;
    private List<HotSearchEntity> list;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public List<HotSearchEntity> getList() {
        return list;
    }

    public void setList(List<HotSearchEntity> list) {
        this.list = list;
    }
}
