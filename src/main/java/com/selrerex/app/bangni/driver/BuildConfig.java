package com.selrerex.app.bangni.driver;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
