package com.android.ukelili.putong.eventbus;

/**
 * A praise change on the selected post of FollowFragment: action 5 adds one, any other removes it.
 */
public class GoodOwnToyAction {
    private int action;

    public GoodOwnToyAction(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }
}
