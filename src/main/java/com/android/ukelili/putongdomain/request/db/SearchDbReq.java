/*
 * Request bean for a toy search. It carries the search text, field type, maker id and a toy-type
 * value, along with paging state as page and lastToyId. All of these are strings sent next to the
 * shared static base fields. Nothing here parses, bounds or checks any of them.
 */
package com.android.ukelili.putongdomain.request.db;

import com.android.ukelili.putongdomain.request.BaseRequest;

/**
 * 搜索玩具请求实体
 */
public class SearchDbReq extends BaseRequest {

    /**
     * Page number held as text, such as "2"; nothing here parses it or rejects a negative or empty
     * value.
     */
    private String page; // 下一页条目页数
    private String searchStr; // 搜索内容
    private String searchType; // 搜索的字段类型
    /**
     * Set separately from page, so a request can carry both values and nothing here keeps them
     * consistent.
     */
    private String lastToyId; // id最大值
    private String searchFactory; // 玩具厂商id
    private String toyType; // 搜索自己还是玩友的

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getSearchStr() {
        return searchStr;
    }

    public void setSearchStr(String searchStr) {
        this.searchStr = searchStr;
    }

    public String getSearchType() {
        return searchType;
    }

    public void setSearchType(String searchType) {
        this.searchType = searchType;
    }

    public String getLastToyId() {
        return lastToyId;
    }

    public void setLastToyId(String lastToyId) {
        this.lastToyId = lastToyId;
    }

    public String getSearchFactory() {
        return searchFactory;
    }

    public void setSearchFactory(String searchFactory) {
        this.searchFactory = searchFactory;
    }

    public String getToyType() {
        return toyType;
    }

    public void setToyType(String toyType) {
        this.toyType = toyType;
    }

}
