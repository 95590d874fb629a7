package com.bribetor.zsyl.glb;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.bribetor.zsyl.glb";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "JT";
    public static final int VERSION_CODE = 2176;
    public static final String VERSION_NAME = "2.1.7.6";
}
