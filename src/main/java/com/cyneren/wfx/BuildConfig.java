package com.cyneren.wfx;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.cyneren.enterprise";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "enterprise";
  public static final int VERSION_CODE = 310;
  public static final String VERSION_NAME = "1.9.1.7";
  // Field from build type: release
  public static final boolean LOG_DEBUG = false;
}
