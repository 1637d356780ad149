/*
 * Carries everything a user profile page shows in one object: identity (id, name, avatar,
 * signature), follow and fan counts, post and toy counts, visit figures, the cabinet total, and
 * bill visibility and image. Every value is a String, including the counts and the billState and
 * followState flags. Callers therefore parse numbers and compare flag text themselves, and must
 * allow for null on any field never set.
 */
package com.android.ukelili.putongdomain.response.ucenter;

/**
 * 用户主页 返回结果
 */
public class HomePagerResp {

  // 是否展示账单
  private String billState;

  // 账单图片
  private String billPic;

  // 标签数量
  private String tagCount;

  // 关注用户数量
  private String followUserCount;

  // 粉丝数量
  private String fansCount;

  // 关注数量
  private String followCount;

  // 是否已经关注
  private String followState;

  // 用户ID
  private String userId;

  // 访问记录
  private String recentVisitCount;

  // 签名
  private String signature;

  // 用户名
  private String userName;

  // 头像
  private String headPhoto;

  // 帖子总数
  private String postCount;

  // 自有玩具总数
  private String ownToyCount;

  // 预定玩具总数
  private String orderToyCount;

  // 想要玩具总数
  private String wantToyCount;

  // 访问数量
  private String visitCount;

  //普通柜模型总数
  private String cabinetCount;
  
  /**
   * visitCount and recentVisitCount are kept in separate fields, and this class does not compute
   * either one from the other.
   */
  public String getVisitCount() {
    return visitCount;
  }

  public void setVisitCount(String visitCount) {
    this.visitCount = visitCount;
  }

  public String getCabinetCount() {
    return cabinetCount;
  }

  public void setCabinetCount(String cabinetCount) {
    this.cabinetCount = cabinetCount;
  }

  /**
   * billState is text rather than a boolean, and this class gives its values no meaning, so the
   * comparison belongs to the caller.
   */
  public String getBillState() {
    return billState;
  }

  public void setBillState(String billState) {
    this.billState = billState;
  }

  public String getTagCount() {
    return tagCount;
  }

  public void setTagCount(String tagCount) {
    this.tagCount = tagCount;
  }

  /**
   * followUserCount, followCount and tagCount each have their own setter, and nothing here derives
   * one from another.
   */
  public String getFollowUserCount() {
    return followUserCount;
  }

  public void setFollowUserCount(String followUserCount) {
    this.followUserCount = followUserCount;
  }

  public String getFansCount() {
    return fansCount;
  }

  public void setFansCount(String fansCount) {
    this.fansCount = fansCount;
  }

  public String getFollowCount() {
    return followCount;
  }

  public void setFollowCount(String followCount) {
    this.followCount = followCount;
  }

  /**
   * followState, like billState, is a string flag whose values this class does not interpret.
   */
  public String getFollowState() {
    return followState;
  }

  public void setFollowState(String followState) {
    this.followState = followState;
  }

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

  /**
   * The post, toy and cabinet counts are strings, so Integer.parseInt("12") gives 12 but throws
   * NumberFormatException on null or non-digit text.
   */
  public String getPostCount() {
    return postCount;
  }

  public void setPostCount(String postCount) {
    this.postCount = postCount;
  }

  public String getRecentVisitCount() {
    return recentVisitCount;
  }

  public void setRecentVisitCount(String recentVisitCount) {
    this.recentVisitCount = recentVisitCount;
  }

  public String getSignature() {
    return signature;
  }

  public void setSignature(String signature) {
    this.signature = signature;
  }

  public String getOwnToyCount() {
    return ownToyCount;
  }

  public void setOwnToyCount(String ownToyCount) {
    this.ownToyCount = ownToyCount;
  }

  public String getOrderToyCount() {
    return orderToyCount;
  }

  public void setOrderToyCount(String orderToyCount) {
    this.orderToyCount = orderToyCount;
  }

  public String getWantToyCount() {
    return wantToyCount;
  }

  public void setWantToyCount(String wantToyCount) {
    this.wantToyCount = wantToyCount;
  }

  public String getBillPic() {
    return billPic;
  }

  public void setBillPic(String billPic) {
    this.billPic = billPic;
  }

}
