/*
 * Checks and requests the CALL_PHONE runtime permission for a given Activity and reports each
 * outcome through a PermissCallBack. permissionCallPhone either reports that the permission is
 * already granted, or reports that authorization is needed and then issues the request with code
 * 1. onRequestPermissionsResult maps request code 1 to a success or failure callback based on the
 * first grant result, and passes any other code to the superclass. Every callback call first
 * checks that the callback is not null.
 */
package com.android.ukelili.putong.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import com.android.ukelili.putong.ConstantPool;

@TargetApi(Build.VERSION_CODES.M)
public class PermissionUtils extends AppCompatActivity implements ConstantPool{
    private Activity context;
    private PermissCallBack callback;

    public PermissionUtils(Activity context,PermissCallBack callback){
        this.context = context;
        this.callback = callback;
    }

    public void permissionCallPhone(){
        int result = ContextCompat.checkSelfPermission(context,Manifest.permission.CALL_PHONE);
        if(result != PackageManager.PERMISSION_GRANTED){
            // The callback is notified before the request dialog is raised.
            if(callback!=null) callback.permissNeedAuthor();
            ActivityCompat.requestPermissions(context,new String[]{Manifest.permission.CALL_PHONE},1);
        }else{
            if(callback!=null)callback.permissAcrossed();
        }
    }

    @SuppressLint("Override")
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode){
            case 1:
                // Only the first entry is read, matching the single permission in the request.
                if(grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    if(callback!=null) callback.onPerSuccess();
                }else{
                    if(callback!=null) callback.onPerFails();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * permissNeedAuthor and permissAcrossed come from the initial check; onPerSuccess and
     * onPerFails come from the request result.
     */
    public interface PermissCallBack{
        void permissNeedAuthor();
        void permissAcrossed();
        void onPerSuccess();
        void onPerFails();
    }
}
