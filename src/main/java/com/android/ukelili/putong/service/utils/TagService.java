/*
 * Static wrappers that each POST the caller's RequestParams to one follow or search endpoint and
 * hand the string response to the caller's RequestCallBack. All methods share one BaseHttpHandler
 * built with the TAGS service name. None of them alter the parameters or inspect the result, so
 * filling request fields and parsing responses are left to callers.
 */
package com.android.ukelili.putong.service.utils;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;

public class TagService {
	
	public static final String TAG = NetConstant.TAGS;
	/**
	 * Shared by every method and built once when the class loads, so every request goes through a
	 * handler constructed with the same TAGS name.
	 */
	private static BaseHttpHandler handler=new BaseHttpHandler(TAG);

	/**关注tag**/
	public static void tagFollow(RequestParams req,RequestCallBack<String> callBack) {
		String url= NetConstant.BASE_URL + NetConstant.URL_TAGS_FOLLOW;
		handler.sendPost(url, req, callBack);
	}
	
	
	/**取消关注tag**/
	public static void deleteFollow(RequestParams req,RequestCallBack<String> callBack) {
		String url= NetConstant.BASE_URL + NetConstant.URL_TAGS_DELETE_FOLLOW;
		handler.sendPost(url, req, callBack);
	}
	
	
	/**关注用户**/
	public static void userFollow(RequestParams req,RequestCallBack<String> callBack) {
		// User follow endpoints live under userNew rather than tagNew, yet this method still uses
		// this class's handler.
		String url= NetConstant.BASE_URL + NetConstant.URL_TAGS_USER_FOLLOW;
		handler.sendPost(url, req, callBack);
	}
	
	
	/**取消关注用户**/
	public static void deleteUserFollow(RequestParams req,RequestCallBack<String> callBack) {
		String url= NetConstant.BASE_URL + NetConstant.URL_TAGS_DELETE_USER_FOLLOW;
		handler.sendPost(url, req, callBack);
	}
	
	
	/**展示tag的资讯列表**/
	public static void searchInfoList(RequestParams req,RequestCallBack<String> callBack) {
		String url = NetConstant.BASE_URL + NetConstant.URL_TAGS_SEARCH_INFO_LIST;
		handler.sendPost(url, req, callBack);
	}
	
	
	/**展示tag的买家秀**/
	public static void searchOwnToyList(RequestParams req,RequestCallBack<String> callBack) {
		String url = NetConstant.BASE_URL + NetConstant.URL_TAGS_SEARCH_OWNTOY_LIST;
		handler.sendPost(url, req, callBack);
	}
	
	
	/**展示用户列表**/
	public static void searchUserList(RequestParams req,RequestCallBack<String> callBack) {
		String url = NetConstant.BASE_URL + NetConstant.URL_TAGS_SEARCH_USER_LIST;
		handler.sendPost(url, req, callBack);
	}

	/**获取关注列表**/
	public static void getFollowList(RequestParams req,RequestCallBack<String> callBack) {
		String url = NetConstant.BASE_URL + NetConstant.URL_TAGS_FOLLOW_LIST;
		handler.sendPost(url, req, callBack);
	}

	/**获取粉丝列表**/
	public static void getFansList(RequestParams req,RequestCallBack<String> callBack) {
		// The fans list path sits under homepageNew rather than tagNew, though it is grouped with
		// the follow calls here.
		String url = NetConstant.BASE_URL + NetConstant.URL_TAGS_FANS_LIST;
		handler.sendPost(url, req, callBack);
	}
	
	
	/**获取tag列表供搜索用**/
	public static void getSearchTag(RequestParams req,RequestCallBack<String> callBack) {
		// Fetches tags for search input, using the same POST pattern as the other methods.
		String url = NetConstant.BASE_URL + NetConstant.URL_TAGS_SEARCH_TAG;
		handler.sendPost(url, req, callBack);
	}
	
}
