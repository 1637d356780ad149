/*
 * Shows a feed of information items under a slide-show header, a strip of selling items and a
 * category/status filter row, all served as rows of one list that the ListView adapter reads. Two
 * entities with sentinel ids sit at positions 0 and 1 of infoList, so the adapter can return the
 * header view and the filter row as ordinary rows. The subject call fills the slide show and the
 * selling strip, and the info call fills or extends infoList, while the ListView's tag records
 * whether a refresh, a load-more or neither is running. The filter helper calls back into
 * initInfoData when its selection changes, and main-thread EventBus events adjust like, want and
 * comment counts in place.
 */
package com.android.ukelili.putong.info;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.ukelili.callback.OnSlideItemClickListener;
import com.android.ukelili.huskar.HuskarRoundImageView;
import com.android.ukelili.listener.InfoTagOnClickListener;
import com.android.ukelili.putong.ConstantPool;
import com.android.ukelili.putong.PutongApplication;
import com.android.ukelili.putong.R;
import com.android.ukelili.putong.db.DbActivity;
import com.android.ukelili.putong.db.DbSearchActivity;
import com.android.ukelili.putong.eventbus.PCWEvent;
import com.android.ukelili.putong.eventbus.RefreshList;
import com.android.ukelili.putong.service.utils.DomainUtils;
import com.android.ukelili.putong.service.utils.InfoService;
import com.android.ukelili.putong.service.utils.JsonUtils;
import com.android.ukelili.putong.util.ToastUtils;
import com.android.ukelili.putongdomain.module.CategoryEntity;
import com.android.ukelili.putongdomain.module.InfoEntity;
import com.android.ukelili.putongdomain.module.SubjectEntity;
import com.android.ukelili.putongdomain.module.info.SellingEntity;
import com.android.ukelili.putongdomain.request.info.AddWantToyReq;
import com.android.ukelili.putongdomain.request.info.InfoDetailReq;
import com.android.ukelili.putongdomain.request.info.SubjectReq;
import com.android.ukelili.putongdomain.request.ucenter.InfoListReq;
import com.android.ukelili.putongdomain.request.ucenter.wanttoy.WantToyDeleteReq;
import com.android.ukelili.putongdomain.response.info.InfoListResp;
import com.android.ukelili.putongdomain.response.info.SubjectResp;
import com.android.ukelili.utils.ImageFactory;
import com.android.ukelili.utils.VerticalImageSpan;
import com.android.ukelili.utils.XUtilsImageLoader;
import com.android.ukelili.utils.jump.MainBodyTypeBox;
import com.android.ukelili.view.SlideShowView;
import com.android.ukelili.view.SwipeRefreshLayoutCompat;
import com.android.ukelili.view.drapgrid.Configure;
import com.android.ukelili.viewholder.InfoListViewHolder;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 资讯主页面，含三个：品类型、状态型、以及总列表
 * 封装思路:InfoTypeLayoutHelper 封装控件构件、InfoTypeLayoutHelper.InfoLayoutConfig 封装品类型+状态型配置、
 * InfoTypeLayoutHelper.OnStyleChangeListener，因为品类型按钮和状态型按钮是互补使用的，两个点其中一个均回调onStatueChange方法即可通知资讯列表页按照当前相应条件筛选资讯项
 *
 */
@SuppressLint("ResourceAsColor")
public class InfoFragment extends Fragment implements ConstantPool{
	/**
	 * Sentinel ids for the placeholder entities; the adapter, the item click listener and
	 * loadMoreInfo compare against them to tell placeholder rows from loaded items.
	 */
	public static final String TYPE_LAYOUT = "typeLayout";
	public static final String HEADER_LAYOUT = "headerLayout";
	
