/*
 * Serializable row of a batch-delete list: three strings plus a selection flag, each changed
 * through its setter.
 */
package com.android.ukelili.putongdomain.module;

import java.io.Serializable;

/**
 * 批量删除想要玩具时的一项：id、显示的文字、图片地址和是否选中。
 */
public class BatchDeleteItem implements Serializable {
    private String id;
    private String name;
    private String path;
    /**
     * Defaults to false, so each new item starts unselected until setFalg(true) is called.
     */
    private boolean falg;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isFalg() {
        return falg;
    }

    public void setFalg(boolean falg) {
        this.falg = falg;
    }
}
