package com.oplus.flashbacksdk;

public final class BuildConfig {
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.oplus.flashbacksdk";
    public static final String BUILD_VERSION = "release";
    public static final String SDK_VERSION = "1.1.2";
}
