/*
 * Uploads a batch of images to one fixed endpoint, one at a time, and reports each result to an
 * index-aware callback, with a final summary once every image is accounted for. Each constructor
 * turns its input into a path array whose length is the completion target, then queues one
 * Runnable per image on a single-thread pool. Each task either passes a URL or null straight
 * through as a success, or decodes, scales, rotates and optionally filters the image, JPEG-encodes
 * it and posts it as multipart data with version and user fields. The success and failure counters
 * are shared by all tasks and HTTP callbacks, and onComplete fires when their sum reaches the
 * array length.
 */
package com.android.ukelili.utils.imgupload;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.ukelili.callback.ImgIndexUploadCallback;
import com.android.ukelili.callback.ImgUploadCallback;
import com.android.ukelili.putong.PutongApplication;
import com.android.ukelili.putong.collection.FilterFactory;
import com.android.ukelili.putong.collection.ImgInfo;
import com.android.ukelili.putongdomain.response.QiniuResp;
import com.android.ukelili.utils.ImageFactory;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jp.co.cyberagent.android.gpuimage.GPUImage;

public class ImgUploadManager {

    private Context mContext;
    // 图片上传地址
    private String postUrl = "https://api.upload.example/web/homepageNew/upLoadPhoto";

    /**
     * Running counts of finished uploads, shared across all tasks; they are only changed inside
     * the synchronized report methods so the counts and the completion check stay consistent.
     */
    private int sucNum = 0;
    private int faiNum = 0;

    private ImgInfo[] imgInfoArr;

    // 单线程的上传线程池
    private ExecutorService fixedThreadPool = Executors.newFixedThreadPool(1);
    /**
     * Only its length is read: it is the number of results checkIndexIsOnComplete waits for.
     */
    private String[] filePathList;
    private ImgUploadCallback callBack;

    /**
     * Entries whose path is "head" are dropped before anything is queued, so positions reported to
     * the callback are indices into the filtered list, not the caller's original list.
     */
    public ImgUploadManager(Context context, ArrayList<ImgInfo> parameterList, ImgIndexUploadCallback indexCallback) {
        mContext = context;

        // 查询到localPath为"head"的元素
        for (int i = 0; i < parameterList.size(); i++) {
            if ("head".equals(parameterList.get(i).getPath())) {
                // The list is modified in place and i is decremented so the element that shifts
                // into slot i is checked too; for ["head","head","a"], index 0 is removed twice
                // and only "a" remains, at position 0.
                parameterList.remove(i--);
            }
        }

        String[] filePathArr = new String[parameterList.size()];
        for (int i = 0; i < filePathArr.length; i++) {
            filePathArr[i] = parameterList.get(i).getPath();
        }

        filePathList = filePathArr;

        // With nothing to upload, onComplete(0, 0) is called at once on the constructing thread
        // and no task is queued.
        if (parameterList.size() == 0) {
            indexCallback.onComplete(0, 0);
        } else {
            for (int i = 0; i < parameterList.size(); i++) {
                // 如果不是head替换图片
                if (!"head".equals(parameterList.get(i).getPath())) {
                    fixedThreadPool.execute(new ImgUploadFilter(parameterList.get(i), i, indexCallback));
                }
            }
        }
        // shutdown lets the already queued tasks run to the end but accepts no new ones, so each
        // manager instance serves exactly one batch.
        fixedThreadPool.shutdown();
    }

    public ImgUploadManager(Context context, List<String> parameterList, ImgIndexUploadCallback indexCallback) {
        mContext = context;

        String[] filePathArr = new String[parameterList.size()];
        filePathArr = parameterList.toArray(filePathArr);

        filePathList = filePathArr;

        if (parameterList.size() == 0) {
            indexCallback.onComplete(0, 0);
        } else {
            // Toast.makeText needs a thread with a Looper, so this constructor has to be called
            // from such a thread, normally the main thread.
            Toast.makeText(context, "开始上传图片", Toast.LENGTH_SHORT).show();
            for (int i = 0; i < parameterList.size(); i++) {
                fixedThreadPool.execute(new PathUpload(parameterList.get(i), i, indexCallback));
            }
        }
        fixedThreadPool.shutdown();
    }

