package com.huawei.cloudlink.security.model;

/**
 * Stand-in for the meeting SDK's encrypted secret (package com.huawei.cloudlink.security.model,
 * which the tree does not hold): the cipher text with the random value and IV it was made with.
 */
public class ProxyPassword {
    private final String ciperPassword;
    private final String random;
    private final String iv;

    public ProxyPassword(String ciperPassword, String random, String iv) {
        this.ciperPassword = ciperPassword;
        this.random = random;
        this.iv = iv;
    }

    public String getCiperPassword() {
        return ciperPassword;
    }

    public String getRandom() {
        return random;
    }

    public String getIV() {
        return iv;
    }
}
