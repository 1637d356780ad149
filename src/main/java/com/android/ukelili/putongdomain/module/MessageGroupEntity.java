/*
 * Carries one message group's display data as four text fields with paired getters and setters and
 * no logic. Values go in and come out unchanged, and unset fields read as null.
 */
package com.android.ukelili.putongdomain.module;

/**
 * 消息分组：图标、标题、说明和未读数（文本，"0"为无）。
 */
public class MessageGroupEntity {
    private String icon;
    private String groupTitle;
    private String groupDesc;
    /**
     * Nothing here parses this to a number, so callers that need arithmetic or comparison must
     * parse it themselves.
     */
    private String groupNum;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getGroupTitle() {
        return groupTitle;
    }

    public void setGroupTitle(String groupTitle) {
        this.groupTitle = groupTitle;
    }

    public String getGroupDesc() {
        return groupDesc;
    }

    public void setGroupDesc(String groupDesc) {
        this.groupDesc = groupDesc;
    }

    public String getGroupNum() {
        return groupNum;
    }

    public void setGroupNum(String groupNum) {
        this.groupNum = groupNum;
    }
}
