/*
 * Shows the like state, liker avatars and comments for one information item, and lets the user
 * toggle their like and open the full comment list. onCreateView injects views, then reads the
 * arguments Bundle into shared fields (praise state and count, liker list, comment list, item id,
 * parent response), then draws from those fields. That order is required because showPraiseState
 * and initData read the fields initArgument fills. Later refreshes re-fetch the item detail
 * through InfoService, overwrite the same fields and redraw them. The comment adapter and the
 * avatar row read the fields when they run, so replacing a list is enough for a redraw to pick it
 * up.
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
import com.android.ukelili.putong.R;
import com.android.ukelili.putong.eventbus.PCWEvent;
import com.android.ukelili.putong.eventbus.WantToyAction;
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
import com.android.ukelili.putongdomain.request.info.InfoDetailReq;
import com.android.ukelili.putongdomain.response.info.InfoDetailResp;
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

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯详情-评论
 */
public class InfoDetailCommentFragment extends Fragment implements ConstantPool{

	@ViewInject(R.id.scrolllistView)
	private ScrollViewWithListView listView;

	@ViewInject(R.id.priaseSv)
	private LinearLayout priaseSv;

	@ViewInject(R.id.noComment)
	private TextView noCommentTv;

	@ViewInject(R.id.priaseLayout)
	private LinearLayout priaseLayout;

	@ViewInject(R.id.priaseIcon)
	private TextView priaseIcon;

	@ViewInject(R.id.priaseNumTv)
	private TextView priaseNumTv;

	/**
	 * Compared as the strings "yes" and "no"; replaced from the arguments and again from each
	 * detail response.
	 */
	private String praiseState = "no";

	/**
	 * Count text shown beside the like icon, taken as given from the arguments or the server.
	 */
	private String praiseNum = "0";

	private String informationId;

	/**
	 * These empty lists are replaced in initArgument and loadInfo; the adapters read the field
	 * itself, not a captured copy.
	 */
	private List<PraiseEntity> priaseList = new ArrayList<PraiseEntity>();

	private List<CommentEntity> commentList = new ArrayList<CommentEntity>();

	private MyAdapter adapter = new MyAdapter();

	/**
	 * Stays -1 until the first long press; the delete button in the dialog indexes commentList
	 * with it.
	 */
	private int currentLongClickPosition = -1;

	/**
	 * Read only by initFootView, to compare the shown reply count with the item's total comment
	 * count.
	 */
	private InfoDetailResp fatherResp;

