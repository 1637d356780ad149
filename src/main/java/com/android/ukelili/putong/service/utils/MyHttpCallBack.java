/*
 * Callback contract with separate success, failure and cancellation notifications.
 */
package com.android.ukelili.putong.service.utils;

public interface MyHttpCallBack {
	void onSuccess(String texts);
	void onFails(String texts);
	void onCancl();
}
