/*
 * Shows search results for 情报 entries in a paged list, fetched through TagService.searchInfoList
 * with the search string held by the hosting SearchPageActivity. initData loads the first page and
 * replaces infoList. Scrolling to the bottom calls upLoadInfo, which asks for the entries after
 * the last entry's toy id and appends them. InfoAdapter reads infoList on every call, so both
 * paths show their result once notifyDataSetChanged runs. loadFlag allows only one append request
 * at a time, and an append answer that arrives after infoList was replaced is dropped.
 */
package com.android.ukelili.putong.tag;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.ukelili.putong.ConstantPool;
import com.android.ukelili.putong.R;
import com.android.ukelili.putong.info.InfoDetailActivity;
import com.android.ukelili.putong.service.utils.DomainUtils;
import com.android.ukelili.putong.service.utils.JsonUtils;
import com.android.ukelili.putong.service.utils.TagService;
import com.android.ukelili.putongdomain.module.FactoryEntity;
import com.android.ukelili.putongdomain.module.SearchInfoEntity;
import com.android.ukelili.putongdomain.request.tag.SearchInfoReq;
import com.android.ukelili.putongdomain.response.tag.SearchInformationListResp;
import com.android.ukelili.utils.XUtilsImageLoader;
import com.android.ukelili.view.LoadMoreListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * Must be hosted by SearchPageActivity, because initData and upLoadInfo cast getActivity() to it
 * to read the search string.
 */
public class TagInfoFragment extends Fragment implements ConstantPool{


    /**
     * Replaced with the factory list from each first-page response that parses.
     */
    private List<FactoryEntity> spinnerData = new ArrayList<FactoryEntity>();

    /**
     * Factory filter. While it holds "全部厂家", neither request sets searchFactory, so no filter is
     * sent.
     */
    private String searchFactory = "全部厂家";

    @ViewInject(R.id.infoListView)
    private LoadMoreListView infoListView;

    /**
     * Current results. initData replaces the reference and upLoadInfo appends to the object, and
     * upLoadInfo compares references to detect a reload made while its request was pending.
     */
    private List<SearchInfoEntity> infoList = new ArrayList<SearchInfoEntity>();
    private View rootView;
    /**
     * Stays true until the first search succeeds or fails, so the empty-result toast is skipped
     * for the load started in onCreateView.
     */
    private boolean isCreate = true;

    /**
     * Set while an append request is pending, and upLoadInfo does nothing while it is true, so
     * repeated bottom-scroll callbacks send one request.
     */
    private boolean loadFlag = false;

    private PopupWindow popupWindow;

