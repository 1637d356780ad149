/*
 * Shows toy release entries in a pull-to-refresh grid, filtered by toy type, year and month. Each
 * of the three filter lists sets its current value and calls initData. initData turns the current
 * filter strings into a ToyCalendarReq, increments filterSeq and asks for the first page (mode
 * 233). Pulling up calls loadMore, which asks for resp.getNextPage() (mode 234) and appends the
 * results. loadData drops any reply whose sequence no longer matches filterSeq. Every path posts
 * runnalbe, which after 500 ms sends message 7 to stop the refresh animation. hideAllView keeps
 * only one of the grid, the three lists or the blank panel visible at a time.
 */
package com.android.ukelili.putong.db;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.ukelili.adapter.db.FactoryAdapter;
import com.android.ukelili.adapter.db.TypeAdapter;
import com.android.ukelili.callback.dbsearch.OnDBItemClickListener;
import com.android.ukelili.putong.BaseActivity;
import com.android.ukelili.putong.R;
import com.android.ukelili.putong.service.utils.DbService;
import com.android.ukelili.putong.service.utils.DomainUtils;
import com.android.ukelili.putong.service.utils.JsonUtils;
import com.android.ukelili.putongdomain.module.DbListToyTypeListEntity;
import com.android.ukelili.putongdomain.module.db.CalendarEntity;
import com.android.ukelili.putongdomain.request.db.SearchDbReq;
import com.android.ukelili.putongdomain.request.db.ToyCalendarReq;
import com.android.ukelili.putongdomain.response.db.SearchDbResp;
import com.android.ukelili.putongdomain.response.db.ToyCalendarResp;
import com.android.ukelili.utils.XUtilsImageLoader;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 出荷日历
 *
 */
public class CalendarActivity extends BaseActivity {
	@ViewInject(R.id.titleTextView)
	private TextView titleTv;
	@ViewInject(R.id.gridView)
	private PullToRefreshGridView gridview;//内容显示
	@ViewInject(R.id.listView)
	private ListView typeListView; //玩具分类
	@ViewInject(R.id.monthView)
	private ListView monthView;//月份
	@ViewInject(R.id.yearView)
	private ListView yearView;//年份
	@ViewInject(R.id.typeTv)
	private TextView typeTv;
	@ViewInject(R.id.typeArrow)
	private TextView typeArrow;
	@ViewInject(R.id.yearTv)
	private TextView yearTv;
	@ViewInject(R.id.yearArrow)
	private TextView yearArrow;
	@ViewInject(R.id.monthTv)
	private TextView monthTv;
	@ViewInject(R.id.monthArrow)
	private TextView monthArrow;
	@ViewInject(R.id.blankView)
	private LinearLayout blankView;
	@ViewInject(R.id.blankTv)
	private TextView blankTv;
	
