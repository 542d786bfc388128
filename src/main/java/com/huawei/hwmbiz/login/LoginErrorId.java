/*
 * Lists login error codes, each constant holding one int that the constructor sets and
 * getErrorCode returns. The codes run without gaps from 10000 upward in declaration order, so for
 * every constant errorCode equals 10000 plus ordinal(). For example,
 * LOGINLOGIC_E_ERR_ACCOUNT_LOCKED has ordinal 7 and code 10007. Every constant except
 * LOGINLOGIC_E_ERR_BEGIN is marked @Deprecated, so code that uses them gets deprecation warnings
 * when compiled.
 */
package com.huawei.hwmbiz.login;

/**
 * login
 *
 */
public enum LoginErrorId
{
    /**
     * Holds the base value 10000 that the other codes count up from. It has no description and no
     * deprecation mark. A new constant inserted anywhere but the end would shift the ordinals of
     * those after it without changing their codes. From then on, only errorCode, not ordinal(),
     * gives the right number.
     */
    LOGINLOGIC_E_ERR_BEGIN(10000),


    /** 
     *  未知错误， 代码为10001
     */
    @Deprecated
    LOGINLOGIC_E_ERR_GENERAL(10001),
    
    /** 
     *  协议参数错误， 代码为10002
     */
    @Deprecated
    LOGINLOGIC_E_ERR_PARAM_ERROR(10002),
    
    /** 
     *  请求超时， 代码为10003
     */
    @Deprecated
    LOGINLOGIC_E_ERR_REQUEST_TIMEOUT(10003),
    
    /** 
     *  网络不可用， 代码为10004
     */
    @Deprecated
    LOGINLOGIC_E_ERR_NETWORK_ERROR(10004),
    
    /** 
     * 证书验证不通过，如果发生该错误请尝试更新SDK， 代码为10005
     */
    @Deprecated
    LOGINLOGIC_E_ERR_CERTIFICATE_VERIFY_FAILED(10005),
    
    /** 
     *  帐号或者密码错误， 代码为10006
     */
    @Deprecated
    LOGINLOGIC_E_ERR_ACCOUNT_OR_PASSWORD_ERROR(10006),
    
    /** 
     *  账户被锁定，请1分钟后重试。 代码为10007
     */
    @Deprecated
    LOGINLOGIC_E_ERR_ACCOUNT_LOCKED(10007),
    
    /** 
     * IP或设备被禁止访问（或帐号被禁止访问，需要使用IP或设备登录）， 代码为10008
     */
    @Deprecated
    LOGINLOGIC_E_ERR_IP_OR_DEVICE_FORBIDDEN(10008),
    
    /** 
     *  企业或账户停用， 代码为10009
     */
    @Deprecated
    LOGINLOGIC_E_ERR_CORP_OR_ACCOUNT_DIACTIVE(10009),
    
    /** 
     *  服务器升级，请稍后重试， 代码为10010
     */
    @Deprecated
    LOGINLOGIC_E_ERR_SERVER_UPGRADING(10010),
    
    /** 
     * 密码修改，需要通过Web修改密码， 代码为10011
     */
    @Deprecated
    LOGINLOGIC_E_ERR_NEED_MODIFY_PASSWORD(10011),
    
    /** 
     *  服务内部错误，请稍后重试， 代码为10012
     */
    @Deprecated
    LOGINLOGIC_E_ERR_SERVER_ERROR(10012),
    
    /** 
     *  需要重新认证， 代码为10013
     */
    @Deprecated
    LOGINLOGIC_E_ERR_NEED_RE_AUTH(10013),
    
    /** 
     *  需要绑定用户， 代码为10014
     */
    @Deprecated
    LOGINLOGIC_E_ERR_ACCOUNT_UN_BOUND(10014),
    
    /** 
     *  服务器正忙，请稍后重试， 代码为10015
     */
    @Deprecated
    LOGINLOGIC_E_ERR_SERVER_SYSTEM_BUSY(10015),
    
    /** 
     *  账号已销毁， 代码为10016
     */
    @Deprecated
    LOGINLOGIC_E_ERR_ACCOUNT_DESTROYED(10016),
    
    /** 
     *  用户认证模式变更， 代码为10017
     */
    @Deprecated
    LOGINLOGIC_E_ERR_AUTH_TYPE_CHANGE(10017),
    
