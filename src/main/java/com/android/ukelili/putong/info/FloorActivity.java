/*
 * Shows one comment floor, a father comment with its child replies, and lets the user reply to it,
 * copy comments, open a nested floor or delete comments. onCreate reads the intent extras, and
 * initData then requests the floor from the server by commentId. Its callback stores the parsed
 * CommentChildResp in resp, picks the default reply target in initComment and draws the page in
 * refreshUI. Taps on a comment change the reply target held in commentUserName and commentUserId.
 * Long presses fill popEntity and deleteReq and open a popup, and the delete dialog sends whatever
 * deleteReq holds at that moment. send posts a reply chosen by the floor's mainbody type and
 * reloads through initData, so each successful change ends with a fresh fetch and redraw.
 */
package com.android.ukelili.putong.info;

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
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.ukelili.putong.BaseActivity;
import com.android.ukelili.putong.PutongApplication;
import com.android.ukelili.putong.R;
import com.android.ukelili.putong.eventbus.CommentEvent;
import com.android.ukelili.putong.eventbus.CommentRespEvent;
import com.android.ukelili.putong.eventbus.PCWEvent;
import com.android.ukelili.putong.service.utils.DomainUtils;
import com.android.ukelili.putong.service.utils.InfoService;
import com.android.ukelili.putong.service.utils.JsonUtils;
import com.android.ukelili.putong.service.utils.UcenterService;
import com.android.ukelili.putong.ucenter.deprecated.UcenterActivity;
import com.android.ukelili.putong.ucenter.ownToy.OwnToyActivity;
import com.android.ukelili.putongdomain.module.BaseCommentEntity;
import com.android.ukelili.putongdomain.module.CommentChildEntity;
import com.android.ukelili.putongdomain.request.collection.OwnToyCommentReq;
import com.android.ukelili.putongdomain.request.info.DeleteCommentReq;
import com.android.ukelili.putongdomain.request.info.InfoCommentReq;
import com.android.ukelili.putongdomain.request.info.SubjectCommentReq;
import com.android.ukelili.putongdomain.request.ucenter.CommentChildReq;
import com.android.ukelili.putongdomain.response.ucenter.CommentChildResp;
import com.android.ukelili.utils.EllipSizeUtils;
import com.android.ukelili.utils.XUtilsImageLoader;
import com.android.ukelili.view.XCRoundImageView;
import com.android.ukelili.view.dialog.PutongDialog;
import com.android.ukelili.view.drapgrid.Configure;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * The fields are shared state between the network callbacks and the click listeners. resp stays
 * null until the first load succeeds, and toInfo and send check it before use.
 */
public class FloorActivity extends BaseActivity {
    //评论子线表
    @ViewInject(R.id.childCommentLayout)
    LinearLayout commentLayout;

