package com.zalvodex.guorentong.myapplication.util.update;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.zalvodex.guorentong.myapplication.bean.VersionUpdateBean;

import app.update.ApkUpdateDownloader;
import io.reactivex.rxjava3.disposables.CompositeDisposable;

/**
 * Downloads the new APK that the update check found. The "update" bundle carries the version
 * ("downloadApp"); ApkUpdateDownloader reports progress through the event bus and installs the
 * file when it is complete.
 */
public class UpdateService extends Service {
    private final CompositeDisposable disposables = new CompositeDisposable();
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Bundle bundle = intent == null ? null : intent.getBundleExtra("update");
        VersionUpdateBean.DataBean.VoBean version = bundle == null ? null : bundle.getParcelable("downloadApp");
        if (version == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        new ApkUpdateDownloader(this, disposables, handler).startUpdate(version);
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        disposables.dispose();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
