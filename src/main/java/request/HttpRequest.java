package request;

import okhttp3.Request;

/**
 * A request that HttpSender sends: it builds itself into an OkHttp request; while assembly is
 * enabled, HttpSender's assembly hook may replace it first.
 */
public interface HttpRequest {
    boolean isAssemblyEnabled();

    Request toOkHttpRequest();
}
