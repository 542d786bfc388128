/*
 * Fetches the name of the current user's corporation. getMyCorpName waits for
 * ContactRequestDepency to supply host, port and token, requests the member resource with that
 * token, and emits the string found at corp.name in the JSON reply. Failures at either stage are
 * logged and passed to the subscriber.
 */
package com.huawei.hwmbiz.contact.api.impl;

import android.app.Application;

import com.huawei.hwmbiz.aspect.CheckToken;
import com.huawei.hwmbiz.contact.api.MyAccountInfoApi;
import com.huawei.hwmfoundation.hook.api.ApiFactory;
import com.huawei.hwmlogger.HCLog;

import io.reactivex.rxjava3.core.Observable;

import java.util.Locale;

import org.json.JSONObject;

import tf.d;

public class MyAccountInfoImpl implements MyAccountInfoApi {
    public static final String TAG = MyAccountInfoImpl.class.getSimpleName();

    public Application mApplication;
    public MyAccountInfoImpl(Application application) {
        mApplication = application;
    }

    /**
     * Instances come from ApiFactory keyed by this class, matching the other contact API
     * implementations.
     */
    public static synchronized MyAccountInfoApi getInstance(Application application) {
        return ApiFactory.getInstance().getApiInstance(MyAccountInfoImpl.class, application, true);
    }

    @Override
    @CheckToken
    public Observable<String> getMyCorpName() {
        return Observable.create(emitter -> {
            HCLog.i(TAG, "[getMyCorpName] ");
            ContactRequestDepency.waitContactRequestDepency(mApplication).subscribe(depency -> {
                // Locale.ENGLISH keeps the port in ASCII digits.
                String url = String.format(Locale.ENGLISH,"https://%s:%d/v1/usg/dcs/member", depency.getHost(), depency.getPort() );
                String token = depency.getToken();
                d.J(url)
                        .f("X-Auth-Token", token)
                        .C()
                        .subscribe(
                                myaccountStr -> {
                                // If the reply is not JSON or lacks corp or corp.name, the
                                // JSONException thrown here is caught by RxJava's subscriber and
                                // routed to the error consumer below, so the caller receives it
                                // through onError.
                                JSONObject myaccount = new JSONObject(myaccountStr);
                                HCLog.i(TAG, "[getMyCorpName] succeed ");
                                emitter.onNext(myaccount.getJSONObject("corp").getString("name"));
                            },
                            e -> {
                                HCLog.e(TAG, "[getMyCorpName] failed: "+e.toString());
                                emitter.onError(e);
                            });

                    }, e -> {
                        HCLog.e(TAG, e.toString());
                        emitter.onError(e);
                    });
                });
    }
}
