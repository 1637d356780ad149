/*
 * Holds one page of shop search results, a total count and two switch lists, one for
 * classifications and one for origins, all as plain fields with no checks.
 */
package com.android.ukelili.putongdomain.response.shop;

import com.android.ukelili.putongdomain.module.sale.ShopSearchEntity;
import com.android.ukelili.putongdomain.module.sale.ShopSearchSwitchEntity;

import java.util.List;

public class YZShopSearchResp {

    /**
     * nextPage and count are both strings; callers must parse count before any arithmetic, and
     * that fails on null or non-numeric text.
     */
    private String nextPage;
    private String count;
    /**
     * classificationList and originList share the same entry type, so only the field used tells
     * them apart.
     */
    private List<ShopSearchSwitchEntity> classificationList;
    private List<ShopSearchSwitchEntity> originList;
    private List<ShopSearchEntity> list;

    public String getNextPage() {
        return nextPage;
    }

    public void setNextPage(String nextPage) {
        this.nextPage = nextPage;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public List<ShopSearchSwitchEntity> getClassificationList() {
        return classificationList;
    }

    public void setClassificationList(List<ShopSearchSwitchEntity> classificationList) {
        this.classificationList = classificationList;
    }

    public List<ShopSearchSwitchEntity> getOriginList() {
        return originList;
    }

    public void setOriginList(List<ShopSearchSwitchEntity> originList) {
        this.originList = originList;
    }

    public List<ShopSearchEntity> getList() {
        return list;
    }

    public void setList(List<ShopSearchEntity> list) {
        this.list = list;
    }
}
