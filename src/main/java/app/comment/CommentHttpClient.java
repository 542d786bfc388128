/*
 * Issues GET requests for comment and reply data and relays each response to a CommentCallback.
 * Both methods build a URL from the current user's project data and send it on the caller's
 * AsyncHttpClient. When the activity is finishing or destroyed by the time the response arrives,
 * they drop it without calling the callback. Exceptions thrown from the callback are caught and
 * printed rather than passed back into the HTTP library.
 */
package app.comment;

import app.callback.ResponseHandler;

import android.app.Activity;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.zalvodex.guorentong.myapplication.bean.User;

import app.util.ApiUrls;

import org.apache.http.Header;

/**
 * @类名 CommentHttpClient
 */

public class CommentHttpClient {
    public static volatile CommentHttpClient instance;

    /**
     * Lazily creates the shared instance with double-checked locking; the volatile field makes the
     * fully built object visible to other threads.
     */
    public static CommentHttpClient getInstance() {
        if (instance == null) {
            synchronized (CommentHttpClient.class) {
                if (instance == null) {
                    instance = new CommentHttpClient();
                }
            }
        }
        return instance;
    }

    public void fetchComments(Activity activity, AsyncHttpClient httpClient, long type, long segId, CommentCallback callback) {
        // Headers added this way stay on the client and go out with its later requests too,
        // including fetchReplies calls on the same client.
        httpClient.addHeader("u-token", User.getInstance().getUserToken(activity));
        // segId goes into the URL; type is sent as a request parameter.
        String url = ApiUrls.getInstance().stageDetailUrl(activity, User.getInstance().getProjectID(activity), segId);
        RequestParams params = new RequestParams();
        params.put("type", type);
        httpClient.get(url, params, new ResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                if (activity.isDestroyed() || activity.isFinishing()) {
                    return;
                }
                try {
                    callback.onFailure(i, headers, bytes, throwable);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                if (activity.isDestroyed() || activity.isFinishing()) {
                    return;
                }
                try {
                    callback.onSuccess(i, headers, bytes);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends no parameters: the reply id and the user's project and class ids are all carried in
     * the URL.
     */
    public void fetchReplies(Activity activity, AsyncHttpClient httpClient, String replyId, int type, CommentCallback callback) {
        String url = ApiUrls.getInstance().stageListSegmentUrl(
                activity,
                User.getInstance().getProjectID(activity),
                replyId,
                User.getInstance().getClassID(activity)
        );
        httpClient.get(url, null, new ResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                if (activity.isDestroyed() || activity.isFinishing()) {
                    return;
                }
                try {
                    callback.onFailure(i, headers, bytes, throwable);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                if (activity.isDestroyed() || activity.isFinishing()) {
                    return;
                }
                try {
                    callback.onSuccess(i, headers, bytes);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