    //头像
    @ViewInject(R.id.portrait)
    XCRoundImageView portrait;
    //昵称
    @ViewInject(R.id.userNameTv)
    TextView nickName;
    //评论时间
    @ViewInject(R.id.createTimeTv)
    TextView createTimeTv;
    //评论内容
    @ViewInject(R.id.commentContentTv)
    TextView commentTv;
    //第几楼
    @ViewInject(R.id.floorTv)
    TextView floorTv;
    //父评论布局
    @ViewInject(R.id.fatherCommentLayout)
    private LinearLayout fatherCommentLayout;
    @ViewInject(R.id.send)
    private TextView send;
    @ViewInject(R.id.commentEdit)
    private EditText commentEdit;
    @ViewInject(R.id.toInfoTv)
    private TextView toInfo;
    //跳转过来的类型
    private int startMode = 0;
    /**
     * Latest parsed floor from the server. initData replaces it on every successful response, so
     * listeners that read resp see the newest data.
     */
    private CommentChildResp resp;
    /**
     * Comment id from the intent. It may name the father comment or one of its children;
     * initComment uses it to choose whom a reply is addressed to.
     */
    private String commentId;
    /**
     * Passed on unchanged when the popup opens a nested FloorActivity.
     */
    private String type;
    /**
     * Id of the commented item, taken from the intent. toInfo and the PCWEvent after an
     * information reply use it, not resp.getMainbodyId().
     */
    private String mainTypeId;
    private String fatherCommentId;
    @ViewInject(R.id.cutLine)
    private View cutLine;
    @ViewInject(R.id.titleLeftBtn)
    private TextView backBtn;
    @ViewInject(R.id.titleLeftLayout)
    private LinearLayout backLayout;
    @ViewInject(R.id.titleTextView)
    private TextView titleTv;
    /**
     * Current reply target. It is set by initComment after each load and by taps on the father or
     * a child comment, and send reads commentUserId.
     */
    private String commentUserName;
    private String commentUserId;
    /**
     * Rebuilt by initWindow on every long press, so the delete button's visibility matches the
     * comment that was pressed.
     */
    private PopupWindow pop;
    /**
     * Request sent by the delete dialog. Long-press handlers set it only when the pressed comment
     * allows deletion, and otherwise it keeps its previous value.
     */
    private DeleteCommentReq deleteReq;
    private PutongDialog deleteDialog;
    private String deleteCommentId = null;
    /**
     * Comment under the most recent long press; the popup's copy, reply and delete buttons all act
     * on it.
     */
    private BaseCommentEntity popEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: ViewUtils.inject must run before initView and refreshUI touch the
        // injected views. initArgument must fill commentId before initData sends the request.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_floor);
        // Registering needs at least one onEvent method on this class, which onEventMainThread
        // provides.
        EventBus.getDefault().register(this);
        ViewUtils.inject(this);
        initArgument();
        initView();
        initData();
        // The dialog is built after the request starts, but the response arrives asynchronously,
        // and only a long press can open the dialog, so it exists before any delete click.
        initDialog();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the bus from delivering events to, and keeping a reference to, a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    private void initArgument() {
        // The popup's reply button starts this activity with only commentId and type. mainTypeId
        // is then null, and startMode falls back to 0 because Bundle.getInt returns 0 for a
        // missing key.
        Bundle bundle = getIntent().getExtras();
        commentId = bundle.getString("commentId");
        type = bundle.getString("type");
        mainTypeId = bundle.getString("mainTypeId");
        startMode = bundle.getInt("startMode");
    }

