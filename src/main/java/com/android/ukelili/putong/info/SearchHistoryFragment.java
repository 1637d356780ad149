/*
 * Shows saved search terms read through SPUtils.readHistory in a ListView under a header row and
 * turns a tap into a search request. onCreateView injects the list, adds the header, then loads
 * the terms and sets the adapter; refreshHis re-reads the terms later and shows the header only
 * when some exist. Tapping a row hides this fragment and posts a SearchHistoryEvent carrying the
 * term on the default EventBus, leaving the search itself to whichever subscriber receives it.
 */
package com.android.ukelili.putong.info;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.ukelili.putong.R;
import com.android.ukelili.putong.eventbus.SearchHistoryEvent;
import com.android.ukelili.utils.SPUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryFragment extends Fragment {

    @ViewInject(R.id.listView)
    private ListView listView;

    private View root;

    /**
     * Header row reusing the item layout; null until initView runs with an attached activity.
     */
    View head;

    private List<String> list = new ArrayList<>();

    private MyAdapter adapter = new MyAdapter();

    /**
     * Self-reference set in onCreate so the row click listener can hide this fragment.
     */
    private SearchHistoryFragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.fragment = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_search_history, container, false);
        ViewUtils.inject(this, root);

        initView();

        initData();

        return root;
    }

    private void initView() {
        if(getActivity()!=null){
            head = LayoutInflater.from(getActivity()).inflate(R.layout.item_search_history, null);
            ((TextView) head.findViewById(R.id.textView)).setText("搜索历史");
            // Added before initData calls setAdapter, which older ListView versions require for
            // header views.
            listView.addHeaderView(head);
        }
    }

    private void initData() {
        // Reassigns the field the adapter reads, so notifying it is enough to show the new terms.
        list = SPUtils.readHistory();
        listView.setAdapter(adapter);
        if(list==null||list.size()==0){
            head.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
    }

    public void refreshHis(){
        list = SPUtils.readHistory();
        Log.i("Huskar", "list size = "+list.size());
        if(head!=null){
            // Header is shown only when at least one term exists, e.g. after the first search is
            // saved.
            head.setVisibility(list.size()==0?View.GONE:View.VISIBLE);
        }
        if(adapter!=null){
            adapter.notifyDataSetChanged();
        }
    }

    class MyAdapter extends BaseAdapter {

        // shows at most the 10 newest entries
        @Override
        public int getCount() {
            // Caps rows at ten: 15 stored terms show the first 10 in readHistory's order, and 3
            // show 3.
            return list.size()<=10?list.size():10;
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates a fresh row on every call and ignores convertView, hence the suppressed lint
         * warning.
         */
        @SuppressLint("ViewHolder")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_search_history, parent, false);
            TextView itemTv = (TextView) view.findViewById(R.id.textView);
            itemTv.setText(list.get(position));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hides this fragment first, then posts the tapped term with the SEARCH action
                    // for a subscriber to run.
                    getActivity().getSupportFragmentManager().beginTransaction().hide(fragment).commit();
                    EventBus.getDefault().post(new SearchHistoryEvent(list.get(position), SearchHistoryEvent.SEARCH));
                    MobclickAgent.onEvent(getActivity(), "searchHis");
                }
            });
            return view;
        }
    }
}
