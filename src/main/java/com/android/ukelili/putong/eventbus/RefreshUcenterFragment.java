/*
 * Declares no fields or methods, so its type alone is the information it carries.
 */
package com.android.ukelili.putong.eventbus;

public class RefreshUcenterFragment {
}
