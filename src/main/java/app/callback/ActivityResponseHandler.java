/*
 * Turns the raw byte callbacks of ResponseHandler into Activity-level callbacks, and skips them
 * once the held Activity is null or destroyed. A non-empty body is decoded to a String and passed
 * to onActivitySuccess. A null or empty body, or any exception thrown while handling success, goes
 * to onActivityFailure. Subclasses supply both abstract methods.
 */
package app.callback;

import android.app.Activity;
import android.os.Looper;

import com.zalvodex.guorentong.myapplication.common.network.GrtException;

import app.util.LogUtils2;

import org.apache.http.Header;

public abstract class ActivityResponseHandler extends ResponseHandler {
    public Activity activity;
    public ActivityResponseHandler(Activity activity) {
        super();
        this.activity = activity;
    }

    /**
     * The flag goes to ResponseHandler unchanged; the Activity is only stored.
     */
    public ActivityResponseHandler(Activity activity, boolean usePoolThread) {
        super(usePoolThread);
        this.activity = activity;
    }

    public ActivityResponseHandler(Activity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }
    /**
     * isFinishing is only logged, so a finishing but not yet destroyed activity still gets the
     * result.
     */
    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody){
        try {
            LogUtils2.e("ActivityHttpResponseHandler","activity---"+activity.toString()+"----"+activity.isFinishing()+"---"+activity.isDestroyed());
            if (activity == null || activity.isDestroyed()) {
                return;
            }
            // A zero-length body, such as an empty 200 reply, counts as a failure with a
            // GrtException rather than as an empty string.
            if (responseBody==null||responseBody.length<=0){
                onActivityFailure(statusCode,headers,responseBody,new GrtException("json不正确"));
            }else {
                // Decodes with the platform default charset.
                onActivitySuccess(statusCode, headers, new String(responseBody));
            }
        } catch (Exception e) {
            // An exception from onActivitySuccess lands here too; one thrown by onActivityFailure
            // itself propagates to the caller.
            onActivityFailure(statusCode,headers,responseBody,e);
        }
    }


    /**
     * Same lifecycle guard, but any exception from onActivityFailure is swallowed.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error){
        try {
            if (activity == null||activity.isDestroyed()) {
                return;
            }
            onActivityFailure(statusCode,headers,responseBody,error);
        } catch (Exception e) {
        }
    }
    public abstract void onActivityFailure(int statusCode,Header[] headers,byte[] responseBody,Throwable error);

    public abstract void onActivitySuccess(int statusCode, Header[] headers, String content);

}
