package com.android.ukelili.putong.eventbus;

/**
 * Posted after the collection lists load, with the server's unread text; CollectionFragment shows
 * it in its sliding pop.
 */
public class CollectionAction {
    private String showStr;

    public CollectionAction(String showStr) {
        this.showStr = showStr;
    }

    public String getShowStr() {
        return showStr;
    }

    public void setShowStr(String showStr) {
        this.showStr = showStr;
    }
}
