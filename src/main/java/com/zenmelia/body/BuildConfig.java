package com.zenmelia.body;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
