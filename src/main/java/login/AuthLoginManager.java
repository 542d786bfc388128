/*
 * Runs a two-step account login over HTTP while a loading dialog is shown. authorize posts the
 * caller's credentials to the auto-create-user endpoint. On a successful reply it reads an auto
 * token, and loginWithAutoToken posts that token to the auto-login endpoint using the same client
 * and headers. The caller's CommentCallback gets onSuccess only from the second request and gets
 * onFailure from either step. The loadingBar field holds the current dialog: each request shows a
 * new one, and each reply either tries to dismiss it or, when the activity is finishing or
 * destroyed, releases it and skips the callback.
 */
package login;

import app.callback.ResponseHandler;
import app.comment.CommentCallback;
import app.util.ApiUrls;
import app.util.CommonUtils;
import app.util.JsonUtils;

import android.app.Activity;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.AutoCreateUserBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.widget.ThirdLoginLoadingProgressBar;

import org.apache.http.Header;

public class AuthLoginManager {

    /**
     * Volatile so that the double-checked creation in getInstance hands other threads a fully
     * built object.
     */
    public static volatile AuthLoginManager instance;
    /*** 耗时操作，数据加载中的dialog*/
    public ThirdLoginLoadingProgressBar loadingBar;

    public static AuthLoginManager getInstance(){
        if(instance == null){
            synchronized (AuthLoginManager.class){
                if(instance == null){
                    instance = new AuthLoginManager();
                }
            }
        }
        return instance;
    }

    public void authorize(final Activity activity, String p, String ak, long random, long r, String type, String token, final CommentCallback callback){
        // Puts a new dialog into loadingBar before the request starts; the reply handlers clear
        // it.
        showLoading(activity);
        // fixNoHttpResponseException is off, with HTTP port 80 and HTTPS port 443; the same
        // client, headers included, is reused by loginWithAutoToken.
        final AsyncHttpClient client = new AsyncHttpClient(false,80,443);
        // A 20,000 ms timeout, which also applies to the second request on this client.
        client.setTimeout(20*1000);
        // User id, account and token are read from the User singleton at call time and sent as
        // headers on both requests.
        client.addHeader("ufo-id", User.getInstance().getId(activity));
        client.addHeader("ufo-un", User.getInstance().getAccount(activity));
        client.addHeader("ufo-src","grtapp");
        client.addHeader("platformId","13145854983311");
        client.addHeader("User-Agent","grtapp,android-V1.0.0");
        client.addHeader("u-token",User.getInstance().getUserToken(activity));

        RequestParams params = new RequestParams();
        params.put("p",p);
        params.put("ak",ak);
        params.put("random",random);
        params.put("type",type);
        params.put("r",r);
        params.put("accessToken",token);

        client.post(ApiUrls.getInstance().autoCreateUserUrl(activity),params,new ResponseHandler(){
            @Override
            public void onRequestSuccess(int i, Header[] headers, byte[] bytes) {
                // When the activity is going away, the loading bar is released and the
                // callback is never called.
                if(activity.isFinishing() || activity.isDestroyed()){
                    releaseLoading(activity);
                    return;
                }
                // The dismiss comes first, so this dialog is cleared before loginWithAutoToken
                // shows its own.
                try {
                    dismissLoading(activity);
                    String str = new String(bytes);
                    // A reply that is null after parsing, or a success with no data, throws into
                    // the catch below.
                    AutoCreateUserBean bean = JsonUtils.fromJson(str,AutoCreateUserBean.class);
                    if(bean.isSuccess()){
                        loginWithAutoToken(activity,client,bean.getData().getAutoToken(),callback);
                    }else{
                        // A parsed reply marked unsuccessful reaches onFailure with a null
                        // throwable and shows no toast.
                        callback.onFailure(i,headers,bytes,null);
                    }

                }catch (Exception e){
                    // Any exception, including a parse error or a throwing callback, ends with
                    // this toast and the callback's onFailure.
                    CommonUtils.showToast(activity,activity.getResources().getString(R.string.authorization_fail));
                    callback.onFailure(i,headers,bytes,e);
                }
            }

            @Override
            public void onRequestFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // Same lifecycle check as on success: an activity that is going away gets no
                // callback.
                if(activity.isFinishing() || activity.isDestroyed()){
                    releaseLoading(activity);
                    return;
                }
                try {
                    dismissLoading(activity);
                    // If onFailure itself throws, only the toast is shown.
                    callback.onFailure(i,headers,bytes,throwable);
                }catch (Exception e){
                    CommonUtils.showToast(activity,activity.getResources().getString(R.string.authorization_fail));
                }
            }
        });
    }

    /**
     * Expects the client built in authorize and reuses its headers and timeout; here it adds only
     * the autoToken parameter.
     */
    public void loginWithAutoToken(final Activity activity, AsyncHttpClient client, String autoToken, final CommentCallback callback){
        // Shows a second dialog; authorize has already dismissed the first one.
        showLoading(activity);
        RequestParams params = new RequestParams();
        params.put("autoToken",autoToken);
        client.post(ApiUrls.getInstance().autoLoginUrl(activity),params,new ResponseHandler(){
            @Override
            public void onRequestFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                if(activity.isFinishing() || activity.isDestroyed()){
                    releaseLoading(activity);
                    return;
                }
                try {
                    dismissLoading(activity);
                    callback.onFailure(i,headers,bytes,throwable);
                }catch (Exception e){
                    CommonUtils.showToast(activity,activity.getResources().getString(R.string.authorization_fail));
                }
            }

            @Override
            public void onRequestSuccess(int i, Header[] headers, byte[] bytes) {
                if(activity.isFinishing() || activity.isDestroyed()){
                    releaseLoading(activity);
                    return;
                }
                try {
                    dismissLoading(activity);
                    // The only path to onSuccess; the caller receives the raw bytes of the
                    // auto-login reply.
                    callback.onSuccess(i,headers,bytes);
                }catch (Exception e){
                    CommonUtils.showToast(activity,activity.getResources().getString(R.string.authorization_fail));
                }
            }
        });
    }

    /**
     * 隐藏加载框
     */
    public void dismissLoading(Activity activity) {
        // Dismisses and clears only when the bar is showing and the activity is present and not
        // finishing; otherwise the field keeps its reference.
        if (loadingBar != null && loadingBar.isShowing() && activity != null && !activity.isFinishing()) {
            loadingBar.dismiss();
            loadingBar = null;
        }
    }

    /**
     * Releases the bar of an activity that is going away: dismissed while its window is still
     * there, and no longer held by the singleton.
     */
    private void releaseLoading(Activity activity) {
        // The field is cleared even when the activity is already destroyed and the dismiss is
        // skipped.
        if (loadingBar != null && !activity.isDestroyed()) {
            loadingBar.dismiss();
        }
        loadingBar = null;
    }

    /**
     * 显示加载框
     */
    public void showLoading(Activity activity) {
        // The field always points at the newest dialog, so dismissLoading and releaseLoading act
        // only on that one; it is shown only for a present activity that is not finishing.
        loadingBar = new ThirdLoginLoadingProgressBar(activity, R.style.progress_loading_dialog_style);
        if (loadingBar != null && activity != null && !activity.isFinishing()) {
            loadingBar.show();
        }
    }
}
