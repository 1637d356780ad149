/*
 * Hosts the same post list as a plain LinearLayout instead of a fragment. Both constructors
 * inflate custom_postlist through buildView and add it as a child with a fresh adapter attached.
 * Nothing loads until refresh is called. refresh requests the "new" post list for the logged-in
 * user and, on success, replaces dataList and notifies the adapter. The adapter inflates a new row
 * on each getView call and passes it to showData, which fills text, images and up to three
 * comments.
 */
package com.android.ukelili.putong.show;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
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
import com.android.ukelili.putong.PutongApplication;
import com.android.ukelili.putong.R;
import com.android.ukelili.putong.service.utils.ShowService;
import com.android.ukelili.putongdomain.request.show.PostListReq;
import com.android.ukelili.putongdomain.response.show.PostListResp;
import com.android.ukelili.utils.XUtilsImageLoader;
import com.android.ukelili.view.CommentView;
import com.android.ukelili.view.XCRoundImageView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.List;

public class PostListView extends LinearLayout {

	
	private ListView listView;
	
	private View rootView;
	
	/**
	 * Empty until refresh succeeds; then replaced as a whole by the parsed response, which the
	 * adapter reads by reference.
	 */
	private List<PostListResp> dataList = new ArrayList<PostListResp>();
	
	/**
	 * Replaced in buildView by the instance actually set on the list.
	 */
	private MyAdapter adapter = new MyAdapter();
	
	
	public PostListView(Context context) {
		super(context);
		// Each constructor builds the child hierarchy at once, so the list exists before any
		// refresh call.
		this.addView(buildView());
	}
	
