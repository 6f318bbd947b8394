package com.nordenia.clouderpwms.activity;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.nordenia.clouderpwms.zyx.base";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "base";
  public static final int VERSION_CODE = 264;
  public static final String VERSION_NAME = "5.2.4";
  public static final String API_HOST = "http://apigateway.example";
  public static final boolean IsBaseVersion = true;
  public static final boolean IsUseDomainService = true;
  public static final boolean LOG_DEBUG = true;
}
