// Stand-in for the Youzan web shop SDK's YouzanBrowser (not served by any registry): a plain WebView.
package com.youzan.sdk.web.plugin;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.youzan.sdk.event.AbsAuthEvent;
import com.youzan.sdk.event.AbsStateEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * A WebView that loads the pages it is given; like the xUtils stand-in, it sends an http(s) URL to
 * the base that the system property putong.api names (the backend stand-in, which serves the shop
 * page), keeping its path and query. State events hear each new page title. Auth events
 * are taken but never called: no page here asks for a user, and nobody is signed in.
 */
public class YouzanBrowser extends WebView {

	private final List<AbsStateEvent> stateEvents = new ArrayList<AbsStateEvent>();

	public YouzanBrowser(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				for (AbsStateEvent event : stateEvents) {
					event.call(view);
				}
			}
		});
	}

	@Override
	public void loadUrl(String url) {
		String base = System.getProperty("putong.api");
		if (base != null && !base.isEmpty() && url != null && url.matches("(?i)https?://[^/]+(/.*)?")) {
			url = base.replaceFirst("/$", "") + url.replaceFirst("(?i)https?://[^/]+", "");
		}
		super.loadUrl(url);
	}

	public void subscribe(AbsStateEvent event) {
		stateEvents.add(event);
	}

	public void subscribe(AbsAuthEvent event) {
	}
}
