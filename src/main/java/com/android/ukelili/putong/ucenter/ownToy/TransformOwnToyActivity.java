/*
 * Lets the user turn an ordered toy into a shared post: it collects images, a title, text, tag
 * attributes, a zone and a sync-to-cabinet flag, uploads the images and then submits everything
 * through UcenterService.order2Own. imgInfoList is the image grid's data, with a "head" entry
 * standing for the add-image tile, and the adapter is re-pointed with setList whenever the list is
 * replaced. When an orderToyId extra is given, readyForEditOwnToy pre-fills the form. Picker, tag,
 * zone and filter screens are started for results handled in onActivityResult, while EventBus
 * events update the upload progress text and replace the image list. On save, each image is
 * uploaded, its URL goes into imgUrlList at the same position, and the request is built and sent
 * once the uploads complete.
 */
package com.android.ukelili.putong.ucenter.ownToy;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.ukelili.callback.ImgIndexUploadCallback;
import com.android.ukelili.putong.BaseActivity;
import com.android.ukelili.putong.PutongApplication;
import com.android.ukelili.putong.R;
import com.android.ukelili.putong.collection.EditOwnToyFilter;
import com.android.ukelili.putong.collection.ImgInfo;
import com.android.ukelili.putong.collection.PublishContentActivity;
import com.android.ukelili.putong.eventbus.EditOwntoyEvent;
import com.android.ukelili.putong.eventbus.ProgressAction;
import com.android.ukelili.putong.eventbus.RefreshList;
import com.android.ukelili.putong.eventbus.UcenterEvent;
import com.android.ukelili.putong.info.SubjectDetailActivity;
import com.android.ukelili.putong.service.utils.DomainUtils;
import com.android.ukelili.putong.service.utils.JsonUtils;
import com.android.ukelili.putong.service.utils.UcenterService;
import com.android.ukelili.putongdomain.module.ConfigPublishTypeEntity;
import com.android.ukelili.putongdomain.module.RelevantEntity;
import com.android.ukelili.putongdomain.request.ucenter.owntoy.Order2OwnToyReq;
import com.android.ukelili.putongdomain.response.ucenter.EditOwnToyResp;
import com.android.ukelili.utils.SPUtils;
import com.android.ukelili.utils.imgupload.ImgUploadManager;
import com.android.ukelili.view.dialog.PutongDialog;
import com.android.ukelili.view.drapgrid.DateAdapter;
import com.android.ukelili.view.drapgrid.DragGrid;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * 转入草场
 *
 */
public class TransformOwnToyActivity extends BaseActivity {

    @ViewInject(R.id.titleLeftBtn) //取消
    private TextView cancel;

    @ViewInject(R.id.titleTextView) //标题
    private TextView titleTv;

    @ViewInject(R.id.titleRightBtn) //完成提交
    private TextView save;

    @ViewInject(R.id.gridView) //图片放置
    private DragGrid gridView;

    @ViewInject(R.id.editContent)
    private EditText editContent; //编辑输入内容

    @ViewInject(R.id.cabinetTv)
    private TextView cabinetTv;//同步收藏按钮

    @ViewInject(R.id.tagTv)
    private TextView tagTv;//标签按钮

    @ViewInject(R.id.titleLayout)
    private RelativeLayout titleLayout; //title

    @ViewInject(R.id.toyTitle)
    private EditText toyTitle;//标题

    @ViewInject(R.id.contentTag)
    private LinearLayout contentTag; //标签

    @ViewInject(R.id.typeTv)
    private TextView typeTv; //文章分区

    @ViewInject(R.id.typeLayout)
    private LinearLayout typeLayout; //分区布局

    /**
     * Publishing zone; null until loaded or picked, and buildParams sends "Figure" when it or its
     * name is null.
     */
    private ConfigPublishTypeEntity typeEntity; //分区实体

    /**
     * Request code for the tag screen; the other request codes (18, 22, 77, 110) are written as
     * literals.
     */
    public static final int CONTENT_TAG = 5;

    private DateAdapter adapter;

    private String[] arr; //忽略

    /**
     * Tag attributes passed to and from PublishContentActivity and copied into the request; they
     * can become null after a result, since getStringExtra returns null for a missing extra.
     */
    private String name = "", factory = "", shop = "", price = "", cashType = ""; //标签属性

