/*
 * Serializable pair of a type name and its description text, so a chosen type can go into a Bundle
 * or Intent as a Serializable.
 */
package com.android.ukelili.putongdomain.module;

import java.io.Serializable;

/**
 * 发布自有玩具时可选的类型：名称和说明。
 */
public class ConfigPublishTypeEntity implements Serializable {
    private String name;
    private String describe;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }
}
