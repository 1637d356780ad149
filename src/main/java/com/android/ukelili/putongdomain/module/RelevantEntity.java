/*
 * Links a toy id to its related-recommendation text. It implements Serializable and holds only
 * String fields.
 */
package com.android.ukelili.putongdomain.module;

import java.io.Serializable;

/**
 * This class has the same simple name as RelevantEntity in the db subpackage, so imports must name
 * the package that is wanted.
 */
public class RelevantEntity implements Serializable{
    /**
     * 相关推荐
     */
    private String relevantStr;
    private String toyId;
    public String getRelevantStr() {
        return relevantStr;
    }

    public void setRelevantStr(String relevantStr) {
        this.relevantStr = relevantStr;
    }

    public String getToyId() {
        return toyId;
    }

    public void setToyId(String toyId) {
        this.toyId = toyId;
    }
}
