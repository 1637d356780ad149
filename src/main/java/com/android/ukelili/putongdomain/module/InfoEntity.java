/*
 * Models one toy information item as a bean extending BaseEntity. Descriptive text, counters and
 * like or wish states are Strings, and tag details sit in a nested TagInfoEntity. Each setter
 * stores its argument unchanged and each getter returns it, so counts, ratio and price must be
 * parsed by callers. toString builds a one-line debugging summary from most of the String fields.
 */
package com.android.ukelili.putongdomain.module;

import com.android.ukelili.putongdomain.response.BaseEntity;

public class InfoEntity extends BaseEntity{
	private String informationId;	//玩具资讯信息id
	private String informationType;	//玩具资讯信息type
	private String informationTitle;	//玩具资讯信息标题
	/**
	 * Stored as text; anything that sizes an image from it must parse it first.
	 */
	private String firstPhotoRatio;	//首图比例
	private String wantToyId;	//玩具资讯对应的想要的玩具id
	private String price;	//价格
	private String toyCompany;	//玩具公司
	private String releaseDate;	//发布日期
	private String toyOrigin;	//玩具产地
	private String createTime;	//创建时间
	private String informationDescribe;//玩具资讯信息描述
	/**
	 * The counters are text, so showing an updated count means parsing, changing and setting the
	 * value again.
	 */
	private String likeCount;	//赞总数
	/**
	 * This class does not define which string values mean on or off for this state or for
	 * wishState.
	 */
	private String praiseState;	//是否赞
	private String wishState;//是否愿望
	private String commentCount;	//评论总数
	private String photo;	//图片
	private String wantCount;//想要数量
	/**
	 * The only field that is not a String; it is null until set.
	 */
	private TagInfoEntity tagInfo;//标签信息tagInfo
	
	/**
	 * Returns the nested object itself, so changes made through it are seen by this entity.
	 */
	public TagInfoEntity getTagInfo() {
		return tagInfo;
	}
	public void setTagInfo(TagInfoEntity tagInfo) {
		this.tagInfo = tagInfo;
	}
	public String getWantCount() {
		return wantCount;
	}
	public void setWantCount(String wantCount) {
		this.wantCount = wantCount;
	}
	public String getInformationId() {
		return informationId;
	}
	public void setInformationId(String informationId) {
		this.informationId = informationId;
	}
	public String getInformationType() {
		return informationType;
	}
	public void setInformationType(String informationType) {
		this.informationType = informationType;
	}
	public String getInformationTitle() {
		return informationTitle;
	}
	public void setInformationTitle(String informationTitle) {
		this.informationTitle = informationTitle;
	}
	public String getFirstPhotoRatio() {
		return firstPhotoRatio;
	}
	public void setFirstPhotoRatio(String firstPhotoRatio) {
		this.firstPhotoRatio = firstPhotoRatio;
	}
	public String getWantToyId() {
		return wantToyId;
	}
	public void setWantToyId(String wantToyId) {
		this.wantToyId = wantToyId;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getToyCompany() {
		return toyCompany;
	}
	public void setToyCompany(String toyCompany) {
		this.toyCompany = toyCompany;
	}
	public String getReleaseDate() {
		return releaseDate;
	}
	public void setReleaseDate(String releaseDate) {
		this.releaseDate = releaseDate;
	}
	public String getToyOrigin() {
		return toyOrigin;
	}
	public void setToyOrigin(String toyOrigin) {
		this.toyOrigin = toyOrigin;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getInformationDescribe() {
		return informationDescribe;
	}
	public void setInformationDescribe(String informationDescribe) {
		this.informationDescribe = informationDescribe;
	}
	public String getLikeCount() {
		return likeCount;
	}
	public void setLikeCount(String likeCount) {
		this.likeCount = likeCount;
	}
	public String getPraiseState() {
		return praiseState;
	}
	public void setPraiseState(String praiseState) {
		this.praiseState = praiseState;
	}
	public String getWishState() {
		return wishState;
	}
	public void setWishState(String wishState) {
		this.wishState = wishState;
	}
	public String getCommentCount() {
		return commentCount;
	}
	public void setCommentCount(String commentCount) {
		this.commentCount = commentCount;
	}
	public String getPhoto() {
		return photo;
	}
	public void setPhoto(String photo) {
		this.photo = photo;
	}
	/**
	 * Includes every String field in declaration order except wantCount, and leaves out both
	 * tagInfo and anything held by BaseEntity.
	 */
	@Override
	public String toString() {
		return "InfoEntity [informationId=" + informationId + ", informationType="
				+ informationType + ", informationTitle=" + informationTitle + ", firstPhotoRatio="
				+ firstPhotoRatio + ", wantToyId=" + wantToyId + ", price=" + price + ", toyCompany="
				+ toyCompany + ", releaseDate=" + releaseDate + ", toyOrigin=" + toyOrigin + ", createTime="
				+ createTime + ", informationDescribe=" + informationDescribe + ", likeCount=" + likeCount
				+ ", praiseState=" + praiseState + ", wishState=" + wishState + ", commentCount=" + commentCount
				+ ", photo=" + photo + "]";
	}
	
}
