/*
 * Carries a list of SysMessageEntity items in messageList, stored and returned as the same
 * reference; getMessageList returns null until setMessageList is called, so callers must handle
 * that case before iterating.
 */
package com.android.ukelili.putongdomain.response.ucenter.message;

import com.android.ukelili.putongdomain.module.ucenter.message.SysMessageEntity;

import java.util.List;

public class SysMessageResp {
    private List<SysMessageEntity> messageList;

    public List<SysMessageEntity> getMessageList() {
        return messageList;
    }

    public void setMessageList(List<SysMessageEntity> messageList) {
        this.messageList = messageList;
    }
}
