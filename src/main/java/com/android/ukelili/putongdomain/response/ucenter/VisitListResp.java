/*
 * Holds one list of visitor entries behind a plain getter and setter; the list stays null until
 * set.
 */
package com.android.ukelili.putongdomain.response.ucenter;

import java.util.List;

/**
 * 访客列表。
 */
public class VisitListResp {
    private List<VisitListEntity> list;

    public List<VisitListEntity> getList() {
        return list;
    }

    public void setList(List<VisitListEntity> list) {
        this.list = list;
    }
}
