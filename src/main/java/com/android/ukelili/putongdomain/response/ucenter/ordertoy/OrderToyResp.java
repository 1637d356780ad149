/*
 * Wraps a list of OrderToyEntity summaries; the list is null until set and is kept and returned by
 * reference.
 */
package com.android.ukelili.putongdomain.response.ucenter.ordertoy;

import java.util.List;

public class OrderToyResp {
    private List<OrderToyEntity> list;

    public List<OrderToyEntity> getList() {
        return list;
    }

    public void setList(List<OrderToyEntity> list) {
        this.list = list;
    }
}