	private View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_comment, container, false);
		// Injection must run before the init steps, which touch the annotated views.
		ViewUtils.inject(this,rootView);
		initArgument();
		initView();
		initData();
		return rootView;
	}

	private void initView() {
		showPraiseState();

		//----------------------删除
		initDialog();
	}

	/** The praise icon and the count's colour, from praiseState. */
	private void showPraiseState() {
		// A null state or any value other than "yes" shows the off icon and grey count.
		if (praiseState != null && "yes".equals(praiseState)) {
			priaseIcon.setBackgroundResource(R.drawable.praise_on);
			priaseNumTv.setTextColor(getResources().getColorStateList(R.color.putongTheme));
		} else {
			priaseIcon.setBackgroundResource(R.drawable.praise_off);
			priaseNumTv.setTextColor(getResources().getColorStateList(R.color.textGray));
		}
	}

	private PutongDialog deleteDialog;

	/**
	 * Built once per view; the delete handler reads currentLongClickPosition when it is clicked,
	 * not when the dialog is built.
	 */
	private void initDialog() {
		View layout = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_owntoy_delete, null);
		deleteDialog = new PutongDialog(getActivity(),layout);
		TextView dialogTv = (TextView) layout.findViewById(R.id.dialogTv);
		dialogTv.setText("是否要删除此条评论？");
		deleteDialog.setCanceledOnTouchOutside(true);
		TextView cancelTv = (TextView) layout.findViewById(R.id.cancelTv);
		TextView deleteTv = (TextView) layout.findViewById(R.id.deleteTv);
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
				DeleteCommentReq req = new DeleteCommentReq();
				// The comment id comes from whichever row was long-pressed last.
				req.setCommentId(commentList.get(currentLongClickPosition).getCommentId());
				getDeleteFloor(commentList.get(currentLongClickPosition));
				// A server reply with code "0" counts as deleted and any other code as failed;
				// both re-fetch the detail afterwards, while a network failure only shows a toast.
				InfoService.deleteComment(DomainUtils.getParams(req), new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.i("infoService", "deleteComment onSuccess:" + responseInfo.result);
						if ("0".equals(JsonUtils.getBase(responseInfo.result).getCode())) {
							Toast.makeText(getActivity(), "删除成功", 0).show();
						} else {
							Toast.makeText(getActivity(), "删除失败", 0).show();
						}
						refresh();
					}
					@Override
					public void onFailure(HttpException error, String msg) {
						Log.i("infoService", "deleteComment onFailure:" + msg);
						Toast.makeText(getActivity(), "删除失败", 0).show();
					}
				});
			}
		});
	}

	/**
	 * Counts the comment itself plus its replies, e.g. a comment with 3 child comments gives 4.
	 */
	private int getDeleteFloor(CommentEntity entity){
		int deleteFloor = 1;
		deleteFloor += entity.getChildComments().size();
		return deleteFloor;
	}

	/**
	 * 初始化列表数据
	 */
	public void initData() {
		// The footer is added before setAdapter because older ListView versions reject
		// addFooterView once an adapter is set.
		View footView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_no_more_comment,null);
		listView.addFooterView(footView);
		listView.setAdapter(adapter);
		initPraiseList();
		// praiseNum is drawn here because initView only sets the icon and colour.
		priaseNumTv.setText(praiseNum);
		/**
		 * 评论数足够多 ，添加 查看更多评论按钮 （仅在footView中 加一个点击事件）
		 */
		TextView footBtn = (TextView) footView.findViewById(R.id.noMoreComment);
		initFootView(footBtn);
		// Returning true consumes the press so no item click follows; a press on the footer
		// indexes past commentList and the exception is caught.
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				currentLongClickPosition = position;
				try {
					String canDelete = commentList.get(position).getCanDelete();
					if (deleteDialog != null && "yes".equals(canDelete)) {
					}
				} catch (Exception e) {}
				return true;
			}
		});
		isNoComment();
	}

	private void initFootView(TextView footBtn) {
		// Fewer than 5 top-level comments means everything is shown, so the footer just says there
		// are no more.
		if (fatherResp.getComment().size() >= 5) {
			//评论数足够多，添加footView 查看更多按钮
			int floorCount = 0;
			// A non-numeric comment count from the server throws NumberFormatException here.
			int commentCount = Integer.parseInt(fatherResp.getInfo().getCommentCount());
			// This local list shadows the field and counts the parent response's comments, not any
			// refreshed list.
			List<CommentEntity> commentList = fatherResp.getComment();
			for (int i = 0; i < commentList.size(); i++) {
				floorCount += 1;
				List<ChildCommentsEntity> childList = commentList.get(i).getChildComments();
				if (childList != null) {
					for (int j = 0; j < childList.size(); j++) {
						floorCount += 1;
					}
				}
			}
			// Example: 5 comments carrying 2 replies in total give floorCount 7; a count of "7"
			// means all are shown, while "9" offers the full list.
			if (floorCount == commentCount) {
				commentNoMore(footBtn);
			} else {
				commentLoadMore(footBtn);
			}
		} else {
			//评论数不够多，没有“查看更多”
			commentNoMore(footBtn);
		}
	}

	private void commentLoadMore(TextView footBtn) {
		footBtn.setText("查看更多评论");
		// Opens CommentListActivity with the body type "information" and this item's id under the
		// extras it expects.
		footBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),CommentListActivity.class);
				intent.putExtra("mainBodyType", "information");
				intent.putExtra("mainbodyId", informationId);
				startActivity(intent);
			}
		});
	}

	private void commentNoMore(TextView footBtn) {
		// No click listener is set here, so tapping the footer does nothing.
		footBtn.setText("没有更多评论啦");
	}

	/**
	 *  如果没有评论则显示暂无评论，否则隐藏
	 */
	private void isNoComment() {
		if (commentList.size() == 0) {
			listView.setVisibility(View.GONE);
			noCommentTv.setVisibility(View.VISIBLE);
		} else {
			listView.setVisibility(View.VISIBLE);
			noCommentTv.setVisibility(View.GONE);
		}
	}

	/**
	 * 初始化数据
	 */
	@SuppressWarnings("unchecked")
	private void initArgument() {
		// Needs an arguments Bundle; a missing string key yields null rather than a default.
		Bundle bundle = getArguments();
		praiseNum = bundle.getString("praiseNum");
		priaseList = (List<PraiseEntity>) bundle.getSerializable("priaseList");
		commentList = (List<CommentEntity>) bundle.getSerializable("commentList");
		informationId = bundle.getString("informationId");
		praiseState = bundle.getString("praiseState");
		fatherResp = (InfoDetailResp) bundle.getSerializable("fatherResp");
	}

	/**
	 * 对外的刷新接口
	 */
	public void refresh() {
		// Network callbacks can arrive after the fragment is detached, when getActivity is null
		// and resources cannot be read.
		if (getActivity() != null) {
			refreshLoad();
		}
	}

	private void refreshUI() {
		if (getActivity() != null) {
			// Visibility is updated first so an empty refreshed list hides the list view before
			// the adapter redraws it.
			isNoComment();
			initPraiseList();
			priaseNumTv.setText(praiseNum);
			showPraiseState();
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 各种列表
	 */
	private void initPraiseList() {
		// Clearing first keeps repeated refreshes from stacking duplicate avatars.
		priaseSv.removeAllViews();
		ScrollViewAdapter adapter = new ScrollViewAdapter();
		if ((priaseList != null) && (priaseList.size() != 0)) {
			for (PraiseEntity praiseEntity : priaseList) {
				if (priaseSv != null) {
					priaseSv.addView(adapter.getView(praiseEntity));
				}
			}
		}
	}

	/**
	 * Getters and Setters
	 */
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

	//------------------------------------------------------点赞------------------------------------------------------
	@OnClick(R.id.priaseIcon)
	public void priaseOnClick(View v) {
		if (informationId != null) {
			// The state flips at once, before the server answers, so a second tap sends the
			// opposite request.
			if (praiseState.equals("no")) {
				praiseInfo(priaseIcon,priaseNumTv,informationId);
				praiseState = "yes";
			} else {
				praiseInfoCancel(priaseIcon,priaseNumTv,informationId);
				praiseState = "no";
			}
		}
	}
	/**
	 * （对信息）点赞
	 */
	private void praiseInfo(TextView priaseView ,TextView priaseNumTv , String informationId) {
		// The final copy lets the anonymous callback use the id.
		final String informationIdRe = informationId;
		priaseView.setBackgroundResource(R.drawable.praise_on);
		// The count is read from the displayed text, not praiseNum: "12" becomes 12, and 12 + 1 +
		// "" gives "13" because the numbers are added before string concatenation.
		final int likeCount = Integer.parseInt(priaseNumTv.getText().toString());
		priaseNumTv.setText(likeCount + 1+"");
		priaseNumTv.setTextColor(getResources().getColorStateList(R.color.putongTheme));
		// Posts the event with these literal values for any EventBus subscriber.
		EventBus.getDefault().post(new WantToyAction("201", 200));
		InfoDetailReq req = new InfoDetailReq();
		req.setInformationId(informationId);
		InfoService.infoPraise(DomainUtils.getParams(req), new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				/**
				 * 对首页信息的刷新传递：点赞
				 */
				EventBus.getDefault().post(new PCWEvent(66,informationIdRe, 89, 1));
				// 注释刷新包括点赞的评价列表
				if (getActivity() != null) {
					// The re-fetch replaces the optimistic count with the server's count and liker
					// list.
					refresh();
					ToastUtils.toast(getActivity());
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				// On failure the state goes back to "no" and the count text goes back to the value
				// read before the increment, e.g. "13" back to "12".
				praiseState = "no";
				if (getActivity() != null) {
					InfoDetailCommentFragment.this.priaseNumTv.setText(likeCount + "");
					showPraiseState();
				}
			}
		});
	}
	/** 取消点赞 */
	private void praiseInfoCancel(TextView priaseView ,TextView priaseNumTv , String informationId) {
		final String informationIdRe = informationId;
		priaseView.setBackgroundResource(R.drawable.praise_off);
		// The same pattern in reverse: "12" becomes 11 and is shown as "11".
		int likeCount = Integer.parseInt(priaseNumTv.getText().toString());
		priaseNumTv.setText(likeCount - 1+"");
		priaseNumTv.setTextColor(getResources().getColorStateList(R.color.textGray));
		EventBus.getDefault().post(new WantToyAction("201", 202));
		InfoDetailReq req = new InfoDetailReq();
		req.setInformationId(informationId);
		// The failure callback is empty, so a failed cancel leaves the lowered count and the "no"
		// state on screen.
		InfoService.infoCancelPraise(DomainUtils.getParams(req), new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				/**
				 * 对首页信息的刷新传递：取消点赞
				 */
				EventBus.getDefault().post(new PCWEvent(66,informationIdRe, 90, 1));
				// 注释刷新包括取消赞的评价列表
				if (getActivity() != null) {
					refresh();
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
	}

	private void refreshLoad() {
		// With no item id there is nothing to request, so the refresh is skipped.
		if (!TextUtils.isEmpty(informationId)) {
			loadInfo();
		}
	}

	/**
	 * 重新加载资讯详情，更新点赞与评论列表
	 */
	private void loadInfo() {
		InfoDetailReq req = new InfoDetailReq();
		req.setInformationId(informationId);
		InfoService.infoDetail(DomainUtils.getParams(req), new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("infoService", "infoDetail onSuccess");
				try {
					if (getActivity() != null) {
						// The response's data part is parsed into InfoDetailResp; any exception,
						// such as a missing info object, is swallowed and the screen keeps its old
						// values.
						InfoDetailResp resp = JSON.parseObject(JsonUtils.getData(responseInfo.result), InfoDetailResp.class);
						praiseNum = resp.getInfo().getLikeCount();
						praiseState = resp.getInfo().getPraiseState();
						priaseList = resp.getPraise();
						commentList = resp.getComment();
						// refreshUI checks attachment again before touching views.
						refreshUI();
					}
				} catch (Exception e) {}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				Log.i("infoService", "infoDetail onFailure:" + msg);
			}
		});
	}

	/**
	 * Each call reads commentList afresh, so assigning a new list and calling notifyDataSetChanged
	 * shows it.
	 */
	class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return commentList.size();
		}
		@Override
		public Object getItem(int position) {
			return commentList.get(position);
		}
		@Override
		public long getItemId(int position) {
			// Rows have no stable ids; the position is the id.
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// convertView is not reused; CommentBuilder builds a fresh row for each call from the
			// comment, the item id and priaseLayout.
			CommentBuilder builder = new CommentBuilder(getActivity(),priaseLayout,commentList.get(position),"information",informationId);
			return builder.getNewView();
		}
	}

	/**
	 * initPraiseList calls only getView, once per liker.
	 */
	class ScrollViewAdapter {
		public ScrollViewAdapter() {}
		public void notyfiDataSetChange() {}
		private int getCount() {
			return priaseList.size();
		}
		private PraiseEntity getItem(int position) {
			return priaseList.get(position);
		}
		public View getView(final PraiseEntity praiseEntity) {
			View itemView = null;
			// When detached, no view is inflated and null is returned.
			if (getActivity() != null) {
				itemView = LayoutInflater.from(getActivity()).inflate(R.layout.item_comment_protrait, null);
				XCRoundImageView commentPortrait = (XCRoundImageView) itemView.findViewById(R.id.commentPortrait);
				// Loads the liker's head photo into the round image.
				XUtilsImageLoader.getInstance(getActivity()).displayRoundImage(commentPortrait, praiseEntity.getHeadPhoto());
				commentPortrait.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Tapping an avatar opens UcenterActivity with that liker's userId.
						Intent intent = new Intent(getActivity(),UcenterActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("userId", praiseEntity.getUserId());
						intent.putExtras(bundle);
						getActivity().startActivity(intent);
					}
				});
			}
			return itemView;
		}
	}

	class ViewHolder {
		XCRoundImageView portrait;
		TextView timeTag;
		TextView nickName;
		TextView context;
		View cutline;
		TextView floorTv;
		TextView f1UserNameTv;
		TextView f1TimeTv;
		TextView f1Content;
		TextView f2UserNameTv;
		TextView f2TimeTv;
		TextView f2Content;
		LinearLayout f1Layout;
		LinearLayout f2Layout;
	}
}
