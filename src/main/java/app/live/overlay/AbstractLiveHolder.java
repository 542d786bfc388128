/*
 * Defines the base for holders that show live video in an activity: binding views registers the
 * holder as the room's video sink. Subclasses must implement the room, video and publish hooks.
 * The sink callbacks and optional setters do nothing by default.
 */
package app.live.overlay;

import android.view.View;

import app.chat.manager.RtLiveRoom;
import app.webcast.WebcastPrefs;

import com.gensee.media.IVideoIndication;

/**
 * 活动中内部view 抽象类
 */

public abstract class AbstractLiveHolder extends BaseLiveHolder implements RtLiveRoom.SinkListener{

    public AbstractLiveHolder(View rootView, Object param) {
        super(rootView, param);
    }

    /**
     * Reads the decode-type flag from the shared webcast preferences on each call, so a changed
     * preference is seen without rebinding.
     */
    public boolean isHardDecode(){
        return WebcastPrefs.getInstance()
                .getBoolean("glive.pub.video.decode.type");
    }

    @Override
    public void onBindViews(Object param) {
        // Registers this holder as the room singleton's video sink; a subclass that overrides
        // onBindViews must call super or this registration is skipped.
        RtLiveRoom.getInstance().setVideoSink(this);
    }

    public IVideoIndication getVideoIndication(){
        // Returns null unless a subclass supplies its own indication.
        return null;
    }

    public abstract void onRoomJoined();

    public abstract void onShowVideo();

    public void onReset() {
    }

    public abstract void onHideVideo();

    public abstract void releaseVideo();

    public abstract void onLiveStarted();

    public abstract void onPublishModeChanged();

    public void setPreviewEnabled(boolean stoped) {
    }

    public void setMicEnabled(boolean mute) {
    }


    public abstract void setVideoOrientation(int mLocalVideoOrient);

    public abstract void setVoiceEnabled(boolean mute);

    public abstract void setRecording(boolean recoding);

    public void onPreviewReady() {
    }

    public void showNotice(String message, boolean toast) {
    }


    @Override
    public void onSinkBegin() {

    }

    @Override
    public void onSinkStart() {

    }

    @Override
    public void onSinkStop() {

    }

    @Override
    public void onAsEnd() {

    }

    @Override
    public void onAudioLevel(int i) {

    }

    /**
     * The activity is back in front.
     */
    public void onResumeVideo() {
    }

    /**
     * The doc took the fullscreen and this holder's video is hidden.
     */
    public void onFullscreenDoc() {
    }
}
