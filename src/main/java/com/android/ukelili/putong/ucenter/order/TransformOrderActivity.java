/*
 * Lets the user turn an existing wanted-toy entry, named by the "wantToyId" intent extra, into an
 * order record by editing its fields and saving it. onCreate injects the views and registers with
 * EventBus, then sets up the tabs and spinners, builds the dialogs and starts two requests: one
 * loads the user's shop lists and rebuilds the dialogs, the other fetches the entry and fills the
 * form through refreshUI. The fields toyVersion, cashType, replenType, imgPath and relevant hold
 * what the tab clicks, spinners, gallery picker and CabinetRelevantEvent write and what
 * buildParams later reads. Saving checks the required fields and runs the photo upload; only when
 * the upload reports completion is the order request sent, after which the activity finishes with
 * result 200.
 */
package com.android.ukelili.putong.ucenter.order;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.android.ukelili.callback.ImgIndexUploadCallback;
import com.android.ukelili.putong.BaseActivity;
import com.android.ukelili.putong.PutongApplication;
import com.android.ukelili.putong.R;
import com.android.ukelili.putong.eventbus.CabinetRelevantEvent;
import com.android.ukelili.putong.eventbus.RefreshList;
import com.android.ukelili.putong.eventbus.UcenterEvent;
import com.android.ukelili.putong.service.utils.DomainUtils;
import com.android.ukelili.putong.service.utils.JsonUtils;
import com.android.ukelili.putong.service.utils.UcenterService;
import com.android.ukelili.putong.ucenter.cabinet.RelevantActivity;
import com.android.ukelili.putongdomain.module.RelevantEntity;
import com.android.ukelili.putongdomain.request.ucenter.ordertoy.ReadyForEditOrderToyReq;
import com.android.ukelili.putongdomain.request.ucenter.ordertoy.TranformOrderReq;
import com.android.ukelili.putongdomain.response.ucenter.ordertoy.OrderToyReadyEditResp;
import com.android.ukelili.utils.TitleBarUtil;
import com.android.ukelili.utils.XUtilsImageLoader;
import com.android.ukelili.utils.imgupload.ImgUploadManager;
import com.android.ukelili.view.CompanyDialog;
import com.android.ukelili.view.ShopDialog;
import com.android.ukelili.view.dialog.PutongDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import de.greenrobot.event.EventBus;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TransformOrderActivity extends BaseActivity {

    /**
     * Request code that toZoo passes to startActivityForResult; the switch in onActivityResult
     * matches the literal 18, so the two must stay equal.
     */
    private final int PICTURE_IMAGE = 18;
    @ViewInject(R.id.titleLayout)
    private RelativeLayout titleLayout;
    @ViewInject(R.id.titleLeftBtn)
    private TextView cancel;
    @ViewInject(R.id.titleRightBtn)
    private TextView save;
    @ViewInject(R.id.titleTextView)
    private TextView titleTv;
    @ViewInject(R.id.addImg)
    private ImageView addImg;
    @ViewInject(R.id.timeTv)
    private TextView timeTv;
    @ViewInject(R.id.shopEt)
    private EditText shopEt;
    @ViewInject(R.id.priceEt)
    private EditText priceEt;
    @ViewInject(R.id.priceSpinner)
    private Spinner priceSpinner;
    @ViewInject(R.id.replenEt)
    private EditText replenEt;
    @ViewInject(R.id.replenSpinner)
    private Spinner replenSpinner;
    @ViewInject(R.id.compEt)
    private EditText compEt;
    @ViewInject(R.id.toyName)
    private EditText toyName;

    /**
     * The click listener reads companyList by position, so the dialog has to show that same list
     * in the same order.
     */
    private PutongDialog companyDialog;

    private ArrayList<String> companyList = new ArrayList<>();
    /**
     * hisList and commenList are replaced with new list objects when the shop list arrives, not
     * filled in place, which is why the success callback calls initDialog again.
     */
    private List<String> hisList = new ArrayList<>();
    private List<String> commenList = new ArrayList<>();
    private ArrayList<String> cashList = new ArrayList<>();

    /**
     * Sent by buildParams as photoContent[i]. save clears it and may seed it with the stored photo
     * URL, and each successful upload appends the index it returns.
     */
    private List<String> imgUrlList = new ArrayList<>();
    private PutongDialog shopDialog;

    // tab
    @ViewInject(R.id.riban)
    private TextView ribanTv;
    @ViewInject(R.id.daili)
    private TextView dailiTv;
    @ViewInject(R.id.haiwai)
    private TextView haiwaiTv;

    // buyMethodTab
    @ViewInject(R.id.chixian)
    private TextView chixianTv;
    @ViewInject(R.id.ershou)
    private TextView ershouTv;
    @ViewInject(R.id.yvding)
    private TextView yvdingTv;
    @ViewInject(R.id.searchComp)
    private TextView searchComp;
    @ViewInject(R.id.searchShop)
    private TextView searchShop;

    /**
     * Set only by initToyCompTab; initView selects tab 1, so after that it is never null.
     */
    private String toyVersion = null;
    private String buyMethod = null;
    /**
     * 下拉现在的货币类型
     */
    private String cashType = null;
    /**
     * Currency of the replenishment amount, sent as a separate body parameter in buildParams.
     */
    private String replenType = null;

    private PutongDialog dialog;
    private PutongDialog progressDialog;
    private TextView progressTv;

    /**
     * Local path of a newly chosen image, from the gallery or from a CabinetRelevantEvent; null
     * means nothing new was chosen, and save branches on that.
     */
    private String imgPath;
    /**
     * Null until readyForEditOrderToy succeeds; save checks it before reading the stored photo
     * URL.
     */
    private OrderToyReadyEditResp resp;

    /**
     * Read from the intent in initData and sent both in the ready-for-edit request and in the
     * final submit.
     */
    private String wantToyId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_want_toy);
        // Injection must come first because initView and initDialog use the injected fields;
        // initDialog runs before initData so the dialogs exist before any request callback or user
        // tap.
        ViewUtils.inject(this);
        EventBus.getDefault().register(this);
        initView();
        initDialog();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in onCreate so events stop reaching a finished activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    //ToyRelevantEntity
    private RelevantEntity relevant=new RelevantEntity();
    /**
     * Runs on the main thread when a CabinetRelevantEvent is posted. It overwrites the toy link,
     * name, company and image, and because imgPath becomes non-null, save will upload this image
     * instead of reusing the stored photo.
     */
    public void onEventMainThread(CabinetRelevantEvent event) {
        relevant.setRelevantStr(event.getRelevantStr());
        relevant.setToyId(event.getToyId());
        imgPath = event.getImg();
        toyName.setText(event.getRelevantStr());
        compEt.setText(event.getFactory());
        addImg2View(event.getImg());
    }

    private void initDialog() {
        View layout = LayoutInflater.from(this).inflate(R.layout.dialog_timepick, null);
        dialog = new PutongDialog(this, layout);
        dialog.setCanceledOnTouchOutside(true);
        DatePicker picker = (DatePicker) layout.findViewById(R.id.timePicker);
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int monthOfYear = calendar.get(Calendar.MONTH);
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        // The picker starts at today, but timeTv changes only when the user changes the date, so
        // closing the dialog untouched leaves the time empty. The month is zero based, so index 2
        // is shown as 3, with no zero padding.
        picker.init(year, monthOfYear, dayOfMonth, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                timeTv.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
            }
        });
        // getDialog returns the dialog instance that the item listener dismisses after copying the
        // chosen company into compEt.
        companyDialog = new CompanyDialog(this, companyList, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                companyDialog.dismiss();
                String str = companyList.get(position);
                compEt.setText(str);
            }
        }).getDialog();
        companyDialog.setCanceledOnTouchOutside(true);
        shopDialog = new ShopDialog(this, hisList, commenList, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                shopDialog.dismiss();
                // The text is read from the tapped list's own adapter because the shop dialog
                // shows two lists, and a position alone does not say which list it belongs to.
                ShopDialog.MyAdapter ad = (ShopDialog.MyAdapter) parent.getAdapter();
                shopEt.setText(ad.getData().get(position));
            }
        }).getDialog();
        shopDialog.setCanceledOnTouchOutside(true);
        // Shows upload progress as "done/total" in progressTv; startImgManege opens it and updates
        // the text.
        View rootLayout = LayoutInflater.from(this).inflate(R.layout.dialog_publish_progress, null);
        progressTv = (TextView) rootLayout.findViewById(R.id.progressTv);
        progressDialog = new PutongDialog(this, rootLayout);
        progressDialog.setCanceledOnTouchOutside(true);
    }

    private void initData() {
        // Null when the extra is missing; it is passed on unchanged to both requests.
        wantToyId = getIntent().getStringExtra("wantToyId");
        // Fills the list the company dialog was built with in onCreate, so the dialog shows the
        // companies even when the shop list request fails.
        companyList.addAll(getToyCompany());
        // The reply is a JSON array whose elements 0 and 1 are string arrays; they become hisList
        // and commenList.
        UcenterService.shopList(PutongApplication.getLoginResp().getUserId(), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("ucenterService", "shopList onSuccess:" + responseInfo.result);
                String result = responseInfo.result;
                JSONArray jsonArr = JSONArray.parseArray(result);
                hisList = JSONArray.parseArray(jsonArr.get(0).toString(), String.class);
                commenList = JSONArray.parseArray(jsonArr.get(1).toString(), String.class);
                // Rebuilds every dialog, including the date picker and progress dialog, and
                // replaces the fields with the new instances so that ShopDialog gets the freshly
                // parsed lists.
                initDialog();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Log.i("ucenterService", "shopList onFailure:" + msg);
            }
        });
        ReadyForEditOrderToyReq req = new ReadyForEditOrderToyReq();
        req.setWantToyId(wantToyId);
        UcenterService.readyForEditOrderToy(DomainUtils.getParams(req), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (responseInfo!=null){
                    Log.i("ucenterService", "readyForEditOrderToy onSuccess:" + responseInfo.result);
                    // The payload that JsonUtils.getData returns is parsed into resp, which
                    // refreshUI and save read later.
                    String jsonStr = JsonUtils.getData(responseInfo.result);
                    resp = JSON.parseObject(jsonStr, OrderToyReadyEditResp.class);

                    // Seeds the toy link with the server's toy so that buildParams sends the
                    // existing toyId, unless a later CabinetRelevantEvent replaces it.
                    relevant.setRelevantStr(resp.getToyName());
                    relevant.setToyId(resp.getToyId());
                    refreshUI();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Log.i("ucenterService", "readyForEditOrderToy onFailure:" + msg);
            }
        });
    }

    /**
     * Copies the stored entry into the form. The version label is compared with the three labels
     * to select tab 1, 2 or 3; a label that matches none leaves the current tab, which is tab 1
     * from initView. The replenishment time is copied only when it is non-empty. The stored photo
     * is only displayed, and imgPath stays null so save reuses its URL.
     */
    private void refreshUI() {
        toyName.setText(resp.getToyName());
        if("日版".equals(resp.getLocationVersion())){
            initToyCompTab(1);
        }
        if("代理版".equals(resp.getLocationVersion())){
            initToyCompTab(2);
        }
        if("海外版".equals(resp.getLocationVersion())){
            initToyCompTab(3);
        }
        compEt.setText(resp.getToyFactory());
        shopEt.setText(resp.getOrderShop());
        priceEt.setText(resp.getOrderDeposit());
        replenEt.setText(resp.getReplenishment());
        if(resp.getReplenishmentTime()!=null&&!TextUtils.isEmpty(resp.getReplenishmentTime())){
            timeTv.setText(resp.getReplenishmentTime());
        }
        XUtilsImageLoader.getInstance(this).display(addImg, resp.getPhotoContent());
    }

    /**
     * 从相册选择图片后的返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 18:
                Log.i("Lumen", "加载图片 = 2");
                if (requestCode == PICTURE_IMAGE && resultCode == RESULT_OK && null != data) {
                    String picturePath;
                    if (data.getData().toString().startsWith("content://")) {
                        picturePath = changeUriToFilePath(data.getData());
                    } else if (data.getData().toString().startsWith("file://")) {
                        picturePath = data.getData().toString().substring("file://".length(), data.getData().toString().length());
                    } else {
                        picturePath = data.getData().toString();
                    }
                    Log.i("Lumen", "得到的地址：" + picturePath);
                    addImg2View(picturePath);

                }
                break;
            default:
                break;
        }
        // Runs for every request code, after the picture case has been handled.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Storing the path is what makes save upload this image rather than reuse the stored one.
     */
    private void addImg2View(String imgPath) {
        this.imgPath = imgPath;
        XUtilsImageLoader.getInstance(this).display(addImg, imgPath);
    }


    /**
     * 获取照片的角度
     *
     * @param path
     * @return
     */
    private int getBitmapDegree(String path) {
        // Stays 0 when the EXIF data cannot be read or the orientation is anything other than one
        // of the three rotations.
        int degree = 0;
        try {
            // 从指定路径下读取图片，并获取其EXIF信息
            ExifInterface exifInterface = new ExifInterface(path);
            // 获取图片的旋转信息
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * 将图片按照某个角度进行旋转
     *
     * @param bm     需要旋转的图片
     * @param degree 旋转角度
     * @return 旋转后的图片
     */
    public static Bitmap rotateBitmapByDegree(Bitmap bm, int degree) {
        // If createBitmap runs out of memory, the original bitmap is returned. The original is
        // recycled only when a different bitmap comes back, so the caller must not use bm again
        // when the result is not bm.
        Bitmap returnBm = null;
        // 根据旋转角度，生成旋转矩阵
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        try {
            // 将原始图片按照旋转矩阵进行旋转，并得到新的图片
            returnBm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
        }
        if (returnBm == null) {
            returnBm = bm;
        }
        if (bm != returnBm) {
            bm.recycle();
        }
        return returnBm;
    }

    private void initView() {
        TitleBarUtil.addTitleMarginTop(titleLayout);
        save.setText("保存");
        titleTv.setText("转入预定");
        // Must run before the adapters are built, since cashList backs both spinners.
        initCash();
        priceSpinner.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1, cashList));
        // cashType follows the selection, and cashList.get(position) maps the spinner position
        // straight to a currency label.
        priceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                cashType = cashList.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                cashType = cashList.get(0);
            }
        });
        // Both spinners share cashList, so the currency positions are the same in each.
        replenSpinner.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1, cashList));
        replenSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                replenType = cashList.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                replenType = cashList.get(0);
            }
        });
        addImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toZoo();
            }
        });
        // Preselects the first version tab so toyVersion has a value before any server data
        // arrives.
        initToyCompTab(1);
    }

    private void want2Order(RequestParams params, RequestCallBack<String> callBack) {
        UcenterService.want2Order(params, callBack);
    }

    /**
     * Reads the widgets when it is called, which is only after the upload completes, so edits made
     * during the upload are included. The deposit text is sent untrimmed, unlike the other text
     * fields.
     */
    private RequestParams buildParams() {
        TranformOrderReq req = new TranformOrderReq();
        req.setLocationVersion(toyVersion);
        req.setMoneyType(cashType);
        req.setOrderDeposit(priceEt.getText().toString());
        req.setOrderShop(shopEt.getText().toString().trim());
        req.setWantToyId(wantToyId);
        req.setReplenishment(replenEt.getText().toString().trim());
        req.setReplenishmentTime(timeTv.getText().toString().trim());
        req.setToyFactory(compEt.getText().toString().trim());
        req.setToyName(toyName.getText().toString().trim());
        req.setToyId(relevant.getToyId());

        RequestParams params = DomainUtils.getParams(req);
        // The replenishment currency is added directly as a body parameter, outside the request
        // object.
        params.addBodyParameter("replenishmentMoenyType", replenType);
        // One parameter per URL, indexed from 0; two URLs give photoContent[0] and
        // photoContent[1].
        for (int i = 0; i < imgUrlList.size(); i++) {
            params.addBodyParameter("photoContent[" + i + "]", imgUrlList.get(i));
        }
        return params;
    }

    /**
     * The insertion order fixes the spinner positions, and position 0 is the fallback in
     * onNothingSelected.
     */
    private void initCash() {
        cashList.add("人民币");
        cashList.add("日元");
        cashList.add("美元");
        cashList.add("港币");
        cashList.add("欧元");

    }

    /**
     * Resets all three version tabs to the unselected style, then highlights one. A tab number
     * outside 1 to 3 leaves every tab unselected and toyVersion unchanged.
     */
    private void initToyCompTab(int tab) {
        ribanTv.setTextColor(getResources().getColorStateList(R.color.putongTheme));
        ribanTv.setBackgroundResource(R.drawable.shape_publish);
        dailiTv.setTextColor(getResources().getColorStateList(R.color.putongTheme));
        dailiTv.setBackgroundResource(R.drawable.shape_publish);
        haiwaiTv.setTextColor(getResources().getColorStateList(R.color.putongTheme));
        haiwaiTv.setBackgroundResource(R.drawable.shape_publish);
        switch (tab) {
            case 1:
                ribanTv.setTextColor(getResources().getColorStateList(R.color.white));
                ribanTv.setBackgroundResource(R.drawable.shape_publish_on);
                toyVersion = "日版";
                break;
            case 2:
                dailiTv.setTextColor(getResources().getColorStateList(R.color.white));
                dailiTv.setBackgroundResource(R.drawable.shape_publish_on);
                toyVersion = "代理版";
                break;
            case 3:
                haiwaiTv.setTextColor(getResources().getColorStateList(R.color.white));
                haiwaiTv.setBackgroundResource(R.drawable.shape_publish_on);
                toyVersion = "海外版";
                break;
            default:
                break;
        }
    }

    /**
     * Works like initToyCompTab for the purchase-method tabs, storing the choice in buyMethod.
     */
    private void initToyMethodTab(int tab) {
        chixianTv.setTextColor(getResources().getColorStateList(R.color.putongTheme));
        chixianTv.setBackgroundResource(R.drawable.shape_publish);
        ershouTv.setTextColor(getResources().getColorStateList(R.color.putongTheme));
        ershouTv.setBackgroundResource(R.drawable.shape_publish);
        yvdingTv.setTextColor(getResources().getColorStateList(R.color.putongTheme));
        yvdingTv.setBackgroundResource(R.drawable.shape_publish);
        switch (tab) {
            case 1:
                chixianTv.setTextColor(getResources().getColorStateList(R.color.white));
                chixianTv.setBackgroundResource(R.drawable.shape_publish_on);
                buyMethod = "吃现";
                break;
            case 2:
                ershouTv.setTextColor(getResources().getColorStateList(R.color.white));
                ershouTv.setBackgroundResource(R.drawable.shape_publish_on);
                buyMethod = "二手";
                break;
            case 3:
                yvdingTv.setTextColor(getResources().getColorStateList(R.color.white));
                yvdingTv.setBackgroundResource(R.drawable.shape_publish_on);
                buyMethod = "预定到货";
                break;
            default:
                break;
        }
    }

    /**
     * Uploads a single-item list, so totalNum is 1 and the progress reads "0/1" and then "1/1".
     * onComplete sends the order whatever sucNum and faiNum are, using whatever URLs imgUrlList
     * holds at that point.
     */
    private void startImgManege() {
        String[] arr = {imgPath};
        progressDialog.show();
        final int totalNum = arr.length;
        progressTv.setText("0/" + totalNum);
        List<String> imgList = new ArrayList<>();
        imgList.add(imgPath);
        new ImgUploadManager(this, imgList, new ImgIndexUploadCallback() {
            @Override
            public void onSuccess(int sucNum, String index, String filePath, int tag) {
                Log.i("Lumen", "图片上传成功" + sucNum + " " + index);
                imgUrlList.add(index);
                try {
                    progressTv.setText(sucNum + "/" + totalNum);
                } catch (Exception e) {

                }
            }

            @Override
            public void onFails(int faiNum, String filePath, int tag) {
                Log.i("Lumen", "图片上传失败" + faiNum + " " + filePath);
            }

            @Override
            public void onComplete(int sucNum, int faiNum) {
                Log.i("Lumen", "图片上传完成" + faiNum + sucNum);
                want2Order(buildParams(), new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.i("ucenterService", responseInfo.result);
                        // On success the progress dialog closes, the static refresh flag is set
                        // for the user-centre list, the result 200 is handed to the caller, a
                        // UcenterEvent is posted and the activity finishes.
                        progressDialog.dismiss();
                        // 刷新ucenterFrag
                        RefreshList.ucenterFragment = true;
                        setResult(200);
                        EventBus.getDefault().post(new UcenterEvent(788, 13258));
                        finish();
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        progressDialog.dismiss();
                        // Re-enables the save button that save disabled, so the user can try
                        // again.
                        save.setEnabled(true);
                    }
                });
            }
        });
    }


    @OnClick(R.id.timeTv)
    public void timePick(View v) {
        // Shows the dialog that initDialog last built, which after the shop list loads is the
        // rebuilt one.
        dialog.show();
    }

    @OnClick(R.id.titleRightBtn)
    public void save(View v) {
        // The checks run in this order and the first failure shows a toast and returns; the
        // deposit and the company are not required.
        if (TextUtils.isEmpty(toyName.getText().toString().trim())) {
            Toast.makeText(this, "请添加手办名称", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(toyVersion)) {
            Toast.makeText(this, "请添加手办版本", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(shopEt.getText().toString().trim())) {
            Toast.makeText(this, "请添加店铺", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(replenEt.getText().toString().trim())) {
            Toast.makeText(this, "请添加补款金额", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(timeTv.getText().toString().trim())) {
            Toast.makeText(this, "请添加补款时间", Toast.LENGTH_SHORT).show();
            return;
        }
        // Without a newly picked picture, the photo already stored for this entry is kept: the
        // list is reset to that single URL, when one was loaded, before the upload adds to it. In
        // both branches the button is disabled so a second tap cannot submit twice; only a failed
        // submit in startImgManege enables it again.
        if (imgPath == null) {
            imgUrlList.clear();
            if (resp != null) {
                imgUrlList.add(resp.getPhotoContent());
            }
            startImgManege();
            v.setEnabled(false);
        } else {
            Log.i("Lumen", "开始上传");
            imgUrlList.clear();
            startImgManege();
            v.setEnabled(false);
        }
    }

    @OnClick(R.id.toyName)
    public void relevantObClick(View v) {
        // 跳转至手办关联界面
        Intent intent = new Intent(this, RelevantActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.titleLeftBtn)
    public void back(View v) {
        finish();
    }

    @OnClick(R.id.compEt)
    public void compOnClick(View v) {
        // The list was filled from the assets file in initData.
        companyDialog.show();
    }

    @OnClick(R.id.shopEt)
    public void shopOnClick(View v) {
        // Shows the history and common shop lists; both are empty until the shopList request
        // succeeds and initDialog rebuilds this dialog.
        shopDialog.show();
    }

    @OnClick(R.id.riban)
    public void ribanOnClick(View v) {
        initToyCompTab(1);
    }

    @OnClick(R.id.daili)
    public void dailiOnClick(View v) {
        initToyCompTab(2);
    }

    @OnClick(R.id.haiwai)
    public void haiwaiOnClick(View v) {
        initToyCompTab(3);
    }

    @OnClick(R.id.chixian)
    public void chixianOnClick(View v) {
        initToyMethodTab(1);
    }

    @OnClick(R.id.ershou)
    public void ershouOnClick(View v) {
        initToyMethodTab(2);
    }

    @OnClick(R.id.yvding)
    public void yvdingOnClick(View v) {
        initToyMethodTab(3);
    }

    /**
     * Splits the asset text on "<string>" and keeps each chunk up to "</string>". A chunk without
     * the closing tag, such as the text before the first tag, makes substring throw because
     * indexOf returns -1, and the empty catch skips it. For example,
     * "<r><string>A</string><string>B</string></r>" gives A and B.
     */
    private ArrayList<String> getToyCompany() {
        ArrayList<String> list = new ArrayList<>();
        String xml = getFromAssets("toy_company.xml");
        String[] arr = xml.split("<string>");
        for (String string : arr) {
            try {
                string.indexOf("</string>");
                string = string.substring(0, string.indexOf("</string>"));
                Log.i("Lumen", string);
                list.add(string);
            } catch (Exception e) {
            }
        }
        return list;
    }

    /**
     * 选择相册中的图片
     */
    private void toZoo() {
        // Opens the gallery picker for external images; the result arrives in onActivityResult
        // under PICTURE_IMAGE.
        Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(i, PICTURE_IMAGE);
    }

    /**
     * Joins the lines with no separator, so line breaks are dropped; returns null if opening or
     * reading throws, and the finally block closes the reader in every case.
     */
    private String getFromAssets(String fileName) {
        BufferedReader bufReader = null;
        try {
            InputStreamReader inputReader = new InputStreamReader(getResources().getAssets().open(fileName));
            bufReader = new BufferedReader(inputReader);
            String line = "";
            String Result = "";
            while ((line = bufReader.readLine()) != null)
                Result += line;
            return Result;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bufReader != null) {
                try {
                    bufReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * content://media/external/images/media/40604
     * parse to /storage/bin/emulated/0/....
     *
     * @param uri
     * @return
     */
    private String changeUriToFilePath(Uri uri) {
        // Queries only the DATA column and reads it from the first row; a null cursor raises a
        // NullPointerException with a message, and the cursor is closed before returning.
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
        if (null == cursor) {
            throw new NullPointerException("reader file field");
        }
        cursor.moveToFirst();
        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
        String picturePath = cursor.getString(columnIndex);
        cursor.close();
        return picturePath;
    }
}
