/*
 * Returns fixed title and image values for a home-page item, with the redirect and image addresses
 * identical.
 */
package com.android.ukelili.view;

/**
 * 用于首页效果的对象
 * 
 */
public class SubjectPoster {

	// 图片跳转的地址
	public String getRedirectUrl() {
		return "http://d.3987.com/gqzmsd_151105/desk_005.jpg";
	}

	// 标题信息
	public String getTitle() {
		return "测试专题title";
	}

	// 图片的地址
	public String getImageUrl() {
		return "http://d.3987.com/gqzmsd_151105/desk_005.jpg";
	}

}
