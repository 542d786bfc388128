/*
 * Sends a verification code to a phone number and binds that number to the current user, each as
 * an Observable of the server's reply text. Both public methods first check the number locally and
 * fail early with a BizException. They then wait on MyInfoCache and on ContactRequestDepency,
 * whose emitted value supplies the host, port and token for the request URL and the X-Auth-Token
 * header. HTTP status failures are turned into ServerException, or into a verification-code
 * BizException for a 400 on binding. After a successful bind, the own-user info is reloaded from
 * USG.
 */
package com.huawei.hwmbiz.contact.api.impl;

import android.app.Application;
import android.text.TextUtils;

import com.huawei.hwmbiz.aspect.CheckToken;
import com.huawei.hwmbiz.contact.api.MobilePhoneApi;
import com.huawei.hwmbiz.contact.cache.MyInfoCache;
import com.huawei.hwmbiz.exception.BizException;
import com.huawei.hwmbiz.exception.Error;
import com.huawei.hwmbiz.exception.ServerException;
import com.huawei.hwmfoundation.hook.api.ApiFactory;
import com.huawei.hwmlogger.HCLog;

import rxhttp.wrapper.exception.HttpStatusCodeException;

import io.reactivex.rxjava3.core.Observable;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import tf.d;

public class MobilePhoneImpl implements MobilePhoneApi {
    public static final String TAG = MobilePhoneImpl.class.getSimpleName();

    /**
     * Needed to reach MyInfoCache and ContactRequestDepency, which are both looked up per
     * Application.
     */
    public Application mApplication;
    public MobilePhoneImpl(Application application) {
        mApplication = application;
    }

    // 11 digits, starting with 1 followed by 3-9
    private boolean checkPhoneNumFormat(String userName) {
        // Accepts only a China mainland mobile form: "13912345678" passes, while "12912345678"
        // fails on its second digit and "1391234567" fails the length check.
        boolean result = true;

        if (userName.length() != 11) {
            result = false;
            return result;
        }

        // The regex also enforces the 11-digit length on its own; the earlier length check just
        // returns false without compiling the pattern.
        Pattern pmobile = Pattern.compile("^1[3-9][\\d]{9}$");
        Matcher m = pmobile.matcher(userName);
        result = m.matches();
        return result;
    }

    /**
     * Instances come from ApiFactory keyed by this class, so callers should use this method rather
     * than the constructor.
     */
    public static synchronized MobilePhoneApi getInstance(Application application) {
        return ApiFactory.getInstance().getApiInstance(MobilePhoneImpl.class, application, true);
    }

    @Override
    @CheckToken
    public Observable<String> sendVerifyCode(final String phoneNum) {
        return Observable.create(emitter -> {
            // An empty or null number is rejected before any cache or network access, and the
            // return keeps the rest of the lambda from running after onError.
            if (TextUtils.isEmpty(phoneNum)) {
                emitter.onError(new BizException(Error.Contact_PHONE_NUM_Empty));
                return;
            }

            if (!checkPhoneNumFormat(phoneNum)) {
                emitter.onError(new BizException(Error.Contact_PHONE_NUM_FormatError));
                return;
            }

            final String myname[] = new String[1];

            // The cache stage runs first and its result is only read for the name. The subscriber
            // gets the ContactRequestDepency value, which carries host, port and token.
            MyInfoCache.getInstance(mApplication).getCacheDataAsyncBlock().flatMap(myInfoModel -> {
                myname[0] = myInfoModel.getName();
                return ContactRequestDepency.waitContactRequestDepency(mApplication);
            }).subscribe(demendy -> {
                HCLog.i(TAG, "[sendVerifyCode] start.");
                // Locale.ENGLISH keeps %d from formatting the port with locale-specific digits.
                String url = String.format(Locale.ENGLISH,"https://%s:%d/v1/usg/dcs/member/verification-code", demendy.getHost(), demendy.getPort() );
                // The country code is fixed, so "13912345678" is sent as "+8613912345678".
                String body = new JSONObject().put("contact", "+86"+phoneNum).toString();
                d.Y(url)
                        .f("X-Auth-Token", demendy.getToken())
                        .E0(body)
                        .C()
                        .subscribe(
                            response -> {
                                HCLog.i(TAG, "[sendVerifyCode] get response.");
                                emitter.onNext(response);
                            },
                            e -> {
                                HCLog.e(TAG, "[sendVerifyCode] failed: "+e.toString());
                                // For status errors, the subscriber gets the status code and the
                                // server's x-request-id header instead of the raw HTTP exception.
                                // Other errors pass through unchanged.
                                if (e instanceof HttpStatusCodeException) {
                                    HttpStatusCodeException he = (HttpStatusCodeException) e;
                                    ServerException se = new ServerException(he.getStatusCode(), he.getResponseHeaders().get("x-request-id"));
                                    emitter.onError(se);
                                } else {
                                    emitter.onError(e);
                                }
                            });
            }, e -> {
                // Reached when the cache or ContactRequestDepency stage fails; no request has been
                // sent in that case.
                HCLog.e(TAG, "[sendVerifyCode] get my info failed:" + e.toString());
                emitter.onError(e);
            });
        });
    }

