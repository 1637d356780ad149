/*
 * One recommendation slot. recommendType says whether the slot points at a user or a tag, or is a
 * vacancy. The id, name, photo and follow state then describe that user or tag, and list holds the
 * own toys recommended with it.
 */
package com.android.ukelili.putongdomain.response.collection;

import com.android.ukelili.putongdomain.module.RecommendModule;

import java.util.List;

/**
 * 推荐位：推荐类型（user、tag，vacancy为空缺）、id、名称、图片、关注状态和推荐的自有玩具。
 */
public class RecommendResp {
    /**
     * Id of the user or tag, read according to recommendType.
     */
    private String recommendId;
    /**
     * For vacancy there is no user or tag behind the slot.
     */
    private String recommendType;
    private String name;
    private String photo;
    /**
     * Viewer's follow state toward that user or tag.
     */
    private String followState;
    /**
     * Recommended own toys, as RecommendModule items.
     */
    private List<RecommendModule> list;

    public String getRecommendId() {
        return recommendId;
    }

    public void setRecommendId(String recommendId) {
        this.recommendId = recommendId;
    }

    public String getRecommendType() {
        return recommendType;
    }

    public void setRecommendType(String recommendType) {
        this.recommendType = recommendType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getFollowState() {
        return followState;
    }

    public void setFollowState(String followState) {
        this.followState = followState;
    }

    public List<RecommendModule> getList() {
        return list;
    }

    public void setList(List<RecommendModule> list) {
        this.list = list;
    }
}
