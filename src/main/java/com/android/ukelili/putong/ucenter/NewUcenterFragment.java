/*
 * Shows one user's profile page: a header with portrait, blurred backdrop, counts and shortcuts,
 * above a multi-column list of that user's own toys. onCreateView injects views, reads the userId
 * argument and decides whether the page belongs to the logged-in user, then builds the header and
 * list. initData fires two requests: the profile request fills resp and repaints the header
 * through refresh(), and the toy-list request replaces data. Scrolling near the end appends the
 * next page, keyed by the last item's ownToyId and gated by listMode. EventBus events,
 * pull-to-refresh and a static RefreshList flag all rerun initData.
 */
package com.android.ukelili.putong.ucenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.ukelili.putong.BaseActivity;
import com.android.ukelili.putong.ConstantPool;
import com.android.ukelili.putong.PutongApplication;
import com.android.ukelili.putong.R;
import com.android.ukelili.putong.eventbus.RefreshList;
import com.android.ukelili.putong.eventbus.UcenterEvent;
import com.android.ukelili.putong.info.HomeActivity;
import com.android.ukelili.putong.service.utils.CollectionService;
import com.android.ukelili.putong.service.utils.DomainUtils;
import com.android.ukelili.putong.service.utils.JsonUtils;
import com.android.ukelili.putong.service.utils.TagService;
import com.android.ukelili.putong.service.utils.UcenterService;
import com.android.ukelili.putong.shop.YZBrowserActivity;
import com.android.ukelili.putong.ucenter.cabinet.CabinetListActivity;
import com.android.ukelili.putong.ucenter.fans.FansActivity;
import com.android.ukelili.putong.ucenter.fans.VisitActivity;
import com.android.ukelili.putong.ucenter.follow.UcenterFollowActivity;
import com.android.ukelili.putong.ucenter.message.NewMessageActivity;
import com.android.ukelili.putong.ucenter.order.OrderToyListActivity;
import com.android.ukelili.putong.ucenter.ownToy.OwnToyActivity;
import com.android.ukelili.putong.ucenter.setting.BillActivity;
import com.android.ukelili.putong.ucenter.setting.SettingActivity;
import com.android.ukelili.putong.ucenter.want.WantToyListActivity;
import com.android.ukelili.putong.util.ToastUtils;
import com.android.ukelili.putongdomain.request.collection.OwnToyPraiseReq;
import com.android.ukelili.putongdomain.request.tag.DeleteUserFollowReq;
import com.android.ukelili.putongdomain.request.tag.UserFollowReq;
import com.android.ukelili.putongdomain.request.ucenter.HomePagerReq;
import com.android.ukelili.putongdomain.request.ucenter.owntoy.OwnToyListReq;
import com.android.ukelili.putongdomain.response.ucenter.HomePagerResp;
import com.android.ukelili.putongdomain.response.ucenter.owntoy.OwnToyListEntity;
import com.android.ukelili.putongdomain.response.ucenter.owntoy.OwnToyListResp;
import com.android.ukelili.utils.XUtilsImageLoader;
import com.android.ukelili.view.SwipeRefreshLayoutCompat;
import com.android.ukelili.view.XCRoundImageView;
import com.android.ukelili.view.drapgrid.Configure;
import com.android.ukelili.view.waterpullview.MultiColumnListView;
import com.android.ukelili.view.waterpullview.PLA_AbsListView;
import com.android.ukelili.view.waterpullview.ScaleImageView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageGaussianBlurFilter;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * NOMORE, REFRESHING, LOADINGMORE and NORMAL are used unqualified, which the ConstantPool
 * interface makes possible; the scroll listener drives both the title fade and paging.
 */
public class NewUcenterFragment extends Fragment implements ConstantPool,PLA_AbsListView.OnScrollListener{
    
    private View rootView;
    /**
     * Id of the profile being shown, taken from the "userId" argument; comparing it with the
     * logged-in id decides owner-only features.
     */
    private String userId;
    @ViewInject(R.id.pullList)
    private MultiColumnListView pullList;
    private View headerView;
    private MyAdapter adapter;
    
