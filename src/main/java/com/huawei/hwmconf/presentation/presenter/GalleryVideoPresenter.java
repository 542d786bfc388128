package com.huawei.hwmconf.presentation.presenter;

import android.os.Bundle;

import com.huawei.hwmconf.presentation.view.GalleryVideoView;
import com.huawei.hwmlogger.HCLog;

/**
 * The presenter of a gallery page. The page lays out and watches its videos itself; the presenter
 * only follows its life and lets go of it when the page is destroyed.
 */
public class GalleryVideoPresenter {
    public static final String TAG = "GalleryVideoPresenter";

    public GalleryVideoView mGalleryVideoView;

    public GalleryVideoPresenter(GalleryVideoView galleryVideoView) {
        mGalleryVideoView = galleryVideoView;
    }

    public void onCreate(Bundle savedInstanceState) {
        HCLog.i(TAG, "onCreate");
    }

    public void onDestroy() {
        mGalleryVideoView = null;
    }
}
