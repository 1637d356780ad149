/*
 * Holds one product strip entry as four text fields with plain accessors and no checks.
 */
package com.android.ukelili.putongdomain.module.info;

/**
 * 资讯首页的商品条：图片、说明和点击后去的主体。
 */
public class SellingEntity {
    private String photo;
    private String desc;
    /**
     * Paired with mainbodyId: neither alone names the target item, yet each setter stores its
     * value independently.
     */
    private String mainbodyType;
    private String mainbodyId;

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getMainbodyType() {
        return mainbodyType;
    }

    public void setMainbodyType(String mainbodyType) {
        this.mainbodyType = mainbodyType;
    }

    public String getMainbodyId() {
        return mainbodyId;
    }

    public void setMainbodyId(String mainbodyId) {
        this.mainbodyId = mainbodyId;
    }
}
