package com.jallatix.shopapp;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.jallatix.shopapp";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "4.3.9";
  public static final int VERSION_CODE = 439;
}
