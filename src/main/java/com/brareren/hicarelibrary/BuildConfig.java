package com.brareren.hicarelibrary;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.brareren.hicarelibrary";
  public static final String BUILD_TYPE = "release";
  public static final int CACHETIME = 432000;
  public static final int LIMIT = 100;
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
