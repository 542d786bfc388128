package com.live.genseelib.glivesdk.util;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

// 自定义SurfaceView视图
public class CameraPreview  extends SurfaceView implements SurfaceHolder.Callback {
    public SurfaceHolder holder;
    public Camera camera;
    public Camera.PreviewCallback previewCallback;
    public Camera.AutoFocusCallback autoFocusCallback;

    /**
     * camera may be null: surface creation and destruction then do nothing. The preview callback
     * is only attached in surfaceChanged.
     */
    public CameraPreview(Context context, Camera camera, Camera.PreviewCallback previewCallback, Camera.AutoFocusCallback autoFocusCallback) {
        super(context);

        this.camera = camera;
        this.previewCallback = previewCallback;
        this.autoFocusCallback = autoFocusCallback;
        // 初始化holder
        holder = getHolder();
        holder.addCallback(this);
        // surface type: push buffers
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    // Called immediately after the surface is first created
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The Surface has been created, now tell the camera
        if (camera != null) {
            try {
                camera.setPreviewDisplay(holder);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    // Called immediately before a surface is being destroyed
    // After returning from this call, your surface view will no longer
    // be used for drawing so you can deallocate resources as needed
    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        if (camera != null) {
            try {
                // Detach the frame callback before stopping, so previewCallback gets no frames
                // after the surface is gone.
                camera.setPreviewCallback(null);
                camera.stopPreview();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    // Called immediately after the size of the surface has changed
    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int w, int h) {
        // Uses the field from getHolder(), which is the same holder the system passes in.
        if (holder.getSurface() == null){
            // preview surface does not exist
            return;
        }
        // stop preview before making changes
        try {
            // Stopping first is required before the display orientation or the preview surface can
            // be changed.
            camera.stopPreview();
        } catch (Exception e) {
            // ignore: tried to stop a non-existent preview
        }
        // reset preview
        try {
            // Reset orientation when preview exists
            camera.setDisplayOrientation(90);
            // start preview with new settings
            camera.setPreviewDisplay(holder);
            camera.startPreview();

            // Re-attached on every size change, because surfaceDestroyed clears it.
            camera.setPreviewCallback(previewCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
