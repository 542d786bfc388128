/*
 * Validates server, proxy and login form fields, and each check returns an InputCheckType whose
 * code and string resource describe the problem found. Callers can wrap several checks as
 * Callables and pass them to check. It runs them in list order and stops at the first non-Valid
 * result.
 */
package com.huawei.hwmcommonui.utils;

import android.text.TextUtils;

import androidx.annotation.StringRes;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmlogger.HCLog;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Pattern;

public class InputCheck {
    public static final String TAG = "InputCheck";

    /**
     * Returns the first result other than Valid, or Valid for a null or empty list or when every
     * check passes. A check that throws is logged and skipped as if it had passed. A check that
     * returns null stops the loop, and null is returned.
     */
    public static InputCheckType check(List<Callable<InputCheckType>> callableList) {
        if (callableList == null || callableList.size() <= 0) {
            return InputCheckType.Valid;
        }

        for (int i = 0; i < callableList.size(); i++) {
            try {
                InputCheckType inputCheckType = callableList.get(i).call();
                if (inputCheckType != InputCheckType.Valid) {
                    return inputCheckType;
                }
            } catch (Exception e) {
                HCLog.e(TAG, "[check]: " + e.toString());
            }
        }

        return InputCheckType.Valid;
    }

    /**
     * Rejects an empty address, any of the listed ASCII symbols, and any character above U+00FF,
     * which includes the Chinese ranges tested first. Characters such as '.', '-', '_', ',' and
     * space match neither pattern and pass.
     */
    public static InputCheckType isValideServerAddress(String address) {
        if (TextUtils.isEmpty(address)) {
            return InputCheckType.EmptyAddress;
        }

        // 不支持中文，空格，IP地址 不支持特殊符号
        if (Pattern.compile("[`~!@#$^&*%()+=|\\[\\]\\{}:;'\"<>/?]").matcher(address).find()
                || Pattern.compile("[\\u4E00-\\u9FA5]|[\\uFE30-\\uFFA0]|[^\\x00-\\xff]").matcher(address).find()) {
            return InputCheckType.InvalidAddress;
        }

        return InputCheckType.Valid;
    }

    /**
     * Only emptiness is checked; any non-empty text, digits or not, is Valid.
     */
    public static InputCheckType isValideServerPort(String port) {
        if (TextUtils.isEmpty(port)) {
            return InputCheckType.EmptyPort;
        }

        return InputCheckType.Valid;
    }

    public static InputCheckType isValidProxyServerAddress(String address) {
        if (TextUtils.isEmpty(address)) {
            return InputCheckType.EmptyProxyAddress;
        }
        String ad = "^((25[0-5]|2[0-4][0-9]|1[0-9][0-9]|[1-9]?[0-9])\\.){3}"
                + "(25[0-5]|2[0-4][0-9]|1[0-9][0-9]|[1-9]?[0-9])$";
        // Host name of at least two dot-separated labels, each starting with a letter or digit and
        // up to 63 characters long, with an optional trailing dot. A single label such as
        // localhost fails, and String.matches requires the whole address to match.
        String dom = "[a-zA-Z0-9][-a-zA-Z0-9]{0,62}(\\.[a-zA-Z0-9][-a-zA-Z0-9]{0,62})+\\.?$";

        // 不支持中文，空格，IP地址，不支持特殊符号， 以字母或数字开头
        if (!address.matches(ad) && !address.matches(dom)) {
            return InputCheckType.InvalidProxyAddress;
        }

        return InputCheckType.Valid;
    }

    /**
     * Same rule as isValideServerPort, with the proxy-specific code.
     */
    public static InputCheckType isValidProxyServerPort(String port) {
        if (TextUtils.isEmpty(port)) {
            return InputCheckType.EmptyProxyPort;
        }

        return InputCheckType.Valid;
    }

    /**
     * Empty gives EmptyAccount, and a space character (' ') anywhere gives AccountHasSpace. Tabs
     * and other whitespace are not tested.
     */
    public static InputCheckType isValidAccount(String account) {
        if (TextUtils.isEmpty(account)) {
            return InputCheckType.EmptyAccount;
        }
        if (account.indexOf(" ") != -1) {
            return InputCheckType.AccountHasSpace;
        }

        return InputCheckType.Valid;
    }

    public static InputCheckType isValidPassword(String password) {
        if (TextUtils.isEmpty(password)) {
            return InputCheckType.EmptyPassword;
        }

        return InputCheckType.Valid;
    }

    /**
     * Each constant pairs a numeric code (0 to 9) with the string resource of its user-facing tip;
     * Valid carries 0 because it has no message.
     */
    public enum InputCheckType {

        Valid(0, 0), // 数据合法
        EmptyAddress(1, R.string.hwmconf_server_address_empty), // 地址为空
        EmptyPort(2, R.string.hwmconf_server_port_empty), // 端口为空
        InvalidAddress(3, R.string.hwmconf_server_address_invalid), // 地址非法
        EmptyProxyAddress(4, R.string.hwmconf_proxy_server_address_empty), // 代理地址为空
        EmptyProxyPort(5, R.string.hwmconf_proxy_server_port_empty), // 代理端口为空
        InvalidProxyAddress(6, R.string.hwmconf_proxy_server_address_invalid), // 代理地址非法
        EmptyAccount(7, R.string.hwmconf_account_empty), // 账号为空
        EmptyPassword(8, R.string.hwmconf_password_empty), // 密码为空
        AccountHasSpace(9, R.string.hwmconf_account_has_space) // 账号含空格
        ;

        public int mType;
        @StringRes
        public int tipMsg;

        InputCheckType(int type, @StringRes int msg) {
            mType = type;
            tipMsg = msg;
        }

        @StringRes
        public int getTipMsg() {
            return tipMsg;
        }

        public int getType() {
            return mType;
        }
    }
}
