package com.valmetra.chronic;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.achieve.care";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "achieve";
  public static final int VERSION_CODE = 2;
  public static final String VERSION_NAME = "1.0.0";
  // Fields from build type: release
  public static final int LIMIT = 100;
  public static final int CACHETIME = 432000;
  public static final java.util.Date BUILD_TIME = new java.util.Date(1623821522316L);
}
