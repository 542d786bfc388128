package httpclient;

import tf.DocToolbar;

/**
 * Stand-in for the generated HTTP request builder under another of its shrunk names
 * (httpclient.HttpRequest): post and put send a JSON body, get a query; the builder is
 * tf.DocToolbar.
 */
public final class HttpRequest {
    private HttpRequest() {
    }

    public static DocToolbar get(String url) {
        return DocToolbar.get(url);
    }

    public static DocToolbar post(String url) {
        return DocToolbar.postJson(url);
    }

    public static DocToolbar put(String url) {
        return DocToolbar.putJson(url);
    }
}
