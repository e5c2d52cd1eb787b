package next.wt.bubble.lwp;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "next.wt.lotus.bubble.lwp";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "Lotus";
  public static final int VERSION_CODE = 29;
  public static final String VERSION_NAME = "6.3";
}
