/*
 * Shows the meeting's large video page: a full-size remote video area, a draggable small
 * picture-in-picture window, avatar and circle images that move between the two windows, a
 * conference name label with a mute icon, and an embedded player for experience-conference videos.
 * Lifecycle callbacks, taps and page-visibility changes go to a LargeVideoPresenter, which calls
 * back through the LargeVideoView methods to move avatars, show or hide windows and start videos.
 * Views are inflated once and cached in parent, so a later onCreateView only reapplies orientation
 * handling. A listener copies the player's state into playerState, which the pause, resume and
 * stop logic reads and which is also posted on the default EventBus.
 */
package com.huawei.hwmconf.presentation.view.fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmbiz.util.ConfInfoUtil;
import com.huawei.hwmcommonui.ui.view.CircleImageView;
import com.huawei.hwmcommonui.utils.TextViewUtil;
import com.huawei.hwmconf.presentation.ConfUI;
import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmconf.presentation.ConfUIState;
import com.huawei.hwmconf.presentation.dependency.ILargeVideoStrategy;
import com.huawei.hwmconf.presentation.eventbus.ExperienceConfVideoPlayerState;
import com.huawei.hwmconf.presentation.model.HeadPortraitDownloadType;
import com.huawei.hwmconf.presentation.presenter.LargeVideoPresenter;
import com.huawei.hwmconf.presentation.router.ConfRouter;
import com.huawei.hwmconf.presentation.util.MathUtil;
import com.huawei.hwmconf.presentation.view.InMeetingView;
import com.huawei.hwmconf.presentation.view.LargeVideoView;
import com.huawei.hwmconf.presentation.view.activity.InMeetingActivity;
import com.huawei.hwmconf.presentation.view.component.DragRelativeLayout;
import com.huawei.hwmconf.presentation.view.component.experienceconf.VideoPlayerView;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.utils.FastClickJudge;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmprivatesdk.PrivateNativeSDK;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.enums.DeviceFoldedStateType;
import com.huawei.hwmsdk.model.result.AttendeeInfo;
import com.huawei.hwmsdk.model.result.AttendeeSizeInfo;
import com.huawei.hwmsdk.model.result.ConfBaseInfo;
import com.huawei.hwmsdk.model.result.SelfConstantInfo;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;

import java.util.Objects;

