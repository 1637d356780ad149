/*
 * Pairs a string action code with an int action and an optional wanted-toy id. The two-argument
 * constructor leaves the id null.
 */
package com.android.ukelili.putong.eventbus;

public class WantToyAction {
    /**
     * WANT_CODE and PRAISE_CODE are strings, so actionCode must be compared with equals rather
     * than ==. They are separate from the int constants: PRAISE_CODE is "201" while PRAISE is 200.
     */
    public static final String WANT_CODE = "200";
    public static final String PRAISE_CODE = "201";
    public static final int PRAISE = 200;
    public static final int DELETE = 202;

    private String actionCode;
    private int action;
    private String wantToyId;

    /**
     * Leaves wantToyId null, so readers of getWantToyId must handle null.
     */
    public WantToyAction(String actionCode, int action) {
        this.actionCode = actionCode;
        this.action = action;
    }

    public WantToyAction(String actionCode, int action, String wantToyId) {
        this.actionCode = actionCode;
        this.action = action;
        this.wantToyId = wantToyId;
    }

    public String getActionCode() {
        return actionCode;
    }

    public void setActionCode(String actionCode) {
        this.actionCode = actionCode;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public String getWantToyId() {
        return wantToyId;
    }

    public void setWantToyId(String wantToyId) {
        this.wantToyId = wantToyId;
    }
}
