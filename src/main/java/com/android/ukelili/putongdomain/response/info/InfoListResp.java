/*
 * One page of the news list plus an unread prompt. When shouldShow is true, noReadStr is the text
 * to show.
 */
package com.android.ukelili.putongdomain.response.info;

import com.android.ukelili.putongdomain.module.InfoEntity;

import java.util.List;

/**
 * 资讯列表的一页，shouldShow时弹出未读提示noReadStr。
 */
public class InfoListResp {
    private List<InfoEntity> list;
    /**
     * A primitive boolean, so it is false unless it is set.
     */
    private boolean shouldShow;
    private String noReadStr;

    public List<InfoEntity> getList() {
        return list;
    }

    public void setList(List<InfoEntity> list) {
        this.list = list;
    }

    public boolean isShouldShow() {
        return shouldShow;
    }

    public void setShouldShow(boolean shouldShow) {
        this.shouldShow = shouldShow;
    }

    public String getNoReadStr() {
        return noReadStr;
    }

    public void setNoReadStr(String noReadStr) {
        this.noReadStr = noReadStr;
    }
}
