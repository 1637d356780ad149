/*
 * Holds one tag as four Serializable text fields with plain accessors.
 */
package com.android.ukelili.putongdomain.module;

import java.io.Serializable;

/**
 * 内容上的标签：显示文字和点击后去的页面（pageType、searchType、detailId）。
 */
public class TagEntity implements Serializable {
    private String tagStr;
    /**
     * The three target fields are set independently. Nothing here requires searchType or detailId
     * to match pageType, so a reader must cope with either being null.
     */
    private String pageType;
    private String searchType;
    private String detailId;

    public String getTagStr() {
        return tagStr;
    }

    public void setTagStr(String tagStr) {
        this.tagStr = tagStr;
    }

    public String getPageType() {
        return pageType;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public String getSearchType() {
        return searchType;
    }

    public void setSearchType(String searchType) {
        this.searchType = searchType;
    }

    public String getDetailId() {
        return detailId;
    }

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }
}
