/*
 * Shows a pull-to-refresh list of own-toy posts that the server returns through
 * CollectionService.goodList, and lets the user praise, follow and open tags from each row.
 * onCreateView registers with EventBus, wires the list in initView and calls refresh for the first
 * page. Pulling down calls refresh again, which replaces dataList; pulling up calls loadMore,
 * which appends the page after the last loaded ownToyId. MyAdapter reads dataList directly and
 * showData binds each recycled row. Every network callback sends message 7 to the handler to stop
 * the refresh indicator. Item clicks record currentPosition, which the GoodOwnToyAction event
 * handler later uses to update that row's praise state.
 */
package com.android.ukelili.putong.show;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.android.ukelili.putong.ConstantPool;
import com.android.ukelili.putong.PutongApplication;
import com.android.ukelili.putong.R;
import com.android.ukelili.putong.db.DbDetailActivity;
import com.android.ukelili.putong.db.DbSearchActivity;
import com.android.ukelili.putong.eventbus.CollectionAction;
import com.android.ukelili.putong.eventbus.GoodOwnToyAction;
import com.android.ukelili.putong.info.InfoDetailActivity;
import com.android.ukelili.putong.service.utils.CollectionService;
import com.android.ukelili.putong.service.utils.DomainUtils;
import com.android.ukelili.putong.service.utils.JsonUtils;
import com.android.ukelili.putong.service.utils.TagService;
import com.android.ukelili.putong.ucenter.deprecated.UcenterActivity;
import com.android.ukelili.putong.ucenter.ownToy.OwnToyActivity;
import com.android.ukelili.putongdomain.module.CommentEntity;
import com.android.ukelili.putongdomain.module.TagEntity;
import com.android.ukelili.putongdomain.request.collection.OwnToyPraiseReq;
import com.android.ukelili.putongdomain.request.show.PostListReq;
import com.android.ukelili.putongdomain.request.tag.UserFollowReq;
import com.android.ukelili.putongdomain.response.collection.GoodOwnToyEntity;
import com.android.ukelili.putongdomain.response.show.PostListResp;
import com.android.ukelili.utils.XUtilsImageLoader;
import com.android.ukelili.view.WordWrapView;
import com.android.ukelili.view.XCRoundImageView;
import com.android.ukelili.view.drapgrid.Configure;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/*
 * @description 关注
 */
public class FollowFragment extends Fragment implements ConstantPool {

