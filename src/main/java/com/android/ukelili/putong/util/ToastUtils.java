/*
 * Shows one message picked at random from the toast list in the saved configuration, and shows
 * nothing when that list is null or empty.
 */
package com.android.ukelili.putong.util;

import android.content.Context;
import android.widget.Toast;

import com.android.ukelili.utils.SPUtils;

import java.util.List;

/**
 *  个性的Toast
 */
public class ToastUtils {
    /**
     * 个性的Toast
     * @param context
     */
    public static void toast(Context context){
        List<String> toastList = SPUtils.readConfig().getToastList();
        if(toastList==null||toastList.size()==0){
            return;
        }
        // Math.random() returns a value in [0,1), so the index stays in 0..size-1: with 4 entries,
        // 0.99 gives index 3.
        int randow = (int)(Math.random() * toastList.size());
        Toast.makeText(context,toastList.get(randow), Toast.LENGTH_SHORT).show();
    }
}
