/*
 * Adds a single text title to everything RelevantEntity holds, with no other behaviour.
 */
package com.android.ukelili.putongdomain.module.db;

/**
 * 图鉴详情里的相关自有玩具，同RelevantEntity，另带标题。
 */
public class RelevantOwnToyEntity extends RelevantEntity {
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
