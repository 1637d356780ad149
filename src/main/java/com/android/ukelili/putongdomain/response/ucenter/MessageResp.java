/*
 * Holds one list of message entries behind a plain getter and setter; the list stays null until
 * set.
 */
package com.android.ukelili.putongdomain.response.ucenter;

import java.util.List;

/**
 * 旧版消息列表。
 */
public class MessageResp {
    private List<MessageEntity> list;

    public List<MessageEntity> getList() {
        return list;
    }

    public void setList(List<MessageEntity> list) {
        this.list = list;
    }
}
