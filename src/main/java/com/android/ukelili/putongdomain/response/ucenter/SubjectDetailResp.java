/*
 * Groups one subject's info with its praise and comment lists, each a plain property that stays
 * null until its setter runs. Because the class is Serializable, writing a whole instance also
 * writes the SubjectInfo and every list element, so those types must be serializable too.
 */
package com.android.ukelili.putongdomain.response.ucenter;

import com.android.ukelili.putongdomain.module.CommentEntity;
import com.android.ukelili.putongdomain.module.PraiseEntity;
import com.android.ukelili.putongdomain.module.SubjectInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 专题详情：专题、点赞和评论。
 */
public class SubjectDetailResp implements Serializable {
    private SubjectInfo info;
    /**
     * Both setters store the list passed in, not a copy, so later changes made through the
     * caller's reference show up here.
     */
    private List<PraiseEntity> praise;
    private List<CommentEntity> comment;

    public SubjectInfo getInfo() {
        return info;
    }

    public void setInfo(SubjectInfo info) {
        this.info = info;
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
