/*
 * Shows the results of an own-toy search in a pull-to-refresh list that can load more pages, with
 * a blank placeholder and a praise toggle on each row. The search string is only stored by
 * setSearchStr and is used when search runs, either when called directly or through a pull-down
 * refresh. search replaces dataList with the first page, and loadMore appends pages using the last
 * item's ownToyId as the cursor. Opening a row records its index in currentPosition, and praise
 * changes made elsewhere arrive as EventBus events applied to that index. Handler message 7 stops
 * the refresh indicator.
 */
package com.android.ukelili.putong.db;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.ukelili.adapter.SearchHistoryAdapter;
import com.android.ukelili.putong.ConstantPool;
import com.android.ukelili.putong.R;
import com.android.ukelili.putong.eventbus.OwnToyPraiseAction;
import com.android.ukelili.putong.service.utils.CollectionService;
import com.android.ukelili.putong.service.utils.DomainUtils;
import com.android.ukelili.putong.service.utils.JsonUtils;
import com.android.ukelili.putong.service.utils.TagService;
import com.android.ukelili.putong.ucenter.deprecated.UcenterActivity;
import com.android.ukelili.putong.ucenter.ownToy.OwnToyActivity;
import com.android.ukelili.putongdomain.request.collection.OwnToyPraiseReq;
import com.android.ukelili.putongdomain.request.tag.SearchOwnToyListReq;
import com.android.ukelili.putongdomain.response.collection.ListTopEntity;
import com.android.ukelili.putongdomain.response.collection.ListTopResp;
import com.android.ukelili.utils.SPUtils;
import com.android.ukelili.utils.XUtilsImageLoader;
import com.android.ukelili.view.XCRoundImageView;
import com.android.ukelili.view.waterpullview.PLA_AdapterView;
import com.android.ukelili.view.waterpullview.ScaleImageView;
import com.android.ukelili.view.waterpullview.XListView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the XListView listener so that pulling down calls onRefresh and pulling up calls
 * onLoadMore.
 */
public class TabCollecitonFragment extends Fragment implements ConstantPool, XListView.IXListViewListener {
	
	/**
	 * These views are filled by ViewUtils.inject in onCreateView and are null before it runs.
	 */
	@ViewInject(R.id.listView)
	private XListView listView;
	@ViewInject(R.id.blankView)
	private LinearLayout 	blankView;
	@ViewInject(R.id.blankTv)
	private TextView 		blankTv;
	
	/**
	 * Backing list shared by the adapter, the click listeners and the praise methods. search swaps
	 * in a new list object, and the adapter reads this field on every call, so it follows the
	 * swap.
	 */
	private List<ListTopEntity> dataList = new ArrayList<ListTopEntity>();
	
	private View 	headerView;
	private View 	rootView;
	private MyAdapter adapter;
	private BitmapUtils utils;
	private PopupWindow 	  popupWindow ;
	/**
	 * Index in dataList of the last row opened. It stays -1 until a row is clicked, and the praise
	 * handlers ignore it while it is out of range.
	 */
	private int 		  currentPosition = -1;
	/**
	 * Stays true until the first search response arrives. While it is true, an empty result hides
	 * the placeholder instead of showing it.
	 */
	private boolean 	  isCreate = true;
	/**
	 * Keeps the EventBus registration to one per instance if the view is created again. onDestroy
	 * unregisters but does not reset this flag.
	 */
	private boolean		  hasRegist = false;
	private String searchStr;

