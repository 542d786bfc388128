package com.huawei.media.video;

import android.content.Context;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the media engine's video renderer registry (package com.huawei.media.video, a native
 * engine the tree does not hold): the surfaces video is to be drawn on, each known to the engine by
 * its index in the list. No engine draws here, so the surfaces stay blank.
 */
public class ViERenderer {
    private static final List<SurfaceView> SURFACES = new ArrayList<>();
    private static volatile boolean enablePreviewViaVo;
    private static volatile boolean remoteRenderUseMediaCodecPreview;
    private static volatile Context applicationContext;

    protected ViERenderer() {
    }

    /** A surface for a remote video, registered under the next index. */
    public static SurfaceView createRenderer(Context context, boolean setZOrderMediaOverlay) {
        SurfaceView surfaceView = new SurfaceView(context);
        surfaceView.setZOrderMediaOverlay(setZOrderMediaOverlay);
        synchronized (SURFACES) {
            SURFACES.add(surfaceView);
        }
        return surfaceView;
    }

    /** A surface for the local camera's preview, registered as a remote one is. */
    public static SurfaceView createLocalRenderer(Context context, boolean setZOrderMediaOverlay) {
        return createRenderer(context, setZOrderMediaOverlay);
    }

    public static SurfaceView createLocalRenderer(Context context) {
        return createRenderer(context, false);
    }

    /** The index of a registered surface, or -1. */
    public static int getIndexOfSurface(SurfaceView surfaceView) {
        synchronized (SURFACES) {
            return surfaceView == null ? -1 : SURFACES.indexOf(surfaceView);
        }
    }

    /** The surface registered under the index, or null. */
    public static SurfaceView getSurfaceFromIndex(int index) {
        synchronized (SURFACES) {
            return index >= 0 && index < SURFACES.size() ? SURFACES.get(index) : null;
        }
    }

    /** Forgets the surface of the index; the other surfaces keep theirs. */
    public static void setSurfaceNullFromIndex(int index) {
        synchronized (SURFACES) {
            if (index >= 0 && index < SURFACES.size()) {
                SURFACES.set(index, null);
            }
        }
    }

    public static void clearSurfaceList() {
        synchronized (SURFACES) {
            SURFACES.clear();
        }
    }

    public static void setEnablePreviewViaVo(boolean enable) {
        enablePreviewViaVo = enable;
    }

    public static boolean isEnablePreviewViaVo() {
        return enablePreviewViaVo;
    }

    public static void setRemoteRenderUseMediaCodecPreview(boolean useMediaCodec) {
        remoteRenderUseMediaCodecPreview = useMediaCodec;
    }

    public static void setApplicationContext(Context context) {
        applicationContext = context;
    }
}
