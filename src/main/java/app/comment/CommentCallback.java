/*
 * Callback contract that reports an HTTP request's outcome as either a success or a failure, with
 * the raw response.
 */
package app.comment;

import org.apache.http.Header;

/**
 * @类名 CommentCallback
 */
public interface CommentCallback {
    void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error);

    void onSuccess(int statusCode, Header[] headers, byte[] responseBody);
}
