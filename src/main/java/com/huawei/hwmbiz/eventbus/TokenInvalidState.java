/*
 * Token-invalid event carrying an error string, with static helpers that convert four SDKERR codes
 * to those strings and back. The two conversions mirror each other, so
 * transSDKERR(transErrorValue(SDKERR.USG_ILLEGAL_REQ)) yields USG_ILLEGAL_REQ again.
 */
package com.huawei.hwmbiz.eventbus;

import com.huawei.hwmfoundation.hook.annotation.OpenSdkClass;
import com.huawei.hwmsdk.enums.SDKERR;

@OpenSdkClass(name = "TokenInvalidState")
public class TokenInvalidState {

    // tokenCreateByOtherSite -- token is generated at another site
    public static final String TOKEN_CREATE_BY_OTHER_SITE = "tokenCreateByOtherSite";
    // tokenUsgBIllegalReq -- illegal request
    public static final String TOKEN_USG_ILLEGAL_REQ = "tokenUsgBIllegalReq";
    // tokenInvalidByKickoff --- token is invalidated by kickoff
    public static final String TOKEN_INVALID_BY_KICKOFF = "tokenInvalidByKickoff";
    // usgInvalidToken --- token is invalid
    public static final String TOKEN_USG_INVALID = "usgInvalidToken";

    /**
     * Final, so the string cannot change once the event is built; it may be any string, including
     * one transSDKERR does not map.
     */
    public final String tokenError;

    public TokenInvalidState(String tokenError) {
        this.tokenError = tokenError;
    }

    public String getTokenError() {
        return tokenError;
    }

    /**
     * Compares with ==, so a null argument matches no branch and falls through to the last one.
     */
    public static String transErrorValue(
            SDKERR sdkerr) {
        if (sdkerr == SDKERR.USG_TOKEN_IS_CRATER_BY_OTHERSITE) {
            return TOKEN_CREATE_BY_OTHER_SITE;
        } else if (sdkerr == SDKERR.USG_ILLEGAL_REQ) {
            return TOKEN_USG_ILLEGAL_REQ;
        } else if (sdkerr == SDKERR.USG_TOKEN_IS_INVAILD_BY_KICKOFF) {
            return TOKEN_INVALID_BY_KICKOFF;
        } else if (sdkerr == SDKERR.USG_INVALID_TOKEN) {
            return TOKEN_USG_INVALID;
        } else {
            // Unmapped codes give an empty string, which transSDKERR then turns into null.
            return "";
        }
    }

    public static SDKERR transSDKERR(String error) {
        if (TOKEN_CREATE_BY_OTHER_SITE.equals(error)) {
            return SDKERR.USG_TOKEN_IS_CRATER_BY_OTHERSITE;
        } else if (TOKEN_USG_ILLEGAL_REQ.equals(error)) {
            return SDKERR.USG_ILLEGAL_REQ;
        } else if (TOKEN_INVALID_BY_KICKOFF.equals(error)) {
            return SDKERR.USG_TOKEN_IS_INVAILD_BY_KICKOFF;
        } else if (TOKEN_USG_INVALID.equals(error)) {
            return SDKERR.USG_INVALID_TOKEN;
        } else {
            // Unknown strings and null return null, since each equals call on a constant is false
            // for them.
            return null;
        }
    }
}
