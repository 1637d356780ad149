/*
 * Wraps one list of ImgInfo objects. The constructor and the setter store the caller's list
 * reference as is, so later changes to that list show through getInfoList.
 */
package com.android.ukelili.putong.eventbus;

import com.android.ukelili.putong.collection.ImgInfo;

import java.util.ArrayList;

public class EditOwntoyEvent {
    private ArrayList<ImgInfo> infoList;

    public EditOwntoyEvent(ArrayList<ImgInfo> infoList) {
        this.infoList = infoList;
    }

    public ArrayList<ImgInfo> getInfoList() {
        return infoList;
    }

    public void setInfoList(ArrayList<ImgInfo> infoList) {
        this.infoList = infoList;
    }
}
