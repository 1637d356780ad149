/*
 * One page of special-sale search results, with nextPage as a string cursor alongside the entries.
 */
package com.android.ukelili.putongdomain.response.sale;

import com.android.ukelili.putongdomain.module.sale.SaleSearchEntity;

import java.util.List;

/**
 * 特惠搜索结果的一页。
 */
public class SaleSearchResp {
    /**
     * Same field name and type as nextPage in ToyCalendarResp.
     */
    private String nextPage;
    private List<SaleSearchEntity> list;

    public String getNextPage() {
        return nextPage;
    }

    public void setNextPage(String nextPage) {
        this.nextPage = nextPage;
    }

    public List<SaleSearchEntity> getList() {
        return list;
    }

    public void setList(List<SaleSearchEntity> list) {
        this.list = list;
    }
}
