package com.gensee.view;


/* Stand-in for the Gensee streaming SDK class ILocalVideoView, which no registry serves: only the members the app calls. */
public interface ILocalVideoView {
    interface OnCameraPermissionListener {
        void onCameraPermission();
    }

    interface OnCameraInfoListener {
        void onCameraInfo(int cameraCount, int cameraId);
    }
}
