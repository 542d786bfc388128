/*
 * Consumes video frames from a shared blocking queue on its own thread and forwards each one, in
 * queue order, to the native conference-share API, choosing the YUV-plane or texture overload by
 * frame type. Producers stop it by putting an EmptyFrame into the queue; frames of any other type
 * are dropped.
 */
package com.huawei.hwmconf.sdk.videocapture;

import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmprivatesdk.PrivateNativeSDK;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * ProcessFrameWithQueue : 视频帧队列的消费者
 */
public class ProcessFrameWithQueue extends Thread {

    public static final String TAG = "ProcessFrameWithQueue";
    public final LinkedBlockingQueue<VideoFrame> mQueue;

    public ProcessFrameWithQueue(LinkedBlockingQueue<VideoFrame> queue, String name) {
        super(name);
        HCLog.i(TAG, " start ProcessFrameWithQueue thread name: " + name);
        mQueue = queue;
        // The thread starts inside the constructor, so mQueue must be assigned before this call.
        start();
    }

    private void processFrame(VideoFrame frame) {
        if (frame instanceof YuvByteBufferFrame) {
            YuvByteBufferFrame byteBufferFrame = (YuvByteBufferFrame) frame;
            PrivateNativeSDK.getPrivateConfShareApi().pushCastVideoFrame(byteBufferFrame.getWidth(),
                    byteBufferFrame.getHeight(), byteBufferFrame.getyBuffer(),
                    byteBufferFrame.getyPixelStride(), byteBufferFrame.getyRowStride(),
                    byteBufferFrame.getuBuffer(), byteBufferFrame.getuPixelStride(),
                    byteBufferFrame.getuRowStride(), byteBufferFrame.getvBuffer(),
                    byteBufferFrame.getvPixelStride(), byteBufferFrame.getvRowStride());
        } else if (frame instanceof TextureFrame) {
            TextureFrame textureFrame = (TextureFrame) frame;
            PrivateNativeSDK.getPrivateConfShareApi().pushCastVideoFrame(textureFrame.getEglContext(),
                    textureFrame.getTextureId(), textureFrame.getWidth(), textureFrame.getHeight());
        }
    }

    @Override
    public void run() {
        while (true) {
            VideoFrame frame = null;
            try {
                // An interrupt is only logged: frame stays null, is skipped below, and the loop
                // waits again, so only an EmptyFrame ends the thread.
                frame = mQueue.take();
            } catch (InterruptedException e) {
                HCLog.e(TAG," InterruptedException error: " + e.toString());
            }

            // Frames queued behind the EmptyFrame are never processed.
            if (frame instanceof EmptyFrame) {
                HCLog.i(TAG, " stop ProcessFrameWithQueue thread " + Thread.currentThread().getName());
                return;
            }

            if (frame != null) {
                processFrame(frame);
            }
        }
    }
}
