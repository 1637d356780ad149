/*
 * Combines one share-info object with a list of sale entries, each held by reference through plain
 * accessors with no validation.
 */
package com.android.ukelili.putongdomain.response.sale;

import com.android.ukelili.putongdomain.module.sale.ShareInfoEntity;
import com.android.ukelili.putongdomain.module.sale.SpeSaleEntity;

import java.util.List;

public class SpeSaleResp {
    /**
     * Null until setShareInfo runs, so readers must check it before use.
     */
    private ShareInfoEntity shareInfo;
    private List<SpeSaleEntity> list;

    public ShareInfoEntity getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(ShareInfoEntity shareInfo) {
        this.shareInfo = shareInfo;
    }

    public List<SpeSaleEntity> getList() {
        return list;
    }

    public void setList(List<SpeSaleEntity> list) {
        this.list = list;
    }
}
