/*
 * Event carrying a token string exactly as passed in.
 */
package com.huawei.hwmbiz.eventbus;

public class TokenState {
    public String token;

    public TokenState(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
