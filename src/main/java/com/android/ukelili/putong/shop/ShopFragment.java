/*
 * Fragment for the shop tab that shows a store page in a YouzanBrowser and keeps the store SDK
 * signed in with a token fetched from the app's own server. On view creation it injects views,
 * sets up the browser and then calls registYZ. registYZ's success callback syncs the token into
 * the SDK and only then loads webUrl. The browser's auth event repeats that login whenever the
 * page reports that login is needed, and pull-to-refresh reloads the same page. Search and cart
 * taps log an analytics event and open another activity.
 */
package com.android.ukelili.putong.shop;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONException;
import com.android.ukelili.putong.R;
import com.android.ukelili.putong.db.DbSearchActivity;
import com.android.ukelili.putong.info.HomeActivity;
import com.android.ukelili.putong.service.utils.DomainUtils;
import com.android.ukelili.putong.service.utils.JsonUtils;
import com.android.ukelili.putong.service.utils.ShopService;
import com.android.ukelili.putongdomain.request.shop.YZLoginReq;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.youzan.sdk.YouzanSDK;
import com.youzan.sdk.YouzanToken;
import com.youzan.sdk.event.AbsAuthEvent;
import com.youzan.sdk.web.plugin.YouzanBrowser;

import org.json.JSONObject;

public class ShopFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    @ViewInject(R.id.browser)
    private YouzanBrowser webView;
    @ViewInject(R.id.cartLayout)
    private LinearLayout shopCart;
    @ViewInject(R.id.refreshLayout)
    private SwipeRefreshLayout refreshLayout;

    private View rootView;
    private String webUrl = "https://api.toyapp.example/web/ptSaleNew/getPage";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_shop, container, false);
        // Binds the @ViewInject fields and the @OnClick methods to views in rootView. initView
        // must run after this, or webView and refreshLayout are still null.
        ViewUtils.inject(this, rootView);
        initView();

        YZLoginReq req = new YZLoginReq();
        req.setUpdateToken("1");
        // The page itself is not loaded here; registYZ loads webUrl only after the token sync
        // succeeds.
        registYZ(DomainUtils.getParams(req));

        return rootView;
    }

    @SuppressLint("SetJavaScriptEnabled")
	private void initView() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new YouZanWebViewClient(getActivity()));
        webView.addJavascriptInterface(null, "game");
        // clearCache(true) also removes files cached on disk, so each creation of this view
        // fetches the page fresh.
        webView.clearCache(true);

        /*
		 * YouzanBrowser中定义的type为auth的事件，当H5页面需要登录时，会触发该事件。在回调中来处理登录相关的逻辑
		 */
        webView.subscribe(new AbsAuthEvent() {
            @Override
            public void call(View view, boolean needLogin) {
                Log.e("Huskar", "需要登录？" + needLogin);
                // Only a true flag triggers a new login, using the same request as onCreateView
                // with updateToken set to "1".
                if (needLogin) {
                    YZLoginReq req = new YZLoginReq();
                    req.setUpdateToken("1");
                    registYZ(DomainUtils.getParams(req));
                }
            }
        });

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(R.color.putongTheme);
    }

    @OnClick(R.id.searchLayout)
    public void search(View v) {
        MobclickAgent.onEvent(getActivity(), "shop_searchbar");

        Intent intent = new Intent(getActivity(), DbSearchActivity.class);
        intent.putExtra("fragmentCode", "shop");
        intent.putExtra("searchStr", "");
        intent.putExtra("searchType", "3");
        startActivity(intent);
    }

    @OnClick(R.id.cartLayout)
    public void cart(View v) {
        MobclickAgent.onEvent(getActivity(), "shopcart_shop");

        Intent intent = new Intent(getActivity(), YZBrowserActivity.class);
        intent.putExtra("url", "https://h5.youzan.com/v2/trade/cart");
        startActivity(intent);
    }

    private void registYZ(final RequestParams params) {
        ShopService.yxLogin(params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("Huskar", "yxLogin onSuccess:" + responseInfo.result);
                // The reply can arrive after the fragment is detached. Without an activity there
                // is nothing to sync into or to dismiss, so it stops here.
                if (getActivity() == null) {
                    return;
                }
                String res = responseInfo.result;
                String json = JsonUtils.getData(res);

                try {
                    // The token is synced before loadUrl so the page opens signed in. If the JSON
                    // can't be parsed, the page is not loaded, but the progress bar below is still
                    // dismissed.
                    YouzanSDK.sync(ShopFragment.this.getActivity(), new YouzanToken(new JSONObject(json)));
                    webView.loadUrl(webUrl);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (org.json.JSONException e) {
                    e.printStackTrace();
                }
                // Casts to HomeActivity, so this fragment expects to be hosted by that activity.
                HomeActivity activity = (HomeActivity) getActivity();
                activity.dissmissProgressBar();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Log.i("Huskar", "yxLogin onFailure:" + msg);
                HomeActivity activity = (HomeActivity) getActivity();
                // Here the null check comes after the cast. Casting null yields null, so a
                // detached fragment still returns without error.
                if (activity == null) {
                    return;
                }
                activity.dissmissProgressBar();
                activity.showToast(msg);
            }
        });
    }

    @Override
    public void onRefresh() {
        webView.loadUrl(webUrl);
        // The spinner is stopped at once rather than when loading ends, since nothing here listens
        // for page completion.
        refreshLayout.setRefreshing(false);
    }

}
