/*
 * Click listener that holds a TextView, a boolean flag and an optional ClickCallBack. All three
 * are exposed through getters and setters. Its onClick body is empty, so a click on the view does
 * nothing here. The two constructors differ only in whether the callback is supplied.
 */
package com.android.ukelili.callback;

import android.view.View;
import android.widget.TextView;

public class FollowOnClickListener implements View.OnClickListener{
	
	private TextView followTv;
	private boolean flag;
	
	private ClickCallBack clickCallBack;
	
	/**
	 * Leaves clickCallBack null until setClickCallBack is called.
	 */
	public FollowOnClickListener(TextView followTv,boolean flag){
		this.followTv=followTv;
		this.flag=flag;
	}
	
	public FollowOnClickListener(TextView followTv,boolean flag,ClickCallBack clickCallBack){
		this.followTv=followTv;
		this.flag=flag;
		this.clickCallBack=clickCallBack;
	}
	
	@Override
	public void onClick(View v) {
	}

	public TextView getFollowTv() {
		return followTv;
	}

	public void setFollowTv(TextView followTv) {
		this.followTv = followTv;
	}

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public ClickCallBack getClickCallBack() {
		return clickCallBack;
	}

	public void setClickCallBack(ClickCallBack clickCallBack) {
		this.clickCallBack = clickCallBack;
	}


	/**
	 * Receives an untyped Object, so implementations must cast it themselves.
	 */
	public interface ClickCallBack{
		public void callBack(Object obj);
	}
}
