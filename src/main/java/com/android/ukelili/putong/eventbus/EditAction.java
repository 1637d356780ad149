package com.android.ukelili.putong.eventbus;

/**
 * An edit of the shown toy: OwnToyActivity reloads on action 5 and closes on 6.
 */
public class EditAction {
    private int action;

    public EditAction(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }
}
