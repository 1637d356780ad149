/*
 * Wraps one list of subject-type entries; the setter stores the given reference and the getter
 * returns it unchanged, null until set.
 */
package com.android.ukelili.putongdomain.response.info;

import com.android.ukelili.putongdomain.module.SubjectTypeEntity;

import java.util.List;

public class SubjectTypeResp {
    private List<SubjectTypeEntity> list;

    public List<SubjectTypeEntity> getList() {
        return list;
    }

    public void setList(List<SubjectTypeEntity> list) {
        this.list = list;
    }
}
