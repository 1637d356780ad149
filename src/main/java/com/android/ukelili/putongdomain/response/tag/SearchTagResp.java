/*
 * Holds custom-tag search results and implements Serializable, so an instance can be written out
 * and read back as long as its SearchTagEntity items are serializable too.
 */
package com.android.ukelili.putongdomain.response.tag;

import java.io.Serializable;
import java.util.List;

/**
 * 搜自定义标签列表
 */
public class SearchTagResp implements Serializable {

  /**
   * A fixed version id keeps stored forms readable across compatible field changes.
   */
  private static final long serialVersionUID = 1L;

  // 自定义标签列表
  List<SearchTagEntity> tagList;

  public List<SearchTagEntity> getTagList() {
    return tagList;
  }

  public void setTagList(List<SearchTagEntity> tagList) {
    this.tagList = tagList;
  }

}
