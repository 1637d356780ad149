/*
 * Shows sale categories, read from the cached config, as a horizontal tab strip over a ViewPager
 * with one SaleView page per category. Tapping a tab moves the pager; swiping a page moves the tab
 * highlight by toggling each entity's select flag and redrawing the strip. Both adapters read the
 * activity's list and saleViews fields on every call, so replacing list in initData reaches the
 * strip without rebinding. Share uses the first page's loaded response, and search opens a
 * separate activity.
 */
package com.android.ukelili.putong.info;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.android.ukelili.putong.BaseActivity;
import com.android.ukelili.putong.R;
import com.android.ukelili.putongdomain.module.ucenter.SpeSaleTypeEntity;
import com.android.ukelili.putongdomain.response.sale.SpeSaleResp;
import com.android.ukelili.putongdomain.response.ucenter.ConfigResp;
import com.android.ukelili.utils.HorizontialListView;
import com.android.ukelili.utils.SPUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 特卖界面Activity
 */
@Deprecated
public class PutongSaleActivity extends BaseActivity {
    @ViewInject(R.id.titleTextView)
    private TextView titleTv;
    @ViewInject(R.id.listView)
    private HorizontialListView listView;
    @ViewInject(R.id.viewpager)
    private ViewPager viewpager;

    @ViewInject(R.id.titleRightBtn2)
    private TextView shareBtn;
    @ViewInject(R.id.titleRightBtn1)
    private TextView SearchBtn;

    private MyHListViewAdapter listAdapter;
    private PagerAdapter pagerAdapter;

    private List<SaleView> saleViews = new ArrayList<SaleView>();

    private List<SpeSaleTypeEntity> list = new ArrayList<SpeSaleTypeEntity>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_putong_sale);
        // Injection must run before initView, because the annotated view fields stay null until
        // then. initData must also run before initFragment, since one page is built per list
        // entry.
        ViewUtils.inject(this);
        initView();
        initData();
        initFragment();
    }

    private void initView() {
        ConfigResp config = SPUtils.readConfig();
        if (config != null) titleTv.setText(config.getSpecialSellingTitle());
        listAdapter = new MyHListViewAdapter();
        listView.setAdapter(listAdapter);

        pagerAdapter = new MyFragmentAdapter();
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                // Rejects positions outside the list, then selects only the current tab so exactly
                // one is highlighted.
                if (arg0 < 0 || arg0 >= list.size()) return;
                for (int i = 0; i < list.size(); i++) {
                    if (i != arg0) list.get(i).setSelect(false);
                    else list.get(i).setSelect(true);
                }
                listAdapter.notifyDataSetChanged();
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {

                // Ignores taps before the pager adapter is attached or past the last page. A tab
                // index equals its page index because initFragment builds saleViews in list order.
                if (arg2 < 0 || arg2 >= saleViews.size() || viewpager.getAdapter() == null)
                    return;
                viewpager.setCurrentItem(arg2);
            }
        });
    }


    private void initData() {
        ConfigResp config;
        config = SPUtils.readConfig();
        if (config != null) {
            // The list from the config replaces the field's initial empty list. If the config is
            // null, the empty list stays and no pages are built.
            list = config.getSpecialSellingType();
            if (list == null || list.size() == 0) {
                list = new ArrayList<SpeSaleTypeEntity>();
                Log.e("Huskar", "config:SpeSaleTypeList read null!!!!!");
            }
            // Ensures one tab is highlighted: if none is selected, the first becomes selected. An
            // empty list is left as is.
            boolean unCheckAll = true;
            for (SpeSaleTypeEntity entity : list)
                if (entity.isSelect()) {
                    unCheckAll = false;
                    break;
                }
            if (unCheckAll && !list.isEmpty())//如果什么都没勾选，就勾一个
                list.get(0).setSelect(true);
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Pages are plain views built once in initFragment and reused. instantiateItem adds the stored
     * view and returns that same view as its key, so isViewFromObject can compare identity.
     */
    class MyFragmentAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return saleViews.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(saleViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(saleViews.get(position), 0);
            return saleViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }


    class MyHListViewAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SpeSaleTypeEntity entity = list.get(position);
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_sale_putong, parent, false);
            TextView textView = (TextView) view.findViewById(R.id.textView);
            View cutline = view.findViewById(R.id.cutline);
            textView.setText(entity.getName());
            if (entity.isSelect()) {
                cutline.setVisibility(View.VISIBLE);
                textView.setTextColor(getResources().getColor(R.color.putongTheme));
            } else {
                cutline.setVisibility(View.INVISIBLE);
                textView.setTextColor(getResources().getColor(R.color.black));
            }
            return view;
        }
    }

    private void initFragment() {
        // Creates one page per category in list order, keyed by the entity's type. The adapter is
        // attached only after the loop, so getCount already returns the final size.
        for (SpeSaleTypeEntity entity : list) {
            SaleView fragment = new SaleView(this, entity.getType());
            saleViews.add(fragment);
        }
        viewpager.setAdapter(pagerAdapter);


    }


    @OnClick(R.id.backBtn)
    public void back(View v) {
        finish();
    }

    @OnClick(R.id.titleRightBtn2)
    public void share(View v) {
        // Always shares the first page's response, whatever page is showing. Nothing happens until
        // that page has a response with share info.
        if (saleViews == null || saleViews.size() == 0) return;
        SpeSaleResp tempResp = saleViews.get(0).getResp();
        if (tempResp == null || tempResp.getShareInfo() == null) return;
        // The SDK is initialised before the share dialog is built.
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题
        oks.setTitle(tempResp.getShareInfo().getShareTitle());
        // titleUrl是标题的网络链接
        oks.setTitleUrl(tempResp.getShareInfo().getShareUrl());
        // text是分享文本
        oks.setText(tempResp.getShareInfo().getShareDescribe());
        // imageUrl是图片的网络路径
        oks.setImageUrl(tempResp.getShareInfo().getSharePhoto());
        // url是分享内容的链接
        oks.setUrl(tempResp.getShareInfo().getShareUrl());
        // comment是我对这条分享的评论
        oks.setComment("");
        // site是分享此内容的网站名称
        oks.setSite(getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl(tempResp.getShareInfo().getShareUrl());

        // 启动分享GUI
        oks.show(this);
    }


    @OnClick(R.id.titleRightBtn1)
    public void searchOnClick(View v) {
        // Opens the search screen; this activity stays on the back stack.
        Intent intent = new Intent(this, PutongSaleSearchActivity.class);
        startActivity(intent);
    }
}
