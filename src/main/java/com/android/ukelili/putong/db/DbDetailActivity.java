/*
 * Shows the detail page for one toy database entry, identified by the "toyId" intent extra.
 * onCreate injects the views, reads the id and builds empty widgets, then initData requests the
 * detail. On success the parsed DbDetailResp is stored in resp, and refreshUI fills the photo
 * pager, key/value rows, shop cards, related items, info preview and contributor strip from it.
 * Click handlers read resp afterwards, so those that dereference it depend on a finished load. The
 * collect icon toggles its state locally and sends want or deleteWant, and the popup's edit option
 * sets refreshFlag so onResume reloads.
 */
package com.android.ukelili.putong.db;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.ukelili.adapter.db.DetailViewPagerAdapter;
import com.android.ukelili.putong.BaseActivity;
import com.android.ukelili.putong.R;
import com.android.ukelili.putong.info.InfoDetailActivity;
import com.android.ukelili.putong.service.utils.DbService;
import com.android.ukelili.putong.service.utils.DomainUtils;
import com.android.ukelili.putong.service.utils.JsonUtils;
import com.android.ukelili.putong.ucenter.deprecated.UcenterActivity;
import com.android.ukelili.putong.ucenter.ownToy.OwnToyActivity;
import com.android.ukelili.putongdomain.module.DbContributor;
import com.android.ukelili.putongdomain.module.DbPhotos;
import com.android.ukelili.putongdomain.module.DbRelevantInfo;
import com.android.ukelili.putongdomain.module.DbToy;
import com.android.ukelili.putongdomain.module.ShopEntity;
import com.android.ukelili.putongdomain.module.db.RelevantOwnToyEntity;
import com.android.ukelili.putongdomain.request.db.DbDetailReq;
import com.android.ukelili.putongdomain.request.db.DbWantReq;
import com.android.ukelili.putongdomain.response.db.DbDetailResp;
import com.android.ukelili.utils.HorizontialListView;
import com.android.ukelili.utils.XUtilsImageLoader;
import com.android.ukelili.view.XCRoundImageView;
import com.android.ukelili.view.xscroller.XOnScrollListener;
import com.android.ukelili.view.xscroller.XScroller;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class DbDetailActivity extends BaseActivity {

	@ViewInject(R.id.titleLeftLayout)
	private LinearLayout backLayout;
	@ViewInject(R.id.titleRightLayout)
	private LinearLayout moreLayout;
	@ViewInject(R.id.titleTv)
	private TextView titleTv;
	@ViewInject(R.id.titleLayout)
	private LinearLayout titleLayout;

	@ViewInject(R.id.scrollView)
	private XScroller scrollView;
	@ViewInject(R.id.titleLeftUnAplBtn)
	private TextView titleLeftUnAplBtn;

	@ViewInject(R.id.viewPager)
	private ViewPager viewPager;

	@ViewInject(R.id.timeTv)
	private TextView timeTv;
	@ViewInject(R.id.dbTitleTv)
	private TextView dbTitleTv;

	@ViewInject(R.id.infoImg)
	private ImageView infoImg;
	@ViewInject(R.id.infoTitleTv)
	private TextView infoTitleTv;
	@ViewInject(R.id.infoTimeTv)
	private TextView infoTimeTv;
	@ViewInject(R.id.infoLayout)
	private LinearLayout infoLayout;

	@ViewInject(R.id.toyDescTv)
	private TextView toyDescTv;

	@ViewInject(R.id.wantIcon)
	private TextView wantIcon;
	@ViewInject(R.id.collCountTv)
	private TextView collCountTv;

	@ViewInject(R.id.infoTotalLayout)
	private LinearLayout infoTotalLayout;
	@ViewInject(R.id.relevantTotalLayout)
	private LinearLayout relevantTotalLayout;

	@ViewInject(R.id.helpLayout)
	private LinearLayout helpLayout;
	@ViewInject(R.id.helpCountTv)
	private TextView helpCountTv;

	// shop1
	@ViewInject(R.id.shop1)
	private LinearLayout shop1;
	@ViewInject(R.id.shop1Title)
	private TextView shop1Title;
	@ViewInject(R.id.shop1Desc)
	private TextView shop1Desc;
	@ViewInject(R.id.shop1price1)
	private TextView shop1price1;
	@ViewInject(R.id.shop1price2)
	private TextView shop1price2;

	// shop2
	@ViewInject(R.id.shop2)
	private LinearLayout shop2;
	@ViewInject(R.id.shop2Title)
	private TextView shop2Title;
	@ViewInject(R.id.shop2Desc)
	private TextView shop2Desc;
	@ViewInject(R.id.shop2price1)
	private TextView shop2price1;
	@ViewInject(R.id.shop2price2)
	private TextView shop2price2;
	// shop3
	@ViewInject(R.id.shop3)
	private LinearLayout shop3;
	@ViewInject(R.id.shop3Title)
	private TextView shop3Title;
	@ViewInject(R.id.shop3Desc)
	private TextView shop3Desc;
	@ViewInject(R.id.shop3price1)
	private TextView shop3price1;
	@ViewInject(R.id.shop3price2)
	private TextView shop3price2;

	@ViewInject(R.id.shopLayout)
	private LinearLayout shopLayout;

	@ViewInject(R.id.putongDbLayout)
	private LinearLayout putongDbLayout;
	@ViewInject(R.id.putongDbIcon)
	private LinearLayout putongDbIcon;

	@ViewInject(R.id.relevantOwntoyCountTv)
	private TextView relevantOwntoyCountTv;
	@ViewInject(R.id.relevantOwntoyCountLayout)
	private LinearLayout relevantOwntoyCountLayout;

	@ViewInject(R.id.relevantOwntoy1)
	private LinearLayout relevantOwntoy1;
	@ViewInject(R.id.relevantOwntoy2)
	private LinearLayout relevantOwntoy2;

	@ViewInject(R.id.relevantOwntoyTv1)
	private TextView relevantOwntoyTv1;
	@ViewInject(R.id.relevantOwntoyTv2)
	private TextView relevantOwntoyTv2;

	@ViewInject(R.id.relevantOwntoyImg1)
	private ImageView relevantOwntoyImg1;
	@ViewInject(R.id.relevantOwntoyImg2)
	private ImageView relevantOwntoyImg2;

	private DetailViewPagerAdapter viewPagerAdaper;
	/**
	 * Pager pages, one ImgFragment per photo. buildFragment clears and refills this same list,
	 * which the pager adapter is then given again.
	 */
	private List<ImgFragment> fragmentList = new ArrayList<ImgFragment>();

	private PopupWindow moreWindow;

	/**
	 * Last successfully parsed detail response. It stays null until the first load succeeds.
	 * wantOnClick also changes its collection state and count in place.
	 */
	private DbDetailResp resp;
	private String toyId;

	@ViewInject(R.id.listView)
	private HorizontialListView listView;

	/**
	 * Contributors read by MyContAdapter on every call. refreshUI replaces the reference and then
	 * notifies the adapter, and it never leaves this null.
	 */
	private List<DbContributor> conList = new ArrayList<DbContributor>();
	private MyContAdapter conAdapter = new MyContAdapter();
	private List<ShopEntity> shopList = new ArrayList<ShopEntity>();

	/**
	 * Related items from the response. The click listeners read it by index when the click
	 * happens, not when they are created.
	 */
	private List<RelevantOwnToyEntity> relevantOwnToy = new ArrayList<RelevantOwnToyEntity>();

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_detail_db);
		// Injection must come before initView and initData, because both use the @ViewInject
		// fields; initArgument must come before initData, because the request needs toyId.
		ViewUtils.inject(this);
		initArgument();
		initView();
		initData();
	}

	/**
	 * Set when the edit screen is opened, so that coming back to this activity reloads the detail
	 * once; onResume clears it before reloading.
	 */
	private boolean refreshFlag = false;

	@Override
	protected void onResume() {
		super.onResume();
		if (refreshFlag) {
			refreshFlag = false;
			initData();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initView() {
		// resp is still null here, so this adds no pages; the pager starts empty until refreshUI
		// rebuilds the list.
		buildFragment();
		initWindow();
		initScrollView();
		viewPagerAdaper = new DetailViewPagerAdapter(
				getSupportFragmentManager());
		viewPagerAdaper.setFragmentList(fragmentList);
		viewPager.setAdapter(viewPagerAdaper);
		viewPager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// The title shows the one-based page position over the page count, e.g. page index
				// 2 of 5 gives "3/5".
				titleTv.setText(String.valueOf(arg0 + 1) + "/"
						+ fragmentList.size());
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		// helpList
		conAdapter = new MyContAdapter();
		listView.setAdapter(conAdapter);

	}

	/**
	 * Fades the title bar in as the content scrolls: it starts fully transparent while the back
	 * button's background is fully opaque.
	 */
	private void initScrollView() {
		titleLayout.setBackgroundColor(Color.parseColor("#FF7171"));
		titleLayout.getBackground().setAlpha(0);
		scrollView.setScrollListener(new XOnScrollListener() {

			@Override
			public void onScroll(int l, int t, int oldl, int oldt) {
				// The alpha is oldt / 1.5, capped at 255 once oldt reaches 382.5. For oldt = 150
				// the bar gets alpha 100 and the back button 155, so the two always sum to 255
				// below the cap.
				if (t > 0 && oldt > 0) {
					if (oldt / 1.5 >= 255) {
						titleLayout.getBackground().setAlpha(255);
						titleLeftUnAplBtn.getBackground().setAlpha(0);
					} else {
						titleLayout
								.setBackgroundResource(R.color.putongThemeAlphe);
						titleLayout.getBackground().setAlpha((int) (oldt / 1.5));
						titleLeftUnAplBtn.getBackground().setAlpha(
								255 - (int) (oldt / 1.5));
					}
				} else {
					titleLayout.getBackground().setAlpha(0);
					titleLeftUnAplBtn.getBackground().setAlpha(255);
				}
			}
		});
	}

	private void initWindow() {
		View rootView = LayoutInflater.from(this).inflate(
				R.layout.window_db_more, null);
		// The last argument makes the window focusable. A background drawable is set together with
		// outside-touchable, so touching outside the popup dismisses it.
		moreWindow = new PopupWindow(rootView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		moreWindow.setBackgroundDrawable(new BitmapDrawable());
		moreWindow.setTouchable(true);
		moreWindow.setOutsideTouchable(true);

		TextView editTv = (TextView) rootView.findViewById(R.id.editTv);
		editTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DbDetailActivity.this,
						PublishDbActivity.class);
				// Uses the id from the loaded response when there is one, otherwise the id from
				// the intent, which feedback below always uses.
				intent.putExtra("toyId", resp != null ? resp.getToyId() : toyId);
				startActivity(intent);
				moreWindow.dismiss();
				// Set after startActivity, so the onResume that runs when the user returns from
				// the edit screen reloads this entry.
				refreshFlag = true;
			}
		});

		TextView feedbackTv = (TextView) rootView.findViewById(R.id.feedbackTv);
		feedbackTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DbDetailActivity.this,
						DbFeedbackActivity.class);
				// Feedback always sends the id that came with the intent, whether or not a
				// response has loaded.
				intent.putExtra("toyId", toyId);
				startActivity(intent);
				moreWindow.dismiss();
			}
		});

		TextView cancel = (TextView) rootView.findViewById(R.id.cancel);
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				moreWindow.dismiss();
			}
		});
	}

	private void initArgument() {
		toyId = getIntent().getStringExtra("toyId");
	}

	/**
	 * Fetches the entry detail. An empty data part of the reply leaves the screen unchanged, and a
	 * failed request is only logged.
	 */
	private void initData() {

		DbDetailReq req = new DbDetailReq();
		req.setToyId(toyId);
		DbService.dbDetail(DomainUtils.getParams(req), new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("Db", "dbDetail onSuccess" + responseInfo.result);
				if (!TextUtils.isEmpty(JsonUtils.getData(responseInfo.result))) {
					try {
						resp = JSON.parseObject(JsonUtils.getData(responseInfo.result), DbDetailResp.class);
						// Parsing and every UI update run inside this try, so an exception in any
						// refreshUI step is logged and skips the steps after it, while fields
						// already set keep their values.
						refreshUI();
					} catch (Exception e) {
						Log.e("Db", "dbDetail refreshUI failed", e);
					}
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.i("Db", "dbDetail onFailure" + msg);
			}
		});

	}

	/**
	 * Rebuilds the key/value rows. getToyDb must be non-null, and an empty list only hides the
	 * section icon without clearing putongDbLayout.
	 */
	private void initDb() {
		List<DbToy> data = resp.getToyDb();
		if (data.size() == 0) {
			putongDbIcon.setVisibility(View.GONE);
		} else {
			PutongDbBuilder builder = new PutongDbBuilder(this);
			putongDbLayout.removeAllViews();
			for (int i = 0; i < data.size(); i++) {
				// Rows alternate backgrounds: even indexes use getLayout1 (#fffffb) and odd ones
				// getLayout0 (#ececec), so indexes 0, 1, 2 come out light, grey, light.
				if (i % 2 == 0) {
					View v = builder.getLayout1(data.get(i));
					// Only rows whose enabled flag is exactly "yes" become underlined blue
					// single-line links that open a search for the value; other rows stay plain
					// text.
					if ("yes".equals(data.get(i).getEnabled())) {
						TextView tv = (TextView) v.findViewById(R.id.values);
						tv.setTextColor(getResources().getColorStateList(
								R.color.blue));
						tv.setText(Html.fromHtml("<u>" + data.get(i).getValue()
								+ "</u>"));
						tv.setOnClickListener(new TagOnClick(data.get(i)));
						tv.setSingleLine(true);
					}
					putongDbLayout.addView(v);
				} else {
					View v = builder.getLayout0(data.get(i));
					if ("yes".equals(data.get(i).getEnabled())) {
						TextView tv = (TextView) v.findViewById(R.id.values);
						tv.setTextColor(getResources().getColorStateList(
								R.color.blue));
						tv.setText(Html.fromHtml("<u>" + data.get(i).getValue()
								+ "</u>"));
						tv.setOnClickListener(new TagOnClick(data.get(i)));
						tv.setSingleLine(true);
					}
					putongDbLayout.addView(v);
				}
			}
		}
	}

	/**
	 * Fills every section from resp. Fragments are rebuilt before the adapter is handed the list
	 * and notified, and the pager is reset to the first page so the "1/n" title matches.
	 */
	private void refreshUI() {
		if (resp != null) {
			buildFragment();
			initDb();
			initShop();
			initRelevantOwntoy();
			viewPagerAdaper.setFragmentList(fragmentList);
			viewPagerAdaper.notifyDataSetChanged();
			viewPager.setCurrentItem(0);
			titleTv.setText("1/" + fragmentList.size());
			dbTitleTv.setText(resp.getTitle());
			timeTv.setText(resp.getCreateTime());
			toyDescTv.setText(resp.getToyDesc());
			// Builds the collection-count label from the count string as sent by the server.
			collCountTv.setText("已有" + resp.getCollectionCount() + "人收藏");

			if (resp.getRelevantInfo() != null
					&& resp.getRelevantInfo().size() != 0) {
				infoTotalLayout.setVisibility(View.VISIBLE);
				// Only the first related info item is previewed; infoLayoutOnCLick reads the same
				// index.
				DbRelevantInfo relevanInfo = resp.getRelevantInfo().get(0);
				XUtilsImageLoader.getInstance(this).display(infoImg,
						relevanInfo.getPhoto());
				infoTitleTv.setText(relevanInfo.getInformationTitle());
				infoTimeTv.setText(relevanInfo.getCreateTime());
			} else {
				infoTotalLayout.setVisibility(View.GONE);
			}
			if ("yes".equals(resp.getCollectionState())) {
				wantIcon.setBackgroundResource(R.drawable.info_want_icon_on);
			} else {
				wantIcon.setBackgroundResource(R.drawable.info_want_icon_off);
			}

			// A null contributor list is replaced with an empty one, so the adapter's getCount and
			// the count label below never see null.
			conList = resp.getContributor();
			if (conList == null) {
				conList = new ArrayList<DbContributor>();
			}
			conAdapter.notifyDataSetChanged();
			helpCountTv.setText("参与贡献者(" + conList.size() + ")");
			if (conList.size() == 0) {
				helpLayout.setVisibility(View.GONE);
			} else {
				helpLayout.setVisibility(View.VISIBLE);
			}
		}

	}

	/**
	 * Shows up to three shop cards. A null or empty list hides the whole section, and the default
	 * case handles three or more, using only the first three.
	 */
	private void initShop() {
		shopList = resp.getShopList();
		if (shopList == null || shopList.size() == 0) {
			shopLayout.setVisibility(View.GONE);
		} else {
			shopLayout.setVisibility(View.VISIBLE);
			switch (shopList.size()) {
			case 1:
				shop1.setVisibility(View.VISIBLE);
				shop2.setVisibility(View.GONE);
				shop3.setVisibility(View.GONE);
				shop1Title.setText(shopList.get(0).getShopName());
				shop1Desc.setText(shopList.get(0).getDesc());
				// The price is split at the first literal dot into the whole part and the
				// fraction, e.g. "128.50" gives "128" and "50", and "99" gives "99" and an empty
				// fraction. getPrice must be non-null.
				String[] priceArr = shopList.get(0).getPrice().split("\\.");
				shop1price1.setText(priceArr[0]);
				shop1price2.setText(priceArr.length > 1 ? priceArr[1] : "");
				break;
			case 2:
				shop1.setVisibility(View.VISIBLE);
				shop2.setVisibility(View.VISIBLE);
				shop3.setVisibility(View.GONE);
				// 1
				shop1Title.setText(shopList.get(0).getShopName());
				shop1Desc.setText(shopList.get(0).getDesc());
				priceArr = shopList.get(0).getPrice().split("\\.");
				shop1price1.setText(priceArr[0]);
				shop1price2.setText(priceArr.length > 1 ? priceArr[1] : "");
				// 2
				shop2Title.setText(shopList.get(1).getShopName());
				shop2Desc.setText(shopList.get(1).getDesc());
				priceArr = shopList.get(1).getPrice().split("\\.");
				shop2price1.setText(priceArr[0]);
				shop2price2.setText(priceArr.length > 1 ? priceArr[1] : "");
				break;
			default:
				shop1.setVisibility(View.VISIBLE);
				shop2.setVisibility(View.VISIBLE);
				shop3.setVisibility(View.VISIBLE);
				// 1
				shop1Title.setText(shopList.get(0).getShopName());
				shop1Desc.setText(shopList.get(0).getDesc());
				priceArr = shopList.get(0).getPrice().split("\\.");
				shop1price1.setText(priceArr[0]);
				shop1price2.setText(priceArr.length > 1 ? priceArr[1] : "");
				// 2
				shop2Title.setText(shopList.get(1).getShopName());
				shop2Desc.setText(shopList.get(1).getDesc());
				priceArr = shopList.get(1).getPrice().split("\\.");
				shop2price1.setText(priceArr[0]);
				shop2price2.setText(priceArr.length > 1 ? priceArr[1] : "");
				// 3
				shop3Title.setText(shopList.get(2).getShopName());
				shop3Desc.setText(shopList.get(2).getDesc());
				priceArr = shopList.get(2).getPrice().split("\\.");
				shop3price1.setText(priceArr[0]);
				shop3price2.setText(priceArr.length > 1 ? priceArr[1] : "");
				break;
			}

			shop1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					MobclickAgent.onEvent(DbDetailActivity.this, "dbShop");
					// The app link is tried first; when starting that intent throws, for example
					// because nothing handles it, the web URL for the same shop is opened instead.
					try {
						Intent intent = new Intent();
						intent.setAction("android.intent.action.VIEW");
						Uri uri = Uri.parse(shopList.get(0).getAppUrl());
						intent.setData(uri);
						startActivity(intent);
					} catch (Exception e) {
						Intent viewIntent = new Intent("android.intent.action.VIEW",
								Uri.parse(shopList.get(0).getWebUrl()));
						startActivity(viewIntent);
					}
				}
			});
			// Same app-then-web fallback as the first card for the second shop; unlike the first
			// card, this one logs no analytics event.
			shop2.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						Intent intent = new Intent();
						intent.setAction("android.intent.action.VIEW");
						Uri uri = Uri.parse(shopList.get(1).getAppUrl());
						intent.setData(uri);
						startActivity(intent);
					} catch (Exception e) {
						Intent viewIntent = new Intent("android.intent.action.VIEW",
								Uri.parse(shopList.get(1).getWebUrl()));
						startActivity(viewIntent);
					}
				}
			});
			shop3.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						Intent intent = new Intent();
						intent.setAction("android.intent.action.VIEW");
						Uri uri = Uri.parse(shopList.get(2).getAppUrl());
						intent.setData(uri);
						startActivity(intent);
					} catch (Exception e) {
						Intent viewIntent = new Intent("android.intent.action.VIEW",
								Uri.parse(shopList.get(2).getWebUrl()));
						startActivity(viewIntent);
					}
				}
			});
		}
	}

	/**
	 * Shows at most two related items with a count label. The section is hidden when resp or its
	 * list is null, or when the list is empty.
	 */
	private void initRelevantOwntoy() {
		if (resp == null || resp.getRelevantOwnToy() == null) {
			relevantTotalLayout.setVisibility(View.GONE);
		} else {
			relevantTotalLayout.setVisibility(View.VISIBLE);
			relevantOwnToy = resp.getRelevantOwnToy();
			relevantOwntoyCountTv.setText("关联草场(" + relevantOwnToy.size() + ")");
			if (relevantOwnToy.size() == 0) {
				relevantTotalLayout.setVisibility(View.GONE);
			} else {
				if (relevantOwnToy.size() >= 1) {
					relevantOwntoy1.setVisibility(View.VISIBLE);
					// The second slot is set INVISIBLE rather than GONE, so its space stays
					// reserved when there is just one item; the next block shows it when a second
					// item exists.
					relevantOwntoy2.setVisibility(View.INVISIBLE);
					relevantOwntoyTv1.setText(relevantOwnToy.get(0).getTitle());
					XUtilsImageLoader.getInstance(DbDetailActivity.this).display(
							relevantOwntoyImg1,
							relevantOwnToy.get(0).getFirstPhoto());
					relevantOwntoyImg1.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(
									DbDetailActivity.this,
									OwnToyActivity.class);
							intent.putExtra("ownToyId", relevantOwnToy
									.get(0).getOwnToyId());
							startActivity(intent);
						}
					});
				}
				if (relevantOwnToy.size() >= 2) {
					relevantOwntoy2.setVisibility(View.VISIBLE);
					relevantOwntoyTv2.setText(relevantOwnToy.get(1).getTitle());
					XUtilsImageLoader.getInstance(DbDetailActivity.this).display(
							relevantOwntoyImg2,
							relevantOwnToy.get(1).getFirstPhoto());
					relevantOwntoyImg2.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(
									DbDetailActivity.this,
									OwnToyActivity.class);
							intent.putExtra("ownToyId", relevantOwnToy
									.get(1).getOwnToyId());
							startActivity(intent);
						}
					});
				}
			}
		}

	}

	/**
	 * Assumes a loaded resp with at least one related info item; the layout holding this view is
	 * hidden when there are none.
	 */
	@OnClick(R.id.infoLayout)
	public void infoLayoutOnCLick(View v) {
		Intent intent = new Intent(this, InfoDetailActivity.class);
		intent.putExtra("infoId", resp.getRelevantInfo().get(0)
				.getInformationId());
		this.startActivity(intent);
	}

	@OnClick(R.id.relevantOwntoyCountLayout)
	public void relevantOwntoyCountLayout(View v) {
		Intent intent = new Intent(this, DbRelevantActivity.class);
		intent.putExtra("toyId", toyId);
		startActivity(intent);
	}

	/**
	 * Rebuilds the pager pages from resp and does nothing while resp is null. The original-image
	 * list is built first, so every page receives the whole list.
	 */
	private void buildFragment() {
		if (resp != null) {
			if (fragmentList == null) {
				fragmentList = new ArrayList<ImgFragment>();
			}
			if (fragmentList.size() > 0) {
				fragmentList.clear();
			}
			List<DbPhotos> list = resp.getPhotos();
			// 获取路径列表
			ArrayList<String> imgList = new ArrayList<String>();
			if (list != null) {
				for (int i = 0; i < list.size(); i++) {
					imgList.add(list.get(i).getOriginal());
				}
			}
			if (list != null) {
				for (int i = 0; i < list.size(); i++) {
					ImgFragment fragment = new ImgFragment(list.get(i).getPath());
					Bundle bundle = new Bundle();
					bundle.putSerializable("pathList", imgList);
					// imgList and list share indexes because both come from the same photos list,
					// so currentUrl is the original image for this page's path.
					bundle.putString("currentUrl", imgList.get(i));
					fragment.setArguments(bundle);
					fragmentList.add(fragment);
				}
			}
		}
	}

	@OnClick(R.id.titleLeftLayout)
	public void back(View v) {
		finish();
	}

	@OnClick(R.id.titleRightLayout)
	public void more(View v) {
		// The popup is anchored through the title view's window at the bottom, centred
		// horizontally.
		moreWindow.showAtLocation(findViewById(R.id.titleTv),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * Toggles collection locally before the request is sent: the icon, state and count in resp
	 * change at once. For example, state "yes" with count "12" becomes "no" with 11, and
	 * deleteWant is called.
	 */
	@OnClick(R.id.wantIcon)
	public void wantOnClick(View v) {
		if (resp != null && resp.getCollectionState() != null) {
			// The count must be an integer string, or parseInt throws before anything changes.
			Integer temp = Integer.parseInt(resp.getCollectionCount());
			if (resp.getCollectionState().equals("yes")) {
				wantIcon.setBackgroundResource(R.drawable.info_want_icon_off);
				resp.setCollectionState("no");
				temp--;
				resp.setCollectionCount("" + temp);
				deleteWant();
			} else {
				wantIcon.setBackgroundResource(R.drawable.info_want_icon_on);
				resp.setCollectionState("yes");
				temp++;
				resp.setCollectionCount("" + temp);
				want();
			}
			collCountTv.setText("已有 " + temp + " 人收藏");
		}
	}

	/**
	 * Sends the collect request for toyId; the callbacks ignore the outcome, so the local toggle
	 * stays as set.
	 */
	private void want() {
		DbWantReq req = new DbWantReq();
		req.setToyId(toyId);
		DbService.want(DomainUtils.getParams(req), new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
			}

			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
	}

	/**
	 * Sends the remove-collection request for toyId; as in want, the result is not used.
	 */
	private void deleteWant() {
		DbWantReq req = new DbWantReq();
		req.setToyId(toyId);
		DbService.deleteWant(DomainUtils.getParams(req), new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

			}

			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
	}

	@OnClick(R.id.shop1)
	public void shop1Click(View v) {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		Uri uri = Uri
				.parse("taobao://shop.example/?spm=a230r.7195193.1997079397.70.i9bz9z");
		intent.setData(uri);
		startActivity(intent);
	}

	/**
	 * Feeds the horizontal contributor strip from the activity's conList field, so a reassigned
	 * list is seen once notifyDataSetChanged runs.
	 */
	class MyContAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return conList.size();
		}

		@Override
		public Object getItem(int position) {
			return conList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A new row is inflated for every call; convertView is not reused.
			View view = LayoutInflater.from(DbDetailActivity.this).inflate(
					R.layout.item_db_contributor, parent, false);

			XCRoundImageView portrait = (XCRoundImageView) view
					.findViewById(R.id.portrait);

			XUtilsImageLoader.getInstance(DbDetailActivity.this)
					.displayRoundImage(portrait,
							conList.get(position).getHeadPhoto());
			portrait.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(DbDetailActivity.this,
							UcenterActivity.class);
					// position is final so the listener can read it later; it looks up the
					// contributor in the current conList when tapped.
					intent.putExtra("userId", conList.get(position).getUserId());
					startActivity(intent);
				}
			});
			return view;
		}

	}

	/**
	 * Inflates one key/value row with no parent; the two methods differ only in layout and
	 * background colour, and initDb alternates between them.
	 */
	class PutongDbBuilder {
		private Context context;

		public PutongDbBuilder(Context context) {
			this.context = context;
		}

		public View getLayout0(DbToy db) {
			View v = LayoutInflater.from(context).inflate(
					R.layout.layout_putong_db_item0, null);
			TextView key = (TextView) v.findViewById(R.id.key);
			key.setText(db.getKey());
			TextView values = (TextView) v.findViewById(R.id.values);
			values.setText(db.getValue());
			v.setBackgroundColor(Color.parseColor("#ececec"));
			return v;
		}

		public View getLayout1(DbToy db) {
			View v = LayoutInflater.from(context).inflate(
					R.layout.layout_putong_db_item1, null);
			TextView key = (TextView) v.findViewById(R.id.key);
			key.setText(db.getKey());
			TextView values = (TextView) v.findViewById(R.id.values);
			values.setText(db.getValue());
			v.setBackgroundColor(Color.parseColor("#fffffb"));
			return v;
		}
	}

	/**
	 * Holds one enabled row and opens a search for its value with the row's search type, always on
	 * the "info" fragment code.
	 */
	class TagOnClick implements OnClickListener {

		DbToy db;

		public TagOnClick(DbToy db) {
			this.db = db;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(DbDetailActivity.this,
					DbSearchActivity.class);
			intent.putExtra("fragmentCode", "info");
			intent.putExtra("searchStr", db.getValue());
			intent.putExtra("searchType", db.getSearchType());
			startActivity(intent);
		}
	}
}