    /**
     * 获取数据
     */
    private void initData() {
        // With no commentId nothing is requested, and the page keeps its empty layout.
        if (!TextUtils.isEmpty(commentId)) {
            CommentChildReq req = new CommentChildReq();
            req.setDeviceCode(PutongApplication.IMEI);
            req.setDeviceModel(PutongApplication.model);
            req.setCommentId(commentId);
            // A failed request is silently ignored; the previous resp and views stay as they were.
            UcenterService.commentChild(DomainUtils.getParams(req), new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.i("ucenterService", "commentChild onSuccess:" + responseInfo.result);
                    // resp is overwritten before the check below, so a response that parses to
                    // null clears it. The later null checks in toInfo and send then skip their
                    // work.
                    resp = JSON.parseObject(JsonUtils.getData(responseInfo.result), CommentChildResp.class);
                    if (resp != null && resp.getCommentId() != null) {
                        // initComment runs before refreshUI because refreshUI builds the input
                        // hint from the commentUserName chosen here.
                        initComment();
                        refreshUI();
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                }
            });
        }
    }


    /**
     * Builds a full-width popup for popEntity. Tapping the mask or any action closes it, and the
     * outside-touch settings with a background drawable let a touch outside dismiss it.
     */
    private void initWindow() {
        View popView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_copy_comment, null);
        pop = new PopupWindow(popView, Configure.screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setTouchable(true);
        pop.setOutsideTouchable(true);

        View mask = popView.findViewById(R.id.mask);
        TextView copy = (TextView) popView.findViewById(R.id.copy);
        TextView feedback = (TextView) popView.findViewById(R.id.feedback);
        TextView delete = (TextView) popView.findViewById(R.id.delete);

        mask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });

        // The delete action is shown only when the server marked the pressed comment with
        // canDelete "yes".
        if (popEntity != null && "yes".equals(popEntity.getCanDelete())) {
            delete.setVisibility(View.VISIBLE);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The check is repeated in case popEntity changed after this listener was
                    // created.
                    if ("yes".equals(popEntity.getCanDelete())) {
                        deleteCommentId = popEntity.getCommentId();
                        deleteDialog.show();
                        pop.dismiss();
                    }
                }
            });
        } else {
            delete.setVisibility(View.GONE);
        }

        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the pressed comment's text with the text-only ClipboardManager; nothing
                // else of the comment is copied.
                cm.setText(popEntity.getCommentContent());
                Toast.makeText(getActivity(), "已复制评论内容", Toast.LENGTH_LONG).show();
                pop.dismiss();
            }
        });

        feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a new floor page focused on the pressed comment. Without mainTypeId and
                // startMode, that page hides the "To:" link.
                Intent intent = new Intent(getActivity(), FloorActivity.class);
                intent.putExtra("commentId", popEntity.getCommentId());
                intent.putExtra("type", type);
                startActivity(intent);
                pop.dismiss();
            }
        });
    }

    /**
     * Builds one confirmation dialog that is reused for every delete. The comment it deletes is
     * whatever deleteReq holds when the delete button is tapped.
     */
    private void initDialog() {
        View layout = LayoutInflater.from(this).inflate(R.layout.dialog_owntoy_delete, null);
        deleteDialog = new PutongDialog(this, layout);
        TextView textTv = (TextView) layout.findViewById(R.id.dialogTv);
        textTv.setText("是否要删除此条评论？");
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
                // The dialog closes before the request, so a slow response leaves no dialog on
                // screen.
                InfoService.deleteComment(DomainUtils.getParams(deleteReq), new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.i("infoService", "deleteComment onSuccess:" + responseInfo.result);
                        // Only a response code of "0" counts as a successful delete; any other
                        // code shows a failure toast and stops here.
                        if ("0".equals(JsonUtils.getBase(responseInfo.result).getCode())) {
                            Toast.makeText(FloorActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(FloorActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // This runs only after a delete that the server reports as successful.
                        // Deleting the father comment closes the page, and deleting a child
                        // reloads the floor.
                        if (resp.getCommentId().equals(deleteReq.getCommentId())) {
                            finish();
                        } else {
                            initData();
                        }
                        // Sent after either outcome of the branch above, so other screens hear
                        // about the delete even when this page is finishing.
                        EventBus.getDefault().post(new CommentEvent("-1"));
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Log.i("infoService", "deleteComment onFailure:" + msg);
                        Toast.makeText(FloorActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * Opens the item this floor belongs to. The mainbody type picks the screen and mainTypeId is
     * the id passed in. Any other type, a missing mainTypeId or an unloaded resp does nothing.
     */
    @OnClick(R.id.toInfoTv)
    public void toInfo(View v) {
        if (resp != null && !TextUtils.isEmpty(mainTypeId)) {
            if (resp.getMainbodyType().equals("information")) {
                Intent intent = new Intent(this, InfoDetailActivity.class);
                intent.putExtra("infoId", mainTypeId);
                startActivity(intent);
            }
            if (resp.getMainbodyType().equals("ownToy")) {
                Intent intent = new Intent(this, OwnToyActivity.class);
                intent.putExtra("ownToyId", mainTypeId);
                startActivity(intent);
            }
            if (resp.getMainbodyType().equals("album")) {
                Intent intent = new Intent(this, SubjectDetailActivity.class);
                intent.putExtra("albumId", mainTypeId);
                startActivity(intent);
            }
        }
    }

    /**
     * Fills the father comment area from resp, rebuilds the child rows and attaches the father's
     * tap and long-press handlers. It runs again after every reload, so the listeners are
     * replaced, not added twice.
     */
    private void refreshUI() {
        //设置评论底色白色
        fatherCommentLayout.setBackgroundColor(getResources().getColor(R.color.white));
        XUtilsImageLoader.getInstance(this).displayRoundImage(portrait, resp.getFirstUserHeadPhoto());
        //评论楼层
        floorTv.setText(resp.getCommentFloor());
        //创建时间
        createTimeTv.setText(resp.getCreateTime());
        nickName.setText(resp.getFirstUserName());
        //评论内容
        commentTv.setText(resp.getCommentContent());
        initChildComment();
        // For example, when the page was opened on a child comment by user "Ann", initComment set
        // commentUserName to "Ann" and the hint reads "@Ann".
        commentEdit.setHint("@" + commentUserName);
        if (TextUtils.isEmpty(resp.getFirstUserId())) {
            commentUserId = resp.getFirstUserId();
        }
        //父评论评论监听
        fatherCommentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the father comment makes its author the reply target again, undoing any
                // earlier tap on a child row.
                commentUserName = resp.getFirstUserName();
                commentUserId = resp.getFirstUserId();
                commentEdit.setHint("@" + commentUserName);
            }
        });
        //父评论长按弹窗监听
        fatherCommentLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The popup is built after popEntity is set, because initWindow reads it to decide
                // whether to show the delete action.
                popEntity = resp;
                initWindow();
                pop.showAtLocation(fatherCommentLayout, Gravity.BOTTOM, 0, 0);
                if ("yes".equals(resp.getCanDelete())) {
                    deleteReq = new DeleteCommentReq();
                    deleteReq.setCommentId(resp.getCommentId());
                }
                // Returning false leaves the long press unconsumed, so a click may still follow.
                return false;
            }
        });
        refreshFloorTitle();
    }

    /**
     * 设置回复人的 数据
     * 如果id是父评论，就取父评论的发表人，
     * 如果id是子评论，就取该子评论的发表人
     */
    private void initComment() {
        // The father's author is chosen when commentId is the father comment. Otherwise the child
        // list is scanned, and the last child with a matching id wins. If no child matches, the
        // previous target stays unchanged.
        if (!TextUtils.isEmpty(commentId) && resp != null) {
            if (commentId.equals(resp.getCommentId())) {
                commentUserName = resp.getFirstUserName();
                commentUserId = resp.getFirstUserId();
            } else {
                List<CommentChildEntity> childList = resp.getChildComments();
                for (int i = 0; i < childList.size(); i++) {
                    CommentChildEntity childTemp = childList.get(i);
                    if (childTemp.getCommentId().equals(commentId)) {
                        commentUserName = childTemp.getFirstUserName();
                        commentUserId = childTemp.getFirstUserId();
                    }
                }
            }
        }
    }

    /**
     * Empty handler; it keeps the class a valid subscriber for the registration in onCreate.
     */
    public void onEventMainThread(CommentRespEvent event) {

    }

    /**
     * 界面定义
     */
    private void initView() {
        initTitle();
    }

    /**
     * 刷新楼层头部
     */
    private void refreshFloorTitle() {
        // startMode 0, which is also the value when the extra is missing, hides the link to the
        // commented item and its divider. Any other value shows them.
        if (startMode == 0) {
            toInfo.setVisibility(View.GONE);
            cutLine.setVisibility(View.GONE);
        } else {
            toInfo.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(resp.getMainbodyTitle())) {
                // The title is prefixed with "To:" after passing through EllipSizeUtils.getEllip
                // with a limit of 10. When the title is empty, the link keeps its layout text.
                toInfo.setText("To:" + EllipSizeUtils.getEllip(10, resp.getMainbodyTitle()));
            }
            cutLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 界面头部定义
     */
    private void initTitle() {
        titleTv.setText("评论详情");

    }

    /**
     * 返回键监听
     */
    @OnClick(R.id.titleLeftBtn)
    public void back(View v) {
        finish();
    }

    /**
     * 子评论列表刷新
     */
    private void initChildComment() {
        // Clearing first stops rows from piling up, because this runs again on every reload.
        commentLayout.removeAllViews();
        List<CommentChildEntity> list = resp.getChildComments();
        // ChildAdapter is used only as a row factory: getView is called once per position and each
        // row is added to a plain LinearLayout, with no ListView or view recycling.
        ChildAdapter adapter = new ChildAdapter(list);
        for (int i = 0; i < list.size(); i++) {
            View rootView = adapter.getView(i, new View(this), null);
            final CommentChildEntity childEntity = list.get(i);
            // Tapping a child row makes that child's author the reply target and updates the hint.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commentUserName = childEntity.getFirstUserName();
                    commentUserId = childEntity.getFirstUserId();
                    commentEdit.setHint("@" + commentUserName);
                }
            });

            // This replaces the long-click listener ChildAdapter.getView set on the same root
            // view, so this one decides what a long press on a row does.
            rootView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if ("yes".equals(childEntity.getCanDelete())) {
                        deleteReq = new DeleteCommentReq();
                        deleteReq.setCommentId(childEntity.getCommentId());
                    }
                    popEntity = childEntity;
                    initWindow();
                    pop.showAtLocation(fatherCommentLayout, Gravity.BOTTOM, 0, 0);
                    return false;
                }
            });
            commentLayout.addView(rootView);
            // The last row hides its bottom divider. With 3 children, row index 2 hides it and
            // rows 0 and 1 keep theirs.
            if (i == list.size() - 1) {
                rootView.findViewById(R.id.cutline).setVisibility(View.GONE);
            }
        }
    }


    /**
     * 发送评论监听
     */
    @OnClick(R.id.send)
    public void send(View v) {
        // The reply is routed by mainbody type: "information", "ownToy" or "album". Any other type
        // or an unloaded resp sends nothing.
        if (resp != null && !TextUtils.isEmpty(resp.getMainbodyType())) {
            //资讯调用
            if (resp.getMainbodyType().equals("information")) {
                InfoCommentReq req = new InfoCommentReq();
                req.setCommentContent(commentEdit.getText().toString());
                req.setInformationId(resp.getMainbodyId());
                // The father comment id is always the floor's father, even when replying to a
                // child; the child's author goes in only as commentUserId.
                req.setFatherCommentId(resp.getCommentId());
                req.setCommentUserId(commentUserId);
                // The button stays disabled until the request returns, which blocks a second
                // submit of the same text. Both callbacks enable it again.
                send.setEnabled(false);
                InfoService.infoComment(DomainUtils.getParams(req), new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.i("infoService", "infoComment onSuccess:" + responseInfo.result);
                        Toast.makeText(FloorActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
                        commentEdit.setText("");
                        send.setEnabled(true);
                        // The numeric arguments are passed to PCWEvent as they stand.
                        EventBus.getDefault().post(new PCWEvent(67, mainTypeId, 89, 1));
                        CommentEvent cEvent = new CommentEvent();
                        // Listeners get the father id so they can tell which floor changed.
                        cEvent.setFatherId(resp.getCommentId());
                        EventBus.getDefault().post(cEvent);
                        // Reloading fetches the new reply and redraws the floor, and initComment
                        // resets the reply target.
                        initData();
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Log.i("infoService", "infoComment onFailure:" + msg);
                        send.setEnabled(true);
                    }
                });
            }
            //个信调用
            if (resp.getMainbodyType().equals("ownToy")) {
                OwnToyCommentReq req = new OwnToyCommentReq();
                req.setCommentContent(commentEdit.getText().toString());
                req.setOwnToyId(resp.getMainbodyId());
                req.setFatherCommentId(resp.getCommentId());
                // Only the ownToy request also carries the father comment's author id.
                req.setFatherUserId(resp.getFirstUserId());
                req.setCommentUserId(commentUserId);
                send.setEnabled(false);
                UcenterService.ownToyComment(DomainUtils.getParams(req), new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.i("infoService", "ownToyComment onSuccess:" + responseInfo.result);
                        Toast.makeText(FloorActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
                        commentEdit.setText("");
                        send.setEnabled(true);
                        EventBus.getDefault().post(new CommentEvent());
                        initData();
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Log.i("infoService", "subjectComment onFailure:" + msg);
                        send.setEnabled(true);
                    }
                });
            }
            //专辑调用
            if (resp.getMainbodyType().equals("album")) {
                SubjectCommentReq req = new SubjectCommentReq();
                req.setAlbumId(resp.getMainbodyId());
                req.setCommentContent(commentEdit.getText().toString());
                req.setFatherCommentId(resp.getCommentId());
                req.setCommentUserId(commentUserId);
                send.setEnabled(false);
                InfoService.subjectComment(DomainUtils.getParams(req), new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.i("infoService", "subjectComment onSuccess:" + responseInfo.result);
                        Toast.makeText(FloorActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
                        commentEdit.setText("");
                        send.setEnabled(true);
                        EventBus.getDefault().post(new CommentEvent());
                        initData();
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Log.i("infoService", "subjectComment onFailure:" + msg);
                        send.setEnabled(true);
                    }
                });
            }
        }
    }

    /**
     * 子评论 adapter
     */
    class ChildAdapter extends BaseAdapter {
        /**
         * Holds the same list as resp.getChildComments(), so it reflects the resp it was built
         * from.
         */
        private List<CommentChildEntity> list;

        public ChildAdapter(List<CommentChildEntity> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call inflates a new row and ignores convertView and parent, which suits
            // initChildComment calling it once per position.
            View view = LayoutInflater.from(FloorActivity.this).inflate(R.layout.item_child_comment, null);
            TextView f1UserNameTv = (TextView) view.findViewById(R.id.f1UserNameTv);
            TextView huifuTv = (TextView) view.findViewById(R.id.huifuTv);
            TextView secUserNameTv = (TextView) view.findViewById(R.id.secUserNameTv);
            TextView f1TimeTv = (TextView) view.findViewById(R.id.f1TimeTv);
            TextView f1ContentTv = (TextView) view.findViewById(R.id.f1ContentTv);

            final CommentChildEntity child = list.get(position);
            f1UserNameTv.setText(child.getFirstUserName());
            f1TimeTv.setText(child.getCreateTime());
            f1ContentTv.setText(child.getCommentContent());
            // Tapping a name opens that user's center page. The first name uses the reply's author
            // id, and the second name uses the replied-to user's id.
            f1UserNameTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(FloorActivity.this, UcenterActivity.class);
                    intent.putExtra("userId", child.getFirstUserId());
                    startActivity(intent);
                }
            });
            secUserNameTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(FloorActivity.this, UcenterActivity.class);
                    intent.putExtra("userId", child.getSecondUserId());
                    startActivity(intent);
                }
            });
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    deleteReq = new DeleteCommentReq();
                    deleteReq.setCommentId(child.getCommentId());
                    deleteDialog.show();
                    return false;
                }
            });
            // With no replied-to user, the reply label is hidden and the row shows only the
            // author, time and content.
            if (TextUtils.isEmpty(child.getSecondUserName())) {
                huifuTv.setVisibility(View.GONE);
            } else {
                new TextView(FloorActivity.this);
                huifuTv.setVisibility(View.VISIBLE);
                secUserNameTv.setVisibility(View.VISIBLE);
                secUserNameTv.setText(child.getSecondUserName());
            }
            return view;
        }
    }

}
