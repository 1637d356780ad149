/*
 * Sets up a WebView for app content (JavaScript and zoom on, no cache) and takes over link clicks,
 * turning them into screens of the app or external views. A shared list of image URLs ties the
 * client callbacks together: onPageStarted empties it, onLoadResource appends each loaded URL
 * containing "image", and onPageFinished injects a script that gives every img an "img:"-prefixed
 * click target. The img branch of shouldOverrideUrlLoading then hands that list to the image
 * browser, and getImgList exposes the same live list.
 */
package com.android.ukelili.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.ukelili.putong.info.InfoDetailActivity;
import com.android.ukelili.putong.info.SubjectDetailActivity;
import com.android.ukelili.putong.ucenter.deprecated.UcenterActivity;
import com.android.ukelili.putong.ucenter.order.OrderToyActivity;
import com.android.ukelili.putong.ucenter.ownToy.OwnToyActivity;
import com.android.ukelili.putong.util.ImgBrowerActivity;

import java.util.ArrayList;
import java.util.List;

public class HuskarWebView extends WebView {
    private Context context;
    private ArrayList<String> imgUrlList = new ArrayList<String>();

    public HuskarWebView(Context context) {
        super(context);
        this.context=context;
        initWeb();
    }

    public HuskarWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        initWeb();
    }

    public HuskarWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        initWeb();
    }

    public HuskarWebView(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(context, attrs, defStyleAttr, privateBrowsing);
        this.context=context;
        initWeb();
    }

    /**
     * Every constructor runs this, so each instance gets the same settings and the intercepting
     * client; a client set later with setWebViewClient would replace it, ending both the link
     * routing and the image collection.
     */
    private void initWeb(){
        this.getSettings().setJavaScriptEnabled(true);
        this.getSettings().setBuiltInZoomControls(true);                  //支持缩放
        this.getSettings().setSupportZoom(true);                          //支持缩放
        this.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        this.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        this.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);    //不使用缓存
        this.setWebViewClient(new MyWebViewClient());
    }

    /**
     * Runs after each finished page because the script reaches only the img elements present when
     * it runs; it also replaces any onclick those images already had.
     */
    private void addImageClickListner() {
        // 这段js函数的功能就是，遍历所有的img节点，并添加onclick函数，点击图片时以"img:"前缀打开图片的url
        Log.i("Huskar","addImageClickListner");
        this.loadUrl("javascript:(function(){"
                + "var objs = document.getElementsByTagName(\"img\"); "
                + "for(var i=0;i<objs.length;i++)  "
                + "{"
                + "    objs[i].onclick=function()  "
                + "    {  "
                + "        window.open(\"img:\"+this.src);  "
                + "    }  "
                + "}" + "})()");
    }

    /**
     * Returns the internal list itself, not a copy, so its contents are cleared at the next page
     * start.
     */
    public  List<String> getImgList(){
        return  imgUrlList;
    }
    /**
     * 注入js函数监听
     */
    private  class MyWebViewClient extends WebViewClient {
        /**
         * Branches are tried in order and the first match wins, so an http link whose text
         * contains "information", "album" or another keyword opens the app screen instead of the
         * browser. Every branch except the last returns true, so the WebView does not load the URL
         * itself.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i("Huskar", "shouldOverrideUrlLoading:" + url);
            // 如果待访问的url就是要进行点击事件的，则进行拦截，WebView不处理该链接，由自己处理
            boolean isIntercept=true;
            // The id is the piece after the first "=" and before any second one: "...?id=42" gives
            // "42", and "a=1=2" gives "1".
            if (url.contains("information") && url.split("=").length > 1) {
                String arr[]=url.split("=");
                Intent intent=new Intent(context, InfoDetailActivity.class);
                intent.putExtra("infoId",arr[1]);
                context.startActivity(intent);
            } else if(url.contains("album")){
                String arr[]=url.split("=");
                Intent intent=new Intent(context, SubjectDetailActivity.class);
                intent.putExtra("albumId",arr[1]);
                context.startActivity(intent);
            } else if(url.contains("homepage")){
                String arr[]=url.split("=");
                Intent intent=new Intent(context, UcenterActivity.class);
                intent.putExtra("userId",arr[1]);
                context.startActivity(intent);
            } else if(url.contains("ownToy")){
                String arr[]=url.split("=");
                Intent intent=new Intent(context, OwnToyActivity.class);
                intent.putExtra("ownToyId",arr[1]);
                context.startActivity(intent);
            } else if(url.contains("orderToy")){
                String arr[]=url.split("=");
                Intent intent=new Intent(context, OrderToyActivity.class);
                intent.putExtra("orderToyId",arr[1]);
                context.startActivity(intent);
            } else if(url.contains("show") && url.split("=").length > 1){
                String arr[]=url.split("=");
                Intent intent=new Intent(context, OwnToyActivity.class);
                intent.putExtra("ownToyId",arr[1]);
                context.startActivity(intent);
            } else if(url.startsWith("taobao://")){
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri uri = Uri.parse(url);
                    intent.setData(uri);
                    context.startActivity(intent);
                }catch (Exception e){
                    String url2=url.replace("taobao://","http://");
                    Intent intent = new Intent(
                            Intent.ACTION_VIEW, Uri.parse(url2));
                    context.startActivity(intent);
                }
            } else if(url.startsWith("bilibili")){
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(url));
                context.startActivity(intent);
            } else if(url.startsWith("acfun") && url.split("/").length > 4){
                String aUrl="http://www.acfun.tv/v/ac";
                String[] arr=url.split("/");
                aUrl+=arr[4];
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(aUrl));
                context.startActivity(intent);
            } else if(url.startsWith("img")){
                Log.i("Huskar","imgUrlList.size() = "+imgUrlList.size());
                Intent intent=new Intent(context, ImgBrowerActivity.class);
                intent.putStringArrayListExtra("imgUrlList",imgUrlList);
                intent.putExtra("currentUrl" ,url);
                if(imgUrlList!=null && imgUrlList.size()!=0){
                    context.startActivity(intent);
                }
            } else if(url.startsWith("http")){
                Intent intent = new Intent(
                        Intent.ACTION_VIEW, Uri.parse(url));
                context.startActivity(intent);
            } else {
                // The default WebViewClient returns false here, so the WebView loads any other URL
                // itself.
                isIntercept=super.shouldOverrideUrlLoading(view,url);
            }
            return  isIntercept;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // html加载完成之后，添加监听图片的点击js函数
            Log.i("Huskar", "html加载完成之后，添加监听图片的点击js函数");
            addImageClickListner();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Clearing here limits the list to the page now loading, so the image browser does not
            // show pictures from the previous page.
            imgUrlList.clear();
        }

        @Override
        public void onReceivedError(WebView view, final int errorCode, final String description, final String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            // Matches on the URL text, not the content type; duplicates are kept, in load order.
            if(url.contains("image")){
                Log.i("Huskar","img add:"+url);
                imgUrlList.add(url);
            }
        }
    }
}
