/*
 * Shared-element callback that sets the shared view fully opaque, and leaves it that way, before
 * delegating to the default snapshot capture for the transition.
 */
package com.zalvodex.guorentong.myapplication.project.examination;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Parcelable;
import android.view.View;

import androidx.core.app.SharedElementCallback;

public class TransitionCallBack extends SharedElementCallback {
    @Override
    public Parcelable onCaptureSharedElementSnapshot(View sharedElement, Matrix viewToGlobalMatrix, RectF screenBounds) {
        sharedElement.setAlpha(1.0f);
        return super.onCaptureSharedElementSnapshot(sharedElement, viewToGlobalMatrix, screenBounds);
    }
}
