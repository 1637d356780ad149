/*
 * Wraps a list of WantToyEntity records; the setter stores the given list reference and the getter
 * returns that same reference.
 */
package com.android.ukelili.putongdomain.response.ucenter.wanttoy;

import java.util.List;

public class WantToyResp {
    public List<WantToyEntity> getList() {
        return list;
    }

    public void setList(List<WantToyEntity> list) {
        this.list = list;
    }

    private List<WantToyEntity> list ;
}
