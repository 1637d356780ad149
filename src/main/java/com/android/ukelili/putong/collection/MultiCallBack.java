/*
 * Declares callbacks that take an image path for selection changes and a File for a camera shot.
 */
package com.android.ukelili.putong.collection;

import java.io.File;

public interface MultiCallBack {
	public void onSingleImageSelected(String path);
    public void onImageSelected(String path);
    public void onImageUnselected(String path);
    public void onCameraShot(File imageFile);
}
