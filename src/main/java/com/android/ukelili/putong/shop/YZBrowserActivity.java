/*
 * Shows a shop page in a YouzanBrowser. It loads the URL passed in the "url" extra, with
 * JavaScript on and links routed through YouZanWebViewClient. The header title follows the page
 * title, and the back key steps back through the page history before it closes the activity.
 */
package com.android.ukelili.putong.shop;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.android.ukelili.putong.BaseActivity;
import com.android.ukelili.putong.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.youzan.sdk.event.AbsStateEvent;
import com.youzan.sdk.web.plugin.YouzanBrowser;

public class YZBrowserActivity extends BaseActivity {
	@ViewInject(value = R.id.browser)
	private YouzanBrowser browser;
	@ViewInject(value = R.id.titleTextView)
	private TextView titleTv;
	private String url;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_yz_brower);
		ViewUtils.inject(this);
		initView();
		initData();
	}

	private void initView() {
		titleTv.setText("商城");
		browser.getSettings().setJavaScriptEnabled(true);
		browser.setWebViewClient(new YouZanWebViewClient(getActivity()));
		browser.addJavascriptInterface(null, "game");
		browser.clearCache(true);
	}

	private void initData() {
		// The "url" extra must be present; callers put it either directly or inside a Bundle.
		url = getIntent().getExtras().getString("url");
		browser.loadUrl(url);
		browser.subscribe(new AbsStateEvent() {
			@Override
			public void call(View arg0) {
				// Copies the browser's current page title into the header.
				titleTv.setText(browser.getTitle());
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the activity only when there is no earlier page to return to.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && browser.canGoBack()) {
			browser.goBack();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@OnClick(value = R.id.backLayout)
	public void back(View view) {
		finish();
	}

}
