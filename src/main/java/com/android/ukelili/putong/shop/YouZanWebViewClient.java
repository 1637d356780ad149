package com.android.ukelili.putong.shop;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.ukelili.putong.info.InfoDetailActivity;
import com.android.ukelili.putong.info.SubjectDetailActivity;
import com.android.ukelili.putong.ucenter.deprecated.UcenterActivity;
import com.android.ukelili.putong.ucenter.ownToy.OwnToyActivity;

import java.net.URLDecoder;

public class YouZanWebViewClient extends WebViewClient {

	private Context context;

	public YouZanWebViewClient(final Context context) {
		this.context = context;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Log.e("Huskar", url);

		if (url.startsWith("https://shop-host.example/putong://")) {
			startApp(url.replace("https://shop-host.example/", ""));
		} else if (url.startsWith("https://shop-host.example/taobao://")) {
			startTabao(url.replace("https://shop-host.example/", ""));
		} else if (url.startsWith("https://shop-host.example/bilibili://")) {
			startBilibili(url.replace("https://shop-host.example/", ""));
		} else if (url.startsWith("https://shop-host.example/acfun://")) {
			startAcFun(url.replace("https://shop-host.example/", ""));
		} else {
			Intent intent = new Intent(context, YZBrowserActivity.class);
			Bundle bundle = new Bundle();

			bundle.putString("url", url);
			intent.putExtras(bundle);
			context.startActivity(intent);
		}

		// Always true, so the WebView never loads the clicked URL itself.
		return true;
	}

	/**
	 * 启动app内部界面
	 *
	 * @param url
	 */
	private void startApp(String url) {
		String[] arr = url.split("/");
		String tag = arr[2];
		String[] spliteArr2 = url.split("=");
		String id = spliteArr2[spliteArr2.length - 1];

		if (tag.equals("information")) {
			//跳转推文界面
			Intent intent = new Intent(context, InfoDetailActivity.class);
			intent.putExtra("infoId", id);
			context.startActivity(intent);
		} else if (tag.contains("album")) {
			//跳转专辑界面
			Intent intent = new Intent(context, SubjectDetailActivity.class);
			intent.putExtra("albumId", id);
			context.startActivity(intent);
		} else if (tag.contains("homepage")) {
			//跳转个人主页
			Intent intent = new Intent(context, UcenterActivity.class);
			intent.putExtra("userId", id);
			context.startActivity(intent);
		} else if (tag.contains("post")) {
			//跳转贴文界面
			Intent intent = new Intent(context, OwnToyActivity.class);
			intent.putExtra("ownToyId", id);
			context.startActivity(intent);

		} else if (tag.contains("ownToy")) {
			//跳转晒单界面
			Intent intent = new Intent(context, OwnToyActivity.class);
			intent.putExtra("ownToyId", id);
			context.startActivity(intent);
		} else if (tag.contains("emallSearch")) {
			try {
				// The search text arrives URL-encoded; if decoding fails, the trace is printed and
				// nothing opens.
				String searchStr = URLDecoder.decode(id, "utf-8");
				Intent intent = new Intent(context, ShopSearchActivity.class);
				intent.putExtra("searchStr", searchStr);
				context.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 启动淘宝
	 *
	 * @param url
	 */
	private void startTabao(String url) {
		try {
			// If no app can handle the URI, the exception is swallowed and nothing opens.
			startUri(url);
		} catch (Exception e) {
		}
	}

	/**
	 * 启动哔哩哔哩
	 *
	 * @param url
	 */
	private void startBilibili(String url) {
		try {
			// Falls back to the web player when the app URI cannot be opened.
			startUri(url);
		} catch (Exception e) {
			Log.i("Huskar", "bilibili url = " + url);
			startBilibiliWeb(url);
		}
	}

	/**
	 * 启动bilibili web端
	 *
	 * @param url
	 */
	private void startBilibiliWeb(String url) {
		String bUrl = "http://www.bilibili.com/video/av";
		String[] arr = url.split("/");
		bUrl += arr[arr.length - 1];
		Intent intent = new Intent("android.intent.action.VIEW");
		intent.setData(Uri.parse(bUrl));
		context.startActivity(intent);
	}

	/**
	 * 打开AcFun网页
	 *
	 * @param url
	 */
	private void startAcFun(String url) {
		// Always opens the web page, with no attempt at an app URI; the number is again the last
		// '/'-separated piece of the URL.
		String aUrl = "http://www.acfun.tv/v/ac";
		String[] arr = url.split("/");
		aUrl += arr[arr.length - 1];
		Intent intent = new Intent("android.intent.action.VIEW");
		intent.setData(Uri.parse(aUrl));
		context.startActivity(intent);
	}

	/**
	 * 使用uri跳转
	 *
	 * @param url
	 */
	private void startUri(String url) {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		Uri content_url = Uri.parse(url);
		intent.setData(content_url);
		context.startActivity(intent);
	}
}
