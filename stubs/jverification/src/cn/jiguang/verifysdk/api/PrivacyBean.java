/*
 * Stand-in for the JiGuang JVerification (one-key mobile login) SDK, which no registry serves:
 * a sign-in service, so it answers "not available, not signed in". Only the members the app calls.
 */
package cn.jiguang.verifysdk.api;

public class PrivacyBean {
    public final String name;
    public final String url;
    public final String separator;

    public PrivacyBean(String name, String url, String separator) {
        this.name = name;
        this.url = url;
        this.separator = separator;
    }
}
