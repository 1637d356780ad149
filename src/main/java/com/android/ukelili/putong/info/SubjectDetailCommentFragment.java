/*
 * Shows a subject's praise strip and its comment list inside a fragment, both filled from the
 * arguments bundle when the view is created. initArgument must run first, because initView and
 * initData read the praise state, lists and parent response it stores. Tapping the praise bar
 * updates the icon and count at once, then calls the server. A successful praise, unpraise or
 * comment deletion ends in refresh, which reloads the subject detail, replaces the shared fields
 * (praiseNum, priaseList, commentList, praiseState, fatherResp) and redraws through refreshUI.
 */
package com.android.ukelili.putong.info;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.ukelili.putong.ConstantPool;
import com.android.ukelili.putong.PutongApplication;
import com.android.ukelili.putong.R;
import com.android.ukelili.putong.service.utils.DomainUtils;
import com.android.ukelili.putong.service.utils.InfoService;
import com.android.ukelili.putong.service.utils.JsonUtils;
import com.android.ukelili.putong.ucenter.deprecated.UcenterActivity;
import com.android.ukelili.putong.util.CommentBuilder;
import com.android.ukelili.putong.util.ToastUtils;
import com.android.ukelili.putongdomain.module.ChildCommentsEntity;
import com.android.ukelili.putongdomain.module.CommentEntity;
import com.android.ukelili.putongdomain.module.PraiseEntity;
import com.android.ukelili.putongdomain.request.info.DeleteCommentReq;
import com.android.ukelili.putongdomain.request.info.SubjectDetaiReq;
import com.android.ukelili.putongdomain.response.ucenter.SubjectDetailResp;
import com.android.ukelili.utils.XUtilsImageLoader;
import com.android.ukelili.view.ScrollViewWithListView;
import com.android.ukelili.view.XCRoundImageView;
import com.android.ukelili.view.dialog.PutongDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class SubjectDetailCommentFragment extends Fragment implements ConstantPool {
	private View rootView;

	@ViewInject(R.id.scrolllistView)
	private ScrollViewWithListView listView;
	@ViewInject(R.id.priaseLayout)
	private LinearLayout priaseLayout;
	@ViewInject(R.id.priaseSv)
	private LinearLayout priaseSv;
	@ViewInject(R.id.priaseIcon)
	private TextView priaseIcon;
	@ViewInject(R.id.priaseNumTv)
	private TextView priaseNumTv;
	@ViewInject(R.id.noComment)
	private TextView noCommentTv;

	private String subjectId;
	private String praiseState = "no";
	private String praiseNum = "0";
	private List<PraiseEntity> priaseList = new ArrayList<PraiseEntity>();
	private List<CommentEntity> commentList = new ArrayList<CommentEntity>();
	private MyAdapter adapter = new MyAdapter();
	
	private SubjectDetailResp fatherResp;
	
	private PutongDialog deleteDialog;
	/**
	 * Stays -1 until the first long press; the delete button reads the comment at this position.
	 */
	private int currentLongClickPosition = -1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_comment, container, false);
		// Injection has to come before the init calls, since they all use the @ViewInject fields.
		ViewUtils.inject(this, rootView);

		initArgument();
		initView();
		initData();
		return rootView;
	}

	/**
	 * init static view
	 */
	private void initView() {
		showPraiseState();
		initDialog();
	}

	/** The praise icon and the count's colour, from praiseState. */
	private void showPraiseState() {
		// Any value other than "yes", including null from a missing argument, shows the "off"
		// look.
		if (praiseState != null && "yes".equals(praiseState)) {
			priaseIcon.setBackgroundResource(R.drawable.praise_on);
			priaseNumTv.setTextColor(getResources().getColorStateList(R.color.putongTheme));
		} else {
			priaseIcon.setBackgroundResource(R.drawable.praise_off);
			priaseNumTv.setTextColor(getResources().getColorStateList(R.color.textGray));
		}
	}
	
	/**
	 * The dialog is built once and reused, so its delete button always acts on whatever
	 * currentLongClickPosition holds when it is tapped.
	 */
	private void initDialog(){
		View locationDeleteView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_owntoy_delete, null);
		deleteDialog = new PutongDialog(getActivity(), locationDeleteView);
		TextView dialogTv = (TextView) locationDeleteView.findViewById(R.id.dialogTv);
		dialogTv.setText("是否要删除此条评论？");
		deleteDialog.setCanceledOnTouchOutside(true);
		
		TextView cancelTv = (TextView) locationDeleteView.findViewById(R.id.cancelTv);
		TextView deleteTv = (TextView) locationDeleteView.findViewById(R.id.deleteTv);
		
		cancelTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteDialog.dismiss();
			}
		});
		
		deleteTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteDialog.dismiss();
				DeleteCommentReq  req = new DeleteCommentReq();
				req.setCommentId(commentList.get(currentLongClickPosition).getCommentId());
				InfoService.deleteComment(DomainUtils.getParams(req), new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.i("infoService", "deleteComment onSuccess:" + responseInfo.result);
						
						// A response code of "0" counts as success; refresh runs either way, so
						// the list shows what the server now holds.
						if ("0".equals(JsonUtils.getBase(responseInfo.result).getCode())) {
							Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(getActivity(), "删除失败", Toast.LENGTH_SHORT).show();
						}
						refresh();
					}
					
					@Override
					public void onFailure(HttpException error, String msg) {
						Log.i("infoService", "deleteComment onFailure:" + msg);
						Toast.makeText(getActivity(), "删除失败", Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
	}

	private void initData() {
		View footView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_no_more_comment, null);
		TextView footBtn = (TextView) footView.findViewById(R.id.noMoreComment);
		// The footer is added before setAdapter. A long press on it reports a position one past
		// the last comment.
		listView.addFooterView(footView);
		listView.setAdapter(adapter);

		initPraiseList();
		// The count comes straight from the praiseNum argument string; praiseSubject and
		// praiseDeleteSubject later parse this text back as an int.
		priaseNumTv.setText(praiseNum);
		initFootView(footBtn);
		
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				currentLongClickPosition = position;
				// A long press on the footer makes commentList.get throw
				// IndexOutOfBoundsException; the empty catch absorbs it, and the press is still
				// consumed by returning true.
				try {
					String canDelete = commentList.get(position).getCanDelete();
					if(deleteDialog != null){
						"yes".equals(canDelete);
					}
				} catch (Exception e) {
				}
				return true;
			}
		});
		
		isNoComment();
	}

	/**
	 * Sets the footer label only once, here; refreshUI does not recompute it after a reload.
	 */
	private void initFootView(TextView footBtn) {
		// Fewer than five top-level comments means everything is already shown, so no link to the
		// full list is offered.
		if(fatherResp.getComment().size() >= 5){
			int floorCount = 0;
			// parseInt throws NumberFormatException if the server's comment count is not a plain
			// integer.
			int commentCount = Integer.parseInt(fatherResp.getInfo().getCommentCount());
			// This local shadows the field and reads the parent response, not the list from the
			// arguments.
			List<CommentEntity> commentList = fatherResp.getComment();
			// Every top-level comment and every child reply counts as one floor. Example: 5
			// comments, two with 2 replies each, give floorCount 9. A commentCount of "12" then
			// shows the "more" link, while "9" shows the end label.
			for(int i=0;i < commentList.size();i++){
				floorCount++;
				List<ChildCommentsEntity> childList = commentList.get(i).getChildComments();
				if(childList != null){
					for(int j=0;j<childList.size();j++){
						floorCount++;
					}
				}
			}
			
			if(floorCount == commentCount){
				commentNoMore(footBtn);
			}else{
				commentLoadMore(footBtn);
			}
		}else{
			commentNoMore(footBtn);
		}
	}

	private void commentLoadMore(TextView footBtn) {
		footBtn.setText("查看更多评论");
		footBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the full list with body type "album" and the id that arrived under the
				// "albumId" key.
				Intent intent = new Intent(getActivity(), CommentListActivity.class);
				intent.putExtra("mainBodyType", "album");
				intent.putExtra("mainbodyId", subjectId);
				startActivity(intent);
			}
		});
	}

	private void commentNoMore(TextView footBtn) {
		footBtn.setText("没有更多评论啦");
	}

	private void isNoComment() {
		// An empty list hides the list view and shows the no-comment text, so the footer is hidden
		// too.
		if (commentList.size() == 0) {
			listView.setVisibility(View.GONE);
			noCommentTv.setVisibility(View.VISIBLE);
		} else {
			listView.setVisibility(View.VISIBLE);
			noCommentTv.setVisibility(View.GONE);
		}
	}

	private void initArgument() {
		// A fragment built without an arguments bundle fails here with a NullPointerException;
		// fatherResp in particular must be present, since initFootView dereferences it.
		Bundle bundle = getArguments();
		praiseNum = bundle.getString("praiseNum");
		priaseList = (List<PraiseEntity>) bundle.getSerializable("priaseList");
		commentList = (List<CommentEntity>) bundle.getSerializable("commentList");
		subjectId = bundle.getString("albumId");
		praiseState = bundle.getString("praiseState");
		fatherResp = (SubjectDetailResp) bundle.getSerializable("fatherResp");
	}

	class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// The adapter reads the outer commentList field on each call, so refreshLoad replacing
			// the list and calling notifyDataSetChanged is enough for new rows to appear.
			return commentList.size();
		}

		@Override
		public Object getItem(int position) {
			return commentList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Builds a fresh row for every call through CommentBuilder and ignores convertView, so
			// rows are never recycled.
			CommentBuilder root = new CommentBuilder(getActivity(), priaseLayout, commentList.get(position), "album",subjectId);
			return root.getNewView();
		}
	}

	class ViewHolder {
		TextView f1Content;
		TextView f1UserNameTv;
		TextView f1TimeTv;
		LinearLayout f1Layout;

		TextView f2Content;
		TextView f2UserNameTv;
		TextView f2TimeTv;
		LinearLayout f2Layout;

		TextView context;
		TextView timeTag;
		XCRoundImageView portrait;
		TextView nickName;
		TextView floorTv;
		View cutline;
	}
	
	public void refresh(){
		// The network reply can come after the fragment is detached; without an activity, no
		// reload is started.
		if(getActivity() != null){
			refreshLoad();
		}
	}
	
	private void refreshUI(){
		// Guarded again because this runs from a network callback that may land after detach, when
		// getResources and view updates would fail.
		if(getActivity() != null){
			isNoComment();
			initPraiseList();
			priaseNumTv.setText(praiseNum);
			showPraiseState();
			adapter.notifyDataSetChanged();
		}
	}

	private void initPraiseList() {
		// 填充数据
		priaseSv.removeAllViews();
		ScrollViewAdapter adapter = new ScrollViewAdapter();
		if (priaseList != null && priaseList.size() != 0) {
			for (PraiseEntity praiseEntity : priaseList) {
				// 得到每一个item的view对象
				View childView = adapter.getView(praiseEntity);
				if (priaseSv != null) {
					if (childView != null) {
						priaseSv.addView(adapter.getView(praiseEntity));
					}
				}
			}
		}
	}

	class ScrollViewAdapter {
		public void notyfiDataSetChange() {
		};

		private int getCount() {
			return priaseList.size();
		}

		private PraiseEntity getItem(int position) {
			return priaseList.get(position);
		}

		/**
		 * Returns null when the fragment has no activity; otherwise an avatar that opens the
		 * praising user's profile.
		 */
		public View getView(final PraiseEntity praiseEntity) {
			View view = null;
			if (getActivity() != null) {
				view = LayoutInflater.from(getActivity()).inflate(R.layout.item_comment_protrait, null);

				XCRoundImageView commentPortrait = (XCRoundImageView) view.findViewById(R.id.commentPortrait);
				// The round avatar is loaded from the entity's head photo.
				XUtilsImageLoader.getInstance(getActivity()).displayRoundImage(commentPortrait, praiseEntity.getHeadPhoto());
				
				commentPortrait.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(), UcenterActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("userId", praiseEntity.getUserId());
						intent.putExtras(bundle);
						getActivity().startActivity(intent);
					}
				});
			}

			return view;
		}
	}

	public List<PraiseEntity> getPriaseList() {
		return priaseList;
	}

	public void setPriaseList(List<PraiseEntity> priaseList) {
		this.priaseList = priaseList;
	}

	public List<CommentEntity> getCommentList() {
		return commentList;
	}

	public void setCommentList(List<CommentEntity> commentList) {
		this.commentList = commentList;
	}

	@OnClick(R.id.priaseLayout)
	public void priaseOnClick(View view) {
		if (subjectId != null) {
			// The state flips immediately, before the server answers; a failed praise restores it,
			// a failed unpraise does not.
			if (praiseState.equals("no")) {
				praiseSubject(priaseIcon, priaseNumTv, subjectId);
				praiseState = "yes";
			} else {
				praiseDeleteSubject(priaseIcon, priaseNumTv, subjectId);
				praiseState = "no";
			}
		}
	}

	private void praiseSubject(final TextView priaseView, final TextView priaseNumTv, String subjectId) {
		priaseView.setBackgroundResource(R.drawable.praise_on);
		// The new count is derived from the text on screen, not from praiseNum: "7" becomes "8".
		int likeCount = Integer.parseInt(priaseNumTv.getText().toString());
		priaseNumTv.setText((likeCount + 1) + "");

		// getLoginResp must be non-null here; unlike refreshLoad, this call does not check for a
		// logged-in user.
		InfoService.subjectPraise(subjectId, PutongApplication.getLoginResp().getUserId(), new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if(getActivity() != null){
					refresh();
					ToastUtils.toast(getActivity());
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// Reverts only while the state is still "yes". If the user has already tapped
				// again to unpraise, the revert is skipped and the display is left as it is.
				if ("yes".equals(praiseState)) {
					priaseView.setBackgroundResource(R.drawable.praise_off);
					int likeCount = Integer.parseInt(priaseNumTv.getText().toString());
					priaseNumTv.setText((likeCount - 1) + "");
					praiseState = "no";
				}
			}
		});
	}

	private void praiseDeleteSubject(final TextView priaseView, final TextView priaseNumTv, String subjectId) {
		priaseView.setBackgroundResource(R.drawable.praise_off);
		int likeCount = Integer.parseInt(priaseNumTv.getText().toString());
		// Same on-screen arithmetic in reverse: "8" becomes "7".
		priaseNumTv.setText((likeCount - 1) + "");

		InfoService.subjectDeletePraise(subjectId, PutongApplication.getLoginResp().getUserId(), new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				refresh();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
	}
	
	private void refreshLoad() {
		// With no subject id, no request is sent and the screen keeps its current data.
		if (!TextUtils.isEmpty(subjectId)) {
			SubjectDetaiReq req = new SubjectDetaiReq();
			// Without a login the request goes out without a user id.
			if (PutongApplication.getLoginResp() != null) {
				SubjectDetaiReq.setUserId(PutongApplication.getLoginResp().getUserId());
			}
			req.setAlbumId(subjectId);
			InfoService.subjectDetail(DomainUtils.getParams(req), new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					Log.i("infoService", "subjectDetail onSuccess:" + responseInfo.result);
					// Only the data part of the reply is parsed; getInfo must be non-null for the
					// following lines.
					SubjectDetailResp resp = JSON.parseObject(JsonUtils.getData(responseInfo.result), SubjectDetailResp.class);
					praiseNum = resp.getInfo().getLikeCount();
					
					priaseList = resp.getPraise();
					commentList = resp.getComment();
					praiseState = resp.getInfo().getPraiseState();
					// Every field is replaced before refreshUI runs, so the redraw sees one
					// consistent response.
					fatherResp = resp;
					
					refreshUI();
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					Log.i("infoService", "subjectDetail onFailure:" + msg);
				}
			});
		}
	}
}
