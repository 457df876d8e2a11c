package jp.co.elvirel.happymailapp;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "jp.co.elvirel.suteki_happy";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "japan01";

  public static final int VERSION_CODE = 273;

  public static final String VERSION_NAME = "9.24.1";

  public static final String APP_VERSION = "9.24.1";

  public static final String API_VERSION = "9.24.0";

  public static final String DEBUG_REVISION = "#199(API:9.24.0)";

  public static final boolean isDebug = false;

  public static final boolean isConnectIosDebug = false;

  public static final boolean isApiLogOutput = false;

  public static final boolean isNora = false;

  public static final String LOCAL_PROF_ITEM_VERSION = "1.1.4";

  public static final String LOCAL_PROF_LAYOUT_VERSION = "1.1.4";

  public static final String LOCAL_AREA_VERSION = "1.1.2";

  public static final long japan01IaProjectNumber = 431059951544L;

  public static final long japan01TestIaProjectNumber = 509481097058L;

  public static final boolean playCustomRingback = true;

  // 警告ログなどをreleaseビルドでも発行させるか
  public static final boolean needReleaseBuildLog = false;

  public static final boolean ENABLE_REPRO = true;
}