    private InfoAdapter adapter = new InfoAdapter();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState){
        // Inflated without attaching, because the fragment's container attaches the returned view
        // itself.
        rootView = inflater.inflate(R.layout.fragment_tags_info, container, false);
        // Binds the @ViewInject field and @OnClick method to views in rootView.
        ViewUtils.inject(this, rootView);
        // initView must run before initData, because initData calls setCanLoadMore on the list and
        // the adapter has to be bound before its first notifyDataSetChanged.
        initView();
        initData();
        return rootView;
    }


    private void initView(){
        infoListView = (LoadMoreListView)rootView.findViewById(R.id.infoListView);
        infoListView.setAdapter(adapter);
        infoListView.setMyPullUpListViewCallBack(new LoadMoreListView.MyPullUpListViewCallBack(){
            @Override
            public void scrollBottomState(){
                Log.i("Huskar", "**********scrollBottomState***********");
                // Fires whenever the list reaches the bottom. upLoadInfo ignores the call while
                // the list is empty or another append is pending.
                upLoadInfo();
            }
        });
        infoListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l){
                //条目 id l 用作 infoList 的下标
                Intent intent = new Intent(getActivity(), InfoDetailActivity.class);
                // getItemId returns the position, so l equals the clicked row. For example, the
                // third row gives l = 2, and the id comes from infoList.get(2).
                intent.putExtra("infoId", infoList.get((int)l).getInformationId());
                startActivity(intent);
            }
        });

    }

    /**
     * Starts a new first-page search with the activity's current search string and filter. An
     * append still pending then discards its answer.
     */
    public void refresh(){
        initData();
    }

    private void initData(){
        // Re-enables paging, which an earlier short or empty result may have turned off.
        infoListView.setCanLoadMore(true);
        SearchInfoReq req = new SearchInfoReq();
        req.setSearchStr(((SearchPageActivity)getActivity()).getSearchStr());
        if(!"全部厂家".equals(searchFactory)){
            req.setSearchFactory(searchFactory);
        }

        TagService.searchInfoList(DomainUtils.getParams(req), new RequestCallBack<String>(){
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo){
                Log.i("tags", "searchInfoList onSuccess" + responseInfo.result);
                // The answer can arrive after the fragment has detached. In that case
                // getActivity() is null and the result is ignored, including the isCreate update.
                if(getActivity() != null){

                    try{
                        // The response is parsed once for each field. Any exception replaces
                        // infoList with an empty list, and spinnerData keeps its old value if its
                        // own assignment did not complete.
                        infoList = JsonUtils.getDataObj(responseInfo.result, SearchInformationListResp.class).getList();
                        spinnerData = JsonUtils.getDataObj(responseInfo.result, SearchInformationListResp.class).getFactorys();
                    }catch(Exception e){
                        infoList = new ArrayList<SearchInfoEntity>();
                    }
                    adapter.notifyDataSetChanged();
                    // A first page shorter than 10 is taken as the last page, so bottom scrolling
                    // stops requesting more. For example, 6 results stop paging.
                    if(infoList.size() < 10){
                        infoListView.setCanLoadMore(false);
                    }
                    // No toast appears for the initial load or while the fragment is hidden. The
                    // duration 0 is Toast.LENGTH_SHORT.
                    if(infoList.size() == 0 && isVisible() && !isCreate){
                        Toast.makeText(getActivity(), "没有找到相关情报", 0).show();
                    }
                    isCreate = false;
                }
            }

            @Override
            public void onFailure(HttpException error, String msg){
                Log.i("tags", "searchInfoList onFailure" + msg);
                // Cleared on failure as well, so a later empty result can show the toast.
                isCreate = false;
            }
        });
    }

    @OnClick(R.id.factorySpinner)
    public void factoryOnClick(View view){

    }

    private void upLoadInfo(){
        // At least one entry is needed to supply the last toy id as the paging cursor.
        if(infoList.size() != 0 && !loadFlag){
            loadFlag = true;
            SearchInfoReq req = new SearchInfoReq();
            req.setSearchStr(((SearchPageActivity)getActivity()).getSearchStr());
            if(!"全部厂家".equals(searchFactory)){
                req.setSearchFactory(searchFactory);
            }
            // Cursor paging: the server is asked for the entries after the last shown toy id.
            req.setLastToyId(infoList.get(infoList.size() - 1).getToyId());
            // Remembers which list this request extends. If initData swaps infoList before the
            // answer arrives, the answer belongs to the previous search.
            final List<SearchInfoEntity> requestList = infoList;
            TagService.searchInfoList(DomainUtils.getParams(req), new RequestCallBack<String>(){
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo){
                    Log.i("tags", "searchInfoList onSuccess" + responseInfo.result);
                    // A reload replaced the list, so appending would mix two searches. Only the
                    // pending flag is reset.
                    if(infoList != requestList){
                        loadFlag = false;
                        return;
                    }
                    try{
                        List<SearchInfoEntity> list = JsonUtils.getDataObj(responseInfo.result, SearchInformationListResp.class).getList();
                        infoList.addAll(list);
                        adapter.notifyDataSetChanged();
                        Log.i("kazmodon", "------------>size = " + infoList.size());
                        Log.i("tags", "onSuccess   infoList.size()" + infoList.size());
                        if(getActivity() != null){
                            // A page under 10 tells the user nothing more is coming, but only an
                            // empty page turns paging off. For example, a page of 4 shows the
                            // toast, and the next bottom scroll fetches an empty page that stops
                            // paging.
                            if(list.size() < 10){
                                Toast.makeText(getActivity(), "没有更多内容啦 ヽ(•̀ω•́ )ゝ ", Toast.LENGTH_SHORT).show();
                            }
                        }
                        if(list.size() == 0){
                            infoListView.setCanLoadMore(false);
                        }
                        loadFlag = false;
                    }catch(Exception e){
                        Log.i("tags", "searchInfoList parse error" + e);
                    }
                    // Reset after both success and a parse error, so a bad response does not block
                    // later appends.
                    loadFlag = false;
                }

                @Override
                public void onFailure(HttpException error, String msg){
                    Log.i("tags", "searchInfoList onFailure" + msg);
                    loadFlag = false;
                }
            });
        }

    }


    /**
     * 情报条目 (item_tags_info): reads infoList at each call, so a reload that replaces the list
     * shows after notifyDataSetChanged.
     */
    class InfoAdapter extends BaseAdapter{
        @Override
        public int getCount(){
            return infoList.size();
        }

        @Override
        public Object getItem(int position){
            return infoList.get(position);
        }

        /**
         * The position is returned as the id, which onItemClick uses as the infoList index.
         */
        @Override
        public long getItemId(int position){
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent){
            // A recycled row view is reused when one is given, and its five fields are looked up
            // again on each call.
            if(convertView == null){
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_tags_info, parent, false);
            }
            SearchInfoEntity entity = infoList.get(position);
            XUtilsImageLoader.getInstance(getActivity()).display((ImageView)convertView.findViewById(R.id.photoIv), entity.getPhoto());
            ((TextView)convertView.findViewById(R.id.toyNameTv)).setText(entity.getToyName());
            ((TextView)convertView.findViewById(R.id.toyFactoryTv)).setText(entity.getToyCompany());
            ((TextView)convertView.findViewById(R.id.editTimeTv)).setText(entity.getReleaseDate());
            ((TextView)convertView.findViewById(R.id.toyPriceTv)).setText(entity.getPrice());
            return convertView;
        }
    }

}
