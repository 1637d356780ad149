/*
 * Loads one user's posts and shows them as rows in a list. onCreateView inflates the layout,
 * attaches the adapter and calls refresh, which sends the request with the "userId" argument. On
 * success, refresh replaces dataList with the parsed response and notifies the adapter; on failure
 * it only logs. For each row, getView reuses cached child views through ViewHolder and calls
 * showData. showData fills the header and counts, then initImgs picks an image layout by photo
 * count and initComment fills up to three comment views through buildText.
 */
package com.android.ukelili.putong.ucenter.deprecated;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.android.ukelili.putong.ConstantPool;
import com.android.ukelili.putong.PutongApplication;
import com.android.ukelili.putong.R;
import com.android.ukelili.putong.service.utils.UcenterService;
import com.android.ukelili.putongdomain.module.CommentEntity;
import com.android.ukelili.putongdomain.request.ucenter.HomePagerReq;
import com.android.ukelili.putongdomain.response.ucenter.UcenterPostResp;
import com.android.ukelili.utils.XUtilsImageLoader;
import com.android.ukelili.view.CommentView;
import com.android.ukelili.view.XCRoundImageView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.List;

public class UcenterPostFragment extends Fragment implements ConstantPool {

	private View rootView;
	private ListView listView;

	/**
	 * Backing list that the adapter reads on every call; it starts empty, so the list shows no
	 * rows until the first response arrives, and refresh replaces the whole object rather than
	 * adding to it.
	 */
	private List<UcenterPostResp> dataList = new ArrayList<UcenterPostResp>();
	private String userId;
	/**
	 * onCreateView assigns a new instance, and the success callback reads this field when it runs,
	 * so it notifies whichever adapter is attached at that moment.
	 */
	private MyAdapter adapter = new MyAdapter();

	@Override
	public View onCreateView(LayoutInflater mInflater, ViewGroup container,
			Bundle savedInstanceState) {

		// attachToRoot is false because the fragment adds the returned view to the container
		// itself.
		rootView = LayoutInflater.from(getActivity()).inflate(
				R.layout.custom_postlist, container, false);
		listView = (ListView) rootView.findViewById(R.id.listVew);
		adapter = new MyAdapter();
		listView.setAdapter(adapter);
		// The request starts here, before the view is returned, so the list is empty until the
		// callback fills dataList.
		initData();
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Reads the outer dataList directly, so assigning a new list and calling notifyDataSetChanged
	 * is enough to redraw the rows.
	 */
	public class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			Log.i("ucenterService", "dataList.size() = " + dataList.size());
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are row positions, so an id only stays the same for a post until a refresh
			// reorders the list.
			return position;
		}

