package com.android.ukelili.putong.eventbus;

/**
 * A praise change on a shared toy: 200 added, 202 removed.
 */
public class OwnToyPraiseAction {
    private int action;

    public OwnToyPraiseAction(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }
}
