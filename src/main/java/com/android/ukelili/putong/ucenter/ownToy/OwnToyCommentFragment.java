/*
 * Shows an owned toy's praise toggle, the avatars of users who praised it and its comment list,
 * all first filled from the fragment's arguments. onCreateView binds the annotated views, then
 * reads the arguments, then draws the praise state and delete dialog, then fills the list, footer
 * and avatars. Praising, cancelling a praise and deleting a comment each send a request through
 * the service helpers, and their success callbacks call refresh. refresh reloads the toy detail
 * through loadInfo, which overwrites the shared fields (praiseNum, praiseState, priaseList,
 * commentList) and redraws them with refreshUI. currentLongClickPosition links a long-pressed row
 * to the delete dialog's button.
 */
package com.android.ukelili.putong.ucenter.ownToy;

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
import com.android.ukelili.putong.eventbus.OwnToyPraiseAction;
import com.android.ukelili.putong.eventbus.WantToyAction;
import com.android.ukelili.putong.info.CommentListActivity;
import com.android.ukelili.putong.service.utils.CollectionService;
import com.android.ukelili.putong.service.utils.DomainUtils;
import com.android.ukelili.putong.service.utils.InfoService;
import com.android.ukelili.putong.service.utils.JsonUtils;
import com.android.ukelili.putong.service.utils.UcenterService;
import com.android.ukelili.putong.ucenter.deprecated.UcenterActivity;
import com.android.ukelili.putong.util.CommentBuilder;
import com.android.ukelili.putong.util.ToastUtils;
import com.android.ukelili.putongdomain.module.ChildCommentsEntity;
import com.android.ukelili.putongdomain.module.CommentEntity;
import com.android.ukelili.putongdomain.module.PraiseEntity;
import com.android.ukelili.putongdomain.request.collection.OwnToyPraiseReq;
import com.android.ukelili.putongdomain.request.info.DeleteCommentReq;
import com.android.ukelili.putongdomain.request.ucenter.OwnToyDetailReq;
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

/**
 * The fragment keeps its state in plain fields, and the adapters read them directly, so replacing
 * a list and then calling refreshUI is enough to redraw.
 */
public class OwnToyCommentFragment extends Fragment implements ConstantPool{
    private View rootView;
    
    @ViewInject(R.id.priaseIcon)
    private TextView priaseIcon;
    @ViewInject(R.id.priaseNumTv)
    private TextView priaseNumTv;
    @ViewInject(R.id.scrolllistView)
    private ScrollViewWithListView listView;
    @ViewInject(R.id.priaseSv)
    private LinearLayout priaseSv;
    @ViewInject(R.id.priaseLayout)
    private LinearLayout priaseLayout;
    @ViewInject(R.id.noComment)
    private TextView noCommentTv;
    
    /**
     * These defaults hold only until initArgument overwrites them from the arguments Bundle.
     */
    private String praiseState="no";
    private String praiseNum="0";
    private List<PraiseEntity> priaseList=new ArrayList<PraiseEntity>();
    private List<CommentEntity> commentList=new ArrayList<CommentEntity>();
    
    private MyAdapter adapter=new MyAdapter();
    
    private String ownToyId;
    
    private OwnToyDetailResp fatherResp;
    
    /**
     * Stays -1 until a row is long-pressed; the delete button indexes commentList with it.
     */
    private int currentLongClickPosition=-1;
    private PutongDialog deleteDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The steps run in a fixed order: the injected views must exist before any method touches
        // them, initArgument must fill praiseState before showPraiseState reads it, and initData
        // needs fatherResp and commentList from the arguments.
        rootView = inflater.inflate(R.layout.fragment_comment, container, false);
        
