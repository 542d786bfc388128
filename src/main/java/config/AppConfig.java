/*
 * Build constants; DEBUG is a compile-time false, so the compiler inlines its uses.
 */
package config;

/**
 * 应用常量配置类
 */
public final class AppConfig {
    public static final boolean DEBUG = false;
    public static final String ANALYTICS_PACKAGE_NAME = "com.sensorsdata.analytics.advert";
    public static final String BUILD_TYPE = "release";

}