    /**
     * Toy link returned by the tag screen; only its toyId reaches the request.
     */
    private RelevantEntity relevant = new RelevantEntity();

    private String imgPath; //图片地址

    private PutongDialog progressDialog; //上传进度

    private String ownToyId;

    /**
     * One slot per imgInfoList entry at upload time; starts as local paths and each slot is
     * overwritten with its URL when that image uploads.
     */
    private List<String> imgUrlList = new ArrayList<>(); //修改后的图片地址

    /**
     * Each path listed here is deleted as a file in onDestroy and after a successful submit.
     */
    private List<String> orgImgPathList = new ArrayList<>(); //原图片地址

    private List<String> orgImgUrlList = new ArrayList<>(); //原网络图片地址

    private ArrayList<ImgInfo> imgInfoList = new ArrayList<>(); //图片列表信息

    private TextView progressTv; //上传进度显示

    private ArrayList<String> mSelectPath = new ArrayList<>(); //存放图片选择器选择的图片路径

    private EditOwnToyResp resp;

    /**
     * Null when the extra is absent, which skips pre-filling in initData.
     */
    private String orderToyId; //订单ID (编辑传参)

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ViewUtils.inject must run before initView because the annotated view fields stay null
        // until then; initArgument must precede initData, which reads orderToyId.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_publish_owntoy);
        ViewUtils.inject(this);

