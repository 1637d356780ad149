/*
 * Holds message screen data as two separate lists, one of message groups and one of individual
 * messages. No link between a group and its messages is kept in this class.
 */
package com.android.ukelili.putongdomain.response.ucenter;

import com.android.ukelili.putongdomain.module.MessageGroupEntity;
import com.android.ukelili.putongdomain.module.NewMessageEntity;

import java.util.List;

/**
 * 消息列表列表响应
 */
public class MessageNewResp {

  // 消息分组列表
  private List<MessageGroupEntity> messageGroupList;

  // 消息列表
  private List<NewMessageEntity> messageList;

  public List<MessageGroupEntity> getMessageGroupList() {
    return messageGroupList;
  }

  public void setMessageGroupList(List<MessageGroupEntity> messageGroupList) {
    this.messageGroupList = messageGroupList;
  }

  /**
   * Returns the stored list itself, so edits made through it change this response.
   */
  public List<NewMessageEntity> getMessageList() {
    return messageList;
  }

  public void setMessageList(List<NewMessageEntity> messageList) {
    this.messageList = messageList;
  }

}
