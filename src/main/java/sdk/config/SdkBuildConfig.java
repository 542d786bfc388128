/*
 * Fixed settings for a release build with debug off, plus shared constants for an empty string and
 * for -1 as no value.
 */
package sdk.config;

public final class SdkBuildConfig {
    public static final boolean DEBUG = false;

    public static final String APPLICATION_ID = "com.gensee.glivesdk.glivesdk";
    public static final String BUILD_TYPE = "release";
    public static final String EMPTY_STRING = "";
    public static final int NO_VALUE = -1;
}
