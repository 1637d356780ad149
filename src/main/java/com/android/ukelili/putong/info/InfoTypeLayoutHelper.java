/*
 * Builds a filter bar with a state button and a category button, each opening a full-screen
 * dropdown, and keeps the chosen filters in one shared InfoLayoutConfig. Two copies of the same
 * bar are inflated: an item view the caller places in its layout, and a mask view that starts
 * hidden 44dp below the top. All four buttons route to this helper's onClick, which notifies the
 * listener and opens the matching popup. Picking a state updates both bars' labels, stores the
 * state name in the config and calls onStatueChange. Confirming categories saves the list through
 * SPUtils and then calls onStatueChange with the same config.
 */
package com.android.ukelili.putong.info;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.ukelili.adapter.CategoryTypeAdapter;
import com.android.ukelili.adapter.StateTypeAdapter;
import com.android.ukelili.putong.R;
import com.android.ukelili.putongdomain.module.CategoryEntity;
import com.android.ukelili.utils.SPUtils;
import com.android.ukelili.view.HuskarPopupWindow;
import com.android.ukelili.view.drapgrid.Configure;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 信息界面的类型栏设置
 */
public class InfoTypeLayoutHelper implements View.OnClickListener {

    private Context context;

    private InfoLayoutGroup group;//内部含有的所有组件
    private InfoLayoutConfig config;//内部含有的配置信息

    private OnStyleChangeListener listener;// 外部传进来的类型转换Listener


    public InfoLayoutGroup getGroup() {
        return group;
    }

    public InfoLayoutConfig getConfig() {
        return config;
    }

    /**
     * The listener is stored before init runs, so the popup click handlers created during init can
     * call it later.
     */
    public InfoTypeLayoutHelper(Context context, OnStyleChangeListener listener) {
        this.context = context;
        this.listener = listener;
        init();
    }

    private void init() {
        // The config must exist before the group: the group constructor builds both popups, and
        // their adapters read config.stateTypeList and config.categoryTypeList, which would be
        // null if the order were swapped.
        if (config == null) config = new InfoLayoutConfig();
        if (group == null) group = new InfoLayoutGroup();
    }

    /**
     * One row of the state popup: an icon resource, a colour, a display name and a check flag. The
     * popup's item handler clears every flag and then sets one, so after any pick exactly one row
     * is checked.
     */
    public class InfoStateType {
        private int resId;
        private int color;
        private String name;
        private boolean check = false;

        public InfoStateType(int resId, int color, String name) {
            super();
            this.resId = resId;
            this.color = color;
            this.name = name;
        }

        public InfoStateType(int resId, int color, String name, boolean check) {
            super();
            this.resId = resId;
            this.color = color;
            this.name = name;
            this.check = check;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }

        public int getResId() {
            return resId;
        }

        public void setResId(int resId) {
            this.resId = resId;
        }

        public int getColor() {
            return color;
        }

        public void setColor(int color) {
            this.color = color;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }


    /**
     * Holds the filter state shared by both popups; this same instance is handed to onStatueChange
     * after a state pick or a confirmed category change.
     */
    public class InfoLayoutConfig {
        private List<InfoStateType> stateTypeList;//状态列表
        private List<CategoryEntity> categoryTypeList;//品类列表

        /**
         * The default matches the first state entry, which initStateTypeWindow marks as checked.
         */
        private String stateType = "全部";//当前选中的state
        private boolean isChecked = false;

        public InfoLayoutConfig() {
            init();
        }

        private void init() {
            stateTypeList = new ArrayList<InfoStateType>();
            // The order of these five entries fixes the popup positions, and the analytics switch
            // in the state item handler keys on position, so both must change together.
            stateTypeList.add(new InfoStateType(R.drawable.info_type_quanbu, Color.parseColor("#000000"), "全部"));
            stateTypeList.add(new InfoStateType(R.drawable.info_type_yvding, Color.parseColor("#000000"), "预定"));
            stateTypeList.add(new InfoStateType(R.drawable.info_type_chuhe, Color.parseColor("#000000"), "出荷"));
            stateTypeList.add(new InfoStateType(R.drawable.info_type_xiangguan, Color.parseColor("#000000"), "相关"));
            stateTypeList.add(new InfoStateType(R.drawable.info_type_hot, Color.parseColor("#000000"), "热门"));
            // A null result from storage becomes an empty list, so the size loops below and in
            // isConfigListAllUnCheck never hit null.
            categoryTypeList = SPUtils.readCategroyList();
            if (categoryTypeList == null)
                categoryTypeList = new ArrayList<CategoryEntity>();

            // When no stored category is selected, the first two are selected by default. For
            // example, three unselected entries leave entries 0 and 1 selected, a single entry
            // leaves only entry 0 selected, and an empty list is left unchanged.
            boolean isConfigListAllUnCheck = true;
            for (int i = 0; i < categoryTypeList.size(); i++) {
                if (categoryTypeList.get(i).isSelect()) {
                    isConfigListAllUnCheck = false;
                    break;
                }
            }
            if (isConfigListAllUnCheck) {
                if (categoryTypeList.size() > 0)
                    categoryTypeList.get(0).setSelect(true);
                if (categoryTypeList.size() > 1)
                    categoryTypeList.get(1).setSelect(true);
            }
        }


