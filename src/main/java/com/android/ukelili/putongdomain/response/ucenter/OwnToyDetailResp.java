/*
 * Response bundling one OwnToyDetail with lists of PraiseEntity and SubjectComment entries, added
 * to whatever BaseResponse carries.
 */
package com.android.ukelili.putongdomain.response.ucenter;

import com.android.ukelili.putongdomain.module.OwnToyDetail;
import com.android.ukelili.putongdomain.module.PraiseEntity;
import com.android.ukelili.putongdomain.module.SubjectComment;
import com.android.ukelili.putongdomain.response.BaseResponse;

import java.util.List;

public class OwnToyDetailResp extends BaseResponse {

    private OwnToyDetail  info ;

    /**
     * Getters return the very list the setter stored, not a copy, so changes through either
     * reference show in both, and a list that was never set reads as null.
     */
    private List<PraiseEntity> praise;

    private List<SubjectComment>  comment ;

    public OwnToyDetail getInfo() {
        return info;
    }

    public void setInfo(OwnToyDetail info) {
        this.info = info;
    }

    public List<PraiseEntity> getPraise() {
        return praise;
    }

    public void setPraise(List<PraiseEntity> praise) {
        this.praise = praise;
    }

    public List<SubjectComment> getComment() {
        return comment;
    }

    public void setComment(List<SubjectComment> comment) {
        this.comment = comment;
    }
}
