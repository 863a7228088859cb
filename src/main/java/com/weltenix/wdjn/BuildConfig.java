package com.weltenix.wdjn;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.weltenix.wdjn";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "EQT_EXP";
}