	/**
	 * Layout inflated in onCreateView; initView looks up the list inside it, so it must be set
	 * before initView runs.
	 */
	private View rootView;
	private PullToRefreshListView listView;
	/**
	 * Backing list for MyAdapter, which reads it on every call. refresh swaps in a new list and
	 * loadMore appends to it, and both then call notifyDataSetChanged.
	 */
	private List<GoodOwnToyEntity> dataList = new ArrayList<GoodOwnToyEntity>();
	/**
	 * Replaced in initView by the instance actually attached to the list; this first instance is
	 * never attached.
	 */
	private MyAdapter adapter = new MyAdapter();
	private XUtilsImageLoader loader;
	/**
	 * Index into dataList of the last clicked row, and -1 until a row is clicked. The
	 * GoodOwnToyAction handler reads it when a praise change comes back from the detail screen.
	 */
	private int currentPosition = -1;
	/**
	 * Reset on each refresh but not used to build the request, whose parameters are added by hand.
	 */
	private PostListReq postListReq = new PostListReq();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with attachToRoot false because the fragment manager adds the returned view to
		// the container itself.
		rootView = LayoutInflater.from(getActivity()).inflate(
				R.layout.custom_postlist, container, false);
		ViewUtils.inject(this, rootView);
		// Registration is undone only in onDestroy, not when the view is destroyed. When the view
		// is rebuilt for the same fragment instance, registering again would throw, so the check
		// skips it.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		loader = XUtilsImageLoader.getInstance(getActivity());
		// initView must run before refresh so the handler's onRefreshComplete call has a listView
		// to act on.
		initView();
		refresh();
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/*
	 * @description 初始化页面
	 */
	private void initView() {
		// The id literally reads listVew and must match the id in custom_postlist.
		listView = (PullToRefreshListView) rootView.findViewById(R.id.listVew);
		adapter = new MyAdapter();
		listView.setAdapter(adapter);
		// BOTH turns on pull-down (refresh) and pull-up (loadMore). Each path ends with handler
		// message 7 so the indicator stops on success, failure or an empty list.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				Log.i("Huskar","下拉刷新");
				refresh();
				MobclickAgent.onEvent(getActivity(), "eliteRefresh");
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				Log.i("Huskar","上拉分页");
				loadMore();
				MobclickAgent.onEvent(getActivity(), "eliteLoadMore");
			}
		});
		// The row id comes from MyAdapter.getItemId, which returns the dataList index. Using id
		// instead of position keeps the index right even when the list adds header views in front
		// of the adapter rows.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				/* 跳转到详情 */
				currentPosition = (int) id;
				// The detail screen gets only ownToyId. Praise changes made there come back
				// through a GoodOwnToyAction event that is applied at currentPosition.
				Intent intent = new Intent(getActivity(), OwnToyActivity.class);
				intent.putExtra("ownToyId", dataList.get((int) id).getOwnToyId());
				startActivity(intent);
			}
		});
	}

	/**
	 * 刷新
	 */
	public void refresh() {
		// Requests the first page: the body carries only userId, token and putongVersion, with no
		// nowId cursor, unlike loadMore.
		PutongApplication.outStart();
		postListReq = new PostListReq();
		Log.i("Huskar", "req = " + postListReq.getUserId());
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", PutongApplication.getLoginResp()
				.getUserId());
		params.addBodyParameter("token", PutongApplication.getLoginResp()
				.getToken());
		params.addBodyParameter("putongVersion", PutongApplication.putongVersion);
		CollectionService.goodList(params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("showService", "postList onSuccess:"
						+ responseInfo.result);
				// The body is parsed again at each use. The first parse only checks that the data
				// part maps to a PostListResp before the list is replaced.
				if (!TextUtils.isEmpty(responseInfo.result)
						&& JSONArray.parseObject(
								JsonUtils.getData(responseInfo.result),
								PostListResp.class) != null) {
					PostListResp postResp = JSONArray.parseObject(
							JsonUtils.getData(responseInfo.result),
							PostListResp.class);
					// getRefreshNum must run before dataList is reassigned, because it compares
					// the new page with the rows still on screen.
					getRefreshNum(JSONArray
							.parseObject(
									JsonUtils.getData(responseInfo.result),
									PostListResp.class).getList());
					dataList = postResp.getList();
					adapter.notifyDataSetChanged();
					handler.sendEmptyMessage(7);
					// Passes the response's noReadStr to EventBus subscribers of CollectionAction.
					EventBus.getDefault().post(new CollectionAction(postResp.getNoReadStr()));
				} else {
					// When the body is empty or unparsable, dataList stays as it was and only the
					// indicator is stopped.
					adapter.notifyDataSetChanged();
					handler.sendEmptyMessage(7);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.i("showService", "postList onFailure:" + msg);
				handler.sendEmptyMessage(7);
			}
		});
	}

	/**
	 * Count of new ownToyIds found by the latest refresh, and -1 before the first one.
	 */
	private int refreshCount = -1;;

	/**
	 * 计算刷新个数
	 * @param newList
	 */
	private int getRefreshNum(List<GoodOwnToyEntity> newList) {
		List<String> oldIdList = new ArrayList<String>();
		for (GoodOwnToyEntity respl : dataList) {
			oldIdList.add(respl.getOwnToyId());
		}
		List<String> defList = new ArrayList<String>();
		for (GoodOwnToyEntity pl : newList) {
			boolean defFlag = true;
			for (String respl : oldIdList) {
				if (respl.equals(pl.getOwnToyId())) {
					defFlag = false;
				}
			}
			if (defFlag) {
				defList.add(pl.getOwnToyId());
			}
		}
		refreshCount = defList.size();
		return defList.size();
	}

	/**
	 * 上拉加载
	 */
	private void loadMore() {
		if (dataList.size() != 0) {
			PostListReq req = new PostListReq();
			req.setNowId(dataList.get(dataList.size() - 1).getOwnToyId());
			// Unlike refresh, parameters here come from DomainUtils.getParams on the request
			// object rather than being built by hand.
			CollectionService.goodList(DomainUtils.getParams(req),
					new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							Log.i("showService", "postList onSuccess:"
									+ responseInfo.result);
							PostListResp moreResp = TextUtils.isEmpty(responseInfo.result) ? null
									: JSONArray.parseObject(
											JsonUtils.getData(responseInfo.result),
											PostListResp.class);
							if (moreResp != null) {
								// Appends without removing duplicates, so any entry the server
								// sends again shows twice.
								dataList.addAll(moreResp.getList());
							}
							adapter.notifyDataSetChanged();
							handler.sendEmptyMessage(7);
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							Log.i("showService", "postList onFailure:" + msg);
							handler.sendEmptyMessage(7);
						}
					});
		} else {
			handler.sendEmptyMessage(7);
		}
	}

	/**
	 * 数据展示
	 * @param holder
	 * @param position
	 */
	private void showData(final ViewHolder holder, int position) {
		final GoodOwnToyEntity resp = dataList.get(position);
		loader.displayRoundImage(holder.portrait, resp.getHeadPhoto());
		holder.nickNameTv.setText(resp.getUserName());
		holder.timeTv.setText(resp.getDisplayTime());
		holder.postTitleView.setText(resp.getToyTitle());
		// Only null hides the description; an empty string keeps the view visible with no text.
		if (resp.getToyContent() != null) {
			holder.postDesTv.setVisibility(View.VISIBLE);
			holder.postDesTv.setText(resp.getToyContent());
		} else {
			holder.postDesTv.setVisibility(View.GONE);
		}
		initImgs(holder, resp);
		
		/* 评论和点赞 */
		holder.praiseNumTv.setText(resp.getLikeCount());
		holder.commentNumTv.setText(resp.getCommentCount());
		holder.allCommentTv.setText("显示全部" + resp.getCommentCount() + "条评论");
		holder.pictureNum.setText(resp.getPhotoCount() + "张");
		
		/* 初始化评论 */
		initComment(holder, resp);
		if ("yes".equals(resp.getPraiseState())) {
			holder.praiseIcon.setBackgroundResource(R.drawable.praise_on);
			holder.praiseNumTv.setTextColor(getActivity().getResources()
					.getColorStateList(R.color.putongTheme));
		} else {
			holder.praiseIcon.setBackgroundResource(R.drawable.praise_off);
			holder.praiseNumTv.setTextColor(getActivity().getResources()
					.getColorStateList(R.color.textGray));
		}

		holder.praiseLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the exact state "no" leads to praise; "yes", null or any other value leads
				// to cancelPraise.
				if ("no".equals(resp.getPraiseState())) {
					// v is praiseLayout, and the helper finds the icon and count views inside it.
					praise(v, resp);
				} else {
					cancelPraise(v, resp);
				}
			}
		});
		holder.portrait.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				/* go 个人中心 */
				Intent intent = new Intent(getActivity(), UcenterActivity.class);
				intent.putExtra("userId", resp.getUserId());
				startActivity(intent);
			}
		});
		holder.nickNameTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				/* go 个人中心 */
				Intent intent = new Intent(getActivity(), UcenterActivity.class);
				intent.putExtra("userId", resp.getUserId());
				startActivity(intent);
			}
		});
		holder.follow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UserFollowReq req = new UserFollowReq();
				req.setFollowUserId(resp.getUserId());
				// The follow button is hidden only when the request succeeds. The entity's
				// followState is not updated, so the row follows the server value again on the
				// next refresh.
				TagService.userFollow(DomainUtils.getParams(req),
						new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException error,
									String msg) {
							}

							@Override
							public void onSuccess(ResponseInfo<String> res) {
								holder.follow.setVisibility(View.GONE);
								Toast.makeText(getActivity(), "已关注", 0).show();
							}
						});
			}
		});
		if ("no".equals(resp.getFollowState())) {
			holder.follow.setVisibility(View.VISIBLE);
		} else {
			holder.follow.setVisibility(View.GONE);
		}

		// Tag views are rebuilt on each bind. removeAllViews first keeps tags from the previous
		// item out of a recycled row.
		if (resp.getTags() != null) {
			if (holder.tagLayout != null) {
				holder.tagLayout.removeAllViews();
				for (int i = 0; i < resp.getTags().size(); i++) {
					final TagEntity tags = resp.getTags().get(i);
					View layout = LayoutInflater.from(getActivity()).inflate(
							R.layout.item_tags_tv, null);
					TextView tv = (TextView) layout
							.findViewById(R.id.tagTextView);
					tv.setText(tags.getTagStr());
					// pageType picks the style and the destination: searchPage opens
					// DbSearchActivity, informationInfo opens InfoDetailActivity and toyInfo opens
					// DbDetailActivity. Any other pageType is still added but keeps the default
					// style and has no click listener.
					if ("searchPage".equals(tags.getPageType())) {
						layout.setBackground(getResources().getDrawable(
								R.drawable.shape_tags_searchpage));
						tv.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(getActivity(),
										DbSearchActivity.class);
                                // Inside the search branch, searchType decides which screen the
                                // search activity opens, through fragmentCode.
                                if ("informationInfo".equals(tags.getSearchType())) {
                                    intent.putExtra("fragmentCode", "informationInfo");
                                } else {
                                    intent.putExtra("fragmentCode", "searchPage");
                                }
								intent.putExtra("searchStr", tags.getTagStr());
								intent.putExtra("tagStr", tags.getTagStr());
								intent.putExtra("detailId", tags.getDetailId());
								startActivity(intent);
							}
						});
					} else if ("informationInfo".equals(tags.getPageType())) {
						layout.setBackground(getResources().getDrawable(
								R.drawable.shape_tags_info));
						tv.setTextColor(getResources().getColorStateList(
								R.color.purple));
						tv.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(getActivity(),
										InfoDetailActivity.class);
								intent.putExtra("infoId", tags.getDetailId());
								startActivity(intent);
							}
						});
					} else if ("toyInfo".equals(tags.getPageType())) {
						layout.setBackground(getResources().getDrawable(
								R.drawable.shape_tags_info));
						tv.setTextColor(getResources().getColorStateList(
								R.color.purple));
						tv.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(getActivity(),
										DbDetailActivity.class);
								intent.putExtra("toyId", tags.getDetailId());
								startActivity(intent);
							}
						});
					}
					holder.tagLayout.addView(layout);
				}
			}
		}
	}

	/*
	 * @description 点赞
	 */
	private void praise(View v, final GoodOwnToyEntity resp) {
		Log.i("Huskar", "praise");
		TextView praiseIcon = (TextView) v.findViewById(R.id.praiseIcon);
		TextView praiseCount = (TextView) v.findViewById(R.id.praiseNumTv);
		praiseCount.setTextColor(getActivity().getResources()
				.getColorStateList(R.color.putongTheme));
		if (praiseIcon == null && praiseCount == null) {
			return;
		}
		resp.setPraiseState("yes");
		praiseIcon.setBackgroundResource(R.drawable.praise_on);
		int count = Integer.parseInt(praiseCount.getText().toString());
		count++;
		praiseCount.setText(count + "");

		OwnToyPraiseReq req = new OwnToyPraiseReq();
		req.setOwnToyId(resp.getOwnToyId());
		CollectionService.praise(DomainUtils.getParams(req),
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.i("collectionService", "praise onSuccess:"
								+ responseInfo.result);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.i("collectionService", "praise onFailure:" + msg);
					}
				});
	}

	/*
	 * @description 取消赞
	 */
	private void cancelPraise(View v, final GoodOwnToyEntity resp) {
		Log.i("Huskar", "cancelPraise");
		TextView praiseIcon = (TextView) v.findViewById(R.id.praiseIcon);
		TextView praiseCount = (TextView) v.findViewById(R.id.praiseNumTv);
		praiseCount.setTextColor(getActivity().getResources()
				.getColorStateList(R.color.textGray));
		if (praiseIcon == null || praiseCount == null) {
			return;
		}
		resp.setPraiseState("no");
		praiseIcon.setBackgroundResource(R.drawable.praise_off);
		int count = Integer.parseInt(praiseCount.getText().toString());
		count--;
		praiseCount.setText(count + "");

		OwnToyPraiseReq req = new OwnToyPraiseReq();
		req.setOwnToyId(resp.getOwnToyId());
		CollectionService.deletePraise(DomainUtils.getParams(req),
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.i("collectionService", "deletePraise onSuccess:"
								+ responseInfo.result);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.i("collectionService", "deletePraise onFailure:"
								+ msg);
					}
				});

	}

	/**
	 * 九宫格图片
	 * @param holder
	 * @param resp
	 */
	private void initImgs(ViewHolder holder, GoodOwnToyEntity resp) {
		if (resp == null || holder == null) {
			return;
		}
		switch (resp.getPhotoArray().size()) {
		case 0:
			holder.thimgLayout.setVisibility(View.GONE);
			holder.twimgLayout.setVisibility(View.GONE);
			break;
		case 1:
			holder.thimgLayout.setVisibility(View.VISIBLE);
			holder.twimgLayout.setVisibility(View.GONE);
			// A row recycled from a two- or three-photo item may still show these, so they are
			// hidden explicitly.
			holder.thimg_2.setVisibility(View.GONE);
			holder.thimg_3.setVisibility(View.GONE);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.thimg_1
					.getLayoutParams();
			// The single image spans the screen width. Its height is 240 scaled by
			// Configure.screenDensity, so a density of 2.0 gives 480 px. Configure.init runs first
			// so the density is set.
			params.width = PutongApplication.getScreenWidth(getActivity());
			Configure.init(getActivity());
			params.height = (int) (240 * Configure.screenDensity);
			holder.thimg_1.setLayoutParams(params);
			loader.display(holder.thimg_1, resp.getPhotoArray().get(0));
			break;
		case 2:
			holder.thimgLayout.setVisibility(View.GONE);
			holder.twimg_1.setVisibility(View.VISIBLE);
			holder.twimg_2.setVisibility(View.VISIBLE);
			holder.twimgLayout.setVisibility(View.VISIBLE);
			loader.display(holder.twimg_1, resp.getPhotoArray().get(0));
			loader.display(holder.twimg_2, resp.getPhotoArray().get(1));
			break;
		case 3:
			// These three are made visible again because a recycled single-photo row had hidden
			// thimg_2 and thimg_3.
			holder.thimg_1.setVisibility(View.VISIBLE);
			holder.thimg_2.setVisibility(View.VISIBLE);
			holder.thimg_3.setVisibility(View.VISIBLE);
			holder.thimgLayout.setVisibility(View.VISIBLE);
			holder.twimgLayout.setVisibility(View.GONE);
			calImgSize(holder);
			loader.display(holder.thimg_1, resp.getPhotoArray().get(0));
			loader.display(holder.thimg_2, resp.getPhotoArray().get(1));
			loader.display(holder.thimg_3, resp.getPhotoArray().get(2));
			break;
		}
	}

	/**
	 * 初始化评论列表
	 * @param holder
	 * @param resp
	 */
	private void initComment(ViewHolder holder, GoodOwnToyEntity resp) {
		if (resp == null) {
			return;
		}
		if (resp.getComments() == null) {
			holder.allCommentTv.setVisibility(View.GONE);
			holder.topCommentLayout.setVisibility(View.GONE);
			holder.firstCommentLayout.setVisibility(View.GONE);
			holder.secondCommentLayout.setVisibility(View.GONE);
			return;
		}
		switch (resp.getComments().size()) {
		case 0:
			holder.allCommentTv.setVisibility(View.GONE);
			holder.topCommentLayout.setVisibility(View.GONE);
			holder.firstCommentLayout.setVisibility(View.GONE);
			holder.secondCommentLayout.setVisibility(View.GONE);
			break;
		case 1:
			holder.allCommentTv.setVisibility(View.VISIBLE);
			holder.topCommentLayout.setVisibility(View.VISIBLE);
			holder.firstCommentLayout.setVisibility(View.GONE);
			holder.secondCommentLayout.setVisibility(View.GONE);
			buildText(holder.topCommentLayout, resp.getComments().get(0)
					.getFirstUserName(), resp.getComments().get(0)
					.getCommentContent(), resp.getComments().get(0)
					.getSecondUserName());
			break;
		case 2:
			holder.allCommentTv.setVisibility(View.VISIBLE);
			holder.topCommentLayout.setVisibility(View.VISIBLE);
			holder.firstCommentLayout.setVisibility(View.VISIBLE);
			holder.secondCommentLayout.setVisibility(View.GONE);
			buildText(holder.topCommentLayout, resp.getComments().get(0)
					.getFirstUserName(), resp.getComments().get(0)
					.getCommentContent(), resp.getComments().get(0)
					.getSecondUserName());
			buildText(holder.firstCommentLayout, resp.getComments().get(1)
					.getFirstUserName(), resp.getComments().get(1)
					.getCommentContent(), resp.getComments().get(1)
					.getSecondUserName());
			break;
		case 3:
			holder.allCommentTv.setVisibility(View.VISIBLE);
			holder.topCommentLayout.setVisibility(View.VISIBLE);
			holder.firstCommentLayout.setVisibility(View.VISIBLE);
			holder.secondCommentLayout.setVisibility(View.VISIBLE);
			buildText(holder.topCommentLayout, resp.getComments().get(0)
					.getFirstUserName(), resp.getComments().get(0)
					.getCommentContent(), resp.getComments().get(0)
					.getSecondUserName());
			buildText(holder.firstCommentLayout, resp.getComments().get(1)
					.getFirstUserName(), resp.getComments().get(1)
					.getCommentContent(), resp.getComments().get(1)
					.getSecondUserName());
			buildText(holder.secondCommentLayout, resp.getComments().get(2)
					.getFirstUserName(), resp.getComments().get(2)
					.getCommentContent(), resp.getComments().get(2)
					.getSecondUserName());
			break;
		}
	}

	/**
	 * 计算图片大小
	 * @param holder
	 */
	private void calImgSize(ViewHolder holder) {
		// Takes 2 px off the screen width and splits the rest into thirds. For 1080 that gives
		// 359, so the first image is 718 x 718 and the other two are 359 x 359 each. New
		// LayoutParams replace any width set by the single-image case on a recycled row.
		int screenWidth = PutongApplication.windowWidth;
		int width = (screenWidth - 2) / 3;
		holder.thimg_1.setLayoutParams(new LinearLayout.LayoutParams(width * 2,
				width * 2));
		holder.thimg_2.setLayoutParams(new LinearLayout.LayoutParams(width,
				width));
		holder.thimg_3.setLayoutParams(new LinearLayout.LayoutParams(width,
				width));
	}

	/**
	 * 构建评论
	 * 
	 * @param cv
	 * @param firstName
	 * @param context
	 * @param secName
	 */
	private void buildText(TextView cv, String firstName, String context,
			String secName) {
		ForegroundColorSpan redColor = new ForegroundColorSpan(getActivity()
				.getResources().getColor(R.color.postNameColor));
		ForegroundColorSpan blackColor = new ForegroundColorSpan(getActivity()
				.getResources().getColor(R.color.postNameColor2));
		String reply;
		// Nulls become empty strings so the concatenation does not print "null" and the span
		// offsets stay within the text.
		if (firstName == null) {
			firstName = "";
		}
		if (context == null) {
			context = "";
		}
		if (secName == null) {
			reply = "";
			secName = "";
		} else {
			reply = "回复";
		}
		SpannableStringBuilder builder = new SpannableStringBuilder(firstName
				+ reply + secName + ":" + context);
		builder.setSpan(blackColor, 0, firstName.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.setSpan(redColor, firstName.length() + reply.length(),
				firstName.length() + reply.length() + secName.length(),
				Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		cv.setText(builder);
	}

	/**
	 * Runs on the main thread. Message 7, sent at the end of every refresh or loadMore path, ends
	 * the pull-to-refresh animation.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 7:
				listView.onRefreshComplete();
				break;
			}
		}
	};

	/**
	 * Holds one row's view lookups, stored as the row's tag, so a recycled row skips findViewById.
	 */
	class ViewHolder {
		XCRoundImageView portrait;
		TextView nickNameTv;
		TextView follow;
		TextView timeTv;
		TextView typeLabel;
		TextView postTitleView;
		TextView postDesTv;

		LinearLayout thimgLayout;
		ImageView thimg_1;
		ImageView thimg_2;
		ImageView thimg_3;

		LinearLayout twimgLayout;
		ImageView twimg_1;
		ImageView twimg_2;

		LinearLayout commentLayout;
		TextView commentIcon;
		TextView commentNumTv;

		LinearLayout praiseLayout;
		TextView praiseIcon;
		TextView praiseNumTv;

		WordWrapView tagLayout;

		TextView allCommentTv;
		TextView topCommentLayout;
		TextView firstCommentLayout;
		TextView secondCommentLayout;
		
		TextView pictureNum;
	}

	/**
	 * Reads dataList directly and must be notified after every change to it.
	 */
	public class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Returns the dataList index; the item click handler relies on this to find the
			// clicked entity.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflates and caches lookups only for a new row. A recycled row reuses its holder and
			// showData rebinds every part.
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.item_post, null);
				holder = new ViewHolder();
				holder.portrait = (XCRoundImageView) convertView
						.findViewById(R.id.portrait);
				holder.nickNameTv = (TextView) convertView
						.findViewById(R.id.nickNameTv);
				holder.follow = (TextView) convertView
						.findViewById(R.id.follow);
				holder.timeTv = (TextView) convertView
						.findViewById(R.id.timeTv);
				holder.typeLabel = (TextView) convertView
						.findViewById(R.id.typeLabel);
				holder.postTitleView = (TextView) convertView
						.findViewById(R.id.postTitleView);
				holder.postDesTv = (TextView) convertView
						.findViewById(R.id.postDesTv);
				holder.thimgLayout = (LinearLayout) convertView
						.findViewById(R.id.thimgLayout);
				holder.thimg_1 = (ImageView) convertView
						.findViewById(R.id.thimg_1);
				holder.thimg_2 = (ImageView) convertView
						.findViewById(R.id.thimg_2);
				holder.thimg_3 = (ImageView) convertView
						.findViewById(R.id.thimg_3);
				holder.twimgLayout = (LinearLayout) convertView
						.findViewById(R.id.twimgLayout);
				holder.twimg_1 = (ImageView) convertView
						.findViewById(R.id.twimg_1);
				holder.twimg_2 = (ImageView) convertView
						.findViewById(R.id.twimg_2);
				holder.commentLayout = (LinearLayout) convertView
						.findViewById(R.id.commentLayout);
				holder.commentIcon = (TextView) convertView
						.findViewById(R.id.commentIcon);
				holder.commentNumTv = (TextView) convertView
						.findViewById(R.id.commentNumTv);
				holder.praiseLayout = (LinearLayout) convertView
						.findViewById(R.id.praiseLayout);
				holder.praiseIcon = (TextView) convertView
						.findViewById(R.id.praiseIcon);
				holder.praiseNumTv = (TextView) convertView
						.findViewById(R.id.praiseNumTv);
				holder.allCommentTv = (TextView) convertView
						.findViewById(R.id.allCommentTv);
				holder.topCommentLayout = (TextView) convertView
						.findViewById(R.id.topCommentView);
				holder.firstCommentLayout = (TextView) convertView
						.findViewById(R.id.firstCommentView);
				holder.secondCommentLayout = (TextView) convertView
						.findViewById(R.id.secondCommentView);
				holder.pictureNum = (TextView) convertView
						.findViewById(R.id.pictureNum);
				holder.tagLayout = (WordWrapView) convertView
						.findViewById(R.id.tagLayout);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			showData(holder, position);
			return convertView;
		}
	}

	/**
	 * 消息处理
	 * @param event
	 */
	public void onEventMainThread(GoodOwnToyAction event) {
        if (event.getAction() == 5) {
            praise();
        } else {
            cancelPraise();
        }
		adapter.notifyDataSetChanged();
	}

	/**
	 * 点赞
	 */
	private void praise() {
		dataList.get(currentPosition).setPraiseState("yes");
		int count = Integer.parseInt(dataList.get(currentPosition)
				.getLikeCount());
		count++;
		dataList.get(currentPosition).setLikeCount(count + "");
	}

	/**
	 * 取消点赞
	 */
	private void cancelPraise() {
		dataList.get(currentPosition).setPraiseState("no");
		int count = Integer.parseInt(dataList.get(currentPosition)
				.getLikeCount());
		count--;
		dataList.get(currentPosition).setLikeCount(count + "");
	}
}
