/*
 * Shows one image and, on tap, opens ImgBrowerActivity over the whole image list taken from the
 * arguments, starting at currentUrl, and records a dbImgClick analytics event.
 */
package com.android.ukelili.putong.db;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.ukelili.putong.R;
import com.android.ukelili.putong.util.ImgBrowerActivity;
import com.android.ukelili.utils.XUtilsImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 图卡
 *
 */
public class ImgFragment extends Fragment {

	private View rootView;
	private String path;
	private String currentUrl;
	/**
	 * Replaced in onCreateView by the serializable pathList argument and passed on to the browser
	 * as imgUrlList.
	 */
	private List<String> pathList = new ArrayList<String>();

	/**
	 * 构造方法
	 */
	public ImgFragment() {
		super();
	}

	/**
	 * The image shown comes from this constructor. onCreateView keeps it in the arguments, where a
	 * fragment remade through the no-arg constructor finds it.
	 */
	public ImgFragment(String path) {
		super();
		this.path = path;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_db_img, container, false);

		ImageView imageView = (ImageView) rootView
				.findViewById(R.id.imageView);
		// Arguments must already be set. With no constructor path the image comes from the path
		// argument; otherwise the path is stored there.
		if (path == null) {
			path = getArguments().getString("path");
		} else {
			getArguments().putString("path", path);
		}
		XUtilsImageLoader.getInstance(getActivity()).display(imageView, path);
		
		// currentUrl and pathList are only read from the arguments, so the caller must put them
		// there for the browser to receive them.
		currentUrl = getArguments().getString("currentUrl");
		pathList = (List<String>) getArguments().getSerializable("pathList");
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), ImgBrowerActivity.class);
				intent.putStringArrayListExtra("imgUrlList",
						(ArrayList<String>) pathList);
				intent.putExtra("currentUrl", currentUrl);
				getActivity().startActivity(intent);
				MobclickAgent.onEvent(getActivity(), "dbImgClick");
			}
		});
		return rootView;
	}
}
