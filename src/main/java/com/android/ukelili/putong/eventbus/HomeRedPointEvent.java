package com.android.ukelili.putong.eventbus;

/**
 * Asks HomeActivity to check the unread messages again and show or hide its red point. Carries
 * nothing beyond its type.
 */
public class HomeRedPointEvent {
}
