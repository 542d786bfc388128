/*
 * Retries HTTP requests that fail with 401 once the token is known to be current. The aspect adds
 * tokenInterceptor to RxHttp before methods marked with CheckToken run. On a 401 the interceptor
 * takes a class-wide lock and blocks on a latch while sendNewRequest reads the cached token on a
 * sub-thread. If that token differs from the one the request sent, the request is rebuilt with it
 * and sent again. If it is the same, a TokenRefreshListener is registered with EventBus and a
 * refresh is asked of the native SDK, and the listener retries once a new token arrives. Results
 * come back through one-element arrays, and each path that ends counts the latch down.
 */
package com.huawei.hwmbiz.aspect;

import android.app.Application;

import com.huawei.hwmbiz.login.cache.LoginInfoCache;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmfoundation.utils.route.HCActivityManager;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmprivatesdk.PrivateNativeSDK;
import com.huawei.hwmsdk.enums.SDKERR;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.concurrent.CountDownLatch;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.annotation.Pointcut;

import rxhttp.wrapper.param.RxHttp;

import org.aspectj.lang.JoinPoint;

/**
 * description token 统一校验
 */
@Aspect
public class TokenAspect {
    public static final String TAG = TokenAspect.class.getSimpleName();

    /**
     * Only an HTTP 401 takes the refresh-and-retry path; every other response, and the response
     * to a retry itself (tagged by getNewRequest), is returned as is.
     */
    public Interceptor tokenInterceptor = chain -> {
        Request request = chain.request();
        Response response = chain.proceed(request);
        if (!String.valueOf(response.code()).equals("401") || request.tag(TokenAspect.class) != null) {
            return response;
        }
        // Serializes 401 handling. A request that waits here enters after an earlier refresh has
        // finished, finds the new cached token and retries directly instead of asking for another
        // refresh.
        synchronized (TokenAspect.class) {
            HCLog.e(TAG, "token auth failed. request url: " + request.url().encodedPath());
            final CountDownLatch countDownLatch = new CountDownLatch(1);
            // One-element arrays let the callbacks on other threads hand back the retried response
            // and the outcome.
            final Response[] newResponse = new Response[1];
            boolean[] refreshed = checkToken(request, countDownLatch, newResponse);
            try {
                // Waits with no timeout, still holding the lock, until a callback counts down. If
                // the wait is interrupted, the outcome read below is whatever has been set so far.
                countDownLatch.await();
            } catch (InterruptedException e) {
                HCLog.e(TAG, "countDownLatch await failed:" + e.toString());
            }
            if (refreshed[0]) {
                HCLog.i(TAG, "request retry success. request url:" + request.url().encodedPath());
                // The original 401 is closed because only the retried response goes back to the
                // caller.
                response.close();
                return newResponse[0];
            } else {
                HCLog.i(TAG, "request retry failed. request url:" + request.url().encodedPath());
                return response;
            }
        }
    };

    /**
     * The refresh needs the Application of the current activity. The returned flags are read only
     * after the latch opens.
     */
    private boolean[] checkToken(Request request, CountDownLatch countDownLatch, Response[] newResponse) {
        final String[] storedToken = new String[1];
        boolean[] refreshed = new boolean[1];
        if (HCActivityManager.getInstance().getCurActivity() != null) {
            sendNewRequest(request, countDownLatch, newResponse, storedToken, refreshed,
                    HCActivityManager.getInstance().getCurActivity().getApplication());
        } else {
            // nothing will release the latch otherwise
            countDownLatch.countDown();
        }
        return refreshed;
    }