	private MyAdapter gridviewAdapter;
	private TypeAdapter typeAdapter;
	private FactoryAdapter monthAdapter;
	private FactoryAdapter yearAdapter;
	private List<DbListToyTypeListEntity> typeList = new ArrayList<DbListToyTypeListEntity>();
	private List<CalendarEntity> calendarList = new ArrayList<CalendarEntity>();
	private List<String> yearList = new ArrayList<String>();
	private List<String> monthList = new ArrayList<String>();
	/**
	 * currentType starts as "Figure". currentYear and currentMonth are set to today's year and
	 * month at the end of initView, as display strings like "3月".
	 */
	private String currentType = "Figure", currentYear, currentMonth;
	/**
	 * Holds the last parsed page. Its next-page value decides whether loadMore can ask for more.
	 */
	private ToyCalendarResp resp;
	private SearchDbResp searchResp;
	/**
	 * Incremented only by initData, so replies to a request made before the latest filter change
	 * can be recognised and ignored.
	 */
	private int filterSeq;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 7 is the only message handled. It ends the grid's refresh state.
			if(msg.what == 7)
				gridview.onRefreshComplete();
		}
	};
	private Runnable runnalbe = new Runnable() {
		@Override
		public void run() {
			handler.sendEmptyMessage(7);
		}
	};
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_calendar);
		ViewUtils.inject(this);
		// initView must run before initData because it sets currentYear and currentMonth, which
		// initData reads to build the first request.
		initView();
		initData();
		initTypeListData();
		MobclickAgent.onEvent(getActivity(), "calendarClick");
	}
	
	private void initView() {
		titleTv.setText("出荷日历");
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		// Years run from two years after the current one down to 2000, newest first, so the list
		// holds year + 2 - 1999 entries.
		for(int i = year + 2; i > 1999; i--){
			yearList.add(i + "年");
		}
		
		// "全部" sits at position 0. Picking it makes currentMonth "全部". Splitting on "月" leaves it
		// unchanged, so "全部" is sent as the month.
		monthList.add("全部");
		for(int i = 1; i < 13; i++){
			monthList.add(i + "月");
		}
		
		typeAdapter = new TypeAdapter(getActivity(), typeList);
		typeListView.setAdapter(typeAdapter);
		typeAdapter.setCallback(new OnDBItemClickListener() {
			@Override
			public void onItemClick(int position, String name) {
				// showGridView runs before initData, so the grid first shows the old rows, or the
				// blank panel, until the new reply arrives.
				currentType = name;
				typeTv.setText(name);
				showGridView();
				initData();
			}
		});
		
		gridviewAdapter = new MyAdapter();
		gridview.setMode(PullToRefreshBase.Mode.BOTH);
		gridview.setAdapter(gridviewAdapter);
		gridview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				initData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				loadMore();
			}
		});
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(CalendarActivity.this, DbDetailActivity.class);
				// The clicked position indexes calendarList directly, so the grid's rows must stay
				// in step with that list.
				intent.putExtra("toyId", calendarList.get(position).getToyId());
				startActivity(intent);
			}
		});
		
		yearAdapter = new FactoryAdapter(this, yearList);
		yearView.setAdapter(yearAdapter);
		yearAdapter.setCallback(new OnDBItemClickListener() {
			@Override
			public void onItemClick(int position, String name) {
				showGridView();
				currentYear = name;
				yearTv.setText(name);
				initData();
			}
		});
		
		monthAdapter = new FactoryAdapter(this, monthList);
		monthView.setAdapter(monthAdapter);
		monthAdapter.setCallback(new OnDBItemClickListener() {
			@Override
			public void onItemClick(int position, String name) {
				showGridView();
				currentMonth = name;
				monthTv.setText(name);
				initData();
			}
		});
		Calendar calendar = Calendar.getInstance();
		// Calendar.MONTH is zero-based, hence the + 1. For example, the value 2 gives "3月".
		currentMonth = (calendar.get(Calendar.MONTH) + 1) +"月";
		currentYear = calendar.get(Calendar.YEAR) + "年";
		monthTv.setText(currentMonth);
		typeTv.setText(currentType);
		yearTv.setText(currentYear);
	}
	
	private void initData() {
		ToyCalendarReq req = new ToyCalendarReq();
		if(!TextUtils.isEmpty(currentMonth)){
			// Strips the unit suffix: "3月" gives "3", and "2020年" gives "2020".
			String tempMonth = currentMonth.split("月")[0];
			req.setMonth(tempMonth);
		}
		if(!TextUtils.isEmpty(currentYear)){
			String tempYear = currentYear.split("年")[0];
			req.setYear(tempYear);
		}
		req.setToyType(currentType);
		// Incremented before loadData so that loadData captures the new value as this request's
		// sequence.
		filterSeq++;
		loadData(DomainUtils.getParams(req), 233);
	}
	
	/**
	 * 获取搜索分类的条件
	 */
	private void initTypeListData() {
		SearchDbReq req = new SearchDbReq();
		// A fixed search term is used only to get a response that carries toyTypeList. The search
		// results themselves are not shown.
		req.setSearchStr("saber");
		
		DbService.search(DomainUtils.getParams(req), new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try{
					searchResp = JSON.parseObject(JsonUtils.getData(responseInfo.result), SearchDbResp.class);
					// Replaces typeList. Until this reply arrives, typeList is empty and
					// showTypeList only shows a toast.
					typeList = searchResp.getToyTypeList();
					typeAdapter.setTypeList(typeList);
					typeAdapter.notifyDataSetChanged();
				}catch(Exception e){
					// A parse failure leaves the type list as it was.
					Log.e("Huskar", "搜索列表解析异常！");
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
	}
	
	private void loadMore() {
		// Nothing has been loaded yet, so there is no page to continue from. The method only stops
		// the pull-up animation.
		if(calendarList == null || calendarList.size() == 0 || resp == null)
			handler.postDelayed(runnalbe, 500);
		else if(!TextUtils.isEmpty(resp.getNextPage()) && !"-1".equals(resp.getNextPage())){
			ToyCalendarReq req = new ToyCalendarReq();
			req.setMonth(currentMonth);
			if(!TextUtils.isEmpty(currentMonth)){
				String tempMonth = currentMonth.split("月")[0];
				req.setMonth(tempMonth);
			}
			if(!TextUtils.isEmpty(currentYear)){
				String tempYear = currentYear.split("年")[0];
				req.setYear(tempYear);
			}
			req.setToyType(currentType);
			// The page token comes from the previous reply. The filters are rebuilt from the
			// current strings the same way initData builds them.
			req.setPage(resp.getNextPage());
			loadData(DomainUtils.getParams(req), 234);
		}else{
			handler.postDelayed(runnalbe, 500);
			showToast("没有更多内容啦~");
		}
	}
	
	private void loadData(RequestParams params, final int mode) {
		// Captures the sequence at send time. A later filter change makes this reply stale.
		final int seq = filterSeq;
		DbService.dbCalendar(params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("Db", "dbCaleandar onSuccess:" + responseInfo.result);
				// Stale reply: the animation is still stopped, but the data is not touched.
				if(seq != filterSeq){
					handler.postDelayed(runnalbe, 500);
					return;
				}
				try{
					resp = JSON.parseObject(JsonUtils.getData(responseInfo.result), ToyCalendarResp.class);
					// 233 replaces the list with page one. 234 appends a further page to the
					// existing rows.
					if(mode == 233)
						calendarList = resp.getList();
					else if(mode == 234)
						calendarList.addAll(resp.getList());
					gridviewAdapter.notifyDataSetChanged();
				}catch(Exception e){
					Log.e("Huskar", "搜索列表解析异常！");
					// Only a failed first-page load clears the grid and shows a toast. A failed
					// load-more keeps the rows already shown.
					if(mode == 233){
						calendarList = new ArrayList<CalendarEntity>();
						gridviewAdapter.notifyDataSetChanged();
						showToast("加载失败");
					}
				}finally{
					// Runs on success and on parse failure alike, so the refresh animation always
					// gets stopped.
					handler.postDelayed(runnalbe, 500);
				}
				// showGridView also hides any filter list that is open, so a reply arriving closes
				// an open dropdown and shows either the grid or the blank panel.
				showGridView();
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				Log.i("Db", "dbCalendar onFailure:" + msg);
				// Network failure changes no data. It only ends the refresh animation.
				handler.postDelayed(runnalbe, 500);
			}
		});
	}
	
	@OnClick(R.id.back)
	public void back(View v) {
		finish();
	}
	
	@OnClick(R.id.typeTv)
	public void typeOnClick(View v) {
		// Each filter header toggles its list: a second tap on an open list returns to the grid.
		if(typeListView.getVisibility() == View.VISIBLE)
			showGridView();
		else
			showTouType();
	}
	
	@OnClick(R.id.yearTv)
	public void yearOnClick(View v) {
		if(yearView.getVisibility() == View.VISIBLE)
			showGridView();
		else
			showYearList();
	}
	
	@OnClick(R.id.monthTv)
	public void monthOnClick(View v) {
		if(monthView.getVisibility() == View.VISIBLE)
			showGridView();
		else
			showMonthList();
	}
	
	private void showTouType() {
		if(typeListView.getVisibility() == View.VISIBLE)
			showGridView();
		else
			showTypeList();
	}
	
	/**
	 * Chooses between the grid and the "nothing found" panel based on whether calendarList is
	 * empty.
	 */
	public void showGridView() {
		hideAllView();
		if(calendarList.size() == 0)
			showBlank("什么都没找到啊(T_T)");
		else
			gridview.setVisibility(View.VISIBLE);
	}
	
	public void showTypeList() {
		if(typeList.size() == 0){
			// 0 is the value of Toast.LENGTH_SHORT.
			Toast.makeText(this, "没有分类", 0).show();
		}else {
			hideAllView();
			typeListView.setVisibility(View.VISIBLE);
			// hideAllView has just reset every arrow to down, so only the open list's arrow points
			// up.
			typeArrow.setBackgroundResource(R.drawable.db_arrow_up);
		}
	}
	
	public void showYearList() {
		if(yearList.size() == 0){
			Toast.makeText(this, "没有拉取到数据(╯‵□′)╯︵┻━┻", 0).show();
		}else{
			hideAllView();
			yearView.setVisibility(View.VISIBLE);
			yearArrow.setBackgroundResource(R.drawable.db_arrow_up);
		}
	}
	
	public void showMonthList() {
		if(monthList.size() == 0){
			Toast.makeText(this, "没有拉取到数据(╯‵□′)╯︵┻━┻", 0).show();
		}else{
			hideAllView();
			monthView.setVisibility(View.VISIBLE);
			monthArrow.setBackgroundResource(R.drawable.db_arrow_up);
		}
	}
	
	/**
	 * Resets every panel to GONE and every arrow to down. Each show method then turns on exactly
	 * one panel.
	 */
	private void hideAllView() {
		gridview.setVisibility(View.GONE);
		typeListView.setVisibility(View.GONE);
		yearView.setVisibility(View.GONE);
		monthView.setVisibility(View.GONE);
		blankView.setVisibility(View.GONE);
		typeArrow.setBackgroundResource(R.drawable.db_arrow_down);
		yearArrow.setBackgroundResource(R.drawable.db_arrow_down);
		monthArrow.setBackgroundResource(R.drawable.db_arrow_down);
	}
	
	private void showBlank(String str) {
		hideAllView();
		blankView.setVisibility(View.VISIBLE);
		blankTv.setText(str);
	}
	
	class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return calendarList.size();
		}

		@Override
		public Object getItem(int position) {
			return calendarList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new cell is inflated for every call and convertView is not reused.
			View view = LayoutInflater.from(CalendarActivity.this).inflate(R.layout.item_calendar, parent,false);
			ImageView img = (ImageView) view.findViewById(R.id.img);
			TextView time = (TextView) view.findViewById(R.id.time);
			time.setText(calendarList.get(position).getTime());

			// Shows the entry's first photo in the cell through the shared XUtilsImageLoader
			// instance.
			XUtilsImageLoader.getInstance(CalendarActivity.this).display(img, calendarList.get(position).getFirstPhoto());
			return view;
		}
	}
}
