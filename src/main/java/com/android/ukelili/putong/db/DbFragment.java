package com.android.ukelili.putong.db;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.ukelili.putong.ConstantPool;
import com.android.ukelili.putong.R;
import com.android.ukelili.putong.info.InfoDetailActivity;
import com.android.ukelili.putong.info.SubjectActivity;
import com.android.ukelili.putong.info.SubjectDetailActivity;
import com.android.ukelili.putong.service.utils.DbService;
import com.android.ukelili.putong.service.utils.DomainUtils;
import com.android.ukelili.putong.service.utils.JsonUtils;
import com.android.ukelili.putong.ucenter.ownToy.OwnToyActivity;
import com.android.ukelili.putongdomain.module.DbHistEntity;
import com.android.ukelili.putongdomain.module.db.DbPhotoListEntity;
import com.android.ukelili.putongdomain.module.db.DbPostListEntity;
import com.android.ukelili.putongdomain.request.BaseRequest;
import com.android.ukelili.putongdomain.response.db.DbInitResp;
import com.android.ukelili.utils.XUtilsImageLoader;
import com.android.ukelili.view.DbEditView;
import com.android.ukelili.view.VerticalViewPager;
import com.android.ukelili.view.XCRoundImageView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class DbFragment extends Fragment implements ConstantPool{
	/**
	 * Distinct message codes for the handler: SCROLL pages the pager, TRANS swaps the banner
	 * photo.
	 */
	public static final int SCROLL = 233;
	public static final int TRANS = 332;
	@ViewInject(R.id.viewPager)
	private VerticalViewPager viewpager;
	@ViewInject(R.id.publish)
	private LinearLayout publishTv;
	@ViewInject(R.id.explain)
	private LinearLayout explainTv;
	@ViewInject(R.id.searchLayout)
	private RelativeLayout searchTv;
	private View rootView;
	private MyPagerAdapter adapter;
	private FragmentManager manager;

	private ArrayList<DbPhotoListEntity> dbPhotoList = new ArrayList<DbPhotoListEntity>();
	private ArrayList<DbPostListEntity> dbPostList = new ArrayList<>();
	private ArrayList<DbEditView> views=new ArrayList<>();
	private ScheduledExecutorService scheduledExecutorService;
	/**
	 * Last photo faded in; the next TRANS tick uses it as the banner background so the fade starts
	 * from it.
	 */
	private Bitmap bitmap;
	private DbInitResp resp;

	private static final ColorDrawable TRANSPARENT_DRAWABLE = new ColorDrawable(
			Color.TRANSPARENT);

	private int currentPostion = 0;
	/**
	 * Index of the next photo to load. It starts at 1 because initData() shows photo 0 directly.
	 */
	private int currentPhotoPosition=1;
	@ViewInject(R.id.photoImg)
	private ImageView photo;
	@ViewInject(R.id.historyTv)
	private TextView historyTv;

	private Handler handler = new Handler() {
		@Override
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SCROLL:
				// Wraps after the last page. With the ten placeholder views, page 9 goes back to
				// 0.
				if (currentPostion >= views.size() - 1) {
					currentPostion = 0;
				} else {
					currentPostion++;
				}
				viewpager.setCurrentItem(currentPostion);
				// Re-arms the 2 s chain; onDestroyView() removes it.
				handler.postDelayed(runnble, 2000);
				break;
			case TRANS:
				try {
					// Setting the old photo as the background lets the transparent first layer of
					// the fade show it, which gives a cross-fade rather than a flash.
					photo.setBackground(new BitmapDrawable(bitmap));

					// Loads into a throwaway ImageView so that only onLoadCompleted updates the
					// banner, through fadeInDisplay.
					XUtilsImageLoader.getInstance(getActivity()).display(
							new ImageView(getActivity()),
							dbPhotoList.get(currentPhotoPosition).getPhoto(),
							new BitmapLoadCallBack<View>() {

								@Override
								public void onLoadFailed(View container,
										String uri, Drawable drawable) {

								}

								@Override
								public void onLoadCompleted(View container,
										String uri, Bitmap bitmap,
										BitmapDisplayConfig config,
										BitmapLoadFrom from) {
									fadeInDisplay(photo, bitmap);
									DbFragment.this.bitmap = bitmap;
								}
							});

					// Advances before the load finishes. With 3 photos and the index at 1, a tick
					// loads 1 and moves to 2, the next loads 2 and wraps to 0.
					currentPhotoPosition++;
					// An empty list makes get() above throw, so the catch drops that tick.
					if(currentPhotoPosition>=dbPhotoList.size()){
						currentPhotoPosition=0;
					}
				} catch (Exception e) {

				}

				break;

			default:
				break;
			}
		}

	};

	private Runnable runnble = new Runnable() {

		@Override
		public void run() {
			handler.sendEmptyMessage(SCROLL);
		}
	};
	private Runnable photoRunnble=new Runnable() {
		
		@Override
		public void run() {
			handler.sendEmptyMessage(TRANS);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_new_db, container, false);
		ViewUtils.inject(this, rootView);
		initView();
		buildFragment();
		// Starts paging before data arrives, so the placeholder views already cycle.
		// buildFragment() must run first so views exists for refreshFragment().
		handler.postDelayed(runnble, 2000);
		initData();
		startPlay();
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// onPause() shuts the executor down and a shut-down executor cannot be reused, so
		// startPlay() builds a new one. It is never null here because onCreateView() always calls
		// startPlay().
		if (scheduledExecutorService.isShutdown()) {
			startPlay();
		}
	}

	private void initView() {
		manager = getActivity().getSupportFragmentManager();

	}

	private void initData() {
		// When the view is recreated, the old executor is stopped before startPlay() creates the
		// next one.
		if (scheduledExecutorService != null) {
			cancelPlay();
		
		}
		DbService.dbInit(DomainUtils.getParams(new BaseRequest()),
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.i("Huskar", "postList onSuccess"
								+ responseInfo.result);
						// Skips the update if the fragment has been detached by the time the
						// response arrives.
						if (getActivity() != null) {
							try {
								resp = JSON.parseObject(JsonUtils
										.getData(responseInfo.result),
										DbInitResp.class);
								// A parse or cast error, or an empty photo list at get(0), is
								// caught and logged, and later steps in the block are skipped.
								dbPostList = (ArrayList<DbPostListEntity>) resp.getList();
								dbPhotoList = (ArrayList<DbPhotoListEntity>) resp.getPhotoList();
								historyTv.setText(resp.getEditHistory());
								refreshFragment();
								XUtilsImageLoader
										.getInstance(getActivity())
										.display(photo,
												dbPhotoList.get(0).getPhoto());
							} catch (Exception e) {
								Log.e("Huskar", "postList parse failed", e);
							}
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.i("Huskar", "postList onFailure" + msg);
					}
				});
	}

	private void buildFragment() {
		// Ten empty entities give the adapter a fixed count of ten pages until real data replaces
		// their content.
		dbPostList = new ArrayList<>();
		views.clear();
		for (int i = 0; i < 10; i++) {
			dbPostList.add(new DbPostListEntity());
		}
		for (int i = 0; i < dbPostList.size(); i++) {
			dbPostList.get(i).getUserId();
			views.add(new DbEditView(getActivity()));
		}
		adapter = new MyPagerAdapter();
		viewpager.setAdapter(adapter);
	}

	private void refreshFragment() {
		if (dbPostList != null && dbPostList.size() != 0) {
			try {
				// Loops over the views, not the data. If the server returns 6 posts, views 0 to 5
				// are updated, get(6) throws and views 6 to 9 keep their earlier content.
				for (int i = 0; i < views.size(); i++) {
					DbPostListEntity childEntity = dbPostList.get(i);
					views.get(i).setEntity(childEntity);
				}
			} catch (IndexOutOfBoundsException e) {
			}
		}
	}

	@OnClick(R.id.hotSearch)
	public void hotSearch(View v) {
		MobclickAgent.onEvent(getActivity(), "db_hot_search");
		Intent intent = new Intent(getActivity(), HotSearchActivity.class);
		startActivity(intent);
	}

	@OnClick(R.id.calendar)
	public void calendar(View v) {
		Intent intent = new Intent(getActivity(), CalendarActivity.class);
		startActivity(intent);
	}

	@OnClick(R.id.historyTv)
	public void historyTvOnClick(View v) {
		Intent intent = new Intent(getActivity(), DbHistoryActivity.class);
		startActivity(intent);
	}

	@OnClick(R.id.photoImg)
	public void photoOnClick(View v) {
		DbPhotoListEntity entity = null;
		try {
			// currentPhotoPosition is the next photo to load; the one on screen is the one before
			// it. An empty list means nothing to open.
			entity = dbPhotoList.get((currentPhotoPosition + dbPhotoList.size() - 1) % dbPhotoList.size());
		} catch (IndexOutOfBoundsException | ArithmeticException e) {
			return;
		}
		String mainbodyId = entity.getMainbodyId();
		// Each type maps to a detail screen and its own extra key, with mainbodyId as the value.
		if ("information".equals(entity.getMainbodyType())) {
			Intent intent = new Intent(getActivity(), InfoDetailActivity.class);
			intent.putExtra("infoId", mainbodyId);
			startActivity(intent);
		} else if ("ownToy".equals(entity.getMainbodyType())) {
			Intent intent = new Intent(getActivity(), OwnToyActivity.class);
			intent.putExtra("ownToyId", mainbodyId);
			startActivity(intent);
		} else if ("album".equals(entity.getMainbodyType())) {
			Intent intent = new Intent(getActivity(),
					SubjectDetailActivity.class);
			intent.putExtra("albumId", mainbodyId);
			startActivity(intent);
		} else if ("taobao".equals(entity.getMainbodyType())) {
			try {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				Uri uri = Uri.parse(mainbodyId);
				intent.setData(uri);
				startActivity(intent);
			} catch (Exception e) {
				String urlString=mainbodyId.replace("taobao://", "http://");
				 Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(urlString));
				 startActivity(intent);
			}
		} else {
			// Any other type treats mainbodyId as a URI, and a failure to open it is ignored.
			try {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				Uri uri = Uri.parse(mainbodyId);
				intent.setData(uri);
				startActivity(intent);
			} catch (Exception e) {

			}
		}
	}

	@OnClick(R.id.titleLeftBtn)
	public void back(View v) {
		getActivity().finish();
	}

	/**
	 * Pages are the long-lived DbEditView objects themselves. Each view serves as its own page
	 * key, which is why isViewFromObject compares identity.
	 */
	class MyPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(views.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Adds the view at index 0 of the container and returns it as the page object.
			container.addView(views.get(position), 0);
			return views.get(position);
		}


		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		/**
		 * Returning null means no pager state is saved or restored.
		 */
		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {

		}

		@Override
		public void finishUpdate(View container) {
		}

	}

	@OnClick(R.id.searchLayout)
	public void toSearch(View v) {
		if (getActivity() != null) {
			Intent intent = new Intent(getActivity(), DbSearchActivity.class);
			startActivity(intent);
			MobclickAgent.onEvent(getActivity(), "dbSearchLayoutOnClick");
		}
	}

	@OnClick(R.id.explain)
	public void toExplain(View v) {
		MobclickAgent.onEvent(getActivity(), "dbExplain");
		startActivity(new Intent(getActivity(), SubjectActivity.class));
	}

	@OnClick(R.id.publish)
	public void toPublish(View v) {
		MobclickAgent.onEvent(getActivity(), "dbPublish");
		startActivity(new Intent(getActivity(), PublishDbActivity.class));
	}

	/**
	 * Shows one edit-history entry and opens its toy detail when the whole item is tapped.
	 */
	public class MyFragment extends Fragment {
		TextView nameTv;
		TextView desTv;
		XCRoundImageView portrait;

		DbHistEntity dbHistEntity;
		View rootView;
		TextView timeTv;

		public MyFragment(DbHistEntity dbHistEntity) {
			this.dbHistEntity = dbHistEntity;
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			rootView = inflater.inflate(R.layout.item_db, null);
			nameTv = (TextView) rootView.findViewById(R.id.nameTv);
			desTv = (TextView) rootView.findViewById(R.id.desTv);
			portrait = (XCRoundImageView) rootView.findViewById(R.id.portrait);
			timeTv = (TextView) rootView.findViewById(R.id.timeTv);
			refresh();
			return rootView;
		}

		public DbHistEntity getDbHistEntity() {
			return dbHistEntity;
		}

		public void setDbHistEntity(DbHistEntity dbHistEntity) {
			this.dbHistEntity = dbHistEntity;
			refresh();
		}

		/**
		 * Views are null-checked because setDbHistEntity() can be called before onCreateView() has
		 * found them.
		 */
		private void refresh() {
			if (dbHistEntity != null) {
				if (nameTv != null) {
					nameTv.setText(dbHistEntity.getUserName());
				}
				if (desTv != null) {
					desTv.setText(dbHistEntity.getModfiyStr());
				}
				if (timeTv != null) {
					timeTv.setText(dbHistEntity.getTime());
				}
				XUtilsImageLoader.getInstance(getActivity()).displayRoundImage(portrait, dbHistEntity.getHeadPhoto());
				if (rootView != null) {
					rootView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							MobclickAgent.onEvent(getActivity(),"dbViewPagerClick");
							Intent intent = new Intent(getActivity(),DbDetailActivity.class);
							intent.putExtra("toyId",dbHistEntity.getToyId());
							startActivity(intent);
						}
					});
				}

			}
		}

	}

	/**
	 * Fades from transparent to the new bitmap over 800 ms over whatever background the ImageView
	 * has.
	 */
	private synchronized void fadeInDisplay(ImageView imageView,
			final Bitmap bitmap) {
		final TransitionDrawable transitionDrawable = new TransitionDrawable(
				new Drawable[] {
						TRANSPARENT_DRAWABLE,
						new BitmapDrawable(imageView.getResources(), bitmap) });
		imageView.setImageDrawable(transitionDrawable);
		transitionDrawable.startTransition(800);
	}

	/**
	 * Posts TRANS in the same way as photoRunnble.
	 */
	class SlideTask implements Runnable {

		@Override
		public void run() {
			handler.sendEmptyMessage(TRANS);
		}

	}

	/**
	 * First banner tick after 3 s, then every 3 s. The executor thread only posts a message, and
	 * the handler does the UI work.
	 */
	private void startPlay() {
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		scheduledExecutorService.scheduleAtFixedRate(photoRunnble, 3, 3,
				TimeUnit.SECONDS);
	}

	private void cancelPlay() {
		if (scheduledExecutorService != null) {
			scheduledExecutorService.shutdown();
		}
	}

	/**
	 * Stops the banner while the tab is hidden; onResume() restarts it.
	 */
	@Override
	public void onPause() {
		super.onPause();
		cancelPlay();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Removes the pending runnable and any SCROLL already queued, so the paging chain cannot
		// touch a destroyed view.
		handler.removeCallbacks(runnble);
		handler.removeMessages(SCROLL);
	}
}
