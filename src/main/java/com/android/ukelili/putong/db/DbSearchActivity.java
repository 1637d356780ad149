/*
 * Search screen that switches between a history view and four paged result tabs: items, shops,
 * collections and users. The launching Intent may supply a starting query and a tab code. onCreate
 * reads them, builds the history list with a header of hot words, creates the four fragments in
 * page order, selects the starting page, and runs a search when a query arrived. The search button
 * gives the editor text to every tab but asks only the tab named by currentTab to search; the
 * other tabs search when their page is selected. Tab codes 6, 3, 4 and 5 map to pages 0, 1, 2 and
 * 3, and onPageSelected, fillFragment and search(View) each repeat that mapping.
 */
package com.android.ukelili.putong.db;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.ukelili.adapter.db.DbPagerAdapter;
import com.android.ukelili.adapter.db.HisAdapter;
import com.android.ukelili.putong.BaseActivity;
import com.android.ukelili.putong.R;
import com.android.ukelili.putong.shop.ShopSearchFragment;
import com.android.ukelili.utils.KeyBoardUtils;
import com.android.ukelili.utils.SPUtils;
import com.android.ukelili.view.WordWrapView;
import com.android.ukelili.view.drapgrid.Configure;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 单机搜索Activity
 */
public class DbSearchActivity extends BaseActivity {
	@ViewInject(R.id.searchEdit)
	private EditText searchEt;

	@ViewInject(R.id.viewPager)
	private ViewPager viewPager;

	@ViewInject(R.id.dbDbLayout)
	private LinearLayout dbDbLayout;

	@ViewInject(R.id.dbShopLayout)
	private LinearLayout dbShopLayout;

	@ViewInject(R.id.dbCollLayout)
	private LinearLayout dbCollLayout;

	@ViewInject(R.id.dbUcenterLayout)
	private LinearLayout dbUcenterLayout;

	@ViewInject(R.id.dbDbCutline)
	private View dbDbCutline;

	@ViewInject(R.id.dbShopCutline)
	private View dbShopCutline;

	@ViewInject(R.id.dbCollCutline)
	private View dbCollCutline;

	@ViewInject(R.id.dbUcenterCutline)
	private View dbUcenterCutline;

	@ViewInject(R.id.fragmentRoom)
	private LinearLayout fragmentRoom;

	@ViewInject(R.id.searchBtn)
	private TextView searchBtn;

	@ViewInject(R.id.hisLayout)
	private LinearLayout historyLayout;

	@ViewInject(R.id.clearHis)
	private TextView clearHis;

	@ViewInject(R.id.tabLayout)
	private LinearLayout tabLayout;

	private HisAdapter hisAdapter;
	private ListView hisList;

	/** 搜索类型,代表最初是用的搜索模式 */
	private String searchType;

	public static final int TAB_DB = 55;
	public static final int TAB_COLL = 52;
	public static final int TAB_USER = 58;
	public static final int TAB_SHOP = 62;

	private LinearLayout headerLayout;
	private LinearLayout lookMore;
	private WordWrapView wordWrapView;
	private TextView lookMoreTv;
	private View lookMoreIcon;

	/** 划线的长度，不包括padding */
	private int barLenght = (int) (100.0F * Configure.screenDensity);

	/** 划线前后的间隙空间距离 */
	private int padding = 0;

	/** 当前fragment */
	private TabDbFragment tabDb;
	private TabCollecitonFragment tabCollection;
	private TabUserFragment tabUser;
	private ShopSearchFragment tabShop;

	/**
	 * The order in which fragments are added fixes each tab's page index, and DbPagerAdapter
	 * receives this same list through setList.
	 */
	private List<Fragment> fragmentList = new ArrayList<Fragment>();

	private DbPagerAdapter pagerAdapter;

	/** 搜索的字符串 */
	private String searchStr;

	/** 当前tab: 6 单品, 3 商店, 4 收藏, 5 用户 */
	private int currentTab = -1;

