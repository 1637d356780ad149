/*
 * Bean with a single name string, null until setName is called.
 */
package com.android.ukelili.putongdomain.module;

/**
 * 图鉴小类。
 */
public class DbListChildType {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
