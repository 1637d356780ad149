/*
 * Converts between encoded image bytes and Bitmaps: getBitmapByBytes decodes with power-of-two
 * downsampling to fit 720×1280, and Bitmap2Bytes encodes back to PNG; both log the milliseconds
 * they took.
 */
package com.android.ukelili.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.ByteArrayOutputStream;

public class ImageOptUtils {
    private Bitmap bitmap;

    public static Bitmap getBitmapByBytes(byte[] bytes){
        long beginTime=System.currentTimeMillis();
        BitmapFactory.Options options=new BitmapFactory.Options();
        // The first decode only fills outWidth and outHeight, without allocating pixels.
        options.inJustDecodeBounds=true;

        BitmapFactory.decodeByteArray(bytes,0,bytes.length,options);

        int hScale=options.outHeight;
        int wScale=options.outWidth;

        int hSize=1280;
        int wSize=720;
        int sampleSize=1;
        // Doubles until both sides fit. For example, 3000 wide by 4000 high needs 8, because at 4
        // the width is still 750 > 720; the result is about 375×500.
        while(hScale/sampleSize>hSize || wScale/sampleSize>wSize){
            sampleSize*=2;
        }
        options.inJustDecodeBounds=false;
        options.inSampleSize=sampleSize;

        Bitmap tagetBm=BitmapFactory.decodeByteArray(bytes,0,bytes.length,options);
        Log.i("Huskar","getBitmapByBytes 耗时："+(System.currentTimeMillis()-beginTime));
        return  tagetBm;
    }

    public static byte[] Bitmap2Bytes(Bitmap bm)
    {
        long beginTime=System.currentTimeMillis();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 has no effect.
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] arr=baos.toByteArray();
        Log.i("Huskar","Bitmap2Bytes 耗时："+(System.currentTimeMillis()-beginTime));
        return arr;
    }
}
