/*
 * Groups one owned toy's details with its tag, praise and comment lists, each a plain property
 * that stays null until set. Because the class is Serializable, writing an instance also writes
 * the OwnToyDetail and every element of each list, so those types must be serializable as well.
 */
package com.android.ukelili.putongdomain.response.ucenter.owntoy;

import com.android.ukelili.putongdomain.module.CommentEntity;
import com.android.ukelili.putongdomain.module.OwnToyDetail;
import com.android.ukelili.putongdomain.module.PraiseEntity;
import com.android.ukelili.putongdomain.module.TagEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 自有玩具详情：玩具、标签、点赞和评论。
 */
public class OwnToyDetailResp implements Serializable {
    private OwnToyDetail info;
    /**
     * Every list setter stores the caller's list itself, so changes made through that reference
     * later show up here.
     */
    private List<TagEntity> tags;
    private List<PraiseEntity> praise;
    private List<CommentEntity> comment;

    public OwnToyDetail getInfo() {
        return info;
    }

    public void setInfo(OwnToyDetail info) {
        this.info = info;
    }

    public List<TagEntity> getTags() {
        return tags;
    }

    public void setTags(List<TagEntity> tags) {
        this.tags = tags;
    }

    public List<PraiseEntity> getPraise() {
        return praise;
    }

    public void setPraise(List<PraiseEntity> praise) {
        this.praise = praise;
    }

    public List<CommentEntity> getComment() {
        return comment;
    }

    public void setComment(List<CommentEntity> comment) {
        this.comment = comment;
    }
}
