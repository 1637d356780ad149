/*
 * One leaderboard row: the user's id, name and head photo, with a count kept as a string.
 * RankListResp holds these rows in a list.
 */
package com.android.ukelili.putongdomain.response.collection;

/**
 * 排行榜的一项：用户和数量。
 */
public class RankEntity {
    private String userId;
    private String userName;
    private String headPhoto;
    /**
     * The ranked quantity as text. Parse it before comparing, because string order puts "9" after
     * "10".
     */
    private String count;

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

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
