/*
 * Describes one own-toy post in the following feed: who posted it, its text and photos, its
 * counts, and the viewer's like and follow states, plus embedded comments and its tags. All counts
 * are strings as received, so callers must parse them before doing arithmetic. PostListResp holds
 * a list of these.
 */
package com.android.ukelili.putongdomain.response.collection;

import com.android.ukelili.putongdomain.module.ChildCommentsEntity;
import com.android.ukelili.putongdomain.module.TagEntity;

import java.util.List;

/**
 * 关注页的自有玩具：发布人、标题内容、图片、点赞和评论、标签。
 */
public class GoodOwnToyEntity {
    /**
     * Id of the post itself, distinct from userId, which is the poster.
     */
    private String ownToyId;
    private String userId;
    private String userName;
    private String headPhoto;
    /**
     * Whether the viewer follows the poster, as a string state value.
     */
    private String followState;
    /**
     * Time text for display, kept as given rather than parsed into a date.
     */
    private String displayTime;
    private String toyTitle;
    private String toyContent;
    /**
     * Count as text. It can differ from the size of photoArray, because nothing here keeps the two
     * in step.
     */
    private String photoCount;
    /**
     * Total likes as text; praiseState below is whether the viewer liked the post.
     */
    private String likeCount;
    private String praiseState;
    /**
     * Count of all comments as text; it is not tied to the size of the comments list.
     */
    private String commentCount;
    /**
     * Photo addresses as strings.
     */
    private List<String> photoArray;
    /**
     * Comments embedded in the post, typed as ChildCommentsEntity.
     */
    private List<ChildCommentsEntity> comments;
    /**
     * Tags attached to the post, as TagEntity.
     */
    private List<TagEntity> tags;

    public String getOwnToyId() {
        return ownToyId;
    }

    public void setOwnToyId(String ownToyId) {
        this.ownToyId = ownToyId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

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

    public String getFollowState() {
        return followState;
    }

    public void setFollowState(String followState) {
        this.followState = followState;
    }

    public String getDisplayTime() {
        return displayTime;
    }

    public void setDisplayTime(String displayTime) {
        this.displayTime = displayTime;
    }

    public String getToyTitle() {
        return toyTitle;
    }

    public void setToyTitle(String toyTitle) {
        this.toyTitle = toyTitle;
    }

    public String getToyContent() {
        return toyContent;
    }

    public void setToyContent(String toyContent) {
        this.toyContent = toyContent;
    }

    public String getPhotoCount() {
        return photoCount;
    }

    public void setPhotoCount(String photoCount) {
        this.photoCount = photoCount;
    }

    public String getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }

    public String getPraiseState() {
        return praiseState;
    }

    public void setPraiseState(String praiseState) {
        this.praiseState = praiseState;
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
        this.photoArray = photoArray;
    }

    public List<ChildCommentsEntity> getComments() {
        return comments;
    }

    public void setComments(List<ChildCommentsEntity> comments) {
        this.comments = comments;
    }

    public List<TagEntity> getTags() {
        return tags;
    }

    public void setTags(List<TagEntity> tags) {
        this.tags = tags;
    }
}
