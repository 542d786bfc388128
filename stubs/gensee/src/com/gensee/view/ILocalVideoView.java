package com.gensee.view;


/* Stand-in for the Gensee streaming SDK class ILocalVideoView, which no registry serves: only the members the app calls. */
public interface ILocalVideoView {
    interface OnCameraPermissionListener {
        void onCameraPermission();

        /** Whether the app holds the permission the camera needs (PackageManager's answer). */
        int onCameraPermissionCheck(android.content.Context context, String permission);
    }

    /** Told about the local camera: which one opened and how it is turned, whether it opened, its
     * preview size, and the end of a manual focus. */
    interface OnCameraInfoListener {
        void onCameraInfo(android.hardware.Camera camera, android.hardware.Camera.CameraInfo info, int orientation);

        void onCameraOpen(boolean opened);

        void onPreviewSize(int width, int height);

        void onManualFocus(boolean success);
    }
}