    /** 
     *  帐号禁止使用，请联系管理员， 代码为10018
     */
    @Deprecated
    LOGINLOGIC_E_ERR_ACCOUNT_FORBIDDEN(10018),
    
    /** 
     *  该普通用户近期不能登录， 代码为10019
     */
    @Deprecated
    LOGINLOGIC_E_ERR_NORMAL_USER_CANNOT_LOGIN(10019),
    
    /** 
     *  未开启应用ID自注册， 代码为10020
     */
    @Deprecated
    LOGINLOGIC_E_ERR_APPID_NOT_ALLOW_AUTO_REG(10020),
    
    /** 
     *  应用ID已冻结， 代码为10021
     */
    @Deprecated
    LOGINLOGIC_E_ERR_APPID_ACCOUNT_DISABLED(10021),
    
    /** 
     *  应用ID自注册失败， 代码为10022
     */
    @Deprecated
    LOGINLOGIC_E_ERR_APPID_AUTO_REG_FAILED(10022),
    
    /** 
     *  应用ID认证信息过期，请重新密钥校验， 代码为10023
     */
    @Deprecated
    LOGINLOGIC_E_ERR_APPID_AUTH_EXPIRE(10023),
    
    /** 
     *  请求参数非法， 代码为10024
     */
    @Deprecated
    LOGINLOGIC_E_ERR_REQUEST_PARAM_ERROR(10024),
    
    /** 
     *  需要进行滑块验证，请传入滑块请求返回的token与验证所需的结果数据， 代码为10025
     */
    @Deprecated
    LOGINLOGIC_E_ERR_NEED_SLIDER_VERIFY(10025),
    
    /** 
     *  滑块验证token已失效，请重新获取验证token， 代码为10026
     */
    @Deprecated
    LOGINLOGIC_E_ERR_SLIDER_TOKEN_INVAILD(10026),
    
    /** 
     *  当前企业不支持发送短信， 代码为10027
     */
    @Deprecated
    LOGINLOGIC_E_ERR_NOT_SUPPORT_SEND_SMS(10027),
    
    /** 
     *  短时间不允许重复发送相同类型短信验证码， 代码为10028
     */
    @Deprecated
    LOGINLOGIC_E_ERR_NOT_ALLOW_REPEAT_SEND(10028),
    
    /** 
     *  短信验证码已锁定 , 代码为10029
     */
    @Deprecated
    LOGINLOGIC_E_ERR_SEND_VERIFY_CODE_IS_LOCKED(10029),
    
    /** 
     *  验证码发送失败，请联系管理员确认短信权限或者短信余量， 代码为10030
     */
    @Deprecated
    LOGINLOGIC_E_ERR_SEND_VERIFY_CODE_FAILED(10030),
    
    /** 
     *  该错误不允许返回给用户，表明无法生成滑块，需要检查后台AS或UMS， 代码为10031
     */
    @Deprecated
    LOGINLOGIC_E_ERR_SEND_SLIDER_FAILED(10031),
    
    /** 
     *  步骤二绑定阶段已过预验证，需要重新校验 , 代码为10032
     */
    @Deprecated
    LOGINLOGIC_E_ERR_PRE_VERIFY_EXPIRE(10032),
    
    /** 
     *  邀请用户属于其他企业Owner，无法邀请, 代码为10033
     */
    @Deprecated
    LOGINLOGIC_E_ERR_OTHER_CORP_OWNER(10033),
    
    /** 
     *  该企业不允许邀请Owner, 代码为10034
     */
    @Deprecated
    LOGINLOGIC_E_ERR_NO_INVITE_OTHER_CORP_OWNER(10034),
    
    /** 
     *  邀请链接无效，包含邀请人不存在等 , 代码为10035
     */
    @Deprecated
    LOGINLOGIC_E_ERR_INVITE_LINK_INVALID(10035),
    
    /** 
     *  该用户已存在待加入会议列表中，不允许再次邀请 , 代码为10036
     */
    @Deprecated
    LOGINLOGIC_E_ERR_USER_IN_WAIT_LIST(10036),
    
    /** 
     *  用户已存在，不允许重复注册 , 代码为10037
     */
    @Deprecated
    LOGINLOGIC_E_ERR_USER_EXIST(10037),
    
