/*
 * Describes one owned-toy entry for a list view: the user's name, head photo and id, the toy's
 * title, name and description, its like and photo counts, and details of its first photo. All
 * fifteen fields are strings with plain accessors, so flags such as choiceness and praiseState and
 * numbers such as likeCount and firstPhotoRatio are not parsed here. Every field is null until
 * set.
 */
package com.android.ukelili.putongdomain.response.ucenter.owntoy;

public class OwnToyListEntity{
	  private String userName;
	    private String headPhoto;
	    private String userId;
	    private String ownToyId;
	    private String choiceness;//是否推荐
	    private String createTime;
	    private String toyTitle;//主题
	    private String toyName;//玩具名称
	    /**
	     * likeCount and praiseState are separate; changing praiseState through its setter does not
	     * adjust likeCount, so a caller that toggles a like must update both.
	     */
	    private String likeCount;//赞次数
	    /**
	     * picSize carries image measurements as text, with no unit or format fixed by this class.
	     */
	    private String picSize;//图片大小
	    private String praiseState;//点赞状态
	    /**
	     * photoCount is independent of firstPhoto, so an entry can have a count set while
	     * firstPhoto is still null.
	     */
	    private String photoCount;
	    private String toyDesc;
	    /**
	     * Read as height over width, a stored value of "1.5" means a photo shown 400 wide would be
	     * laid out 600 high once a reader parses it; this class does no parsing.
	     */
	    private String firstPhotoRatio;//第一张图片高宽比
	    private String firstPhoto;//第一张图片
	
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
	
	    public String getUserId() {
	        return userId;
	    }
	
	    public void setUserId(String userId) {
	        this.userId = userId;
	    }
	
	    public String getOwnToyId() {
	        return ownToyId;
	    }
	
	    public void setOwnToyId(String ownToyId) {
	        this.ownToyId = ownToyId;
	    }
	
	    public String getChoiceness() {
	        return choiceness;
	    }
	
	    public void setChoiceness(String choiceness) {
	        this.choiceness = choiceness;
	    }
	
	    public String getCreateTime() {
	        return createTime;
	    }
	
	    public void setCreateTime(String createTime) {
	        this.createTime = createTime;
	    }
	
	    public String getToyTitle() {
	        return toyTitle;
	    }
	
	    public void setToyTitle(String toyTitle) {
	        this.toyTitle = toyTitle;
	    }
	
	    public String getToyName() {
	        return toyName;
	    }
	
	    public void setToyName(String toyName) {
	        this.toyName = toyName;
	    }
	
	    public String getLikeCount() {
	        return likeCount;
	    }
	
	    public void setLikeCount(String likeCount) {
	        this.likeCount = likeCount;
	    }
	
	    public String getPicSize() {
	        return picSize;
	    }
	
	    public void setPicSize(String picSize) {
	        this.picSize = picSize;
	    }
	
	    public String getPraiseState() {
	        return praiseState;
	    }
	
	    public void setPraiseState(String praiseState) {
	        this.praiseState = praiseState;
	    }
	
	    public String getPhotoCount() {
	        return photoCount;
	    }
	
	    public void setPhotoCount(String photoCount) {
	        this.photoCount = photoCount;
	    }
	
	    public String getToyDesc() {
	        return toyDesc;
	    }
	
	    public void setToyDesc(String toyDesc) {
	        this.toyDesc = toyDesc;
	    }
	
	    public String getFirstPhotoRatio() {
	        return firstPhotoRatio;
	    }
	
	    public void setFirstPhotoRatio(String firstPhotoRatio) {
	        this.firstPhotoRatio = firstPhotoRatio;
	    }
	
	    public String getFirstPhoto() {
	        return firstPhoto;
	    }
	
	    public void setFirstPhoto(String firstPhoto) {
	        this.firstPhoto = firstPhoto;
	    }
	
}
