package app.callback;

import android.os.Looper;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * The answer handler of the app's AsyncHttpClient requests. Screens override one pair of the
 * hooks below under the name they use; each hook hands on to the next name by default, so the
 * pair a screen overrides is the one that runs.
 */
public abstract class ResponseHandler extends AsyncHttpResponseHandler {

    public ResponseHandler() {
        super();
    }

    public ResponseHandler(boolean usePoolThread) {
        super(usePoolThread);
    }

    public ResponseHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        onRequestSuccess(statusCode, headers, responseBody);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        onRequestFailure(statusCode, headers, responseBody, error);
    }

    public void onRequestSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        onResponseSuccess(statusCode, headers, responseBody);
    }

    public void onResponseSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        handleSuccess(statusCode, headers, responseBody);
    }

    public void handleSuccess(int statusCode, Header[] headers, byte[] responseBody) {
    }

    public void onRequestFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        onResponseFailure(statusCode, headers, responseBody, error);
    }

    public void onResponseFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        onFailureResponse(statusCode, headers, responseBody, error);
    }

    public void onFailureResponse(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        handleFailure(statusCode, headers, responseBody, error);
    }

    public void handleFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
    }
}