	private SlideShowView mSlideShowView;
	private View rootView;
	/**
	 * Albums shown by the slide show; the subject response replaces the whole list, and a slide
	 * click reads it by index.
	 */
	private List<SubjectEntity> subjectList = new ArrayList<SubjectEntity>();
	private List<SellingEntity> sellList = new ArrayList<SellingEntity>();
	/**
	 * Backing list of the adapter: after a refresh it holds the header placeholder, then the
	 * filter placeholder, then the loaded items in server order.
	 */
	private List<InfoEntity> infoList = new ArrayList<InfoEntity>();
	private ListView infoListView;
	private SwipeRefreshLayoutCompat swipLayout;
	private MyAdapter adapter = new MyAdapter();
	private HorizontalScrollView scrollView;
	private LinearLayout titleLayout;
	private TextView subjectBtn;
	private LinearLayout subjectLayout;
	private TextView titleLeftBtn;
	/**
	 * Fallback status, used only when helper is missing or, in loadMoreInfo, before the helper's
	 * config overrides it.
	 */
	private String stateType = "全部";
	/**
	 * Search text for the title-right button: when null or empty the button opens the album list,
	 * otherwise it reopens the shared search with this text.
	 */
	private String searchContent = null;
	private LinearLayout headerView;
	private LinearLayout goodsLayout;
	/**
	 * Position and id of the last clicked row; both are -1 until a row is clicked and equal
	 * afterwards, because getItemId returns the position.
	 */
	private int currentPosition = -1;
	private int currentId = -1;
	/**
	 * Builds the filter row and its mask; it is created in initTypeLayout before any data load,
	 * and the scroll listener, initInfoData and loadMoreInfo all read it.
	 */
	InfoTypeLayoutHelper helper;
	/**
	 * Banner text view that startPop slides out and back with text from a load-more response.
	 */
	private TextView pop;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflation, injection and EventBus registration run only on the first call; later calls
		// return the same rootView, so registration happens once and is undone in onDestroy.
		if(rootView==null){
			rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_info, container,false);
			// ViewUtils.inject binds the @OnClick methods titleLeftLayout and toDb to views inside
			// rootView.
			ViewUtils.inject(this,rootView);
			EventBus.getDefault().register(this);
			// initView must come before initData, because the info load sets the ListView tag and
			// reads helper, and initView creates both.
			initView();
			initData();
		}
		return rootView;
	}
	
	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
	/**
	 * Order matters: initTypeLayout creates helper before initListView installs the scroll
	 * listener that dereferences it, and initSubjectView creates headerView before the adapter can
	 * ask for row 0.
	 */
	private void initView(){
		initTitle();
		initSubjectView();
		initTypeLayout();
		initListView();
	}
	
	private void initTitle(){
		titleLayout = (LinearLayout) rootView.findViewById(R.id.titleLayout);
		titleLeftBtn = (TextView) rootView.findViewById(R.id.titleLeftBtn);
		titleLeftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// PutongApplication.isTest chooses between the standalone InfoSearchActivity and
				// the shared DbSearchActivity opened with an empty search string.
				if(PutongApplication.isTest){
					Intent intent = new Intent(getActivity(),InfoSearchActivity.class);
					startActivity(intent);
				}else{
					Intent intent = new Intent(getActivity(), DbSearchActivity.class);	
					intent.putExtra("searchStr", "");
					intent.putExtra("fragmentCode", "info");
					startActivity(intent);	
				}
				
			}
		});
		pop = (TextView) rootView.findViewById(R.id.updateTv);
		subjectBtn = (TextView) rootView.findViewById(R.id.titleRightBtn);
		subjectLayout = (LinearLayout) rootView.findViewById(R.id.titleRightLayout);
		subjectLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no search text the button records an analytics event and opens the album
				// list; otherwise it reopens the shared search with the current text and an empty
				// tag.
				if (TextUtils.isEmpty(searchContent)) {
					MobclickAgent.onEvent(getActivity(), "openAlbum");
					Intent intent = new Intent(getActivity(),
							SubjectActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(getActivity(),
							DbSearchActivity.class);	
					intent.putExtra("fragmentCode", "info");
					intent.putExtra("searchStr", searchContent);
					intent.putExtra("tagStr", "");
					startActivity(intent);
				}				
			}
		});
	}
	
	private void initListView() {
		infoListView = (ListView) rootView.findViewById(R.id.infoListView);
		swipLayout = (SwipeRefreshLayoutCompat) rootView.findViewById(R.id.swipLayout);
		swipLayout.setColorSchemeResources(R.color.putongTheme);   
		// 下拉刷新
		infoListView.setAdapter(adapter);
		// Pull-to-refresh reloads both the subjects and the first page of items; the info call's
		// callbacks stop the spinner.
		swipLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
			@Override
			public void onRefresh() {
				initData();
				MobclickAgent.onEvent(getActivity(), "infoRefresh");
			}
		});
		infoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Here id equals position, because getItemId returns the position, so it indexes
				// infoList directly.
				currentPosition = position;
				currentId = (int) id;
				// An index past the end of infoList is ignored rather than crashing the click.
				try {
					String infoId = infoList.get((int) id).getInformationId();
					// The header and filter rows are placeholders with no detail page, so clicks
					// on them do nothing.
					if (TYPE_LAYOUT.equals(infoId) || HEADER_LAYOUT.equals(infoId)) {
						return;
					}
					Intent intent = new Intent(getActivity(),
							InfoDetailActivity.class);
					intent.putExtra("infoId", infoList.get((int) id)
							.getInformationId());
					startActivity(intent);
				} catch (IndexOutOfBoundsException e) {
				}
			}
		});
		// The tag holds the load state, and only NORMAL lets the scroll listener start a
		// load-more; the first initData call overwrites it with REFRESHING.
		infoListView.setTag(Integer.valueOf(NORMAL));
		infoListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			 
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// The mask is shown once row 0, the header, has scrolled off (firstVisibleItem >
				// 0) and hidden while the header is in view.
				if(helper.getGroup().getMaskView()!=null){
					if(firstVisibleItem>0){
						helper.getGroup().getMaskView().setVisibility(View.VISIBLE);
					}else{
						helper.getGroup().getMaskView().setVisibility(View.GONE);
					}
				}
				
				// Loads more once the visible rows reach the last three: with 20 rows and rows 10
				// to 17 visible, 10 + 8 = 18 > 17 triggers a load. The tag check stops repeated
				// scroll events from sending another request while one is pending or after NOMORE.
				if (firstVisibleItem + visibleItemCount > totalItemCount - 3) {
					if (((Integer) infoListView.getTag()).intValue() == NORMAL) {
						loadMoreInfo();
						MobclickAgent.onEvent(getActivity(), "infoLoadMore");
					}
				}
			}
		});
	}
	private void initSubjectView(){
		// The header is inflated with no parent because the adapter returns it as list row 0.
		headerView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.layout_info_header, null);
		mSlideShowView = (SlideShowView) headerView.findViewById(R.id.slideShowView);
		// 这里参数是个列表，你进行相应设置即可
        mSlideShowView.init(subjectList);
        mSlideShowView.setOnSlideItemClickListener(new OnSlideItemClickListener() {
			@Override
			public void onItemClick(int position) {
				Log.i("putong", "mSlideShowView on item click position = "+position);
				// The field is read at click time, so the click sees the list assigned by the
				// latest subject response.
				String albumId = subjectList.get(position).getAlbumId();
				Intent intent = new Intent(getActivity(),SubjectDetailActivity.class);
				intent.putExtra("albumId",albumId);
				getActivity().startActivity(intent);
			}
		});
		goodsLayout = (LinearLayout) headerView.findViewById(R.id.goodsLayout);
		scrollView = (HorizontalScrollView) headerView.findViewById(R.id.scrollView);
	}
	/**
	 * The subject and info requests are sent independently, and neither waits for the other.
	 */
	private void initData(){
		initSubjectData();
		initInfoData();
	}
	private void initInfoData() {
		InfoListReq req = new InfoListReq();
		// Marks a refresh in flight, so the scroll listener starts no load-more until loadInfo
		// sets NORMAL again; this also clears an earlier NOMORE.
		infoListView.setTag(Integer.valueOf(REFRESHING));
		// Fallback when helper is missing: the status "热门" is sent as "hot", and any other value
		// is sent unchanged.
		if(helper==null){
			//还未初始化布局组件根据默认值做请求
			if("热门".equals(stateType)){
				req.setInformationType("hot");
			}else{
				req.setInformationType(stateType);
			}
		}else{
			fillAttrWithConfig(helper.getConfig(), req);
		}
		// "new" asks for the first page; loadMoreInfo instead sends "old" with a cursor id.
		req.setNewOrOld("new");
		RequestParams params = addTypeId(req);
		loadInfo(params, MODE_REFRESH); 
	}
	private void loadMoreInfo() {
		// Nothing is requested when the list is empty or when its last row is the filter
		// placeholder, which is the state after a refresh that returned no items.
		if (infoList.size() == 0
				|| TYPE_LAYOUT.equals(infoList.get(infoList.size() - 1).getInformationId())) {
		} else {
			infoListView.setTag(Integer.valueOf(LOADINGMORE));
			InfoListReq req = new InfoListReq();
			// stateType is only a fallback; fillAttrWithConfig replaces it with the config's
			// status when a config exists.
			req.setInformationType(stateType);
			req.setNewOrOld("old");
			// The last loaded item's id is the cursor, and "old" asks for the items that follow
			// it. Nothing happens while the list holds no loaded item.
			req.setNowInformationId(infoList.get(infoList.size() - 1)
					.getInformationId());
			fillAttrWithConfig(helper.getConfig(), req);
			RequestParams params = addTypeId(req);
			loadInfo(params, MODE_LOADMORE);
		}
	} 
	/**
	 * config 转换为请求实体
	 * @param config
	 * @param req
	 * @return
	 */
 	private InfoListReq fillAttrWithConfig(
			InfoTypeLayoutHelper.InfoLayoutConfig config, InfoListReq req) {
		// A null config leaves the request unchanged and only logs.
		if (config != null) {
			if (config.isChecked()) { // 附带品
				req.setShop("putong");
			}
			req.setInformationType(config.getStateType());
			// Collects the type ids of the selected categories in list order: for categories A
			// (selected), B and C (selected) the request gets ["A", "C"], and with none selected
			// it gets an empty array.
			List<String> categoryList = new ArrayList<String>();
			for (CategoryEntity entity : config.getCategoryTypeList()) {
				if (entity.isSelect()) {
					categoryList.add(entity.getTypeId());
				}
			}
			String[] arr = new String[categoryList.size()];
			for (int i = 0; i < arr.length; i++) {
				arr[i] = categoryList.get(i);
			}
			req.setTypeId(arr);
		} else {
			Log.e("Huskar", "InfoLayoutConfig 意外为空!");
		}
		return req;
	}
 	
	/**
	 * 将品类查询条件加到列表请求体内
	 * @param req
	 * @return
	 */
	private RequestParams addTypeId(InfoListReq req){
		// The array is taken off the request before DomainUtils.getParams builds the parameters,
		// then added back as one indexed body parameter per entry: ["A", "C"] becomes typeId[0]=A
		// and typeId[1]=C, and an empty array adds nothing. The loop needs a non-null array, which
		// fillAttrWithConfig sets whenever it is given a config.
		int chooise = 0;
		String[] tempTypeIdArr = req.getTypeId();
		req.setTypeId(null);
		RequestParams params = DomainUtils.getParams(req);
		for(int i=0;i<tempTypeIdArr.length;i++){
			params.addBodyParameter("typeId["+chooise+"]", tempTypeIdArr[i]);     //逐个写成typeId[序号]参数
			chooise++;
		}
		return params;
	}
	
	@SuppressLint("NewApi")
    private void initTypeLayout() {
		// The style listener reloads the first page whenever the filter selection changes and
		// returns the config unchanged.
		helper = new InfoTypeLayoutHelper(getActivity(), new InfoTypeLayoutHelper.OnStyleChangeListener() {
			@Override
			public InfoTypeLayoutHelper.InfoLayoutConfig onStatueChange(InfoTypeLayoutHelper.InfoLayoutConfig config) {
				initInfoData();
				return config;
			}
			@Override
			public void onTypeLayoutClick() {
				// 遮罩点击回调：滚动资讯列表
				if(infoListView.getFirstVisiblePosition()==0){
					infoListView.setSelection(1);
				}
				
			}
		});
		RelativeLayout layout = (RelativeLayout) rootView.findViewById(R.id.rootView);
		// The mask is added to the fragment's root layout rather than to the list, and the scroll
		// listener switches its visibility.
		layout.addView(helper.getGroup().getMaskView());
	}
	/**
	 * mode decides how a successful page is merged: MODE_REFRESH replaces the list and
	 * MODE_LOADMORE appends to it.
	 */
	private void loadInfo(RequestParams params,final int mode){
		InfoService.info(params, new RequestCallBack<String>(){

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("infoService", "info onSuccess:"+responseInfo.result);
				try {
					// Only a base code of "0" counts as success; any other code stops the spinner
					// and re-enables loading but leaves the list as it was.
					if("0".equals(JsonUtils.getBase(responseInfo.result).getCode())){
						InfoListResp infoResp = JsonUtils.getDataObj(responseInfo.result, InfoListResp.class);
						if(mode==MODE_REFRESH){
							infoListView.setTag(Integer.valueOf(NORMAL));
							swipLayout.setRefreshing(false);
							// The list is rebuilt as the two placeholders followed by the new
							// page, so rows 0 and 1 stay the header and the filter row even when
							// the page is empty or missing.
							infoList.clear();
							addPlaceholders();
							if(infoResp != null && infoResp.getList() != null){
								infoList.addAll(infoResp.getList());
							}

						}else if (mode == MODE_LOADMORE) {
							// An empty or missing page sets NOMORE and returns before notifying
							// the adapter, so no further load-more is sent until the next refresh
							// resets the tag.
							if (infoResp == null
									|| infoResp.getList() == null
									|| infoResp.getList().size() == 0) {
								infoListView.setTag(Integer.valueOf(NOMORE));
								Toast.makeText(getActivity(), "没有更多条目啦",
										Toast.LENGTH_SHORT).show();
								return;
							}
							infoListView.setTag(Integer.valueOf(NORMAL));
							// 调用停止刷新
							swipLayout.setRefreshing(false);
							// The banner starts only for load-more responses that ask for it.
							if(infoResp.isShouldShow()){
								startPop(infoResp.getNoReadStr());
							}
							infoList.addAll(infoResp.getList());
						}
						if(adapter!=null&&infoListView!=null){
							adapter.notifyDataSetChanged();
						}
					}else{
						swipLayout.setRefreshing(false);
						infoListView.setTag(Integer.valueOf(NORMAL));
					}
				} catch (Exception e) {
					// Parse errors swap in a new list holding only the placeholders. The adapter
					// reads the infoList field on each call, so it sees the replacement.
					infoList=new ArrayList<InfoEntity>();
					addPlaceholders();
					swipLayout.setRefreshing(false);
					infoListView.setTag(Integer.valueOf(NORMAL));
					adapter.notifyDataSetChanged();
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				// Failure resets the spinner and the tag so the user can retry; the toast is
				// skipped once the fragment has no activity.
				Log.i("infoService", "info onFailure:"+msg);
				swipLayout.setRefreshing(false);
				infoListView.setTag(Integer.valueOf(NORMAL));
				if (getActivity() != null) {
					Toast.makeText(getActivity(), "技能冷却中", Toast.LENGTH_SHORT).show();
				}
			}});
	}
	/** The header and type-filter placeholders, rows 0 and 1 of the feed. */
	private void addPlaceholders() {
		// The header comes first and the filter row second, because the mask click scrolls to
		// position 1 and the scroll listener treats row 0 as the header.
		InfoEntity headerEntity = new InfoEntity();
		headerEntity.setInformationId(HEADER_LAYOUT);
		infoList.add(headerEntity);
		InfoEntity typeEntity = new InfoEntity();
		typeEntity.setInformationId(TYPE_LAYOUT);
		infoList.add(typeEntity);
	}
	private void initSubjectData() {
		SubjectReq req = new SubjectReq();
		// This always fetches the first page of subjects and passes MODE_REFRESH through.
		req.setNewOrOld("new");
		RequestParams params = DomainUtils.getParams(req);
		loadSubject(params,MODE_REFRESH);
	}
	private void loadSubject(RequestParams params,final int mode){
		InfoService.subject(params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("infoService", "subject onSuccess:"+responseInfo.result);
				try {
					if("0".equals(JsonUtils.getBase(responseInfo.result).getCode())){
						SubjectResp subjectResp = JsonUtils.getDataObj(responseInfo.result, SubjectResp.class);
						// When the response has no list, subjectList, the selling strip and
						// scrollView visibility stay as they were, and the slide show is
						// re-initialized with the old list.
						if(subjectResp != null && subjectResp.getList() != null){
							subjectList = subjectResp.getList();
							// The selling strip is shown and rebuilt only when the response
							// carries a selling block; otherwise it is hidden.
							if(subjectResp.getSelling()!=null){
								scrollView.setVisibility(View.VISIBLE);
								sellList = subjectResp.getSelling().getList();
								initSell();
							}else{
								scrollView.setVisibility(View.GONE);
							}	
						}
						if(mSlideShowView!=null){
							mSlideShowView.init(subjectList);
						}
					}else{
						// Bad codes and parse errors are only logged, and the header keeps its
						// previous content.
						Log.e("Huskar", "subject返回码异常："+responseInfo.result);
					}
				} catch (Exception e) {
					Log.e("Huskar", "subject解析异常："+responseInfo.result);
				}
				
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				Log.i("infoService", "subject onFailure:"+msg);
				
			}
		});
	}

	private void initSell() {
		// The strip is cleared first, so repeated subject responses do not stack duplicate tiles.
		goodsLayout.removeAllViews();
		for (int i = 0; i < sellList.size(); i++) {
			final SellingEntity entity = sellList.get(i);
			View itemView;
			// An entry with no photo becomes the "look more" tile, with no image or description
			// bound.
			if(TextUtils.isEmpty(entity.getPhoto())){
				itemView = LayoutInflater.from(getContext()).inflate(R.layout.layout_look_more, null);
			}else{
				itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_info_goods, null);
				HuskarRoundImageView imgView = (HuskarRoundImageView) itemView.findViewById(R.id.img);
				XUtilsImageLoader.getInstance(getContext()).displayRoundImage(imgView, sellList.get(i).getPhoto());
				final TextView descTv = (TextView) itemView.findViewById(R.id.descTv);
				descTv.setText(sellList.get(i).getDesc());
				// The description shows only when it is non-empty, and the first entry's
				// description is always hidden.
				if(TextUtils.isEmpty(descTv.getText().toString())){
					descTv.setVisibility(View.GONE);
				}else{
					descTv.setVisibility(View.VISIBLE);
				}
				
				if(i == 0){				
					descTv.setVisibility(View.GONE);
				}
			}
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String mainBodyType = entity.getMainbodyType();
					String mainBodyId = entity.getMainbodyId();
					// Every tile, including the "look more" one, opens its target through
					// MainBodyTypeBox with the entity's main body type and id.
					MainBodyTypeBox.onMainTypeIn(getContext(), mainBodyType, mainBodyId);
				}
			});
			goodsLayout.addView(itemView);
		}
	}
	private void parseHotSearchWords(String json){
		try {
			JSONObject jo = new JSONObject(json);
			jo.getJSONArray("hotSearchWords");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * EventBus calls this on the main thread for each posted PCWEvent. Code 66 goes to the like
	 * count, 87 to the want count and 67 to the comment count, with behavior 89 raising the count
	 * and 90 lowering it. Like and want counts move by one, while comment counts move by
	 * event.getNum().
	 */
	public void onEventMainThread(PCWEvent event) {
		switch (event.getEventCode()) {
		case 66:
			if (event.getBehavior() == 89) {
				addPraise(event.getId(), 1);
			} else if (event.getBehavior() == 90) {
				reducePriase(event.getId(), 1);

			}
			break;
		case 87:
			if (event.getBehavior() == 89) {
				addWantEvent(event.getId(), 1);
			} else if (event.getBehavior() == 90) {
				reduiceWantEvent(event.getId(), 1);
			}
			break;
		case 67:
			if (event.getBehavior() == 89) {
				addCommentEvent(event.getId(), event.getNum());
			} else if (event.getBehavior() == 90) {
				reduiceCommentEvent(event.getId(), event.getNum());
			}
			break;
		}
		// The adapter is notified for every event, including codes and behaviors that changed
		// nothing.
		adapter.notifyDataSetChanged();
	}
	/**
	 * Finds the row with this id, raises its like count by one and stores it back as a string,
	 * e.g. "4" becomes "5", then marks the row liked; an unknown id changes nothing, and a count
	 * that is not a decimal integer makes parseInt throw NumberFormatException.
	 */
	private void addPraise(String id, int num) {
		int position = findPositionById(id);
		if (position != -1) {
			int praiseCount = Integer.parseInt(infoList.get(position)
					.getLikeCount());
			praiseCount = praiseCount + 1;
			infoList.get(position).setLikeCount(praiseCount + "");
			infoList.get(position).setPraiseState("yes");
		}
	}
	/**
	 * Lowers the like count by one, e.g. "5" becomes "4", and marks the row not liked.
	 */
	private void reducePriase(String id, int num) {
		int position = findPositionById(id);
		if (position != -1) {
			int praiseCount = Integer.parseInt(infoList.get(position)
					.getLikeCount());
			praiseCount = praiseCount - 1;
			infoList.get(position).setLikeCount(praiseCount + "");
			infoList.get(position).setPraiseState("no");
		}
	}
	/**
	 * Raises the want count by one, e.g. "0" becomes "1", and sets the wish state to "yes".
	 */
	private void addWantEvent(String id, int num) {
		int position = findPositionById(id);
		if (position != -1) {
			int praiseCount = Integer.parseInt(infoList.get(position)
					.getWantCount());
			praiseCount = praiseCount + 1;
			infoList.get(position).setWantCount(praiseCount + "");
			infoList.get(position).setWishState("yes");
		}
	}
	/**
	 * Lowers the want count by one and sets the wish state to "no".
	 */
	private void reduiceWantEvent(String id, int num) {
		int position = findPositionById(id);
		if (position != -1) {
			int praiseCount = Integer.parseInt(infoList.get(position)
					.getWantCount());
			praiseCount = praiseCount - 1;
			infoList.get(position).setWantCount(praiseCount + "");
			infoList.get(position).setWishState("no");
		}
	}
	/**
	 * Adds num to the comment count: "3" with num 2 becomes "5".
	 */
	private void addCommentEvent(String id, int num) {
		int position = findPositionById(id);
		if (position != -1) {
			int commentCount = Integer.parseInt(infoList.get(position)
					.getCommentCount());
			commentCount = commentCount + num;
			infoList.get(position).setCommentCount(commentCount + "");
		}
	}
	/**
	 * Subtracts num from the comment count: "5" with num 2 becomes "3".
	 */
	private void reduiceCommentEvent(String id, int num) {
		int position = findPositionById(id);
		if (position != -1) {
			int commentCount = Integer.parseInt(infoList.get(position)
					.getCommentCount());
			commentCount = commentCount - num;
			infoList.get(position).setCommentCount(commentCount + "");
		}
	}
	/**
	 * Linear scan that returns the first row whose id equals the given id, or -1; placeholder rows
	 * match only their sentinel strings.
	 */
	private int findPositionById(String id) {
		for (int i = 0; i < infoList.size(); i++) {
			if (infoList.get(i).getInformationId().equals(id)) {
				return i;
			}
		}
		return -1;
	}
	
	 /**
	  * Sets the banner text, moves the banner down by its own height over 1000 ms and, when that
	  * ends, back up over 500 ms. The height is read when the call runs, so a banner that has not
	  * been laid out yet (height 0) does not move.
	  */
	 private void startPop(String str){
	    	pop.setText(str);
			final TranslateAnimation animationBack = new TranslateAnimation(0, 0, pop.getHeight(), 0); 
			animationBack.setDuration(500);
			TranslateAnimation animation = new TranslateAnimation(0, 0, 0, pop.getHeight()); 
			animation.setDuration(1000);
			animation.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationStart(Animation animation) {}
				public void onAnimationRepeat(Animation animation) {}
				public void onAnimationEnd(Animation animation) {
					pop.startAnimation(animationBack);
				}});
			pop.startAnimation(animation);
	    }


	/**
	 * Bound by ViewUtils.inject; opens the shared search with empty search and tag strings.
	 */
	@OnClick({ R.id.titleLeftLayout })
	public void titleLeftLayout(View v) {
		MobclickAgent.onEvent(getActivity(), "infoSearchLayoutOnClick");
		Intent intent = new Intent(getActivity(), DbSearchActivity.class);
		intent.putExtra("fragmentCode", "info");
		intent.putExtra("searchStr", "");
		intent.putExtra("tagStr", "");  
		startActivity(intent);
	}
	/**
	 * 跳转到db
	 */
	@OnClick(R.id.rightBtnLayout)
	public void toDb(View v){
		// Bound to rightBtnLayout by ViewUtils.inject; opens DbActivity with no extras.
		Intent intent = new Intent(getActivity(), DbActivity.class);
		startActivity(intent);
	}

	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The adapter reads infoList through the field on every call, so a replaced list, as
			// on the parse-error path, takes effect at the next notify.
			return infoList.size();
		}

		@Override
		public Object getItem(int position) {
			return infoList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Returning the position makes the click listener's id equal the row index.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			InfoEntity info = infoList.get(position);
			View itemView;
			// Placeholder rows return the single shared filter view or header view instead of
			// convertView.
			if (TYPE_LAYOUT.equals(infoList.get(position).getInformationId())) {
				
				if(helper!=null){
					// Clearing the tag matters: when the ListView later offers this view as
					// convertView for an item row, the null tag sends it down the inflate path
					// instead of casting it to InfoListViewHolder.
					helper.getGroup().getItemView().setTag(null);
					itemView = helper.getGroup().getItemView();
				}else{
					// Reaching this point without helper means getView ran before initTypeLayout.
					throw new IllegalStateException("品类分类、状态分类布局没有初始化即被调用");
				}
			}else if(HEADER_LAYOUT.equals(infoList.get(position).getInformationId())){
				
				if(headerView!=null){
					headerView.setTag(null);
					itemView = headerView;
				}else{
					throw new IllegalStateException("头部没有初始化");
				}
				
			}else{	//加载实体项
				InfoListViewHolder tempHolder;
				// A new row is inflated when there is nothing to reuse or the offered view is a
				// placeholder with a null tag; otherwise its holder is reused and every field
				// below is rebound.
				if ((convertView == null) || (convertView.getTag() == null)) {
					tempHolder = new InfoListViewHolder();  //定义listView 的item holder 缓存类
					convertView = LayoutInflater.from(getActivity()).inflate(
							R.layout.item_infomation, parent, false);
					tempHolder.infoIv = (ImageView) convertView
							.findViewById(R.id.infoIv);
					tempHolder.infoTimeTagTv = (TextView) convertView
							.findViewById(R.id.infoTimeTagTv);
					tempHolder.infoTitleTv = (TextView) convertView
							.findViewById(R.id.infoTitleTv);
					tempHolder.priceTv = (TextView) convertView
							.findViewById(R.id.priceTv);
					tempHolder.likeCountTv = (TextView) convertView
							.findViewById(R.id.likeCountTv);
					tempHolder.praiseIcon = (TextView) convertView
							.findViewById(R.id.praiseIcon);
					tempHolder.commentCountTv = (TextView) convertView
							.findViewById(R.id.commentCountTv);
					tempHolder.commentIcon = (TextView) convertView
							.findViewById(R.id.commentIcon);
					tempHolder.wantIcon = (TextView) convertView
							.findViewById(R.id.wantIcon);
					tempHolder.wantTv = (TextView) convertView
							.findViewById(R.id.wantTv);
					tempHolder.iconDes = (TextView) convertView
							.findViewById(R.id.iconDes);

					tempHolder.praiseLayout = (LinearLayout) convertView
							.findViewById(R.id.praiseLayout);
					tempHolder.commentLayout = (LinearLayout) convertView
							.findViewById(R.id.commentLayout);
					tempHolder.wantLayout = (LinearLayout) convertView
							.findViewById(R.id.wantLayout);

					tempHolder.tagLayout = (LinearLayout) convertView
							.findViewById(R.id.tagLayout);
					tempHolder.tagIconIv = (ImageView) convertView
							.findViewById(R.id.tagIconIv);
					tempHolder.tagTv = (TextView) convertView
							.findViewById(R.id.tagTv);
					tempHolder.tagFollowTv = (TextView) convertView
							.findViewById(R.id.tagFollowTv);
					tempHolder.tagCancelFollow = (TextView) convertView
							.findViewById(R.id.cancel_follow);

					convertView.setTag(tempHolder);
				} else {
					tempHolder = (InfoListViewHolder) convertView.getTag();		//复用holder
				}
				itemView = convertView;
				XUtilsImageLoader.getInstance(getActivity()).display(
						tempHolder.infoIv, info.getPhoto());
				tempHolder.infoTimeTagTv.setText(info.getCreateTime());
				// 加留白部分  
				SpannableStringBuilder ss = new SpannableStringBuilder("  "
						+ info.getInformationTitle()); // 留出图标的位置
				Drawable d = null;
				if ("出荷".equals(info.getInformationType())) {
					d = getResources().getDrawable(R.drawable.info_chuhe);
				}
				if ("置顶".equals(info.getInformationType())) {
					d = getResources().getDrawable(R.drawable.info_zhiding);
				}
				if ("预定".equals(info.getInformationType())) {
					d = getResources().getDrawable(R.drawable.info_yvding);
				}
				if ("相关".equals(info.getInformationType())) {
					d = getResources().getDrawable(R.drawable.info_xiangguan);
				}
				if (d == null) {
					tempHolder.infoTitleTv.setText(info.getInformationTitle());
				} else {
					d.setBounds(0, 0, d.getIntrinsicWidth(),
							d.getIntrinsicHeight());
					VerticalImageSpan span = new VerticalImageSpan(d);
					ss.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE); // 括号内前两个数字0,1，表示的是起始位置在TEXT里的偏移量，就是0,1是照片部分
					tempHolder.infoTitleTv.setText(ss);
				}

				// In the "yes" state the count is shown as it is; otherwise it is parsed, and a
				// count of 0 shows the "收藏" label instead of "0".
				if ("yes".equals(info.getWishState())) {
					tempHolder.wantIcon.setBackgroundResource(R.drawable.want_on);
					tempHolder.wantTv.setTextColor(getResources().getColorStateList(R.color.want_color));
					tempHolder.wantTv.setText(info.getWantCount());
				}else{
					Integer wantCount = Integer.parseInt(info.getWantCount());
					tempHolder.wantIcon.setBackgroundResource(R.drawable.want_off);
					tempHolder.wantTv.setTextColor(getResources().getColorStateList(R.color.info_text_gray));
					if(wantCount == 0){
						tempHolder.wantTv.setText("收藏");
					}else{
						tempHolder.wantTv.setText(info.getWantCount());
					}
					
				}
				String priceStr = info.getPrice();
				if (priceStr != null&& !TextUtils.isEmpty(priceStr)) {
					tempHolder.priceTv.setText(priceStr);
				} else {
					tempHolder.priceTv.setText("");
				}
				// A praise state other than "yes" or "no" leaves the icon and colour from the
				// recycled row.
				if ("yes".equals(info.getPraiseState())) {
					tempHolder.praiseIcon.setBackgroundResource(R.drawable.praise_on);
					tempHolder.likeCountTv.setTextColor(getResources().getColorStateList(R.color.putongTheme));
				}else if("no".equals(info.getPraiseState())){
					tempHolder.praiseIcon.setBackgroundResource(R.drawable.praise_off);
					tempHolder.likeCountTv.setTextColor(getResources().getColorStateList(R.color.info_text_gray));
				}
				// With no tag info the tag block is hidden; otherwise its icon is loaded with
				// rounded corners of 5 × screenDensity px (15 px at density 3), and its listeners
				// are rebound, since a recycled row still holds the previous item's listeners.
				if (info.getTagInfo() == null) { // 添加标签
					tempHolder.tagLayout.setVisibility(View.GONE);
				} else {
					tempHolder.tagLayout.setVisibility(View.VISIBLE);
					XUtilsImageLoader.getInstance(getActivity()).display(tempHolder.tagIconIv,
							info.getTagInfo().getTagPhoto(),
							new BitmapLoadCallBack<View>() {
								@Override
								public void onLoadFailed(View container, String uri,
										Drawable drawable) {
									
								}

								@Override
								public void onLoadCompleted(View container, String uri,
										Bitmap bitmap,
										BitmapDisplayConfig config,BitmapLoadFrom from) {
									((ImageView) container).setImageBitmap(ImageFactory
											.toRoundCornerImage(bitmap,
													(int) (5f * Configure.screenDensity)));
								}
							});
					tempHolder.tagTv.setText(info.getTagInfo().getTagName());
					// The follow view and the cancel-follow view each get a listener that holds
					// both views and the tag info.
					tempHolder.tagFollowTv
							.setOnClickListener(new InfoTagOnClickListener(
									tempHolder.tagFollowTv,
									tempHolder.tagCancelFollow, info.getTagInfo(), getActivity()));
					tempHolder.tagCancelFollow
							.setOnClickListener(new InfoTagOnClickListener(
									tempHolder.tagFollowTv,
									tempHolder.tagCancelFollow, info.getTagInfo(), getActivity()));
					final String tagStr = info.getTagInfo().getTagName();
					// Tapping the tag reopens the shared search with the tag name as both the
					// search text and the tag text.
					tempHolder.tagLayout
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(getActivity(),
											DbSearchActivity.class);
									intent.putExtra("fragmentCode", "info");
									intent.putExtra("searchStr", tagStr);
									intent.putExtra("tagStr", tagStr);
									startActivity(intent);
								}

							});
				}
				String iconDesStr = infoList.get(position) .getInformationDescribe();
				if (TextUtils.isEmpty(iconDesStr)) {
					tempHolder.iconDes.setVisibility(View.GONE);
				} else {
					tempHolder.iconDes.setVisibility(View.VISIBLE);
					tempHolder.iconDes.setText(iconDesStr);
				}

				// The listeners are created on each bind, so they refer to this row's entity and
				// holder, not to the item the row showed before.
				tempHolder.praiseLayout.setOnClickListener(new PraiseOnClick(
						info, tempHolder));
				tempHolder.wantLayout
						.setOnClickListener(new WantOnClick(info, tempHolder, position));

				String likeCount = info.getLikeCount();
				tempHolder.likeCountTv.setText(likeCount);
				tempHolder.commentCountTv.setText(info.getCommentCount());
				
			}
			return itemView;
		}
	}

	/**
	 * 点赞按钮点击事件
	 *
	 */
	class PraiseOnClick implements View.OnClickListener {
		private InfoListViewHolder holder;
		private InfoEntity info;

		public PraiseOnClick(InfoEntity info, InfoListViewHolder holder) {
			this.holder = holder;
			this.info = info;
		}
		/**
		 * Flips the like at once on the client: it sends the request, then updates the icon,
		 * colour, entity state and count without waiting. Both request callbacks only log, and a
		 * successful like also shows a toast and records an analytics event.
		 */
		@Override
		public void onClick(View v) {
			InfoDetailReq req = new InfoDetailReq();
			req.setInformationId(info.getInformationId());
			// The current count is read from the displayed text, e.g. "12" becomes 13 on like or
			// 11 on unlike, then written to the entity and to the view.
			int likeCount = Integer.parseInt(holder.likeCountTv.getText().toString());
			if (info.getPraiseState().equals("yes")) {
				cancelPraise(req);
				holder.praiseIcon.setBackgroundResource(R.drawable.praise_off);
				holder.likeCountTv.setTextColor(getResources().getColorStateList(R.color.info_text_gray));
				info.setPraiseState("no");
				info.setLikeCount((likeCount - 1) + "");
				holder.likeCountTv.setText(info.getLikeCount());
			} else {
				praise(req);
				holder.praiseIcon.setBackgroundResource(R.drawable.praise_on);
				holder.likeCountTv.setTextColor(getResources().getColorStateList(R.color.putongTheme));
				info.setPraiseState("yes");
				info.setLikeCount((likeCount + 1) + "");
				holder.likeCountTv.setText(info.getLikeCount());
			}
		}

		private void praise(InfoDetailReq req) {
			RequestParams params = DomainUtils.getParams(req);
			InfoService.infoPraise(params, new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					Log.i("infoService", "infoPraise onSuccess:"+responseInfo.result);
					ToastUtils.toast(getActivity());
					MobclickAgent.onEvent(getActivity(), "infoPraise");
				}
				@Override
				public void onFailure(HttpException error, String msg) {
					Log.i("infoService", "infoPraise onFailure:"+msg);
				}
			});

		}

		private void cancelPraise(InfoDetailReq req) {
			RequestParams params = DomainUtils.getParams(req);
			InfoService.infoCancelPraise(params, new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					Log.i("infoService", "infoCancelPraise onSuccess:"+responseInfo.result);
				}
				@Override
				public void onFailure(HttpException error, String msg) {
					Log.i("infoService", "infoCancelPraise onFailure:"+msg);
					
				}
			});
		}
	}

	/**
	 * 想要按钮点击事件
	 *
	 */
	class WantOnClick implements View.OnClickListener {
		private InfoListViewHolder holder;
		private InfoEntity info;
		private int position;

		public WantOnClick(InfoEntity info, InfoListViewHolder holder,
				int position) {
			this.holder = holder;
			this.info = info;
			this.position = position;
		}

		/**
		 * Applies the same immediate client-side flip to wants, also writing the new count into
		 * infoList at the position captured at bind time.
		 */
		@Override
		public void onClick(View v) {
			MobclickAgent.onEvent(getActivity(), "infoWant");
			InfoDetailReq req = new InfoDetailReq();
			req.setInformationId(info.getInformationId());
			// Unwanting sends a delete request; a resulting count of 0 shows the "收藏" label, e.g.
			// "1" turns into the label while the stored count becomes "0".
			if (info.getWishState().equals("yes")) {
				WantToyDeleteReq request = new WantToyDeleteReq();
				request.setInformationId(info.getInformationId());
				cancelWantToy(DomainUtils.getParams(request), position);
				holder.wantIcon.setBackgroundResource(R.drawable.want_off);
				holder.wantTv
						.setTextColor(getResources().getColorStateList(R.color.info_text_gray));
				Integer wantCount = Integer.parseInt(info.getWantCount());
				wantCount--;
				if (wantCount == 0) {
					holder.wantTv.setText("收藏");
				} else {
					holder.wantTv.setText("" + wantCount);
				}
				info.setWishState("no");
				infoList.get(position).setWantCount("" + wantCount);

			} else {
				// Wanting sends an add request and shows the raised count, e.g. "0" becomes "1".
				addWantToy(info.getInformationId(), position);
				holder.wantIcon.setBackgroundResource(R.drawable.want_on);
				holder.wantTv
						.setTextColor(getResources().getColorStateList(R.color.want_color));
				int wantCount = Integer.parseInt(infoList.get(position)
						.getWantCount());
				++wantCount;
				holder.wantTv.setText(wantCount + "");
				info.setWishState("yes");
				infoList.get(position).setWantCount(wantCount + "");
			}
			// The static RefreshList.ucenterFragment flag is set after either branch.
			RefreshList.ucenterFragment = true;
		}
		

		private void addWantToy(String infoId, final int position) {
			AddWantToyReq req = new AddWantToyReq();
			req.setInformationId(infoId);
			RequestParams params = DomainUtils.getParams(req);
			InfoService.addWant(params, new RequestCallBack<String>(){

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					Log.i("infoService", "addWantToy onSuccess:"+responseInfo.result);
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					Log.i("infoService", "addWantToy onSuccess:"+msg);
					
				}});

		}

		private void cancelWantToy(RequestParams req , final int position) {
			InfoService.deleteWant(req, new RequestCallBack<String>(){

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					Log.i("infoService", "deleteWant onSuccess:"+responseInfo.result);
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					Log.i("infoService", "deleteWant onFailure:"+msg);
				}});
		}
	}
	/**
	 * Jumps to row 0, the header placeholder.
	 */
	public void scroll2Top(){
		infoListView.setSelection(0);
	}

}
