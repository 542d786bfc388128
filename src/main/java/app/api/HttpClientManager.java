/*
 * Keeps one process-wide HttpClientManager that builds the loopj AsyncHttpClient used for
 * requests, preset with identity, token and agent headers. createClient must run before
 * cancelAllRequests, which otherwise finds client null.
 */
package app.api;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.ResponseHandlerInterface;
import com.zalvodex.guorentong.myapplication.bean.User;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

import app.util.CommonUtils;
import app.util.UserAgentUtils;

public class HttpClientManager {

    public AsyncHttpClient client;
    public static volatile HttpClientManager instance;
    public final Context context;

    public HttpClientManager(Context context) {
        this.context = context;
    }

    /**
     * Double-checked locking on a volatile field: only the first caller's context is kept, and
     * later contexts are ignored.
     */
    public static HttpClientManager getInstance(Context context) {
        if (instance == null) {
            synchronized (HttpClientManager.class) {
                if (instance == null) {
                    instance = new HttpClientManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Each call builds a new client and replaces the field, so cancelAllRequests reaches only the
     * latest one. Header values are read from User now, so a changed login or token reaches
     * requests only through another createClient call.
     */
    public AsyncHttpClient createClient() {
        // Port 80 serves plain HTTP and 443 serves HTTPS.
        client = new AsyncHttpClient(false, 80, 443) {
            // Each request gets a context of its own over the client's shared one (cookies stay
            // shared): requests running side by side otherwise read each other's connection.
            @Override
            protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient httpClient, HttpContext httpContext, HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler, Context context) {
                return super.newAsyncHttpRequest(httpClient, new BasicHttpContext(httpContext), uriRequest, contentType, responseHandler, context);
            }
        };
        // The timeout is in milliseconds, so 20 * 1000 is 20 seconds.
        client.setTimeout(20 * 1000);
        client.addHeader("ufo-id", User.getInstance().getId(context));
        client.addHeader("ufo-un", User.getInstance().getAccount(context));
        client.addHeader("imageFlag", "1");
        client.addHeader("ufo-src", "grtapp");
        client.addHeader("platformId", "YOUR_PLATFORM_ID");
        if (!CommonUtils.isEmpty("")) {
            client.addHeader("u-industryId", "");
        }
        if (!CommonUtils.isEmpty("")) {
            client.addHeader("orgId", "");
        }
        client.addHeader("u-token", User.getInstance().getUserToken(context));
        client.addHeader("User-Agent", UserAgentUtils.getUserAgent(context));
        return client;
    }

    public void cancelAllRequests() {
        // Passing true lets requests already running be interrupted, not only queued ones.
        client.cancelAllRequests(true);
    }
}
