package com.huawei.hwmbiz.feedback.impl;

import android.app.Application;
import android.text.TextUtils;

import com.huawei.hwmbiz.contact.api.impl.ContactRequestDepency;
import com.huawei.hwmbiz.eventbus.FeedbackType;
import com.huawei.hwmbiz.feedback.FeedbackApi;
import com.huawei.hwmbiz.setting.api.impl.UsgConfigImpl;
import com.huawei.hwmlogger.HCLog;

import io.reactivex.rxjava3.core.Observable;

import java.util.Locale;

import org.json.JSONObject;

/**
 * Sends feedback to the operations server named by the USG configuration, as the user signed in.
 */
public class FeedbackApiImpl implements FeedbackApi {
    public static final String TAG = "FeedbackApiImpl";

    public final Application application;

    public FeedbackApiImpl(Application application) {
        this.application = application;
    }

    @Override
    public Observable<Boolean> submitQuickFeedback(FeedbackType feedbackType, String errorInfo) {
        final String[] opsAddress = new String[1];
        return UsgConfigImpl.getInstance(application).getOpsAddress()
            .flatMap(address -> {
                if (TextUtils.isEmpty(address)) {
                    throw new IllegalArgumentException("no ops address");
                }
                opsAddress[0] = address;
                return ContactRequestDepency.waitContactRequestDepency(application);
            })
            .flatMap(depency -> tf.d.Y(String.format(Locale.ENGLISH, "%s:443/v1/ops/das/feedback", opsAddress[0]))
                .f("X-Auth-Token", depency.getToken())
                .E0(new JSONObject().put("feedbackType", feedbackType.getKeyword())
                    .put("description", errorInfo == null ? "" : errorInfo).toString())
                .C())
            .map(response -> {
                HCLog.i(TAG, "submitQuickFeedback done");
                return true;
            });
    }
}
