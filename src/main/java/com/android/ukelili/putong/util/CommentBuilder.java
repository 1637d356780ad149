/*
 * Builds the view for one top-level comment with its child replies, and links each part to the
 * profile page, the floor page and a bottom menu. getNewView must run first: it creates the delete
 * dialog and a popup, inflates the item, then adds one row per reply. A long press on the item or
 * on a reply stores that comment in popEntity and rebuilds the popup through initWindow, so copy,
 * feedback and delete act on whatever was pressed last. Delete goes through the dialog, which
 * sends deleteCommentId to InfoService and, when the response reports success, tells the callback
 * and posts EventBus events.
 */
package com.android.ukelili.putong.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.ukelili.putong.ConstantPool;
import com.android.ukelili.putong.R;
import com.android.ukelili.putong.eventbus.CommentEvent;
import com.android.ukelili.putong.eventbus.PCWEvent;
import com.android.ukelili.putong.info.FloorActivity;
import com.android.ukelili.putong.service.utils.DomainUtils;
import com.android.ukelili.putong.service.utils.InfoService;
import com.android.ukelili.putong.service.utils.JsonUtils;
import com.android.ukelili.putong.ucenter.deprecated.UcenterActivity;
import com.android.ukelili.putongdomain.module.BaseCommentEntity;
import com.android.ukelili.putongdomain.module.ChildCommentsEntity;
import com.android.ukelili.putongdomain.module.CommentEntity;
import com.android.ukelili.putongdomain.request.info.DeleteCommentReq;
import com.android.ukelili.utils.XUtilsImageLoader;
import com.android.ukelili.view.XCRoundImageView;
import com.android.ukelili.view.dialog.PutongDialog;
import com.android.ukelili.view.drapgrid.Configure;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.List;

@SuppressLint("InflateParams")
public class CommentBuilder implements ConstantPool{
	private Context context;
	private CommentEntity entity;
	private View.OnClickListener fatherListener;
	private View.OnClickListener childListener;
	/**
	 * Passed to FloorActivity as the "type" extra, and when it equals "information" a successful
	 * delete also posts a PCWEvent; only the first constructor sets it, so it stays null
	 * otherwise.
	 */
	private String type=null;
	/**
	 * Article id carried in the PCWEvent posted after a successful delete.
	 */
	private String mainTypeId;
	/**
	 * Told the id of a deleted comment; only the third constructor sets it.
	 */
	private CommentCallBack callback;

	/**
	 * Replaced by every initWindow call, so it reflects the popEntity of the latest long press.
	 */
	private PopupWindow pop;
	/**
	 * View the popup is shown against at the bottom of the screen; only the first constructor sets
	 * it.
	 */
	private View anchor;
	private PutongDialog deleteDialog;//删除对话框	
	/**
	 * Id the delete dialog sends. It is set when a deletable reply is long-pressed or when the
	 * popup's delete entry is tapped, and it is read again after success to size the PCWEvent.
	 */
	private String deleteCommentId=null;
	
	/**
	 * Comment the popup acts on; it is null until the first long press, which keeps the delete
	 * entry hidden.
	 */
	private BaseCommentEntity popEntity;
	
	/**
	 * 
	 * @param context
	 * @param anchor
	 * @param entity
	 * @param type information表示资讯评论归属，其他表示归属于玩具文章
	 * @param mainTypeId 资讯文章id
	 */
	public CommentBuilder(Context context,View anchor,CommentEntity entity,String type,String mainTypeId) {
		this.anchor= anchor;
		this.context=context;
		this.entity=entity;
		this.type=type;
		this.mainTypeId=mainTypeId;
	}
	
	/**
	 * Sets only context, entity and the two listeners; anchor, type and callback stay null.
	 */
	public CommentBuilder(Context context,CommentEntity entity,View.OnClickListener fatherListener,View.OnClickListener childListener){
		this.context=context;
		this.entity=entity;
		this.fatherListener=fatherListener;
		this.childListener=childListener;
	}
	
	/**
	 * Sets only context, entity and callback; anchor and type stay null.
	 */
	public CommentBuilder(Context context,CommentEntity entity,CommentCallBack callback){
		this.context=context;
		this.entity=entity;
		this.callback=callback;
	}

