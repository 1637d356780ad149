/*
 * Shows one user's bill, grouped into month rows that each hold a grid of toy entries, loaded once
 * from UcenterService.bill when the activity is created. The parsed result is kept in resp, and
 * data is the list the month adapter reads. A drop-down popup swaps data for filtered deep copies
 * of resp's months, or back to the full list, and can scroll to a month. When the viewer owns the
 * bill, a lock row opens a second popup that sends visibility switch requests. The icon changes
 * before each reply and is reverted on failure. Title buttons close the screen or show the money
 * total in a dialog.
 */
package com.android.ukelili.putong.ucenter.setting;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.ukelili.adapter.CurrencyAdapter;
import com.android.ukelili.adapter.CurrencyEntity;
import com.android.ukelili.adapter.bill.BillTimeAdapter;
import com.android.ukelili.putong.BaseActivity;
import com.android.ukelili.putong.PutongApplication;
import com.android.ukelili.putong.R;
import com.android.ukelili.putong.eventbus.UcenterEvent;
import com.android.ukelili.putong.service.utils.DomainUtils;
import com.android.ukelili.putong.service.utils.JsonUtils;
import com.android.ukelili.putong.service.utils.UcenterService;
import com.android.ukelili.putong.ucenter.cabinet.CabinetDetailActivity;
import com.android.ukelili.putong.ucenter.order.OrderToyActivity;
import com.android.ukelili.putong.ucenter.ownToy.OwnToyActivity;
import com.android.ukelili.putongdomain.module.BillToyResp;
import com.android.ukelili.putongdomain.module.MonthEntity;
import com.android.ukelili.putongdomain.request.ucenter.BillReq;
import com.android.ukelili.putongdomain.request.ucenter.BillSwitchReq;
import com.android.ukelili.putongdomain.response.ucenter.BillEntity;
import com.android.ukelili.utils.TitleBarUtil;
import com.android.ukelili.utils.XUtilsImageLoader;
import com.android.ukelili.view.ScrollViewWithGridView;
import com.android.ukelili.view.dialog.PutongDialog;
import com.android.ukelili.view.drapgrid.Configure;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class BillActivity extends BaseActivity implements CurrencyAdapter.CurrencyItemClickListener {

    @ViewInject(R.id.titleLayout)
    private RelativeLayout titleLayout;

    @ViewInject(R.id.billListView)
    private ListView billListView;

    @ViewInject(R.id.billStateTv)
    private TextView billStateTv;

    @ViewInject(R.id.billStateLayout)
    private LinearLayout billStateLayout;

    @ViewInject(R.id.blankView)
    private LinearLayout blankView;

    @ViewInject(R.id.titleLeftBtn)
    private TextView cancel;

    @ViewInject(R.id.titleRightBtn)
    private TextView total;

    @ViewInject(R.id.titleTextView)
    private TextView titleTv;

    /**
     * Whose bill is shown, taken from the intent. It is sent as otherUserId and compared with the
     * logged-in user to decide whether the lock toggle is offered.
     */
    private String userId;
    /**
     * Initial visibility from the intent: "yes" gives the unlocked icon and any other non-empty
     * value gives the locked one. refresh later replaces it with the server's value.
     */
    private String billState;

    /**
     * Rows the month adapter reads. Filters and initData replace the whole list rather than
     * editing it in place, so notifyDataSetChanged has to follow every reassignment.
     */
    private List<MonthEntity> data = new ArrayList<>();
    /**
     * Last parsed bill, or null until initData succeeds; billTime and buildDialog check for that.
     * Its month list is the unfiltered source that every filter copies from.
     */
    private BillEntity resp;
    private MyAdapter adapter;

    private PopupWindow lockWindow;
    private PopupWindow timePop;
    private ListView timeList;
    private CurrencyAdapter typeAdapter;
    private BillTimeAdapter timeAdapter;

    private XUtilsImageLoader loader;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_bill);
        ViewUtils.inject(this);

        // The grid adapter uses this loader to put each toy's photo into its image view.
        loader = XUtilsImageLoader.getInstance(this);

        // Order matters: initView reads userId and billState, so initArgument runs first. initData
        // runs last because its callback calls refresh, which needs the adapter that initView
        // creates.
        initArgument();
        initView();
        initData();

    }

    /**
     * 附加参数
     */
    private void initArgument() {
        Intent intent = getIntent();
        userId = intent.getStringExtra("userId");
        billState = intent.getStringExtra("billState");
    }

    private void initPopWindow(){
        LayoutInflater inflater = LayoutInflater.from(this);
        View popView = inflater.inflate(R.layout.pop_bill_visibility, null);

        // Focusable full-width popup holding the visibility choices. The billStateLayout listener
        // shows it at the bottom of the screen. Its background plus outside-touchable let a tap
        // outside close it.
        lockWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        // 设置PopupWindow的背景
        lockWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置PopupWindow是否能响应点击事件
        lockWindow.setTouchable(true);
        // 设置PopupWindow是否能响应外部点击事件
        lockWindow.setOutsideTouchable(true);

        TextView unLockTv = (TextView) popView.findViewById(R.id.unlockTv);
        TextView lockTv = (TextView) popView.findViewById(R.id.lockTv);
        TextView cancelTv = (TextView) popView.findViewById(R.id.cancelTv);
        // unlockTv runs lockBill, which sends visibility "1" and shows the unlocked icon. lockTv
        // runs unlockBill, which sends "0" and shows the locked icon. Both buttons close the
        // popup.
        unLockTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lockWindow.dismiss();
                lockBill();
            }
        });
        lockTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                unlockBill();
                lockWindow.dismiss();
            }
        });
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lockWindow.dismiss();
            }
        });


        // Time popup that fills the screen. billTime anchors it below the title bar, and timeList
        // receives a new CurrencyAdapter each time it opens.
        View timeView = LayoutInflater.from(this).inflate(R.layout.pop_time, null);
        // 创建一个PopuWidow对象
        timePop = new PopupWindow(timeView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        // 设置PopupWindow的背景
        timePop.setBackgroundDrawable(new BitmapDrawable());
        // 设置PopupWindow是否能响应点击事件
        timePop.setTouchable(true);
        // 设置PopupWindow是否能响应外部点击事件
        timePop.setOutsideTouchable(true);
        timeList = (ListView) timeView.findViewById(R.id.timeList);

        // Built over the list data refers to at this moment, which is still the initial empty
        // list. Its callback scrolls the bill list to the given row and closes the time popup.
        timeAdapter = new BillTimeAdapter(BillActivity.this, data, new BillTimeAdapter.BillTimeCallBack() {
            @Override
            public void onItemClick(int position) {
                billListView.setSelection(position);
                timePop.dismiss();
            }
        });
    }

    private void initView() {
        // Popups are created first so that the lock row listener and billTime can use lockWindow
        // and timePop.
        initPopWindow();

        TitleBarUtil.addTitleMarginTop(titleLayout);

        total.setText("总计");
        titleTv.setText("账单");
        adapter = new MyAdapter();
        billListView.setAdapter(adapter);

        billStateLayout.setTag(billState);
        // The toggle row appears only when the logged-in user owns this bill. A null userId makes
        // equals return false, so the row is hidden.
        if(PutongApplication.getLoginResp().getUserId().equals(userId)){
            billStateLayout.setVisibility(View.VISIBLE);
        }else{
            billStateLayout.setVisibility(View.GONE);
        }
        // A null or empty billState leaves the layout's own background in place until refresh
        // applies the server value.
        if(billState != null && !TextUtils.isEmpty(billState)){
            if("yes".equals(billState)){
                unlockIcon();
            }else{
                lockIcon();
            }
        }

        // The click handler is attached only for the owner, so other users get neither a visible
        // row nor a handler.
        if(PutongApplication.getLoginResp().getUserId().equals(userId)) {
            billStateLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MobclickAgent.onEvent(BillActivity.this, "billSwitchOnClick");
                    // The title layout only supplies the window for the popup; bottom gravity
                    // places the popup at the foot of the screen.
                    lockWindow.showAtLocation(findViewById(R.id.titleLayout),
                            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
            });
        }
    }

    /**
     * noItem and showItem keep the blank view and the list mutually exclusive.
     */
    private void noItem(){
        blankView.setVisibility(View.VISIBLE);
        billListView.setVisibility(View.GONE);
    }

    private void showItem(){
        blankView.setVisibility(View.GONE);
        billListView.setVisibility(View.VISIBLE);
    }

    /**
     * The icon changes before the request goes out so the toggle reacts at once, and a failure
     * puts the other icon back. On success a UcenterEvent carrying userId is posted on the
     * default EventBus.
     */
    private void lockBill(){
        unlockIcon();

        BillSwitchReq req = new BillSwitchReq();
        RequestParams params = DomainUtils.getParams(req);
        params.addBodyParameter("visibilityState", "1");//0是不可见，1是可见
        UcenterService.billSwitch(params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("ucenterService", "billSwitch onSuccess:" + responseInfo.result);
                UcenterEvent ucenterEvent = new UcenterEvent(791, 13259, userId);
                EventBus.getDefault().post(ucenterEvent);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Log.i("ucenterService", "billSwitch onFailure:" + msg);
                lockIcon();
            }
        });
    }
    /**
     * Mirrors lockBill: the locked icon is shown first, "0" is sent, success posts the same
     * UcenterEvent, and failure restores the unlocked icon.
     */
    private void unlockBill(){
        lockIcon();

        BillSwitchReq req = new BillSwitchReq();
        RequestParams params = DomainUtils.getParams(req);
        params.addBodyParameter("visibilityState", "0");//0是不可见，1是可见
        UcenterService.billSwitch(params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("ucenterService", "billSwitch onSuccess:" + responseInfo.result);
                UcenterEvent ucenterEvent = new UcenterEvent(791, 13259, userId);
                EventBus.getDefault().post(ucenterEvent);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Log.i("ucenterService", "billSwitch onFailure:" + msg);

                unlockIcon();
            }
        });
    }

    /**
     * Width scales with density and is truncated. At density 2.0 this gives 28 px, while lockIcon
     * gives 22 px, so the two icons keep different widths. With no LayoutParams, only the
     * background changes.
     */
    private void unlockIcon(){//可见
        billStateTv.setBackgroundResource(R.drawable.bill_unlock);
        LinearLayout.LayoutParams params  = (LinearLayout.LayoutParams) billStateTv.getLayoutParams();
        if(params != null) {
            params.width = (int) (Configure.screenDensity * 14);
        }
    }
    private void lockIcon(){//不可见
        billStateTv.setBackgroundResource(R.drawable.bill_lockon);
        LinearLayout.LayoutParams params  = (LinearLayout.LayoutParams) billStateTv.getLayoutParams();
        if(params != null) {
            params.width = (int) (Configure.screenDensity * 11);
        }

    }

    /**
     *网络数据
     */
    private void initData(){
        // Requests the bill for userId. JsonUtils extracts the payload from the response envelope
        // before fastjson maps it to BillEntity. A parse error is caught, leaving resp, data and
        // the screen as they were.
        BillReq req = new BillReq();
        req.setOtherUserId(userId);
        UcenterService.bill(DomainUtils.getParams(req), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("ucenterService", "bill onSuccess:" + responseInfo.result);

                try{
                    String jsonStr = JsonUtils.getData(responseInfo.result);
                    resp = JSON.parseObject(jsonStr, BillEntity.class);
                    // A bill with no month list is one with no months.
                    if(resp.getMonthArray() == null){
                        resp.setMonthArray(new ArrayList<MonthEntity>());
                    }
                    // data now points to the same list as resp's month array, so the unfiltered
                    // view shares its MonthEntity objects with resp.
                    data = resp.getMonthArray();
                    refresh();
                }catch (Exception e){
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Log.i("ucenterService", "bill onFailure:" + msg);

            }
        });
    }

    /**
     * 更新数据
     */
    private void refresh(){
        // The icon follows resp.isVisibilityState(): true gives the unlocked icon. This overrides
        // the intent's billState. The blank view shows when data is null or empty.
        adapter.notifyDataSetChanged();
        if(resp.isVisibilityState()){
            unlockIcon();
        }else{
            lockIcon();
        }
        if(data == null || data.size() == 0){
            noItem();
        }else{
            showItem();
        }
    }

    /**
     * 取消
     * @param view
     */
    @OnClick(R.id.titleLeftBtn)
    public void cancel(View view){
        finish();
    }

    /**
     * 总计
     * @param view
     */
    @OnClick(R.id.titleRightBtn)
    public void totla(View view){
        buildDialog();
    }

    /**
     * 时间筛选
     * @param view
     */
    @OnClick(R.id.billTime)
    public void billTime(View view){

        // Does nothing until resp is loaded. The first group's child names and the month names
        // must match the branches in onItemClick.
        if(resp == null){
            return;
        }
        // Builds two groups: a fixed category group and a month group.
        List<CurrencyEntity> drupDownList = new ArrayList<>();

        CurrencyEntity currencyEntity = new CurrencyEntity("全部分类");
        List<CurrencyEntity.CurrencyChildEntity> timeList1 = new ArrayList<>();
        currencyEntity.setChildList(timeList1);
        timeList1.add(currencyEntity.new CurrencyChildEntity("补款"));
        timeList1.add(currencyEntity.new CurrencyChildEntity("定金"));
        timeList1.add(currencyEntity.new CurrencyChildEntity("入柜"));
        drupDownList.add(currencyEntity);

        CurrencyEntity currencyEntity2 = new CurrencyEntity("全部月份");
        List<CurrencyEntity.CurrencyChildEntity> timeList2 = new ArrayList<>();
        currencyEntity2.setChildList(timeList2);
        // One child per month, in resp's order, always taken from the full list even while a
        // filter is active.
        for (MonthEntity month:resp.getMonthArray()){
            timeList2.add(currencyEntity2.new CurrencyChildEntity(month.getMonth()));
        }
        drupDownList.add(currencyEntity2);
        // A new adapter is built on every open, so the month names always reflect the current
        // resp. Item taps come back to onItemClick through this activity.
        typeAdapter = new CurrencyAdapter(drupDownList, this,getActivity());
        timeList.setAdapter(typeAdapter);
        timePop.showAsDropDown(titleLayout,0, 0);
        MobclickAgent.onEvent(getActivity(),"bill_drupdown");
    }

    private void buildDialog() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.dialog_bill_total, null);

        // The dialog is shown before the text is set. If resp is still null, the total keeps the
        // layout's own text.
        final PutongDialog dialog = new PutongDialog(this, dialogView);
        dialog.show();
        TextView tv = (TextView)dialogView.findViewById(R.id.totalTv);
        if(resp != null){
            tv.setText(resp.getMoneySum());
        }
        // 设置点击外部可消失
        dialog.setCanceledOnTouchOutside(true);

        dialogView.findViewById(R.id.ensure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
    }

    @Override
    public void onItemClick(int position, String name) {
        // resp is non-null here, because the popup opens only after billTime's null check. Each
        // branch reassigns data and then notifies the adapter. "全部分类" restores the full list
        // without scrolling.
        if("全部分类".equals(name)){
            data = resp.getMonthArray();
            adapter.notifyDataSetChanged();
        }else if("定金".equals(name)){
            data = getDingjin();
            adapter.notifyDataSetChanged();
        }else if("入柜".equals(name)){
            data = getRugui();
            adapter.notifyDataSetChanged();
        }else if("补款".equals(name)){
            data = getBukuan();
            adapter.notifyDataSetChanged();
        }else if("全部月份".equals(name)){
            // "全部月份" restores the full list and also jumps back to the first row.
            data = resp.getMonthArray();
            adapter.notifyDataSetChanged();
            billListView.setSelection(0);
        }else{
            // Any other name is a month. The full list is restored first, so the index found
            // equals the month's position in resp. With months A, B and C, tapping B selects row
            // 1. The loop has no break, so a repeated name ends on its last row, and an unknown
            // name leaves the scroll position unchanged.
            data = resp.getMonthArray();
            adapter.notifyDataSetChanged();
            for (int i=0;i<data.size();i++){
                if(data.get(i).getMonth().equals(name)){
                    billListView.setSelection(i);
                }
            }
        }
        // Every branch closes the popup, including ones that match nothing.
        timePop.dismiss();
    }

    /**
     * The JSON round trip makes independent MonthEntity copies, so setToyArray trims only the
     * copies and resp keeps every toy for the other filters. Months with no toys, or no "定金" toys,
     * are dropped. For example, month A with toys [定金, 补款] and month B with [补款] yield [A holding
     * one toy].
     */
    private List<MonthEntity> getDingjin(){
        String json = JSON.toJSONString(resp.getMonthArray());
        List<MonthEntity> tempData = JSON.parseArray(json, MonthEntity.class);
        List<MonthEntity> showData = new ArrayList<>();
        for (MonthEntity month:tempData){
            if(month.getToyArray() == null || month.getToyArray().size() == 0){
                continue;
            }
            List<BillToyResp> billList = new ArrayList<>();
            for (BillToyResp billToy:month.getToyArray()){
                if("定金".equals(billToy.getToyBuyMethod())){
                    billList.add(billToy);
                }
            }
            month.setToyArray(billList);
            if(billList == null || billList.size() == 0){
                continue;
            }
            showData.add(month);
        }

        return showData;
    }

    /**
     * Same copy-and-trim as getDingjin, keeping only toys whose buy method is "补款".
     */
    private List<MonthEntity> getBukuan(){
        String json = JSON.toJSONString(resp.getMonthArray());
        List<MonthEntity> tempData = JSON.parseArray(json, MonthEntity.class);
        List<MonthEntity> showData = new ArrayList<>();
        for (MonthEntity month:tempData){
            if(month.getToyArray() == null || month.getToyArray().size() == 0){
                continue;
            }
            List<BillToyResp> billList = new ArrayList<>();
            for (BillToyResp billToy:month.getToyArray()){
                if("补款".equals(billToy.getToyBuyMethod())){
                    billList.add(billToy);
                }
            }
            month.setToyArray(billList);
            if(billList == null || billList.size() == 0){
                continue;
            }
            showData.add(month);
        }

        return showData;
    }
    /**
     * The "入柜" filter matches the raw buy method "拥有", which the grid cell displays as "入柜".
     * Otherwise it works like getDingjin.
     */
    private List<MonthEntity> getRugui(){
        String json = JSON.toJSONString(resp.getMonthArray());
        List<MonthEntity> tempData = JSON.parseArray(json, MonthEntity.class);
        List<MonthEntity> showData = new ArrayList<>();
        for (MonthEntity month:tempData){
            if(month.getToyArray() == null || month.getToyArray().size() == 0){
                continue;
            }
            List<BillToyResp> billList = new ArrayList<>();
            for (BillToyResp billToy:month.getToyArray()){
                if("拥有".equals(billToy.getToyBuyMethod())){
                    billList.add(billToy);
                }
            }
            month.setToyArray(billList);
            if(billList == null || billList.size() == 0){
                continue;
            }
            showData.add(month);
        }

        return showData;
    }

    /**
     * Reads the data field on every call, so reassigning data and then calling
     * notifyDataSetChanged switches what the list shows.
     */
    class MyAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int i) {
            return data.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(BillActivity.this).inflate(R.layout.item_bill, null);
                holder.monthTv = (TextView)view.findViewById(R.id.monthTv);
                holder.moneyTv = (TextView)view.findViewById(R.id.moneyTv);
                holder.grid = (ScrollViewWithGridView)view.findViewById(R.id.viewRoom);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            final MonthEntity month = data.get(i);
            //设置数据
            holder.monthTv.setText(month.getMonth());
            holder.moneyTv.setText(month.getMoneyStr());
            // A new grid adapter is built on each bind from this month's toy list. In a filtered
            // view that list holds only the matching toys.
            MyGridViewAdapter gridAdapter = new MyGridViewAdapter(month.getToyArray());

            holder.grid.setAdapter(gridAdapter);
            // The tapped index i is the grid position, which shadows the row index. The target
            // activity depends on the toy's state. "cabinet" opens the cabinet detail with the
            // "ownToyId" extra, and an unrecognised state does nothing.
            holder.grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    if("ownToy".equals(month.getToyArray().get(i).getState())){
                        Intent intent = new Intent(BillActivity.this, OwnToyActivity.class);
                        intent.putExtra("ownToyId",month.getToyArray().get(i).getBillToyId());
                        startActivity(intent);
                    }else if("orderToy".equals(month.getToyArray().get(i).getState())){
                        Intent intent = new Intent(BillActivity.this, OrderToyActivity.class);
                        intent.putExtra("orderToyId",month.getToyArray().get(i).getBillToyId());
                        startActivity(intent);
                    }else if("cabinet".equals(month.getToyArray().get(i).getState())){
                        Intent intent = new Intent(BillActivity.this, CabinetDetailActivity.class);
                        intent.putExtra("ownToyId",month.getToyArray().get(i).getBillToyId());
                        startActivity(intent);
                    }
                }
            });
            return view;
        }
    }

    class MyGridViewAdapter extends BaseAdapter{
        /**
         * The initial empty list is replaced by the constructor argument.
         */
        private List<BillToyResp> toyList = new ArrayList<>();

        public MyGridViewAdapter(List<BillToyResp> toyList) {
            this.toyList = toyList;
        }


        @Override
        public int getCount() {
            return toyList.size();
        }

        @Override
        public Object getItem(int i) {
            return toyList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            GridHolde holder;
            if (view == null) {
                holder = new GridHolde();
                view = LayoutInflater.from(BillActivity.this).inflate(R.layout.item_bill_icon, viewGroup, false);
                holder.photoIv = (ImageView)view.findViewById(R.id.photoIv);
                holder.billItemTv = (TextView)view.findViewById(R.id.billItemTv);
                holder.toyShopTv = (TextView)view.findViewById(R.id.toyShopTv);
                holder.toyBuyMethodTv = (TextView)view.findViewById(R.id.toyBuyMethodTv);
                view.setTag(holder);
            } else {
                holder = (GridHolde) view.getTag();
            }
            loader.display(holder.photoIv, toyList.get(i).getPhotoContent());
            holder.billItemTv.setText(toyList.get(i).getToyPrice());
            holder.toyShopTv.setText(toyList.get(i).getToyShop());
            // The raw value "拥有" is displayed as "入柜", matching the label of the filter that
            // selects it.
            if("拥有".equals(toyList.get(i).getToyBuyMethod())){
                holder.toyBuyMethodTv.setText("入柜");
            }else{
                holder.toyBuyMethodTv.setText(toyList.get(i).getToyBuyMethod());
            }

            return view;
        }
    }

    /**
     * Cached on each row through setTag, so recycled rows skip findViewById.
     */
    class ViewHolder {

        TextView monthTv;
        TextView moneyTv;
        ScrollViewWithGridView grid;
    }

    /**
     * Same caching for grid cells, set and read through the cell's tag.
     */
    class GridHolde {
        ImageView photoIv;
        TextView toyShopTv;
        TextView billItemTv;
        TextView toyBuyMethodTv;

    }

}
