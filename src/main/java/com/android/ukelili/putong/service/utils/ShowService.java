/*
 * Static helpers that send show-related HTTP requests with xUtils and hand the raw string response
 * to the caller's RequestCallBack.
 */
package com.android.ukelili.putong.service.utils;

import com.android.ukelili.putongdomain.request.show.PostListReq;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class ShowService {

	private static String TAG = "showService";

	private static void sendGet(String url, RequestCallBack<String> callback) {
		// HttpUtils is given a 15000 ms connection timeout.
		HttpUtils http = new HttpUtils(15000);
		http.send(HttpRequest.HttpMethod.GET, url, callback);
	}

	public static void postList(PostListReq req, RequestCallBack<String> callback) {
	}

}
