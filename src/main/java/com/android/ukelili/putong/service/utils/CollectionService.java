/*
 * Static calls for ranking, praise and recommendation requests, each bound to one fixed endpoint.
 * Five of them POST the caller's RequestParams through a shared BaseHttpHandler, which logs under
 * collectionService; rankList sends a parameterless GET through sendGet and logs for itself.
 */
package com.android.ukelili.putong.service.utils;

import android.util.Log;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/** CollectionService，排行、点赞、推荐等网络访问*/
public class CollectionService {
	/** Log标记*/
	private static String TAG= "collectionService";
	/**
	 * Created once when the class loads and shared by every POST method here.
	 */
	private static BaseHttpHandler handler= new BaseHttpHandler(TAG);
	private static void sendGet(String url,RequestCallBack<String> callBack) {
		// 15000 is the connection timeout in milliseconds; this GET bypasses BaseHttpHandler, so
		// callers log for it.
		HttpUtils http = new HttpUtils(15000); 
		http.send(HttpRequest.HttpMethod.GET, 
				url, 
				callBack);
	}
	/**
	 * 
	 * @param params
	 *            connect params
	 * @param callBack
	 *            response callBack
	 */
	public static void goodList(RequestParams params, RequestCallBack<String> callBack) {
		String url= "https://api.app.example/web/ownToyNew/goodOwnToyList";
		handler.sendPost(url,params,callBack);
	}
	/** 排行榜*/
	public static void rankList(RequestCallBack<String> callBack) {
		// Sends no body, so no token or userId accompanies this request.
		String url= "https://api.app.example/web/ownToyNew/rankListTop";
		Log.i(TAG, "rankList url = :"+url);
		Log.i(TAG, "rankList req = :null");
		sendGet(url,callBack);
	}
	/**更多排行 */
	public static void listTop(RequestParams params, RequestCallBack<String> callBack) {
		String url= "https://api.app.example/web/ownToyNew/ListTop";
		handler.sendPost(url,params,callBack);
	}
	/**
	 * 点赞
	 * @param params
	 * @param callBack
	 */
	public static void praise(RequestParams params, RequestCallBack<String> callBack) {
		String url= "https://api.app.example/web/ownToyNew/praise";
		handler.sendPost(url,params,callBack);
	}
	/**
	 * 取消点赞
	 * @param params
	 * @param callBack
	 */
	public static void deletePraise(RequestParams params, RequestCallBack<String> callBack) {
		// Reverses praise through its own endpoint; the caller chooses which of the two to send.
		String url= "https://api.app.example/web/ownToyNew/praiseDelete";
		handler.sendPost(url,params,callBack);
	}
	/**
	 * 推荐列表
	 * @param params
	 * @param callBack
	 */
	public static void recommend(RequestParams params, RequestCallBack<String> callBack) {
		String url ="https://api.app.example/web/recommendNew/hotElementRecommend";
		handler.sendPost(url, params, callBack);
	}

}
