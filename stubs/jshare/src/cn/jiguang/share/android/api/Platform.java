/*
 * Stand-in for JiGuang JShare (cn.jiguang.share), which no registry here serves: a share and
 * WeChat sign-in service, not rebuilt. It lets the code run: shares and sign-ins answer that the
 * platform is not available (onError), as a device without WeChat would.
 */
package cn.jiguang.share.android.api;

public class Platform extends AbsPlatform {
    public static final int ACTION_REMOVE_AUTHORIZING = 7;
    public static final int ACTION_USER_INFO = 8;
    public static final int ACTION_SHARE = 9;

    private final String name;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
