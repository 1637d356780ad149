/*
 * Top-level comment. It adds to the BaseCommentEntity fields its floor, the author's head photo
 * and the replies nested under it.
 */
package com.android.ukelili.putongdomain.module;

import java.util.List;

/**
 * 一级评论（一层楼）：楼层、评论人头像和楼中回复。
 */
public class CommentEntity extends BaseCommentEntity {
    /**
     * Floor kept as text, so it must be parsed before any numeric sort or comparison.
     */
    private String commentFloor;
    private String firstUserHeadPhoto;
    /**
     * Null until set, so callers must check before iterating.
     */
    private List<ChildCommentsEntity> childComments;

    public String getCommentFloor() {
        return commentFloor;
    }

    public void setCommentFloor(String commentFloor) {
        this.commentFloor = commentFloor;
    }

    public String getFirstUserHeadPhoto() {
        return firstUserHeadPhoto;
    }

    public void setFirstUserHeadPhoto(String firstUserHeadPhoto) {
        this.firstUserHeadPhoto = firstUserHeadPhoto;
    }

    public List<ChildCommentsEntity> getChildComments() {
        return childComments;
    }

    public void setChildComments(List<ChildCommentsEntity> childComments) {
        this.childComments = childComments;
    }
}
