package com.android.ukelili.putong.eventbus;

/**
 * A search history entry was chosen; SEARCH asks to search for it again.
 */
public class SearchHistoryEvent {
    public static final int SEARCH = 1;

    private String searchStr;
    private int action;

    public SearchHistoryEvent(String searchStr, int action) {
        this.searchStr = searchStr;
        this.action = action;
    }

    public String getSearchStr() {
        return searchStr;
    }

    public void setSearchStr(String searchStr) {
        this.searchStr = searchStr;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }
}
