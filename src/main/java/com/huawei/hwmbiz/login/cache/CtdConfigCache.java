/*
 * Keeps a cached CtdConfigModel holding a call type, callback number and country, backed by local
 * storage through CtdConfigImpl and by the server path /v1/usg/abs/ctds. forceLoad reads the
 * stored model first, then downloads a fresh one, saves it and emits it, falling back to the
 * stored model on failure. The download and the upload each wait for ContactRequestDepency to
 * supply host, port and token before sending. They convert between the server's callMode strings
 * and the model's integer call type.
 */
package com.huawei.hwmbiz.login.cache;

import android.annotation.SuppressLint;
import android.app.Application;

import com.huawei.hwmbiz.aspect.CheckToken;
import com.huawei.hwmbiz.contact.api.impl.ContactRequestDepency;
import com.huawei.hwmbiz.exception.BizException;
import com.huawei.hwmbiz.exception.ServerException;
import com.huawei.hwmbiz.login.api.impl.CtdConfigImpl;
import com.huawei.hwmbiz.setting.cache.model.CtdConfigModel;
import com.huawei.hwmfoundation.cache.AbsCache;
import com.huawei.hwmfoundation.hook.api.ApiFactory;
import com.huawei.hwmlogger.HCLog;

import rxhttp.wrapper.exception.HttpStatusCodeException;

import io.reactivex.rxjava3.core.Observable;

import java.util.Locale;

import org.json.JSONObject;

import tf.d;

/**
 * 获取CTD回拨配置及各国家对应的固话
 */
public class CtdConfigCache extends AbsCache<CtdConfigModel> {

    public static final String TAG = CtdConfigCache.class.getSimpleName();

    public Application mApplication;

    /**
     * 获取CTD对象
     *
     * @param application Application
     * @return CTD对象
     */
    public static synchronized CtdConfigCache getInstance(Application application) {
        // The instance is obtained from ApiFactory by class and application rather than built
        // here.
        return ApiFactory.getInstance().getCacheInstane(CtdConfigCache.class, application);
    }

    public CtdConfigCache(Application application) {
        super("loadCtdConfigM");
        this.mApplication = application;
    }

    @Override
    @SuppressLint("RxjavaEmitterDetector")
    public Observable<CtdConfigModel> forceLoad() {
        // Emits the freshly downloaded config once it has been saved locally, or else the config
        // that was read from local storage; an error only when neither is available.
        return Observable.create(emitter -> {
            // Lambdas cannot assign outer locals, so a two-slot array carries results across
            // stages: slot 0 holds the stored model and slot 1 the downloaded one.
            final CtdConfigModel[] model = new CtdConfigModel[2];
            // The download starts only after the local query emits; if that query fails, the
            // download never runs and the error reaches the handler below with slot 0 still null.
            CtdConfigImpl.getInstance(mApplication).queryCtdConfig().map(localCtdModel -> {
                model[0] = localCtdModel;

                return true;
            }).flatMap(aBoolean -> downloadCTDConfig()).flatMap(ctdConfigModel -> {
                model[1] = ctdConfigModel;
                return CtdConfigImpl.getInstance(mApplication).saveCTDConfig(ctdConfigModel);
            }).subscribe(aObject -> emitter.onNext(model[1]), throwable -> {
                if (model[0] != null) {
                    emitter.onNext(model[0]);
                } else {
                    emitter.onError(throwable);
                }
            });
        });
    }

