package com.android.ukelili.putong;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
