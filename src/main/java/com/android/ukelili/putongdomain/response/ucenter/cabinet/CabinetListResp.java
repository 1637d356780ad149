/*
 * Wraps a list of CabinetListEntity items in one field with a getter and setter; the list is null
 * until set and is stored and returned as the same reference, not a copy.
 */
package com.android.ukelili.putongdomain.response.ucenter.cabinet;

import com.android.ukelili.putongdomain.module.ucenter.cabinet.CabinetListEntity;

import java.util.List;

public class CabinetListResp {
	private List<CabinetListEntity> list;

    public List<CabinetListEntity> getList() {
        return list;
    }

    public void setList(List<CabinetListEntity> list) {
        this.list = list;
    }
}
