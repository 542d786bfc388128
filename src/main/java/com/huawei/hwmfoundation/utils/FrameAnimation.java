/*
 * Plays a frame-by-frame animation on an ImageView from an XML resource whose item tags name raw
 * image resources and durations. loadRaw parses the XML through Foundation's thread handle, reads
 * each image into bytes, creates the shared main-looper Handler and then posts the frame list to
 * the listener. animateRawManually decodes one frame, shows it and schedules a PLAY_NEXT_FRAME
 * message after that frame's duration. The handler then advances to the next index, wrapping to 0.
 * Because the handler exists only after a load, animateRawManually does nothing until loadRaw has
 * finished parsing, and stop cancels the pending message.
 */
package com.huawei.hwmfoundation.utils;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmlogger.HCLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class FrameAnimation {
    /**
     * Message code used both to schedule the next frame and to cancel it in stop.
     */
    public static final int PLAY_NEXT_FRAME = 291;
    public static final String TAG = FrameAnimation.class.getSimpleName();
    public Handler handler;
    /**
     * Volatile because the caller writes it and the main-looper handler reads it to pick the next
     * frame.
     */
    private volatile List<MyFrame> currentFrames;

    public static class MyFrame {
        public int duration;
        public byte[] bytes;
    }

    public FrameAnimation() {
    }

    public interface OnDrawableLoadedListener {
        void onDrawableLoaded(List<MyFrame> myFrames);
    }

    /**
     * Only removes the pending message, so the frame on screen stays; calling animateRawManually
     * again restarts the loop.
     */
    public void stop() {
        if (handler != null) {
            handler.removeMessages(PLAY_NEXT_FRAME);
        }
    }

    public void loadRaw(int resId, Context context, OnDrawableLoadedListener listener) {
        loadFromXml(resId, context, listener);
    }

    /**
     * Starts at index 0, so the list must not be empty.
     */
    public void animateRawManually(List<MyFrame> frames, ImageView im) {
        animateRawManually(frames, im, 0);
    }

    /**
     * The handler is built only once and advances using the list most recently passed to
     * animateRawManually.
     */
    private void initHandler(Context context, final List<MyFrame> myFrames) {
        // Guards the null check so concurrent loads create only one Handler.
        synchronized (this) {
            if (handler == null) {
                // Bound to the main looper so handleMessage and the listener callback run on the
                // UI thread.
                handler = new Handler(context.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        if (msg.what == PLAY_NEXT_FRAME) {
                            int id = msg.arg1;
                            ImageView iv = (ImageView) msg.obj;
                            // Example with three frames: arg1 2 becomes 3, which is not below size
                            // 3, so playback restarts at frame 0.
                            id++;
                            List<MyFrame> playing = currentFrames;
                            if (id < playing.size()) {
                                animateRawManually(playing, iv, id);
                            } else {
                                animateRawManually(playing, iv, 0);
                            }
                        }
                    }
                };
            }

        }
    }

    private MyFrame getMyFrame(Context context, XmlResourceParser xrp) throws IOException {
        byte[] datas = null;
        // Duration defaults to 1000 ms when the attribute is absent; an item without a drawable
        // attribute leaves bytes null.
        int duration = 1000;
        for (int i = 0; i < xrp.getAttributeCount(); i++)
            if (xrp.getAttributeName(i).equals("drawable")) {
                // A resource reference attribute reads as "@" followed by the decimal id, so
                // dropping the first character yields the raw resource id.
                int id = Integer.parseInt(xrp.getAttributeValue(i).substring(1));
                try (InputStream is = context.getResources().openRawResource(id)) {
                    datas = toByteArray(is);
                }
            } else if (xrp.getAttributeName(i).equals("duration")) {
                duration = xrp.getAttributeIntValue(i, 1000);
            }

        MyFrame frame = new MyFrame();
        frame.bytes = datas;
        frame.duration = duration;
        return frame;
    }

    private void loadFromXml(int resId, final Context context, final OnDrawableLoadedListener listener) {
        Foundation.getThreadHandle().start(() -> {
            final List<MyFrame> frames = new ArrayList<>();
            XmlResourceParser xrp = null;
            try {
                xrp = context.getResources().getXml(resId);
                int eventType = xrp.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    switch (eventType) {
                        case XmlPullParser.START_DOCUMENT:
                            break;
                        case XmlPullParser.START_TAG:
                            // Only item tags become frames; other tags and events are skipped.
                            if (xrp.getName().equals("item")) {
                                MyFrame frame = getMyFrame(context, xrp);
                                frames.add(frame);
                            }
                            break;
                        default:
                            break;
                    }
                    eventType = xrp.next();
                }
            } catch (IOException | XmlPullParserException e) {
                HCLog.e(TAG, "Exception");
            } finally {
                if (xrp != null) {
                    xrp.close();
                }
            }

            // The handler must exist before it is used to post the callback on the next line.
            initHandler(context, frames);
            handler.post(() -> {
                if (listener != null) {
                    listener.onDrawableLoaded(frames);
                }
            });
        });
    }

    /**
     * 将流转换成byte[]
     *
     * @param is is
     * @return byte[]
     * @throws IOException IOException
     */
    public byte[] toByteArray(InputStream is) throws IOException {
        // Copies the stream in 8192-byte chunks; the input stream is left open for the caller, and
        // any error is logged and rethrown.
        try (ByteArrayOutputStream output = new ByteArrayOutputStream();){
            byte[] buffer = new byte[8192];
            int n;
            while (-1 != (n = is.read(buffer))) {
                output.write(buffer, 0, n);
            }
            return output.toByteArray();
        } catch (Throwable e) {
            HCLog.e(TAG, e.toString());
            throw e;
        }
    }

    private void animateRawManually(final List<MyFrame> frames, ImageView im, int id) {
        if (handler == null) {
            return;
        }
        // Recorded so the handler keeps advancing through this list.
        currentFrames = frames;
        MyFrame frame = frames.get(id);
        try {
            im.setImageDrawable(new BitmapDrawable(im.getResources(), BitmapFactory.decodeByteArray(frame.bytes, 0, frame.bytes.length)));
        } catch (IllegalArgumentException e) {
            HCLog.e(TAG, "animateRawManually failed:" + e);
        }
        Message msg = Message.obtain();
        msg.what = PLAY_NEXT_FRAME;
        msg.arg1 = id;
        msg.obj = im;
        // Each frame is shown for its own duration before the handler moves on.
        handler.sendMessageDelayed(msg, frame.duration);
    }

}
