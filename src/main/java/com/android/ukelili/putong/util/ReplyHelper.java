/*
 * Posts a comment on an info item. The request object is turned into parameters by
 * DomainUtils.getParams and sent through InfoService.infoComment. The asynchronous HTTP result is
 * logged and forwarded to a ReplyCallBack as a plain success or failure, with no payload.
 */
package com.android.ukelili.putong.util;

import android.util.Log;

import com.android.ukelili.putong.service.utils.DomainUtils;
import com.android.ukelili.putong.service.utils.InfoService;
import com.android.ukelili.putongdomain.request.info.InfoCommentReq;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

public class ReplyHelper {
	/**
	 * The callback is invoked without a null check, so callers must supply one; the response body
	 * is only logged, not passed on.
	 */
	public static void infoReply(InfoCommentReq req,final ReplyCallBack callback){
		InfoService.infoComment(DomainUtils.getParams(req), new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("infoService", "infoComment onSuccess:"+responseInfo.result);
				callback.onSuccess();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.i("infoService", "infoComment onFailure:"+msg);
				callback.onFails();
			}
		});
	}
	
	public interface ReplyCallBack{
		public void onSuccess();
		public void onFails();
	}
}