    /**
     * 上传指定位置图片
     */
    class ImgUploadFilter implements Runnable {

        ImgInfo info;
        int position;
        ImgIndexUploadCallback indexCallback; // 包含本地路径和索引下标的上传的回调
        String filePath;

        public ImgUploadFilter(ImgInfo info, int position, ImgIndexUploadCallback indexCallback) {
            this.info = info;
            this.position = position;
            this.indexCallback = indexCallback;
            this.filePath = info.getPath();
        }

        @Override
        public void run() {
            // A null path is counted as a success with a null URL, so the batch can still reach
            // completion.
            if (filePath == null) {
                Log.i("upImg", "null point");
                reportSuccess(indexCallback, filePath, filePath, position);
            } else if (filePath.startsWith("http") && info.getFilter() == 0) {
                Log.i("upImg", "网络图片不带滤镜可直接上传path");
                reportSuccess(indexCallback, filePath, filePath, position);
            } else if (filePath.startsWith("http")) {
                Log.i("upImg", "网络图片");
                getImgPath();
                upLoadUriTask(info, position, indexCallback);
            } else {
                Log.i("upImg", "本地图片");
                upLoadLocalTask(info, position, indexCallback);
            }
        }

    }

    /**
     * 上传网络图片
     */
    private void upLoadUriTask(ImgInfo info, int index, final ImgIndexUploadCallback indexCallback) {
        Log.i("upImg", "upLoadTask");
        // A cache file name built from the current time; getStandedImg later reads this same path,
        // so loadSaveImg below must have filled it first.
        String saveImgPath = getImgPath();
        final int position = index;
        final ImgIndexUploadCallback indexCallBack = indexCallback;
        final ImgInfo imgInfo = info;

        ImageFactory.loadSaveImg(saveImgPath, info.getPath());

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // With filter 0 nothing is written to baos and an empty body is posted; the run method
        // only calls this for remote images whose filter is non-zero.
        if (info.getFilter() != 0) {
            GPUImage gpuimage = new GPUImage(mContext);
            Bitmap bitmap = getStandedImg(saveImgPath);
            gpuimage.setImage(bitmap);
            gpuimage.setFilter(FilterFactory.getFilter(info.getFilter(), mContext));
            Bitmap filtered = gpuimage.getBitmapWithFilterApplied();
            // A null filter result is reported as a failure and no request is sent.
            if (filtered == null) {
                reportFail(indexCallBack, imgInfo.getPath(), position);
                return;
            }
            filtered.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        }

        InputStream is = new ByteArrayInputStream(baos.toByteArray());
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = buildReqParams();
        // The multipart part named "file" carries the encoded bytes, and the original URL or path
        // is given as its file name.
        params.addBodyParameter("file", is, baos.toByteArray().length, info.getPath());
        Log.i("Huskar", "filePath:" + info.getPath());
        httpUtils.send(HttpRequest.HttpMethod.POST, postUrl, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("Huskar", "onSuccess:" + responseInfo.result);
                try {
                    // 返回的就是上传成功的七牛云的url
                    QiniuResp imgUpResp = JSON.parseObject(responseInfo.result, QiniuResp.class);

                    // The success count passed on is the running count, not an index. position
                    // identifies which image this result belongs to.
                    reportSuccess(indexCallBack, imgUpResp.getData().getFile().getUrl(), imgInfo.getPath(), position);
                } catch (Exception e) {
                    Log.i("Huskar", "error:" + responseInfo.result);
                    reportFail(indexCallBack, imgInfo.getPath(), position);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Log.i("Huskar", "onFailure:" + msg);
                reportFail(indexCallBack, imgInfo.getPath(), position);
            }

        });
    }

    /**
     * 上传本地图片
     */
    private void upLoadLocalTask(ImgInfo info, int index, final ImgIndexUploadCallback indexCallback) {
        Log.i("upImg", "upLoadTask");
        final int position = index;
        final ImgIndexUploadCallback indexCallBack = indexCallback;
        final ImgInfo imgInfo = info;

        ByteArrayOutputStream baos = null;
        baos = new ByteArrayOutputStream();
        Bitmap bitmap = null;

        // A non-zero filter id selects a GPUImage filter from FilterFactory; the decoded bitmap is
        // filtered and then encoded at JPEG quality 100.
        if (info.getFilter() != 0) {
            GPUImage gpuimage = new GPUImage(mContext);
            bitmap = getStandedImg(info.getPath());
            gpuimage.setImage(bitmap);
            gpuimage.setFilter(FilterFactory.getFilter(info.getFilter(), mContext));
            // If applying the filter throws, the error is logged and the image is reported as
            // failed without posting.
            try {
                gpuimage.getBitmapWithFilterApplied().compress(Bitmap.CompressFormat.JPEG, 100, baos);
            } catch (Exception e) {
                Log.e("Huskar", "upLoadLocalTask ------------bitmap = null:" + info.getPath());
                reportFail(indexCallBack, imgInfo.getPath(), position);
                return;
            }
        } else {
            // Without a filter the normalized bitmap is encoded directly; a null decode counts as
            // a failure and nothing is posted.
            bitmap = getStandedImg(info.getPath());
            if (bitmap == null) {
                reportFail(indexCallBack, imgInfo.getPath(), position);
                return;
            }
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        }

        InputStream is = new ByteArrayInputStream(baos.toByteArray());
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = buildReqParams();
        params.addBodyParameter("file", is, baos.toByteArray().length, info.getPath());
        Log.i("Huskar", "filePath:" + info.getPath() + "------------>ByteArrayInputStream length = " + baos.toByteArray().length);
        // send returns before the response arrives; the result is reported later from the
        // callback, which is why the report methods are synchronized.
        httpUtils.send(HttpRequest.HttpMethod.POST, postUrl, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("Huskar", "onSuccess:" + responseInfo.result);
                try {
                    // 返回的就是上传成功的七牛云的url
                    QiniuResp imgUpResp = JSON.parseObject(responseInfo.result, QiniuResp.class);

                    reportSuccess(indexCallBack, imgUpResp.getData().getFile().getUrl(), imgInfo.getPath(), position);
                } catch (Exception e) {
                    Log.i("Huskar", "error:" + responseInfo.result);
                    reportFail(indexCallBack, imgInfo.getPath(), position);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Log.i("Huskar", "onFailure:" + msg);
                reportFail(indexCallBack, imgInfo.getPath(), position);
            }

        });
    }

    /**
     * Normalizes an image before upload: decodes the file, scales it against the 1080 by 1980
     * bounds, then rotates it by the orientation degree read from the same file, so the rotation
     * is applied to the already scaled bitmap.
     */
    private Bitmap getStandedImg(String filePath) {
        Bitmap bitmap = ImageFactory.getBitmap(filePath);

        bitmap = ImageFactory.ratio(bitmap, filePath, 1080, 1980);

        int degree = ImageFactory.getBitmapDegree(filePath);

        bitmap = ImageFactory.rotateBitmapByDegree(bitmap, degree);

        return bitmap;
    }

    /**
     * Upload task for the plain path-list constructor: it has no filter support and reports with
     * the original path and its list index.
     */
    class PathUpload implements Runnable {
        String filePath;
        int position;
        ImgIndexUploadCallback indexCallback;

        public PathUpload(String filePath, int position, ImgIndexUploadCallback indexCallback) {
            this.filePath = filePath;
            this.position = position;
            this.indexCallback = indexCallback;
        }

        @Override
        public void run() {
            // Null or http paths are not uploaded; the path itself is reported as the URL.
            if (filePath == null || filePath.startsWith("http")) {
                reportSuccess(indexCallback, filePath, filePath, position);
            } else {
                Bitmap bitmap;
                // Exceptions from decoding, scaling or rotating are turned into a null bitmap
                // here, so a bad local file becomes a reported failure instead of ending the task.
                try {
                    bitmap = getStandedImg(filePath);
                } catch (Exception e) {
                    bitmap = null;
                }
                if (bitmap == null) {
                    reportFail(indexCallback, filePath, position);
                    return;
                }
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                HttpUtils http = new HttpUtils();
                RequestParams params = buildReqParams();

                InputStream is = new ByteArrayInputStream(baos.toByteArray());
                params.addBodyParameter("file", is, baos.toByteArray().length, filePath);

                Log.i("Huskar", "需要上传的本地图片的路径为：" + filePath);

                http.send(HttpRequest.HttpMethod.POST, postUrl, params, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.i("Huskar", "onSuccess:" + responseInfo.result);
                        try {
                            // 返回的就是上传成功的七牛云的url
                            QiniuResp imgUpResp = JSON.parseObject(responseInfo.result, QiniuResp.class);
                            String url = imgUpResp.getData().getFile().getUrl();

                            reportSuccess(indexCallback, url, filePath, position);
                        } catch (Exception e) {
                            Log.i("Huskar", "error:" + responseInfo.result);
                            reportFail(indexCallback, filePath, position);
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Log.i("Huskar", "onFailure:" + msg);
                        reportFail(indexCallback, filePath, position);
                    }

                });
            }
        }

    }

    /**
     * Fields sent with every upload: the app version and the logged-in user's id, so
     * getLoginResp() must return a login before any upload runs.
     */
    private RequestParams buildReqParams() {
        RequestParams paramsProject = new RequestParams();

        paramsProject.addBodyParameter("putongVersion", PutongApplication.putongVersion);
        paramsProject.addBodyParameter("userId", PutongApplication.getLoginResp().getUserId());

        return paramsProject;
    }

    /**
     * The first argument passed to onSuccess is the running success count after this result, not
     * the image's index; the position argument says which image finished.
     */
    private synchronized void reportSuccess(ImgIndexUploadCallback indexCallBack, String url, String path, int position) {
        sucNum++;
        indexCallBack.onSuccess(sucNum, url, path, position);
        checkIndexIsOnComplete(indexCallBack);
    }

    /**
     * Mirrors reportSuccess for failures: faiNum is raised, the callback gets the new count, path
     * and position, and completion is checked under the same lock.
     */
    private synchronized void reportFail(ImgIndexUploadCallback indexCallBack, String path, int position) {
        faiNum++;
        indexCallBack.onFails(faiNum, path, position);
        checkIndexIsOnComplete(indexCallBack);
    }

    /**
     * 判断上传结果是否完成
     *
     * @param indexCallBack
     */
    private void checkIndexIsOnComplete(ImgIndexUploadCallback indexCallBack) {
        // Only the sum test decides in practice, since either single count equaling the length
        // also makes the sum equal it; for three paths, two successes then one failure give
        // onComplete(2, 1) on the third report.
        if ((sucNum == filePathList.length) || (faiNum == filePathList.length) || (faiNum + sucNum == filePathList.length)) {
            indexCallBack.onComplete(sucNum, faiNum);
        }
    }

    /**
     * The name is the external cache directory, then "//", then Date.toString() of the current
     * time, then ".png", so two calls within the same second produce the same path.
     */
    private String getImgPath() {
        String path = mContext.getExternalCacheDir() + "//";
        Date date = new Date(System.currentTimeMillis());
        path += date.toString();
        path += ".png";
        return path;
    }

}
