/*
 * Shows an about page: after setContentView and ViewUtils.inject fill the annotated fields,
 * initView offsets the title bar, sets its text and loads a fixed web page into the WebView.
 */
package com.android.ukelili.putong.ucenter;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ukelili.putong.BaseActivity;
import com.android.ukelili.putong.R;
import com.android.ukelili.utils.TitleBarUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class AboutActivity extends BaseActivity {
    /**
     * inject must follow setContentView because it looks the ids up in the content view, and
     * initView dereferences the injected fields.
     */
    @ViewInject(R.id.titleLayout) private RelativeLayout titleLayout;    @ViewInject(R.id.titleTextView) private TextView titleTv;    @ViewInject(R.id.webView) private WebView webView;    @Override    protected void onCreate(Bundle savedInstanceState) {        super.onCreate(savedInstanceState);        setContentView(R.layout.activity_about);        ViewUtils.inject(this);        initView();    }	private void initView() {		TitleBarUtil.addTitleMarginTop(titleLayout);		titleTv.setText("关于我们");		webView.loadUrl("http://app.example/web/homepage/aboutUs");	}}
