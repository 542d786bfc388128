package com.gensee.media;


/* Stand-in for the Gensee streaming SDK class IVideoIndication, which no registry serves: only the members the app calls. */
public interface IVideoIndication {
    void onReceiveFrame(byte[] data, int width, int height);

    enum RenderMode { RM_FILL_XY, RM_CENTER, RM_ADPT_XY, RM_FILL_CENTER_CROP }
}
