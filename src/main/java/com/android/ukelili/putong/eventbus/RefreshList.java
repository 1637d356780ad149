/*
 * Process-wide boolean flags held as plain static fields. Any code can set or read them, and a
 * value stays until something resets it.
 */
package com.android.ukelili.putong.eventbus;

public class RefreshList {

    /**
     * Every flag starts false when the class is loaded.
     */
    public static boolean ucenterFragment = false;
    public static boolean showFragment = false;
    public static boolean ownToyDetail = false;
    public static boolean orderToy = false;
    public static boolean setting = false;
}
