/*
 * Mutable holder for four string fields (img, factory, relevantStr, toyId), filled only through
 * setters because the class declares no constructor. Each field stays null until its setter is
 * called, and the getters return whatever was last set.
 */
package com.android.ukelili.putong.eventbus;

public class CabinetRelevantEvent {
    private String img;
    private String factory;
    private String relevantStr;
    private String toyId;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getFactory() {
        return factory;
    }

    public void setFactory(String factory) {
        this.factory = factory;
    }

    public String getRelevantStr() {
        return relevantStr;
    }

    public void setRelevantStr(String relevantStr) {
        this.relevantStr = relevantStr;
    }

    public String getToyId() {
        return toyId;
    }

    public void setToyId(String toyId) {
        this.toyId = toyId;
    }
}
