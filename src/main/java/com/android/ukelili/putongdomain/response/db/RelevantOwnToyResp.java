/*
 * Wraps one list of related entries; setList stores the given reference as is and getList returns
 * it, null until set.
 */
package com.android.ukelili.putongdomain.response.db;

import com.android.ukelili.putongdomain.module.db.RelevantEntity;

import java.util.List;

public class RelevantOwnToyResp {
    private List<RelevantEntity> list;

    public List<RelevantEntity> getList() {
        return list;
    }

    public void setList(List<RelevantEntity> list) {
        this.list = list;
    }
}
