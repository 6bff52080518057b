/*
 * Build-time constants for the app: debug off, release build type, no flavor, version code 125,
 * version name 1.2.5.
 */
package app.config;

public final class AppConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.welrolin.quba";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 125;
  public static final String VERSION_NAME = "1.2.5";
}
