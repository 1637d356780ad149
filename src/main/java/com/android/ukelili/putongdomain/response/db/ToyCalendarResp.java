/*
 * One page of the release calendar. nextPage tells the caller whether another page follows.
 */
package com.android.ukelili.putongdomain.response.db;

import com.android.ukelili.putongdomain.module.db.CalendarEntity;

import java.util.List;

/**
 * 发售日历的一页；nextPage为"-1"或空时没有下一页。
 */
public class ToyCalendarResp {
    /**
     * Compare as text: a value of "-1" or an empty string means no more pages to load.
     */
    private String nextPage;
    private List<CalendarEntity> list;

    public String getNextPage() {
        return nextPage;
    }

    public void setNextPage(String nextPage) {
        this.nextPage = nextPage;
    }

    public List<CalendarEntity> getList() {
        return list;
    }

    public void setList(List<CalendarEntity> list) {
        this.list = list;
    }
}
