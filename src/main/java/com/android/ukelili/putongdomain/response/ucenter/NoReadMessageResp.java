/*
 * Holds the total unread message count as a String, so callers must parse it and handle null
 * before comparing it with zero.
 */
package com.android.ukelili.putongdomain.response.ucenter;

/**
 * 未读消息数 返回结果
 */
public class NoReadMessageResp {

  // 所有未读消息数量
  private String noReadNewCount;

  public String getNoReadNewCount() {
    return noReadNewCount;
  }

  public void setNoReadNewCount(String noReadNewCount) {
    this.noReadNewCount = noReadNewCount;
  }

}