    private XCRoundImageView portrait;
    private TextView userNameTv,followTv,fansTv,signTv,cabinetCountTv,orderToyCountTv,ownToyTv,wantToyCountTv;
    @ViewInject(R.id.titleNickName)
    private TextView titleNickName;
    @ViewInject(R.id.messageRedPoint)
    private TextView messageRedPoint;
    private TextView sealTv;
    private LinearLayout cabinetLayout,orderToyLayout,wantToyLayout,billLayout;
    @ViewInject(R.id.ucenterTitleLayout)
    private LinearLayout ucenterTitleLayout;
    private RelativeLayout sealLayout;
    /**
     * Paging gate: onScroll requests another page only in NORMAL. initData sets REFRESHING,
     * loadOwntoyList sets LOADINGMORE while a request runs, a non-empty page gives NORMAL, and an
     * empty page or a failure gives NOMORE.
     */
    private int listMode = NOMORE;
    /**
     * Backing list for MyAdapter; on the owner's own profile, index 0 of a first page is a
     * synthetic entity whose ownToyId is "head".
     */
    private List<OwnToyListEntity> data = new ArrayList<OwnToyListEntity>(); 
    @ViewInject(R.id.swipLayout)
    private SwipeRefreshLayoutCompat swipLayout;
    @ViewInject(R.id.settingIcon)
    private TextView settingIcon;
    @ViewInject(R.id.messagerIcon)
    private TextView messagerIcon;
    @ViewInject(R.id.follow)
    private TextView follow;
    @ViewInject(R.id.following)
    private TextView following;
    @ViewInject(R.id.backBtn)
    private TextView backBtn;
    private TextView visitTv;
    private TextView billStateTv;
    @ViewInject(R.id.settingLayout)
    private LinearLayout settingLayout;
    @ViewInject(R.id.messageLayout)
    private RelativeLayout messageLayout;
    /**
     * Latest parsed profile, null until the first successful header response; most click handlers
     * do nothing while it is null.
     */
    private HomePagerResp resp;
    private TextView ownToyCountTv;
    private LinearLayout backLayout;
    private ImageView backImg;
    /**
     * Set once in initArgument, before initHeaderView reads it to choose labels and shop
     * visibility.
     */
    private boolean isSelf = false;
    private LinearLayout shopLayout;
    private LinearLayout cartLayout,orderLayout;
    

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
	    // Inflated with attachToRoot false so the fragment machinery, not this call, attaches the
	    // view to container.
	    rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_new_ucenter, container, false);
        // Fills every @ViewInject field from rootView; it must run before initView, which uses
        // pullList, swipLayout and the title views.
        ViewUtils.inject(this, rootView);
        // Order matters: initArgument sets userId and isSelf, initHeaderView reads isSelf, and
        // initData needs both userId and the adapter built in initView.
        initArgument();
        initView();
        initData();
        // Paired with the unregister in onDestroy, so events keep arriving for the fragment's
        // whole life, not only while resumed.
        EventBus.getDefault().register(this);
        return rootView;
	}
	
	@Override
    public void onResume() {
        super.onResume();
        // A publish or an edit elsewhere raises the flag: reload as the pull-down does.
        if (RefreshList.ucenterFragment) {
            // The flag is cleared first, so later resumes don't reload again until something
            // raises it anew.
            RefreshList.ucenterFragment = false;
            initData();
        }
    }
	
	@Override
    public void onDestroy() {
	    EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
	
    /**
     * EventBus calls this method on the main thread by its name. Three action codes reload both
     * header and list, and one hides the message badge.
     */
    public void onEventMainThread(UcenterEvent event) {
        switch (event.getAction()) {
        case 10202:
            initData();
            break;
        case 12020:
            initData();
            break;
        case 13258:
            initData();
            break;
        case 48852:
            dissmissRedPoint();
            break;
        }
               
        // The event type is checked after the switch and separately from the action, so an event
        // matching both runs initData twice.
        if(event.getEventType() == 791){
            initData();
        }
    }
    
    private void initArgument() {
        // The fragment needs arguments carrying "userId"; without them getArguments() returns null
        // here.
        userId = getArguments().getString("userId");
        checkSelf();
    }
    
    /**
     * Needs a login response to be present; equals is called on the logged-in id, with the shown
     * userId as the argument.
     */
    private void checkSelf() {
        if (PutongApplication.getLoginResp().getUserId().equals(userId)) {
            isSelf = true;
        } else {
            isSelf = false;
        }
    }
    
    /**
     * Shows the empty-state overlay when a first page comes back empty. The list is cleared so no
     * stale items remain under it. The action text is VISIBLE only to the owner and INVISIBLE,
     * which keeps its space, for others.
     */
    private void seal(){
        if(PutongApplication.getLoginResp() != null){
            data.clear();
            adapter.notifyDataSetChanged();
            sealLayout.setVisibility(View.VISIBLE);
            if(PutongApplication.getLoginResp().getUserId().equals(userId)){
                sealTv.setVisibility(View.VISIBLE);
            }else{
                sealTv.setVisibility(View.INVISIBLE);
            }
        }
    }
    
    private void cancelSeal(){
        // GONE rather than INVISIBLE, so the overlay takes no room once items exist.
        sealLayout.setVisibility(View.GONE);
    }

    private void initView() {
        // headerView must exist before addHeaderView below, and the header's listeners are wired
        // here once.
        initHeaderView();
        initTitle();
        adapter = new MyAdapter();
        pullList.addHeaderView(headerView);
        pullList.setAdapter(adapter);
        // Scroll callbacks begin at once, so the title starts transparent and paging waits until
        // listMode becomes NORMAL.
        pullList.setOnScrollListener(this);
        swipLayout.setColorSchemeResources(R.color.putongTheme);
        // Pull-down reruns initData. The spinner is stopped in loadOwntoyList's callbacks, not in
        // the header request's.
        swipLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
                MobclickAgent.onEvent(getActivity(), "ucenterRefresh");
            }
        });
    }
    
	/**
	 * Starts the title bar fully transparent with every icon hidden; refreshTitle shows the right
	 * ones once resp is known, and onScroll toggles the opacity.
	 */
	private void initTitle(){
        // Setting a color first gives the layout a background drawable whose alpha this method and
        // onScroll can change.
        ucenterTitleLayout.setBackgroundColor(Color.parseColor("#FF7171"));
        ucenterTitleLayout.getBackground().setAlpha(0);
        titleNickName.setTextColor(titleNickName.getTextColors().withAlpha(0));
        messageRedPoint.setVisibility(View.GONE);
        messagerIcon.setVisibility(View.GONE);
        backBtn.setVisibility(View.GONE);
        settingIcon.setVisibility(View.GONE);
        follow.setVisibility(View.GONE);
        following.setVisibility(View.GONE);
	}
    
    private void initHeaderView() {
        // Inflated with a null parent because the list adds it as a header view; its fields are
        // then looked up on headerView, not on rootView.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_new_ucenter_header, null);
        backLayout = (LinearLayout) headerView.findViewById(R.id.backLayout);
        backImg = (ImageView) headerView.findViewById(R.id.backImg);
        portrait = (XCRoundImageView) headerView.findViewById(R.id.portrait);
        userNameTv = (TextView) headerView.findViewById(R.id.userNameTv);
        followTv = (TextView) headerView.findViewById(R.id.followTv);
        fansTv = (TextView) headerView.findViewById(R.id.fansTv);
        signTv = (TextView) headerView.findViewById(R.id.signTv);
        visitTv = (TextView) headerView.findViewById(R.id.visitTv);
        cabinetLayout = (LinearLayout) headerView.findViewById(R.id.cabinetLayout);
        cabinetCountTv = (TextView) headerView.findViewById(R.id.cabinetCountTv);
        orderToyLayout = (LinearLayout) headerView.findViewById(R.id.orderToyLayout);
        ownToyTv = (TextView) headerView.findViewById(R.id.ownToyTv);
        orderToyCountTv = (TextView) headerView.findViewById(R.id.orderToyCountTv);
        wantToyLayout = (LinearLayout) headerView.findViewById(R.id.wantToyLayout);
        wantToyCountTv = (TextView) headerView.findViewById(R.id.wantToyCountTv);
        billLayout = (LinearLayout) headerView.findViewById(R.id.billLayout);
        billStateTv = (TextView) headerView.findViewById(R.id.billStateTv);
        ownToyCountTv = (TextView) headerView.findViewById(R.id.ownToyCountTv);
        sealLayout = (RelativeLayout) headerView.findViewById(R.id.sealLayout);
        sealTv = (TextView) headerView.findViewById(R.id.sealTv);
        
        shopLayout = (LinearLayout) headerView.findViewById(R.id.shopLayout);
        cartLayout = (LinearLayout) headerView.findViewById(R.id.cartLayout);
        orderLayout = (LinearLayout) headerView.findViewById(R.id.orderLayout);
        
        orderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                order();
            }
        });

        cartLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cart();
            }
        });
        
        // Relies on isSelf already being set, since initHeaderView runs only once, inside
        // initView.
        if(isSelf){
            ownToyTv.setText("我的草场");
            shopLayout.setVisibility(View.VISIBLE);
        }else{
            ownToyTv.setText("Ta的草场");
            shopLayout.setVisibility(View.GONE);
        }
        
        orderToyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderListOnClick();
            }
        });
        
        wantToyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wantListOnClick();
            }
        });
        
        cabinetLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cabinetListOnClick();
            }
        });

        // The owner always opens the bill. Other users open it only when billState is "yes" and
        // get a toast otherwise. Nothing happens before resp arrives.
        billLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PutongApplication.getLoginResp() != null && resp != null) {
                    if (PutongApplication.getLoginResp().getUserId().equals(resp.getUserId())) {
                        toBill();
                    } else {
                        if ("yes".equals(resp.getBillState())) {
                            toBill();
                        } else {
                            Toast.makeText(getActivity(), "啊…那里…不可以…", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
        // Only the owner can start the image picker from the empty-state overlay. The extras ask
        // for a camera tile, up to 12 images, mode 1 and no preselection, and request code 22
        // matches the publish tile in MyAdapter.
        sealTv.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if(isSelf){
                    Intent intent = new Intent(getActivity(), MultiImageSelectorActivity.class);
                    intent.putExtra("show_camera", true);
                    intent.putExtra("max_select_count", 12);
                    intent.putExtra("select_count_mode", 1);
                    intent.putExtra("default_list", new ArrayList<String>());
                    startActivityForResult(intent, 22);
                }
            }
        });
    }

    /**
     * Passes the shown user's id and the current billState on to BillActivity.
     */
    private void toBill() {
        if (resp != null) {
            Intent intent = new Intent(getActivity(), BillActivity.class);
            intent.putExtra("userId", userId);
            intent.putExtra("billState", resp.getBillState());
            startActivity(intent);
        }
    }
    
    /**
     * Called from refresh after each header response. It sets the icons for owner versus visitor,
     * shows follow or following from resp's followState, and rebinds the two title buttons every
     * time.
     */
    private void refreshTitle(){ 
        if(isSelf){
            messageRedPoint.setVisibility(View.GONE);
            messagerIcon.setVisibility(View.VISIBLE);
            backBtn.setVisibility(View.GONE);
            settingIcon.setVisibility(View.VISIBLE);
            follow.setVisibility(View.GONE);
            following.setVisibility(View.GONE);
        }else{
            messageRedPoint.setVisibility(View.GONE);
            messagerIcon.setVisibility(View.GONE);
            backBtn.setVisibility(View.VISIBLE);
            settingIcon.setVisibility(View.GONE);
            if(resp != null){
                if("yes".equals(resp.getFollowState())){
                    follow.setVisibility(View.GONE);
                    following.setVisibility(View.VISIBLE);
                }else{
                    follow.setVisibility(View.VISIBLE);
                    following.setVisibility(View.GONE);
                }
            }
        }
        // For the owner this button opens messages; for a visitor it closes the host activity.
        messageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isSelf){
                    toMessage();
                }else{
                    getActivity().finish();
                }
            }
        });
    
        // The owner gets settings; a visitor gets a follow toggle that acts on resp's followState,
        // and only after resp has loaded.
        settingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isSelf){
                    toSetting();
                }else{
                    if(resp != null){
                        if("yes".equals(resp.getFollowState())){
                            cancelFollow();
                        }else{
                            follow();
                        }
                    }
                }
            }
        });
        // noReadCount is app-wide. Because the badge was set GONE just above, dissmissRedPoint
        // finds it already hidden and leaves the shared count untouched.
        if(PutongApplication.noReadCount != 0 && isSelf){
            showRedPoint(PutongApplication.noReadCount);
        }else{
            dissmissRedPoint();
        }
    }
    /**
     * Optimistic: the buttons and resp.followState flip before the request is sent, and the server
     * reply is only logged, so the view is not changed by it.
     */
    private void follow(){
        follow.setVisibility(View.GONE);
        following.setVisibility(View.VISIBLE);
        resp.setFollowState("yes");
        Toast.makeText(getActivity(), "已关注", Toast.LENGTH_SHORT).show();
        UserFollowReq req = new UserFollowReq();
        req.setFollowUserId(userId);
        TagService.userFollow(DomainUtils.getParams(req), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("tags", "userFollow onSuccess:"+responseInfo.result);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Log.i("tags", "userFollow onFailure:"+msg);
            }
        });
    }
    /**
     * Mirror of follow(): the view and resp switch to "no" first, then the delete request goes
     * out, and its reply is only logged.
     */
    private void cancelFollow(){
        follow.setVisibility(View.VISIBLE);
        following.setVisibility(View.GONE);
        resp.setFollowState("no");
        Toast.makeText(getActivity(), "已取消关注", Toast.LENGTH_SHORT).show();
        DeleteUserFollowReq req = new DeleteUserFollowReq();
        req.setFollowUserId(userId);
        TagService.deleteUserFollow(DomainUtils.getParams(req), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("tags", "deleteUserFollow onSuccess:"+responseInfo.result);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Log.i("tags", "deleteUserFollow onFailure:"+msg);
            }
        });
    }
    
    
    /**
     * Repaints the whole header from resp and does nothing while resp is null. Listeners are
     * reassigned on each call, replacing the previous ones.
     */
    private void refresh() {
        if (resp != null) {
            refreshTitle();
            // The portrait loads through a callback so the same bitmap can also feed the blurred
            // backdrop before it is set on the view.
            XUtilsImageLoader.getInstance(getActivity()).displayRoundImage(portrait,
                    resp.getHeadPhoto(), new BitmapLoadCallBack<View>() {
                        @Override
                        public void onLoadFailed(View container, String uri, Drawable drawable) {
                        }
                        @Override
                        public void onLoadCompleted(View container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
                            initBackLayout(bitmap);
                            portrait.setImageBitmap(bitmap);
                        }
            });
            userNameTv.setText(resp.getUserName());
            followTv.setText("关注 " + resp.getFollowCount());
            fansTv.setText("粉丝 " + resp.getFansCount());
            visitTv.setText("来访 " + resp.getVisitCount());
            signTv.setText(resp.getSignature());
            cabinetCountTv.setText(resp.getCabinetCount());
            orderToyCountTv.setText(resp.getOrderToyCount());
            wantToyCountTv.setText(resp.getWantToyCount());
            ownToyCountTv.setText(resp.getOwnToyCount());
            titleNickName.setText(resp.getUserName());
            // The lock icon changes only when billState is non-empty; an empty value keeps
            // whichever icon was shown before.
            if(!TextUtils.isEmpty(resp.getBillState())){
                if("yes".equals(resp.getBillState())){
                   unlockIcon(); 
                }else{
                    lockIcon();
                }
            }
            followTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (resp != null) {
                        Intent intent = new Intent(getActivity(), UcenterFollowActivity.class);
                        intent.putExtra("userId", userId);
                        startActivity(intent);
                    }
                }
            });
            fansTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Fans and visits also need a non-empty userName, because it is passed on to
                    // the next screen.
                    if(resp != null && !TextUtils.isEmpty(resp.getUserName())){
                        Intent intent = new Intent(getActivity(), FansActivity.class);
                        intent.putExtra("userId", userId);
                        intent.putExtra("userName", resp.getUserName());
                        startActivity(intent);
                    }
                }
            });
            visitTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(resp != null && !TextUtils.isEmpty(resp.getUserName())){
                        if(isSelf){
                            MobclickAgent.onEvent(getActivity(), "ucenter_self_visit");
                        }else{
                            MobclickAgent.onEvent(getActivity(), "ucenter_other_visit");
                        }
                        Intent intent = new Intent(getActivity(), VisitActivity.class);
                        intent.putExtra("userId", userId);
                        intent.putExtra("userName", resp.getUserName());
                        startActivity(intent);
                    }
                }
            });
        }
    }
    
    /**
     * Blurs the portrait bitmap with GPUImage's Gaussian filter at blur size 1.3 and shows the
     * result as the header backdrop. The filter runs inside this callback.
     */
    private void initBackLayout(Bitmap bitmap){
        if(portrait != null){
            GPUImage img = new GPUImage(getActivity());  
            GPUImageGaussianBlurFilter filter = new GPUImageGaussianBlurFilter();
            filter.setBlurSize(1.3f);
            img.setFilter(filter);
            img.setImage(bitmap);
            // Matches the backdrop's height to backLayout's current measured height, which is 0 if
            // the header hasn't been laid out yet.
            backImg.getLayoutParams().height = backLayout.getHeight();
            backImg.setImageBitmap(img.getBitmapWithFilterApplied());
        }
    }
    
    private void lockIcon(){
        billStateTv.setBackgroundResource(R.drawable.bill_lockon);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) billStateTv.getLayoutParams();
        if(params != null){
            // Width in dp converted to pixels: with screenDensity 2.0 this gives 22 px, and
            // unlockIcon's 14 gives 28 px.
            params.width = (int)(11 * Configure.screenDensity);
        }
    }
    
    private void unlockIcon(){
        billStateTv.setBackgroundResource(R.drawable.bill_unlock);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) billStateTv.getLayoutParams();
        if(params != null){
            params.width = (int)(14 * Configure.screenDensity);
        }
    }
    
    /**
     * Reloads both the header and the first list page. REFRESHING holds only until loadOwntoyList
     * sets LOADINGMORE a moment later, and either value keeps onScroll from paging meanwhile.
     */
    private void initData() {
        listMode = REFRESHING;
        HomePagerReq req = new HomePagerReq();
        req.setOtherUserId(userId);
        initHeaderData(DomainUtils.getParams(req));
        
        OwnToyListReq homeReq = new OwnToyListReq();
        homeReq.setOtherUserId(userId);
        // This setter is called on the OwnToyListReq class, not on homeReq, so it is a static
        // member.
        OwnToyListReq.setUserId(PutongApplication.getLoginResp().getUserId());
        // No lastOwnToyId is set, so this requests the first page, and true makes the callback
        // replace data instead of appending.
        loadOwntoyList(DomainUtils.getParams(homeReq), true);
    }
    
    /**
     * Skipped when the logged-in id is null. JsonUtils.getData unwraps the payload before fastjson
     * parses it into HomePagerResp.
     */
    private void initHeaderData(RequestParams params) {
        if(PutongApplication.getLoginResp().getUserId() != null){
            UcenterService.ucenter(params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.i("ucenterService", "ucenter onSuccess:"+responseInfo.result);
                    String result = JsonUtils.getData(responseInfo.result);
                    try {
                        resp = JSON.parseObject(result, HomePagerResp.class);
                        // On the owner's own profile, the fresh signature, name and photo are
                        // copied into the app-wide login state so other screens see them.
                        if (PutongApplication.getLoginResp().getUserId().equals(userId) && resp != null) {
                            PutongApplication.sign = resp.getSignature();
                            PutongApplication.loginResp.setUserName(resp.getUserName());
                            PutongApplication.loginResp.setHeadPhoto(resp.getHeadPhoto());
                        }
                    } catch (Exception e) {
                    }
                    // Runs even when parsing threw. resp then keeps its earlier value, or stays
                    // null and refresh does nothing.
                    refresh();
                }
                @Override
                public void onFailure(HttpException error, String msg) {
                    Log.i("ucenterService", "ucenter onFailure:"+msg);
                }
            });
        }
    }
    
    /**
     * A placeholder whose only content is the id "head"; MyAdapter draws it as the publish tile
     * instead of a toy card.
     */
    private OwnToyListEntity buildHeadEntity(){
        OwnToyListEntity entity = new OwnToyListEntity();
        entity.setOwnToyId("head");
        return entity;
    }
    
    /**
     * clearList true replaces data with a first page, and false appends the next page. The spinner
     * is stopped in every outcome, success or failure.
     */
    private void loadOwntoyList(RequestParams params, final boolean clearList) {
        listMode = LOADINGMORE;
        UcenterService.ownToyList(params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("ucenterService", "ownToyList onSuccess:"+responseInfo.result);
                String result = JsonUtils.getData(responseInfo.result);
                OwnToyListResp tempResp = JSON.parseObject(result, OwnToyListResp.class);
                swipLayout.setRefreshing(false);
                // An empty or unparsable page stops paging. Only on a first load does it also show
                // the empty-state overlay, while an empty later page leaves the items already
                // shown.
                if (tempResp == null || tempResp.getList() == null || tempResp.getList().size() == 0) {
                    listMode = NOMORE;
                    if(clearList){
                        seal();
                    }
                    return;
                }
                
                listMode = NORMAL;
                cancelSeal();
                if (clearList) {
                    data.clear();
                    // The head tile is added only for the owner and only when clearing, which
                    // keeps it at index 0 and out of appended pages.
                    if(PutongApplication.getLoginResp().getUserId().equals(userId)){
                        data.add(buildHeadEntity());
                    }
                }
                data.addAll(tempResp.getList());
                if(data == null || data.size() == 0){
                }else{
                    adapter.notifyDataSetChanged();
                }
                // getActivity() is null once the fragment is detached; the cast requires the host
                // to be a BaseActivity.
                if(getActivity() != null){
                    ((BaseActivity)getActivity()).dissmissProgressBar();
                }
            }
            @Override
            public void onFailure(HttpException error, String msg) {
                // A failure sets NOMORE, so scrolling won't retry; a pull-down or any other
                // initData call makes the list load again.
                listMode = NOMORE;
                swipLayout.setRefreshing(false);
                Log.i("ucenterService", "ownToyList onFailure:"+msg);
            }
        });
    }
    
    /**
     * Waits for resp, then opens settings with request code 13.
     */
    public void toSetting() {
        if (resp != null) {           
            Intent intent = new Intent(getActivity(), SettingActivity.class);
            startActivityForResult(intent, 13);
        }
    }

    /**
     * Only reached on the owner's page. It clears this fragment's badge and the host's, and the
     * cast requires the host to be a HomeActivity.
     */
    private void toMessage() {
        if (resp != null) {
            dissmissRedPoint();
            ((HomeActivity) getActivity()).dismissRedPoint();
            Intent intent = new Intent(getActivity(), NewMessageActivity.class);
            startActivity(intent);
        }
    }
    
    public void orderListOnClick() {
        if (resp != null) {
            Intent intent = new Intent(getActivity(), OrderToyListActivity.class);
            intent.putExtra("userId", userId);
            startActivity(intent);
        }
    }
    
    public void wantListOnClick() {
        if (resp != null) {
            Intent intent = new Intent(getActivity(), WantToyListActivity.class);
            intent.putExtra("userId", userId);
            startActivity(intent);
        }
    }
    
    public void cabinetListOnClick() {
        if (resp != null) {
            MobclickAgent.onEvent(getActivity(), "ucenterCabinetIconOnClick");
            Intent intent = new Intent(getActivity(), CabinetListActivity.class);
            intent.putExtra("userId", userId);
            startActivity(intent);
        }
    }

    /**
     * Exceptions from the list are caught and logged, so an early call just does nothing.
     */
    public void scroll2Top() {
        try{
            pullList.scroll2Top();
        }catch(Exception e){
            Log.e("UcenterDev", "pullList尚未初始化完成");
        }
    }

    /**
     * Opens the web shop's order list in the in-app browser activity and logs an analytics event.
     */
    public void order() {
        MobclickAgent.onEvent(getActivity(), "ucenter_order");
        Intent intent = new Intent(getActivity(), YZBrowserActivity.class);
        intent.putExtra("url", "https://h5.youzan.com/v2/orders/all?kdt_id=YOUR_KDT_ID");
        startActivity(intent);
    }

    /**
     * Same as order() but opens the web shop's cart page.
     */
    public void cart() {
        MobclickAgent.onEvent(getActivity(), "shopcart_ucenter");
        Intent intent = new Intent(getActivity(), YZBrowserActivity.class);
        intent.putExtra("url", "https://h5.youzan.com/v2/trade/cart");
        startActivity(intent);
    }
    
    /**
     * Reads the fragment's data list directly, and item ids are simply positions.
     */
    class MyAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * A regular card and holder are prepared first. When the entity is the head item,
         * convertView is then replaced by a freshly inflated publish tile, so that holder goes
         * unused.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            
            // the "head" item carries a String tag, so only regular item views are reused
            if(convertView != null && !convertView.getTag().toString().equals("head")){
                holder = (ViewHolder) convertView.getTag();
            }else{
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_ucenter_share_right, parent, false);
                holder.photo = (ScaleImageView) convertView.findViewById(R.id.photo);
                holder.toyNameTv = (TextView) convertView.findViewById(R.id.toyNameTv);
                holder.portrait = (XCRoundImageView) convertView.findViewById(R.id.portrait);
                holder.nickName = (TextView) convertView.findViewById(R.id.nickName);
                holder.countTv = (TextView) convertView.findViewById(R.id.countTv);
                holder.praiseCountTv = (TextView) convertView.findViewById(R.id.praiseCountTv);
                holder.praiseIcon = (TextView) convertView.findViewById(R.id.praiseIcon);
                holder.tagTv = (TextView) convertView.findViewById(R.id.tagTextView);
                holder.pictureNumTv = (TextView) convertView.findViewById(R.id.pictureNum);
                holder.praiseLayout = (LinearLayout) convertView.findViewById(R.id.priaseLayout);
                convertView.setTag(holder);
            }
            OwnToyListEntity entity = data.get(position);
            if("head".equals(entity.getOwnToyId())){
                // A fresh tile is inflated on every bind. The tag "head" set below makes the reuse
                // check above refuse it for regular cards.
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_publish_share_edit, null);
                ScaleImageView sv = (ScaleImageView) convertView.findViewById(R.id.publish);
                // Equal width and height give the tile a square aspect in the column, whatever the
                // column width.
                sv.setImageWidth(624);
                sv.setImageHeight(624);
                convertView.setTag("head");
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), MultiImageSelectorActivity.class);
                        intent.putExtra("show_camera", true);
                        intent.putExtra("max_select_count", 12);
                        intent.putExtra("select_count_mode", 1);
                        intent.putExtra("default_list", new ArrayList<String>());
                        startActivityForResult(intent, 22);
                    }
                });
            }else{
                if(data == null || data.size() == 0){
                    return convertView;
                }
                // picSize has the form "WxH": "800x600" gives width 800 and height 600, so the
                // cell reserves its height before the image arrives. A value without an "x", or
                // with non-numeric parts, would throw here.
                if(!TextUtils.isEmpty(entity.getPicSize())){
                    String[] wh = entity.getPicSize().split("x");
                    holder.photo.setImageWidth(Integer.parseInt(wh[0]));
                    holder.photo.setImageHeight(Integer.parseInt(wh[1]));
                }
                if(!TextUtils.isEmpty(entity.getToyDesc())){
                    holder.tagTv.setVisibility(View.VISIBLE);
                    holder.tagTv.setText(entity.getToyDesc());
                }else{
                    holder.tagTv.setVisibility(View.GONE);
                }
                holder.pictureNumTv.setText(entity.getPhotoCount());
                // Compares against the server's exact text for one picture and hides the count
                // badge in that case.
                if("1张".equals(entity.getPhotoCount())){
                    holder.pictureNumTv.setVisibility(View.GONE);
                }else{
                    holder.pictureNumTv.setVisibility(View.VISIBLE);
                }
                // Once the bitmap arrives, its real size replaces the picSize hint so the
                // displayed aspect matches the image.
                XUtilsImageLoader.getInstance(getActivity()).display(holder.photo, entity.getFirstPhoto(), new BitmapLoadCallBack<View>() {
                    @Override
                    public void onLoadCompleted(View container, String uri,
                            Bitmap bitmap, BitmapDisplayConfig config,
                            BitmapLoadFrom from) {
                        ((ScaleImageView) container).setImageBitmap(bitmap);
                        ((ScaleImageView) container).setImageWidth(bitmap.getWidth());
                        ((ScaleImageView) container).setImageHeight(bitmap.getHeight());
                    }

                    @Override
                    public void onLoadFailed(View container, String uri, Drawable drawable) {
                    }
                });
                XUtilsImageLoader.getInstance(getActivity()).displayRoundImage(holder.portrait, entity.getHeadPhoto());
                
                holder.toyNameTv.setText(entity.getToyTitle());
                holder.nickName.setText(entity.getUserName());
                holder.praiseCountTv.setText(entity.getLikeCount());
                // A new listener is bound on every call, so a tap on a recycled view acts on the
                // current position and holder.
                holder.praiseLayout.setOnClickListener(new MyOnClick(position,holder));
                // Color and icon are reset on every bind because recycled views keep the last
                // row's state.
                if ("yes".equals(data.get(position).getPraiseState())) {
                    holder.praiseCountTv.setTextColor(Color.parseColor("#ff4760"));
                    holder.praiseIcon.setBackgroundResource(R.drawable.praise_on);
                } else {
                    holder.praiseCountTv.setTextColor(getActivity().getResources().getColorStateList(R.color.textGray));
                    holder.praiseIcon.setBackgroundResource(R.drawable.praise_off);
                }
                // Opens the toy detail once resp has loaded; "editable" is added only on the
                // owner's profile.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(resp != null){
                            Intent intent = new Intent(getActivity(), OwnToyActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("ownToyId", data.get(position).getOwnToyId());
                            
                            if(isSelf){
                                bundle.putBoolean("editable", true);
                            }
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    }
                });
            }
            return convertView;
        }
    }
    
    /**
     * Optimistic like toggle. It reads the displayed count, flips praiseState in data, updates the
     * icon, count and color, then sends the request. For example, with "7" shown and not praised,
     * the count becomes "8", the state becomes "yes" and praise() runs. The displayed count must
     * be integer text.
     */
    public class MyOnClick implements View.OnClickListener {
        int position = 0;
        ViewHolder holder;

        public MyOnClick(int position, ViewHolder holder) {
            this.position = position;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            int likeCount = Integer.parseInt(holder.praiseCountTv.getText().toString());
            if ("yes".equals(data.get(position).getPraiseState())) {
                data.get(position).setPraiseState("no");
                holder.praiseIcon.setBackgroundResource(R.drawable.praise_off);
                holder.praiseCountTv.setText(new StringBuilder(String.valueOf(likeCount - 1)).toString());
                holder.praiseCountTv.setTextColor(getActivity().getResources().getColorStateList(R.color.textGray));
                deletePraise(data.get(position).getOwnToyId());
            } else {
                data.get(position).setPraiseState("yes");
                holder.praiseIcon.setBackgroundResource(R.drawable.praise_on);
                holder.praiseCountTv.setText(new StringBuilder(String.valueOf(likeCount + 1)).toString());
                // A praised row uses the theme color here, while getView paints a praised row with
                // the fixed #ff4760.
                holder.praiseCountTv.setTextColor(getActivity().getResources().getColorStateList(R.color.putongTheme));
                praise(data.get(position).getOwnToyId());
            }
        }

        /**
         * The request id is read from data at this listener's position, not from the parameter.
         * After success, any exception thrown by the toast is swallowed.
         */
        private void praise(String id) {
            OwnToyPraiseReq req = new OwnToyPraiseReq();
            req.setOwnToyId(data.get(position).getOwnToyId());
            CollectionService.praise(DomainUtils.getParams(req), new RequestCallBack<String>(){
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.i("collectionService", "praise onSuccess:"+responseInfo.result);
                    try {
                        ToastUtils.toast(getActivity());
                    } catch (Exception e) {
                    }
                }
                @Override
                public void onFailure(HttpException error, String msg) {
                    Log.i("collectionService", "praise onFailure:"+msg);
                    
                }
            });
        }
        /**
         * Removes the like on the server; both outcomes are only logged, and the view is left as
         * the tap set it.
         */
        private void deletePraise(String id) {
            OwnToyPraiseReq req = new OwnToyPraiseReq();
            req.setOwnToyId(data.get(position).getOwnToyId());
            CollectionService.deletePraise(DomainUtils.getParams(req), new RequestCallBack<String>(){
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.i("collectionService", "deletePraise onSuccess:"+responseInfo.result);
                }
                @Override
                public void onFailure(HttpException error, String msg) {
                    Log.i("collectionService", "deletePraise onFailure:"+msg);
                }
            });
        }
    }
    
    /**
     * Caches one card's child views so a recycled view skips its findViewById lookups.
     */
    class ViewHolder{
        ScaleImageView photo;
        XCRoundImageView portrait;
        TextView nickName,countTv,toyNameTv,praiseIcon,praiseCountTv,tagTv,pictureNumTv;
        LinearLayout praiseLayout;
    }

    @Override
    public void onScrollStateChanged(PLA_AbsListView view, int scrollState) {
    }

    /**
     * Index 0 is the header, so the title turns fully opaque once the first visible item passes
     * index 1 (for example, index 2). The change is a switch, not a gradual fade.
     */
    @Override
    public void onScroll(PLA_AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if(firstVisibleItem > 1){
            ucenterTitleLayout.getBackground().setAlpha(255);
            titleNickName.setTextColor(titleNickName.getTextColors().withAlpha(255));
        }else{
            ucenterTitleLayout.getBackground().setAlpha(0);
            titleNickName.setTextColor(titleNickName.getTextColors().withAlpha(0));
        }
        
        // Loads when within 5 items of the end: first 10, visible 6, total 20 gives 16 > 15.
        // loadOwntoyList sets LOADINGMORE at once, so later scroll events won't request the same
        // page. NORMAL follows only a non-empty page, so data has a last item to use as the
        // cursor.
        if(listMode == NORMAL && firstVisibleItem + visibleItemCount > totalItemCount - 5){
            OwnToyListReq req = new OwnToyListReq();
            req.setOtherUserId(userId);
            req.setLastOwnToyId(data.get(data.size()-1).getOwnToyId());
            loadOwntoyList(DomainUtils.getParams(req), false);
        }
    }
    
    /**
     * The badge text comes from the shared PutongApplication.noReadCount.
     */
    public void showRedPoint(int count) {
        if (messageRedPoint != null) {
            if (messageRedPoint.getVisibility() != View.VISIBLE)
                messageRedPoint.setVisibility(View.VISIBLE);
        }
        messageRedPoint.setText(new StringBuilder(String.valueOf(PutongApplication.noReadCount)).toString());
    }

    /**
     * The shared unread count is reset only when the badge was visible; if it was already hidden,
     * the count is left as it is.
     */
    public void dissmissRedPoint() {
        if (messageRedPoint != null) {
            if (messageRedPoint.getVisibility() != View.GONE) {
                messageRedPoint.setVisibility(View.GONE);
                PutongApplication.noReadCount = 0;
            }
        }
    }
}
