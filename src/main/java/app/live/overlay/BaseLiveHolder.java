/*
 * Base for live activity views that adds layout and live-lifecycle hooks every subclass must
 * implement: pause, resume, stop, finish, config change and room info. Status changes and activity
 * results are ignored by default.
 */
package app.live.overlay;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import app.chat.panel.BaseView;
import app.chat.panel.RoutineCallback;
import live.callback.ActivityResultListener;

/**
 * 活动view基类
 */

public abstract class BaseLiveHolder extends BaseView implements ActivityResultListener {


    public BaseLiveHolder(View rootView, Object param) {
        super(rootView, param);
    }

    public void setVideoLayoutParams(RelativeLayout.LayoutParams lp) {
        // Applies the params to the holder's root view only; subclasses override this to also
        // resize their inner video.
        rootView.setLayoutParams(lp);
    }

    public void onStatusChanged(int status) {

    }

    public abstract void onLiveConfigChanged();

    /**
     * 更新房间信息
     */
    public abstract void updateRoomInfo(RoutineCallback info);

    public abstract void resetLayout();

    public abstract void onPauseLive();

    public abstract void onResumeLive();

    public abstract void onStopLive();

    public abstract void onFinishLive();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