        initView();
        initArgument(); //参数初始化
        initData();
        // Registration lets the two onEventMainThread methods receive ProgressAction and
        // EditOwntoyEvent; it is undone in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        //退出activity, 删除原图片文件
        for (int i = 0; i < orgImgPathList.size(); i++) {
            File file = new File(orgImgPathList.get(i));
            if (file.exists()) {
                file.delete();
            }
        }
    }

    private void initView() {
        // Sync-to-cabinet starts on (tag true); changeSynBtn and buildParams read this Boolean
        // tag, so it must always be set before either runs.
        save.setText("完成");
        titleTv.setText("转入草场");
        cabinetTv.setTag(true);
        adapter = new DateAdapter(this);
        // The adapter is given the same list object, so later in-place additions only need
        // notifyDataSetChanged.
        adapter.setList(imgInfoList);
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {

                try {

                    List<String> showList = new ArrayList<>();
                    ArrayList<ImgInfo> infoList = (ArrayList<ImgInfo>) adapter.getList();
                    for (int i = 0; i < infoList.size(); i++) {
                        showList.add(infoList.get(i).getPath());
                    }

                    // The "head" tile opens the multi-image picker; any other tile opens the
                    // filter screen with all images. Exceptions in this handler are swallowed, so
                    // a bad position does nothing.
                    if (adapter.getList().get(position).getPath().equals("head")) {
                        toZoo();
                    } else {
                        toFilter();
                    }

                } catch (Exception e) {
                }
            }
        });

    }

    /**
     * 参数初始化
     */
    private void initArgument(){
        orderToyId = getIntent().getStringExtra("orderToyId");
    }

    /**
     * 数据初始化
     */
    private void initData() {

        // The progress dialog is built before the early return so startImgManege can show it
        // whether or not an order is being loaded.
        View rootLayout = LayoutInflater.from(this).inflate(R.layout.dialog_publish_progress, null);
        progressTv = (TextView) rootLayout.findViewById(R.id.progressTv);
        progressDialog = new PutongDialog(this, rootLayout);
        progressDialog.setCanceledOnTouchOutside(true);

        if (TextUtils.isEmpty(orderToyId)) {
            return;
        }

        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", PutongApplication.getLoginResp().getUserId());
        params.addBodyParameter("orderToyId", orderToyId);
        UcenterService.readyForEditOwnToy(params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("ucenterService", "editOwnToy onSuccess:" + responseInfo.result);
                // The server envelope is unwrapped by JsonUtils.getData before the payload is
                // parsed into EditOwnToyResp.
                String jsonStr = JsonUtils.getData(responseInfo.result);
                resp = JSON.parseObject(jsonStr, EditOwnToyResp.class);

                name = resp.getToyName();
                factory = resp.getToyFactory();
                shop = resp.getToyShop();
                price = resp.getToyPrice();
                cashType = resp.getMoneyType();
                // Only the zone name comes back, so a fresh entity is built holding just that
                // name.
                typeEntity = new ConfigPublishTypeEntity();
                typeEntity.setName(resp.getPublishOwnToyType());
                // The grid starts with only the "head" placeholder tile.
                imgInfoList.add(new ImgInfo("head", 0));
                adapter.setList(imgInfoList);
                adapter.notifyDataSetChanged();
                toyTitle.setText(resp.getToyTitle());

                editContent.setText(resp.getToyContent());
                // Tag and background are set together so the toggle in changeSynBtn starts from
                // the state the server reported.
                if (resp.isSynCabinet()) {
                    cabinetTv.setTag(true);
                    cabinetTv.setBackgroundResource(R.drawable.owntoy_chick);
                } else {
                    cabinetTv.setTag(false);
                    cabinetTv.setBackgroundResource(R.drawable.owntoy_unchick);
                }

                refreshUI();
            }

            @Override
            public void onFailure(HttpException error, String msg) {

                // Failure is only logged; the form stays in its default, editable state.
                Log.i("ucenterService", "editOwnToy onFailure:" + msg);
            }
        });


    }


    /**
     * 刷新界面
     */
    private void refreshUI() {
        // Sets the zone label, then the tag summary. Example: name "A", factory "B", shop "",
        // price "0" gives "A B " (price and currency are left out); price "12", cashType "CNY"
        // gives "A B  12 CNY".
        if (typeEntity != null && !TextUtils.isEmpty(typeEntity.getName())) {
            typeTv.setText(typeEntity.getName());
        }
        if (!TextUtils.isEmpty(name) || !TextUtils.isEmpty(factory) || !TextUtils.isEmpty(shop) || !TextUtils.isEmpty(cashType) || ((!TextUtils.isEmpty(price)) && !"0".equals(price))) {
            // A null price also takes the short form, since the outer test passed on another
            // field.
            if (("0".equals(price) || price == null)) {
                tagTv.setText(name + " " + factory + " " + shop);
            } else {
                tagTv.setText(name + " " + factory + " " + shop + " " + price + " " + cashType);
            }

        }
        // With no name, factory or shop and an empty, null or "0" price, the summary reverts to
        // the placeholder prompt even if a currency is set.
        if (TextUtils.isEmpty(name) && TextUtils.isEmpty(factory) && TextUtils.isEmpty(shop) && (("0".equals(price) || price == null) || TextUtils.isEmpty(price))) {
            tagTv.setText("添加更多信息");
        }
    }

    /**
     * 编辑系统
     */
    private void editOwnToy(RequestParams params, RequestCallBack<String> callBack) {
        // Thin wrapper so the submit call goes through one place.
        UcenterService.order2Own(params, callBack);
    }


    /**
     * 构造参数
     */
    private RequestParams buildParams() {
        // Copies the current form state and tag fields into the request; must run after the
        // uploads so imgUrlList already holds URLs.
        Order2OwnToyReq req = new Order2OwnToyReq();
        req.setOrderToyId(orderToyId);

        req.setToyTitle(toyTitle.getText().toString());
        //手办属性
        req.setToyName(name);
        req.setToyFactory(factory);
        req.setToyShop(shop);
        req.setToyPrice(price);
        req.setMoneyType(cashType);
        req.setToyContent(editContent.getText().toString());
        req.setToyId(relevant.getToyId());
        // The Boolean tag on cabinetTv becomes "1" or "0" for the server.
        if ((Boolean) cabinetTv.getTag()) {
            req.setSynCabinet("1");
        } else {
            req.setSynCabinet("0");
        }
        if (typeEntity != null && typeEntity.getName() != null) {
            req.setPublishOwnToyType(typeEntity.getName());
        } else {
            req.setPublishOwnToyType("Figure");
        }

        // DomainUtils.getParams turns the request object into body parameters; photo entries are
        // appended to them afterwards.
        RequestParams params = DomainUtils.getParams(req);
        for (int i = 0; i < imgUrlList.size(); i++) {
            // Index i is the image's position in the list and is not renumbered. Example: ["url1",
            // "/sd/b.jpg", "url3"] sends photoContent[0] and photoContent[2] only, because the
            // middle slot still holds a local path.
            if (!imgUrlList.get(i).startsWith("/")) { //字符串不是以斜杠开头的就是已经修改过的图片url (上传成功后的)
                params.addBodyParameter("photoContent[" + i + "]", imgUrlList.get(i));
            }
        }

        return params;
    }


    /**
     * 选择图片
     */
    private void toZoo() {
        // The 12-image cap is checked against the images currently in the grid, while the picker
        // itself limits one pick to 9.
        if (realImgCount() < 12) {
            // Opens the picker with request code 22; that branch of onActivityResult rebuilds the
            // grid from its result.
            Intent intent = new Intent(this, MultiImageSelectorActivity.class);
            // 是否显示拍摄图片
            intent.putExtra("show_camera", true);
            // 最大可选择图片数量
            intent.putExtra("max_select_count", 9);
            // 选择模式
            intent.putExtra("select_count_mode", 1);
            // mSelectPath is refilled from the grid's current images, excluding "head", so the
            // picker opens with them preselected.
            if (mSelectPath != null && mSelectPath.size() > 0) {
                mSelectPath.clear();
            }

            for (int i = 0; i < imgInfoList.size(); i++) {
                ImgInfo info = imgInfoList.get(i);
                if (!info.getPath().equals("head")) {
                    mSelectPath.add(info.getPath());
                }
            }
            // 默认选择
            intent.putStringArrayListExtra("default_list", mSelectPath);
            startActivityForResult(intent, 22);
        } else {
            // Shown once the grid already holds 12 or more real images.
            showToast("超出最大图片限制了哦 (╯‵□′)╯︵┻━┻ ");
        }
    }


    /**
     * Counts grid entries that are not the "head" tile; for example, [head, a, b] gives 2.
     */
    private int realImgCount() {
        int count = 0;
        for (ImgInfo info : imgInfoList) {
            if (!"head".equals(info.getPath())) {
                count++;
            }
        }
        return count;
    }

    /**
     * 滤镜
     */
    private void toFilter() {
        // Sends the whole image list plus the current title, text, tag values and toy link to
        // EditOwnToyFilter under request code 110.
        Intent intent = new Intent(this, EditOwnToyFilter.class);
        Bundle bundle = new Bundle();
        ArrayList<ImgInfo> tempInfoList = new ArrayList<>();
        tempInfoList.clear();
        for (int i = 0; i < orgImgPathList.size(); i++) {
            ImgInfo info = new ImgInfo();
            info.setPath(orgImgPathList.get(i));
            tempInfoList.add(info);
        }
        bundle.putSerializable("imgInfoList", imgInfoList);
        bundle.putString("title", toyTitle.getText().toString());
        bundle.putString("content", editContent.getText().toString());

        bundle.putString("toyName", name);
        bundle.putString("factory", factory);
        bundle.putString("shop", shop);
        bundle.putString("price", price);
        bundle.putString("cashType", cashType);
        bundle.putSerializable("relevant", relevant);

        intent.putExtras(bundle);
        // onActivityResult has no case for 110, so it ends in default; the grid's list is replaced
        // by onEventMainThread(EditOwntoyEvent).
        startActivityForResult(intent, 110);
    }


    /**
     * 从asset读取xml文件
     */
    private String getFromAssets(String _path) {
        // Joins all lines of the asset without separators, so lines "<a>" and "</a>" become
        // "<a></a>"; any exception is printed and null is returned.
        try {
            InputStreamReader inputReader =
                    new InputStreamReader(getResources().getAssets().open(_path));
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line = "";
            String Result = "";
            while ((line = bufReader.readLine()) != null) {
                Result += line;
            }
            return Result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 获取ToyCompany列表
     *
     * @return ArrayList
     */
    private ArrayList<String> getToyCompany() {
        ArrayList<String> list = new ArrayList<>();
        // Example: "<r><string>X</string><string>Y</string></r>" splits into "<r>", "X</string>"
        // and "Y</string></r>". The first piece has no closing tag, so indexOf gives -1 and
        // substring throws, and that piece is skipped. The result is ["X", "Y"].
        String[] arr = getFromAssets("toy_company.xml").split("<string>");
        for (String string : arr) {
            try {
                int end = string.indexOf("</string>");
                String strTemp = string.substring(0, end);
                Log.i("Huskar", strTemp);
                list.add(strTemp);
            } catch (Exception e) {
            }
        }
        return list;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case CONTENT_TAG:
                // The tag screen answers with result code 200, not RESULT_OK.
                if (resultCode == 200) {
                    name = data.getStringExtra("toyName");
                    factory = data.getStringExtra("factory");
                    shop = data.getStringExtra("shop");
                    price = data.getStringExtra("price");
                    cashType = data.getStringExtra("cashType");
                    relevant = (RelevantEntity) data.getSerializableExtra("relevant");
                    refreshUI();

                }

                break;


            case 18: //18 : 启动相册的请求码

                Log.i("Huskar", "加载图片 = 2");
                if (requestCode == 18 && resultCode == RESULT_OK && null != data) {
                    //获取到图片路径
                    String picturePath;
                    if (data.getData().toString().
                            startsWith("content://")) {

                        picturePath = changeUriToFilePath(data.getData());
                    } else if (data.getData().toString()
                            .startsWith("file://")) {

                        picturePath = data.getData()
                                .toString()
                                .substring(
                                        "file://".length(),
                                        data.getData()
                                                .toString()
                                                .length());
                        imgPath = picturePath;

                    } else {
                        picturePath = data.getData().toString();
                    }

                    Log.i("Huskar", "得到的地址：" + picturePath);
                    // Appends the picked path as a new unfiltered image.
                    addImg2View(picturePath);

                }

                break;
            case 22: //多图选择器

                if (resultCode == RESULT_OK) {
                    // The picker returns the full selection, including preselected images, so the
                    // grid is rebuilt rather than appended to.
                    mSelectPath = data.getStringArrayListExtra("select_result");
                    ArrayList<ImgInfo> backImgInfoList = new ArrayList<>();
                    // The "head" tile is put first so the add tile stays at index 0.
                    ImgInfo headInfo = new ImgInfo();
                    headInfo.setPath("head");
                    backImgInfoList.add(headInfo);
                    // The list is rebuilt from the selection. Images already there keep their
                    // filter data.
                    for (int i = 0; i < mSelectPath.size(); i++) {
                        boolean flag = true;
                        // Paths are matched by exact string equality. Images the user deselected
                        // are dropped, and new ones get filter 0. Example: old [head, a(filter 3)]
                        // with selection [a, c] becomes [head, a(3), c(0)].
                        for (int j = 0; j < imgInfoList.size(); j++) {
                            if (imgInfoList.get(j).getPath().equals(mSelectPath.get(i))) {
                                flag = false;
                                backImgInfoList.add(imgInfoList.get(j));
                                break;
                            }
                        }
                        if (flag) {
                            backImgInfoList.add(new ImgInfo(mSelectPath.get(i), 0));
                        }
                    }
                    // The field now points to a new list, so the adapter must be re-pointed with
                    // setList before notifying.
                    imgInfoList = backImgInfoList;
                    adapter.setList(imgInfoList);
                    adapter.notifyDataSetChanged();

                    // After picking, the user goes straight to the filter screen with the new
                    // list, using request code 110.
                    Intent intent = new Intent(this, EditOwnToyFilter.class);
                    Bundle bundle = new Bundle();

                    bundle.putSerializable("imgInfoList", imgInfoList);
                    bundle.putString("title", toyTitle.getText().toString());
                    bundle.putString("content", editContent.getText().toString());

                    bundle.putString("toyName", name);
                    bundle.putString("factory", factory);
                    bundle.putString("shop", shop);
                    bundle.putString("price", price);
                    bundle.putString("cashType", cashType);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 110);//调换到滤镜
                }

                break;
            case 77:  //设置话题分区

                // A null result (screen closed without a choice) leaves the zone unchanged; this
                // case has no break and falls into default, which only breaks.
                if (data != null) {
                    typeEntity = (ConfigPublishTypeEntity) data.getSerializableExtra("key");
                    // An empty name keeps the previous label on screen, while typeEntity still
                    // holds the new entity.
                    if (!TextUtils.isEmpty(typeEntity.getName())) {
                        typeTv.setText(typeEntity.getName());
                    }

                }

            default:
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 添加图片到view
     *
     * @param imgPath 图片地址
     */
    private void addImg2View(String imgPath) {
        // Relies on the adapter holding this same list object; every place that replaces
        // imgInfoList also calls setList.
        imgInfoList.add(new ImgInfo(imgPath, 0));
        adapter.notifyDataSetChanged();
    }

    @OnClick(R.id.cabinetTv)
    public void changeSynBtn(View v) {
        // Flips both the Boolean tag and the background, so buildParams reads whatever the user
        // last chose.
        if ((Boolean) v.getTag()) {
            v.setBackgroundResource(R.drawable.owntoy_unchick);
            v.setTag(false);
        } else {
            v.setBackgroundResource(R.drawable.owntoy_chick);
            v.setTag(true);
        }

    }

    /**
     * 收藏说明跳转
     */
    @OnClick(R.id.discrTv) //收藏说明
    public void cabinetExplain(View v) {
        // The album id comes from the stored config; when it is empty the click does nothing.
        String albumId = SPUtils.readConfig().getCabinetExplain().getAlbumId();
        if (!TextUtils.isEmpty(albumId)) {
            Intent intent = new Intent(this, SubjectDetailActivity.class);
            intent.putExtra("albumId", albumId);
            startActivity(intent);
        }

    }


    @OnClick(R.id.titleRightBtn) //保存
    public void save(View v) {


        // A size above 1 means at least one real image besides the "head" tile. A title that is
        // blank after trimming blocks the upload.
        if (adapter.getList().size() > 1) {


            if (TextUtils.isEmpty(toyTitle.getText().toString().trim())) {

                Toast.makeText(this, "请添加标题", Toast.LENGTH_SHORT).show();
                return;
            }

            Log.i("Huskar", "开始上传");
            startImgManege();

        } else {
            Toast.makeText(this, "请添加图片", Toast.LENGTH_SHORT).show();
        }


    }


    /**
     * 开始集中处理图片
     */
    private void startImgManege() {

        // Save stays disabled from here and is re-enabled only when the final submit request
        // fails, which blocks a second submit during upload.
        save.setEnabled(false);
        progressDialog.show();
        // The "head" entry is excluded from the total; for example, [head, a, b, c] shows "0/3".
        final int totalNum = imgInfoList.size() - 1;
        progressTv.setText("0" + "/" + totalNum);
        arr = new String[imgInfoList.size()];

        upLoad(imgInfoList, totalNum);

    }

    /**
     * Logs one analytics value per entry, keyed "filter" plus index, before uploading.
     */
    private void upLoad(ArrayList<ImgInfo> infoList, final int totalNum) {
        Map<String, String> map_value = new HashMap<>();
        for (int i = 0; i < infoList.size(); i++) {
            map_value.put("filter" + i, "滤镜:" + infoList.get(i).getFilter());
        }
        MobclickAgent.onEventValue(this, "filter", map_value, infoList.size());

        // imgUrlList is rebuilt from the current paths so each index matches infoList; upload
        // callbacks then overwrite slots by position.
        imgUrlList.clear();
        for (int i = 0; i < infoList.size(); i++) {
            imgUrlList.add(infoList.get(i).getPath());
        }

        new ImgUploadManager(this, infoList, new ImgIndexUploadCallback() {


            @Override
            public void onSuccess(int sucNum, String url, String filePath, int position) {
                Log.i("Huskar", "图片上传成功" + sucNum + " " + url);
                // The position reported by the upload manager is used as the index into
                // imgUrlList, which has one slot per infoList entry.
                imgUrlList.set(position, url);
            }


            @Override
            public void onFails(int faiNum, String filePath, int position) {
                // A failed image keeps its local path in imgUrlList, so buildParams leaves it out.
                Log.i("Huskar", "图片上传失败" + faiNum + " " + filePath);
            }


            @Override
            public void onComplete(final int sucNum, final int faiNum) {

                Log.i("Huskar", "图片上传完成，失败：" + faiNum + " 成功：" + sucNum);

                // The request is sent after every upload has finished, whatever the failure count,
                // so it is sent even when no upload succeeded.
                editOwnToy(
                        buildParams(), new RequestCallBack<String>() {
                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {

                                Log.i("ucenterService", responseInfo.result);
                                Toast.makeText(TransformOwnToyActivity.this, "转入分享成功", Toast.LENGTH_SHORT).show();
                                // Sets a static refresh flag and posts a UcenterEvent on the
                                // default bus before closing.
                                RefreshList.ucenterFragment = true;

                                EventBus.getDefault().post(new UcenterEvent(788, 13258));

                                //退出activity, 删除原图片文件
                                for (int i = 0; i < orgImgPathList.size(); i++) {
                                    File file = new File(orgImgPathList.get(i));
                                    if (file.exists()) {
                                        file.delete();
                                    }
                                }

                                // The dialog is dismissed before finish so it isn't left attached
                                // to a finishing activity.
                                progressDialog.dismiss();
                                finish();

                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {

                                Toast.makeText(TransformOwnToyActivity.this, "转入分享失败", Toast.LENGTH_SHORT).show();
                                // Re-enabling save lets the user submit again; the uploads are
                                // repeated from the start on the next save.
                                save.setEnabled(true);
                            }
                        });
            }

        });
    }

    @OnClick(R.id.titleLeftBtn) //取消
    public void back(View v) {
        finish();
    }


    public void onEventMainThread(ProgressAction event) {
        Log.i("Huskar", "onEventMainThread");
        // The progress text is replaced wholesale by the event's string.
        progressTv.setText(event.getStr());
    }


    public void onEventMainThread(EditOwntoyEvent event) {
        Log.i("Huskar", "onEventMainThread EditOwntoyEvent");
        // The event's list replaces the grid's data, and the adapter is re-pointed to it.
        imgInfoList = event.getInfoList();
        adapter.setList(imgInfoList);
        adapter.notifyDataSetChanged();
    }

    @OnClick(R.id.typeLayout)
    public void typeLayoutOnClick(View v) {

        // The current zone is passed so the chooser can show it; the choice comes back under
        // request code 77.
        Intent intent = new Intent(this, OwnToyTypeActivity.class);
        if (typeEntity != null) {
            intent.putExtra("key", typeEntity);
        }
        intent.putExtra("title", "选择分区");
        startActivityForResult(intent, 77);
    }

    @OnClick(R.id.tagTv) //标签
    public void tagOnClick(View v) {
        // Current tag values are passed in; the reply arrives under CONTENT_TAG with result code
        // 200.
        Intent intent = new Intent(this, PublishContentActivity.class);
        intent.putExtra("toyName", name);
        intent.putExtra("factory", factory);
        intent.putExtra("shop", shop);
        intent.putExtra("price", price);
        intent.putExtra("cashType", cashType);
        startActivityForResult(intent, CONTENT_TAG);
    }


    /**
     * Uri转化为文件路径
     *
     * @param uri 图片Uri
     * @return 文件路径
     */
    private String changeUriToFilePath(Uri uri) {

        // Queries the MediaStore DATA column for the URI and returns the first row's value. A null
        // cursor throws NullPointerException with its own message.
        String[] filePathColumn = {MediaStore.Images.Media.DATA};

        Cursor cursor = getContentResolver().query(uri,
                filePathColumn, null, null, null);

        if (cursor == null) {
            throw new NullPointerException("reader file field");
        }

        cursor.moveToFirst();

        int columnIndex = cursor
                .getColumnIndex(filePathColumn[0]);

        String picturePath = cursor.getString(columnIndex);

        cursor.close();

        return picturePath;

    }

    /**
     * 生成文件名称
     *
     * @return 文件名称
     */
    @SuppressLint("SimpleDateFormat")
    private String generatePortraitName() {

        // The name is "image_", then the current time as year_month_day_hour_minute_second, then a
        // random UUID and ".jpg"; the UUID keeps names made within the same second distinct.
        SimpleDateFormat df = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
        String date = df.format(new Date());

        String portrailName = "image_" + date
                + String.valueOf(UUID.randomUUID()) + ".jpg";

        return portrailName;

    }
}
