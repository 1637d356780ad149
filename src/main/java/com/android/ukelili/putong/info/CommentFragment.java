/*
 * Shows the praise row and the comment list for one item, which may be a piece of information, an
 * album or an own toy, depending on which id argument is set. onCreateView injects the views,
 * reads the Bundle arguments, draws the praise state, builds the delete dialog and binds both
 * adapters. A praise tap changes the icon and count on screen first, then sends the request. Each
 * successful request, and each comment delete, calls refresh. refresh reloads the item's details
 * from the server, replaces praiseNum, praiseState, priaseList and commentList, and redraws
 * through refreshUI. MyAdapter and ScrollViewAdapter read those shared fields each time they are
 * called, so replacing a field and then redrawing is enough to update the screen.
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
import com.android.ukelili.putong.PutongApplication;
import com.android.ukelili.putong.R;
import com.android.ukelili.putong.eventbus.OwnToyPraiseAction;
import com.android.ukelili.putong.eventbus.WantToyAction;
import com.android.ukelili.putong.service.utils.CollectionService;
import com.android.ukelili.putong.service.utils.DomainUtils;
import com.android.ukelili.putong.service.utils.InfoService;
import com.android.ukelili.putong.service.utils.JsonUtils;
import com.android.ukelili.putong.service.utils.UcenterService;
import com.android.ukelili.putong.ucenter.deprecated.UcenterActivity;
import com.android.ukelili.putongdomain.module.CommentEntity;
import com.android.ukelili.putongdomain.module.PraiseEntity;
import com.android.ukelili.putongdomain.request.collection.OwnToyPraiseReq;
import com.android.ukelili.putongdomain.request.info.DeleteCommentReq;
import com.android.ukelili.putongdomain.request.info.InfoDetailReq;
import com.android.ukelili.putongdomain.request.info.SubjectDetaiReq;
import com.android.ukelili.putongdomain.request.ucenter.OwnToyDetailReq;
import com.android.ukelili.putongdomain.response.info.InfoDetailResp;
import com.android.ukelili.putongdomain.response.ucenter.SubjectDetailResp;
import com.android.ukelili.putongdomain.response.ucenter.owntoy.OwnToyDetailResp;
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

@SuppressWarnings("deprecation")
@Deprecated
public class CommentFragment extends Fragment {
	
	/**
	 * Bundle keys for the praise count, the praise list and the comment list. The remaining
	 * arguments use literal keys in initArgument, so a sender must use both these constants and
	 * those literals.
	 */
	public static final String PRAISE_NUM = "praiseNum";
	public static final String PRAISE = "priaseList";
	public static final String COMMENT = "commentList"; 
	/**
	 * These fields are filled by ViewUtils.inject in onCreateView and stay null until then, so
	 * every method that touches them must run after onCreateView.
	 */
	@ViewInject(R.id.priaseSv)
	private LinearLayout priaseSv;
	@ViewInject(R.id.scrolllistView)
	private ScrollViewWithListView listView; 
	@ViewInject(R.id.priaseNumTv)
	private TextView priaseNumTv;
	@ViewInject(R.id.priaseIcon )
	private TextView priaseIcon;
	@ViewInject(R.id.priaseLayout)
	private LinearLayout priaseLayout;
	@ViewInject(R.id.noComment)
	private TextView noCommentTv;
	private View rootView;
	//argument
	private String praiseState="no";//是否点赞状态
	/**
	 * Set only from the arguments and from server reloads. Between reloads, the text of
	 * priaseNumTv is the working copy that the praise methods parse and change.
	 */
	private String praiseNum="0";//点赞数量
	/**
	 * Both lists are replaced whole by initArgument and by the reload callbacks, never edited in
	 * place.
	 */
	private List<PraiseEntity> priaseList = new ArrayList<PraiseEntity>();
	private List<CommentEntity> commentList = new ArrayList<CommentEntity>();
	private MyAdapter adapter = new MyAdapter();
	private String informationId;
	private String ownToyId;
	private String albumId;
	
	/**
	 * Set on every long press, even when the dialog does not open. The dialog's delete button
	 * reads it to pick the comment. It stays -1 until the first long press.
	 */
	private int currentLongClickPosition=-1;
	private PutongDialog deleteDialog;//删除对话框
	@Deprecated
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_comment, container, false);
		ViewUtils.inject(this,rootView);
		// initArgument must run before initView, because showPraiseState reads praiseState from
		// the arguments.
		initArgument();
		initView();
		initData();
		return rootView;
	}


	private void initView() {
		showPraiseState();
		initDialog();
	}

	/** The praise icon and the count's colour, from praiseState. */
	private void showPraiseState() {
		// The null test is paired with a constant-first equals, so a missing state draws the
		// not-praised icon and grey count.
		if(praiseState!= null&&"yes".equals(praiseState)){
			priaseIcon.setBackgroundResource(R.drawable.praise_on);
			priaseNumTv.setTextColor(getResources().getColorStateList(R.color.putongTheme));
		}else{
			priaseIcon.setBackgroundResource(R.drawable.praise_off);
			priaseNumTv.setTextColor(getResources().getColorStateList(R.color.textGray));
		}
	}

	private void initDialog() {
		// Inflated with no parent because the view becomes the content of the PutongDialog.
		View layout = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_owntoy_delete, null);
		deleteDialog = new PutongDialog(getActivity(), layout);
		
		TextView dialogTv=(TextView) layout.findViewById(R.id.dialogTv);
		dialogTv.setText("是否要删除此条评论？");
		// Tapping outside the dialog closes it without deleting, just like the cancel button.
		deleteDialog.setCanceledOnTouchOutside(true);
		TextView cancelTv=(TextView) layout.findViewById(R.id.cancelTv);
		TextView deleteTv=(TextView) layout.findViewById(R.id.deleteTv);
		cancelTv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				deleteDialog.dismiss();
			}
		});
		deleteTv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The dialog is closed before the request starts, so it is gone whatever the
				// server answers.
				deleteDialog.dismiss();
				DeleteCommentReq req=new DeleteCommentReq();
				// Indexes commentList with the position saved by the long press. The dialog only
				// opens when that same get succeeded, so the position was valid when the dialog
				// opened.
				req.setCommentId(commentList.get(currentLongClickPosition).getCommentId());
				InfoService.deleteComment(DomainUtils.getParams(req), new RequestCallBack<String>() {
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.i("infoService", "deleteComment onSuccess:"+responseInfo.result);
						// The callback can arrive after the fragment is detached, when getActivity
						// is null. Returning here skips both the Toast and the refresh.
						if(getActivity()==null){
							return;
						}
						// A base code of "0" means success, and any other code shows the failure
						// Toast. The refresh below runs in both cases, so the list always ends up
						// matching the server.
						if("0".equals(JsonUtils.getBase(responseInfo.result).getCode())){
							Toast.makeText(getActivity(), "删除成功", 0).show();
						}else{
							Toast.makeText(getActivity(), "删除失败", 0).show();
						}
						refresh();
					}
					
					public void onFailure(HttpException error, String msg) {
						Log.i("infoService", "deleteComment onFailure:"+msg);
						if(getActivity()!=null){
							Toast.makeText(getActivity(), "删除失败", 0).show();
						}
					}	
				});
			}
		});
	}
	private void initData() {
		listView.setAdapter(adapter);
		View footView=LayoutInflater.from(getActivity()).inflate(R.layout.layout_no_more_comment, null);
		// The footer takes the position just after the last comment, so with 3 comments it sits at
		// position 3.
		listView.addFooterView(footView);
		initPraiseList();
		priaseNumTv.setText(praiseNum);
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				currentLongClickPosition=position;
				try {
					// A long press on the footer asks for index commentList.size(), which throws
					// IndexOutOfBoundsException. The empty catch swallows it, so no dialog opens.
					// Comments whose canDelete is not exactly "yes" are ignored the same way.
					String canDelete=commentList.get(position).getCanDelete();
					if(deleteDialog!=null&&"yes".equals(canDelete)){
						deleteDialog.show();
					}
				} catch (Exception e) {
				}
				// Returning true consumes the long press, so no ordinary item click follows it.
				return true;
			}
		});
		isNoComment();
	}
	
	private void isNoComment() {
		// An empty list hides the whole ListView, footer included, and shows the noComment text
		// instead. refreshUI runs this check again after each reload.
		if(commentList.size()==0){
			listView.setVisibility(View.GONE);
			noCommentTv.setVisibility(View.VISIBLE);
		}else{
			listView.setVisibility(View.VISIBLE);
			noCommentTv.setVisibility(View.GONE);
		}
	}
	


	private void initArgument() {
		Bundle bundle = this.getArguments();//得到从Activity传过来的初始参数 
		// getArguments must not be null. A missing key gives a null String, and getSerializable
		// gives null for a missing list. The casts are unchecked, so the sender must store a List
		// of the matching entity type.
		praiseNum = bundle.getString(PRAISE_NUM);
		priaseList=(List<PraiseEntity>) bundle.getSerializable(PRAISE);
		commentList=(List<CommentEntity>) bundle.getSerializable(COMMENT);
		informationId=bundle.getString("informationId");
		ownToyId=bundle.getString("ownToyId");
		albumId=bundle.getString("albumId");
		praiseState=bundle.getString("praiseState");
	}
	/*刷新*/
	public void refresh(){
		if(getActivity()!=null){
			refreshLoad();
		}
	}
	/**
	 * Redraws in this order: comment visibility, the praise avatars, the count, the icon and
	 * colour, and finally the comment rows through notifyDataSetChanged.
	 */
	private void refreshUI(){
		if(getActivity()!=null){
			isNoComment();
			initPraiseList();
			priaseNumTv.setText(praiseNum);
			showPraiseState();
			adapter.notifyDataSetChanged();
		}
	}
	private void initPraiseList() {
		// Clears the old avatars first, so calling this repeatedly does not stack duplicates.
		priaseSv.removeAllViews();
		// This local adapter shadows the field of the same name. It only builds views and holds no
		// state of its own.
		ScrollViewAdapter adapter =new ScrollViewAdapter();
		for(PraiseEntity praiseEntity:priaseList){
			if(priaseSv!=null){
				priaseSv.addView(adapter.getView(praiseEntity));
			}
		}
	}

	public List<PraiseEntity> getPriaseList() {
		return priaseList;
	}
	/**
	 * The setters only swap the list reference. Nothing is redrawn until the next refreshUI.
	 */
	public void setPriaseList(List<PraiseEntity> priaseList) {
		this.priaseList = priaseList;
	}
	public List<CommentEntity> getCommentList() {
		return commentList;
	}
	public void setCommentList(List<CommentEntity> commentList) {
		this.commentList = commentList;
	}
	
	
	/**
	 * 点赞
	 * @param v
	 */
	@OnClick(R.id.priaseLayout)
	public void priaseOnClick(View v){
		// praiseState is flipped as soon as the request is sent, without waiting for the server.
		// The next successful reload overwrites it with the server's value.
		if(informationId!=null){
			if(praiseState.equals("no")){
				praiseInfo(priaseIcon,priaseNumTv,informationId);
				praiseState="yes";
			}else{
				praiseInfoCancel(priaseIcon,priaseNumTv,informationId);
				praiseState="no";
			}
		}
		if(ownToyId!=null){
			if(praiseState.equals("no")){
				praiseOwnToy(priaseIcon,priaseNumTv,ownToyId);
				praiseState="yes";
				// The own-toy and album helpers do not set the count colour, so it is set here.
				// praiseInfo and praiseInfoCancel set it themselves.
				priaseNumTv.setTextColor(getResources().getColorStateList(R.color.putongTheme));
			}else{
				deletePraiseOwnToy(priaseIcon,ownToyId);
				praiseState="no";
				priaseNumTv.setTextColor(getResources().getColorStateList(R.color.textGray));
			}
		}
		if(albumId!=null){
			if(praiseState.equals("no")){
				praiseSubject(priaseIcon,priaseNumTv,albumId);
				praiseState="yes";
				priaseNumTv.setTextColor(getResources().getColorStateList(R.color.putongTheme));
			}else{
				praiseDeleteSubject(priaseIcon,priaseNumTv,albumId);
				praiseState="no";
				priaseNumTv.setTextColor(getResources().getColorStateList(R.color.textGray));
			}
		}
	}
	/**
	 * 点赞个人作品
	 * @param priaseView
	 * @param priaseNumTv
	 * @param ownToyId
	 */
	private void praiseOwnToy(TextView priaseView, TextView priaseNumTv,String ownToyId) {
		priaseView.setBackgroundResource(R.drawable.praise_on);
		// Updates the count on screen before the request: the text "12" becomes "13". parseInt
		// throws NumberFormatException if the text is not a plain integer, for example when it is
		// empty.
		int likeCount=Integer.parseInt(priaseNumTv.getText().toString());
		priaseNumTv.setText((likeCount+1)+"");	
		// This path posts 200 and deletePraiseOwnToy posts 202, so subscribers can tell a praise
		// from a cancel.
		EventBus.getDefault().post(new OwnToyPraiseAction(200));
		OwnToyPraiseReq req=new OwnToyPraiseReq();
		req.setOwnToyId(ownToyId);
		CollectionService.praise(DomainUtils.getParams(req), new RequestCallBack<String>() {
			public void onSuccess(ResponseInfo<String> responseInfo) {
				refresh();
			}
			// A failure is ignored, so the icon, count and praiseState keep their new values until
			// a later reload.
			public void onFailure(HttpException error, String msg) {}	
		});
	}
	/**
	 * 取消点赞个人作品
	 * @param priaseView
	 * @param ownToyId
	 */
	private void deletePraiseOwnToy(TextView priaseView,String ownToyId) {
		priaseView.setBackgroundResource(R.drawable.praise_off);
		int likeCount=Integer.parseInt(priaseNumTv.getText().toString());
		// Lowers the shown count by one, so "13" becomes "12". There is no floor at zero.
		priaseNumTv.setText((likeCount-1)+"");	
		
		EventBus.getDefault().post(new OwnToyPraiseAction(202));
		OwnToyPraiseReq req=new OwnToyPraiseReq();
		req.setOwnToyId(ownToyId);
		CollectionService.deletePraise(DomainUtils.getParams(req), new RequestCallBack<String>() {
			public void onSuccess(ResponseInfo<String> responseInfo) {
				refresh();
			}
			public void onFailure(HttpException error, String msg) {}	
		});
	}
	/**
	 * 资讯点赞
	 * @param priaseView
	 * @param priaseNumTv
	 * @param informationId
	 */
	private void praiseInfo(TextView priaseView, TextView priaseNumTv,String informationId) {
		priaseView.setBackgroundResource(R.drawable.praise_on);
		int likeCount=Integer.parseInt(priaseNumTv.getText().toString());
		priaseNumTv.setText((likeCount+1)+"");
		priaseNumTv.setTextColor(getResources().getColorStateList(R.color.putongTheme));
		// Posts the same first argument for praise and cancel. Only the second argument differs,
		// 200 here and 202 in praiseInfoCancel.
		EventBus.getDefault().post(new WantToyAction("201",200));
		InfoDetailReq req=new InfoDetailReq();
		req.setInformationId(informationId);
		InfoService.infoPraise(DomainUtils.getParams(req), new RequestCallBack<String>() {
			public void onSuccess(ResponseInfo<String> responseInfo) {
				refresh();
			}
			public void onFailure(HttpException error, String msg) {}		
		});
	}
	/**
	 * 资讯取消 点赞
	 * @param priaseView
	 * @param priaseNumTv
	 * @param informationId
	 */
	private void praiseInfoCancel(TextView priaseView, TextView priaseNumTv,String informationId) {
		priaseView.setBackgroundResource(R.drawable.praise_off);
		int likeCount=Integer.parseInt(priaseNumTv.getText().toString());
		priaseNumTv.setText((likeCount-1)+"");
		priaseNumTv.setTextColor(getResources().getColorStateList(R.color.textGray));
		
		
		EventBus.getDefault().post(new WantToyAction("201",202));
		InfoDetailReq req=new InfoDetailReq();
		req.setInformationId(informationId);
		InfoService.infoCancelPraise(DomainUtils.getParams(req), new RequestCallBack<String>() {
			public void onSuccess(ResponseInfo<String> responseInfo) {
				refresh();
			}
			public void onFailure(HttpException error, String msg) {}		
		});
	}
	/**
	 * 专辑点赞
	 * @param priaseView
	 * @param priaseNumTv
	 * @param subjectId
	 */
	private void praiseSubject(TextView priaseView, TextView priaseNumTv,String subjectId) {
		priaseView.setBackgroundResource(R.drawable.praise_on);
		int likeCount=Integer.parseInt(priaseNumTv.getText().toString());
		priaseNumTv.setText((likeCount+1)+"");
		// The album calls pass the logged-in user's id, so PutongApplication.getLoginResp must be
		// non-null here and in loadAblum and loadOwnToy.
		InfoService.subjectPraise(subjectId,PutongApplication.getLoginResp().getUserId(), new RequestCallBack<String>() {
			public void onSuccess(ResponseInfo<String> responseInfo) {
				refresh();
			}
			public void onFailure(HttpException error, String msg) {}		
		});
	}
	/**
	 * 专辑取消点赞
	 * @param priaseView
	 * @param priaseNumTv
	 * @param subjectId
	 */
	private void praiseDeleteSubject(TextView priaseView, TextView priaseNumTv,String subjectId) {
		priaseView.setBackgroundResource(R.drawable.praise_off);
		int likeCount=Integer.parseInt(priaseNumTv.getText().toString());
		priaseNumTv.setText((likeCount-1)+"");
		
		InfoService.subjectDeletePraise(subjectId,PutongApplication.getLoginResp().getUserId(), new RequestCallBack<String>() {
			public void onSuccess(ResponseInfo<String> responseInfo) {
				refresh();
			}
			public void onFailure(HttpException error, String msg) {}		
		});
	}
	/***　刷新　　　*****************************************/
	private void refreshLoad(){
		// Every non-empty id starts its own reload. Each callback overwrites the same shared
		// fields and redraws.
		if(!TextUtils.isEmpty(informationId)){
			loadInfo();
		}
		if(!TextUtils.isEmpty(albumId)){
			loadAblum();
		}
		if(!TextUtils.isEmpty(ownToyId)){
			loadOwnToy();
		}
	}
	private void loadInfo(){
		InfoDetailReq req=new InfoDetailReq();
		req.setInformationId(informationId);
		InfoService.infoDetail(DomainUtils.getParams(req), new RequestCallBack<String>() {
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("infoService", "infoDetail onSuccess");
				// Any exception while parsing or reading the response is swallowed. The screen
				// keeps its previous drawing, though fields assigned before the exception keep
				// their new values.
				try {
					if(getActivity()!=null){
						InfoDetailResp resp=com.alibaba.fastjson.JSON.parseObject(responseInfo.result,InfoDetailResp.class);
						praiseNum= resp.getInfo().getLikeCount();
						praiseState = resp.getInfo().getPraiseState();
						priaseList=resp.getPraise();
						commentList=resp.getComment();
						refreshUI();
					}
				} catch (Exception e) {
				}
			}
			public void onFailure(HttpException error, String msg) {
				Log.i("infoService", "infoDetail onFailure:"+msg);
			}		
		});
	}
	private void loadAblum(){
		SubjectDetaiReq req=new SubjectDetaiReq();
		req.setUserId(PutongApplication.getLoginResp().getUserId());
		req.setAlbumId(albumId);
		InfoService.subjectDetail(DomainUtils.getParams(req), new RequestCallBack<String>() {
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// Unlike loadInfo, there is no try here, so a parse error or missing info object
				// throws inside the callback.
				if(getActivity()!=null){
					Log.i("infoService", "subjectDetail onSuccess:"+responseInfo.result);
					SubjectDetailResp resp=JSON.parseObject(responseInfo.result,SubjectDetailResp.class);
					praiseNum= resp.getInfo().getLikeCount();
					praiseState = resp.getInfo().getPraiseState();
					priaseList=resp.getPraise();
					commentList=resp.getComment();
					refreshUI();
				}
			}
			public void onFailure(HttpException error, String msg) {
				Log.i("infoService", "subjectDetail onFailure:"+msg);
			}		
		});
	}
	private void loadOwnToy(){
		OwnToyDetailReq req=new OwnToyDetailReq();
		req.setUserId(PutongApplication.getLoginResp().getUserId());
		req.setOwnToyId(ownToyId);
		UcenterService.ownToyDetail(DomainUtils.getParams(req), new RequestCallBack<String>() {
			
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if(getActivity()!=null){
					Log.i("ucenterService", "ownToyDetail onSuccess:"+responseInfo.result);
					// Takes the same steps as loadAblum, parsing OwnToyDetailResp from the
					// user-center service instead.
					OwnToyDetailResp resp=JSON.parseObject(responseInfo.result,OwnToyDetailResp.class);
					praiseNum= resp.getInfo().getLikeCount();
					praiseState = resp.getInfo().getPraiseState();
					
					priaseList=resp.getPraise();
					commentList=resp.getComment();
					refreshUI();
				}
			}
			public void onFailure(HttpException error, String msg) {
				Log.i("ucenterService", "ownToyDetail onFailure:"+msg);
			}		
		});
	}
	/* -------------评论Adapter------------------------------------------------------------------------------*/
	class MyAdapter extends BaseAdapter{

		public int getCount() {
			
			// The ListView counts the footer separately, so only the comments are counted here.
			return commentList.size();
		}

		public Object getItem(int position) {
			
			return commentList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a new row and a new holder on every call. The holder is only used to reach
			// the row's views inside this method.
			ViewHolder holder=new ViewHolder();
			View view=LayoutInflater.from(getActivity()).inflate(R.layout.item_subject_comment,null);
			holder.portrait=(XCRoundImageView) view.findViewById(R.id.portrait);
			holder.nickName=(TextView) view.findViewById(R.id.userNameTv);
			holder.timeTag=(TextView) view.findViewById(R.id.createTimeTv);
			holder.context=(TextView) view.findViewById(R.id.commentContentTv);
			
			holder.portrait.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),UcenterActivity.class);
					Bundle bundle = new Bundle();
					// position is read when the click happens, so after a reload it indexes into
					// the new commentList. It opens the user page of that comment's first user id.
					bundle.putString("userId", commentList.get(position).getFirstUserId());
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
			// The nickname opens the same user page as the portrait.
			holder.nickName.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),UcenterActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("userId", commentList.get(position).getFirstUserId());
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
			return view;
		}
		
	}
	/* -------------点赞ScrollView------------------------------------------------------------------------------*/
	class ScrollViewAdapter{
		public ScrollViewAdapter() {

		}

		public void notyfiDataSetChange() {

		}

		private int getCount() {

			// Reads the shared priaseList field each time it is called, like MyAdapter does with
			// commentList.
			return priaseList.size();
		}

		private PraiseEntity getItem(int position) {

			return priaseList.get(position);
		}


		public View getView(final PraiseEntity praiseEntity) {
			
			// Returns null when the fragment is detached, because getActivity is needed both to
			// inflate and to load the image.
			if (getActivity() == null) {
				return null;
			}
			View itemView = LayoutInflater.from(getActivity()).inflate(
					R.layout.item_comment_protrait, null);
		
			XCRoundImageView commentPortrait = (XCRoundImageView) itemView.findViewById(R.id.commentPortrait);
			// Loads the praiser's head photo as a round image into the avatar.
			XUtilsImageLoader.getInstance(getActivity()).displayRoundImage(commentPortrait, praiseEntity.getHeadPhoto());
			//ucenter
			commentPortrait.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Each avatar opens the user page of the praiser whose entity was captured
					// when the view was built.
					Intent intent = new Intent(getActivity(),UcenterActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("userId", praiseEntity.getUserId());
					intent.putExtras(bundle);
					getActivity().startActivity(intent);
				}
			});
			
			return itemView;
		}

	}
	/**
	 * Holds the row views that MyAdapter.getView looks up, with one holder per inflated row.
	 */
	class ViewHolder{
		XCRoundImageView portrait;
		TextView nickName;
		TextView timeTag;
		TextView context;
		TextView reply;
	}
}
