/*
 * Fetches a list of top collection entries from the server and shows them across two list views.
 * Entries at even indices go to the first list and entries at odd indices go to the second.
 * onCreateView injects the views, attaches one adapter to each list, then starts the request. The
 * success callback replaces dataList and redistributes it, so the adapters must already exist when
 * the response arrives.
 */
package com.android.ukelili.putong.collection;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.android.ukelili.putong.PutongApplication;
import com.android.ukelili.putong.R;
import com.android.ukelili.putong.service.utils.CollectionService;
import com.android.ukelili.putong.service.utils.DomainUtils;
import com.android.ukelili.putongdomain.request.collection.ListTopReq;
import com.android.ukelili.putongdomain.response.collection.ListTopResp;
import com.android.ukelili.utils.XUtilsImageLoader;
import com.android.ukelili.view.ScrollViewWithListView;
import com.android.ukelili.view.XCRoundImageView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 最新收藏
 */
public class NewestCollectionFragment extends Fragment {

    private View rootView;

    /**
     * Filled by ViewUtils.inject in onCreateView and null before that call.
     */
    @ViewInject(R.id.list1)
    private ScrollViewWithListView list1;

    @ViewInject(R.id.list2)
    private ScrollViewWithListView list2;

    /**
     * Replaced as a whole on each successful response rather than appended to, so it holds only
     * the latest result.
     */
    private List<ListTopResp> dataList = new ArrayList<ListTopResp>();

    private MyAdapter adapter1;
    private MyAdapter adapter2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_newest, container, false);
        // Must run before setAdapter, which calls methods on the injected list1 and list2.
        ViewUtils.inject(this, rootView);
        // Adapters are created before the request starts because the callback's redistribution
        // dereferences adapter1 and adapter2.
        setAdapter();
        initData();
        return rootView;
    }

    private void initData() {
        CollectionService.listTop(DomainUtils.getParams(new ListTopReq()),
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.i("collectionService", "listTop onSuccess:" + responseInfo.result);
                        // Only a 200 status is parsed; other statuses and failures leave both
                        // lists showing their previous data.
                        if (responseInfo.statusCode == 200) {
                           dataList = JSONArray.parseArray(responseInfo.result, ListTopResp.class);
                           notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Log.i("collectionService", "listTop onFailure:" + msg);
                    }
                });
    }

    private void setAdapter() {
        adapter1 = new MyAdapter();
        adapter2 = new MyAdapter();
        list1.setAdapter(adapter1);
        list2.setAdapter(adapter2);
    }

    /**
     * Splits dataList by index parity. For five entries, adapter1 receives indices 0, 2 and 4 and
     * adapter2 receives 1 and 3. With one entry the second loop never runs, so adapter2 keeps its
     * earlier data; with none, both adapters are left unchanged.
     */
    private void notifyDataSetChanged() {
        List<ListTopResp> tempList = new ArrayList<ListTopResp>();
        int num = dataList.size();
        for (int i = 0; i < num; i = i + 2) {
            Log.i("Huskar", "position " + i);
            tempList.add(dataList.get(i));
            // Runs once per added entry, but the adapter holds the same tempList reference, so it
            // ends up showing every even-index entry.
            adapter1.setData(tempList);
            adapter1.notifyDataSetChanged();
        }
        // A fresh list keeps adapter1's list separate from adapter2's.
        tempList = new ArrayList<ListTopResp>();
        for (int i = 1; i < num; i = i+2) {
            Log.i("Huskar", "position " + i);
            tempList.add(dataList.get(i));
            adapter2.setData(tempList);
            adapter2.notifyDataSetChanged();
        }
    }

    /**
     * Serves whatever list setData last supplied and renders each entry as an item_collection row.
     */
    class MyAdapter extends BaseAdapter {

        private List<ListTopResp> data = new ArrayList<ListTopResp>();

        public List<ListTopResp> getData() {
            return data;
        }

        public void setData(List<ListTopResp> data) {
            // Keeps the caller's reference, so later additions to that list change what the
            // adapter reports.
            this.data = data;
        }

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
            // The id is just the position, so it does not identify an entry across data changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;

            // A row is inflated and its child views looked up only when there is no view to reuse;
            // a recycled view already carries its holder in its tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(
                        NewestCollectionFragment.this.getActivity()).inflate(
                        R.layout.item_collection, parent, false);
                holder.photo = (ImageView) convertView.findViewById(R.id.photo);
                holder.toyNameTv = (TextView) convertView.findViewById(R.id.toyNameTv);
                holder.portrait = (XCRoundImageView) convertView.findViewById(R.id.portrait);
                holder.nickName = (TextView) convertView.findViewById(R.id.nickName);
                holder.countTv = (TextView) convertView.findViewById(R.id.countTv);
                holder.praiseCountTv = (TextView) convertView.findViewById(R.id.praiseCountTv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Every call rebinds both images and all four texts, so a recycled row never keeps
            // values from the entry it showed before.
            ListTopResp resp = data.get(position);
            XUtilsImageLoader.getInstance(NewestCollectionFragment.this.getActivity()).
                    display(holder.photo,resp.getFirstPhoto());
            XUtilsImageLoader.getInstance(NewestCollectionFragment.this.getActivity()).
                    displayRoundImage(holder.portrait,resp.getHeadPhoto());
            holder.toyNameTv.setText(resp.getToyName());
            holder.nickName.setText(resp.getUserName());
            holder.countTv.setText(resp.getCountStr());
            holder.praiseCountTv.setText(resp.getLikeCount());

            return convertView;
        }

    }

    /**
     * Caches a row's child views so findViewById runs only once for each inflated row.
     */
    class ViewHolder {
        ImageView photo;
        TextView toyNameTv;
        XCRoundImageView portrait;
        TextView nickName;
        TextView countTv;
        TextView praiseCountTv;
    }
}
