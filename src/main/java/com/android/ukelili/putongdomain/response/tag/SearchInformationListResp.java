/*
 * Holds search results for news items together with a manufacturer list. Both lists are plain
 * fields that setters fill and getters hand back unchanged.
 */
package com.android.ukelili.putongdomain.response.tag;

import com.android.ukelili.putongdomain.module.FactoryEntity;
import com.android.ukelili.putongdomain.module.SearchInfoEntity;

import java.util.List;

/**
 * 搜索资讯列表
 */
public class SearchInformationListResp {

  // 厂商列表
  private List<FactoryEntity> factorys;

  // 资讯列表
  private List<SearchInfoEntity> list;

  /**
   * The field and its accessors use the spelling factorys, so bean-style readers see a property
   * with that name.
   */
  public List<FactoryEntity> getFactorys() {
    return factorys;
  }

  public void setFactorys(List<FactoryEntity> factorys) {
    this.factorys = factorys;
  }

  public List<SearchInfoEntity> getList() {
    return list;
  }

  public void setList(List<SearchInfoEntity> list) {
    this.list = list;
  }

}
