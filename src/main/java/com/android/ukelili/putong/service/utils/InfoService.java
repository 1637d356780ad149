/*
 * Static calls for news, album, sale, comment, praise and want requests, each bound to one fixed
 * endpoint. Most forward the caller's RequestParams to a shared BaseHttpHandler for a logged POST,
 * while subjectPraise and subjectDeletePraise put their two ids in a GET query string and send it
 * through sendGet.
 */
package com.android.ukelili.putong.service.utils;

import android.util.Log;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/** infoService，资讯相关的网络访问*/
public class InfoService {
	/** Log标记*/
	private static String TAG = "infoService";
	/**
	 * Created once when the class loads; all POST methods here share it and log under infoService.
	 */
	private static BaseHttpHandler handler = new BaseHttpHandler(TAG);

	private static void sendGet(String url, RequestCallBack<String> callBack) {
		// 15000 is the connection timeout in milliseconds; requests here skip BaseHttpHandler, so
		// callers do their own logging.
		HttpUtils http = new HttpUtils(15000);
		http.send(HttpRequest.HttpMethod.GET, url, callBack);
	}

	/**
	 * 
	 * @param params
	 *            connect params
	 * @param callBack
	 *            response callBack
	 */
	public static void PostInfo(RequestParams params, RequestCallBack<String> callBack) {
		String url = "https://api.app.example/web/commentNew/commentList";
		handler.sendPost(url, params, callBack);
	}

	/** 特卖列表 */
	public static void speSale(RequestParams params, RequestCallBack<String> callBack) {
		// speSale and saleSearch share an endpoint group but not a URL; both forward params
		// unchanged.
		String url = "https://api.app.example/web/PtSaleNew/specialSellingList";
		handler.sendPost(url, params, callBack);
	}

	/**
	 * 搜索
	 * 
	 * @param params
	 * @param callBack
	 */
	public static void saleSearch(RequestParams params, RequestCallBack<String> callBack) {
		String url = "https://api.app.example/web/PtSaleNew/searchGoods";
		handler.sendPost(url, params, callBack);
	}

	/**
	 * 获取专题列表
	 * 
	 * @param params
	 * @param callBack
	 */
	public static void subject(RequestParams params, RequestCallBack<String> callBack) {
		// subject, subjectDetail and subjectComment each take their album selection entirely from
		// params.
		String url = "https://api.app.example/web/albumNew/albumList";
		handler.sendPost(url, params, callBack);
	}

	/**
	 * 获取专题具体消息，包括评论列表
	 * 
	 * @param params
	 * @param callBack
	 */
	public static void subjectDetail(RequestParams params, RequestCallBack<String> callBack) {
		String url = "https://api.app.example/web/albumNew/albumInfo";
		handler.sendPost(url, params, callBack);
	}

	/**
	 * 专题评论
	 * 
	 * @param params
	 * @param callBack
	 */
	public static void subjectComment(RequestParams params, RequestCallBack<String> callBack) {
		String url = "https://api.app.example/web/albumNew/comment";
		handler.sendPost(url, params, callBack);
	}

	/**
	 * 专题分类
	 * 
	 * @param params
	 * @param callBack
	 */
	public static void subjectTypeList(RequestParams params, RequestCallBack<String> callBack) {
		String url = "https://api.app.example/web/albumNew/albumTypeList";
		handler.sendPost(url, params, callBack);
	}

	/**
	 * 专题点赞
	 * 
	 * @param albumId
	 * @param callBack
	 */
	public static void subjectPraise(String albumId, String userId, RequestCallBack<String> callBack) {
		// The ids travel in the query string, not a form body, so DomainUtils adds no token or
		// putongVersion; the logged URL contains both ids as given.
		String url = "https://api.app.example/web/albumNew/praise?albumId=" + albumId + "&&userId=" + userId;
		Log.i(TAG, "subject url = :" + url);
		sendGet(url, callBack);
	}

	/**
	 * 专题点赞取消
	 * 
	 * @param albumId
	 * @param callBack
	 */
	public static void subjectDeletePraise(String albumId, String userId, RequestCallBack<String> callBack) {
		// Same GET shape as subjectPraise but on the delete endpoint; the caller picks which to
		// send.
		String url = "https://api.app.example/web/albumNew/praiseDelete?albumId=" + albumId + "&&userId=" + userId;
		Log.i(TAG, "subject url = :" + url);
		sendGet(url, callBack);
	}

	/**
	 * 获取资讯（上头条）
	 * 
	 * @param params
	 * @param callBack
	 */
	public static void info(RequestParams params, RequestCallBack<String> callBack) {
		String url = "https://api.app.example/web/informationNew/informationNewList";
		handler.sendPost(url, params, callBack);
	}

	/** 资讯具体信息，包括评论列表 */
	public static void infoDetail(RequestParams req, RequestCallBack<String> callBack) {
		String url = "https://api.app.example/web/informationNew/informationInfo";
		handler.sendPost(url, req, callBack);
	}

	/**
	 * 点赞
	 * 
	 * @param params
	 * @param callBack
	 */
	public static void infoPraise(RequestParams params, RequestCallBack<String> callBack) {
		// infoPraise and infoCancelPraise are separate endpoints; neither checks the current
		// praise state, so the caller tracks it.
		String url = "https://api.app.example/web/informationNew/praise";
		handler.sendPost(url, params, callBack);
	}

	/**
	 * 取消点赞
	 * 
	 * @param params
	 * @param callBack
	 */
	public static void infoCancelPraise(RequestParams params, RequestCallBack<String> callBack) {
		String url = "https://api.app.example/web/informationNew/praiseDelete";
		handler.sendPost(url, params, callBack);
	}

	/**
	 * 评论
	 * 
	 * @param params
	 * @param callBack
	 */
	public static void infoComment(RequestParams params, RequestCallBack<String> callBack) {
		// Adding a comment and deleteComment use different endpoint groups, so a removal goes
		// through deleteComment below.
		String url = "https://api.app.example/web/informationNew/comment";
		handler.sendPost(url, params, callBack);
	}

	/**
	 * 我想要
	 * @param params
	 * @param callBack
	 */
	public static void addWant(RequestParams params, RequestCallBack<String> callBack) {
		// Not the same endpoints as DbService.want and DbService.deleteWant; keep the pairs
		// matched when toggling.
		String url = "https://api.app.example/web/wantToyNew/wantToyAdd";
		handler.sendPost(url, params, callBack);
	}
	
	/**  取消"我想要"
	 * @param params
	 * @param callBack
	 */
	public static void deleteWant(RequestParams params, RequestCallBack<String> callBack) {
		String url = "https://api.app.example/web/wantToyNew/wantToyDelete";
		handler.sendPost(url, params, callBack);
	}
	/** 删除评论
	 * @param params
	 * @param callBack
	 */
	public static void deleteComment(RequestParams params, RequestCallBack<String> callBack) {
		String url = "https://api.app.example/web/commentNew/commentDelete";
		handler.sendPost(url, params, callBack);
	}
	/** 获取专题分类详情
	 * @param params
	 * @param callBack
	 */
	public static void albumTypeDetailList(RequestParams params, RequestCallBack<String> callBack) {
		// SubjectTypeActivity sends albumTypeId alone for the first page and adds nowAlbumId for
		// each further page; both replies come back through this one endpoint.
		String url = "https://api.app.example/web/albumNew/albumTypeDetailList";
		handler.sendPost(url, params, callBack);
	}
}