public class LargeVideoFragment extends BaseFragment implements LargeVideoView, GestureDetector.OnDoubleTapListener,
        View.OnTouchListener {
    public static final String TAG = LargeVideoFragment.class.getSimpleName();

    /**
     * Presenter that drives this view. It is null before setPresenter runs and after clearData, so
     * every forwarding call checks it first.
     */
    public LargeVideoPresenter mLargeVideoPresenter;

    /**
     * Last toolbar state given to updateNamePosition. setNameVisibility reuses it, and
     * resetLocalViewLayoutPosition passes it to MathUtil when it places the small window.
     */
    public boolean isToolbarShow;

    /**
     * Draggable small window. Its first child holds the circle that switchCircles swaps. Dragging
     * it out turns picture-in-picture off through the callback set in initLocalDragLayout.
     */
    public DragRelativeLayout localDragLayout;

    /**
     * Holds the small window's video view. setSmallWindowVisibility toggles its first child along
     * with the drag layout.
     */
    public FrameLayout localVideoContainer;

    /**
     * Avatar slot inside the small window. Whichever avatar image the presenter assigns to the
     * small window is moved into it.
     */
    public ViewGroup localAvatarContainer;

    public ImageView localAvatarImg;

    public FrameLayout remoteVideoContainer;

    public ViewGroup remoteAvatarContainer;

    /**
     * Remote area whose child at index 2 is the circle image that switchCircles exchanges with the
     * small window's circle.
     */
    public ViewGroup remoteContainer;

    public ImageView remoteAvatarImg;

    public ImageView imageMute;

    public TextView textName;

    public LinearLayout textNameLayout;

    /**
     * Fed only from onTouch on the remote video area, so taps on the large window reach
     * onDoubleTap and onSingleTapConfirmed.
     */
    public GestureDetector gestureDetector;

    /**
     * The four size fields below are pixel values converted in onCreateView from 40, 80, 28 and 58
     * dp. The smaller value of each pair is used when the view sits in the small window.
     */
    public int localAvatarSize;

    public int remoteAvatarSize;

    public int localCircleSize;

    public int remoteCircleSize;

    /**
     * Created in onCreate, which the fragment lifecycle runs before onCreateView, where it builds
     * both avatar images.
     */
    public ILargeVideoStrategy largeVideoDifferenceHandle;

    /**
     * Root view cached across onCreateView calls, so views, sizes and listeners are built only
     * once per fragment instance.
     */
    public View parent;

    public VideoPlayerView videoPlayerView;

    /**
     * Last player state, written by the listener's onStateChanged and by setUserVisibleHint. It
     * stays null until one of them runs, and then none of the state checks here match.
     */
    public VideoPlayerView.PlayerState playerState;

    /**
     * Page visibility recorded by setUserVisibleHint. resumePlayVideo restarts playback only while
     * it is true.
     */
    public boolean isVisibleToUser;

    /**
     * Set only when pauseVideo pauses a playing video, so onResume restarts just the playback that
     * onPause stopped, not a pause the user chose.
     */
    public boolean pausedBySystem;

    public LargeVideoFragment() {
        HCLog.i(TAG, " new LargeVideoFragment " + this);
    }

    /**
     * Factory that attaches a presenter at once. An instance built only through the no-argument
     * constructor gets its presenter in onCreateView instead.
     */
    public static LargeVideoFragment newInstance() {
        LargeVideoFragment fragment = new LargeVideoFragment();
        fragment.setPresenter();
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (mLargeVideoPresenter != null) {
            mLargeVideoPresenter.onActivityCreated(savedInstanceState);
        }
    }

    /**
     * Orientation changes are only logged here. The presenter performs any layout change.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        HCLog.i(TAG, " onConfigurationChanged orientation: " + newConfig.orientation);
        if (mLargeVideoPresenter != null) {
            mLargeVideoPresenter.onConfigurationChanged(newConfig);
        }
    }

    /**
     * Builds the avatar strategy before forwarding onCreate. The strategy adds a CircleImageView
     * that is 80 dp square for the remote avatar and 40 dp for the local one, centred in its
     * parent. It reads and sets the small window's layout params through localDragLayout.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        HCLog.i(TAG, " onCreate start " + this);
        super.onCreate(savedInstanceState);
        // The anonymous methods read localDragLayout each time they are called, so before
        // onCreateView has assigned it they return null or do nothing.
        largeVideoDifferenceHandle = new ILargeVideoStrategy() {
            @Override
            public void addAvatarView(Context context, RelativeLayout parent, int viewId, boolean isRemoteView) {
                ImageView imageView = new CircleImageView(context);
                imageView.setAdjustViewBounds(true);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setId(viewId);
                RelativeLayout.LayoutParams params =
                        new RelativeLayout.LayoutParams(isRemoteView ? LayoutUtil.dip2px(getActivity(), 80)
                                : LayoutUtil.dip2px(getActivity(), 40), isRemoteView
                                ? LayoutUtil.dip2px(getActivity(), 80) : LayoutUtil.dip2px(getActivity(),
                                40));
                // -1 is the value of RelativeLayout.TRUE, so this rule centres the avatar in its
                // container.
                params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                parent.addView(imageView, params);
            }

            @Override
            public ViewGroup.LayoutParams getLocalVideoLayoutParams() {
                return localDragLayout != null ? localDragLayout.getLayoutParams() : null;
            }

            @Override
            public void setLocalVideoLayoutParams(ViewGroup.LayoutParams params) {
                if (localDragLayout != null) {
                    localDragLayout.setLayoutParams(params);
                }
            }
        };
        if (mLargeVideoPresenter != null) {
            mLargeVideoPresenter.onCreate(savedInstanceState);
        }
    }

    /**
     * The first call inflates the layout, configures the player, creates both avatars and wires
     * touch handling. Every call then fixes the orientation: portrait resets the local view size
     * for portrait and sets the device folded state to unfolded. Any other orientation uses
     * landscape and the parallel-horizon folded state. After that the presenter's onCreateView
     * runs, and the cached root is returned.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        HCLog.i(TAG, " onCreateView start ");
        setIsPositionChanged(-1);
        if (parent == null) {
            parent = inflater.inflate(com.huawei.hwmmobileconfui.R.layout.hwmconf_fragment_large_video_layout,
                    container, false);
            // The player gets a theme-supplied background, a cover drawable and
            // videoPlayerStateListener, which keeps playerState current.
            videoPlayerView = (VideoPlayerView)parent.findViewById(com.huawei.hwmmobileconfui.R.id_2.video_player_view);
            videoPlayerView.setCustomAspectRatio(1.8213333f);
            int resId = ConfUI.getiThmeHandle().getExperienceConfVideoBackgroundRes();
            HCLog.i(TAG, "getExperienceConfVideoBackgroundRes " + resId);
            videoPlayerView.setBackgroundImg(resId);
            videoPlayerView.setVideoCoverResId(com.huawei.hwmmobileconfui.R.drawable.hwmconf_play_cover_img);
            videoPlayerView.setVideoPlayerStateListener(videoPlayerStateListener);

            localVideoContainer = parent.findViewById(com.huawei.hwmmobileconfui.R.id_2.video_local_view);
            localDragLayout = parent.findViewById(com.huawei.hwmmobileconfui.R.id_2.video_local_view_layout);
            initLocalDragLayout();
            localAvatarContainer = parent.findViewById(com.huawei.hwmmobileconfui.R.id_2.video_local_view_camera);
            // Each avatar is created with a fixed id and then found again by that id, so
            // localAvatarImg and remoteAvatarImg point at the views the strategy just added.
            largeVideoDifferenceHandle.addAvatarView(getActivity(), (RelativeLayout)localAvatarContainer,
                    com.huawei.hwmmobileconfui.R.id_2.hwmconf_large_video_local_image, false);
            localAvatarImg = parent.findViewById(com.huawei.hwmmobileconfui.R.id_2.hwmconf_large_video_local_image);

            remoteVideoContainer = parent.findViewById(com.huawei.hwmmobileconfui.R.id_2.video_remote_view);
            remoteAvatarContainer = parent.findViewById(com.huawei.hwmmobileconfui.R.id_2.large_default_camera);
            largeVideoDifferenceHandle.addAvatarView(getActivity(), (RelativeLayout)remoteAvatarContainer,
                    com.huawei.hwmmobileconfui.R.id_2.hwmconf_large_video_remote_image, true);
            remoteAvatarImg = parent.findViewById(com.huawei.hwmmobileconfui.R.id_2.hwmconf_large_video_remote_image);

            imageMute = parent.findViewById(com.huawei.hwmmobileconfui.R.id_2.conf_mute_status);

            textName = parent.findViewById(com.huawei.hwmmobileconfui.R.id_2.text_name);
            // Caps the name at two thirds of the screen's short edge. For example, a 1080 px short
            // edge gives a limit of 1080 * 2 / 3 = 720 px.
            textName.setMaxWidth(LayoutUtil.getScreenShortEdge(getContext()) * 2 / 3);
            textNameLayout = parent.findViewById(com.huawei.hwmmobileconfui.R.id_2.text_name_wrapper);
            setNameVisibility(View.GONE);

            // SimpleOnGestureListener handles no events, so only the double-tap listener
            // registered next, this fragment, reacts to gestures.
            gestureDetector = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener());
            gestureDetector.setOnDoubleTapListener(this);
            remoteVideoContainer.setOnTouchListener(this);

            localAvatarSize = LayoutUtil.dip2px(getContext(), 40);
            remoteAvatarSize = LayoutUtil.dip2px(getContext(), 80);
            localCircleSize = LayoutUtil.dip2px(getContext(), 28);
            remoteCircleSize = LayoutUtil.dip2px(getContext(), 58);
            remoteContainer = parent.findViewById(com.huawei.hwmmobileconfui.R.id_2.remote_container);
        }

        int orientation = LayoutUtil.getOrientation(getActivity());
        HCLog.i(TAG, "orientation: " + orientation);
        // Covers a fragment that was not created through newInstance, or one whose presenter was
        // dropped by clearData.
        if (mLargeVideoPresenter == null) {
            setPresenter();
        }
        if (mLargeVideoPresenter != null) {
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                mLargeVideoPresenter.resetLocalViewSizeByOrientation(Configuration.ORIENTATION_PORTRAIT);
                PrivateNativeSDK.getPrivateDeviceMgrApi().setDeviceFoldedState(DeviceFoldedStateType.DEVICE_FOLDED_STATE_UNFOLDED);
            } else {
                mLargeVideoPresenter.resetLocalViewSizeByOrientation(Configuration.ORIENTATION_LANDSCAPE);
                PrivateNativeSDK.getPrivateDeviceMgrApi().setDeviceFoldedState(DeviceFoldedStateType.DEVICE_FOLDED_STATE_PARALLEL_HORIZON);
            }
            mLargeVideoPresenter.onCreateView();
        }
        return parent;
    }

    /**
     * The four add* methods let the presenter swap avatars when the windows trade streams. Here
     * the local avatar goes into the large window's container and takes the large avatar size (80
     * dp).
     */
    @Override
    public void addLocalAvatarInLargeWindow() {
        HCLog.i(TAG, "addLocalAvatarInLargeWindow");
        LayoutUtil.addViewToContainNotSetVisibility(localAvatarImg, remoteAvatarContainer);
        setAvatarSize(localAvatarImg, false);
    }

    /**
     * Puts the local avatar back into the small window's slot at the small size (40 dp).
     */
    @Override
    public void addLocalAvatarInSmallWindow() {
        HCLog.i(TAG, "addLocalAvatarInSmallWindow");
        LayoutUtil.addViewToContainNotSetVisibility(localAvatarImg, localAvatarContainer);
        setAvatarSize(localAvatarImg, true);
    }

    @Override
    public void addRemoteAvatarInLargeWindow() {
        HCLog.i(TAG, "addRemoteAvatarInLargeWindow");
        LayoutUtil.addViewToContainNotSetVisibility(remoteAvatarImg, remoteAvatarContainer);
        setAvatarSize(remoteAvatarImg, false);
    }

    /**
     * Places the remote avatar in the small window's slot at 40 dp. This pairs with
     * addLocalAvatarInLargeWindow when the streams are swapped.
     */
    @Override
    public void addRemoteAvatarInSmallWindow() {
        HCLog.i(TAG, "addRemoteAvatarInSmallWindow");
        LayoutUtil.addViewToContainNotSetVisibility(remoteAvatarImg, localAvatarContainer);
        setAvatarSize(remoteAvatarImg, true);
    }

    /**
     * Applies a new URL only when the last known state is playing. It stops the player and replays
     * with the 0 argument, as the non-auto-play path of playVideo does. In any other state the URL
     * is not used here.
     */
    @Override
    public void changeVideoUrl(String url) {
        if (playerState == VideoPlayerView.PlayerState.STATE_PLAYING) {
            videoPlayerView.stop();
            videoPlayerView.play(url, 0);
        }
    }

    /**
     * Drops the presenter and empties both video containers. If the view is created again,
     * onCreateView builds a new presenter.
     */
    public void clearData() {
        mLargeVideoPresenter = null;
        if (localVideoContainer != null) {
            localVideoContainer.removeAllViews();
        }
        if (remoteVideoContainer != null) {
            remoteVideoContainer.removeAllViews();
        }
    }

    /**
     * Acts only when the current meeting is an experience conference created by this user. Its
     * base info is fetched by the meeting's conf id. The player's live state, not playerState,
     * decides whether to stop it. The activity's tip view is then shown in place of the player.
     */
    @Override
    public void hideVideo() {
        ConfBaseInfo meetingInfo = NativeSDK.getConfStateApi().getMeetingInfo();
        ConfBaseInfo confBaseInfo = PrivateNativeSDK.getPrivateConfMgrApi().getConfBaseInfo(meetingInfo.getConfId());
        if (confBaseInfo.getIsExperienceConf() && ConfInfoUtil.isCreator(confBaseInfo)) {
            if (videoPlayerView.getPlayState() == VideoPlayerView.PlayerState.STATE_PLAYING) {
                videoPlayerView.stop();
            }
            if (getActivity() instanceof InMeetingActivity) {
                ((InMeetingActivity)getActivity()).setVideoPlayerTipViewVisibility(View.VISIBLE);
            }
            videoPlayerView.setVisibility(View.GONE);
        }
    }

    /**
     * stopVideoPlay relies on the cached playerState. The drag layout's parent listener, added in
     * initLocalDragLayout, is removed before the presenter is destroyed.
     */
    @Override
    public void onDestroy() {
        HCLog.i(TAG, " enter onDestroy " + this);
        super.onDestroy();
        stopVideoPlay();
        if (localDragLayout != null) {
            localDragLayout.removeParentLayoutChangeListener();
        }
        if (mLargeVideoPresenter != null) {
            mLargeVideoPresenter.onDestroy();
        }
    }

    @Override
    public void onDestroyView() {
        HCLog.i(TAG, " enter onDestroyView " + this);
        super.onDestroyView();
        if (mLargeVideoPresenter != null) {
            mLargeVideoPresenter.onDestroyView();
        }
    }

    /**
     * Returning true marks the double tap as handled after the presenter toggles the large-mode
     * status.
     */
    @Override
    public boolean onDoubleTap(MotionEvent e) {
        HCLog.i(TAG, " double tap change largeModeStatus ");
        if (mLargeVideoPresenter != null) {
            mLargeVideoPresenter.onDoubleTap();
        }
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    /**
     * Shows the small window only when picture-in-picture is enabled and at least two attendees
     * send video. Missing size info counts as 0. For example, one video attendee gives 1 < 2, so
     * the window is GONE even with picture-in-picture on.
     */
    @Override
    public void onPageSelected() {
        AttendeeSizeInfo attendeeSizeInfo = NativeSDK.getConfStateApi().getConfAttendeeSize();
        int attendeeSize = attendeeSizeInfo == null ? 0 : attendeeSizeInfo.getVideoAttendeeSize();
        setSmallWindowVisibility(!ConfUIConfig.getInstance().isOpenPip() || attendeeSize < 2 ? View.GONE
                : View.VISIBLE);
        if (mLargeVideoPresenter != null) {
            mLargeVideoPresenter.onPageSelected();
        }
    }

    /**
     * pauseVideo sets pausedBySystem when it actually pauses, which lets onResume restore
     * playback.
     */
    @Override
    public void onPause() {
        super.onPause();
        pauseVideo();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumePlayVideo();
        if (mLargeVideoPresenter != null) {
            mLargeVideoPresenter.onResume();
        }
    }

    /**
     * A confirmed single tap cannot be part of a double tap, so toggling the toolbar here never
     * clashes with onDoubleTap.
     */
    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (mLargeVideoPresenter != null) {
            mLargeVideoPresenter.showOrHideToolbar();
        }
        return true;
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mLargeVideoPresenter != null) {
            mLargeVideoPresenter.onStop();
        }
    }

    /**
     * Always returns true so the remote area consumes ACTION_DOWN and keeps receiving the rest of
     * the gesture. Without that, the detector could not see a double tap.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(event);
        }
        return true;
    }

    /**
     * Reads the player's live state. A player that is not playing is left alone and pausedBySystem
     * stays unchanged.
     */
    @Override
    public void pauseVideo() {
        if (videoPlayerView.getPlayState() == VideoPlayerView.PlayerState.STATE_PLAYING) {
            videoPlayerView.pause();
            pausedBySystem = true;
        }
    }

    /**
     * Auto-play uses the one-argument play, and the other path passes 0. Both make the player
     * visible. The URL is logged only through StringUtil.formatString.
     */
    @Override
    public void playVideo(String url, boolean isAutoPlay) {
        if (isAutoPlay) {
            videoPlayerView.play(url);
        } else {
            videoPlayerView.play(url, 0);
        }
        videoPlayerView.setVisibility(View.VISIBLE);
        HCLog.i(TAG, "playVideo " + StringUtil.formatString(url));
    }

    /**
     * Same branching as playVideo, but it calls prepare instead of play.
     */
    @Override
    public void prepareVideo(String url, boolean isAutoPlay) {
        if (isAutoPlay) {
            videoPlayerView.prepare(url);
        } else {
            videoPlayerView.prepare(url, 0);
        }
        videoPlayerView.setVisibility(View.VISIBLE);
        HCLog.i(TAG, "prepareVideo " + StringUtil.formatString(url));
    }

    /**
     * Loads the avatar of the major-video user and the local avatar, both with the large-window
     * download type. A missing or anonymous attendee leaves all three identifiers empty, so
     * setAvatar shows the default portrait.
     */
    @Override
    public void refreshAvatar() {
        int userId = NativeSDK.getConfStateApi().getMajorVideoUserId();
        AttendeeInfo attendee = NativeSDK.getConfStateApi().getAttendeeByUserId(userId);
        String userUuid = "";
        String thirdAccount = "";
        String number = "";
        if (attendee != null && !attendee.getIsAnonymous()) {
            userUuid = attendee.getUserUuid();
            thirdAccount = attendee.getThirdAccount();
            number = attendee.getNumber();
        }
        setRemoteAvatar(userUuid, thirdAccount, number, true);
        setLocalAvatar(true);
    }

    @Override
    public void removeSurfaceView() {
        HCLog.i(TAG, " enter remove surfaceview ");
        if (localVideoContainer != null) {
            localVideoContainer.removeAllViews();
        }
        if (remoteVideoContainer != null) {
            remoteVideoContainer.removeAllViews();
        }
    }

    /**
     * Waits for the next global layout so the small window has been measured before its position
     * is computed. The listener removes itself first, so it runs once. isToolbarShow is read when
     * the layout happens, not when this method is called. A small window that is not visible is
     * not repositioned.
     */
    @Override
    public void resetLocalViewLayoutPosition() {
        if (localDragLayout != null && localDragLayout.getVisibility() == View.VISIBLE) {
            localDragLayout.getViewTreeObserver()
                    .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            localDragLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            int[] pos = MathUtil.calculateSmallViewPosition(localDragLayout, isToolbarShow);
                            localDragLayout.resetPosition(pos[0], pos[1]);
                        }
                    });
        }
    }

    /**
     * Stops the player, resets its position and hides it, whatever state it is in.
     */
    @Override
    public void resetPlayVideo() {
        videoPlayerView.stop();
        videoPlayerView.resetPosition();
        videoPlayerView.setVisibility(View.GONE);
        HCLog.i(TAG, "resetPlayVideo");
    }

    /**
     * Both flags are needed. For example, a video paused in onPause while the page is visible
     * plays again in onResume, and the flag is cleared. If the page is not visible, the flag stays
     * set until setUserVisibleHint clears it.
     */
    @Override
    public void resumePlayVideo() {
        if (isVisibleToUser && pausedBySystem) {
            videoPlayerView.play();
            pausedBySystem = false;
        }
    }

    @Override
    public void setAvatarVisibilityInLargeWindow(int visibility) {
        if (remoteAvatarContainer != null) {
            HCLog.i(TAG, "setRemoteAvatarVisibility:" + visibility);
            remoteAvatarContainer.setVisibility(visibility);
        }
    }

    @Override
    public void setAvatarVisibilityInSmallWindow(int visibility) {
        if (localAvatarContainer != null) {
            HCLog.i(TAG, "setLocalAvatarVisibility:" + visibility);
            localAvatarContainer.setVisibility(visibility);
        }
    }

    /**
     * The text view's tag caches the last name, so repeated calls with the same name skip
     * re-ellipsizing. Objects.equals handles null, so a first call with null, when the tag is also
     * null, changes nothing.
     */
    @Override
    public void setConfName(String confName) {
        if (textName != null && !Objects.equals(confName, textName.getTag())) {
            textName.setText(confName);
            textName.setTag(confName);
            TextViewUtil.ellipsizeEmoji(textName, confName);
        }
    }

    /**
     * Falls back to user id 0 when self info is missing. If that lookup finds no attendee, or
     * finds an anonymous one, the identifiers stay empty and the default portrait is shown.
     */
    @Override
    public void setLocalAvatar(boolean isOnLargeWindow) {
        SelfConstantInfo selfInfo = NativeSDK.getConfStateApi().getSelfConstantInfo();
        int userId = selfInfo != null ? selfInfo.getUserId() : 0;
        AttendeeInfo localAttendee = NativeSDK.getConfStateApi().getAttendeeByUserId(userId);
        String userUuid = "";
        String thirdAccount = "";
        String number = "";
        if (localAttendee != null && !localAttendee.getIsAnonymous()) {
            userUuid = localAttendee.getUserUuid();
            thirdAccount = localAttendee.getThirdAccount();
            number = localAttendee.getNumber();
        }
        setAvatar(localAvatarImg, userUuid, thirdAccount, number, isOnLargeWindow);
    }

    @Override
    public void setLocalVideoLayoutParams(ViewGroup.LayoutParams params) {
        largeVideoDifferenceHandle.setLocalVideoLayoutParams(params);
    }

    @Override
    public void setMuteVisibility(int visibility) {
        if (imageMute != null) {
            imageMute.setVisibility(visibility);
        }
    }

    /**
     * Visibility changes are followed by reapplying the bottom margin for the current toolbar
     * state.
     */
    @Override
    public void setNameVisibility(int visibility) {
        if (textName != null && textNameLayout != null) {
            textName.setVisibility(visibility);
            textNameLayout.setVisibility(visibility);
            updateNamePosition(isToolbarShow);
        }
    }

    public void setPresenter() {
        mLargeVideoPresenter = new LargeVideoPresenter(this);
    }

    @Override
    public void setRemoteAvatar(String userUuid, String thirdAccount, String number, boolean isOnLargeWindow) {
        setAvatar(remoteAvatarImg, userUuid, thirdAccount, number, isOnLargeWindow);
    }

    /**
     * Applies the visibility to the drag layout and also to the first child of the local video
     * container, the view placed there by the presenter.
     */
    @Override
    public void setSmallWindowVisibility(int visibility) {
        if (localDragLayout != null) {
            HCLog.i(TAG, "setLocalVideoVisibility: " + visibility + " (0: VISIBLE 8: GONE) ");
            localDragLayout.setVisibility(visibility);
        }
        if (localVideoContainer != null) {
            View child = localVideoContainer.getChildAt(0);
            if (child != null) {
                HCLog.i(TAG, "set surfaceView Visibility: " + visibility + " (0: VISIBLE 8: GONE) ");
                child.setVisibility(visibility);
            }
        }
    }

    /**
     * The flag is stored before super and the presenter are told. For the player, pausedBySystem
     * is cleared and playerState is refreshed from the player. Hiding pauses a playing video
     * without marking it, so onResume will not restart it. Showing plays a paused or stopped video
     * unless the user last chose pause from the player menu, which the state listener records in
     * ConfUIState.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        HCLog.i(TAG, " setUserVisibleHint isVisibleToUser: " + isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
        if (mLargeVideoPresenter != null) {
            mLargeVideoPresenter.setUserVisibleHint(isVisibleToUser);
        }

        // 体验会议
        if (videoPlayerView != null) {
            pausedBySystem = false;
            playerState = videoPlayerView.getPlayState();
            if (!isVisibleToUser && playerState == VideoPlayerView.PlayerState.STATE_PLAYING) {
                videoPlayerView.pause();
            }
            if (isVisibleToUser) {
                if (playerState == VideoPlayerView.PlayerState.STATE_PAUSE
                        || playerState == VideoPlayerView.PlayerState.STATE_STOP) {
                    if (!ConfUIState.getInstance().isShowVideoPlayerPause()) {
                        videoPlayerView.play();
                    }
                }
            }
        }
    }

    @Override
    public void startMultiStreamScanRequest() {
        HCLog.i(TAG, " startMultiStreamScanRequest ");
        if (mLargeVideoPresenter != null) {
            mLargeVideoPresenter.startMultiStreamScanRequest();
        }
    }

    /**
     * Swaps the circle at index 2 of the remote container with the one at index 2 of the small
     * window's first child. Both type checks run before any view is removed, so a failed check
     * never leaves a half-done swap. The circle that moves into the small window takes the 28 dp
     * size, and the other takes 58 dp.
     */
    @Override
    public void switchCircles() {
        View remoteCircle = remoteContainer.getChildAt(2);
        if (!(remoteCircle instanceof ImageView)) {
            HCLog.e(TAG, "switchCircles remote circle is not ImageView\uff0c so return");
            return;
        }
        ViewGroup userBlock = (ViewGroup) localDragLayout.getChildAt(0);
        View localCircle = userBlock.getChildAt(2);
        if (!(localCircle instanceof ImageView)) {
            HCLog.e(TAG, "switchCircles local circle is not ImageView\uff0c so return");
            return;
        }
        remoteContainer.removeView(remoteCircle);
        userBlock.removeView(localCircle);
        remoteContainer.addView(localCircle);
        userBlock.addView(remoteCircle);
        setCircleSize(remoteCircle, true);
        setCircleSize(localCircle, false);
        HCLog.i(TAG, "switchCircles end");
    }

    /**
     * The flag is stored even when the fragment is not added, so a later setNameVisibility uses
     * it. The early return avoids getResources, which throws when the fragment has no host. The
     * bottom margin comes from the hwmconf_dp_52 dimension when the toolbar is shown and from
     * hwmconf_dp_8 otherwise.
     */
    @Override
    public void updateNamePosition(boolean isShow) {
        isToolbarShow = isShow;
        if (!isAdded()) {
            HCLog.e(TAG, "[updateNamePosition] fragment not added");
            return;
        }
        if (textNameLayout != null && textName != null) {
            ViewGroup.MarginLayoutParams layoutParams =
                    (ViewGroup.MarginLayoutParams)this.textNameLayout.getLayoutParams();
            if (isShow) {
                layoutParams.bottomMargin = getResources().getDimensionPixelSize(
                        com.huawei.hwmmobileconfui.R.dimen.hwmconf_dp_52);
            } else {
                layoutParams.bottomMargin = getResources().getDimensionPixelSize(
                        com.huawei.hwmmobileconfui.R.dimen.hwmconf_dp_8);
            }
            this.textNameLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * A click on the small window goes to the presenter unless FastClickJudge with 1000 rates it a
     * fast click. Dragging the window out records a counter, turns picture-in-picture off in
     * ConfUIConfig, requests a multi-stream scan, hides the window and shows a centred toast for
     * 2000. Mask animation requests are passed on to InMeetingActivity only.
     */
    private void initLocalDragLayout() {
        localDragLayout.setClickListener(() -> {
            if (mLargeVideoPresenter != null) {
                if (FastClickJudge.isFastClick(1000)) {
                    HCLog.i(TAG, " onLocalVideoClick isFastClick");
                    return;
                }
                mLargeVideoPresenter.onLocalVideoClick();
            }
        });
        localDragLayout.setDragCallback(new DragRelativeLayout.DragRelativeLayoutCallback() {
            @Override
            public void onOutCallback() {
                Foundation.getUTHandle().addUTActionCounter("ut_event_close_pip_window", "Video");
                ConfUIConfig.getInstance().setOpenPip(false);
                startMultiStreamScanRequest();
                setSmallWindowVisibility(View.GONE);
                FragmentActivity activity = getActivity();
                if (activity instanceof InMeetingActivity) {
                    ((InMeetingActivity)activity).showToast(
                            Utils.getResContext().getString(R.string.hwmconf_tips_move_small_screen),
                            2000, Gravity.CENTER);
                }
            }

            @Override
            public void onShowOrDismissAnimationCallback(boolean isMaskShow) {
                FragmentActivity activity = getActivity();
                if (activity instanceof InMeetingActivity) {
                    ((InMeetingActivity)activity).maskAnimation(isMaskShow);
                }
            }
        });
        localDragLayout.addParentLayoutChangeListener();
    }

    /**
     * A null view is ignored. An anonymous join, or all three identifiers empty, gives the default
     * portrait without any query. Otherwise a static ConfUI setter picks the download type,
     * NOT_DOWNLOAD for the large window and DOWNLOAD_WHEN_NO_CACHE otherwise. The contact query
     * then runs on the sub-thread scheduler, and its result is applied on the main thread. Any
     * error falls back to the default portrait.
     */
    private void setAvatar(ImageView view, String userUuid, String thirdAccount, String number, boolean isOnLargeWindow) {
        if (view == null) {
            return;
        }
        if (ConfRouter.getJoinConfType().equals(ConfRouter.ACTION_ANONYMOUS_JOIN_CONF) || (StringUtil.isEmpty(userUuid)
                && StringUtil.isEmpty(thirdAccount) && StringUtil.isEmpty(number))) {
            view.setImageResource(com.huawei.hwmmobileconfui.R.drawable.hwmconf_default_headportrait);
            return;
        }
        if (isOnLargeWindow) {
            ConfUI.setHeadPortraitDownloadType(HeadPortraitDownloadType.NOT_DOWNLOAD);
        } else {
            ConfUI.setHeadPortraitDownloadType(HeadPortraitDownloadType.DOWNLOAD_WHEN_NO_CACHE);
        }

        Observable.fromCallable(() -> ConfUI.getQueryContactInfoStrategy().queryContactAvatar(userUuid, thirdAccount, number))
                .subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                .observeOn(AndroidSchedulers.mainThread()).subscribe((result) -> {
            if (view != null) {
                view.setImageBitmap(result);
            }
        }, (throwable) -> {
            view.setImageResource(com.huawei.hwmmobileconfui.R.drawable.hwmconf_default_headportrait);
        });
    }

    /**
     * Requires the hosting activity to implement InMeetingView, because the cast fails otherwise.
     * Without an activity it returns null.
     */
    @Override
    public Fragment getCurrentFragment() {
        if (getActivity() != null) {
            return ((InMeetingView)getActivity()).getCurrentFragment();
        }
        return null;
    }

    @Override
    public ViewGroup getLocalVideoContainer() {
        return localVideoContainer;
    }

    @Override
    public ViewGroup.LayoutParams getLocalVideoLayoutParams() {
        return largeVideoDifferenceHandle.getLocalVideoLayoutParams();
    }

    @Override
    public ViewGroup getRemoteVideoContainer() {
        return remoteVideoContainer;
    }

    /**
     * Reports false when there is no small window.
     */
    @Override
    public boolean isSmallWindowDragged() {
        return localDragLayout == null ? false : localDragLayout.isDragged();
    }

    private void setAvatarSize(ImageView view, boolean isOnLocalVideo) {
        LayoutUtil.setViewSize(view, isOnLocalVideo ? localAvatarSize : remoteAvatarSize);
    }

    private void setCircleSize(View view, boolean isOnLocalVideo) {
        LayoutUtil.setViewSize(view, isOnLocalVideo ? localCircleSize : remoteCircleSize);
    }

    /**
     * Pins the small window to the parent's top-end corner at 240 by 135 dp, with 32 dp top and
     * right margins.
     */
    private void setDragViewLayoutParams() {
        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(LayoutUtil.dip2px(getActivity(), 240),
                        LayoutUtil.dip2px(getActivity(), 135));
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
        params.topMargin = LayoutUtil.dip2px(getActivity(), 32);
        params.rightMargin = LayoutUtil.dip2px(getActivity(), 32);
        localDragLayout.setLayoutParams(params);
    }

    /**
     * Uses the cached playerState, so only a player last seen preparing, playing or paused is
     * stopped.
     */
    private void stopVideoPlay() {
        if (playerState == VideoPlayerView.PlayerState.STATE_PREPARING
                || playerState == VideoPlayerView.PlayerState.STATE_PLAYING
                || playerState == VideoPlayerView.PlayerState.STATE_PAUSE) {
            videoPlayerView.stop();
        }
    }

    /**
     * Mirrors player events: errors and finished playback add usage counters, and pause or play
     * menu taps set the ConfUIState flag read by setUserVisibleHint. Every state change updates
     * playerState and is posted on the default EventBus.
     */
    public VideoPlayerView.VideoPlayerStateListener videoPlayerStateListener =
            new VideoPlayerView.VideoPlayerStateListener() {
                @Override
                public void onError(int errorType, int errorCode, String errorMessage) {
                    Foundation.getUTHandle().addUTActionCounter("ut_event_experience_conf_video_play_failed", null,
                            errorMessage);
                }

                @Override
                public void onMenuClicked(VideoPlayerView.PlayerMenuType menuType) {
                    if (menuType == VideoPlayerView.PlayerMenuType.MENU_PAUSE) {
                        ConfUIState.getInstance().setShowVideoPlayerPause(true);
                    } else if (menuType == VideoPlayerView.PlayerMenuType.MENU_PLAY) {
                        ConfUIState.getInstance().setShowVideoPlayerPause(false);
                    }
                }

                @Override
                public void onPlayFinished() {
                    // 体验会议播放视频结束
                    Foundation.getUTHandle().addUTActionCounter("ut_event_experience_conf_video_play_finished", null);
                }

                @Override
                public void onStateChanged(VideoPlayerView.PlayerState state) {
                    playerState = state;
                    EventBus.getDefault().post(new ExperienceConfVideoPlayerState(state));
                }
            };
}
