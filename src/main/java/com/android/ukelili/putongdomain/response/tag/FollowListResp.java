/*
 * Carries a custom-tag follow response: a follow count kept as text and the list of
 * FollowListEntity items it describes. Each value is read and replaced through its own getter and
 * setter.
 */
package com.android.ukelili.putongdomain.response.tag;

import com.android.ukelili.putongdomain.module.FollowListEntity;

import java.util.List;

/**
 * 普通圈关注列表响应实体
 */
public class FollowListResp {
  // 自定义标签总关注数
  private String tagFollowCount;
  // 关注列表
  private List<FollowListEntity> tagFollowList;

  public List<FollowListEntity> getTagFollowList() {
    return tagFollowList;
  }

  public void setTagFollowList(List<FollowListEntity> tagFollowList) {
    this.tagFollowList = tagFollowList;
  }

  /**
   * Returns the count string as received, so callers that need a number must parse it and handle
   * null themselves.
   */
  public String getTagFollowCount() {
    return tagFollowCount;
  }

  public void setTagFollowCount(String tagFollowCount) {
    this.tagFollowCount = tagFollowCount;
  }
}
