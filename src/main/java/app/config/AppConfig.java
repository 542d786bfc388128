/*
 * Holds fixed build settings: a debug flag, a package name and a build type.
 */
package app.config;

/**
 * App 配置文件类
 */
public final class AppConfig {
  public static final boolean DEBUG = false;
  public static final String PACKAGE_NAME = "com.example.app";
  public static final String BUILD_TYPE = "release";
}
