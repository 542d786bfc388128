/*
 * Waits for a TokenState event after a token refresh and, if the token changed, resends the 401
 * request with it on a sub-thread. It writes its result into arrays shared with TokenAspect. Each
 * time its handler runs, it counts the latch down once so the blocked interceptor can continue.
 */
package com.huawei.hwmbiz.aspect;

import android.text.TextUtils;

import com.huawei.hwmbiz.eventbus.TokenState;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmlogger.HCLog;

import io.reactivex.rxjava3.core.Observable;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rxhttp.wrapper.param.RxHttp;

public class TokenRefreshListener {
    /**
     * All fields are the holders and latch owned by the waiting interceptor call, and objects[0]
     * is this listener itself.
     */
    private final String[] storedToken;
    private final CountDownLatch countDownLatch;
    private final Request request;
    private final boolean[] isXAuthToken;
    private final Request[] newRequest;
    private final Response[] newResponse;
    private final boolean[] refreshed;
    private final TokenAspect tokenAspect;
    private final Object[] objects;

    public TokenRefreshListener(TokenAspect tokenAspect, Object[] objects, String[] storedToken, CountDownLatch countDownLatch, Request request, boolean[] isXAuthToken, Request[] newRequest, Response[] newResponse, boolean[] refreshed) {
        this.tokenAspect = tokenAspect;
        this.objects = objects;
        this.storedToken = storedToken;
        this.countDownLatch = countDownLatch;
        this.request = request;
        this.isXAuthToken = isXAuthToken;
        this.newRequest = newRequest;
        this.newResponse = newResponse;
        this.refreshed = refreshed;
    }

    /**
     * Delivered on the main thread, so the network call is moved to a sub-thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscriberTokenState(TokenState tokenState) throws IOException {
        String token = null;
        if (tokenState != null) {
            token = tokenState.getToken();
        }
        // Unregisters before anything else so that only the first event is handled.
        EventBus.getDefault().unregister(objects[0]);
        // A missing, empty or unchanged token gives no retry. The latch then opens with refreshed
        // still false, so the 401 is returned.
        if (!TextUtils.isEmpty(token) && !token.equals(storedToken[0])) {
            Observable.just(token).subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                    .subscribe(localRefreshedToken -> {
                        HCLog.i(TokenAspect.TAG, "request with refreshedToken, url: " + request.url().encodedPath());
                        tokenAspect.getNewRequest(request, localRefreshedToken, isXAuthToken, newRequest);
                        newResponse[0] = RxHttp.getOkHttpClient().newCall(newRequest[0]).execute();
                        refreshed[0] = true;
                        countDownLatch.countDown();
                    }, throwable -> {
                        HCLog.e(TokenAspect.TAG, throwable.toString());
                        countDownLatch.countDown();
                    });
        } else {
            countDownLatch.countDown();
        }
    }
}
