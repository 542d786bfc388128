/*
 * Gives video renderer views small integer indices through a static table shared by the whole
 * process. Views come from the sparkmedia ViERenderer. getIndexOfSurface registers a view the
 * first time it is looked up, getSurfaceFromIndex maps an index back to its view, and
 * clearSurfaceResources empties the table.
 */
package com.huawei.hwmconf.sdk.model.device;

import android.content.Context;
import android.view.SurfaceView;

import com.huawei.hwmlogger.HCLog;
import com.huawei.sparkmedia.video.ViERenderer;

public class RtcRenderProxy implements RenderProxy {

    public static final int MAX_NUM = 19;

    public static final String TAG = RtcRenderProxy.class.getSimpleName();
    /**
     * Static, so every instance shares it. Slot 0 is never filled, which leaves 18 usable slots, 1
     * to 18.
     */
    public static final SurfaceView[] surfaceViews = new SurfaceView[MAX_NUM];

    public static SurfaceView createRendererView(Context context, boolean setZOrderMediaOverlay) {
        return ViERenderer.createRenderer(context, setZOrderMediaOverlay);
    }

    @Override
    public void clearSurfaceResources() {
        // Starts at 1 to match the unused slot 0.
        for (int i = 1; i < MAX_NUM; i++) {
            surfaceViews[i] = null;
        }
    }

    @Override
    public SurfaceView createLocalRender(Context context, boolean setZOrderMediaOverlay) {
        return createRender(context, setZOrderMediaOverlay);
    }

    @Override
    public SurfaceView createRender(Context context, boolean setZOrderMediaOverlay) {
        return createRendererView(context, setZOrderMediaOverlay);
    }

    @Override
    public int getIndexOfSurface(SurfaceView surface) {
        if (surface == null) {
            return -1;
        }

        // index 0 is not used
        for (int i = 1; i < MAX_NUM; i++) {
            // Matches by reference, so a different view object never takes over an existing slot.
            if (surface == surfaceViews[i]) {
                return i;
            }
        }
        // not registered yet: take the first free slot
        for (int i = 1; i < MAX_NUM; i++) {
            if (surfaceViews[i] == null) {
                surfaceViews[i] = surface;
                return i;
            }
        }

        // Reached only when all 18 slots hold other views; the caller gets the same -1 as for a
        // null view.
        return -1;
    }

    @Override
    public Object getSurfaceFromIndex(int index) {
        // Only 1 to 18 pass; index 0 and 19 are both logged and give null.
        if (index < 1 || index >= MAX_NUM) {
            HCLog.e(TAG, "getSurfaceFromIndex out of index " + index);
            return null;
        }
        return surfaceViews[index];
    }

}
