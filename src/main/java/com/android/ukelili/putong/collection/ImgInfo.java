/*
 * Serializable pair of an image path and a filter index, so one picture's choice can go into a
 * Bundle or Intent as a whole.
 */
package com.android.ukelili.putong.collection;

import java.io.Serializable;

/**
 * 一张待发布图片：路径与所选滤镜的序号（0 为原图）
 */
public class ImgInfo implements Serializable {
	private String path;
	private int filter;

	public ImgInfo() {
	}

	public ImgInfo(String path, int filter) {
		this.path = path;
		this.filter = filter;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public int getFilter() {
		return filter;
	}

	public void setFilter(int filter) {
		this.filter = filter;
	}
}
