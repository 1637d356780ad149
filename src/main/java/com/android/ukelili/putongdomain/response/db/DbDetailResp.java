/*
 * Holds the detail of one toy entry as plain mutable fields, each set and read through its own
 * setter and getter with no checks, conversion or defaults. Counts, state flags and times are all
 * kept as strings, so callers must parse them themselves, and every list getter hands back the
 * same reference its setter stored.
 */
package com.android.ukelili.putongdomain.response.db;

import com.android.ukelili.putongdomain.module.DbContributor;
import com.android.ukelili.putongdomain.module.DbPhotos;
import com.android.ukelili.putongdomain.module.DbRelevantInfo;
import com.android.ukelili.putongdomain.module.DbToy;
import com.android.ukelili.putongdomain.module.ShopEntity;
import com.android.ukelili.putongdomain.module.db.RelevantOwnToyEntity;

import java.util.List;

/**
 * Every field starts as null and stays null until its setter runs, so readers must guard each
 * getter, for lists as well as strings.
 */
public class DbDetailResp {
    private String toyId;
    private String title;
    /**
     * Held as text, not a number, so any arithmetic needs parsing first, and that parsing fails on
     * null or non-numeric content.
     */
    private String collectionCount;
    /**
     * Kept as a string with no set of allowed values enforced here; whatever the setter receives
     * is stored.
     */
    private String collectionState;
    private List<DbPhotos> photos;
    private List<DbToy> toyDb;
    private List<DbRelevantInfo> relevantInfo;
    private List<DbContributor> contributor;
    /**
     * createTime and editTime are opaque strings; this class neither checks nor parses any format.
     */
    private String createTime;
    private String editTime;
    private String toyDesc;
    private List<ShopEntity> shopList;
    private List<RelevantOwnToyEntity> relevantOwnToy;

    /**
     * Returns the stored list itself, so changes made through the returned list also show in this
     * object.
     */
    public List<RelevantOwnToyEntity> getRelevantOwnToy() {
        return relevantOwnToy;
    }

    /**
     * Stores the given reference as is, null included; later changes to the caller's list show
     * here too.
     */
    public void setRelevantOwnToy(List<RelevantOwnToyEntity> relevantOwnToy) {
        this.relevantOwnToy = relevantOwnToy;
    }

    public String getEditTime() {
        return editTime;
    }

    public void setEditTime(String editTime) {
        this.editTime = editTime;
    }

    public List<ShopEntity> getShopList() {
        return shopList;
    }

    public void setShopList(List<ShopEntity> shopList) {
        this.shopList = shopList;
    }

    public String getToyId() {
        return toyId;
    }

    public void setToyId(String toyId) {
        this.toyId = toyId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getToyDesc() {
        return toyDesc;
    }

    public void setToyDesc(String toyDesc) {
        this.toyDesc = toyDesc;
    }

    public String getCollectionCount() {
        return collectionCount;
    }

    public void setCollectionCount(String collectionCount) {
        this.collectionCount = collectionCount;
    }

    public String getCollectionState() {
        return collectionState;
    }

    public void setCollectionState(String collectionState) {
        this.collectionState = collectionState;
    }

    public List<DbPhotos> getPhotos() {
        return photos;
    }

    public void setPhotos(List<DbPhotos> photos) {
        this.photos = photos;
    }

    public List<DbToy> getToyDb() {
        return toyDb;
    }

    public void setToyDb(List<DbToy> toyDb) {
        this.toyDb = toyDb;
    }

    public List<DbRelevantInfo> getRelevantInfo() {
        return relevantInfo;
    }

    public void setRelevantInfo(List<DbRelevantInfo> relevantInfo) {
        this.relevantInfo = relevantInfo;
    }

    public List<DbContributor> getContributor() {
        return contributor;
    }

    public void setContributor(List<DbContributor> contributor) {
        this.contributor = contributor;
    }
}
