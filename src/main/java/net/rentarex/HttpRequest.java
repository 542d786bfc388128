/*
 * Holds one HTTP request's URL, method, headers and body in public fields. getMethodName turns the
 * int method into a verb string, and setBodyText keeps the text and byte forms of the body in
 * step.
 */
package net.rentarex;

import java.net.URL;
import java.util.HashMap;

public final class HttpRequest {
    private static final int METHOD_GET = 0;
    private static final int METHOD_POST = 1;

    public String url;
    public HashMap headers;
    public int method;
    public byte[] bodyBytes;
    public String bodyText;

    public HttpRequest(String str) {
        method = METHOD_GET;
        url = str;
        headers = null;
        bodyBytes = null;
    }

    /**
     * Choosing this overload over the one-argument constructor is what makes getMethodName return
     * POST.
     */
    public HttpRequest(String str, byte collectionFlags) {
        method = METHOD_POST;
        url = str;
        headers = null;
        bodyBytes = null;
    }

    /**
     * Returns null instead of throwing when url is null or malformed, so callers must check the
     * result.
     */
    public final URL toUrl() {
        URL result = null;
        try {
            result = new URL(url);
        } catch (Exception ignored) {
        }
        return result;
    }

    /**
     * 返回请求方法
     */
    public final String getMethodName() {
        if (method == METHOD_POST) {
            return "POST";
        }
        return "GET";
    }

    /**
     * 设置url
     */
    public final void setUrl(String url) {
        this.url = url;
    }

    /**
     * 返回存储的String类型的bodytext
     *
     * @return 存储的String类型的bodytext
     */
    public final String getBodyText() {
        return this.bodyText;
    }

    /**
     * 设置bodytext
     *
     * @param bodyText 字符串
     */
    public final void setBodyText(String bodyText) {
        // A null argument leaves both body fields as they were; getBytes encodes with the platform
        // default charset.
        if (bodyText != null) {
            this.bodyBytes = bodyText.getBytes();
            this.bodyText = bodyText;
        }
    }

    /**
     * 返回HashMap
     *
     * @return 返回HashMap
     */
    public final HashMap getHeaders() {
        return headers;
    }
}
