/*
 * Static calls that each POST the caller's RequestParams to one fixed catalogue endpoint through a
 * single shared BaseHttpHandler. No method builds, checks or changes the params, and reading the
 * reply is left to the callback, so requests differ only in URL and body.
 */
package com.android.ukelili.putong.service.utils;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;

public class DbService {
	private static String TAG= "Db";
	/**
	 * Every request from this class is logged under the ucenterService tag.
	 */
	private static BaseHttpHandler handler= new BaseHttpHandler("ucenterService");

	/**官方返图 */
	public static void postList(RequestParams params, RequestCallBack<String> callBack) {
		String url= "https://api.app.example/web/ptDB/getDBHistory";
		handler.sendPost(url,params,callBack);
	}
	/**
	 * 目录初始化信息
	 * @param params
	 * @param callBack
	 */
	public static void dbInit(RequestParams params, RequestCallBack<String> callBack) {
		String url= "https://api.app.example/web/ptDB/dbInit";
		handler.sendPost(url,params,callBack);
	}
	/**
	 * 目录历史记录
	 * @param params
	 * @param callBack
	 */
	public static void dbHistory(RequestParams params, RequestCallBack<String> callBack) {
		// dbHistory and postList reach different endpoints despite similar names; check the URL,
		// not the name, when choosing one.
		String url= "https://api.app.example/web/ptDB/dbRecord";
		handler.sendPost(url,params,callBack);
	}
	/**
	 * 目录热门搜索
	 * @param params
	 * @param callBack
	 */
	public static void hotSearch(RequestParams params, RequestCallBack<String> callBack) {
		String url= "https://api.app.example/web/ptDB/hotSearch";
		handler.sendPost(url,params,callBack);
	}
	/**
	 * 日历
	 * @param params
	 * @param callBack
	 */
	public static void dbCalendar(RequestParams params, RequestCallBack<String> callBack) {
		String url= "https://api.app.example/web/ptDB/toyCalendar";
		handler.sendPost(url,params,callBack);
	}
	/**
	 * 搜索
	 * @param params
	 * @param callBack
	 */
	public static void search(RequestParams params, RequestCallBack<String> callBack) {
		String url= "https://api.app.example/web/ptDB/searchDb";
		handler.sendPost(url,params,callBack);
	}
	
	/**
	 * The caller must put whatever identifies the item into params; this class adds no fields of
	 * its own.
	 */
	public static void dbDetail(RequestParams params, RequestCallBack<String> callBack) {
		String url= "https://api.app.example/web/ptDB/toyDetail";
		handler.sendPost(url,params,callBack);
	}
	/**
	 * 更多版本
	 * @param params
	 * @param callBack
	 */
	public static void dbRelevant(RequestParams params, RequestCallBack<String> callBack) {
		String url= "https://api.app.example/web/ptDB/relevantOwnToy";
		handler.sendPost(url,params,callBack);
	}
	
	public static void readyForEdit(RequestParams params, RequestCallBack<String> callBack) {
		String url= "https://api.app.example/web/ptDB/dbToyForEdit";
		handler.sendPost(url,params,callBack);
	}
	
	public static void commentDb(RequestParams params, RequestCallBack<String> callBack) {
		String url= "https://api.app.example/web/ptDB/addToy";
		handler.sendPost(url,params,callBack);
	}
	
	public static void insert(RequestParams params, RequestCallBack<String> callBack) {
		String url= "https://api.app.example/web/ptDB/insertToy";
		handler.sendPost(url,params,callBack);
	}
	
	/**
	 * want and deleteWant use two separate endpoints, so the caller must send the one matching the
	 * current state; neither method checks it. They are distinct from InfoService.addWant and
	 * InfoService.deleteWant, which reach other endpoints.
	 */
	public static void want(RequestParams params, RequestCallBack<String> callBack) {
		String url= "https://api.app.example/web/ptDB/toyCollect";
		handler.sendPost(url,params,callBack);
	}
	
	public static void deleteWant(RequestParams params, RequestCallBack<String> callBack) {
		String url= "https://api.app.example/web/ptDB/deleteToyCollect";
		handler.sendPost(url,params,callBack);
	}
	
	/**
	 * New endpoints follow the same pattern: a fixed URL passed to handler.sendPost with the
	 * caller's params and callback.
	 */
	public static void dbFeedback(RequestParams params, RequestCallBack<String> callBack) {
		String url= "https://api.app.example/web/ptDB/dbFeedback";
		handler.sendPost(url,params,callBack);
	}
	

}
