package com.zenvavia.jmsmk;

/**
 * 自动生成的文件。请勿修改。
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.zenvavia.jmsmk";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "V2.6.1";
  public static final int VERSION_CODE = 261;
}
