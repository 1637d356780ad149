/*
 * Holds one page of search results alongside the factory and toy-type filter lists that go with
 * them, each kept and returned as is by plain accessors.
 */
package com.android.ukelili.putongdomain.response.db;

import com.android.ukelili.putongdomain.module.DbListEntity;
import com.android.ukelili.putongdomain.module.DbListFactoryEntity;
import com.android.ukelili.putongdomain.module.DbListToyTypeListEntity;

import java.util.List;

public class SearchDbResp {
    /**
     * Page marker kept as a string; nothing here decides whether another page exists, so callers
     * interpret its value.
     */
    private String nextPage;
    private List<DbListFactoryEntity> factorys;
    private List<DbListToyTypeListEntity> toyTypeList;
    /**
     * The result entries themselves; null until setList runs.
     */
    private List<DbListEntity> list;

    public String getNextPage() {
        return nextPage;
    }

    public void setNextPage(String nextPage) {
        this.nextPage = nextPage;
    }

    public List<DbListFactoryEntity> getFactorys() {
        return factorys;
    }

    public void setFactorys(List<DbListFactoryEntity> factorys) {
        this.factorys = factorys;
    }

    public List<DbListToyTypeListEntity> getToyTypeList() {
        return toyTypeList;
    }

    public void setToyTypeList(List<DbListToyTypeListEntity> toyTypeList) {
        this.toyTypeList = toyTypeList;
    }

    public List<DbListEntity> getList() {
        return list;
    }

    public void setList(List<DbListEntity> list) {
        this.list = list;
    }
}
