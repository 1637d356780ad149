/*
 * Tag search screen. onCreate reads the search text from the intent and gives it to three pager
 * pages as an argument. It then calls initCard, which asks the server for tags matching that text.
 * If any tag comes back, the first one fills the card above the pager, and the card's button
 * toggles follow state. Touch events that reach onTouchEvent slide the card by changing its top
 * margin, from pushed up by its own height to fully in place.
 */
package com.android.ukelili.putong.tag;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.android.ukelili.adapter.db.DbPagerAdapter;
import com.android.ukelili.putong.BaseActivity;
import com.android.ukelili.putong.R;
import com.android.ukelili.putong.service.utils.DomainUtils;
import com.android.ukelili.putong.service.utils.JsonUtils;
import com.android.ukelili.putong.service.utils.TagService;
import com.android.ukelili.putongdomain.request.tag.DeleteFollowReq;
import com.android.ukelili.putongdomain.request.tag.SearchOwnToyListReq;
import com.android.ukelili.putongdomain.request.tag.TagFollowReq;
import com.android.ukelili.putongdomain.response.tag.SearchTagEntity;
import com.android.ukelili.putongdomain.response.tag.SearchTagResp;
import com.android.ukelili.view.CardView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签搜索页：上方是标签卡片，下方是分享、情报、用户三页，各页读取这里的搜索词。列表向上拖动时卡片随之收起。
 */
public class SearchPageActivity extends BaseActivity {

	@ViewInject(R.id.card)
	private CardView card;
	@ViewInject(R.id.viewPager)
	private ViewPager viewPager;

	private String searchStr;
	private SearchTagEntity tag;
	/**
	 * -1 means no drag is in progress; any other value is the raw Y of the last event seen.
	 */
	private float lastY = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_page);
		ViewUtils.inject(this);
		searchStr = getIntent().getStringExtra("searchStr");
		// The order here fixes the page indices that tab maps to: 0 collection, 1 info, 2 user.
		List<Fragment> list = new ArrayList<Fragment>();
		list.add(withSearchStr(new TagCollectionFragment()));
		list.add(withSearchStr(new TagInfoFragment()));
		list.add(withSearchStr(new TagUserFragment()));
		DbPagerAdapter adapter = new DbPagerAdapter(getSupportFragmentManager());
		adapter.setList(list);
		viewPager.setAdapter(adapter);
		initCard();
	}

	/** 卡片：搜索词找到的第一个标签，点按钮关注或取消关注它；没有标签时收起卡片 */
	private void initCard() {
		// Hidden first, so the card stays hidden if the request fails or returns no tags.
		card.hideCard();
		SearchOwnToyListReq req = new SearchOwnToyListReq();
		req.setSearchStr(searchStr);
		TagService.getSearchTag(DomainUtils.getParams(req), new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				SearchTagResp resp = JsonUtils.getDataObj(responseInfo.result, SearchTagResp.class);
				// A null response, a null list or an empty list all leave the card hidden; only
				// the first tag is used.
				if (resp != null && resp.getTagList() != null && !resp.getTagList().isEmpty()) {
					tag = resp.getTagList().get(0);
					card.initCardData(tag);
					card.showCard();
					card.getCardHeight();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
		card.setFollowOnClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The state before the tap, kept so the failure callback can restore it.
				final boolean following = card.isFollowState();
				RequestCallBack<String> callBack = new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Undoes the toggle made at the end of onClick, since the server did not
						// apply the change.
						card.setFollowState(following);
					}
				};
				// Followed now means this tap unfollows, and not followed means it follows.
				if (card.isFollowState()) {
					DeleteFollowReq req = new DeleteFollowReq();
					req.setTagId(tag.getTagId());
					TagService.deleteFollow(DomainUtils.getParams(req), callBack);
				} else {
					TagFollowReq req = new TagFollowReq();
					req.setTagId(tag.getTagId());
					TagService.tagFollow(DomainUtils.getParams(req), callBack);
				}
				// The card flips at once, before the reply arrives; the reply only matters if it
				// fails.
				card.setFollowState(!card.isFollowState());
			}
		});
	}

	/**
	 * Each page gets its own Bundle holding the same searchStr under "searchStr".
	 */
	private Fragment withSearchStr(Fragment fragment) {
		Bundle args = new Bundle();
		args.putString("searchStr", searchStr);
		fragment.setArguments(args);
		return fragment;
	}

	@OnClick({ R.id.collectionTab, R.id.infoTab, R.id.userTab })
	public void tab(View v) {
		// collectionTab goes to page 0, infoTab to 1, and any other view to 2.
		viewPager.setCurrentItem(v.getId() == R.id.collectionTab ? 0 : v.getId() == R.id.infoTab ? 1 : 2);
	}

	@OnClick(R.id.back)
	public void back(View v) {
		finish();
	}

	public String getSearchStr() {
		return searchStr;
	}

	public int getCardTopMargin() {
		return ((ViewGroup.MarginLayoutParams) card.getLayoutParams()).topMargin;
	}

	public int getCardHeight() {
		return card.height;
	}

	/** 列表转来的拖动：卡片的上边距随手指移动，在完全收起与完全展开之间 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The first event of a gesture only records its position. After ACTION_UP, lastY is -1, so
		// the first move cannot jump the card by a stale distance.
		if (event.getAction() == MotionEvent.ACTION_MOVE && lastY >= 0) {
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) card.getLayoutParams();
			int margin = params.topMargin + (int) (event.getRawY() - lastY);
			// Clamps the margin to the range -height to 0. With a height of 300 and a margin of
			// -100, a finger moving up 50 gives -150. A further 400 gives -550, which is clamped
			// to -300. The inner max keeps a negative height from making the lower bound positive.
			params.topMargin = Math.max(-Math.max(card.height, 0), Math.min(0, margin));
			card.setLayoutParams(params);
		}
		// ACTION_UP ends the drag. Every other action, including DOWN, records the current raw Y
		// for the next move.
		lastY = event.getAction() == MotionEvent.ACTION_UP ? -1 : event.getRawY();
		// Returns true for every event, so the activity reports each touch event passed to it as
		// consumed.
		return true;
	}
}
