/*
 * Holds the follower list the server returns as one list of FansEntity items, set and read through
 * the paired accessors.
 */
package com.android.ukelili.putongdomain.response.tag;

import com.android.ukelili.putongdomain.module.FansEntity;

import java.util.List;

/**
 * 粉丝列表
 */
public class FansResp {

  /**
   * 粉丝列表
   */
  private List<FansEntity> list;

  public List<FansEntity> getList() {
    return list;
  }

  public void setList(List<FansEntity> list) {
    this.list = list;
  }

}
