/*
 * Stand-in for JiGuang JShare (cn.jiguang.share), which no registry here serves: a share and
 * WeChat sign-in service, not rebuilt. It lets the code run: shares and sign-ins answer that the
 * platform is not available (onError), as a device without WeChat would.
 */
package cn.jiguang.share.android.api;

import android.content.Context;

public class JShareInterface {
    /** The error code of every answer: the platform's client is not there. */
    public static final int ERROR_CLIENT_NOT_AVAILABLE = 40009;

    public static void init(Context context, PlatformConfig config) {
        AbsPlatform.context = context.getApplicationContext();
        AbsPlatform.config = config;
    }

    public static void share(String platformName, ShareParams params, PlatActionListener listener) {
        if (listener != null) {
            listener.onError(new Platform(platformName), Platform.ACTION_SHARE, ERROR_CLIENT_NOT_AVAILABLE,
                    new IllegalStateException(platformName + " is not available"));
        }
    }

    public static void getUserInfo(String platformName, AuthListener listener) {
        if (listener != null) {
            listener.onError(new Platform(platformName), Platform.ACTION_USER_INFO, ERROR_CLIENT_NOT_AVAILABLE,
                    new IllegalStateException(platformName + " is not available"));
        }
    }

    public static void removeAuthorize(String platformName, AuthListener listener) {
        if (listener != null) {
            listener.onComplete(new Platform(platformName), Platform.ACTION_REMOVE_AUTHORIZING, null);
        }
    }
}
