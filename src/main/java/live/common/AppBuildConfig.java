/*
 * Fixed build constants for this module: application id, release build type, debug off, version
 * code 1 and name 1.0.
 */
package live.common;

public final class AppBuildConfig {
    public static final String APPLICATION_ID = "com.live.genseelib";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
}
