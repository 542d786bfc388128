/*
 * Implements RenderProxy by forwarding each call to the matching static method of
 * com.huawei.media.video.ViERenderer, which creates render SurfaceViews and maps between them and
 * window indexes. Local preview creation is the only method that adds its own logic.
 */
package com.huawei.hwmconf.sdk.model.device;

import android.content.Context;
import android.view.SurfaceView;

import com.huawei.media.video.ViERenderer;

/**
 * MMR render proxy
 *
 */
public class MmrRenderProxy implements RenderProxy {

    @Override
    public void clearSurfaceResources() {
        ViERenderer.clearSurfaceList();
    }

    @Override
    public SurfaceView createLocalRender(Context context, boolean check) {
        // When preview is routed through VO, the caller's check flag is ignored and false is
        // passed; otherwise check is passed through unchanged.
        if (ViERenderer.isEnablePreviewViaVo()) {
            // 本地预览经由VO时，固定传false
            return ViERenderer.createLocalRenderer(context, false);
        }
        return ViERenderer.createLocalRenderer(context, check);
    }

    @Override
    public SurfaceView createRender(Context context, boolean check) {
        return ViERenderer.createRenderer(context, check);
    }

    @Override
    public int getIndexOfSurface(SurfaceView surface) {
        return ViERenderer.getIndexOfSurface(surface);
    }

    @Override
    public Object getSurfaceFromIndex(int windowIndex) {
        return ViERenderer.getSurfaceFromIndex(windowIndex);
    }
}
