/*
 * Uploads images as multipart POST requests to a remote photo endpoint, reporting each result
 * through a callback and then a completion once results cover every path. Either constructor
 * starts all uploads at once. Each local path is decoded within 400x400 bounds, encoded as PNG and
 * sent with a version string and the user id. Every response bumps one of two counters shared by
 * the whole instance, and each completion check compares their sum with the number of paths. Paths
 * that are null or start with "http" are counted as successes without any request; the list-based
 * variant also reports each image's position.
 */
package com.android.ukelili.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.ukelili.adapter.EditOwnAdapter;
import com.android.ukelili.callback.ImgIndexUploadCallback;
import com.android.ukelili.callback.ImgUploadCallback;
import com.android.ukelili.putong.PutongApplication;
import com.android.ukelili.putongdomain.response.QiniuResp;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.List;

public class ImgUploadManager {
    private ImgUploadCallback callBack;
    private String[] filePathList;
    private Context mContext;
    private String putongVersion = null;
    /**
     * Running totals shared by every upload this instance starts; the number handed to onSuccess
     * or onFails is the count so far, not an index.
     */
    private int sucNum = 0, faiNum = 0, urlNum = 0;
    public ImgUploadManager(Context context, List<String> imgList,ImgIndexUploadCallback indexCallBack){
        mContext = context;
        // The list is copied into an array because the completion checks compare the counters
        // against filePathList.length.
        String[] ary =new String[imgList.size()];
        for (int i=0;i<ary.length;i++){
            ary[i]=imgList.get(i);
        }
        filePathList = ary;
        getPutongVersion();
        // With an empty list, completion is reported at once with (0,0), with no toast and no
        // requests.
        if(imgList.size() == 0){
            indexCallBack.onComplete(0,0);
        }else{
            Toast.makeText(context,"开始上传图片",Toast.LENGTH_SHORT).show();
            for (int i = 0;i < imgList.size();i++){
                String filePath = imgList.get(i);
                // The loop index goes along with each path, so the callback can put the returned
                // URL back into the matching list slot even when responses arrive out of order.
                uploadImg2Service(filePath,i,indexCallBack);
            }

        }
    }
    public ImgUploadManager(Context context, String[] filePathList, ImgUploadCallback callBack){
        mContext = context;
        this.filePathList = filePathList;
        // Only this constructor stores callBack; the list-based constructor passes its callback
        // down to each call instead.
        this.callBack = callBack;
        getPutongVersion();
        if(filePathList.length == 0){
            callBack.onComplete(0,0);
        }else{
            Toast.makeText(context,"开始上传图片",Toast.LENGTH_SHORT).show();
            for (String filePath : filePathList){
                uploadImg2Service(filePath);
            }

        }
    }