        ViewUtils.inject(this, rootView);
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
        // Only the exact string "yes" lights the icon, so null or any other value shows the
        // unpraised look.
        if(praiseState!=null){
            if("yes".equals(praiseState)){
                priaseIcon.setBackgroundResource(R.drawable.praise_on);
                priaseNumTv.setTextColor(getResources().getColorStateList(R.color.putongTheme));
            }else{
                priaseIcon.setBackgroundResource(R.drawable.praise_off);
                priaseNumTv.setTextColor(getResources().getColorStateList(R.color.textGray));
            }
        }else{
            priaseIcon.setBackgroundResource(R.drawable.praise_off);
            priaseNumTv.setTextColor(getResources().getColorStateList(R.color.textGray));
        }
    }
    
    private void initDialog(){
        // The dialog is built once for each created view and reused for every long-pressed row.
        View layout = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_owntoy_delete, null);
        deleteDialog=new PutongDialog(getActivity(), layout);
        TextView dialogTv=(TextView) layout.findViewById(R.id.dialogTv);
        dialogTv.setText("是否要删除此条评论？");
        deleteDialog.setCanceledOnTouchOutside(true);
        TextView cancelTv=(TextView) layout.findViewById(R.id.cancelTv);
        TextView deleteTv=(TextView) layout.findViewById(R.id.deleteTv);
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
                // deleteComment
                DeleteCommentReq req=new DeleteCommentReq();
                // The row index from the last long press maps straight onto commentList, because
                // the footer is added after the data rows and does not shift their positions.
                req.setCommentId(commentList.get(currentLongClickPosition).getCommentId());
                
                InfoService.deleteComment(DomainUtils.getParams(req), new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Log.i("infoService", "deleteComment onFailure:"+msg);
                        Toast.makeText(getActivity(), "删除失败", Toast.LENGTH_SHORT).show();
                    }
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.i("infoService", "deleteComment onSuccess:"+responseInfo.result);
                        // A response code of "0" means the delete worked; refresh runs either way
                        // so the list matches the server.
                        if("0".equals(JsonUtils.getBase(responseInfo.result).getCode())){
                            Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(getActivity(), "删除失败", Toast.LENGTH_SHORT).show();
                        }
                        refresh();
                    }
                });
            }
        });
    }
    
    private void initData() {
        // The footer is added before setAdapter, because older ListView versions only accept
        // footers before an adapter is set.
        View footView=LayoutInflater.from(getActivity()).inflate(R.layout.layout_no_more_comment, null);
        TextView footBtn=(TextView) footView.findViewById(R.id.noMoreComment);
        listView.addFooterView(footView);
        listView.setAdapter(adapter);
        initPraiseList();
        // Shows the count from the arguments; priaseInfo and praiseInfoCancel later parse this
        // text back into a number.
        priaseNumTv.setText(praiseNum);
        initFootView(footBtn);
        
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // Saved so the delete dialog knows which comment to remove.
                currentLongClickPosition=position;
                try{
                    String canDelete=commentList.get(position).getCanDelete();
                    if(deleteDialog!=null){
                        if("yes".equals(canDelete)){
                        }
                    }
                }catch(Exception e){
                    
                }
                // Returning true consumes the long press, so no ordinary item click fires after
                // it.
                return true;
            }
        });
        isNoComment();
    }
    
    private void initFootView(TextView footBtn){
        // With fewer than five top-level comments the footer always says there are no more.
        // Otherwise each top-level comment and each child reply counts as one floor. For example,
        // five comments with two replies each give 15 floors, and a commentCount of "15" means
        // everything is shown, while "20" offers the load-more link. The local commentList is
        // taken from fatherResp and hides the field of the same name.
        if(fatherResp.getComment().size()>=5){
            int floorCount=0;
            int commentCount=Integer.parseInt(fatherResp.getInfo().getCommentCount());
            List<CommentEntity> commentList=fatherResp.getComment();
            for(int i=0;i<commentList.size();i++){
                floorCount++;
                List<ChildCommentsEntity> childList=commentList.get(i).getChildComments();
                if(childList!=null){
                    for(int j=0;j<childList.size();j++){
                        floorCount++;
                    }
                }
            }
            if(floorCount==commentCount){
                commentNoMore(footBtn);
            }else{
                commentLoadMore(footBtn);
            }
        }else{
            commentNoMore(footBtn);
        }
    }
    
    private void commentLoadMore(TextView footBtn){
        // The footer opens the full comment list, passing the "ownToy" body type and this toy's
        // id.
        footBtn.setText("查看更多评论");
        footBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(),CommentListActivity.class);
                intent.putExtra("mainBodyType", "ownToy");
                intent.putExtra("mainbodyId", ownToyId);
                startActivity(intent);
            }
        });
    }
    private void commentNoMore(TextView footBtn){
        // No click listener is set here, so the footer is just a label.
        footBtn.setText("没有更多评论啦");
    }
    
    private void isNoComment(){
        // When the list is hidden, its footer is hidden with it.
        if(commentList.size()==0){
            listView.setVisibility(View.GONE);
            noCommentTv.setVisibility(View.VISIBLE);
        }else{
            listView.setVisibility(View.VISIBLE);
            noCommentTv.setVisibility(View.GONE);
        }
    }
    
    private void initArgument(){
        // The Bundle must carry every key read here. The serializable values are cast with no
        // check, so a wrong type fails only when the value is used.
        Bundle bundle=getArguments();
        praiseNum=bundle.getString("praiseNum");
        priaseList=(List<PraiseEntity>)bundle.getSerializable("priaseList");
        commentList=(List<CommentEntity>)bundle.getSerializable("commentList");
        ownToyId=bundle.getString("ownToyId");
        praiseState=bundle.getString("praiseState");
        fatherResp=(OwnToyDetailResp)bundle.getSerializable("fatherResp");
        
    }
    
    /**
     * Network callbacks can arrive after the fragment is detached, and getActivity returns null
     * then, so nothing is reloaded.
     */
    public void refresh(){
        if(getActivity()!=null)refreshLoad();
    }
    /**
     * Called after loadInfo has replaced the fields; it redraws the empty state, the count, the
     * icon, the avatars and the comment rows from them.
     */
    private void refreshUI(){
        if(getActivity()!=null){
            isNoComment();
            priaseNumTv.setText(praiseNum);
            showPraiseState();
            initPraiseList();
            adapter.notifyDataSetChanged();
        }
    }
    
    private void initPraiseList(){
        // Old avatars are cleared first so a rebuild does not stack duplicates.
        priaseSv.removeAllViews();
        ScrollViewAdapter adapter=new ScrollViewAdapter();
        if(priaseList!=null&&priaseList.size()!=0)
            for(PraiseEntity praiseEntity:priaseList){
                if(priaseSv!=null){
                    priaseSv.addView(adapter.getView(praiseEntity));
                }
            }
    }
    /**
     * Not an Android Adapter: only getView is used, making one avatar view for each PraiseEntity.
     * It returns null when the fragment has no activity.
     */
    class ScrollViewAdapter{
        public void notyfiDataSetChange(){
            
        }
        
        private int getCount(){
            return priaseList.size();
        }

        private PraiseEntity getItem(int position){
            return priaseList.get(position);
        }

        public View getView(final PraiseEntity praiseEntity){
            View itemView = null;
            if(getActivity()!=null){
                itemView = LayoutInflater.from(getActivity()).inflate(R.layout.item_comment_protrait, null);
                XCRoundImageView commentPortrait=(XCRoundImageView) itemView.findViewById(R.id.commentPortrait);
                // Tapping an avatar opens UcenterActivity with that user's id under "userId".
                XUtilsImageLoader.getInstance(getActivity()).displayRoundImage(commentPortrait, praiseEntity.getHeadPhoto());
                commentPortrait.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(getActivity(),UcenterActivity.class);
                        Bundle bundle=new Bundle();
                        bundle.putString("userId", praiseEntity.getUserId());
                        intent.putExtras(bundle);
                        getActivity().startActivity(intent);
                    }
                });
            }
            return itemView;
        }
    }
    /**
     * These accessors share the same list fields the views read; the setters do not redraw
     * anything by themselves.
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
    
    @OnClick(R.id.priaseLayout)
    public void priaseOnClick(View v) {
        // With no toy id the tap is ignored. The state flips at once, before the server answers.
        if(ownToyId!= null){
            if(!"yes".equals(praiseState)){
                praiseInfo(priaseIcon, priaseNumTv, ownToyId);
                praiseState="yes";
            }else{
                praiseInfoCancel(priaseIcon, priaseNumTv, ownToyId);
                praiseState="no";
            }
        }
    }
    
    private void praiseInfo(TextView priaseView,TextView priaseNumTv,String toyId){
        priaseView.setBackgroundResource(R.drawable.praise_on);
        // The count is read from the shown text, not from praiseNum, and bumped right away. For
        // example, "12" shows as "13"; on failure the text goes back to 12 and the state to "no".
        int likeCount=Integer.parseInt(priaseNumTv.getText().toString());
        priaseNumTv.setText((likeCount+1)+"");
        priaseNumTv.setTextColor(getResources().getColorStateList(R.color.putongTheme));
        // An event is posted before the request is sent, with code 200 here and 202 in
        // praiseInfoCancel.
        EventBus.getDefault().post(new WantToyAction("201",200));
        
        OwnToyPraiseReq req=new OwnToyPraiseReq();
        req.setOwnToyId(toyId);
        CollectionService.praise(DomainUtils.getParams(req), new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                praiseState="no";
                if(getActivity()!=null){
                    priaseNumTv.setText(likeCount+"");
                    showPraiseState();
                }
            }
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if(getActivity()!=null){
                    // On success the detail is reloaded, so the count and avatar row come from the
                    // server rather than the local guess.
                    refresh();
                    ToastUtils.toast(getActivity());
                    EventBus.getDefault().post(new OwnToyPraiseAction(200));
                }
            }
        });
    }
    /**
     * Mirrors praiseInfo: the icon turns off and the shown count drops by one at once, for example
     * "13" becomes "12".
     */
    private void praiseInfoCancel(TextView priaseView,TextView priaseNumTv,String informationId){
        priaseView.setBackgroundResource(R.drawable.praise_off);
        int likeCount=Integer.parseInt(priaseNumTv.getText().toString());
        priaseNumTv.setText((likeCount-1)+"");
        priaseNumTv.setTextColor(getResources().getColorStateList(R.color.textGray));
        EventBus.getDefault().post(new WantToyAction("201",202));
        OwnToyPraiseReq req=new OwnToyPraiseReq();
        // The request uses the ownToyId field; the only caller passes that same value as
        // informationId.
        req.setOwnToyId(ownToyId);
        CollectionService.deletePraise(DomainUtils.getParams(req), new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
            }
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                refresh();
                EventBus.getDefault().post(new OwnToyPraiseAction(202));
            }
        });
    }
    /**
     * getCount and getItem read the commentList field, so notifyDataSetChanged after a
     * reassignment shows the new list.
     */
    class MyAdapter extends BaseAdapter{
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
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each row is built fresh by CommentBuilder with no reuse of convertView;
            // priaseLayout, the "ownToy" type and the toy id are passed along with the comment.
            CommentBuilder builder=new CommentBuilder(getActivity(),priaseLayout,commentList.get(position),"ownToy",ownToyId);
            return builder.getNewView();
        }
    }
    class ViewHolder{
        TextView floorTv;
        View cutline;
        XCRoundImageView portrait;
        TextView nickName;
        TextView timeTag;
        TextView context;
        LinearLayout f1Layout;
        TextView f1UserNameTv,f1Content,f1TimeTv;
        LinearLayout f2Layout;
        TextView f2UserNameTv,f2Content,f2TimeTv;
    }
    /**
     * With an empty or null toy id, refresh does nothing.
     */
    private void refreshLoad(){
        if(!TextUtils.isEmpty(ownToyId)){
            loadInfo();
        }
    }
    private void loadInfo(){
        OwnToyDetailReq req=new OwnToyDetailReq();
        req.setOwnToyId(ownToyId);
        UcenterService.ownToyDetail(DomainUtils.getParams(req), new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                Log.i("infoService", "ownToyDetail onFailure:"+msg);
            }
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("infoService", "ownToyDetail onSuccess");
                try{
                    if(getActivity()!=null){
                        // Only the data part of the response is parsed. Any exception, such as a
                        // missing info object, is logged and leaves the current fields and views
                        // as they were.
                        OwnToyDetailResp resp=JSON.parseObject(JsonUtils.getData(responseInfo.result), OwnToyDetailResp.class);
                        String likeCount=resp.getInfo().getLikeCount();
                        String state=resp.getInfo().getPraiseState();
                        List<CommentEntity> comments=resp.getComment();
                        // A missing comment array becomes an empty list, so isNoComment and the
                        // adapter can still call size on it.
                        if(comments==null){
                            comments=new ArrayList<CommentEntity>();
                        }
                        // All four fields are set before refreshUI, since it redraws from them.
                        praiseNum=likeCount;
                        praiseState=state;
                        priaseList=resp.getPraise();
                        commentList=comments;
                        refreshUI();
                    }
                }catch(Exception e){
                    Log.e("infoService", "ownToyDetail parse error", e);
                }
                
            }
        });
    }
}
