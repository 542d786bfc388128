/*
 * Stand-in for JiGuang JShare (cn.jiguang.share), which no registry here serves: a share and
 * WeChat sign-in service, not rebuilt. It lets the code run: shares and sign-ins answer that the
 * platform is not available (onError), as a device without WeChat would.
 */
package cn.jiguang.share.android.api;

public class PlatformConfig {
    private String wechatAppId;
    private String wechatAppSecret;

    public PlatformConfig setWechat(String appId, String appSecret) {
        this.wechatAppId = appId;
        this.wechatAppSecret = appSecret;
        return this;
    }
}