    private Disposable sendNewRequest(final Request request, final CountDownLatch countDownLatch,
                                      final Response[] newResponse, final String[] storedToken,
                                      final boolean[] refreshed, Application application) {
        return LoginInfoCache.getInstance(application).getTokenBlock()
                .subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                .subscribe(getTokenString -> {
                    storedToken[0] = getTokenString;
                    // if use xAuth token, need to set header X-Auth-Token to request.
                    // instead use X-Access-Token
                    boolean[] isXAuthToken = new boolean[1];
                    Request[] newRequest = new Request[1];
                    // A request carrying neither token header cannot be retried, so the original
                    // 401 stands.
                    if (request.header("X-Auth-Token") == null && request.header("X-Access-Token") == null) {
                        countDownLatch.countDown();
                        return;
                    }
                    String oldToken = getOldRequestToken(request, isXAuthToken);
                    // An equal token means no other thread has refreshed it yet. A different one
                    // means it was refreshed in the meantime and can be used at once.
                    if (getTokenString.equals(oldToken)) {
                        HCLog.i(TAG,"token was invalid. refresh token. old token: " + StringUtil.formatTokenString(oldToken));
                        // If the token did not change, this request needs to refresh the token
                        // and then respond to other requests waiting for the token refresh
                        Object[] objects = new Object[1];
                        // The listener keeps itself in objects[0] so its handler can pass itself
                        // to EventBus.getDefault().unregister.
                        objects[0] = new TokenRefreshListener(this, objects, storedToken, countDownLatch, request, isXAuthToken,
                                newRequest, newResponse, refreshed);
                        // Registered before the refresh is started so the resulting TokenState
                        // event cannot be missed.
                        EventBus.getDefault().register(objects[0]);

                        ///允许刷新新的token
                        if (PrivateNativeSDK.getPrivateLoginApi().refreshAccessToken() != SDKERR.SDKERR_SUCCESS) {
                            HCLog.i(TAG, "only allow to refresh once in 20s");
                            EventBus.getDefault().unregister(objects[0]);
                            countDownLatch.countDown();
                        }
                    } else {
                        HCLog.w(TAG, "request retry. request url: " + request.url().encodedPath());
                        getNewRequest(request, getTokenString, isXAuthToken, newRequest);
                        // Runs synchronously on the sub-thread. An exception from execute goes to
                        // the error handler below, which releases the latch.
                        newResponse[0] = RxHttp.getOkHttpClient().newCall(newRequest[0]).execute();
                        refreshed[0] = true;
                        countDownLatch.countDown();
                    }
                }, throwable -> {
                    HCLog.e(TAG, throwable.toString());
                    countDownLatch.countDown();
                });
    }

    /**
     * The retry reuses the header name of the original request, and header() replaces the old
     * value instead of adding a second one. The tag keeps the retry's own 401 out of the locked
     * path, where the waiting first request holds the lock.
     */
    final void getNewRequest(Request request, String getTokenString, boolean[] isXAuthToken, Request[] newRequest) {
        if (isXAuthToken[0]) {
            newRequest[0] = request.newBuilder().header("X-Auth-Token", getTokenString).tag(TokenAspect.class, this).build();
        } else {
            newRequest[0] = request.newBuilder().header("X-Access-Token", getTokenString).tag(TokenAspect.class, this).build();
        }
    }

    /**
     * X-Auth-Token wins when both headers are present, and only in that case is isXAuthToken set.
     */
    private String getOldRequestToken(Request request, boolean[] isXAuthToken) {
        String oldToken;
        if (request.header("X-Auth-Token") == null) {
            oldToken = request.header("X-Access-Token");
        } else {
            isXAuthToken[0] = true;
            oldToken = request.header("X-Auth-Token");
        }
        return oldToken;
    }

    /**
     * Matches methods annotated with CheckToken.
     */
    @Pointcut("@annotation(com.huawei.hwmbiz.aspect.CheckToken)")
    public void checkTokenBehavior() {
    }

    @Before("checkTokenBehavior()")
    public void authPoint(JoinPoint point) {
        // Adds the interceptor to RxHttp each time an annotated method is about to run.
        RxHttp.addInterceptor(tokenInterceptor);
    }
}
