/*
 * Tip bar with a play button whose visibility combines two inputs: the requested visibility and
 * the toolbar visibility taken from sticky ToolbarState events. setVisibility stores the request
 * in viewVisibility and shows the view only while the toolbar is visible, and each toolbar event
 * applies the stored request again. Player close and playing events, together with the shared
 * ConfUIState flag, set the request. The view is registered with EventBus only while it is
 * attached.
 */
package com.huawei.hwmconf.presentation.view.component.experienceconf;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.hwmconf.presentation.ConfUIState;
import com.huawei.hwmconf.presentation.eventbus.ExperienceConfVideoPlayerState;
import com.huawei.hwmconf.presentation.eventbus.ToolbarState;
import com.huawei.hwmmobileconfui.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoPlayerTipView extends LinearLayout {

    public static final String TAG = VideoPlayerTipView.class.getSimpleName();

    /**
     * It starts at 0, which equals View.VISIBLE, so until a ToolbarState arrives the toolbar
     * counts as visible.
     */
    public int toolBarVisibility;
    /**
     * The last requested visibility, applied again whenever the toolbar state changes.
     */
    public int viewVisibility = View.GONE;

    public VideoPlayerTipView(Context context) {
        this(context, null);
    }

    public VideoPlayerTipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoPlayerTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.hwmconf_video_player_tip_layout, this);
        initView();
    }

    private void initView() {
        findViewById(R.id.video_tips_play_btn).setOnClickListener(new VideoPlayerTipView$1(this));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering delivers the last sticky ToolbarState, which sets toolBarVisibility before
        // the flag check below.
        EventBus.getDefault().register(this);
        // The flag outlives a detach, so a tip that was not dismissed shows again when the view is
        // attached.
        if (ConfUIState.getInstance().isShowVideoPlayerTip()) {
            setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    // The tip is only shown while the toolbar is visible
    @Override
    public void setVisibility(int visibility) {
        viewVisibility = visibility;
        // For example, a VISIBLE request while the toolbar is hidden leaves the view GONE but
        // stores VISIBLE, so the next ToolbarState with isShow true shows the view.
        if (toolBarVisibility == View.VISIBLE) {
            super.setVisibility(viewVisibility);
        } else {
            super.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscribeExperienceConfVideoPlayerState(ExperienceConfVideoPlayerState state) {
        if (state != null) {
            VideoPlayerView.PlayerState playerState = state.getPlayerState();
            // Closing the player brings the tip back and playing hides it; any other player state
            // leaves both the flag and the view unchanged.
            if (playerState == VideoPlayerView.PlayerState.STATE_CLOSE) {
                ConfUIState.getInstance().setShowVideoPlayerTip(true);
                setVisibility(View.VISIBLE);
            } else if (playerState == VideoPlayerView.PlayerState.STATE_PLAYING) {
                ConfUIState.getInstance().setShowVideoPlayerTip(false);
                setVisibility(View.GONE);
            }
        }
    }
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void subscriberToolbarState(ToolbarState toolbarState) {
        if (toolbarState != null) {
            toolBarVisibility = toolbarState.isShow() ? VISIBLE : GONE;
            // Applies the stored request under the new toolbar visibility.
            setVisibility(viewVisibility);
        }
    }
}
