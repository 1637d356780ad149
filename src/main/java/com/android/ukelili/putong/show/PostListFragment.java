/*
 * Shows a scrolling list of posts fetched from the server inside a fragment. getInstance stores an
 * int in the argument bundle. onCreateView inflates the list, attaches the adapter and calls
 * refresh. refresh sends a post-list request for the logged-in user and, on success, replaces
 * dataList with the parsed JSON and notifies the adapter. The adapter reuses row views through a
 * ViewHolder kept in each row's tag. showData fills a row from one response item and hands images
 * to initImgs and the first three comments to initComment and buildText. dataList is shared by the
 * network callback and the adapter, so the callback must swap it before notifyDataSetChanged is
 * called.
 */
package com.android.ukelili.putong.show;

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

public class PostListFragment extends Fragment implements ConstantPool{

	
	private ListView listView;
	
	/**
	 * Starts empty, so getCount returns 0 and the list stays blank until the first successful
	 * refresh; the list object is replaced as a whole on each success rather than edited in place.
	 */
	private List<PostListResp> dataList = new ArrayList<PostListResp>();
	
	/**
	 * Replaced by a new instance in onCreateView; refresh's callback reads this field when it
	 * runs, so it notifies whichever adapter is attached at that moment.
	 */
	private MyAdapter adapter = new MyAdapter();
	
    public int type;  
    private View rootView;
    
	
	