    @Override
    @CheckToken
    public Observable<String> bindPhone(final String phoneNum, final String verifyCode) {
        return Observable.create(emitter -> {
            if (TextUtils.isEmpty(phoneNum)) {
                emitter.onError(new BizException(Error.Contact_PHONE_NUM_Empty));
                return;
            }

            // Uses the same validation as sendVerifyCode, so both calls reject identical input
            // with identical errors.
            if (!checkPhoneNumFormat(phoneNum)) {
                emitter.onError(new BizException(Error.Contact_PHONE_NUM_FormatError));
                return;
            }

            final String myname[] = new String[1];

            MyInfoCache.getInstance(mApplication).getCacheDataAsyncBlock().flatMap(myInfoModel -> {
                myname[0] = myInfoModel.getName();
                return ContactRequestDepency.waitContactRequestDepency(mApplication);
            }).subscribe(demendy -> {
                HCLog.i(TAG, "[bindPhone] start.");
                String url = String.format(Locale.ENGLISH,"https://%s:%d/v1/usg/dcs/member/contact", demendy.getHost(), demendy.getPort() );
                // Unlike sendVerifyCode, the body also carries the user's verification code and a
                // fixed country value.
                String body = new JSONObject().put("contact", "+86"+phoneNum)
                        .put("verificationCode", verifyCode)
                        .put("country", "chinaPR")
                        .toString();
                d.b0(url)
                        .f("X-Auth-Token", demendy.getToken())
                        .E0(body)
                        .C()
                        .subscribe(
                            response -> {
                                // The reload is fire-and-forget, and its outcome is only logged.
                                // The bind response is emitted on the next line without waiting
                                // for it.
                                HCLog.i(TAG, "[bindPhone] get response.");
                                // update myinfo model
                                MyInfoCache.getInstance(mApplication).loadMyInfoFromUSG().subscribe(
                                        myInfoModel ->
                                                HCLog.e(TAG, "[bindPhone] load myinfo from usg success."),
                                        e ->
                                                HCLog.e(  TAG, "[bindPhone] load myinfo from usg failed:" + e.toString()));
                                emitter.onNext(response);
                            },
                            e -> {
                                HCLog.e(TAG, "[bindPhone] failed: "+e.toString());
                                if (e instanceof HttpStatusCodeException) {
                                    HttpStatusCodeException he = (HttpStatusCodeException) e;
                                    // The status is compared as a string. A 400 is treated as a
                                    // wrong verification code, and every other status becomes a
                                    // ServerException with the x-request-id header.
                                    if (he.getStatusCode().equals("400")) {
                                        emitter.onError(new BizException(Error.Contact_PHONE_NUM_VerifyCodeError));
                                    } else {
                                        ServerException se = new ServerException(he.getStatusCode(), he.getResponseHeaders().get("x-request-id"));
                                        emitter.onError(se);
                                    }

                                } else {
                                    emitter.onError(e);
                                }
                            });
            }, e -> {
                HCLog.e(TAG, "[bindPhone] get my info failed:" + e.toString());
                emitter.onError(e);
            });
        });
    }
}
