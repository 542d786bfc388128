/*
 * Carries the same user id, watch type and resolution level as GeneralWatchItemParam, but takes
 * the render target as a SurfaceView named surfaceView and has no int render field. It declares no
 * constructor, so Java supplies the default one and every field starts as null or 0. Each setter
 * returns this for chaining.
 */
package com.huawei.hwmsdk.model.param;

import android.view.SurfaceView;

import com.huawei.hwmsdk.enums.GeneralWatchResolutionLevel;
import com.huawei.hwmsdk.enums.GeneralWatchType;

public class GeneralWatchItemParamEx {
    /**
     * Stores only a reference; the view itself remains the caller's.
     */
    public SurfaceView surfaceView;
    public GeneralWatchResolutionLevel resolutionLevel;
    public int       userId;
    public GeneralWatchType watchType;

    public GeneralWatchResolutionLevel getResolutionLevel() {
        return this.resolutionLevel;
    }

    public GeneralWatchItemParamEx setResolutionLevel(GeneralWatchResolutionLevel resolutionLevel) {
        this.resolutionLevel = resolutionLevel;
        return this;
    }

    public SurfaceView getSurfaceView() {
        return this.surfaceView;
    }

    public GeneralWatchItemParamEx setSurfaceView(SurfaceView surfaceView) {
        this.surfaceView = surfaceView;
        return this;
    }

    public int getUserId() {
        return this.userId;
    }

    public GeneralWatchItemParamEx setUserId(int userId) {
        this.userId = userId;
        return this;
    }

    public GeneralWatchType getWatchType() {
        return this.watchType;
    }

    public GeneralWatchItemParamEx setWatchType(GeneralWatchType watchType) {
        this.watchType = watchType;
        return this;
    }

}
