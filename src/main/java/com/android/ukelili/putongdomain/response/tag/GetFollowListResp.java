/*
 * Groups two parallel results in one response: followed users with their total, and followed
 * custom tags with their total. Each total is a String held apart from its list, so nothing here
 * keeps a total equal to its list size.
 */
package com.android.ukelili.putongdomain.response.tag;

import com.android.ukelili.putongdomain.module.SearchUserListEntity;

import java.util.List;

/**
 * 用户总关注数/用户关注列表/自定义标签总关注数/自定义标签关注列表
 */
public class GetFollowListResp {

  // 用户总关注数
  private String userFollowCount;

  // 用户关注列表
  private List<SearchUserListEntity> userFollowList;

  // 自定义标签总关注数
  private String tagFollowCount;

  // 自定义标签关注列表
  private List<SearchTagEntity> tagFollowList;

  public List<SearchUserListEntity> getUserFollowList() {
    return userFollowList;
  }

  public void setUserFollowList(List<SearchUserListEntity> userFollowList) {
    this.userFollowList = userFollowList;
  }

  /**
   * Returns the user total as set, which need not match getUserFollowList().size(), since the two
   * values are set independently.
   */
  public String getUserFollowCount() {
    return userFollowCount;
  }

  public void setUserFollowCount(String userFollowCount) {
    this.userFollowCount = userFollowCount;
  }

  public List<SearchTagEntity> getTagFollowList() {
    return tagFollowList;
  }

  public void setTagFollowList(List<SearchTagEntity> tagFollowList) {
    this.tagFollowList = tagFollowList;
  }

  public String getTagFollowCount() {
    return tagFollowCount;
  }

  public void setTagFollowCount(String tagFollowCount) {
    this.tagFollowCount = tagFollowCount;
  }

}
