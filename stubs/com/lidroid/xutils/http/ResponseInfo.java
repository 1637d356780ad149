// Stand-in for xUtils 2's ResponseInfo: status code and body of an answer.
package com.lidroid.xutils.http;

/**
 * What RequestCallBack.onSuccess receives: the HTTP status and the decoded body.
 */
public final class ResponseInfo<T> {
	public final int statusCode;
	public final T result;

	public ResponseInfo(int statusCode, T result) {
		this.statusCode = statusCode;
		this.result = result;
	}
}
