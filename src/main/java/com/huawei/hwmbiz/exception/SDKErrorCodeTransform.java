/*
 * Stateless predicates that sort SDKERR values into three groups: account or password, network,
 * and timeout. Each method stands alone, and a null argument yields false in all three.
 */
package com.huawei.hwmbiz.exception;

import com.huawei.hwmsdk.enums.SDKERR;

import java.util.ArrayList;
import java.util.List;

public class SDKErrorCodeTransform {
    /**
     * True for a wrong password, an unknown user or a failed app-id authentication; every other
     * value gives false.
     */
    public static boolean isAccountOrPwdError(SDKERR sdkerr) {
        return sdkerr == SDKERR.USG_ERR_PASSWORD || sdkerr == SDKERR.USG_USER_NOT_EXIST
                || sdkerr == SDKERR.USG_APPID_AUTH_FAILED;
    }

    public static boolean isNetworkError(SDKERR sdkerr) {
        // The list is rebuilt on every call and tested by equality. Adding a code to this list is
        // all it takes for this method to treat it as a network error.
        List<SDKERR> networkSDKErrors = new ArrayList<>();
        networkSDKErrors.add(SDKERR.SDK_LOGIN_NETWORK_ERROR);
        networkSDKErrors.add(SDKERR.SDK_LOGINLOGIC_NETWORK_ERROR);
        networkSDKErrors.add(SDKERR.SDK_LOGIN_DNS_ERROR);
        networkSDKErrors.add(SDKERR.SDK_LOGIN_REQUEST_FAILED);
        networkSDKErrors.add(SDKERR.SDK_LOGIN_CURLE_COULDNT_RESOLVE_PROXY);
        networkSDKErrors.add(SDKERR.SDK_LOGIN_CURLE_COULDNT_RESOLVE_HOST);
        networkSDKErrors.add(SDKERR.SDK_LOGIN_CURLE_COULDNT_CONNECT);
        networkSDKErrors.add(SDKERR.SDK_LOGIN_MSG_TOOLARGE);
        networkSDKErrors.add(SDKERR.SDK_LOGIN_BASE64_ENCODE_ERROR);
        networkSDKErrors.add(SDKERR.SDK_LOGIN_XML_PARSE_ERROR);
        networkSDKErrors.add(SDKERR.SDK_LOGIN_SECURE_LIB_ERROR);
        networkSDKErrors.add(SDKERR.SDK_LOGIN_FIREWALL_DETECT_PARAM_ERROR);
        networkSDKErrors.add(SDKERR.SDK_LOGIN_BUILD_STG_TUNNEL_FAIL);
        networkSDKErrors.add(SDKERR.SDK_LOGIN_UPDATE_STG_SERVER_ERROR);
        networkSDKErrors.add(SDKERR.SDK_LOGIN_TUP_CPYPT_ENCRYPT_ERROR);
        networkSDKErrors.add(SDKERR.SDK_LOGIN_IN_DOWNLOADING_CANNOT_DOWNLOAD_AGAIN);
        networkSDKErrors.add(SDKERR.SDK_LOGIN_FILE_OPEART_FAIL);
        networkSDKErrors.add(SDKERR.SDK_LOGIN_RSP_BODY_NULL);
        networkSDKErrors.add(SDKERR.SDK_LOGIN_PROBE_SERVER_NUMBER_ZERO_ERR);
        networkSDKErrors.add(SDKERR.SDK_LOGIN_GET_BEST_LOCAL_IP_FAIL);

        return networkSDKErrors.contains(sdkerr);
    }

    /**
     * Only the two login timeout codes count here; neither is in the network list above.
     */
    public static boolean isRequestTimeOut(SDKERR sdkerr) {
        return sdkerr == SDKERR.SDK_LOGIN_TIMEOUT || sdkerr == SDKERR.SDK_LOGINLOGIC_REQUEST_TIMEOUT;
    }
}
