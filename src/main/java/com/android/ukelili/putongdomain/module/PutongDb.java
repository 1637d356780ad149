/*
 * Holds one attribute row as four text fields with plain accessors, all Strings and so
 * serializable without extra work.
 */
package com.android.ukelili.putongdomain.module;

import java.io.Serializable;

/**
 * 资讯或图鉴详情里的一项属性：名称、值、能否点击（"yes"）和点击后的搜索类型。
 */
public class PutongDb implements Serializable {
    private String key;
    private String value;
    /**
     * A flag kept as text rather than a boolean, so callers must compare strings and handle null.
     */
    private String enabled;
    /**
     * Nothing ties this to enabled; the two are set independently.
     */
    private String searchType;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getEnabled() {
        return enabled;
    }

    public void setEnabled(String enabled) {
        this.enabled = enabled;
    }

    public String getSearchType() {
        return searchType;
    }

    public void setSearchType(String searchType) {
        this.searchType = searchType;
    }
}
