/*
 * Wrapper around a list of top-level comments, stored and returned as given and null until set.
 */
package com.android.ukelili.putongdomain.module;

import java.util.List;

/**
 * 评论列表。
 */
public class CommentListEntity {
    private List<CommentEntity> comments;

    public List<CommentEntity> getComments() {
        return comments;
    }

    public void setComments(List<CommentEntity> comments) {
        this.comments = comments;
    }
}