	public PostListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.addView(buildView());
	}
	
	
	
	/**
	 * No code in this class calls refresh; the owner must call it to load data.
	 */
	public void refresh(){
		PostListReq req = new PostListReq();
		req.setNewOrOld("new");
		req.setUserId(PutongApplication.getLoginResp().getUserId());
		ShowService.postList(req, new RequestCallBack<String>() {

    		@Override
    		public void onSuccess(ResponseInfo<String> responseInfo) {
    			Log.i("showService", "postList onSuccess:" + responseInfo.result);
    			// The new list must be assigned before notifyDataSetChanged so getCount and
    			// getView read it.
    			dataList = JSONArray.parseArray(responseInfo.result, PostListResp.class);
    			Log.i("showService","postList size:"+dataList.size());
    			adapter.notifyDataSetChanged();

    		}

    		@Override
    		public void onFailure(HttpException error, String msg) {
    		    // Only logs; the list keeps its previous contents.
    		    Log.i("showService", "postList onFailure:" + msg);
    		}

    	});
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
	
	private View buildView() {
		Log.i("putong","view build");
		// Makes this layout fill its parent. The list layout below is inflated with a null root,
		// so its XML root layout attributes are dropped and addView applies LinearLayout's default
		// params.
		this.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
		rootView = LayoutInflater.from(getContext()).inflate(R.layout.custom_postlist, null);
		listView = (ListView) rootView.findViewById(R.id.listVew);
		adapter = new MyAdapter();
		listView.setAdapter(adapter);
		return rootView;
	}
	
	
	
	
	
	/**
	 * Reads the enclosing view's dataList on every call, so a replaced list shows after
	 * notifyDataSetChanged.
	 */
	class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int pos) {
			return dataList.get(pos);
		}

		@Override
		public long getItemId(int id) {
			// Position is used as the id.
			return id;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// convertView is not reused: each call inflates item_post and builds a new ViewHolder,
			// so every row starts from the layout's default visibilities rather than a previous
			// post's state.
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_post, null);	
			ViewHolder holder = new ViewHolder();
			holder.portrait = (XCRoundImageView) convertView.findViewById(R.id.portrait);
			holder.nickNameTv = (TextView) convertView.findViewById(R.id.nickNameTv);
			holder.timeTv = (TextView) convertView.findViewById(R.id.timeTv);
			holder.typeLabel = (TextView) convertView.findViewById(R.id.typeLabel);
			holder.postTitleView = (TextView) convertView.findViewById(R.id.postTitleView);
			holder.postDesTv = (TextView) convertView.findViewById(R.id.postDesTv);
			holder.thimgLayout = (LinearLayout) convertView.findViewById(R.id.thimgLayout);
			holder.thimg_1 = (ImageView) convertView.findViewById(R.id.thimg_1);
			holder.thimg_2 = (ImageView) convertView.findViewById(R.id.thimg_2);
			holder.thimg_3 = (ImageView) convertView.findViewById(R.id.thimg_3);
			holder.twimgLayout = (LinearLayout) convertView.findViewById(R.id.twimgLayout);
			holder.twimg_1 = (ImageView) convertView.findViewById(R.id.twimg_1);
			holder.twimg_2 = (ImageView) convertView.findViewById(R.id.twimg_2);
			holder.commentNumTv = (TextView) convertView.findViewById(R.id.commentNumTv);
			holder.praiseNumTv = (TextView) convertView.findViewById(R.id.praiseNumTv);
			holder.allCommentTv = (TextView) convertView.findViewById(R.id.allCommentTv);
			holder.topCommentLayout = (CommentView) convertView.findViewById(R.id.topCommentView);
			holder.firstCommentLayout = (CommentView) convertView.findViewById(R.id.firstCommentView);
			holder.secondCommentLayout = (CommentView) convertView.findViewById(R.id.secondCommentView);
			showData(holder,position);
			return convertView;
		}
		
		
	}
	
	/**
	 * Groups the row's child views so showData and its helpers can take one argument; here it is
	 * rebuilt for each row and not stored as a tag.
	 */
	class ViewHolder{
		XCRoundImageView portrait;
		TextView nickNameTv;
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
		TextView commentNumTv;
		TextView praiseNumTv;
		TextView allCommentTv;
		CommentView topCommentLayout;
		CommentView firstCommentLayout;
		CommentView secondCommentLayout;
	}
	
	
	
	/**
	 * Binds one post to a freshly inflated row: avatar, name, time, title, description, images,
	 * counts with fixed text suffixes, and comments.
	 */
	private void showData(ViewHolder holder,int pos){
		PostListResp resp = dataList.get(pos);
		XUtilsImageLoader.getInstanceForHeader(getContext()).displayRoundImage(holder.portrait, resp.getHeadPhoto());
		holder.nickNameTv.setText(resp.getUserName());
		holder.timeTv.setText(resp.getCreateTime());
		holder.postTitleView.setText(resp.getPostTitle());
		// A non-null description is shown with an eight-space indent; a null one is hidden.
		if(resp.getPostDescribe()!=null){
			holder.postDesTv.setText("        "+resp.getPostDescribe());
		} else {
			holder.postDesTv.setVisibility(View.GONE);
		}
		initImgs(holder,resp);
		holder.praiseNumTv.setText(resp.getLikeCount()+"\u8d5e");
		holder.commentNumTv.setText(resp.getCommentCount()+"\u8bc4");
		holder.allCommentTv.setText("\u663e\u793a\u5168\u90e8"+resp.getCommentCount()+"\u6761\u8bc4\u8bba");
		initComment(holder,resp);
	}
	
	/**
	 * Picks a layout by photo count: none hides both containers, one shows only the first slot of
	 * the three-image container, two uses the two-image container, and three sizes the three-image
	 * container with calImgSize before loading.
	 */
	private void initImgs(ViewHolder holder, PostListResp resp) {
		if(resp==null||holder==null) return ;
		switch(resp.getPhotoArray().size()){
		case 0:
			holder.thimgLayout.setVisibility(View.GONE);
			holder.twimgLayout.setVisibility(View.GONE);
			break;
		case 1:
			holder.thimgLayout.setVisibility(View.VISIBLE);
			holder.twimgLayout.setVisibility(View.GONE);
			XUtilsImageLoader.getInstance(getContext()).display(holder.thimg_1, resp.getPhotoArray().get(0));
			holder.thimg_2.setVisibility(View.GONE);
			holder.thimg_3.setVisibility(View.GONE);
			break;
		case 2:
			holder.thimgLayout.setVisibility(View.GONE);
			holder.twimgLayout.setVisibility(View.VISIBLE);
			XUtilsImageLoader.getInstance(getContext()).display(holder.twimg_1, resp.getPhotoArray().get(0));
			XUtilsImageLoader.getInstance(getContext()).display(holder.twimg_2, resp.getPhotoArray().get(1));
			break;
		case 3:
			holder.thimgLayout.setVisibility(View.VISIBLE);
			holder.twimgLayout.setVisibility(View.GONE);
			calImgSize(holder);
			XUtilsImageLoader.getInstance(getContext()).display(holder.thimg_1, resp.getPhotoArray().get(0));
			XUtilsImageLoader.getInstance(getContext()).display(holder.thimg_2, resp.getPhotoArray().get(1));
			XUtilsImageLoader.getInstance(getContext()).display(holder.thimg_3, resp.getPhotoArray().get(2));
			break;
		}
		
	}

	private void initComment(ViewHolder holder, PostListResp resp){
		
		// Switches on the exact comment count: zero hides the "show all" line, and one to three
		// each reveal that many comment views and fill them in order.
		switch(resp.getComments().size()){
		case 0:
			holder.allCommentTv.setVisibility(View.GONE);
			break;
		case 1:
			holder.topCommentLayout.setVisibility(View.VISIBLE);
			buildText(holder.topCommentLayout, resp.getComments().get(0).getFirstUserName(), resp.getComments().get(0).getCommentContent()
					, resp.getComments().get(0).getSecondUserName());
			break;
		case 2:
			holder.topCommentLayout.setVisibility(View.VISIBLE);
			holder.firstCommentLayout.setVisibility(View.VISIBLE);
			buildText(holder.topCommentLayout, resp.getComments().get(0).getFirstUserName(), resp.getComments().get(0).getCommentContent()
					, resp.getComments().get(0).getSecondUserName());
			buildText(holder.firstCommentLayout, resp.getComments().get(1).getFirstUserName(), resp.getComments().get(1).getCommentContent()
					, resp.getComments().get(1).getSecondUserName());
			break;
		case 3:
			holder.topCommentLayout.setVisibility(View.VISIBLE);
			holder.firstCommentLayout.setVisibility(View.VISIBLE);
			holder.secondCommentLayout.setVisibility(View.VISIBLE);
			buildText(holder.topCommentLayout, resp.getComments().get(0).getFirstUserName(), resp.getComments().get(0).getCommentContent()
					, resp.getComments().get(0).getSecondUserName());
			buildText(holder.firstCommentLayout, resp.getComments().get(1).getFirstUserName(), resp.getComments().get(1).getCommentContent()
					, resp.getComments().get(1).getSecondUserName());
			buildText(holder.secondCommentLayout, resp.getComments().get(2).getFirstUserName(), resp.getComments().get(2).getCommentContent()
					, resp.getComments().get(2).getSecondUserName());
			break;
		}
		
	}
	
	/**
	 * Same sizing as the fragment: width = (windowWidth - 2) / 3, so a width of 1080 gives 359,
	 * making the first image 718 square and the other two 359 square.
	 */
	private void calImgSize(ViewHolder holder){
		int screenWidth=PutongApplication.windowWidth;
		int width = (screenWidth-2)/3;
		holder.thimg_1.setLayoutParams(new  LinearLayout.LayoutParams(width*2,width*2));
		holder.thimg_2.setLayoutParams(new  LinearLayout.LayoutParams(width,width));
		holder.thimg_3.setLayoutParams(new  LinearLayout.LayoutParams(width,width));
		
	}
	
	/**
	 * Sets the first name and content. A null secName hides the reply marker and the second name;
	 * otherwise only the second name's text is set, and both views keep their inflated visibility.
	 */
	private void buildText(CommentView cv,String firstName,String context,String secName) {
		TextView firstNickname = (TextView) cv.findViewById(R.id.nickName);
		TextView feedBack = (TextView) cv.findViewById(R.id.feedBackTv);
		TextView secondNickname = (TextView) cv.findViewById(R.id.secNickName);
		TextView contextNickname = (TextView) cv.findViewById(R.id.comment);
		firstNickname.setText(firstName);
		contextNickname.setText(context);
		if(secName==null) {
			feedBack.setVisibility(View.GONE);
			secondNickname.setVisibility(View.GONE);
		} else {
			secondNickname.setText(secName);
		}
	}
	
	
}
