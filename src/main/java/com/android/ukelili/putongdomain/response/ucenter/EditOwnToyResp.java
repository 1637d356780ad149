/*
 * Holds a user's own toy as returned for editing: id, name, manufacturer, version, purchase method
 * and shop, price with its currency, two image lists, description, title, category, and a cabinet
 * sync flag. Each value is a plain property. Price and currency are both strings, so any
 * arithmetic or validation has to happen outside this class.
 */
package com.android.ukelili.putongdomain.response.ucenter;

import java.util.List;

public class EditOwnToyResp {

  // 自有玩具id
  private String ownToyId;

  // 自有玩具名称
  private String toyName;

  // 自有玩具厂商
  private String toyFactory;

  // 自有玩具版本
  private String locationVersion;

  // 购买方式
  private String toyBuyMethod;

  // 购买店铺
  private String toyShop;

  // 自有玩具原价
  private String toyPrice;

  // 货币类型
  private String moneyType;

  // 自有玩具图片
  private List<String> photoContent;

  // 自有玩具图片缩略图
  private List<String> original;

  // 自有玩具描述
  private String toyContent;

  // 自有玩具标题
  private String toyTitle;

  // 玩具分类
  private String publishOwnToyType;

  // 是否同步到普通柜
  private boolean synCabinet;

  /**
   * synCabinet is a primitive boolean, so it reads false when its setter is never called.
   */
  public boolean isSynCabinet() {
    return synCabinet;
  }

  public void setSynCabinet(boolean synCabinet) {
    this.synCabinet = synCabinet;
  }

  public String getPublishOwnToyType() {
    return publishOwnToyType;
  }

  public void setPublishOwnToyType(String publishOwnToyType) {
    this.publishOwnToyType = publishOwnToyType;
  }

  /**
   * original holds thumbnails next to photoContent, and nothing here checks that the two lists
   * have the same length or order.
   */
  public List<String> getOriginal() {
    return original;
  }

  public void setOriginal(List<String> original) {
    this.original = original;
  }

  public String getToyContent() {
    return toyContent;
  }

  public void setToyContent(String toyContent) {
    this.toyContent = toyContent;
  }

  public String getToyTitle() {
    return toyTitle;
  }

  public void setToyTitle(String toyTitle) {
    this.toyTitle = toyTitle;
  }

  public String getOwnToyId() {
    return ownToyId;
  }

  public void setOwnToyId(String ownToyId) {
    this.ownToyId = ownToyId;
  }

  public String getToyName() {
    return toyName;
  }

  public void setToyName(String toyName) {
    this.toyName = toyName;
  }

  public String getToyFactory() {
    return toyFactory;
  }

  public void setToyFactory(String toyFactory) {
    this.toyFactory = toyFactory;
  }

  public String getLocationVersion() {
    return locationVersion;
  }

  public void setLocationVersion(String locationVersion) {
    this.locationVersion = locationVersion;
  }

  public String getToyBuyMethod() {
    return toyBuyMethod;
  }

  public void setToyBuyMethod(String toyBuyMethod) {
    this.toyBuyMethod = toyBuyMethod;
  }

  public String getToyShop() {
    return toyShop;
  }

  public void setToyShop(String toyShop) {
    this.toyShop = toyShop;
  }

  /**
   * The price stays text, so a value such as 12.50 keeps its exact formatting. It has meaning only
   * together with getMoneyType.
   */
  public String getToyPrice() {
    return toyPrice;
  }

  public void setToyPrice(String toyPrice) {
    this.toyPrice = toyPrice;
  }

  public String getMoneyType() {
    return moneyType;
  }

  public void setMoneyType(String moneyType) {
    this.moneyType = moneyType;
  }

  public List<String> getPhotoContent() {
    return photoContent;
  }

  public void setPhotoContent(List<String> photoContent) {
    this.photoContent = photoContent;
  }

}
