/*
 * Shortens text longer than Size to its first Size characters plus "...", e.g. getEllip(3,
 * "abcdef") gives "abc..."; text no longer than Size comes back unchanged.
 */
package com.android.ukelili.utils;

import android.util.Log;

public class EllipSizeUtils {
    public static String getEllip(int Size,String txt){
        String ellip="";
        char[] arr=txt.toCharArray();
        for (int i=0;i<arr.length;i++){
            Log.i("Huskar","arr : "+arr[i]);
        }
        if(txt.length()>Size){
            ellip+=txt.substring(0,Math.max(Size,0));
            ellip+="...";
            txt=ellip;
        }
        return txt;
    }
}