        public List<InfoStateType> getStateTypeList() {
            return stateTypeList;
        }

        public void setStateTypeList(List<InfoStateType> stateTypeList) {
            this.stateTypeList = stateTypeList;
        }

        public List<CategoryEntity> getCategoryTypeList() {
            return categoryTypeList;
        }

        public void setCategoryTypeList(List<CategoryEntity> categoryTypeList) {
            this.categoryTypeList = categoryTypeList;
        }

        public String getStateType() {
            return stateType;
        }

        public void setStateType(String stateType) {
            this.stateType = stateType;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean isChecked) {
            this.isChecked = isChecked;
        }


    }

    /**
     * Inner class that uses the outer context and config, so it must be created after config. It
     * owns both bar copies, both popups and their adapters.
     */
    public class InfoLayoutGroup {
        private View itemView;
        private View maskView;

        private LinearLayout itemStateLayout;
        private TextView itemStateTv;
        private LinearLayout itemCategoryLayout;
        private TextView itemCategoryTv;

        private LinearLayout maskStateLayout;
        private TextView maskStateTv;
        private LinearLayout maskCategoryLayout;
        private TextView maskCategoryTv;


        private View stateTypeWindowView;
        private View categoryTypeWindowView;
        private HuskarPopupWindow stateTypeWindow;//状态的弹出Pop
        private StateTypeAdapter stateAdapter;
        private HuskarPopupWindow categoryTypeWindow;//品类的弹出Pop
        private CategoryTypeAdapter categoryAdapter;
        private ListView stateWindowList;
        private ListView categoryTypeList;


        public View getItemView() {
            return itemView;
        }

        public void setItemView(View itemView) {
            this.itemView = itemView;
        }

        public View getMaskView() {
            return maskView;
        }

        public void setMaskView(View maskView) {
            this.maskView = maskView;
        }

        public InfoLayoutGroup() {
            // Inflated with no parent; the caller attaches it after fetching it through
            // getItemView.
            itemView = LayoutInflater.from(context).inflate(R.layout.item_info_typelayout, null);
            itemStateLayout = (LinearLayout) itemView.findViewById(R.id.stateLayout);
            itemStateTv = (TextView) itemView.findViewById(R.id.stateTv);
            itemCategoryLayout = (LinearLayout) itemView.findViewById(R.id.categoryLayout);
            itemCategoryTv = (TextView) itemView.findViewById(R.id.categoryTv);

            // Second copy of the same layout, used as an overlay. The RelativeLayout params assume
            // it goes into a RelativeLayout, and its top margin is 44 scaled by screen density, so
            // a density of 3.0 gives 132 px.
            maskView = LayoutInflater.from(context).inflate(R.layout.item_info_typelayout, null);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.topMargin = (int) (44 * Configure.screenDensity);
            maskView.setLayoutParams(params);
            maskView.setVisibility(View.GONE);
            maskStateLayout = (LinearLayout) maskView.findViewById(R.id.stateLayout);
            maskStateTv = (TextView) maskView.findViewById(R.id.stateTv);
            maskCategoryLayout = (LinearLayout) maskView.findViewById(R.id.categoryLayout);
            maskCategoryTv = (TextView) maskView.findViewById(R.id.categoryTv);

            // Both copies share the ids stateLayout and categoryLayout, so onClick can choose the
            // popup by id no matter which copy was tapped.
            itemStateLayout.setOnClickListener(InfoTypeLayoutHelper.this);
            itemCategoryLayout.setOnClickListener(InfoTypeLayoutHelper.this);
            maskStateLayout.setOnClickListener(InfoTypeLayoutHelper.this);
            maskCategoryLayout.setOnClickListener(InfoTypeLayoutHelper.this);

            initWindow();
        }

        private void initWindow() {
            initStateTypeWindow();
            initCategoryTypeWindow();
        }

        /**
         * 初始化状态的PopupWindow
         */
        void initStateTypeWindow() {
            stateTypeWindowView = LayoutInflater.from(context).inflate(R.layout.window_info_type, null);
            stateTypeWindow = new HuskarPopupWindow(stateTypeWindowView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT, true);
            stateTypeWindow.setBackgroundDrawable(new BitmapDrawable());
            stateTypeWindow.setTouchable(true);
            stateTypeWindow.setOutsideTouchable(true);
            // The popup root fills the screen, so a tap on the backdrop around the list lands here
            // and closes the popup without changing any state.
            stateTypeWindowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stateTypeWindow.dismiss();
                }
            });

