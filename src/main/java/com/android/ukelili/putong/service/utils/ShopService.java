/*
 * Sends the shop's yz login and search requests as POSTs through one shared BaseHttpHandler tagged
 * with NetConstant.SHOP, joining BASE_URL with each endpoint path.
 */
package com.android.ukelili.putong.service.utils;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;

public class ShopService {
	private static String TAG = NetConstant.SHOP;
	/**
	 * Created once when the class loads and reused by both methods.
	 */
	private static BaseHttpHandler handler = new BaseHttpHandler(TAG);

	public static void yxLogin(RequestParams req,RequestCallBack<String> callBack) {
		String url = NetConstant.BASE_URL + NetConstant.URL_YZ_LOGIN;
		handler.sendPost(url, req, callBack);
	}

	public static void yxShopSearch(RequestParams req,RequestCallBack<String> callBack) {
		String url = NetConstant.BASE_URL + NetConstant.URL_YZ_SALE_SEARCH;
		handler.sendPost(url, req, callBack);
	}

}
