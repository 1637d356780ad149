/*
 * Holds a picture list, a title and a price. The class is Serializable, but the list is declared
 * only as List, so an instance serializes only if the list object itself does.
 */
package com.android.ukelili.putongdomain.module.info;

import java.io.Serializable;
import java.util.List;

/**
 * 资讯的长图分享内容：图片地址、标题和价格。
 */
public class LongPictureEntity implements Serializable {
    /**
     * The getter returns this stored list itself, not a copy.
     */
    private List<String> pictures;
    private String title;
    private String price;

    public List<String> getPictures() {
        return pictures;
    }

    public void setPictures(List<String> pictures) {
        this.pictures = pictures;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
