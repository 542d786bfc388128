/*
 * Describes one watched video stream: a user id, a watch type, a resolution level, a render handle
 * held as an int, and an Android SurfaceView to draw into. The fields are public and are also
 * reachable through getters and chaining setters that return this, so an item can be built in one
 * expression. Nothing ties render and renderView together, so each is stored on its own.
 */
package com.huawei.hwmsdk.model.param;

import android.view.SurfaceView;

import com.huawei.hwmsdk.enums.GeneralWatchResolutionLevel;
import com.huawei.hwmsdk.enums.GeneralWatchType;

public class GeneralWatchItemParam {
    /**
     * Only a reference is kept, so the view stays reachable for as long as this item is.
     */
    public SurfaceView renderView;
    public int render;
    /**
     * Reads 0, and the enum fields read null, when their setters are skipped.
     */
    public int userId;
    public GeneralWatchType watchType;
    public GeneralWatchResolutionLevel resolutionLevel;

    public GeneralWatchItemParam() {
    }

    public int getRender() {
        return this.render;
    }

    public GeneralWatchItemParam setRender(int render) {
        this.render = render;
        return this;
    }

    public SurfaceView getRenderView() {
        return this.renderView;
    }

    public GeneralWatchItemParam setRenderView(SurfaceView renderView) {
        this.renderView = renderView;
        return this;
    }

    public GeneralWatchResolutionLevel getResolutionLevel() {
        return this.resolutionLevel;
    }

    public GeneralWatchItemParam setResolutionLevel(GeneralWatchResolutionLevel resolutionLevel) {
        this.resolutionLevel = resolutionLevel;
        return this;
    }

    public int getUserId() {
        return this.userId;
    }

    public GeneralWatchItemParam setUserId(int userId) {
        this.userId = userId;
        return this;
    }

    public GeneralWatchType getWatchType() {
        return this.watchType;
    }

    public GeneralWatchItemParam setWatchType(GeneralWatchType watchType) {
        this.watchType = watchType;
        return this;
    }

}
