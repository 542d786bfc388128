/*
 * Fragment counterpart of the activity handler: callbacks run only while the held Fragment is
 * non-null and added to its host. A non-empty body goes to onFragmentSuccess as a String. An empty
 * or null body, or an exception raised while handling success, goes to onFragmentFailure.
 */
package app.callback;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.zalvodex.guorentong.myapplication.common.network.GrtException;

import org.apache.http.Header;

public abstract class FragmentResponseHandler extends ResponseHandler{
    public Fragment fragment;
    public FragmentResponseHandler(Fragment fragment) {
        super();
        this.fragment = fragment;
    }

    public FragmentResponseHandler(Fragment fragment, boolean usePoolThread) {
        super(usePoolThread);
        this.fragment = fragment;
    }

    public FragmentResponseHandler(Fragment fragment, Looper looper) {
        super(looper);
        this.fragment = fragment;
    }
    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody){
        try {
            // isAdded is false before attach and after removal, so responses that arrive after the
            // fragment leaves are dropped silently.
            if (fragment == null || !fragment.isAdded()) {
                return;
            }
            // An empty body becomes a failure carrying a GrtException instead of an empty string.
            if (responseBody==null||responseBody.length<=0){
                onFragmentFailure(statusCode, headers, responseBody, new GrtException("json不正确"));
            }else {
                onFragmentSuccess(statusCode, headers, new String(responseBody));
            }
        } catch (Exception e) {
            // An exception from onFragmentFailure here is not caught.
            onFragmentFailure(statusCode, headers, responseBody, e);
        }
    }


    /**
     * Failure path with the same guard; exceptions from the callback are discarded.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error){
        try {
            if (fragment == null || !fragment.isAdded()) {
                return;
            }
            onFragmentFailure(statusCode, headers, responseBody, error);
        } catch (Exception e) {
        }
    }

    public abstract void onFragmentSuccess(int statusCode, Header[] headers, String content);

    public abstract void onFragmentFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error);
}
