/*
 * Sends form POST requests through xUtils and logs them first: the URL, then the body parameters
 * through DomainUtils.getLog, under the tag given to the constructor.
 */
package com.android.ukelili.putong.service.utils;

import android.util.Log;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/** 基础http处理*/
public class BaseHttpHandler {
	/** 打log用的标签*/
	public String TAG;
	/** 构造方法
	 * @param tag 打log用的标签*/
	public BaseHttpHandler(String tag){
		TAG=tag;
	}
	/**
	 * 
	 * @param url
	 *            connect url
	 * @param params
	 *            connect params
	 * @param callBack
	 *            response callBack
	 */
	public void sendPost(String url, RequestParams params, RequestCallBack<String> callBack) {
		Log.i(TAG, "url = :"+url);
		Log.i(TAG, getClassName(params)+" : "+DomainUtils.getLog(params));
		// A fresh HttpUtils for each call with its default settings; callBack receives the result.
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, url,params, callBack);
	}
	private String getClassName(Object obj){
		// Keeps the text after the last dot, so a class named a.b.RequestParams logs as
		// RequestParams.
		String[] nameArr=obj.getClass().getName().split("\\.");
		return nameArr[nameArr.length-1];
	}
}
