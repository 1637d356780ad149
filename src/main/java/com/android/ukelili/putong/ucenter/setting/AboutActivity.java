/*
 * Shows a static about page. After xUtils injects the annotated views, the title bar gets its top
 * offset and title, the WebView loads a fixed page, and the back button is resized and given an
 * arrow image; tapping that button finishes the activity.
 */
package com.android.ukelili.putong.ucenter.setting;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ukelili.putong.BaseActivity;
import com.android.ukelili.putong.R;
import com.android.ukelili.utils.TitleBarUtil;
import com.android.ukelili.view.drapgrid.Configure;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class AboutActivity extends BaseActivity{

    @ViewInject(R.id.webView)
    private WebView webView;

    @ViewInject(R.id.titleTextView)
    private TextView titleTv;

    @ViewInject(R.id.titleLeftBtn)
    private TextView titleLeftBtn;

    @ViewInject(R.id.titleLayout)
    private RelativeLayout titleLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_about);
        // Injection must follow setContentView, because the annotated fields are looked up in the
        // inflated layout; before this call every injected field is still null.
        ViewUtils.inject(this);
        initView();
    }

    private void initView() {

        TitleBarUtil.addTitleMarginTop(titleLayout);

        titleTv.setText("关于我们");
        webView.loadUrl("http://app.example/web/homepageNew/aboutUs");

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titleLeftBtn.getLayoutParams();
        // Sizes are density-scaled and the cast truncates: at density 1.5 the button becomes 13 by
        // 22 pixels, since 13.5 is cut to 13.
        layoutParams.width = (int) (9 * Configure.screenDensity);
        layoutParams.height = (int) (15 * Configure.screenDensity);
        titleLeftBtn.setLayoutParams(layoutParams);
        titleLeftBtn.setBackgroundResource(R.drawable.back_arrow);
    }

    @OnClick(R.id.titleLeftBtn)
    public void back(View view){
        finish();
    }
}
