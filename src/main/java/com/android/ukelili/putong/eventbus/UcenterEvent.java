/*
 * Describes an event by a type constant, an action constant and an optional message. The type
 * codes are consecutive ints from 787 to 791, and the action codes are separate, larger ints.
 * Three constructors set zero, two or all three fields, and setters allow changes afterwards.
 */
package com.android.ukelili.putong.eventbus;

public class UcenterEvent {

    /**
     * TYPE_CABINET through TYPE_BILL run 787, 788, 789, 790 and 791, one apart.
     */
    public static final int TYPE_CABINET = 787;
    public static final int TYPE_ORDER = 788;
    public static final int TYPE_WANT = 789;
    public static final int TYPE_SHARE = 790;
    public static final int TYPE_BILL = 791;

    /**
     * None of the action values falls inside the 787 to 791 range, so a type code and an action
     * code cannot be confused.
     */
    public static final int ACTION_EDIT = 12222;
    public static final int ACTION_DELETE = 12020;
    public static final int ACTION_PUBLISH = 10202;

    public static final int ACTION_TRANSFORM = 13258;
    public static final int ACTION_LOCK = 13259;
    public static final int ACTION_UNLOCK = 13260;

    public static final int ACTION_POP_CLICK = 48852;

    private int eventType;

    private int action;
    private String msg;

    /**
     * Leaves eventType and action at 0, which matches none of the constants, and leaves msg null.
     */
    public UcenterEvent() {
    }

    /**
     * Leaves msg null.
     */
    public UcenterEvent(int eventType, int action) {
        this.eventType = eventType;
        this.action = action;
    }

    public UcenterEvent(int eventType, int action, String msg) {
        this.eventType = eventType;
        this.action = action;
        this.msg = msg;
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }
}
