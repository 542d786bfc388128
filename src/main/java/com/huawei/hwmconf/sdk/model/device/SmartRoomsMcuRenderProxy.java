/*
 * Implements the RenderProxy operations by delegating each one to the static methods of the
 * mcuvideo ViERenderer, so this class keeps no state of its own. Unlike the Rtc variant, local
 * renderers come from a separate createLocalRenderer call.
 */
package com.huawei.hwmconf.sdk.model.device;

import android.content.Context;
import android.view.SurfaceView;

import com.huawei.media.mcuvideo.ViERenderer;

public class SmartRoomsMcuRenderProxy implements RenderProxy {
    @Override
    public void clearSurfaceResources() {
        // The surface list is owned by ViERenderer, not by this class.
        ViERenderer.clearSurfaceList();
    }

    @Override
    public SurfaceView createLocalRender(Context context, boolean setZOrderMediaOverlay) {
        return ViERenderer.createLocalRenderer(context, setZOrderMediaOverlay);
    }

    @Override
    public SurfaceView createRender(Context context, boolean setZOrderMediaOverlay) {
        return ViERenderer.createRenderer(context, setZOrderMediaOverlay);
    }

    @Override
    public int getIndexOfSurface(SurfaceView surface) {
        return ViERenderer.getIndexOfSurface(surface);
    }

    @Override
    public Object getSurfaceFromIndex(int index) {
        return ViERenderer.getSurfaceFromIndex(index);
    }
}
