package com.fenvabex.game;

/**
 * 自动生成
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.fenvabex.pethollywood.game.huawei";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "huaweiGameNone";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0.0";
  public static final long BUILD_TIME = 1587955609711L;
  public static final String FLAVOR_base_version = "huaweiGame";
  public static final String FLAVOR_objective_store = "none";
  public static final String APP_SCREEN_ORIENTATION = "landscape";
}
