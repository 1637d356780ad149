/*
 * One message of the older list: the fields of NewMessageEntity plus the title of the toy it
 * concerns.
 */
package com.android.ukelili.putongdomain.response.ucenter;

import com.android.ukelili.putongdomain.module.NewMessageEntity;

/**
 * 旧版消息列表的一条，同NewMessageEntity，另带玩具标题。
 */
public class MessageEntity extends NewMessageEntity {
    private String toyTitle;

    public String getToyTitle() {
        return toyTitle;
    }

    public void setToyTitle(String toyTitle) {
        this.toyTitle = toyTitle;
    }
}
