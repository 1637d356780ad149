/*
 * Turns a content type string and an id into a screen launch. onMainTypeIn compares the type
 * against a fixed set of keys. It then either starts the matching in-app activity with the id as
 * an extra, or fires an ACTION_VIEW intent built from the id. The "html" type hands ids that are
 * not web addresses to startUrl, which rewrites a few scheme prefixes into web addresses before
 * viewing them. Unrecognised types fall through to a plain view intent on the id, and launch
 * failures there are swallowed.
 */
package com.android.ukelili.utils.jump;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.android.ukelili.putong.ConstantPool;
import com.android.ukelili.putong.info.InfoDetailActivity;
import com.android.ukelili.putong.info.SubjectDetailActivity;
import com.android.ukelili.putong.shop.ShopSearchActivity;
import com.android.ukelili.putong.shop.YZBrowserActivity;
import com.android.ukelili.putong.ucenter.deprecated.UcenterActivity;
import com.android.ukelili.putong.ucenter.ownToy.OwnToyActivity;

import java.net.URLDecoder;

public class MainBodyTypeBox implements ConstantPool
{
    /**
     * Each branch compares with equals on the literal, so a null type matches nothing and reaches
     * the final else. The detail screens get the id unchanged; only "emallSearch" decodes it, and
     * only "taobao" and "html" rewrite it.
     */
    public static void onMainTypeIn(Context context, String mainBodyType, String mainBodyId){

        // "showmore" and "specialSell" both open the same fixed sale page in the in-app browser,
        // and both ignore mainBodyId.
        if("showmore".equals(mainBodyType)){
            String webUrl = "https://api.toyshop.example/web/ptSaleNew/getPage";
            Intent intent = new Intent(context, YZBrowserActivity.class);
            intent.putExtra("url", webUrl);
            context.startActivity(intent);

        }else if("information".equals(mainBodyType)){
            Intent intent = new Intent(context, InfoDetailActivity.class);
            intent.putExtra("infoId", mainBodyId);
            context.startActivity(intent);
        }else if("ownToy".equals(mainBodyType)){
            Intent intent=new Intent(context, OwnToyActivity.class);
            intent.putExtra("ownToyId", mainBodyId);
            context.startActivity(intent);
        }else if("album".equals(mainBodyType)){
            Intent intent = new Intent(context, SubjectDetailActivity.class);
            intent.putExtra("albumId", mainBodyId);
            context.startActivity(intent);
        }else if("homepage".equals(mainBodyType)){
            Intent intent = new Intent(context, UcenterActivity.class);
            intent.putExtra("userId", mainBodyId);
            context.startActivity(intent);
        }else if("emallSearch".equals(mainBodyType)){
            // The id arrives URL-encoded, so decoding as UTF-8 turns, for example, "a%20b" into "a
            // b". A null id is passed on as a null searchStr. A decode or launch failure skips the
            // screen and only prints the stack trace.
            try {
                String searchStr = null;
                if(null != mainBodyId){
                    searchStr = URLDecoder.decode(mainBodyId,"utf-8");
                }
                Intent intent = new Intent(context, ShopSearchActivity.class);
                intent.putExtra("searchStr",searchStr);
                context.startActivity(intent);
            } catch (Exception e){
                e.printStackTrace();
            }
        }else if("taobao".equals(mainBodyType)){
            try{
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(mainBodyId);
                intent.setData(content_url);
                context.startActivity(intent);
            } catch (Exception e){
                String url = mainBodyId.replace("taobao://", "http://");
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                context.startActivity(intent);
            }
        }else if("specialSell".equals(mainBodyType)){
            String webUrl = "https://api.toyshop.example/web/ptSaleNew/getPage";
            Intent intent = new Intent(context, YZBrowserActivity.class);
            intent.putExtra("url", webUrl);
            context.startActivity(intent);
        }else if("html".equals(mainBodyType)){
            if(mainBodyId.startsWith("http") || mainBodyId.startsWith("youzanhttps")){
                Intent intent = new Intent(context, YZBrowserActivity.class);
                intent.putExtra("url", mainBodyId.replace("youzanhttps", "https"));
                context.startActivity(intent);
            }else{
                startUrl(context, mainBodyId);
            }
        }else{
            // Fallback for any other type: views the id as a URI. Any exception from parsing or
            // launching is caught and dropped, so nothing opens and nothing is logged.
            try{
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(mainBodyId);
                intent.setData(content_url);
                context.startActivity(intent);
            } catch (Exception e){
            }
        }
    }

    /**
     * Handles only taobao, bilibili and acfun prefixes, and any other url is ignored. A bilibili
     * id with too few "/" parts throws ArrayIndexOutOfBoundsException; such an acfun id is ignored.
     */
    private static void startUrl(Context context, String url){
        if ( url.startsWith("taobao://") ){
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            context.startActivity(intent);
        } else if (url.startsWith("bilibili")) {
            String bUrl = "http://www.bilibili.com/video/av";
            String[] arr = url.split("/");
            bUrl = bUrl + arr[3];
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(bUrl));
            context.startActivity(intent);
        } else if (url.startsWith("acfun") && url.split("/").length > 4) {
            String aUrl = "http://www.acfun.tv/v/ac";
            String[] arr = url.split("/");
            aUrl = aUrl + arr[4];
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(aUrl));
            context.startActivity(intent);
        }
    }
}
