package com.android.ukelili.putong.eventbus;

/**
 * A comment changed or is to be answered. fatherId names the comment answered ("-1" or empty for
 * none: the screens then only reload), name and commentUserId the user answered.
 */
public class CommentEvent {
    private String fatherId;
    private String name;
    private String commentUserId;

    public CommentEvent() {
    }

    public CommentEvent(String fatherId) {
        this.fatherId = fatherId;
    }

    public String getFatherId() {
        return fatherId;
    }

    public void setFatherId(String fatherId) {
        this.fatherId = fatherId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCommentUserId() {
        return commentUserId;
    }

    public void setCommentUserId(String commentUserId) {
        this.commentUserId = commentUserId;
    }
}
