/*
 * Shows the user's settings screen and carries out its actions: changing the portrait, opening the
 * nickname, signature, invitation, feedback and about screens, showing the cache size, checking
 * for an app update and logging out. A portrait change runs as a chain: a chooser dialog starts
 * the gallery or the camera, onActivityResult turns that result into a crop request, and the
 * cropped bitmap is written to a file and uploaded by ImgUploadManager. portraitSave then sends
 * the returned URL to the server. The static RefreshList flags and PutongApplication's login data
 * are the state shared with other screens, and onResume re-reads that data whenever
 * RefreshList.setting has been raised.
 */
package com.android.ukelili.putong.ucenter.setting;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.android.ukelili.callback.ImgIndexUploadCallback;
import com.android.ukelili.putong.BaseActivity;
import com.android.ukelili.putong.PutongApplication;
import com.android.ukelili.putong.R;
import com.android.ukelili.putong.eventbus.RefreshList;
import com.android.ukelili.putong.service.utils.DomainUtils;
import com.android.ukelili.putong.service.utils.JsonUtils;
import com.android.ukelili.putong.service.utils.UcenterService;
import com.android.ukelili.putongdomain.request.BaseRequest;
import com.android.ukelili.putongdomain.request.ucenter.AndroidVersionReq;
import com.android.ukelili.putongdomain.request.ucenter.PortraitReq;
import com.android.ukelili.putongdomain.response.BaseResponse;
import com.android.ukelili.putongdomain.response.QiniuResp;
import com.android.ukelili.putongdomain.response.ucenter.CheckUpdate;
import com.android.ukelili.putongdomain.response.ucenter.LoginResp;
import com.android.ukelili.utils.ApkLoadUtils;
import com.android.ukelili.utils.SPUtils;
import com.android.ukelili.utils.TitleBarUtil;
import com.android.ukelili.utils.XUtilsImageLoader;
import com.android.ukelili.utils.imgupload.ImgUploadManager;
import com.android.ukelili.view.XCRoundImageView;
import com.android.ukelili.view.dialog.PutongDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.youzan.sdk.YouzanSDK;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class SettingActivity extends BaseActivity {

    /**
     * Static so that the camera file name set in toCamera outlives this instance: if the activity
     * is recreated while the camera app is in front, FLAG_CHOOSE_PHONE can still find the file as
     * long as the process lives.
     */
    private static String  photoImageUrl;

    public static final int PHOTO_GRAPH        = 1;                        //拍照
    public static final int RESULT_LOAD_IMAGE  = 2;                        //相册
    public static final int IMAGE_CUT          = 3;                        //裁剪
    /**
     * FLAG_CHOOSE_PHONE is the request code toCamera uses, and FLAG_CROP_PHONE is the one both
     * crop requests use; onActivityResult dispatches on these values.
     */
    public static final int FLAG_CHOOSE_PHONE  = 4;
    public static final int FLAG_CROP_PHONE    = 5;

    public final static int CHANGE_NICKNAME    = 6;                        //修改昵称
    /**
     * Passed to setResult in logout, so the activity that started this screen receives -9 as the
     * result code.
     */
    public static final int LOGOUT = -9;

    @ViewInject(R.id.titleLayout)
    private RelativeLayout titleLayout;
    @ViewInject(R.id.titleTextView)
    private TextView titleTextView;
    @ViewInject(R.id.titleLeftBtn)
    private TextView back;

    @ViewInject(R.id.portraitLayout)
    private LinearLayout portraitLayout;
    @ViewInject(R.id.portrait)
    private XCRoundImageView portrait;

    @ViewInject(R.id.nickNameLayout)
    private LinearLayout nickNameLayout;
    @ViewInject(R.id.nickNameTv)
    private TextView nickNameTv;

    @ViewInject(R.id.signLayout)
    private LinearLayout signLayout;
    @ViewInject(R.id.signTv)
    private TextView signTv;

    @ViewInject(R.id.cacheLayout)
    private LinearLayout cacheLayout;
    @ViewInject(R.id.cacheTv)
    private TextView cacheTv;

    @ViewInject(R.id.versionTv)
    private TextView versionTv;

    /**
     * Local path of the picture chosen from the gallery; it is the input to the crop intent and
     * null when the media store row has no path.
     */
    private String picturePath = "";

    @ViewInject(R.id.logoutBtn)
    private TextView logoutBtn;
    @ViewInject(R.id.feedbackLayout)
    private LinearLayout feedbackLayout;

    @ViewInject(R.id.invitationLayout)
    private LinearLayout invitationLayout;
    @ViewInject(R.id.aboutLayout)
    private LinearLayout aboutLayout;

    /**
     * One dialog is shared by the portrait upload and portraitSave: upLoadPortrait shows it, and
     * it is dismissed either on a local failure or when the server call in portraitSave returns.
     */
    private PutongDialog progressDialog;
    private TextView progressTv;
    /**
     * URL returned by the image upload; onComplete reads it after onSuccess has set it and passes
     * it to portraitSave and the login data.
     */
    private String imgUrl;
    private String imgPath;
    private PutongDialog updateDialog;
    private CheckUpdate updateResp;
    /**
     * Download address of the newer APK, copied from updateResp before the update dialog is built,
     * because the dialog's button handler reads it later.
     */
    private String updateUrl;
    private LoginResp resp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Injection must run before initView, because every @ViewInject field is null until then.
        ViewUtils.inject(this);

        initView();
        // The progress views must exist before any upload, since upLoadPortrait writes to
        // progressTv and shows progressDialog.
        initProgressBar();
        refresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Another screen (for example portraitSave's callback, or the nickname and signature
        // screens) may have raised RefreshList.setting while this activity was in the background.
        verify();
    }

    private void verify(){
        // The flag is cleared before refresh, so each raise causes exactly one reload.
        if(RefreshList.setting){
            RefreshList.setting = false;
            refresh();
        }
    }

    private void initView() {
        TitleBarUtil.addTitleMarginTop(titleLayout);
        titleTextView.setText("设置");
        back.setVisibility(View.VISIBLE);
        back.setBackgroundResource(R.drawable.back_arrow);
        // Produces text of the form "Ver <version>  Cha:<channel>", with two spaces before the
        // channel.
        versionTv.setText("Ver " + PutongApplication.putongVersion + "  Cha:" + PutongApplication.channel);
    }

    public void refresh(){
        // Reads the cached login response; after logout it is null and the views keep whatever
        // they showed before.
        resp = PutongApplication.getLoginResp();
        if(resp != null){
            try{
                // A NullPointerException from the image loader or a missing head photo is
                // swallowed, so the name, signature and cache size are still filled in.
                XUtilsImageLoader.getInstance(SettingActivity.this).displayRoundImage(portrait
                        , resp.getHeadPhoto());
            }catch (NullPointerException e){

            }
            nickNameTv.setText(resp.getUserName());
            // The signature comes from the application-wide field, not from the login response.
            signTv.setText(PutongApplication.sign);
            if( cacheTv != null){
                cacheTv.setText(checkCache());
            }
        }
    }

    private void initProgressBar(){
        View rootLayout = LayoutInflater.from(this).inflate(R.layout.dialog_publish_progress, null);
        progressTv = (TextView) rootLayout.findViewById(R.id.progressTv);
        progressDialog = new PutongDialog(this, rootLayout);
        // The dialog is not shown here; upLoadPortrait turns cancelling off before showing it, so
        // a tap outside cannot close it during an upload.
        progressDialog.setCanceledOnTouchOutside(true);
    }

    /** The size of what the app caches on the device: its cache folder, pictures and uploads. */
    private String checkCache(){
        // Sums three trees recursively; a folder that does not exist adds 0, because File.length
        // returns 0 for a missing path.
        long size = sizeOf(new File(PutongApplication.basePathName)) + sizeOf(new File(getFilesDir(), "img")) + sizeOf(getCacheDir());
        // Bytes are turned into megabytes with at most one decimal place: 1,572,864 bytes gives
        // 1.5 and so "1.5M", while an empty cache gives "0M".
        return new DecimalFormat("0.#").format(size / 1024.0 / 1024.0) + "M";
    }

    /**
     * Recursive size of a file or folder: listFiles returns null for a plain file (and for a
     * folder it cannot read), so that case falls back to the file's own length.
     */
    private long sizeOf(File file){
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += sizeOf(child);
        }
        return size;
    }

    @OnClick(R.id.logoutBtn)
    public void logoutBtnOnClick(View v){
        logout();
    }

    @OnClick(R.id.versionTv)
    public void checkVersionOnClick(View v){
        checkVersion();
    }

    @OnClick(R.id.aboutLayout)
    public void aboutOnClick(View v){
        startActivity( new Intent(SettingActivity.this, AboutActivity.class));
    }

    @OnClick(R.id.feedbackLayout)
    public void feedBacKOnClick(View v){
        startActivity( new Intent(SettingActivity.this, FeedBackActivity.class));
    }

    @OnClick(R.id.portraitLayout)
    public void portraitOnClick(View v){
        // The chooser dialog offers the gallery (toZoo) and the camera (toCamera); each button
        // starts its activity before dismissing the dialog.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_portrait, null);
        final PutongDialog dialog = new PutongDialog(this, dialogView);

        dialogView.findViewById(R.id.toZoo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toZoo();
                dialog.dismiss();
            }
        });
        dialogView.findViewById(R.id.toCamera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toCamera();
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

    }// onclick end

    @OnClick(R.id.nickNameLayout)
    public void nickNameOnClick(View v){
        startActivity( new Intent(SettingActivity.this, NickNameActivity.class));
    }

    @OnClick(R.id.signLayout)
    public void signOnClick(View v){
        Intent intent = new Intent(this, SignActivity.class);
        // The current signature text is passed to SignActivity, trimmed, in the "sign" extra.
        intent.putExtra("sign", signTv.getText().toString().trim());
        startActivity(intent);
    }

    @OnClick(R.id.invitationLayout)
    public void invitation(View v){
        startActivity(new Intent(this, InvitationActivity.class));
    }

    /**
     * 打开相册
     */
    private void toZoo() {
        // Its result comes back to onActivityResult under RESULT_LOAD_IMAGE, carrying the picked
        // image's URI in getData.
        Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(i, RESULT_LOAD_IMAGE);
    }

    /**
     * 打开相机
     */
    private void toCamera() {
        // Only runs when external storage is mounted; otherwise the tap does nothing.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
                File filePath = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/xiaodou/images/");
                if (!filePath.exists()) {
                    filePath.mkdirs();
                }
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                String name = generatePortraitName();
                // The name is stored before the camera starts, because the camera returns no path:
                // onActivityResult rebuilds the same file from this folder and name.
                setPhotoImageUrl(name);
                File f = new File(filePath, name);
                Uri u = Uri.fromFile(f);
                intent.putExtra("orientation", 0);
                // EXTRA_OUTPUT makes the camera write the full image to that file, which is why
                // the FLAG_CHOOSE_PHONE branch reads the file rather than the intent's extras.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
                startActivityForResult(intent, FLAG_CHOOSE_PHONE);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    public static void setPhotoImageUrl(String photoImageUrl) {
        SettingActivity.photoImageUrl = photoImageUrl;
    }

    /**
     * 取文件名
     */
    @SuppressLint("SimpleDateFormat")
    private String generatePortraitName() {
        SimpleDateFormat df = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
        // The name is "image_", then the time with underscores between the fields, then a random
        // UUID, then ".jpg", so two pictures taken in the same second still get different names.
        String portrailName = "image_" + df.format(new Date()) + UUID.randomUUID() + ".jpg";
        return portrailName;
    }

    @OnClick(R.id.titleLeftBtn)
    public void back(View v){
        finish();
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        // The gallery and camera cases both end by starting a crop with FLAG_CROP_PHONE, and that
        // case hands the cropped bitmap to upLoadPortrait.
        switch (requestCode) {
            case PHOTO_GRAPH:// 拍照
                Log.i("Setting", "照片图 = 1");
                if (resultCode == RESULT_OK && data != null) {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        // Only reads the thumbnail that the camera puts in the "data" extra;
                        // nothing else is done with it here.
                        Bitmap thumbnail = (Bitmap) extras.getParcelable("data");
                    }
                }
                break;

            case RESULT_LOAD_IMAGE: {// 图库
                // A cancelled pick, or one without a URI, skips the inner block; control then
                // leaves the braces and returns.
                if(data != null && data.getData() != null){
                    String dataStr = data.getData().toString();
                    if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK && null != data) {
                        if(dataStr.startsWith("content://")){
                            picturePath = changeUriToFilePath(data.getData());
                        }else if(dataStr.startsWith("file://")){
                            picturePath = data
                                    .getData()
                                    .toString()
                                    .substring("file://".length(),
                                            data.getData().toString().length());
                            imgPath = picturePath;
                        }else{
                            picturePath = dataStr;
                        }
                        // The media store found no path, so no crop is started.
                        if (picturePath == null) {
                            break;
                        }


                        Intent intent = new Intent();
                        intent.setAction("com.android.camera.action.CROP");
                        // Square crop at 350 by 350 pixels; with return-data set, the cropped
                        // bitmap comes back in the "data" extra instead of as a file.
                        intent.setDataAndType(Uri.fromFile(new File(picturePath)), "image/*");
                        intent.putExtra("crop", "true");
                        intent.putExtra("aspectX", 3);
                        intent.putExtra("aspectY", 3); // aspectX aspectY 是宽高的比例
                        intent.putExtra("outputX", 350);
                        intent.putExtra("outputY", 350); // outputX outputY 是裁剪图片宽高
                        intent.putExtra("return-data", true);
                        startActivityForResult(intent, FLAG_CROP_PHONE);
                    }
                    break;
                }
            }
            // 没有返回数据时不交给父类处理
            return;

            case IMAGE_CUT:// 图片剪切
                Log.i("Setting", "图片剪切 = 3");
                if (resultCode == RESULT_OK && data != null) {
                    Bitmap bitmap = data.getParcelableExtra("data");
                    // Compression and the upload run on a new thread, so startImgManege's
                    // compression loop does not block the UI thread.
                    new Thread(){
                        @Override
                        public void run() {
                            startImgManege(bitmap);
                        }

                    }.start();
                }
                break;

            case FLAG_CHOOSE_PHONE: // 这是动用系统照相机后调用的
                Log.i("Setting", "这是动用系统相机后调用的-----4");
                // Needs photoImageUrl from toCamera; if it is null (no camera start in this
                // process), nothing happens.
                if (resultCode == RESULT_OK && photoImageUrl != null) {
                    File filePath = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/xiaodou/images/");
                    if (!filePath.exists()) {
                        filePath.mkdirs();
                    }
                    File f = new File(filePath, photoImageUrl);
                    if (requestCode == FLAG_CHOOSE_PHONE) {
                        String path = f.getAbsolutePath();
                        Intent intent = new Intent();
                        intent.setAction("com.android.camera.action.CROP");
                        intent.setDataAndType(Uri.fromFile(new File(path)), "image/*");
                        intent.putExtra("crop", "true");
                        intent.putExtra("aspectX", 3);
                        intent.putExtra("aspectY", 3); // aspectX aspectY 是宽高的比例
                        // The camera path crops to 150 by 150, smaller than the gallery path's
                        // 350.
                        intent.putExtra("outputX", 150);
                        intent.putExtra("outputY", 150); // outputX outputY 是裁剪图片宽高
                        intent.putExtra("return-data", true);
                        startActivityForResult(intent, FLAG_CROP_PHONE);
                    }
                }
                break;

            case FLAG_CROP_PHONE: // 这是是剪裁返回的
                Log.i("Setting", "这是是剪裁返回的 = 5");
                if (resultCode == RESULT_OK && data != null) {
                    // The cropped bitmap is read from the "data" extra; a cancelled crop returns
                    // no data and so nothing is uploaded.
                    Bitmap bitmap = data.getParcelableExtra("data");
                    upLoadPortrait(bitmap);
                }
                break;
            default:
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 将 content:// 形式的 Uri 转为文件路径
     */
    private String changeUriToFilePath(Uri uri) {
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        // Asks only for the DATA column, which holds the file path of a media store image.
        Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);

        if (cursor == null) {
            // A null cursor is turned into an exception, which onActivityResult does not catch.
            throw new NullPointerException("reader file field");
        }

        try {
            // An empty cursor or a missing column gives null, which onActivityResult treats as "no
            // picture"; the finally block closes the cursor on every path.
            if (!cursor.moveToFirst()) {
                return null;
            }
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            return columnIndex < 0 ? null : cursor.getString(columnIndex);
        } finally {
            cursor.close();
        }
    }


    private void upLoadPortrait(Bitmap bitmap){
        // Non-cancellable while the upload and the save run; it is closed either in the catch
        // below, in onComplete on failure, or in portraitSave's callbacks.
        progressDialog.setCancelable(false);
        progressDialog.show();

        // The same file name is used every time, so each portrait change overwrites the previous
        // temporary file.
        String tempPath = getExternalCacheDir() + "/portrait.png";

        try {
            FileOutputStream fos = new FileOutputStream(new File(tempPath));
            try {
                // PNG is lossless, so the quality argument of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
            } finally {
                fos.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            progressDialog.dismiss();
            Toast.makeText(SettingActivity.this, "修改头像失败", Toast.LENGTH_SHORT).show();
            return;
        }

        List<String> imgPathList = new ArrayList<String>();
        imgPathList.add(tempPath);
        // Shows "0/1", since exactly one image is uploaded.
        progressTv.setText("0/" + 1);
        new ImgUploadManager(this, imgPathList, new ImgIndexUploadCallback() {

            @Override
            public void onSuccess(int sucNum, String url, String filePath, int position) {
                Log.i("Setting", "图片上传成功" + sucNum + " " + url);
                progressTv.setText(sucNum + "/" + 1);
                imgUrl = url;
                // The new picture is shown at once, before the server has confirmed the save.
                XUtilsImageLoader.getInstance(SettingActivity.this).displayRoundImage(portrait, url);
            }

            @Override
            public void onFails(int faiNum, String filePath, int position) {
                Log.i("Setting", "图片上传失败" + faiNum + " " + filePath);
            }

            @Override
            public void onComplete(int sucNum, int faiNum) {
                Log.i("Setting", "图片上传完成" + faiNum + sucNum);
                // The upload counts as failed unless at least one image succeeded and a URL was
                // received.
                if (sucNum < 1 || imgUrl == null) {
                    progressDialog.dismiss();
                    Toast.makeText(SettingActivity.this, "修改头像失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                // portraitSave owns closing the dialog from here on; the local login data and the
                // flag for the user-center screen are updated straight away, without waiting for
                // the server.
                portraitSave(imgUrl);
                PutongApplication.loginResp.setHeadPhoto(imgUrl);
                RefreshList.ucenterFragment = true;
            }
        });
    }

    private void startImgManege(final Bitmap bitmap) {
        progressDialog.setCancelable(false);
        progressDialog.show();
        // The compressed image is posted as a multipart "file" field to this fixed address.
        String postUrl = "http://photos.example/web/homepageNew/upLoadPhoto";
        int quality = 100;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        //把压缩后的数据存放到baos中
        do{
            baos.reset();//重置baos即清空baos
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }while(baos.toByteArray().length / 1024 > 800);
        InputStream is = new ByteArrayInputStream(baos.toByteArray());
        //向服务器上传图片
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("file", is, baos.toByteArray().length);
        http.send(HttpRequest.HttpMethod.POST, postUrl, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.i("Setting", "onSuccess:" + responseInfo.result);
                        try{
                            // The parsed response is only checked for being valid JSON; a parse
                            // error is logged with the raw body.
                            QiniuResp resp = JSON.parseObject(responseInfo.result, QiniuResp.class);
                        }catch(Exception e){
                            Log.i("Setting", "error:" + responseInfo.result);
                        }
                    }
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Log.i("Setting", "onFailure:" + msg);
                    }
                });
    }


    // Bitmap对象转换为byte[]
    public byte[] Bitmap2Bytes(Bitmap bm) {
        // Always returns lossless PNG bytes of the whole bitmap.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // 把压缩后的数据存放到baos中
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    private void portraitSave(String url){
        // Sends only the new head photo URL; DomainUtils.getParams builds the request parameters
        // from it.
        PortraitReq req = new PortraitReq();
        req.setHeadPhoto(url);
        UcenterService.portrait(DomainUtils.getParams(req), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("ucenterService", "portrait onSuccess:" + responseInfo.result);
                BaseResponse<String> portraitResp = JsonUtils.getBase(responseInfo.result);
                // The server returns code "0" on success. The refresh flags are raised for either
                // code, but only when the response could be parsed; the dialog is closed in both
                // cases.
                if(portraitResp != null ){
                    if("0".equals(portraitResp.getCode())){
                        Toast.makeText(SettingActivity.this, "修改头像成功", Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(SettingActivity.this, "修改头像失败", Toast.LENGTH_SHORT).show();
                    }
                    RefreshList.ucenterFragment = true;
                    // Raising this flag makes verify reload this screen in onResume.
                    RefreshList.setting = true;
                }
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Log.i("ucenterService", "portrait onFailure:" + msg);
                Toast.makeText(SettingActivity.this, "修改头像失败", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });
    }

    private void logout(){
        // Third-party logins are removed first, then the stored account, the in-memory login and
        // the request base parameters, so later requests no longer carry the user's data.
        removeSSO();
        SPUtils.clearnUserAccount();
        PutongApplication.setLoginResp(null);
        BaseRequest.clearBaseParams();
        // The result must be set before finish so that the caller receives LOGOUT.
        setResult(LOGOUT);
        YouzanSDK.userLogout(this);
        // Replaces the push alias with an empty one; the callback only logs the result.
        JPushInterface.setAlias(this, "", new TagAliasCallback() {
            @Override
            public void gotResult(int code, String alias, Set<String> tags) {
                Log.i("JPush", "Alise设置" + alias);
            }
        });
        finish();
    }

    private void removeSSO(){
        // The SDK is initialised before getPlatform is called. For each of the three platforms,
        // both the authorised account and its stored record are removed.
        ShareSDK.initSDK(this);
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        qq.removeAccount(true);
        qq.getDb().removeAccount();

        Platform weixin = ShareSDK.getPlatform(Wechat.NAME);
        weixin.removeAccount(true);
        weixin.getDb().removeAccount();

        Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
        weibo.removeAccount(true);
        weibo.getDb().removeAccount();
    }

    /**
     * 获取最新版本信息
     */
    private void checkVersion() {
        AndroidVersionReq req = new AndroidVersionReq();
        // The server decides about an update from the channel and version name sent here.
        req.setChannel(PutongApplication.channel);
        req.setVersionName(PutongApplication.putongVersion);

        UcenterService.checkUpdate(DomainUtils.getParams(req), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("ucenterService", "checkUpdate onSuccess:" + responseInfo.result);
                try {
                    updateResp = JSON.parseObject(responseInfo.result, CheckUpdate.class);
                } catch (JSONException e) {
                    showToast("数据异常，检查失败");
                    updateResp = null;
                }
                // A body that fails to parse, a null result and a missing url all give the same
                // "check failed" toast; an empty url means the app is current; a non-empty url
                // with non-null data opens the update dialog. A non-empty url with null data shows
                // nothing.
                if (updateResp == null) {
                    showToast("数据异常，检查失败");
                } else {
                    if (updateResp.getUrl() == null) {
                        showToast("数据异常，检查失败");
                    } else if ("".equals(updateResp.getUrl())) {
                        showToast("当前已是最新版本");
                    } else if (updateResp.getData() != null) {
                        updateUrl = updateResp.getUrl();
                        initUpdateDialog();
                        updateDialog.show();
                    }
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // A network failure is only logged, so the user gets no message.
                Log.i("ucenterService", "checkUpdate onFailure:" + msg);
            }
        });
    }

    private void initUpdateDialog(){
        View dialogLayout = LayoutInflater.from(this).inflate(R.layout.dialog_update, null);
        // A new dialog is built on every check, so each one reads the current updateUrl.
        updateDialog = new PutongDialog(this, dialogLayout);
        CheckBox noRemind = (CheckBox) dialogLayout.findViewById(R.id.noRemind);
        // The "don't remind" checkbox is hidden because this check was started by the user.
        noRemind.setVisibility(View.GONE);
        dialogLayout.findViewById(R.id.cancelTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateDialog.dismiss();
            }
        });
        dialogLayout.findViewById(R.id.updateTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateDialog.dismiss();
                // The dialog is closed first, then the download starts in the background.
                update(updateUrl);
            }
        });
    }

    private void update(String url){
        // Only the argument is checked for null; the download itself reads the updateUrl field,
        // which checkVersion set to the same value before the dialog was built.
        if(url != null){
            Uri uri = Uri.parse(url);
            ApkLoadUtils load = new ApkLoadUtils(new ApkLoadUtils.loadCallBack() {
                @Override
                public void callBack(File file) {
                    // Runs when ApkLoadUtils reports the downloaded file; it then opens the
                    // installer for that file.
                    openFile(file);
                }
            });

            // The download runs on a new thread so that it does not block the UI thread.
            new Thread() {
                public void run() {
                    load.downLoad(updateUrl);
                };
            }.start();

        }
    }

    private void openFile(File file) {
        Log.e("OpenFile", file.getName());
        Intent intent = new Intent();
        // NEW_TASK is added to the intent before the installer is launched with the APK MIME type.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(android.content.Intent.ACTION_VIEW);

        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        startActivity(intent);
    }

}