    /** 
     *  不允许修改用户名（账号）或使用原用户名（账号） , 代码为10038
     */
    @Deprecated
    LOGINLOGIC_E_ERR_NOT_ALLOW_MOD_ACCOUNT(10038),
    
    /** 
     *  验证码无效 , 代码为10039
     */
    @Deprecated
    LOGINLOGIC_E_ERR_VERIFY_CODE_INVAILD(10039),
    
    /** 
     *  验证码校验次数超过上限 , 代码为10040
     */
    @Deprecated
    LOGINLOGIC_E_ERR_VERIFY_CODE_CHECK_EXCCED_MAX(10040),
    
    /** 
     *  滑块校验失败或超时，请重新校验 , 代码为10041
     */
    @Deprecated
    LOGINLOGIC_E_ERR_CHECK_SLIDER_FAILED(10041),
    
    /** 
     *  根据企业设置，ldap用户不允许自己修改密码 , 代码为10042
     */
    @Deprecated
    LOGINLOGIC_E_ERR_AUTO_USER_NOT_ALLOW_MOD_PWD(10042),
    
    /** 
     *  忘记密码重设密码超过指定次数 , 代码为10043
     */
    @Deprecated
    LOGINLOGIC_E_ERR_FROGET_PWD_OVER_MAX_TIME(10043),
    
    /** 
     *  密码安全等级低 , 代码为10044
     */
    @Deprecated
    LOGINLOGIC_E_ERR_PASSWORD_SECURITY_LOW(10044),
    
    /** 
     *  新密码长度不合法 , 代码为10045
     */
    @Deprecated
    LOGINLOGIC_E_ERR_INVAILD_NEW_PWD_LEN(10045),
    
    /** 
     *  新密码复杂度不合法 , 代码为10046
     */
    @Deprecated
    LOGINLOGIC_E_ERR_INVAILD_NEW_PWD_LEVEL(10046),
    
    /** 
     *  新密码不能与历史密码相同 , 代码为10047
     */
    @Deprecated
    LOGINLOGIC_E_ERR_NEW_PWD_CANNOT_SAME_WITH_HISTROY_PWD(10047),
    
    /** 
     *  修改密码过于频繁,请稍后再试 , 代码为10048
     */
    @Deprecated
    LOGINLOGIC_E_ERR_MOD_PWD_TOO_FREQUENTLY(10048),
    
    /** 
     *  新密码不能包含用户名或与用户名相反 , 代码为10049
     */
    @Deprecated
    LOGINLOGIC_E_ERR_NEW_PWD_CANNOT_CONTAIN_ACCOUNT(10049),
    
    /** 
     *  用户没有绑定手机，且精简流程注册校验需要 , 代码为10050
     */
    @Deprecated
    LOGINLOGIC_E_ERR_NEED_MOBILEBIND(10050),
    
    /** 
     *  用户没有绑定邮箱，且精简流程注册校验需要 , 代码为10051
     */
    @Deprecated
    LOGINLOGIC_E_ERR_NEED_MAILBIND(10051),
    
    /** 
     *  账户不存在 , 代码为10052
     */
    @Deprecated
    LOGINLOGIC_E_ERR_ACCOUNT_IS_NOT_EXIST(10052),
    
    /** 
     *  Token校验失败或过期 , 代码为10053
     */
    @Deprecated
    LOGINLOGIC_E_ERR_INVALID_TOKEN(10053);
    
    /**
     * Returns the stored number as it is; for example,
     * LOGINLOGIC_E_ERR_INVALID_TOKEN.getErrorCode() gives 10053. The enum offers only the
     * constant-to-number direction. Going from a number back to a constant means searching
     * values() for a matching errorCode.
     */
    public int getErrorCode()
    {
        return errorCode;
    }
    
    /**
     * Public and not final, so it can be read directly as well as through getErrorCode. Each enum
     * constant is a single shared instance, so a write to this field changes the code that every
     * user of that constant sees.
     */
    public int errorCode;
    
    /**
     * Enum constructors are implicitly private. This one runs once per constant during class
     * initialization, in declaration order. It does not check for duplicate numbers, so two
     * constants given the same code would both keep it.
     */
    LoginErrorId(int errorCode)
    {
        this.errorCode = errorCode;
    }
}
