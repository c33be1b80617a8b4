package com.jalsario.smart.brain.games;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.jalsario.smart.brain.games";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "universal";
  public static final int VERSION_CODE = 250;
  public static final String VERSION_NAME = "3.23";
}
