/*
 * Top section of the news home: a list of subjects and one Selling object for the goods strip.
 */
package com.android.ukelili.putongdomain.response.info;

import com.android.ukelili.putongdomain.module.SubjectEntity;
import com.android.ukelili.putongdomain.module.info.Selling;

import java.util.List;

/**
 * 资讯首页的专题和商品条。
 */
public class SubjectResp {
    private List<SubjectEntity> list;
    /**
     * One Selling value for the whole strip, not a list.
     */
    private Selling selling;

    public List<SubjectEntity> getList() {
        return list;
    }

    public void setList(List<SubjectEntity> list) {
        this.list = list;
    }

    public Selling getSelling() {
        return selling;
    }

    public void setSelling(Selling selling) {
        this.selling = selling;
    }
}
