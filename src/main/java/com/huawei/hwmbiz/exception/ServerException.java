/*
 * BizException subtype built from a string server code. The constructors look the key up in
 * errorHashMap and pass the resulting Error, possibly null, to the parent. Static helpers extract
 * an integer status from an HttpStatusCodeException or a BizException. They also detect the HTTP
 * 429 busy condition from either a throwable or an SDKERR.
 */
package com.huawei.hwmbiz.exception;

import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmsdk.enums.SDKERR;

import rxhttp.wrapper.exception.HttpStatusCodeException;

import java.util.HashMap;
import java.util.Map;

public class ServerException extends BizException {
    public static final String TAG = ServerException.class.getSimpleName();

    /**
     * Keys are compared as exact strings. So "0" and "000000000" are distinct entries that both
     * map to Contact_COMMON_OK, and the sensitive-word key keeps its USG. prefix. The map is
     * public, static and mutable.
     */
    public static Map<String, Error> errorHashMap = new HashMap<String, Error>() {
        {
            // HTTP状态码
            put("200", Error.Contact_HTTP_Error200);
            put("204", Error.Contact_HTTP_Error204);
            put("304", Error.Contact_HTTP_Error304);
            put("400", Error.Contact_HTTP_Error400);
            put("401", Error.Contact_HTTP_Error401);
            put("403", Error.Contact_HTTP_Error403);
            put("404", Error.Contact_HTTP_Error404);
            put("413", Error.Contact_HTTP_Error413);
            put("415", Error.Contact_HTTP_Error415);
            put("429", Error.Contact_HTTP_Error429);
            put("500", Error.Contact_HTTP_Error500);
            // 联系人
            put("000000000", Error.Contact_COMMON_OK);
            put("000000001", Error.Contact_COMMON_Failed);
            put("000000002", Error.Contact_COMMON_InternalError);
            put("000000003", Error.Contact_COMMON_IllegalArgument);
            put("000000004", Error.Contact_COMMON_IllegalAccess);
            put("201090001", Error.Contact_COMMON_DuplicateName);
            put("201090003", Error.Contact_COMMON_NameInUsed);

            put("0", Error.Contact_COMMON_OK);
            put("1", Error.Contact_CONTACT_NoChange);
            put("2", Error.Contact_CONTACT_NotExisted);
            put("3", Error.Contact_CONTACT_NoPermission);

            // 头像
            put("202040001", Error.Contact_HEADPORTRAIT_NotExisted);
            put("202040002", Error.Contact_HEADPORTRAIT_InvalidType);
            put("202040003", Error.Contact_HEADPORTRAIT_InvalidSize);
            put("202040004", Error.Contact_HEADPORTRAIT_InvalidBody);


            // 敏感词
            put("USG.201040063", Error.Member_HTTP_Error_Sensitive_words);

        }
    };

    /**
     * 从异常中取错误码的int值<br>
     * HttpStatusCodeException取状态码字符串转换的值，BizException取其Error的错误码<br>
     *
     * @param e Throwable
     * @return int
     */
    public static int getStatusCodeFromThrowable(Throwable e) {
        // Zero is the fallback for a null throwable, an unparsable HTTP status, a BizException
        // without an Error, and any other exception type.
        int statusCode = 0;
        if (e == null) {
            return statusCode;
        }
        if (e instanceof HttpStatusCodeException) {
            HttpStatusCodeException httpException = (HttpStatusCodeException) e;
            try {
                // For example, a status string "429" yields 429, while a non-numeric string is
                // logged and leaves the result at 0.
                statusCode = Integer.parseInt(httpException.getStatusCode());
            } catch (NumberFormatException numberFormatException) {
                HCLog.e(TAG, "parseInt failed NumberFormatException " + numberFormatException.toString());
            }
        } else if (e instanceof BizException) {
            BizException bizException = (BizException) e;
            if (null != bizException && bizException.getError() != null) {
                // This branch also covers ServerException, since it extends BizException.
                statusCode = bizException.getError().getCode();
            }
        }

        return statusCode;
    }

    public static boolean isHttpError429(Throwable e) {
        if (e == null) {
            return false;
        }
        if (e instanceof HttpStatusCodeException) {
            return "429".equals(((HttpStatusCodeException) e).getStatusCode());
        } else if (e instanceof ServerException) {
            // Only a ServerException is checked here, so a plain BizException holding
            // Contact_HTTP_Error429 returns false.
            return ((ServerException) e).getError() == Error.Contact_HTTP_Error429;
        }
        return false;
    }

    // 错误码为 SDK_LOGIN_E_ERR_HTTP_BUSY 或 SDK_CONFCTRL_E_ERR_HTTP_BUSY  判定为429错误码
    public static boolean isHttpError429(SDKERR sdkerr) {
        return sdkerr == SDKERR.SDK_LOGIN_E_ERR_HTTP_BUSY || sdkerr == SDKERR.SDK_CONFCTRL_E_ERR_HTTP_BUSY;
    }


    public ServerException(String key) {
        // A key missing from errorHashMap stores a null Error, and toString then prints only the
        // request id.
        super(errorHashMap.get(key));
    }

    public ServerException(String key, String requestId) {
        super(errorHashMap.get(key), requestId);
    }
}
