/*
 * Request bean for a sale search. It holds the search text, a page number and a price sort value
 * as strings, next to the shared static base fields.
 */
package com.android.ukelili.putongdomain.request.shop;

import com.android.ukelili.putongdomain.request.BaseRequest;

public class SaleSearchReq extends BaseRequest {
    private String searchStr;
    private String page;
    /**
     * Stored as free text, so nothing here limits which sort values are accepted.
     */
    private String priceSort;

    public String getSearchStr() {
        return searchStr;
    }

    public void setSearchStr(String searchStr) {
        this.searchStr = searchStr;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getPriceSort() {
        return priceSort;
    }

    public void setPriceSort(String priceSort) {
        this.priceSort = priceSort;
    }

}