	/** 热门搜索词汇 */
	private List<String> wordList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_db_search);
		ViewUtils.inject(this);
		// Hot words must be loaded before initView, because initHeaderView reads the first eight
		// of them.
		wordList = SPUtils.readConfig().getHotSearchWords();
		// Runs before initView so that the editor can be prefilled with the incoming query.
		initArgument();
		initView();
		initFragment();
		// With an incoming query the item tab searches right away; the click below then hides
		// history and searches again on whichever tab fillFragment selected.
		if (!TextUtils.isEmpty(searchStr)) {
			tabDb.setSearchStr(searchStr);
			tabDb.search();
		}
		showHis();
		if (!TextUtils.isEmpty(searchStr)) {
			// callOnClick reaches search(View) through the @OnClick binding set up by
			// ViewUtils.inject.
			searchBtn.callOnClick();
		}

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	/** 初始化控件 */
	private void initView() {
		initScrollSize();
		initHistory();
		searchEt.setHintTextColor(getResources().getColorStateList(R.color.db_activity_search_hint));
		// On each page change the listener records the matching tab code, moves the underline and
		// reruns that tab's search, so the tab picks up the query last set by search(View). It
		// dereferences the fragments, which initFragment creates later in the same onCreate.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				hideCutLine();
				switch (arg0) {
				case 0:
					currentTab = 6;
					tabDb.search();
					dbDbCutline.setVisibility(View.VISIBLE);
					break;
				case 1:
					currentTab = 3;
					tabShop.search();
					dbShopCutline.setVisibility(View.VISIBLE);

					break;
				case 2:
					currentTab = 4;
					tabCollection.search();
					dbCollCutline.setVisibility(View.VISIBLE);
					break;
				case 3:
					currentTab = 5;
					tabUser.search();
					dbUcenterCutline.setVisibility(View.VISIBLE);

					break;

				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		// The text is set before the watcher is attached, so the prefill does not trigger
		// afterTextChanged.
		searchEt.setText(searchStr);
		searchEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Keeps the field in step with the editor, because search(View) saves this field
				// to history.
				searchStr = searchEt.getText().toString();
				if (TextUtils.isEmpty(searchStr)) {
					showHis();
				}

				// The adapter receives the text on every change, including when it is empty.
				hisAdapter.refresh(searchStr);
			}
		});

		clearHis.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty list overwrites the stored history. Hiding hisList also hides its
				// header of hot words until showHis makes the list visible again.
				ArrayList<String> blankList = new ArrayList<String>();
				SPUtils.writeHistory(blankList);
				hisAdapter.clearHis();
				hisList.setVisibility(View.GONE);
			}
		});

	}

	/** 初始化头部控件 */
	private void initHeaderView() {
		headerLayout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(
				R.layout.layout_db_search_list_header, null);
		wordWrapView = (WordWrapView) headerLayout.findViewById(R.id.tagLayout);
		lookMore = (LinearLayout) headerLayout.findViewById(R.id.lookMore);
		lookMoreTv = (TextView) headerLayout.findViewById(R.id.lookMoreTv);
		lookMoreIcon = headerLayout.findViewById(R.id.lookMoreIcon);
		// 填充layout
		for (int i = 0; i < 8; i++) {
			View v = LayoutInflater.from(getActivity()).inflate(R.layout.item_sb_search_text, null);
			TextView tv = (TextView) v.findViewById(R.id.tv);
			tv.setText(wordList.get(i));
			// Copied to a final local so that each listener keeps its own word.
			final String searchWord = wordList.get(i);
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Filling the editor and then clicking search runs the same path as typing the
					// word and pressing the button.
					searchEt.setText(searchWord);
					searchBtn.callOnClick();
				}
			});
			wordWrapView.addView(v);
		}

		lookMore.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("InflateParams")
			@Override
			public void onClick(View v) {
				// Toggles between views. If fewer chips than words are shown, it appends the rest
				// and offers collapse; otherwise it rebuilds the first eight. With 20 words: 8
				// shown means 12 are appended to reach 20; on the next click 20 is not greater
				// than 20, so the view resets to 8.
				int currentChildCount = wordWrapView.getChildCount();
				// 如果当前展示的个数小于查询到的个数
				if (wordList.size() > currentChildCount) {
					for (int i = currentChildCount; i < wordList.size(); i++) {
						View v2 = LayoutInflater.from(getActivity()).inflate(R.layout.item_sb_search_text, null);
						TextView tv = (TextView) v2.findViewById(R.id.tv);
						tv.setText(wordList.get(i));
						final String searchWord = wordList.get(i);
						tv.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								searchEt.setText(searchWord);
								searchBtn.callOnClick();
							}
						});
						wordWrapView.addView(v2);
					}
					lookMoreIcon.setBackgroundResource(R.drawable.db_search_pickup);
					lookMoreTv.setText("收起");

				} else {
					wordWrapView.removeAllViews();
					for (int i = 0; i < 8; i++) {
						View v2 = LayoutInflater.from(getActivity()).inflate(R.layout.item_sb_search_text, null);
						TextView tv = (TextView) v2.findViewById(R.id.tv);
						tv.setText(wordList.get(i));
						final String searchWord = wordList.get(i);
						tv.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								searchEt.setText(searchWord);
								searchBtn.callOnClick();
							}
						});
						wordWrapView.addView(v2);
					}
					lookMoreIcon.setBackgroundResource(R.drawable.db_search_lookmore);
					lookMoreTv.setText("查看更多");

				}

			}
		});

		// As the list header, the hot words show and hide together with hisList.
		hisList.addHeaderView(headerLayout);
	}

	/** 初始化历史纪录listviewListView */
	private void initHistory() {
		hisList = (ListView) findViewById(R.id.hisListView);
		hisAdapter = new HisAdapter(this);
		// Tapping a history row runs the search for that word in the same way a hot word does.
		hisAdapter.setCallback(new HisAdapter.CallBack() {

			@Override
			public void onClick(int position, String searchWord) {
				searchEt.setText(searchWord);
				searchBtn.callOnClick();
			}
		});
		hisList.setAdapter(hisAdapter);
		// Needs hisList assigned above, since the header is attached to it.
		initHeaderView();
	}

	/**
	 * 获取启动该Activity 传导过来的信息
	 */
	private void initArgument() {
		try {
			Intent intent = getIntent();
			// getExtras() gives null when the Intent carries no extras. The NullPointerException
			// is then caught, both fields stay null, and initFragment treats the null type as the
			// item tab.
			searchStr = intent.getExtras().getString("searchStr");
			searchType = intent.getExtras().getString("searchType");
		} catch (NullPointerException e) {

		}

	}

	private void showHis() {
		// History mode: shows the history list with its hot-word header and hides the tab bar and
		// pager.
		historyLayout.setVisibility(View.VISIBLE);
		hisList.setVisibility(View.VISIBLE);
		tabLayout.setVisibility(View.GONE);
		viewPager.setVisibility(View.GONE);
	}

	private void hideHis() {
		// Result mode: hides the history area and shows the tab bar and pager.
		historyLayout.setVisibility(View.GONE);
		tabLayout.setVisibility(View.VISIBLE);
		viewPager.setVisibility(View.VISIBLE);
	}

	/** 隐藏下划线 */
	private void hideCutLine() {
		dbDbCutline.setVisibility(View.GONE);
		dbShopCutline.setVisibility(View.GONE);
		dbCollCutline.setVisibility(View.GONE);
		dbUcenterCutline.setVisibility(View.GONE);

	}

	/** 初始化滑动条尺寸 */
	private void initScrollSize() {
		int screenWidthSize = Configure.screenWidth;
		int tempSize = screenWidthSize / 3;
		// Centers the bar in one third of the screen width. With a width of 1080 and a density of
		// 3, tempSize is 360, barLenght is 300 and padding is 30.
		padding = (tempSize - barLenght) / 2;
	}

	/**
	 * 搜索时涉及到 四个frament
	 */
	private void initFragment() {

		if (this != null) {
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			// The null checks stop a repeated call from adding the same tab twice. Add order gives
			// page 0 to items, 1 to shops, 2 to collections and 3 to users.
			if (tabDb == null) {
				// 设置fragment的mode
				Bundle bundle = new Bundle();
				bundle.putString("mode", "dbSearch");

				tabDb = new TabDbFragment();
				tabDb.setArguments(bundle);
				fragmentList.add(tabDb);
			}
			if (tabShop == null) {
				tabShop = new ShopSearchFragment();
				fragmentList.add(tabShop);
			}
			if (tabCollection == null) {
				tabCollection = new TabCollecitonFragment();
				fragmentList.add(tabCollection);
			}
			if (tabUser == null) {
				tabUser = new TabUserFragment();
				fragmentList.add(tabUser);
			}
			pagerAdapter = new DbPagerAdapter(getSupportFragmentManager());
			pagerAdapter.setList(fragmentList);
			viewPager.setAdapter(pagerAdapter);

			ft.commitAllowingStateLoss();
			// An empty or missing type, or "6", opens the item tab. Any code other than 3, 4, 5 or
			// 6 selects nothing and leaves currentTab at -1, so search(View) then runs no tab's
			// search.
			if (TextUtils.isEmpty(searchType) || searchType.equals("6")) {
				fillFragment(6);
			} else if (searchType.equals("3")) {
				fillFragment(3);
			} else if (searchType.equals("4")) {
				fillFragment(4);
			} else if (searchType.equals("5")) {
				fillFragment(5);
			}
		}

	}

	/** 从哪个页卡进入此fragment的,默认是单品页卡 */
	private void fillFragment(int fragmentCode) {

		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// Maps a tab code to its page index and records the code in currentTab.
		switch (fragmentCode) {
		case 6:
			currentTab = 6;
			viewPager.setCurrentItem(0);
			break;
		case 3:
			currentTab = 3;
			viewPager.setCurrentItem(1);
			break;
		case 4:
			currentTab = 4;
			viewPager.setCurrentItem(2);
			break;
		case 5:
			currentTab = 5;
			viewPager.setCurrentItem(3);
			break;
		}
		ft.commitAllowingStateLoss();
	}

	@OnClick(R.id.searchBtn)
	public void search(View v) {

		hideHis();
		// Saves the field kept by the text watcher, which is read before the local copy below.
		SPUtils.addItem(this.searchStr);
		KeyBoardUtils.closeKeybord(searchEt, this);
		String searchStr = searchEt.getText().toString();

		// 如果搜索的内容是空，就报错
		if (TextUtils.isEmpty(searchStr)) {
			showToast("搜索内容不能为空哦");
		}

		// Every tab receives the query, so a later page switch searches with it.
		tabDb.setSearchStr(searchStr);
		tabShop.setSearchStr(searchStr);
		tabCollection.setSearchStr(searchStr);
		tabUser.setSearchStr(searchStr);

		// Only the tab currently shown searches now; the others search in onPageSelected.
		switch (currentTab) {
		case 6:
			if (currentTab == 6) {
				tabDb.search();
			}
			break;
		case 3:
			if (currentTab == 3) {
				tabShop.search();
			}
			break;
		case 4:
			if (currentTab == 4) {
				tabCollection.search();
			}
			break;
		case 5:
			if (currentTab == 5) {
				tabUser.search();
			}
			break;

		}
	}

	@OnClick(R.id.dbDbLayout)
	public void dbDbLayoutOnClick(View v) {
		// When the page changes, onPageSelected sets currentTab and the underline and runs that
		// tab's search.
		viewPager.setCurrentItem(0);

	}

	@OnClick(R.id.dbShopLayout)
	public void dbShopLayoutOnClick(View v) {
		viewPager.setCurrentItem(1);
	}

	@OnClick(R.id.dbCollLayout)
	public void dbCollLayoutOnClick(View v) {
		viewPager.setCurrentItem(2);
	}

	@OnClick(R.id.dbUcenterLayout)
	public void dbUcenterLayoutOnClick(View v) {
		viewPager.setCurrentItem(3);
	}

}
