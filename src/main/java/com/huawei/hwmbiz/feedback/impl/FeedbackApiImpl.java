/*
 * Handles feedback submission and zipping. submitQuickFeedback chains the ops address lookup, the
 * wait for contact request settings, and a POST of a small JSON body authenticated with their
 * token. compressFeedbackFile zips the top-level files of a folder into a zip beside it.
 */
package com.huawei.hwmbiz.feedback.impl;

import android.app.Application;
import android.text.TextUtils;

import com.huawei.hwmbiz.contact.api.impl.ContactRequestDepency;
import com.huawei.hwmbiz.eventbus.FeedbackType;
import com.huawei.hwmbiz.feedback.FeedbackApi;
import com.huawei.hwmbiz.setting.api.impl.UsgConfigImpl;
import com.huawei.hwmfoundation.utils.Compression;
import com.huawei.hwmlogger.HCLog;

import io.reactivex.rxjava3.core.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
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
        // A one-slot array lets the address found in the first step reach the later request
        // lambda, since lambdas capture only effectively final locals.
        final String[] opsAddress = new String[1];
        return UsgConfigImpl.getInstance(application).getOpsAddress()
            .flatMap(address -> {
                // An empty address throws, which ends the chain with onError before any request is
                // sent.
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
                // Emits true for whatever value the request emits, whatever that value holds.
                HCLog.i(TAG, "submitQuickFeedback done");
                return true;
            });
    }

    /**
     * The SDK's log goes to the system log (HCLog) and leaves no files, so a log wish adds
     * nothing to the zip.
     */
    @Override
    public String compressFeedbackFile(String fileDir, String zipName, boolean isContainLog) {
        File dir = new File(fileDir);
        File[] files = dir.listFiles();
        // listFiles gives null for a missing path or a non-folder, so both return "", just like an
        // empty folder.
        if (files == null || files.length == 0) {
            return "";
        }
        String name = TextUtils.isEmpty(zipName) ? dir.getName() : zipName;
        // Example: fileDir "/data/fb" with an empty zipName writes "/data/fb.zip" in the parent
        // folder.
        Compression compression = new Compression(new File(dir.getParentFile(), name + ".zip").getPath());
        List<String> paths = new ArrayList<>();
        for (File file : files) {
            paths.add(file.getPath());
        }
        try {
            compression.compressList(paths);
        } catch (IllegalArgumentException e) {
            HCLog.e(TAG, "compressFeedbackFile " + e.getMessage());
            return "";
        }
        return compression.getSavedPath();
    }
}
