package com.android.ukelili.putong.eventbus;

/**
 * Upload progress text, such as "0/3", for the publishing screens' progress dialog.
 */
public class ProgressAction {
    private String str;

    public ProgressAction(String str) {
        this.str = str;
    }

    public String getStr() {
        return str;
    }

    public void setStr(String str) {
        this.str = str;
    }
}
