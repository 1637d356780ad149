/*
 * Describes one post as plain properties: who posted it and when, its title and text, its counts,
 * its photos and its child comments. Every field is a String or a List, is null until set, and is
 * returned exactly as stored, with no parsing or checking.
 */
package com.android.ukelili.putongdomain.response.ucenter;

import com.android.ukelili.putongdomain.module.ChildCommentsEntity;

import java.util.List;

/**
 * 帖子：发布人、标题描述、图片、点赞和评论。
 */
public class UcenterPostResp {
    private String userName;
    private String headPhoto;
    /**
     * The time is kept as the text that was set; nothing here parses it or checks its format.
     */
    private String createTime;
    private String postTitle;
    private String postDescribe;
    /**
     * Both counts are strings, not numbers, so a caller that needs arithmetic parses them itself
     * and must cope with null or non-numeric text.
     */
    private String likeCount;
    private String commentCount;
    /**
     * The photo strings and the child comments are two separate lists; nothing here ties one to
     * the other, and nothing ties commentCount to the size of comments.
     */
    private List<String> photoArray;
    private List<ChildCommentsEntity> comments;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHeadPhoto() {
        return headPhoto;
    }

    public void setHeadPhoto(String headPhoto) {
        this.headPhoto = headPhoto;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getPostTitle() {
        return postTitle;
    }

    public void setPostTitle(String postTitle) {
        this.postTitle = postTitle;
    }

    public String getPostDescribe() {
        return postDescribe;
    }

    public void setPostDescribe(String postDescribe) {
        this.postDescribe = postDescribe;
    }

    public String getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public List<String> getPhotoArray() {
        return photoArray;
    }

    public void setPhotoArray(List<String> photoArray) {
        // Like every list setter here, this keeps the caller's list itself rather than a copy.
        this.photoArray = photoArray;
    }

    public List<ChildCommentsEntity> getComments() {
        return comments;
    }

    public void setComments(List<ChildCommentsEntity> comments) {
        this.comments = comments;
    }
}