	/**
	 * Created on the main thread, so what == 7 stops the list's refresh on that thread; other
	 * message codes are ignored.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 7) {
				listView.stopRefresh();
			}
		}
	};
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		Log.e("Huskar"	, "TabCollectionFragment onCreateView register eventbus");
		rootView = inflater.inflate(R.layout.fragment_tags_collection, container, false);
		// Injection must come before initView, because initView uses the injected listView.
		ViewUtils.inject(this, rootView);
		//避免重复注册EventBus
		if(!hasRegist){
			EventBus.getDefault().register(this);
			hasRegist = true;
		}
		initView();
		// The placeholder shows until a search response hides it.
		blank("没有更多内容");
		return rootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// getView dereferences utils, so this has to run before any row is bound.
		utils = new BitmapUtils(getActivity());
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Hides the list and shows the placeholder with the given text; hideBlank does the reverse.
	 */
	private void blank(String str) {
		listView.setVisibility(View.GONE);
		blankView.setVisibility(View.VISIBLE);
		blankTv.setText(str);
	}
	
	private void hideBlank() {
		listView.setVisibility(View.VISIBLE);
		blankView.setVisibility(View.GONE);
	}

	private void initView() {
		initWindow();
		initListView();
	}

	/**
	 * Builds the search-history popup from the history list SPUtils holds when the view is
	 * created. The first row is a header, and search dismisses the popup.
	 */
	private void initWindow() {
		View popView = LayoutInflater.from(getActivity()).
				inflate(R.layout.fragment_search_history, null);
		ListView listView = (ListView) popView.findViewById(R.id.listView);
		List<String> hisList = SPUtils.readHistory();
		View head = LayoutInflater.from(getActivity()).inflate(R.layout.item_search_history, null);
		((TextView)head.findViewById(R.id.textView)).setText("搜索历史");
		listView.addHeaderView(head);
		SearchHistoryAdapter adapter = new SearchHistoryAdapter(hisList, getActivity());
		listView.setAdapter(adapter);
		// The last argument makes the popup focusable. Giving it a background drawable lets the
		// outside-touch setting dismiss it.
		popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);     
	}

	private void initListView() {
		adapter = new MyAdapter();
		listView.setAdapter(adapter);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		
		listView.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id) {
				// Only non-negative ids are handled. Because getItemId returns the position, id
				// indexes dataList directly.
				if (id >= 0) {
					Intent intent = new Intent(getActivity(),OwnToyActivity.class);
					intent.putExtra("ownToyId", dataList.get((int)id).getOwnToyId());
					// Recorded so a praise event coming back from the detail screen updates this
					// row.
					currentPosition = (int) id;
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * Does nothing when searchStr is null or empty. Otherwise it turns pull-to-load back on
	 * (loadMore may have turned it off), closes the popup, saves the term to history and requests
	 * the first page without a nowId.
	 */
	public void search() {
		if (TextUtils.isEmpty(searchStr)) {
			return;
		}
		if (listView != null) {
			listView.setPullLoadEnable(true);
		}
		if (popupWindow!=null) {
			popupWindow.dismiss();
		}
		SearchOwnToyListReq req = new SearchOwnToyListReq();
		req.setSearchStr(searchStr);
		SPUtils.addItem(searchStr);
		TagService.searchOwnToyList(DomainUtils.getParams(req), new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("Huskar", "searchOwnToyList onSuccess:" + responseInfo.result);
				// Replaces the list instead of appending, so a refresh discards pages loaded
				// earlier.
				dataList = JsonUtils.getDataObj(responseInfo.result, ListTopResp.class).getList();
				if (adapter == null) {
					adapter = new MyAdapter();
					if (listView != null) {
						listView.setAdapter(adapter);
					}
				} else {
					adapter.notifyDataSetChanged();
				}
				handler.sendEmptyMessage(7);
				// The placeholder appears only for an empty result while the fragment is visible
				// and after the first response. In every other case the list is shown, even if it
				// is empty.
				if (dataList.size() == 0 && isVisible() && !isCreate) {
					blank("没有更多内容");
				} else {
					hideBlank();
				}
				isCreate = false;
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				Log.i("Huskar", "searchOwnToyList onFailure" + msg);
				handler.sendEmptyMessage(7);
				isCreate = false;
			}
		});
	}

	/**
	 * With no data there is nothing to page from, so it stops the refresh and turns pull-to-load
	 * off until the next search. Otherwise the last item's ownToyId is sent as nowId; for example,
	 * a list whose ids are 50, 48, 45 requests the page after 45.
	 */
	private void loadMore() {
		if (dataList.size() == 0) {
			handler.sendEmptyMessage(7);
			listView.setPullLoadEnable(false);
		}else {
			SearchOwnToyListReq req = new SearchOwnToyListReq();
			req.setSearchStr(searchStr);
			req.setNowId(dataList.get(dataList.size()-1).getOwnToyId());
			TagService.searchOwnToyList(DomainUtils.getParams(req), new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					Log.i("Huskar", "searchOwnToyList onSuccess:" + responseInfo.result);
					// New items are appended after the existing ones, so the next cursor is the
					// last id of this page.
					dataList.addAll(JsonUtils.getDataObj(responseInfo.result, ListTopResp.class).getList());
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
					listView.stopLoadMore();
					// An empty page only shows a toast, and pull-to-load stays enabled.
					if (JsonUtils.getDataObj(responseInfo.result, ListTopResp.class).getList().size() == 0) {
						Toast.makeText(getActivity(), "没有更多内容", Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					Log.i("Huskar", "searchOwnToyList onFailure" + msg);
					listView.stopLoadMore();
					handler.sendEmptyMessage(7);
				}

			});
		}
	}
	@Override
	public void onDestroy() {
		Log.e("Huskar"	, "TabCollectionFragment onDestroy unregister eventbus");
		// Matches the registration made in onCreateView.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	//点赞list回调
	public void onEventMainThread(OwnToyPraiseAction event){
		if(event.getAction() == 202){
			ownToyDeletePriase(currentPosition);
		}else if(event.getAction() == 200){
			ownToyPriase(currentPosition);
		}
	}
	/**
	 * Marks the entry as praised and, if its row is on screen, switches the icon and raises the
	 * shown count by one, for example "12" to "13". The count's text colour is left for the next
	 * getView to set.
	 */
	public void ownToyPriase(int position){
		if (position < 0 || position >= dataList.size()) {
			return;
		}
		dataList.get(position).setPraiseState("yes");
		// getChildAt indexes the row views currently on screen, so the data position is shifted by
		// the header count and the first visible position. If the row is off screen, only dataList
		// changes.
		View itemLayout = listView.getChildAt(position + listView.getHeaderViewsCount() - listView.getFirstVisiblePosition());
		if(itemLayout != null){
			TextView likeCountTv = (TextView) itemLayout.findViewById(R.id.praiseCountTv);
			TextView praiseIcon	 = (TextView) itemLayout.findViewById(R.id.praiseIcon);
			// The count is read from the row's text rather than from the entity, so it relies on
			// that text being a plain integer.
			int likeCount = Integer.parseInt(likeCountTv.getText().toString());
			praiseIcon.setBackgroundResource(R.drawable.praise_on);
			likeCountTv.setText(likeCount + 1 + "");
		}
	}
	/**
	 * Mirror of ownToyPriase: it sets the state to "no", shows the off icon and lowers the shown
	 * count, for example "12" to "11".
	 */
	public void ownToyDeletePriase(int position){
		if (position < 0 || position >= dataList.size()) {
			return;
		}
		dataList.get(position).setPraiseState("no");
		View itemLayout = listView.getChildAt(position + listView.getHeaderViewsCount() - listView.getFirstVisiblePosition());
		if(itemLayout != null){
			TextView likeCountTv = (TextView) itemLayout.findViewById(R.id.praiseCountTv);
			TextView praiseIcon	 = (TextView) itemLayout.findViewById(R.id.praiseIcon);
			int likeCount = Integer.parseInt(likeCountTv.getText().toString());
			praiseIcon.setBackgroundResource(R.drawable.praise_off);
			likeCountTv.setText(likeCount - 1 + "");
		}
	}
	
	/**
	 * Every call reads the fragment's current dataList field, so replacing or appending to it
	 * followed by notifyDataSetChanged is enough to redraw.
	 */
	public class MyAdapter extends BaseAdapter{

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
			// The id is the position, which the item click uses as the dataList index.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Rows are bound only while the fragment has an activity; otherwise convertView is
			// returned as given.
			if (getActivity() != null) {
				final ViewHolder holder;
				// A new row view stores its holder as its tag, and recycled views reuse that
				// holder instead of looking the children up again.
				if (convertView==null) {
					holder = new ViewHolder();
					convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_collection, null);
					holder.photo 		 = (ScaleImageView) convertView.findViewById(R.id.photo);
					holder.toyNameTv	 = (TextView) convertView.findViewById(R.id.toyNameTv);
					holder.portrait 	 = (XCRoundImageView) convertView.findViewById(R.id.portrait);
					holder.nickName 	 = (TextView) convertView.findViewById(R.id.nickName);
					holder.countTv 		 = (TextView) convertView.findViewById(R.id.countTv);
					holder.praiseCountTv = (TextView) convertView.findViewById(R.id.praiseCountTv);
					holder.praiseIcon    = (TextView) convertView.findViewById(R.id.praiseIcon);
					holder.tagTv  		 = (TextView) convertView.findViewById(R.id.tagTextView);
					holder.pictureNumTv  = (TextView) convertView.findViewById(R.id.pictureNum);
					holder.praiseLayout	 = (LinearLayout) convertView.findViewById(R.id.priaseLayout);
					convertView.setTag(holder);
				}else {
					holder = (ViewHolder) convertView.getTag();
				}
				final ListTopEntity resp = dataList.get(position);
				// When the photo loads, the bitmap and its width and height are all handed to the
				// ScaleImageView. A failed load leaves the view unchanged.
				utils.display(holder.photo, resp.getFirstPhoto() , new BitmapLoadCallBack<View>() {

					@Override
					public void onLoadCompleted(View container, String uri,
							Bitmap bitmap, BitmapDisplayConfig config,
							BitmapLoadFrom from) {
						((ScaleImageView)container).setImageBitmap(bitmap);
						((ScaleImageView)container).setImageWidth(bitmap.getWidth());
						((ScaleImageView)container).setImageHeight(bitmap.getHeight());
					}
					@Override
					public void onLoadFailed(View container, String uri,
							Drawable drawable) {
					}
				}); 
				XUtilsImageLoader.getInstance(getActivity()).displayRoundImage(holder.portrait, resp.getHeadPhoto());
				holder.toyNameTv.setText(resp.getToyTitle());
				holder.nickName.setText(resp.getUserName());
				holder.nickName.setSelected(true);
				holder.countTv.setText(resp.getCountStr());
				holder.countTv.setSelected(true);
				holder.pictureNumTv.setText(resp.getPhotoCount());
				holder.praiseCountTv.setText(resp.getLikeCount());
				// Null and empty buy strings both hide the tag.
				if (TextUtils.isEmpty(resp.getBuyStr())) {
					holder.tagTv.setVisibility(View.GONE);
				}else {
					holder.tagTv.setVisibility(View.VISIBLE);
					holder.tagTv.setText(resp.getBuyStr());
				}
				// Only the exact string "yes" counts as praised. Any other value, including null,
				// shows the off state.
				if ("yes".equals(resp.getPraiseState())) {
					holder.praiseCountTv.setTextColor(
							getActivity().getResources().
							getColorStateList(R.color.postNameColor));
					holder.praiseIcon.setBackgroundResource(R.drawable.praise_on);
				}else {
					holder.praiseCountTv.setTextColor(
							getActivity().getResources().
							getColorStateList(R.color.textGray));
					holder.praiseIcon.setBackgroundResource(R.drawable.praise_off);
				}
				// A new listener is attached on every bind, so a recycled view always carries the
				// position it currently shows.
				holder.praiseLayout.setOnClickListener(new MyOnClick(position,holder));
				// The portrait and the nickname both open the user centre for this row's userId.
				holder.portrait.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),UcenterActivity.class);
						intent.putExtra("userId",resp.getUserId());
						startActivity(intent);
					}
				});
				holder.nickName.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),UcenterActivity.class);
						intent.putExtra("userId",resp.getUserId());
						startActivity(intent);
					}
				});
			}
			return  convertView;
		}
	}
	
	/**
	 * Caches one row's child views. It is stored as the row view's tag.
	 */
	class ViewHolder{
		ScaleImageView photo;
		TextView	   toyNameTv;
		XCRoundImageView portrait;
		TextView	   nickName;
		TextView 	   countTv;
		TextView 	   praiseCountTv;
		TextView 	   praiseIcon;
		TextView   	   tagTv;
		TextView   	   pictureNumTv;
		LinearLayout   praiseLayout;
	}
	
	/**
	 * Toggles praise for one row. It flips the stored state, icon, count and colour at once, then
	 * sends the request. Responses are only logged, so the screen keeps the new state whatever the
	 * server returns.
	 */
	public class MyOnClick implements View.OnClickListener{
		int position = 0;
		ViewHolder holder;
		public MyOnClick(int position , ViewHolder holder){
			this.position = position;
			this.holder = holder;
		}
		@Override
		public void onClick(View v) {
			if (getActivity()!=null) {
				// The current count comes from the row's text. For example, "7" becomes "6" when a
				// praise is removed and "8" when one is added.
				int likeCount = Integer.parseInt(holder.praiseCountTv.getText().toString());
				if ("yes".equals(dataList.get(position).getPraiseState())) {
					dataList.get(position).setPraiseState("no");
					holder.praiseIcon.setBackgroundResource(R.drawable.praise_off);
					holder.praiseCountTv.setText(likeCount - 1 + "");
					holder.praiseCountTv.setTextColor(getActivity().getResources().
							getColorStateList(R.color.textGray));
					deletePraise();
				}else {
					dataList.get(position).setPraiseState("yes");
					holder.praiseIcon.setBackgroundResource(R.drawable.praise_on);
					holder.praiseCountTv.setText(likeCount + 1 + "");
					holder.praiseCountTv.setTextColor(getActivity().getResources().
							getColorStateList(R.color.putongTheme));
					praise();
				}
			}
		}
		
		/**
		 * Sends the row's ownToyId to the praise endpoint; deletePraise sends the same id to
		 * remove it.
		 */
		private void praise(){
			OwnToyPraiseReq req = new OwnToyPraiseReq();
			req.setOwnToyId(dataList.get(position).getOwnToyId());
			CollectionService.praise(
					DomainUtils.getParams(req),
						new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.i("collectionService", "praise onSuccess:" + responseInfo.result);
					}
					@Override
					public void onFailure(HttpException error, String msg) {
						Log.i("collectionService", "praise onFailure:" + msg);
					}
				});
		}
		private void deletePraise() {
			OwnToyPraiseReq req = new OwnToyPraiseReq();
			req.setOwnToyId(dataList.get(position).getOwnToyId());
			CollectionService.deletePraise(
					DomainUtils.getParams(req),
						new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.i("collectionService", "deletePraise onSuccess:" + responseInfo.result);
					}
					@Override
					public void onFailure(HttpException error, String msg) {
						Log.i("collectionService", "deletePraise onFailure:" + msg);
					}
				});
		}
	}

	/**
	 * Pulling down runs the search again from the first page.
	 */
	@Override
	public void onRefresh() {
		search();
	}

	@Override
	public void onLoadMore() {
		loadMore();
	}

	/**
	 * Only stores the term. The list changes when search runs next.
	 */
	public void setSearchStr(String str) {
		searchStr = str;		
	}
}
