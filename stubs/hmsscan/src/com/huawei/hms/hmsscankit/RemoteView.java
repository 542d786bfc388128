/*
 * Stand-in for the code-scanning SDK's camera view (see HmsScan), which no registry serves. The
 * camera is a device that is not had here: the view shows no preview and reads no code, so its
 * result callback is never called; the screen's still-photo path (ScanUtil) still decodes. It keeps
 * the torch switch's state and follows the host's lifecycle calls.
 */
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.huawei.hms.ml.scan.HmsScan;

public class RemoteView extends FrameLayout {
    public interface OnLightVisibleCallBack {
        void onVisibleChanged(boolean visible);
    }

    public interface OnResultCallback {
        void onResult(HmsScan[] result);
    }

    private boolean lightOn;
    private OnLightVisibleCallBack lightVisibleCallback;

    private RemoteView(Activity context) {
        super(context);
    }

    public void setOnLightVisibleCallback(OnLightVisibleCallBack callback) {
        lightVisibleCallback = callback;
    }

    /** No camera frame ever comes, so no result is ever told. */
    public void setOnResultCallback(OnResultCallback callback) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    /** Without a camera there is no torch to offer. */
    public void onStart() {
        if (lightVisibleCallback != null) {
            lightVisibleCallback.onVisibleChanged(false);
        }
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
        lightVisibleCallback = null;
    }

    public boolean getLightStatus() {
        return lightOn;
    }

    public void switchLight() {
        lightOn = !lightOn;
    }

    public static class Builder {
        private Activity context;

        public Builder setContext(Activity context) {
            this.context = context;
            return this;
        }

        public Builder setBoundingBox(Rect boundingBox) {
            return this;
        }

        public Builder setFormat(int format, int... otherFormats) {
            return this;
        }

        public RemoteView build() {
            return new RemoteView(context);
        }
    }
}
