/*
 * Receives per-image upload results by index, each carrying limit_size, followed by a completion
 * call.
 */
package com.android.ukelili.callback;

public interface ImgIndexUploadCallback {
	public void onSuccess(int index,String path,String name,int limit_size);
	public void onFails(int index,String path,int limit_size);
	public void onComplete(int position, int limit_size);
}
