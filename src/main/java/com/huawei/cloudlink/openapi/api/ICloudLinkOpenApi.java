package com.huawei.cloudlink.openapi.api;

import com.huawei.cloudlink.openapi.api.param.CallParam;
import com.huawei.cloudlink.openapi.api.param.CreateConfParam;
import com.huawei.cloudlink.openapi.api.param.JoinConfParam;
import com.huawei.cloudlink.openapi.api.param.LanguageType;
import com.huawei.cloudlink.openapi.api.param.LoginParam;
import com.huawei.cloudlink.openapi.api.param.ToolbarMenuType;
import com.huawei.cloudlink.openapi.model.HWMUserState;
import com.huawei.hwmbiz.eventbus.LoginResult;
import com.huawei.hwmbiz.eventbus.LogoutResult;
import com.huawei.hwmbiz.login.api.AppIdAuthParam;
import com.huawei.hwmbiz.login.api.SsoAuthParam;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfInfo;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmfoundation.callback.HwmCancelableCallBack;
import com.huawei.hwmfoundation.hook.annotation.OpenSdkClass;

/**
 * Description: 会议 OpenSDK API
 *
 */

@OpenSdkClass(name = "ICloudLinkOpenApi")
public interface ICloudLinkOpenApi {

    /**
     * 登录方法
     *
     * @param loginParam 账号密码登录参数
     * @param callback {@link com.huawei.hwmbiz.eventbus.LoginResult} 登录结果
     */
    void login(LoginParam loginParam, HwmCallback<LoginResult> callback);

    /**
     * SSO 登录
     *
     * @param ssoAuthParam SSO 登录参数
     * @param callback {@link LoginResult} 登录结果
     */
    void loginBySSO(SsoAuthParam ssoAuthParam, HwmCallback<LoginResult> callback);

    /**
     * 用户登录，AppId登录使用
     *
     * @param authParam AppId 登录参数
     * @param callback {@link LoginResult} 登录结果
     */
    void loginByAppId(AppIdAuthParam authParam, HwmCallback<LoginResult> callback);

    /**
     * 获取当前用户账号状态
     *
     * @return {@link HWMUserState}账号状态
     */
    HWMUserState getHWMUserState();

    /**
     * 注销
     *
     * @param logoutResultHwmCallback {@link LogoutResult} 注销结果
     */
    void logout(HwmCallback<LogoutResult> logoutResultHwmCallback);

    /**
     * 创建会议
     *
     * @param conferenceParam 创建会议属性 {@link com.huawei.cloudlink.openapi.api.param.CreateConfParam}
     * @param callback        异步回调 {@link com.huawei.hwmfoundation.callback.HwmCancelableCallBack}
     */
    void createConf(CreateConfParam conferenceParam, HwmCancelableCallBack<ConfInfo> callback);

    /**
     * 加入会议
     *
     * @param joinConfParam 加入会议属性 {@link JoinConfParam}
     * @param callback      异步回调 {@link com.huawei.hwmfoundation.callback.HwmCancelableCallBack}
     */
    void joinConf(JoinConfParam joinConfParam, HwmCancelableCallBack<Void> callback);

    /**
     * 离开会议
     *
     * @param callback  异步回调 {@link com.huawei.hwmfoundation.callback.HwmCallback}
     */
    void leaveConf(HwmCallback<Integer> callback);

    /**
     * 结束会议
     *
     * @param callback  异步回调 {@link com.huawei.hwmfoundation.callback.HwmCallback}
     */
    void endConf(HwmCallback<Integer> callback);

    /**
     * 主动呼叫
     *
     * @param callParam call param
     * @param callback  HwmCancelableCallBack
     */
    void startCall(CallParam callParam, HwmCancelableCallBack<Void> callback);

    /**
     * 显示顶栏
     *
     * @param isShow 是否显示顶栏
     */
    void showConfTopBar(boolean isShow);

    /**
     * 显示底栏
     *
     * @param isShow 是否显示底栏
     */
    void showConfToolBar(boolean isShow);

    /**
     * 设置悬浮窗初始位置
     *
     * @param x 横坐标
     * @param y 纵坐标
     */
    void setFloatWindowInitialPosition(int x, int y);

    /**
     * 设置悬浮窗初始方向
     *
     * @param orientation 悬浮窗方向
     */
    void setFloatWindowInitialOrientation(int orientation);

    /**
     * 设置国际化语言
     *
     * @param type 语言类型
     * @param countryCode 国家码
     */
    void setLanguage(LanguageType type, String countryCode);

    /**
     * 来电提示刷新
     *
     * @param isCallIncomingNotice, 是否有来电提示
     * @param isBusinessCallIncomingNotice, 是否有商务来电提示
     * @param callback result
     */
    void changeInComingNotice(boolean isCallIncomingNotice, boolean isBusinessCallIncomingNotice,
        HwmCallback<Boolean> callback);

    /**
     * 设置工具栏菜单项 model
     *
     * @param toolbarMenuType 底部工具栏菜单 model
     * @param isVisible 是否默认显示
     */
    void setMenuVisible(ToolbarMenuType toolbarMenuType, boolean isVisible);
}
