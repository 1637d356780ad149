/*
 * Wraps a user search result as one list of SearchUserListEntity items, and the getter returns the
 * same list reference the setter stored.
 */
package com.android.ukelili.putongdomain.response.tag;

import com.android.ukelili.putongdomain.module.SearchUserListEntity;

import java.util.List;

/**
 * 搜人列表
 */
public class SearchUserListResp {

  // 用户列表
  private List<SearchUserListEntity> list;

  public List<SearchUserListEntity> getList() {
    return list;
  }

  public void setList(List<SearchUserListEntity> list) {
    this.list = list;
  }

}
