package com.android.ukelili.putong.eventbus;

import java.util.List;

/**
 * Carries the comment list that a detail or comment screen has just loaded, as the response gave
 * it.
 */
public class CommentRespEvent {
    private List<?> comments;

    public CommentRespEvent(List<?> comments) {
        this.comments = comments;
    }

    public List<?> getComments() {
        return comments;
    }

    public void setComments(List<?> comments) {
        this.comments = comments;
    }
}
