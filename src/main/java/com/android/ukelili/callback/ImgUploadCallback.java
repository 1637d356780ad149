/*
 * Receives upload results by image index: the URL on success, a message on failure, then
 * completion.
 */
package com.android.ukelili.callback;

public interface ImgUploadCallback {
	public void onSuccess(int index,String url,String absolute);
	public void onFails(int index,String msg);
	public void onComplete(int index,int limit_size);
}