    /**
     * 请求ctd回拨相关配置
     *
     * @return Observable
     */
    @CheckToken
    public Observable<CtdConfigModel> downloadCTDConfig() {
        return Observable.create(emitter -> {
            HCLog.i(TAG, "[downloadCTDConfig] ");

            // Errors while waiting for host, port and token are logged and passed on unchanged.
            ContactRequestDepency.waitContactRequestDepency(mApplication).subscribe(contactRequestDepency -> {
                d.J(String.format(Locale.ENGLISH, "https://%s:%d/v1/usg/abs/ctds",
                        contactRequestDepency.getHost(), contactRequestDepency.getPort()))
                        .f("X-Auth-Token", contactRequestDepency.getToken())
                        .C().subscribe(s -> {
                    HCLog.i(TAG, "[downloadCTDConfig] succeed.");

                    JSONObject result = new JSONObject(s);
                    // Only the exact string CallBack maps to type 1; any other mode, e.g.
                    // DirectVoIP, maps to 0. A missing key makes getString throw, and RxJava
                    // passes an exception from this consumer to the error consumer below, which
                    // reports the unknown error.
                    int callType = result.getString("callMode").equals("CallBack") ? 1 : 0;
                    String callBackNumber = result.getString("callBackNumber");
                    String country = result.getString("country");

                    emitter.onNext(new CtdConfigModel(callType, callBackNumber, country));
                }, throwable -> {
                    HCLog.e(TAG, "[downloadCTDConfig] failed: " + throwable.toString());
                    if (throwable instanceof HttpStatusCodeException) {
                        HttpStatusCodeException e = (HttpStatusCodeException) throwable;
                        // HTTP status failures become a ServerException with the status code and
                        // the x-request-id response header; anything else becomes the generic
                        // unknown-error BizException.
                        emitter.onError(new ServerException(e.getStatusCode(), e.getResponseHeaders().get("x-request-id")));
                    } else {
                        emitter.onError(new BizException(com.huawei.hwmbiz.exception.Error.Setting_BASIC_UnknownError));
                    }
                });
            }, throwable -> {
                HCLog.e(TAG, throwable.toString());
                emitter.onError(throwable);
            });
        });
    }

    /**
     * 保存ctd数据到本地
     *
     * @param model ctd数据
     * @return Observable
     */
    public Observable<Boolean> saveCTDConfig(CtdConfigModel model) {
        // Uses the same CtdConfigImpl save that forceLoad uses, without any server request.
        return CtdConfigImpl.getInstance(mApplication).saveCTDConfig(model);
    }

    /**
     * 上传最新的ctd到服务端
     *
     * @param model ctd数据
     * @return Observable 服务返回结果
     */
    @CheckToken
    public Observable<Boolean> uploadCTDConfig(CtdConfigModel model) {
        // Never signals onError: each failure, from the dependency wait or from the request, is
        // logged and emitted as false.
        return Observable.create(emitter -> {
            HCLog.i(TAG, "[uploadCTDConfig] ");
            ContactRequestDepency.waitContactRequestDepency(mApplication).subscribe(contactRequestDepency -> {
                // The body reverses the download mapping: type 0 sends DirectVoIP and any other
                // type sends CallBack, so types 0 and 1 survive a round trip.
                d.b0(String.format(Locale.ENGLISH, "https://%s:%d/v1/usg/abs/ctds",
                        contactRequestDepency.getHost(), contactRequestDepency.getPort()))
                        .f("X-Auth-Token", contactRequestDepency.getToken())
                        .E0(new JSONObject().put("country", model.getCountry())
                                .put("callMode", model.getCallType() == 0 ? "DirectVoIP" : "CallBack")
                                .put("callBackNumber", model.getCallbackNumber()).toString())
                        .C().subscribe(s -> {
                    HCLog.i(TAG, "[uploadCTDConfig] succeed.");
                    emitter.onNext(true);
                }, throwable -> {
                    HCLog.e(TAG, "[uploadCTDConfig] failed: " + throwable.toString());
                    emitter.onNext(false);
                });
            }, throwable -> {
                HCLog.e(TAG, throwable.toString());
                emitter.onNext(false);
            });
        });
    }

    /**
     * Replacing the cached model needs no side effects here.
     */
    @Override
    public void beforeSetNewCacheData(CtdConfigModel cacheData) {

    }

}
