/*
 * Floor detail reply. It inherits the first-level comment's own fields from BaseCommentEntity and
 * adds its floor number, the first user's head photo, the list of replies, and the item the
 * comment belongs to. mainbodyType says whether mainbodyId is an information, own toy or album id,
 * so callers must read the type before using the id.
 */
package com.android.ukelili.putongdomain.response.ucenter;

import com.android.ukelili.putongdomain.module.BaseCommentEntity;
import com.android.ukelili.putongdomain.module.CommentChildEntity;

import java.util.List;

/**
 * 楼层详情：一级评论、楼中回复和评论所在的主体（information、ownToy、album）。
 */
public class CommentChildResp extends BaseCommentEntity {
    /**
     * Floor number as a string.
     */
    private String commentFloor;
    /**
     * Head photo of the first-level commenter.
     */
    private String firstUserHeadPhoto;
    /**
     * Selects how mainbodyId is read.
     */
    private String mainbodyType;
    private String mainbodyId;
    /**
     * Title of that item, for display with the floor.
     */
    private String mainbodyTitle;
    /**
     * Replies within the floor, as CommentChildEntity.
     */
    private List<CommentChildEntity> childComments;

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

    public String getMainbodyType() {
        return mainbodyType;
    }

    public void setMainbodyType(String mainbodyType) {
        this.mainbodyType = mainbodyType;
    }

    public String getMainbodyId() {
        return mainbodyId;
    }

    public void setMainbodyId(String mainbodyId) {
        this.mainbodyId = mainbodyId;
    }

    public String getMainbodyTitle() {
        return mainbodyTitle;
    }

    public void setMainbodyTitle(String mainbodyTitle) {
        this.mainbodyTitle = mainbodyTitle;
    }

    public List<CommentChildEntity> getChildComments() {
        return childComments;
    }

    public void setChildComments(List<CommentChildEntity> childComments) {
        this.childComments = childComments;
    }
}
