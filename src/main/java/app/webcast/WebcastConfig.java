package app.webcast;

/**
 * Where the live room keeps its files: apkDir holds a downloaded upgrade of the app. Set when the
 * SDK starts (ShareManager.initSdk), under the app's cache.
 */
public class WebcastConfig {
    public static String apkDir;
}