    /**
     * Reads the versionName of this app's installed package; if the package lookup throws
     * NameNotFoundException, the field stays null.
     */
    private void getPutongVersion(){
        try {
            putongVersion = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
    private void uploadImg2Service(final String filePath){
        if (filePath == null || filePath.startsWith("http")){
            //文件为空或已是网络地址则直接回调
            sucNum++;
            callBack.onSuccess(sucNum,filePath,filePath);
            checkIsOnComplete();
        }else{
            String url = "https://api.example/web/homepage/upLoadPhoto";
            HttpUtils httpUtils = new HttpUtils();
            final RequestParams params = new RequestParams();
            params.addBodyParameter("putongVersion", PutongApplication.putongVersion);
            params.addBodyParameter("userId", PutongApplication.getLoginResp().getUserId());
            // The image is decoded through the adapter's sampling helper with 400x400 as the
            // requested size, which keeps large photos from being sent at full resolution.
            Bitmap bitmap = EditOwnAdapter.decodeSampledBitmapFromResource(filePath, 400, 400);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value of 100 has no effect on the bytes.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] bytes = baos.toByteArray();
            InputStream isBm = new ByteArrayInputStream(bytes);
            // Passing the byte count with the stream gives the file part a known length.
            params.addBodyParameter("file",isBm,bytes.length);
            Log.i("Huskar","filePath:"+filePath);
            // The request is sent asynchronously, so counters and callbacks change only when one
            // of the two handlers below runs.
            httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.i("Huskar","onSuccess:"+responseInfo.result);
                    sucNum++;
                    // The response JSON is mapped to QiniuResp, and the remote URL is read from
                    // result.file.url.
                    QiniuResp qiniuResp = JSON.parseObject(responseInfo.result, QiniuResp.class);
                    callBack.onSuccess(sucNum, qiniuResp.getResult().getFile().getUrl(), filePath);
                    checkIsOnComplete();
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    Log.i("Huskar","onFailure:"+s);
                    // A failure reports the running failure count along with the local path that
                    // did not upload.
                    faiNum++;
                    callBack.onFails(faiNum, filePath);
                    checkIsOnComplete();
                }
            });
        }


    }

    /**
     * Same flow as the array version, but results go to the given callback with the image's
     * position.
     */
    private void uploadImg2Service(final String filePath, final int position, final ImgIndexUploadCallback indexCallback){
        if (filePath == null || filePath.startsWith("http")){
            //文件为空或已是网络地址则直接回调
            sucNum++;
            indexCallback.onSuccess(sucNum,filePath,filePath,position);
            checkIndexIsOnComplete(indexCallback);
        }else{
            String url = "https://api.example/web/homepage/upLoadPhoto";
            HttpUtils httpUtils = new HttpUtils();
            final RequestParams params = new RequestParams();
            params.addBodyParameter("putongVersion", PutongApplication.putongVersion);
            params.addBodyParameter("userId", PutongApplication.getLoginResp().getUserId());
            Bitmap bitmap = EditOwnAdapter.decodeSampledBitmapFromResource(filePath, 400, 400);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] bytes = baos.toByteArray();
            InputStream isBm = new ByteArrayInputStream(bytes);
            params.addBodyParameter("file",isBm,bytes.length);

            Log.i("Huskar","filePath:"+filePath);
            httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.i("Huskar","onSuccess:"+responseInfo.result);
                    sucNum++;
                    QiniuResp qiniuResp = JSON.parseObject(responseInfo.result, QiniuResp.class);
                    indexCallback.onSuccess(sucNum,qiniuResp.getResult().getFile().getUrl(),filePath,position);
                    checkIndexIsOnComplete(indexCallback);
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    Log.i("Huskar","onFailure:"+s);
                    faiNum++;
                    indexCallback.onFails(faiNum, filePath, position);
                    checkIndexIsOnComplete(indexCallback);
                }
            });
        }


    }

    /**
     * Uploads one bitmap that is not tied to any path, so null is passed as the local path. It
     * uses the stored callBack and the shared counters, so onComplete fires here only if the
     * totals then reach filePathList.length.
     */
    public void uploadImg2Service(Bitmap bitmap){
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] bytes = baos.toByteArray();
        InputStream isBm = new ByteArrayInputStream(bytes);
        HttpUtils httpUtils = new HttpUtils();
        String url = "https://api.example/web/homepage/upLoadPhoto";
        RequestParams params = new RequestParams();
        params.addBodyParameter("putongVersion", PutongApplication.putongVersion);
        params.addBodyParameter("userId", PutongApplication.getLoginResp().getUserId());
        params.addBodyParameter("file",isBm,bytes.length);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("Huskar","onSuccess:"+responseInfo.result);
                sucNum++;
                QiniuResp qiniuResp = JSON.parseObject(responseInfo.result, QiniuResp.class);
                callBack.onSuccess(sucNum,qiniuResp.getResult().getFile().getUrl(),null);
                checkIsOnComplete();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Log.i("Huskar","onFailure:"+s);
                faiNum++;
                callBack.onFails(faiNum, null);
                checkIsOnComplete();
            }
        });

    }

    /**
     * Returns the bitmap as a stream of PNG bytes held in memory; quality is passed through to
     * compress.
     */
    public static InputStream Bitmap2InputStream(Bitmap bm, int quality) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, quality, baos);
        InputStream is = new ByteArrayInputStream(baos.toByteArray());
        return is;
    }

    /**
     * Completion fires once successes plus failures equal the number of paths. For example, with 3
     * paths, 2 successes and 1 failure give 3, so onComplete(2,1) is called.
     */
    private void checkIsOnComplete(){
        if(sucNum == filePathList.length || faiNum == filePathList.length
                || faiNum+sucNum == filePathList.length){
            //上传完最后一张图片 检查是否全传完
            callBack.onComplete(sucNum,faiNum);
        }
    }

    /**
     * Same check for the list-based constructor, which keeps no callback field, so the callback is
     * passed in.
     */
    private void checkIndexIsOnComplete(ImgIndexUploadCallback indexCallback){
        if(sucNum == filePathList.length || faiNum == filePathList.length
                || faiNum+sucNum == filePathList.length){
            //上传完最后一张图片 检查是否全传完
            indexCallback.onComplete(sucNum,faiNum);
        }
    }
}
