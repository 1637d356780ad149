/*
 * Reply for the catalog edit history. Notices and history records come back together as two
 * separate lists.
 */
package com.android.ukelili.putongdomain.response.db;

import com.android.ukelili.putongdomain.module.db.HistoryEntity;
import com.android.ukelili.putongdomain.module.db.NoticeEntity;

import java.util.List;

/**
 * 图鉴编辑历史：公告和记录。
 */
public class HistoryResp {
    private List<NoticeEntity> noticeList;
    /**
     * History records as HistoryEntity; notices stay in noticeList.
     */
    private List<HistoryEntity> list;

    public List<NoticeEntity> getNoticeList() {
        return noticeList;
    }

    public void setNoticeList(List<NoticeEntity> noticeList) {
        this.noticeList = noticeList;
    }

    public List<HistoryEntity> getList() {
        return list;
    }

    public void setList(List<HistoryEntity> list) {
        this.list = list;
    }
}