	/**
	 * Each call inflates a new item and replaces the dialog and popup fields, so views built
	 * earlier by the same builder share the newest dialog and popup.
	 */
	public View getNewView(){
		initPutongDialog();//初始化删除对话框
		// Built while popEntity is still null, so this first popup has no delete entry; each long
		// press builds a new one.
		initWindow();
		
		final View itemView=LayoutInflater.from(context).inflate(R.layout.layout_comment, null);
		XCRoundImageView portrait=(XCRoundImageView)itemView.findViewById(R.id.portrait);
		TextView nickName=(TextView)itemView.findViewById(R.id.userNameTv);
		TextView timeTag=(TextView)itemView.findViewById(R.id.createTimeTv);
		TextView content=(TextView)itemView.findViewById(R.id.commentContentTv);
		TextView floorTv=(TextView)itemView.findViewById(R.id.floorTv);

		LinearLayout commentLayout=(LinearLayout)itemView.findViewById(R.id.childCommentLayout);
		XUtilsImageLoader.getInstance(context).displayRoundImage(portrait, entity.getFirstUserHeadPhoto());
		
		// The portrait and the nickname both open UcenterActivity with the same "userId" extra,
		// here through a Bundle and below through putExtra.
		portrait.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,UcenterActivity.class);
				Bundle bundle=new Bundle();
				bundle.putString("userId", entity.getFirstUserId());
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});

		nickName.setText(entity.getFirstUserName());
		
		timeTag.setText(entity.getCreateTime());
		content.setText(entity.getCommentContent());
		floorTv.setText(entity.getCommentFloor());

		nickName.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,UcenterActivity.class);
				intent.putExtra("userId", entity.getFirstUserId());
				context.startActivity(intent);
			}
		});

		// One item_child_comment row per reply, appended to childCommentLayout in list order.
		List<ChildCommentsEntity> childList=entity.getChildComments();
		for(int i=0;i<childList.size();i++){
			View childView=LayoutInflater.from(context).inflate(R.layout.item_child_comment, null);
			
			LinearLayout floor=(LinearLayout)childView.findViewById(R.id.f1);
			TextView f1UserNameTv=(TextView)childView.findViewById(R.id.f1UserNameTv);
			TextView f1TimeTv=(TextView)childView.findViewById(R.id.f1TimeTv);
			TextView f1ContentTv=(TextView)childView.findViewById(R.id.f1ContentTv);
			
			TextView huifuTv=(TextView)childView.findViewById(R.id.huifuTv);
			TextView secUserNameTv=(TextView)childView.findViewById(R.id.secUserNameTv);
			
			View cutline=childView.findViewById(R.id.cutline);
			
			// Final so the listeners below capture this iteration's reply rather than a later one.
			final ChildCommentsEntity childEntity=childList.get(i);
			f1UserNameTv.setText(childEntity.getFirstUserName());
			f1TimeTv.setText(childEntity.getCreateTime());
			f1ContentTv.setText(childEntity.getCommentContent());
			
			f1UserNameTv.setOnClickListener(new OnClickListener(){
				public void onClick(View v) {
					Intent intent=new Intent(context,UcenterActivity.class);
					intent.putExtra("userId", childEntity.getFirstUserId());//重要
					context.startActivity(intent);
				}
			});
			secUserNameTv.setOnClickListener(new OnClickListener(){
				public void onClick(View v) {
					Intent intent=new Intent(context,UcenterActivity.class);
					intent.putExtra("userId", childEntity.getSecondUserId());
					context.startActivity(intent);
				}
			});
			
			// The reply label and the second name show only when the reply names a second user. In
			// the empty case only huifuTv is hidden, and secUserNameTv keeps its layout
			// visibility.
			if(TextUtils.isEmpty(childEntity.getSecondUserName())){
				huifuTv.setVisibility(View.GONE);
			}else{
				new TextView(context);
				huifuTv.setVisibility(View.VISIBLE);
				secUserNameTv.setVisibility(View.VISIBLE);
				secUserNameTv.setText(childEntity.getSecondUserName());
			}
			
			// The divider is hidden under the last reply only; with 3 replies, rows 0 and 1 show
			// it and row 2 does not.
			if(i==childList.size()-1){
				cutline.setVisibility(View.GONE);
			}else{
				cutline.setVisibility(View.VISIBLE);
			}

			// Starts as an empty tag so the getTag().equals call in the click handler has a value
			// to compare.
			floor.setTag("");
			floor.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// onLongClick returns false, so lifting the finger after a long press also
					// delivers a click. The "longClick" tag makes that one click clear the tag
					// instead of opening FloorActivity.
					if(v.getTag().equals("longClick")){
						v.setTag("");
					}else{
						Intent intent=new Intent(context,FloorActivity.class);
						intent.putExtra("commentId", childEntity.getCommentId());
						intent.putExtra("type", type);
						context.startActivity(intent);
					}
				}
			});
			floor.setOnLongClickListener(new OnLongClickListener() {
				
				@SuppressLint("NewApi")
				@Override
				public boolean onLongClick(View v) {
					// Only a deletable reply records its id here; otherwise deleteCommentId keeps
					// its last value until the popup's delete entry sets it.
					if("yes".equals(childEntity.getCanDelete())){
						deleteCommentId=childEntity.getCommentId();
					}
					//初始化选择菜单窗口
					popEntity=childEntity;
					initWindow();
					pop.showAtLocation(anchor, Gravity.BOTTOM, 0, 0 );
					
					v.setTag("longClick");
					return false;
				}
			});

			commentLayout.addView(childView);
		}
		
		itemView.setTag("");
		// A long press on the top comment points the popup at the whole entity and leaves
		// deleteCommentId for the popup's delete entry to set.
		itemView.setOnLongClickListener(new OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				popEntity=entity;
				initWindow();
				pop.showAtLocation(anchor, Gravity.BOTTOM, 0, 0 );
				v.setTag("longClick");
				return false;
			}
		});

		itemView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same tag rule as the reply rows, but this opens FloorActivity with the top
				// comment's id.
				if(v.getTag().equals("longClick")){
					v.setTag("");
				}else{
					Intent intent=new Intent(context,FloorActivity.class);
					intent.putExtra("commentId", entity.getCommentId());
					intent.putExtra("type", type);
					context.startActivity(intent);
				}
			}
		});
		return itemView;
	}

	
	/**
	 * Inflates a new full-width popup on each call and binds every entry to popEntity as it is
	 * when the entry is tapped.
	 */
	private void initWindow() {
        View popView = LayoutInflater.from(context).inflate(
                R.layout.dialog_copy_comment, null);
        pop = new PopupWindow(popView,
                Configure.screenWidth,//宽度
                LayoutParams.WRAP_CONTENT);

        // A background drawable is set so that, together with setOutsideTouchable, a touch outside
        // the window dismisses it.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setTouchable(true);              // 设置popupwindow可点击
        pop.setOutsideTouchable(true);  // 设置popupwindow外部可点击
        
        View mask = popView.findViewById(R.id.mask);
        TextView copy = (TextView) popView.findViewById(R.id.copy);
        TextView feedback = (TextView) popView.findViewById(R.id.feedback);
        TextView delete=(TextView)popView.findViewById(R.id.delete);
        
        // Tapping the mask area of the menu closes it without any action.
        mask.setOnClickListener(new OnClickListener() {
        	@Override
        	public void onClick(View v) {
        		pop.dismiss();
        	}
        });
       
        // The delete entry exists only when the pressed comment says "yes" for canDelete.
        if(popEntity!=null&&"yes".equals(popEntity.getCanDelete())){
        	delete.setVisibility(View.VISIBLE);
        	delete.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// deleteCommentId is set before the dialog opens, so the confirm button sends
					// the id of this comment.
					if("yes".equals(popEntity.getCanDelete())){
						deleteCommentId=popEntity.getCommentId();
						deleteDialog.show();
						pop.dismiss();
					}
				}
			});
        }else{
        	delete.setVisibility(View.GONE);
        }
        
        copy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	// Copies the content as plain text through the text-package ClipboardManager, then
            	// records a MobclickAgent event.
            	ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            	cm.setText(popEntity.getCommentContent());
            	Toast.makeText(context, "已复制评论内容", Toast.LENGTH_LONG).show();
            	MobclickAgent.onEvent(context, "comment_content_copy");
            	pop.dismiss();
            }
        });
        
        feedback.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	// Feedback opens the floor page of the pressed comment, passing the same type
            	// extra as a normal click.
            	Intent intent=new Intent(context,FloorActivity.class);
        		intent.putExtra("commentId", popEntity.getCommentId());
        		intent.putExtra("type", type);
        		context.startActivity(intent);
        		pop.dismiss();
            }
        });

    }
	
	/**
	 * 初始化删除对话框
	 */
	private void initPutongDialog(){
		// Built on each getNewView call; its confirm button reads deleteCommentId only when it is
		// pressed.
		View view=LayoutInflater.from(context).inflate(R.layout.dialog_owntoy_delete, null);
		deleteDialog=new PutongDialog(context,view);

		TextView dialogTv=(TextView)view.findViewById(R.id.dialogTv);
		dialogTv.setText("是否要删除此条评论？");

		deleteDialog.setCanceledOnTouchOutside(true);
		TextView cancelTv=(TextView)view.findViewById(R.id.cancelTv);
		TextView deleteTv=(TextView)view.findViewById(R.id.deleteTv);
		cancelTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteDialog.dismiss();
			}
		});
		deleteTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteDialog.dismiss();
				
				// The request carries only deleteCommentId and is sent after the dialog closes.
				DeleteCommentReq req=new DeleteCommentReq();
				req.setCommentId(deleteCommentId);
				InfoService.deleteComment(DomainUtils.getParams(req),new RequestCallBack<String>(){
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.i("infoService","deleteComment onSuccess:"+responseInfo.result);
						// JsonUtils.getBase reads the response code. Only "0" counts as success;
						// any other code shows the failure toast and returns before any
						// notification.
						if("0".equals(JsonUtils.getBase(responseInfo.result).getCode())){
							Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
						}else{
							Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
							return;
						}
						// The callback and both events fire only when the response code reports
						// success.
						if(callback!=null){
							callback.onDelete(deleteCommentId);
						}
						EventBus.getDefault().post(new CommentEvent("-1"));//删除评论 通知更新评论数
						
						if("information".equals(type)){//玩具资讯，文章评论发生变化
							// A top comment takes all its replies with it, so 2 replies give 3. A
							// reply alone gives 1.
							EventBus.getDefault().post(new PCWEvent(67, mainTypeId, 90, deleteCommentId.equals(entity.getCommentId())
									? entity.getChildComments().size()+1 : 1));
						}
					}

					// A failed request only logs and shows a toast, and neither the callback nor
					// any event fires.
					@Override
					public void onFailure(HttpException error, String msg) {
						Log.i("infoService","deleteComment onFailure:"+msg);
						Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
	}
	
}
