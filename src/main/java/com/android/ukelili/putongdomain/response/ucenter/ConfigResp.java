/*
 * Collects app-wide configuration in one object: hot search words, special-sale title, types and
 * info, cabinet explanation, publishing categories, manufacturer and news-category lists,
 * currency, material and scale options, toast texts, and fallback category lists. Each field is an
 * independent property with a getter and setter pair and no default value. Any property whose
 * setter never ran stays null, so readers must check it before use.
 */
package com.android.ukelili.putongdomain.response.ucenter;

import com.android.ukelili.putongdomain.module.AlbumTypeId;
import com.android.ukelili.putongdomain.module.AlbumeIdWrapper;
import com.android.ukelili.putongdomain.module.CategoryEntity;
import com.android.ukelili.putongdomain.module.ConfigPublishTypeEntity;
import com.android.ukelili.putongdomain.module.FactoryEntity;
import com.android.ukelili.putongdomain.module.PtDbTopTip;
import com.android.ukelili.putongdomain.module.PtDbTypeEntity;
import com.android.ukelili.putongdomain.module.ucenter.SpeSaleTypeEntity;

import java.util.List;

/**
 * 获取所有配置列表
 */
public class ConfigResp {

  // 搜索热词
  private List<String> hotSearchWords;
  // 特惠专区标题
  private String specialSellingTitle;
  // 特惠专区分类
  private List<SpeSaleTypeEntity> specialSellingType;
  // 特惠专区信息
  private AlbumeIdWrapper specialSelling;
  // 普通柜说明
  private AlbumeIdWrapper cabinetExplain;
  // 发布自有玩具分类
  private List<ConfigPublishTypeEntity> publishOwnToyTypes;
  // 普通圈设置厂商数据
  private List<String> dbFactoryList;
  // 普通圈标题下方显示
  private PtDbTopTip ptDBTopTip;
  // 资讯发布厂商列表
  private List<FactoryEntity> factoryList;
  // 资讯发布分类
  private List<PtDbTypeEntity> ptDbType;
  // 货币类型
  private List<String> currencyType;
  // 材料
  private List<String> material;
  // 比例
  private List<String> toyScale;
  // putongDb
  private AlbumTypeId putongDb;
  /**
   * Holds toast text strings and, like every list here, is null until its setter runs.
   */
  private List<String> toastList;
  // 厂商列表，尚未选择厂商时使用
  private List<CategoryEntity> informationConf;
  // 自有玩具品牌，尚未选择品牌时使用
  private List<CategoryEntity> ownToyConf;

  /**
   * Returns the stored list itself, not a copy, so changes made through it show up in this object.
   */
  public List<String> getHotSearchWords() {
    return hotSearchWords;
  }

  public void setHotSearchWords(List<String> hotSearchWords) {
    this.hotSearchWords = hotSearchWords;
  }

  public String getSpecialSellingTitle() {
    return specialSellingTitle;
  }

  public void setSpecialSellingTitle(String specialSellingTitle) {
    this.specialSellingTitle = specialSellingTitle;
  }

  public List<SpeSaleTypeEntity> getSpecialSellingType() {
    return specialSellingType;
  }

  public void setSpecialSellingType(List<SpeSaleTypeEntity> specialSellingType) {
    this.specialSellingType = specialSellingType;
  }

  public AlbumeIdWrapper getSpecialSelling() {
    return specialSelling;
  }

  public void setSpecialSelling(AlbumeIdWrapper specialSelling) {
    this.specialSelling = specialSelling;
  }

  public AlbumeIdWrapper getCabinetExplain() {
    return cabinetExplain;
  }

  public void setCabinetExplain(AlbumeIdWrapper cabinetExplain) {
    this.cabinetExplain = cabinetExplain;
  }

  public List<ConfigPublishTypeEntity> getPublishOwnToyTypes() {
    return publishOwnToyTypes;
  }

  public void setPublishOwnToyTypes(List<ConfigPublishTypeEntity> publishOwnToyTypes) {
    this.publishOwnToyTypes = publishOwnToyTypes;
  }

  /**
   * Holds manufacturer names for the putong circle as plain strings, unlike factoryList, which
   * holds FactoryEntity objects.
   */
  public List<String> getDbFactoryList() {
    return dbFactoryList;
  }

  public void setDbFactoryList(List<String> dbFactoryList) {
    this.dbFactoryList = dbFactoryList;
  }

  /**
   * The accessors keep the mixed-case name ptDBTopTip while the type is PtDbTopTip, so bean
   * introspection names the property ptDBTopTip.
   */
  public PtDbTopTip getPtDBTopTip() {
    return ptDBTopTip;
  }

  public void setPtDBTopTip(PtDbTopTip ptDBTopTip) {
    this.ptDBTopTip = ptDBTopTip;
  }

  public List<FactoryEntity> getFactoryList() {
    return factoryList;
  }

  public void setFactoryList(List<FactoryEntity> factoryList) {
    this.factoryList = factoryList;
  }

  public List<PtDbTypeEntity> getPtDbType() {
    return ptDbType;
  }

  public void setPtDbType(List<PtDbTypeEntity> ptDbType) {
    this.ptDbType = ptDbType;
  }

  /**
   * The currency, material and scale options are plain string lists with no id attached to each
   * entry.
   */
  public List<String> getCurrencyType() {
    return currencyType;
  }

  public void setCurrencyType(List<String> currencyType) {
    this.currencyType = currencyType;
  }

  public List<String> getMaterial() {
    return material;
  }

  public void setMaterial(List<String> material) {
    this.material = material;
  }

  public List<String> getToyScale() {
    return toyScale;
  }

  public void setToyScale(List<String> toyScale) {
    this.toyScale = toyScale;
  }

  public AlbumTypeId getPutongDb() {
    return putongDb;
  }

  public void setPutongDb(AlbumTypeId putongDb) {
    this.putongDb = putongDb;
  }

  public List<String> getToastList() {
    return toastList;
  }

  public void setToastList(List<String> toastList) {
    this.toastList = toastList;
  }

  /**
   * informationConf and ownToyConf share the CategoryEntity type, so code written for one fallback
   * list can also handle the other.
   */
  public List<CategoryEntity> getInformationConf() {
    return informationConf;
  }

  public void setInformationConf(List<CategoryEntity> informationConf) {
    this.informationConf = informationConf;
  }

  public List<CategoryEntity> getOwnToyConf() {
    return ownToyConf;
  }

  public void setOwnToyConf(List<CategoryEntity> ownToyConf) {
    this.ownToyConf = ownToyConf;
  }

}
