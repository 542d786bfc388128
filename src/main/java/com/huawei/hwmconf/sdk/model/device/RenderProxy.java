package com.huawei.hwmconf.sdk.model.device;

import android.content.Context;
import android.view.SurfaceView;

/**
 * Makes and frees the video render surfaces of one kind of media server.
 */
public interface RenderProxy {
    void clearSurfaceResources();

    SurfaceView createLocalRender(Context context, boolean setZOrderMediaOverlay);

    SurfaceView createRender(Context context, boolean setZOrderMediaOverlay);

    int getIndexOfSurface(SurfaceView surface);

    Object getSurfaceFromIndex(int index);
}