	/**
	 * Puts the type under the key "type" in the arguments; initData and refresh read it back with
	 * getArguments(), so they rely on the bundle set here.
	 */
	public static Fragment getInstance(int type){
		Fragment fragment = new PostListFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated against container with attachToRoot false, so layout params come from the
		// parent while the fragment machinery adds the view itself.
		rootView = LayoutInflater.from(getActivity()).inflate(R.layout.custom_postlist, container, false);
		listView = (ListView) rootView.findViewById(R.id.listVew);
		adapter = new MyAdapter();
		listView.setAdapter(adapter);
		// Starts the first network load as soon as the list exists; rows appear only once the
		// response arrives.
		initData();
		return rootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	private void initData(){
		this.type = getArguments().getInt("type");
		refresh();
	}

	
	/**
	 * Can be called again from outside to reload; each call asks for the "new" list for the
	 * currently logged-in user and, on success, discards the previous contents.
	 */
	public void refresh(){
		this.type = getArguments().getInt("type");
		PostListReq req = new PostListReq();
		req.setNewOrOld("new");
		req.setUserId(PutongApplication.getLoginResp().getUserId());
		ShowService.postList(req, new RequestCallBack<String>() {

    		@Override
    		public void onSuccess(ResponseInfo<String> responseInfo) {
    			Log.i("showService", "postList onSuccess:" + responseInfo.result);
    			// parseArray builds a fresh list from the JSON array body; assigning it before
    			// notifyDataSetChanged is what lets getCount and getView see the new items.
    			dataList = JSONArray.parseArray(responseInfo.result, PostListResp.class);
    			Log.i("showService","postList size:"+dataList.size());
    			adapter.notifyDataSetChanged();

    		}

    		@Override
    		public void onFailure(HttpException error, String msg) {
    		    // Failure only logs; dataList and the visible rows stay as they were.
    		    Log.i("showService", "postList onFailure:" + msg);
    		}

    	});
	}
	
	
	
	/**
	 * Reads dataList through the enclosing fragment on every call, so it follows whatever list
	 * reference the latest refresh stored.
	 */
	public class MyAdapter extends BaseAdapter{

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
			// The row position is returned as the item id.
			return id;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A null convertView means no recycled row is available: inflate item_post, look up
			// each child once and store the holder as the row's tag; a recycled row reuses its
			// tagged holder and skips the lookups.
			if( convertView==null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_post, null);	
				holder = new ViewHolder();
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
				convertView.setTag(holder);
			} else {
		       holder = (ViewHolder) convertView.getTag();
			}
			// Recycled rows keep the state of whatever post they showed last, so showData and its
			// helpers must set every visibility they depend on.
			showData(holder,position);
			return convertView;
		}
		
		
	}
	
	/**
	 * Binds one post to a row: avatar through the header image loader, then name, time, title,
	 * optional description, images, like and comment counts with fixed text suffixes, and finally
	 * the comments.
	 */
	private void showData(ViewHolder holder,int pos){
		PostListResp resp = dataList.get(pos);
		XUtilsImageLoader.getInstanceForHeader(getActivity()).displayRoundImage(holder.portrait, resp.getHeadPhoto());
		holder.nickNameTv.setText(resp.getUserName());
		holder.timeTv.setText(resp.getCreateTime());
		holder.postTitleView.setText(resp.getPostTitle());
		// A null description hides the field; a non-null one shows it again, which matters when
		// the row was last hidden for another post. The text gets an eight-space prefix as an
		// indent.
		if(resp.getPostDescribe()!=null){
			holder.postDesTv.setVisibility(View.VISIBLE);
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
	 * Chooses a layout from the photo count: 0 hides both image containers, 1 uses the three-image
	 * container with only its first slot, 2 uses the two-image container, and 3 uses the
	 * three-image container with sizes from calImgSize.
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
			XUtilsImageLoader.getInstance(getActivity()).display(holder.thimg_1, resp.getPhotoArray().get(0));
			holder.thimg_2.setVisibility(View.GONE);
			holder.thimg_3.setVisibility(View.GONE);
			break;
		case 2:
			holder.thimgLayout.setVisibility(View.GONE);
			holder.twimgLayout.setVisibility(View.VISIBLE);
			XUtilsImageLoader.getInstance(getActivity()).display(holder.twimg_1, resp.getPhotoArray().get(0));
			XUtilsImageLoader.getInstance(getActivity()).display(holder.twimg_2, resp.getPhotoArray().get(1));
			break;
		case 3:
			holder.thimgLayout.setVisibility(View.VISIBLE);
			holder.twimgLayout.setVisibility(View.GONE);
			// recycled rows may have these hidden from a single-image post
			holder.thimg_2.setVisibility(View.VISIBLE);
			holder.thimg_3.setVisibility(View.VISIBLE);
			calImgSize(holder);
			XUtilsImageLoader.getInstance(getActivity()).display(holder.thimg_1, resp.getPhotoArray().get(0));
			XUtilsImageLoader.getInstance(getActivity()).display(holder.thimg_2, resp.getPhotoArray().get(1));
			XUtilsImageLoader.getInstance(getActivity()).display(holder.thimg_3, resp.getPhotoArray().get(2));
			break;
		}
		
	}

	/**
	 * Hides all three comment views first, so a recycled row never shows comments from its
	 * previous post, then shows again only as many as needed.
	 */
	private void initComment(ViewHolder holder, PostListResp resp){
		
		holder.topCommentLayout.setVisibility(View.GONE);
		holder.firstCommentLayout.setVisibility(View.GONE);
		holder.secondCommentLayout.setVisibility(View.GONE);
		// Capped at three because there are only three comment views; for example five comments
		// map to case 3 and show the first three, while allCommentTv still carries the full count
		// set in showData.
		switch(Math.min(resp.getComments().size(), 3)){
		case 0:
			holder.allCommentTv.setVisibility(View.GONE);
			break;
		case 1:
			holder.allCommentTv.setVisibility(View.VISIBLE);
			holder.topCommentLayout.setVisibility(View.VISIBLE);
			buildText(holder.topCommentLayout, resp.getComments().get(0).getFirstUserName(), resp.getComments().get(0).getCommentContent()
					, resp.getComments().get(0).getSecondUserName());
			break;
		case 2:
			holder.allCommentTv.setVisibility(View.VISIBLE);
			holder.topCommentLayout.setVisibility(View.VISIBLE);
			holder.firstCommentLayout.setVisibility(View.VISIBLE);
			buildText(holder.topCommentLayout, resp.getComments().get(0).getFirstUserName(), resp.getComments().get(0).getCommentContent()
					, resp.getComments().get(0).getSecondUserName());
			buildText(holder.firstCommentLayout, resp.getComments().get(1).getFirstUserName(), resp.getComments().get(1).getCommentContent()
					, resp.getComments().get(1).getSecondUserName());
			break;
		case 3:
			holder.allCommentTv.setVisibility(View.VISIBLE);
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
	 * Sizes the three-image layout from the screen width: one large square two columns wide and
	 * two small squares one column wide. With windowWidth 1080, width = (1080 - 2) / 3 = 359 by
	 * integer division, so thimg_1 is 718 x 718 and the other two are 359 x 359.
	 */
	private void calImgSize(ViewHolder holder){
		int screenWidth=PutongApplication.windowWidth;
		int width = (screenWidth-2)/3;
		holder.thimg_1.setLayoutParams(new  LinearLayout.LayoutParams(width*2,width*2));
		holder.thimg_2.setLayoutParams(new  LinearLayout.LayoutParams(width,width));
		holder.thimg_3.setLayoutParams(new  LinearLayout.LayoutParams(width,width));
		
	}
	
	/**
	 * Fills one CommentView: the first user name and content are always set, and the reply marker
	 * plus second user name appear only when secName is non-null; both branches set visibility, so
	 * a recycled view is correct either way.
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
			feedBack.setVisibility(View.VISIBLE);
			secondNickname.setVisibility(View.VISIBLE);
			secondNickname.setText(secName);
		}
	}
	
	
	
	/**
	 * Caches the row's child views so getView looks each one up only when the row is first
	 * inflated.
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
}
