/*
 * Implements RenderProxy on top of com.huawei.media.oldvideo.ViERenderer, forwarding each call to
 * the matching static method, including the lookups that map between SurfaceViews and window
 * indexes.
 */
package com.huawei.hwmconf.sdk.model.device;

import android.content.Context;
import android.view.SurfaceView;

import com.huawei.media.oldvideo.ViERenderer;

/**
 * Render proxy backed by the old video renderer
 *
 */
public class MobileMcuRenderProxy implements RenderProxy {

    @Override
    public void clearSurfaceResources() {
        ViERenderer.clearSurfaceList();
    }

    @Override
    public SurfaceView createLocalRender(Context context, boolean locking) {
        // The old renderer's local creator takes no flag, so the locking argument is not used.
        return ViERenderer.createLocalRenderer(context);
    }

    @Override
    public SurfaceView createRender(Context context, boolean check) {
        return ViERenderer.createRenderer(context, check);
    }

    @Override
    public int getIndexOfSurface(SurfaceView surfaceView) {
        return ViERenderer.getIndexOfSurface(surfaceView);
    }

    @Override
    public Object getSurfaceFromIndex(int windowIndex) {
        return ViERenderer.getSurfaceFromIndex(windowIndex);
    }
}
