/*
 * Extends UcenterPostResp, so it carries the single-post fields. For the following feed it adds a
 * list of posts and an unread prompt.
 */
package com.android.ukelili.putongdomain.response.show;

import com.android.ukelili.putongdomain.response.collection.GoodOwnToyEntity;
import com.android.ukelili.putongdomain.response.ucenter.UcenterPostResp;

import java.util.List;

/**
 * 帖子（字段见UcenterPostResp）；作关注页的返回时带列表和未读提示。
 */
public class PostListResp extends UcenterPostResp {
    private List<GoodOwnToyEntity> list;
    /**
     * Unread prompt text as in InfoListResp, but this class has no shouldShow flag.
     */
    private String noReadStr;

    public List<GoodOwnToyEntity> getList() {
        return list;
    }

    public void setList(List<GoodOwnToyEntity> list) {
        this.list = list;
    }

    public String getNoReadStr() {
        return noReadStr;
    }

    public void setNoReadStr(String noReadStr) {
        this.noReadStr = noReadStr;
    }
}
