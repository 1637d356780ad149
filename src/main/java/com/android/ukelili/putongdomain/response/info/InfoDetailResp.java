/*
 * Full reply for one news item: the item itself, its attribute rows, a long picture, and the
 * praise and comment lists. It implements Serializable, so the object can be serialized as a
 * whole, but that succeeds only if each field's type is serializable too.
 */
package com.android.ukelili.putongdomain.response.info;

import com.android.ukelili.putongdomain.module.CommentEntity;
import com.android.ukelili.putongdomain.module.InfoDetail;
import com.android.ukelili.putongdomain.module.PraiseEntity;
import com.android.ukelili.putongdomain.module.PutongDb;
import com.android.ukelili.putongdomain.module.info.LongPictureEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 资讯详情：资讯、属性、长图、点赞和评论。
 */
public class InfoDetailResp implements Serializable {
    private InfoDetail info;
    /**
     * Named data, but separate from BaseResponse's data, which wraps this whole object.
     */
    private List<PutongDb> data;
    /**
     * A single long-picture object, not a list.
     */
    private LongPictureEntity longPicture;
    /**
     * Praise entries for the item.
     */
    private List<PraiseEntity> praise;
    /**
     * Top-level comments of the item.
     */
    private List<CommentEntity> comment;

    public InfoDetail getInfo() {
        return info;
    }

    public void setInfo(InfoDetail info) {
        this.info = info;
    }

    public List<PutongDb> getData() {
        return data;
    }

    public void setData(List<PutongDb> data) {
        this.data = data;
    }

    public LongPictureEntity getLongPicture() {
        return longPicture;
    }

    public void setLongPicture(LongPictureEntity longPicture) {
        this.longPicture = longPicture;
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