            stateWindowList = (ListView) stateTypeWindowView.findViewById(R.id.listView);
            stateAdapter = new StateTypeAdapter(config.stateTypeList, context);
            stateWindowList.setAdapter(stateAdapter);
            // Checks the first row to match the default stateType.
            config.stateTypeList.get(0).setCheck(true);//设置第一项状态选中
            stateWindowList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    // Clears every row before checking the tapped one, giving single selection;
                    // notifyDataSetChanged redraws the check marks.
                    for (int i = 0; i < config.stateTypeList.size(); i++) {
                        config.stateTypeList.get(i).setCheck(false);
                    }
                    config.stateTypeList.get(arg2).setCheck(true);
                    stateAdapter.notifyDataSetChanged();
                    stateTypeWindow.dismiss();
                    //设置标题栏显示所选中的状态
                    if ("全部".equals(config.stateTypeList.get(arg2).getName())) {
                        // The "全部" (all) choice shows the generic label "状态" instead of its own
                        // name. Both copies are updated so the overlay and the item bar stay in
                        // step.
                        itemStateTv.setText("状态");
                        maskStateTv.setText("状态");
                    } else {
                        itemStateTv.setText(config.stateTypeList.get(arg2).getName());
                        maskStateTv.setText(config.stateTypeList.get(arg2).getName());
                    }
                    itemStateTv.setTextColor(Color.parseColor("#77797a"));
                    maskStateTv.setTextColor(Color.parseColor("#77797a"));

                    // The name is stored, not the position, so the listener reads the selected
                    // state as a string from the config.
                    config.stateType = config.stateTypeList.get(arg2).getName();

                    listener.onStatueChange(config);//设置监听事件

                    MobclickAgent.onEvent(context, "typeOnClick");
                    // Tapping position 2 ("出荷") sends typeOnClick and then infoChuhe. Positions
                    // past 4 send only the generic event.
                    switch (arg2) {
                        case 0://全部
                            MobclickAgent.onEvent(context, "infoQuanbu");
                            break;
                        case 1:
                            MobclickAgent.onEvent(context, "infoYvding");
                            break;
                        case 2:
                            MobclickAgent.onEvent(context, "infoChuhe");
                            break;
                        case 3:
                            MobclickAgent.onEvent(context, "infoXiangguan");
                            break;
                        case 4:
                            MobclickAgent.onEvent(context, "infoRemeng");
                            break;

                        default:
                            break;
                    }
                }
            });
        }

        /**
         * 初始化品类的PopupWindow
         */
        void initCategoryTypeWindow() {
            categoryTypeWindowView = LayoutInflater.from(context).inflate(R.layout.window_info_category, null);
            categoryTypeWindow = new HuskarPopupWindow(categoryTypeWindowView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT, true);
            categoryTypeList = (ListView) categoryTypeWindowView.findViewById(R.id.categoryListView);
            categoryTypeWindow.setBackgroundDrawable(new BitmapDrawable());
            categoryTypeWindow.setTouchable(true);
            categoryTypeWindow.setOutsideTouchable(true);
            categoryTypeWindowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    categoryTypeWindow.dismiss();
                }
            });

            // The adapter starts with the config's current list; onClick passes the list again
            // before each show in case it has been replaced through setCategoryTypeList.
            categoryAdapter = new CategoryTypeAdapter(context, config.categoryTypeList);
            categoryTypeList.setAdapter(categoryAdapter);

            TextView complete = (TextView) categoryTypeWindowView.findViewById(R.id.complete);
            complete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With nothing selected, a toast appears and the popup stays open. Otherwise
                    // the list is saved, the popup closes and the listener is called. Closing
                    // through the backdrop skips both saving and the listener.
                    if (isConfigListAllUnCheck()) {
                        Toast.makeText(context, "至少选择一个品类", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    SPUtils.writeCategroyList(config.categoryTypeList);

                    categoryTypeWindow.dismiss();
                    listener.onStatueChange(config);//设置监听事件
                }
            });

        }

        /**
         * 判断品类设置列表中是否全部未被选中
         *
         * @return true为全部未被选中 false为至少一项被选中
         */
        private boolean isConfigListAllUnCheck() {
            // Returns true for an empty list as well, so with no categories the complete button
            // can only show the toast.
            for (int i = 0; i < config.categoryTypeList.size(); i++) {
                if (config.categoryTypeList.get(i).isSelect())
                    return false;
            }
            return true;
        }
    }

    @Override
    public void onClick(View v) {
        listener.onTypeLayoutClick();
        switch (v.getId()) {
            case R.id.stateLayout:
                group.stateTypeWindow.showAsDropDown(v);
                MobclickAgent.onEvent(context, "stateTypeClick");
                break;
            case R.id.categoryLayout:
                group.categoryAdapter.setConfigList(config.categoryTypeList);//品类每次显示都应该拿最新的列表
                group.categoryAdapter.notifyDataSetChanged();
                group.categoryTypeWindow.showAsDropDown(v);
                break;
            default:
                break;
        }
    }

    /**
     * Callback from the bar to its owner. onStatueChange gets the shared config after a state pick
     * or a category confirm, and its return value is not used here; onTypeLayoutClick fires
     * whenever either bar button is tapped.
     */
    public interface OnStyleChangeListener {
        InfoLayoutConfig onStatueChange(InfoLayoutConfig state);

        void onTypeLayoutClick();
    }
}
