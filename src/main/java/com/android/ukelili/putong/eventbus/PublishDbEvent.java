package com.android.ukelili.putong.eventbus;

/**
 * Image upload state of PublishDbActivity: DOING after each uploaded image (position of length),
 * FINISH when the uploads are done. sucNum counts the images uploaded so far.
 */
public class PublishDbEvent {
    public static final String DOING = "doing";
    public static final String FINISH = "finish";

    private String event;
    private int length;
    private int position;
    private int sucNum;

    public PublishDbEvent(String event, int length, int position, int sucNum) {
        this.event = event;
        this.length = length;
        this.position = position;
        this.sucNum = sucNum;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getSucNum() {
        return sucNum;
    }

    public void setSucNum(int sucNum) {
        this.sucNum = sucNum;
    }
}
