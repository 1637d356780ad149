/*
 * Serializable snapshot of the publish form: image paths, title and content, set through setters
 * and read back to restore it. Every field is null until set.
 */
package com.android.ukelili.putong.save;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 发布分享界面被意外销毁时保存的内容
 */
public class PublishOwnToyOutState implements Serializable {
	/**
	 * An ArrayList, which is Serializable, so the whole object can be serialized.
	 */
	private ArrayList<String> imgPathList;
	private String title;
	private String content;

	public ArrayList<String> getImgPathList() {
		return imgPathList;
	}

	public void setImgPathList(ArrayList<String> imgPathList) {
		this.imgPathList = imgPathList;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
