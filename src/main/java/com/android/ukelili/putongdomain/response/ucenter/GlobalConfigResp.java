/*
 * Returns global user configuration as one list of GlobalConfigEntity items, exposed under the
 * property name marketUrl.
 */
package com.android.ukelili.putongdomain.response.ucenter;

import com.android.ukelili.putongdomain.module.ucenter.GlobalConfigEntity;

import java.util.List;

/**
 * 获取用户全局配置 返回结果
 */
public class GlobalConfigResp {

  private List<GlobalConfigEntity> marketUrl;

  public List<GlobalConfigEntity> getMarketUrl() {
    return marketUrl;
  }

  public void setMarketUrl(List<GlobalConfigEntity> marketUrl) {
    this.marketUrl = marketUrl;
  }

}
