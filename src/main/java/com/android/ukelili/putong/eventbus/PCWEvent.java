/*
 * Carries an event code, a target id, a behavior value and a count, all set at construction and
 * changeable through setters. The nested constants are char literals widened to int.
 */
package com.android.ukelili.putong.eventbus;

public class PCWEvent {
    /**
     * The char literals widen to their character codes, so COMMENT is 67, PRAISE 66, WANT 87, ADD
     * 89 and RED 90, and all five differ.
     */
    public static final int COMMENT = 'C';
    public static final int PRAISE = 'B';
    public static final int WANT = 'W';
    public static final int ADD = 'Y';
    public static final int RED = 'Z';

    private int eventCode;
    private String id;
    private int behavior;
    private int num;

    /**
     * All four values are stored without validation, so id may be null and num may be any int.
     */
    public PCWEvent(int eventCode, String id, int behavior, int num) {
        this.eventCode = eventCode;
        this.id = id;
        this.behavior = behavior;
        this.num = num;
    }

    public int getEventCode() {
        return eventCode;
    }

    public void setEventCode(int eventCode) {
        this.eventCode = eventCode;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getBehavior() {
        return behavior;
    }

    public void setBehavior(int behavior) {
        this.behavior = behavior;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
