/*
 * Groups an edit-history string with a photo list and a list of post entries, each stored and
 * returned as is through plain accessors.
 */
package com.android.ukelili.putongdomain.response.db;

import com.android.ukelili.putongdomain.module.db.DbPhotoListEntity;
import com.android.ukelili.putongdomain.module.db.DbPostListEntity;

import java.util.List;

public class DbInitResp {
    /**
     * Kept as a single string; its contents are neither parsed nor checked here.
     */
    private String editHistory;
    private List<DbPhotoListEntity> photoList;
    /**
     * Null until setList runs; getList returns this same reference.
     */
    private List<DbPostListEntity> list;

    public String getEditHistory() {
        return editHistory;
    }

    public void setEditHistory(String editHistory) {
        this.editHistory = editHistory;
    }

    public List<DbPhotoListEntity> getPhotoList() {
        return photoList;
    }

    public void setPhotoList(List<DbPhotoListEntity> photoList) {
        this.photoList = photoList;
    }

    public List<DbPostListEntity> getList() {
        return list;
    }

    public void setList(List<DbPostListEntity> list) {
        this.list = list;
    }

}