		@Override
		public View getView(int position, View contentView, ViewGroup arg2) {

			Log.i("ucenterService", "getView");
			ViewHolder holder;
			// A null contentView means a new row: every child view is looked up once and kept in
			// the tag, so recycled rows skip findViewById.
			if (contentView == null) {
				contentView = LayoutInflater.from(getActivity()).inflate(
						R.layout.item_post, null);
				holder = new ViewHolder();
				holder.portrait = (XCRoundImageView) contentView
						.findViewById(R.id.portrait);
				holder.nickNameTv = (TextView) contentView
						.findViewById(R.id.nickNameTv);
				holder.timeTv = (TextView) contentView.findViewById(R.id.timeTv);
				holder.typeLabel = (TextView) contentView
						.findViewById(R.id.typeLabel);
				holder.postTitleView = (TextView) contentView
						.findViewById(R.id.postTitleView);
				holder.postDesTv = (TextView) contentView
						.findViewById(R.id.postDesTv);
				holder.thimgLayout = (LinearLayout) contentView
						.findViewById(R.id.thimgLayout);
				holder.thimg_1 = (ImageView) contentView
						.findViewById(R.id.thimg_1);
				holder.thimg_2 = (ImageView) contentView
						.findViewById(R.id.thimg_2);
				holder.thimg_3 = (ImageView) contentView
						.findViewById(R.id.thimg_3);
				holder.twimgLayout = (LinearLayout) contentView
						.findViewById(R.id.twimgLayout);
				holder.twimg_1 = (ImageView) contentView
						.findViewById(R.id.twimg_1);
				holder.twimg_2 = (ImageView) contentView
						.findViewById(R.id.twimg_2);

				holder.commentNumTv = (TextView) contentView
						.findViewById(R.id.commentNumTv);
				holder.praiseNumTv = (TextView) contentView
						.findViewById(R.id.praiseNumTv);
				holder.allCommentTv = (TextView) contentView
						.findViewById(R.id.allCommentTv);

				holder.topCommentLayout = (CommentView) contentView
						.findViewById(R.id.topCommentView);
				holder.firstCommentLayout = (CommentView) contentView
						.findViewById(R.id.firstCommentView);
				holder.secondCommentLayout = (CommentView) contentView
						.findViewById(R.id.secondCommentView);

				contentView.setTag(holder);
			} else {
				holder = (ViewHolder) contentView.getTag();
			}

			// Every row is fully rebound, new or recycled, because a recycled view still shows the
			// previous post's text, images and visibility.
			showData(holder, position);
			
			return contentView;
		}

	}

	private void initData() {

		refresh();

	}

	public void refresh() {
		

		// The fragment must be created with an arguments Bundle, or getArguments() returns null
		// here; the "userId" value is sent as the other user's id.
		userId = getArguments().getString("userId");

		HomePagerReq req = new HomePagerReq();
		req.setOtherUserId(userId);

		UcenterService.myPostList(req, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("ucenterService", "postList onSuccess:"
						+ responseInfo.result);
				Log.i("ucenterService", "responseInfo.statusCode ="
						+ responseInfo.statusCode);

				// The result text must be a JSON array whose elements map to UcenterPostResp; the
				// parsed list replaces the old one as a whole.
				dataList = JSONArray.parseArray(responseInfo.result,
						UcenterPostResp.class);
				Log.i("ucenterService", "postList size:" + dataList.size());
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// Failure is only logged, so rows from an earlier successful load stay on screen.
				Log.i("ucenterService", "postList onFailure:" + msg);
			}
		});

	}

	class ViewHolder {

		XCRoundImageView portrait;
		TextView nickNameTv;
		TextView timeTv;
		TextView typeLabel;
		TextView postTitleView;
		TextView postDesTv;

		/**
		 * Row used for one or three photos; twimgLayout below is used only for exactly two.
		 */
		LinearLayout thimgLayout;
		ImageView thimg_1;
		ImageView thimg_2;
		ImageView thimg_3;

		LinearLayout twimgLayout;
		ImageView twimg_1;
		ImageView twimg_2;

		TextView commentNumTv;
		TextView praiseNumTv;
		TextView allCommentTv;

		/**
		 * Slots for up to three comments, filled by initComment in top, first, second order.
		 */
		CommentView topCommentLayout;
		CommentView firstCommentLayout;
		CommentView secondCommentLayout;

	}

	private void showData(ViewHolder holder, int position) {
		// Position comes from the adapter and is below dataList.size(), which getCount reported.
		UcenterPostResp resp = dataList.get(position);

		XUtilsImageLoader.getInstanceForHeader(getActivity())
				.displayRoundImage(holder.portrait, resp.getHeadPhoto());
		holder.nickNameTv.setText(resp.getUserName());
		holder.timeTv.setText(resp.getCreateTime());
		holder.postTitleView.setText(resp.getPostTitle());
		// Only null hides the description; an empty string still shows the view with just the
		// leading spaces used as an indent.
		if (resp.getPostDescribe() != null) {
			holder.postDesTv.setVisibility(View.VISIBLE);
			holder.postDesTv
					.setText("        " + resp.getPostDescribe());
		} else {
			holder.postDesTv.setVisibility(View.GONE);
		}

		initImgs(holder, resp);

		holder.praiseNumTv.setText(resp.getLikeCount()+"赞");
		holder.commentNumTv.setText(resp.getCommentCount()+"评");
		// This line is set visible here, but initComment hides it again when the post has no
		// comments.
		holder.allCommentTv.setText("显示全部" + resp.getCommentCount() + "条评论");
		initComment(holder, resp);

	}

	private void initImgs(ViewHolder holder, UcenterPostResp resp) {
		
		// Only null inputs are guarded; getPhotoArray() itself must not return null.
		if(resp == null || holder == null){
			return;
		}
		// Four or more photos fall to default, which changes nothing, so a recycled row keeps the
		// image views and sizes of the post it last showed.
		switch (resp.getPhotoArray().size()) {
		case 0:
			holder.thimgLayout.setVisibility(View.GONE);
			holder.twimgLayout.setVisibility(View.GONE);
			break;
		// One photo reuses the three-image row with its second and third slots hidden; layout
		// params set by calImgSize for an earlier three-photo post are not reset here.
		case 1:
			holder.thimgLayout.setVisibility(View.VISIBLE);
			holder.twimgLayout.setVisibility(View.GONE);
			XUtilsImageLoader.getInstance(getActivity()).display(
					holder.thimg_1, resp.getPhotoArray().get(0));
			holder.thimg_2.setVisibility(View.GONE);
			holder.thimg_3.setVisibility(View.GONE);
			break;
		// Two photos use their own row; the three-image views keep whatever state they had, but
		// their parent row is hidden.
		case 2:
			holder.thimgLayout.setVisibility(View.GONE);
			holder.twimgLayout.setVisibility(View.VISIBLE);
			XUtilsImageLoader.getInstance(getActivity()).display(
					holder.twimg_1, resp.getPhotoArray().get(0));
			XUtilsImageLoader.getInstance(getActivity()).display(
					holder.twimg_2, resp.getPhotoArray().get(1));

			break;
		case 3:
			holder.thimgLayout.setVisibility(View.VISIBLE);
			holder.twimgLayout.setVisibility(View.GONE);
			// Visibility is restored here because the one-photo case may have hidden these views
			// on this recycled row.
			holder.thimg_2.setVisibility(View.VISIBLE);
			holder.thimg_3.setVisibility(View.VISIBLE);

			calImgSize(holder);

			XUtilsImageLoader.getInstance(getActivity()).display(
					holder.thimg_1, resp.getPhotoArray().get(0));
			XUtilsImageLoader.getInstance(getActivity()).display(
					holder.thimg_2, resp.getPhotoArray().get(1));
			XUtilsImageLoader.getInstance(getActivity()).display(
					holder.thimg_3, resp.getPhotoArray().get(2));
			break;
		default:
			break;
		}
	}

	private void initComment(ViewHolder holder, UcenterPostResp resp) {
		// Up to three comments fill the top, first and second comment views in that order. Counts
		// above 3 leave the comment views unchanged. getComments() must not return null.
		holder.allCommentTv.setVisibility(View.VISIBLE);
		switch (resp.getComments().size()) {
		case 0:
			// With no comments, all three slots and the show-all line are hidden so a recycled row
			// shows no stale comments.
			holder.allCommentTv.setVisibility(View.GONE);
			holder.topCommentLayout.setVisibility(View.GONE);
			holder.firstCommentLayout.setVisibility(View.GONE);
			holder.secondCommentLayout.setVisibility(View.GONE);
			break;
		case 1:
			// Each case sets all three slots' visibility, not only the ones it fills, for the same
			// recycled-row reason.
			holder.topCommentLayout.setVisibility(View.VISIBLE);
			holder.firstCommentLayout.setVisibility(View.GONE);
			holder.secondCommentLayout.setVisibility(View.GONE);
			buildText(holder.topCommentLayout, resp.getComments().get(0)
					.getFirstUserName(), resp.getComments().get(0)
					.getCommentContent(), resp.getComments().get(0)
					.getSecondUserName());
			break;
		case 2:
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
		default:
			break;
		}
	}

	// One large image and two small ones share the screen width
	private void calImgSize(ViewHolder holder) {
		// PutongApplication.windowWidth must be set before rows are drawn; at 0 every size becomes
		// 0.
		int windowWidth = PutongApplication.windowWidth;
		// Integer division, e.g. width 1080 gives (1078)/3 = 359, so the large image is 718 by 718
		// and each small one 359 by 359, totaling 1077 across.
		int img_size = (windowWidth - 2) / 3;
		holder.thimg_1.setLayoutParams(new LinearLayout.LayoutParams(
				img_size * 2, img_size * 2));
		holder.thimg_2.setLayoutParams(new LinearLayout.LayoutParams(img_size,
				img_size));
		holder.thimg_3.setLayoutParams(new LinearLayout.LayoutParams(img_size,
				img_size));
	}

	/**
	 * Looks up the CommentView's child views by id on every call; context is the comment text,
	 * shown beside the first user's name.
	 */
	private void buildText(CommentView cv, String firstName, String context,
			String secName) {

		TextView firstNickname = (TextView) cv.findViewById(R.id.nickName);
		TextView feedBack = (TextView) cv.findViewById(R.id.feedBackTv);
		TextView secondNickname = (TextView) cv.findViewById(R.id.secNickName);
		TextView contextNickname = (TextView) cv.findViewById(R.id.comment);

		firstNickname.setText(firstName);
		contextNickname.setText(context);
		
		// A null second name hides both the reply marker and the second nickname; any non-null
		// value, even an empty string, shows both.
		if (secName == null) {
			feedBack.setVisibility(View.GONE);
			secondNickname.setVisibility(View.GONE);
		} else {
			feedBack.setVisibility(View.VISIBLE);
			secondNickname.setVisibility(View.VISIBLE);
			secondNickname.setText(secName);
		}
	}

}
