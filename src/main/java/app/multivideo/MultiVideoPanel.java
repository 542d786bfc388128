/*
 * Shows up to four user video tiles in a strip. The strip is a row in portrait, and a column in
 * landscape when the activity reports enabled. Each tile is a videoContainer child tagged with its
 * VideoItemHolder. Bus events add and remove tiles by user id and refresh names, placeholders,
 * level meters and decoders, while VideosManager pushes frames through onFrame to the matching
 * tile. Static size fields written by calculateVideoSize are read by createVideoItem and
 * updateShowMode. The local user's tile borrows the activity's draggable camera view and moves it
 * in and out. onBindViews must run first, since it builds the views every other method touches.
 */
package app.multivideo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.rx.DisposableManager;
import app.event.RxBus;
import app.event.RxEvents;

import app.videogroup.VideosManager;

import app.chat.manager.RtLiveRoom;

import app.chat.panel.BaseView;
import app.chat.panel.DraggableVideoHolder;

import app.menu.MenuEntry;

import app.room.users.UsersHolder;

import live.medal.MedalPraiseHolder;

import com.gensee.media.IVideoIndication;
import com.gensee.routine.UserInfo;
import com.gensee.user.UserManager;
import com.gensee.utils.GenseeLog;
import com.gensee.view.GSAudoDecodeViewEx;
import com.gensee.view.GSGPUVideoView;
import com.gensee.view.beauty.IGSLocalVideoView;
import com.live.genseelib.R;
import com.live.genseelib.glivesdk.glive.BaseActivity;
import com.live.genseelib.glivesdk.glive.live.LiveAcitivity;
import com.live.genseelib.glivesdk.util.GenseeUtils;
import com.live.genseelib.glivesdk.view.GsGridDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Registered as the VideosManager frame listener in onBindViews. onFrame and the synchronized
 * methods all lock the panel itself, so a frame lookup cannot interleave with tile adds and
 * removals made through those methods.
 */
public class MultiVideoPanel extends BaseView implements VideosManager.FrameListener {

    /**
     * Width over height, about 1.778. calculateVideoSize multiplies by it in landscape to get the
     * width from the height, and divides by it in portrait to get the height from the width.
     */
    public static final float VIDEO_ASPECT_RATIO = 16.0f / 9;

    /**
     * Inflated without a parent and first added to rootView. updateMultiVideoLayout later moves it
     * between rootView and the temporary fullscreen container, and a view can have only one
     * parent.
     */
    public ViewGroup multiVideoLayout;
    //视频区容器视图
    public LinearLayout videoContainer;

    //竖屏收起视图
    public View portraitHideView;
    //横屏收起视图
    public View landscapeHideView;

    //计算的视频宽高
    public static int videoWidth;
    /**
     * Static, so every panel instance shares it. It is written only by calculateVideoSize and read
     * by createVideoItem and updateShowMode. In portrait fullscreen it also becomes the
     * controller's bottom margin so the controller sits above the strip.
     */
    public static int videoHeight;
    /**
     * Set to 1dp in pixels by onBindViews. Until then it is 0, so a size computed earlier would
     * subtract no gaps.
     */
    public static int gapSmall;
    /**
     * Set to 2dp in pixels by onBindViews. It is used with gapSmall as the spacing between tiles,
     * and which side gets which gap flips with orientation.
     */
    public static int gapLarge;

    /**
     * Its root view's bottom margin is rewritten by updateMultiVideoLayout, so setLiveController
     * must be called before that method runs.
     */
    public MedalPraiseHolder liveController;
    /**
     * Read only by the menu built in UserMenuListener, to check medal eligibility and open the
     * user panel; it must be set before a host opens that menu.
     */
    public UsersHolder videoPresenter;

    /**
     * Tag used for every log line written by this panel.
     */
    public String logTag = MultiVideoPanel.class.getSimpleName();

    /**
     * Handed to VideosManager in onBindViews, so the manager can reach the activity, react to role
     * changes and get the local camera view.
     */
    public class VideoCallback implements VideosManager.VideosHost {

        @Override
        public BaseActivity getActivity() {
            // Assumes the hosting activity is a BaseActivity; any other activity makes this cast
            // throw.
            return (BaseActivity) MultiVideoPanel.this.getActivity();
        }

        @Override
        public void onRoleChanged(final int oldRole, final int newRole) {
            // Queued with post, so the local view changes below run after this callback returns
            // instead of inside it.
            post(new Runnable() {
                @Override
                public void run() {
                    DraggableVideoHolder localVideoHolder = ((LiveAcitivity) getContext2()).getLocalVideoView();
                    // Without a local video holder there is nothing to attach or hide, so every
                    // role change is ignored.
                    if (localVideoHolder == null) {
                        return;
                    }
                    // Only three transitions act here: 2→1 and 2→0 send the camera back to its
                    // holder hidden, and 1→0 attaches and may open it. Any other pair, such as
                    // 0→1, changes nothing.
                    if (oldRole == 2 && newRole == 1) {
                        //移出本地视频
                        removeLocalVideoView();
                    }
                    if (oldRole == 1 && newRole == 0) {
                        //添加本地视频
                        localVideoHolder.attachView();
                        // The camera is opened only if local video is enabled, and the opening
                        // call itself may still refuse.
                        if (RtLiveRoom.getInstance().isLocalVideoEnabled()) {
                            RtLiveRoom.getInstance().openCameraIfAllowed();
                        }
                        // On a training client the camera view is attached but kept hidden.
                        if(RtLiveRoom.getInstance().isTrainingClient()){
                            localVideoHolder.setVisible(false);
                        }
                    }
                    if (oldRole == 2 && newRole == 0) {
                        //移出本地视频
                        removeLocalVideoView();
                    }
                }
            });

        }

        @Override
        public IGSLocalVideoView getLocalVideoView() {
            // Unlike onRoleChanged, this has no null check on the holder, so it relies on the
            // activity already having one.
            return ((LiveAcitivity) getContext2()).getLocalVideoView().getVideoView();
        }
    }

    /**
     * Moves the draggable local camera view into a tile's RelativeLayout and makes both the video
     * view and its root fill that container. It detaches the view from its old parent first,
     * because addView throws when a view already has a parent. If the view already sits in the
     * target container, only its layout params are refreshed.
     */
    private void moveLocalVideoTo(RelativeLayout container) {
        // Local video params are reset both before and after the move, so the inner video view
        // fills its parent whichever branch runs.
        resetLocalVideoParams();
        DraggableVideoHolder localVideoView = ((LiveAcitivity) getContext2()).getLocalVideoView();
        localVideoView.getVideoView().setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        ViewGroup parent = (ViewGroup) localVideoView.getRootView().getParent();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        if (parent != container) {
            if (parent != null) {
                parent.removeView(localVideoView.getRootView());
                // Removing the view from its old parent is followed by detachView on the holder,
                // so the holder lets go before the tile adopts the view.
                localVideoView.detachView();
            }
            container.addView(localVideoView.getRootView(), params);
        } else {
            localVideoView.getRootView().setLayoutParams(params);
        }
        resetLocalVideoParams();
    }

    /**
     * All setup happens in the BaseView lifecycle hooks; onBindViews is where the views and
     * subscriptions are created.
     */
    public MultiVideoPanel(View rootView, Object param) {
        super(rootView, param);
    }

    @Override
    public void onPreInit(Object param) {
    }

    /**
     * Wires the panel up in this order: gap sizes, the VideosManager host, mode and frame
     * listener, then the inflated views and hide buttons, then five bus subscriptions. Each
     * subscription's Disposable goes to DisposableManager. Last, it attaches the strip to rootView
     * and runs updateShowMode. That last call must follow addView, because a view inflated with a
     * null parent has no layout params for updateShowMode to edit.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onBindViews(Object param) {
        // The gaps are computed before any tile is created, so calculateVideoSize and the tile
        // margins use real pixel values.
        gapSmall = GenseeUtils.dpToPx(getContext2(), 1f);
        gapLarge = GenseeUtils.dpToPx(getContext2(), 2f);
        //设置视频控制的回调
        VideosManager.getInstance().setListener(new VideoCallback());
        VideosManager.getInstance().enableWithMode(1);
        VideosManager.getInstance().setFrameListener(this);
        // Inflated with a null root, so its layout params are null until addView gives it
        // defaults.
        multiVideoLayout = (ViewGroup) LayoutInflater.from(getContext2()).inflate(R.layout.gl_multi_video_container_layout, null);
        videoContainer = multiVideoLayout.findViewById(R.id.container);
        portraitHideView = multiVideoLayout.findViewById(R.id.ivPortraitHide);
        landscapeHideView = multiVideoLayout.findViewById(R.id.ivLandscapeHide);
        portraitHideView.setOnClickListener(this);
        landscapeHideView.setOnClickListener(this);
        // AskDataEvent either drops or swaps a tile. With userId 0, the tile for previousUserId is
        // removed after 150 ms. Otherwise any positive previousUserId is removed at once and
        // userId is added 300 ms later. For example, previousUserId 5 and userId 7 remove tile 5
        // now and add tile 7 after 300 ms.
        Disposable onAskDataEventDisposable = RxBus.getInstance().observe(RxEvents.AskDataEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<RxEvents.AskDataEvent>() {
                    @Override
                    public void accept(final RxEvents.AskDataEvent event) throws Exception {
                        GenseeLog.i(logTag, "OnAskDataEvent askData:" + event);
                        // This locks the anonymous Consumer, not the panel. The delayed runnables
                        // call synchronized panel methods, which take the panel's own lock when
                        // they run.
                        synchronized (this) {
                            if (event.userId == 0) {
                                //移出视频
                                postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        removeVideoSignal(event.previousUserId);
                                    }
                                }, 150);
                            } else {
                                //替换视频
                                if (event.previousUserId > 0) {
                                    removeVideoSignal(event.previousUserId);
                                }
                                //添加视频
                                postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        addVideoSignal(event.userId);
                                    }
                                }, 300);
                            }
                        }
                    }
                });
        // Kept in DisposableManager, so the subscription ends only when that manager disposes it.
        DisposableManager.getInstance().add(onAskDataEventDisposable);

        //修改用户信息
        Disposable userInfoEventDisposable = RxBus.getInstance().observe(RxEvents.UserInfoEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<RxEvents.UserInfoEvent>() {
                    @Override
                    public void accept(RxEvents.UserInfoEvent event) throws Exception {
                        // Walks every tile and updates the one whose user matches the event's
                        // user.
                        int childCount = videoContainer.getChildCount();
                        for (int i = 0; i < childCount; i++) {
                            VideoItemHolder itemHolder = (VideoItemHolder) videoContainer.getChildAt(i).getTag();
                            if (event.userInfo != null && event.userInfo.getUserId() == itemHolder.userId) {
                                long userId = event.userInfo.getUserId();
                                UserInfo userInfo = RtLiveRoom.getInstance().findUser(userId);
                                // If the room no longer knows the user, the tile is marked as
                                // left, shows its placeholder and hides its meter. The return then
                                // ends the whole consumer, so later tiles are not checked.
                                if (userInfo == null) {
                                    itemHolder.nameView.setText(getContext2().getResources()
                                            .getString(R.string.gl_multi_video_user_leave));
                                    itemHolder.defaultView.setVisibility(View.VISIBLE);
                                    itemHolder.audioView.setVisibility(View.GONE);
                                    return;
                                }
                                // These checks only switch things off: the placeholder is shown
                                // when video is closed, and the meter is hidden when audio is
                                // closed. Reopening is left to frames arriving in
                                // getVideoIndication and to level events.
                                if (!event.userInfo.IsVideoOpen()) {
                                    if (itemHolder.defaultView.getVisibility() != View.VISIBLE) {
                                        GenseeLog.i(logTag, "qqqq ivMultiDefault.setVisibility");
                                        itemHolder.defaultView.setVisibility(View.VISIBLE);
                                    }
                                }
                                if (!event.userInfo.IsAudioOpen()) {
                                    if (itemHolder.audioView.getVisibility() != View.GONE) {
                                        itemHolder.audioView.setVisibility(View.GONE);
                                    }
                                }
                                // The name is replaced only when it differs from what the tile
                                // already shows.
                                if (!TextUtils.equals(event.userInfo.getName(), itemHolder.nameView.getText())) {
                                    itemHolder.nameView.setText(event.userInfo.getName());
                                }
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        GenseeLog.i(logTag, e.getMessage());
                    }
                });
        DisposableManager.getInstance().add(userInfoEventDisposable);

        //音量变化
        Disposable levelEventDisposable = RxBus.getInstance().observe(RxEvents.AudioLevelEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<RxEvents.AudioLevelEvent>() {
                    @Override
                    public void accept(RxEvents.AudioLevelEvent audioLevelEvent) throws Exception {
                        //通知音量变化
                        int childCount = videoContainer.getChildCount();
                        // Any level event for a tiled user makes that tile's meter visible, even
                        // if an earlier UserInfoEvent hid it, and then sets its progress to the
                        // reported level.
                        for (int i = 0; i < childCount; i++) {
                            VideoItemHolder itemHolder = (VideoItemHolder) videoContainer.getChildAt(i).getTag();
                            if (audioLevelEvent.userId == itemHolder.userId) {
                                if (itemHolder.audioView.getVisibility() != View.VISIBLE) {
                                    itemHolder.audioView.setVisibility(View.VISIBLE);
                                }
                                itemHolder.audioView.setProgress(audioLevelEvent.level);
                            }
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        GenseeLog.i(logTag, e.getMessage());
                    }
                });
        DisposableManager.getInstance().add(levelEventDisposable);

        // The event is delayed 150 ms before being handled on the main thread. Only the local
        // user's tile is touched.
        Disposable videoStartDisposable = RxBus.getInstance().observe(RxEvents.VideoStartedEvent.class)
                .delay(150, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<RxEvents.VideoStartedEvent>() {
                    @Override
                    public void accept(RxEvents.VideoStartedEvent event) throws Exception {
                        int childCount = videoContainer.getChildCount();
                        for (int i = 0; i < childCount; i++) {
                            VideoItemHolder itemHolder = (VideoItemHolder) videoContainer.getChildAt(i).getTag();
                            if (RtLiveRoom.getInstance().getSelfUser() != null && RtLiveRoom.getInstance().getSelfUser().getId() == itemHolder.userId) {

                                // The placeholder is hidden, and the local params reset, only on
                                // the first event after it became visible. Later events find it
                                // GONE and do nothing.
                                if (itemHolder.defaultView.getVisibility() != View.GONE) {
                                    itemHolder.defaultView.setVisibility(View.GONE);
                                    resetLocalVideoParams();
                                }
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        GenseeLog.i(logTag, e.getMessage());
                    }
                });
        DisposableManager.getInstance().add(videoStartDisposable);

        //清除视频
        Disposable videoCloseDisposable = RxBus.getInstance().observe(RxEvents.VideoClearEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<RxEvents.VideoClearEvent>() {
                    // Removes every tile at once. Unlike removeVideoSignal, it leaves the rostrum
                    // flag and the fullscreen state as they were.
                    @Override
                    public void accept(RxEvents.VideoClearEvent event) throws Exception {
                        removeVideoSignalAll();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        GenseeLog.i(logTag, e.getMessage());
                    }
                });
        DisposableManager.getInstance().add(videoCloseDisposable);

        //切换硬解
        Disposable hardDisposable = RxBus.getInstance().observe(RxEvents.HardDecoderEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<RxEvents.HardDecoderEvent>() {
                    @Override
                    public void accept(RxEvents.HardDecoderEvent event) throws Exception {
                        // Switches every remote tile between its hardware and software renderer;
                        // see setHardDecoder.
                        setHardDecoder(event.hardDecoder);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        GenseeLog.i(logTag, e.getMessage());
                    }
                });
        DisposableManager.getInstance().add(hardDisposable);

        ((ViewGroup) rootView).addView(multiVideoLayout);
        // Sizes the strip and any existing tiles for the current orientation, now that the strip
        // has layout params.
        updateShowMode();
    }

    /**
     * Either hide button collapses the video area. It pauses decoding, enables the rostrum, asks
     * the activity to leave fullscreen and shows every tile's placeholder. Every click, including
     * ones on other views, is then reported to the analytics helper.
     */
    @Override
    @SuppressLint("WrongConstant")
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (view.getId() == R.id.ivPortraitHide || view.getId() == R.id.ivLandscapeHide) {
            //点击隐藏布局
            VideosManager.getInstance().pauseVideos();
            VideosManager.getInstance().setRostrumEnabled(true);
            //隐藏视频区
            ((LiveAcitivity) getContext2()).showMultiVideoAtFullscreen(false);
            // Every tile is assumed to carry a VideoItemHolder tag here.
            int childCount = videoContainer.getChildCount();
            for (int i = 0; i < childCount; i++) {
                VideoItemHolder itemHolder = (VideoItemHolder) videoContainer.getChildAt(i).getTag();
                itemHolder.defaultView.setVisibility(View.VISIBLE);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * True when at least one tile exists; an empty strip is never shown at fullscreen.
     */
    private boolean hasVideos() {
        return videoContainer.getChildCount() > 0;
    }

    /**
     * Adds one tile per user, capped at four: with three tiles a fourth is accepted because 3 is
     * not greater than 3, and a fifth is rejected. A user who already has a tile is skipped, and
     * untagged children are ignored in that check.
     */
    private synchronized void addVideoSignal(long userId) {
        int childCount = videoContainer.getChildCount();
        // Requests past the cap are logged and dropped, not queued for later.
        if (childCount > 3) {
            GenseeLog.i(logTag, "already have four videos, return ");
            return;
        }
        for (int i = 0; i < childCount; i++) {
            View view = videoContainer.getChildAt(i);
            if (view.getTag() == null) {
                continue;
            }
            VideoItemHolder itemHolder = (VideoItemHolder) view.getTag();
            if (itemHolder.userId == userId) {
                GenseeLog.i(logTag, "already have view, return ");
                return;
            }
        }
        //创建子view
        createVideoItem(userId, childCount);
        // childCount was read before the new tile was added, so 0 means this tile is the first
        // one. Only then does the area turn off the rostrum and open fullscreen, and only if the
        // activity is enabled.
        if (childCount == 0 && ((LiveAcitivity) getContext2()).isEnabled()) {
            VideosManager.getInstance().setRostrumEnabled(false);
            //显示视频区
            ((LiveAcitivity) getContext2()).showMultiVideoAtFullscreen(true);
        }
    }


    /**
     * Builds one tile and appends it at position index. The tile gets the user's name, falling
     * back to the "user left" string when the name is empty. Its renderer is configured, and the
     * same menu listener goes on its renderer, layout and placeholder. The size comes from the
     * static fields, and margins are applied to every tile but the first.
     */
    @SuppressLint("WrongConstant")
    private synchronized void createVideoItem(long userId, int index) {
        //创建itemView
        VideoItemHolder itemHolder = new VideoItemHolder(getContext2(), userId);
        // An unknown user id yields an empty name, so the tile still gets readable text.
        String userName = UserManager.getIns().getUserNameByUserId(userId);
        if (TextUtils.isEmpty(userName)) {
            userName = getContext2().getResources().getString(R.string.gl_multi_video_user_leave);
        }
        itemHolder.nameView.setText(userName);
        // The renderer is cast to View, so getVideoIndication must return a view type.
        View videoView = (View) itemHolder.getVideoIndication();
        setupVideoView(videoView);
        RelativeLayout localVideoContainer = itemHolder.videoLayout;
        // One listener instance is shared by all three views, so a tap anywhere on the tile opens
        // the same menu.
        UserMenuListener userMenuListener = new UserMenuListener(userId);
        videoView.setOnClickListener(userMenuListener);
        itemHolder.videoLayout.setOnClickListener(userMenuListener);
        itemHolder.defaultView.setOnClickListener(userMenuListener);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(videoWidth,
                videoHeight);
        // The first tile gets no margins. Later tiles get small-top and large-side gaps in the
        // landscape column, and large top and bottom with a small left gap in the portrait row,
        // matching updateShowMode.
        if (index != 0) {
            if (((LiveAcitivity) getContext2()).isEnabled() && GenseeUtils.isLandscape(getContext2())) {
                params.topMargin = gapSmall;
                params.bottomMargin = 0;
                params.leftMargin = gapLarge;
                params.rightMargin = gapLarge;
            } else {
                params.topMargin = gapLarge;
                params.bottomMargin = gapLarge;
                params.leftMargin = gapSmall;
                params.rightMargin = 0;
            }
        }
        videoContainer.addView(itemHolder.itemView, params);
        // The local user's tile shows the camera view in videoLayout instead of the remote
        // renderer, with the placeholder hidden. Remote tiles show the renderer and hide
        // videoLayout.
        if (RtLiveRoom.getInstance().isSelfUser(userId)) {
            if (getContext2() instanceof LiveAcitivity) {
                // While the rostrum is enabled, the camera stays in its own draggable holder,
                // hidden, rather than moving into this tile.
                if (VideosManager.getInstance().isRostrumEnabled()) {
                    DraggableVideoHolder localVideoHolder = ((LiveAcitivity) getContext2()).getLocalVideoView();
                    localVideoHolder.attachView();
                    localVideoHolder.setVisible(false);
                } else {
                    moveLocalVideoTo(localVideoContainer);
                }
            }
            localVideoContainer.setVisibility(View.VISIBLE);
            videoView.setVisibility(View.GONE);
            itemHolder.defaultView.setVisibility(View.GONE);
        } else {
            localVideoContainer.setVisibility(View.GONE);
            videoView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the per-user action menu when a tile is tapped. The host role is read once, when the
     * listener is built, so a later role change affects only listeners created afterwards, such as
     * those from setHardDecoder.
     */
    public class UserMenuListener implements View.OnClickListener {

        public long userId;
        public boolean isAskerMode;

        public UserMenuListener(long userId) {
            this.userId = userId;
            // Host mode unlocks the medal and annotation entries, and lets the menu open on other
            // users' tiles.
            isAskerMode = RtLiveRoom.getInstance().isHostRole();
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // The menu opens in three cases: in host mode, when the self user is unknown, or when
            // the tapped tile is the viewer's own. Any other tap is only tracked.
            if (isAskerMode
                    || RtLiveRoom.getInstance().getSelfUser() == null
                    || RtLiveRoom.getInstance().getSelfUser().getId() == userId) {
                // If the user has left, only the step-down entry is added, under the "user left"
                // title.
                UserInfo userInfo = UserManager.getIns().getUserByUserId(userId);
                List<MenuEntry> menuEntries = new ArrayList<>();
                String title = getContext2().getResources().getString(R.string.gl_multi_video_user_leave);
                if (userInfo != null) {
                    title = userInfo.getName();
                    // The medal entry needs both host mode and the presenter's approval. A null
                    // videoPresenter here would throw.
                    if (isAskerMode && videoPresenter.canShowMedal(userInfo)) {
                        menuEntries.add(new MenuEntry(R.string.gl_operate_send_medal_text,
                                R.drawable.ic_operate_medal, false,
                                new View.OnClickListener() {
                                    @Override
                                    @SensorsDataInstrumented
                                    public void onClick(View v) {
                                        videoPresenter.showUserPanel(userInfo);
                                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                    }
                                }));
                    }
                    // The toggle entries capture the audio and video state when the menu is built.
                    // A tap acts on that snapshot: it closes if the state was open and opens if it
                    // was closed.
                    final boolean isAudioOpen = userInfo.IsAudioOpen();
                    menuEntries.add(new MenuEntry(isAudioOpen ? R.string.gl_operate_mic_close_text
                            : R.string.gl_operate_mic_open_text, R.drawable.gl_selector_operate_mic,
                            isAudioOpen,
                            new View.OnClickListener() {
                                @Override
                                @SensorsDataInstrumented
                                public void onClick(View v) {
                                    if (isAudioOpen) {
                                        RtLiveRoom.getInstance().getRtSdk().closeUserAudio(userId, null);
                                    } else {
                                        RtLiveRoom.getInstance().getRtSdk().openUserAudio(userId, null);
                                    }
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                }
                            }));
                    final boolean isVideoOpen = userInfo.IsVideoOpen();
                    menuEntries.add(new MenuEntry(isVideoOpen ? R.string.gl_operate_camera_close_text
                            : R.string.gl_operate_camera_open_text, R.drawable.gl_selector_operate_camera,
                            isVideoOpen,
                            new View.OnClickListener() {
                                @Override
                                @SensorsDataInstrumented
                                public void onClick(View v) {
                                    if (isVideoOpen) {
                                        RtLiveRoom.getInstance().getRtSdk().roomCloseUserVideo(userId, null);
                                    } else {
                                        RtLiveRoom.getInstance().getRtSdk().roomOpenUserVideo(userId, null);
                                    }
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                }
                            }));
                    // Camera switch asks the room to reset video; it is offered for any user the
                    // menu opens on.
                    menuEntries.add(new MenuEntry(R.string.gl_operate_camera_switch,
                            R.drawable.ic_switch_cameras_two,
                            false,
                            new View.OnClickListener() {
                                @Override
                                @SensorsDataInstrumented
                                public void onClick(View v) {
                                    RtLiveRoom.getInstance().notifyVideoReset();
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                }
                            }));
                    if (isAskerMode) {
                        // A non-null, non-zero role user id for "asker.anno" counts as on. A tap
                        // writes the opposite: if pdu is 0, isPdu is false and the tap writes 1L.
                        Long pdu = VideosManager.getInstance().getRoleUserId("asker.anno");
                        final boolean isPdu = pdu != null && pdu != 0;
                        menuEntries.add(new MenuEntry(isPdu ? R.string.gl_operate_pdu_close_text
                                : R.string.gl_operate_pdu_open_text, R.drawable.gl_selector_operate_pdu, isPdu,
                                new View.OnClickListener() {
                                    @Override
                                    @SensorsDataInstrumented
                                    public void onClick(View v) {
                                        RtLiveRoom.getInstance().setRoomData("asker.anno", isPdu ? 0L : 1L);
                                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                    }
                                }));
                    }
                }
                // Added whether or not the user was found, so the menu always offers releasing the
                // user's role.
                menuEntries.add(new MenuEntry(R.string.gl_operate_asker_down_text, R.drawable.ic_operate_asker_down_two,
                        false, new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        VideosManager.getInstance().releaseRole(userId);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                }));

                // Shown with the user's name as its title, or the "user left" text if the user was
                // not found.
                GsGridDialog.show(getContext2(), title, menuEntries);

            }
            // Every tap is tracked, whether or not a menu was shown.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    /**
     * Linear search over the tiles for the given user; untagged children are skipped. It is called
     * from onFrame, so a frame reaching a tile also clears that tile's placeholder.
     */
    @SuppressLint("WrongConstant")
    private IVideoIndication getVideoIndication(long userId) {
        for (int i = 0; i < videoContainer.getChildCount(); i++) {
            View view = videoContainer.getChildAt(i);
            if (view.getTag() == null) {
                continue;
            }
            if (((VideoItemHolder) view.getTag()).userId == userId) {
                final VideoItemHolder holder = (VideoItemHolder) view.getTag();
                // The hide is queued with post rather than done inline, so it runs through the
                // view's message queue instead of on whatever thread calls onFrame. Until it runs,
                // each further frame queues another hide.
                if (holder.defaultView.getVisibility() != View.GONE) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            holder.defaultView.setVisibility(View.GONE);
                        }
                    });
                }
                return holder.getVideoIndication();
            }
        }
        // No tile for the user means the caller drops the frame.
        return null;
    }

    /**
     * Hands a raw frame, with its width and height, to the user's tile renderer while holding the
     * panel's lock, so the synchronized methods cannot remove tiles mid-lookup.
     */
    @Override
    public void onFrame(long userId, int width, int height, byte[] data) {
        synchronized (MultiVideoPanel.this) {
            IVideoIndication videoIndication = getVideoIndication(userId);
            if (videoIndication != null) {
                videoIndication.onReceiveFrame(data, width, height);
            }
        }
    }

    /**
     * 计算播放器宽高
     *
     * @param context 上下文
     */
    public static Pair<Integer, Integer> calculateVideoSize(Context context) {
        // Fits four tiles and three small gaps along the long axis. In landscape with height 1080
        // and gapSmall 3: (1080−9)/4 = 267 high, and (int)(267×1.778) = 474 wide. In portrait with
        // width 1080: 267 wide and (int)(267/1.778) = 150 high.
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int pageWidth = metrics.widthPixels;
        int pageHeight = metrics.heightPixels;
        // The context must be a LiveAcitivity (and an Activity) or the casts throw. Landscape
        // sizing applies only when the activity is also enabled.
        if (((LiveAcitivity) context).isEnabled() && GenseeUtils.isLandscape(context)) {
            videoHeight = (pageHeight - gapSmall * 3) / 4;
            videoWidth = (int) (videoHeight * VIDEO_ASPECT_RATIO);
        } else {
            videoWidth = (pageWidth - gapSmall * 3) / 4;
            videoHeight = (int) (videoWidth / VIDEO_ASPECT_RATIO);
        }
        // Besides returning the size, this overwrites the shared static fields, so every panel
        // sees the new values.
        return Pair.create(videoWidth, videoHeight);
    }

    /**
     * Returns the shared static height from the last calculateVideoSize call, not a per-instance
     * value.
     */
    public int getVideoHeight() {
        return videoHeight;
    }

    /**
     * Configures a tile renderer for center-crop fill. Any view that is not a GSGPUVideoView is
     * cast to GSAudoDecodeViewEx, so another view type would throw here.
     */
    @SuppressLint("WrongConstant")
    private void setupVideoView(View view) {
        if (view instanceof GSGPUVideoView) {
            GSGPUVideoView videoView = (GSGPUVideoView) view;
            // The GPU view also gets surface type 0 and is placed on top in Z order, so its
            // surface draws above the window content.
            videoView.setSurfaceType(0);
            videoView.setRenderMode(IVideoIndication.RenderMode.RM_FILL_CENTER_CROP);
            videoView.setZOrderOnTop(true);
            videoView.setZOrderMediaOverlay(true);
        } else {
            GSAudoDecodeViewEx videoView = (GSAudoDecodeViewEx) view;
            videoView.setRenderMode(IVideoIndication.RenderMode.RM_FILL_CENTER_CROP);
        }
        // Ends visible in every case; callers such as createVideoItem hide it again for the local
        // tile.
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Hands the local camera back to its own draggable holder and hides it. The local tile itself
     * stays in the strip.
     */
    private synchronized void removeLocalVideoView() {
        GenseeLog.i(logTag, "removeLocalVideoView");
        if (getContext2() instanceof LiveAcitivity) {
            DraggableVideoHolder localVideoHolder = ((LiveAcitivity) getContext2()).getLocalVideoView();
            localVideoHolder.attachView();
            localVideoHolder.setVisible(false);
        }
    }

    /**
     * Removes the tiles belonging to the given user. If the strip ends up empty, it disables the
     * rostrum and asks the activity to leave fullscreen.
     */
    private synchronized void removeVideoSignal(long userId) {
        GenseeLog.i(logTag, "qqqq removeVideoSignal value=" + userId);
        for (int i = 0; i < videoContainer.getChildCount(); i++) {
            View view = videoContainer.getChildAt(i);
            if (view.getTag() == null) {
                continue;
            }
            VideoItemHolder itemHolder = (VideoItemHolder) view.getTag();
            if (itemHolder.userId == userId) {
                videoContainer.removeView(view);
            }
        }
        // Runs whether or not a tile was removed, so a call for an absent user on an empty strip
        // still collapses the area.
        if (videoContainer.getChildCount() == 0) {
            VideosManager.getInstance().setRostrumEnabled(false);
            //隐藏视频区
            ((LiveAcitivity) getContext2()).showMultiVideoAtFullscreen(false);
        }
    }

    /**
     * Removes all tiles without touching the camera holder, the rostrum flag or fullscreen.
     */
    private synchronized void removeVideoSignalAll() {
        GenseeLog.i(logTag, "qqqq removeVideoSignalAll");
        videoContainer.removeAllViews();
    }

    /**
     * Makes the local camera's video view fill its parent. moveLocalVideoTo and the video-start
     * handler call it around layout changes.
     */
    private void resetLocalVideoParams() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout
                .LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        ((LiveAcitivity) getContext2()).getLocalVideoView().setVideoLayoutParams(params);
    }

    /**
     * Resumes decoding for all room videos through VideosManager.
     */
    public void startRoomVideo() {
        VideosManager.getInstance().resumeVideos();
    }

    /**
     * Pauses decoding through VideosManager; tiles stay in place.
     */
    public void stopRoomVideo() {
        VideosManager.getInstance().pauseVideos();
    }

    /**
     * Must be called before updateMultiVideoLayout, which edits this controller's root layout
     * params.
     */
    public void setLiveController(MedalPraiseHolder liveController) {
        this.liveController = liveController;
    }

    /**
     * Must be set before a host opens a tile menu, since the medal entry calls into it.
     */
    public void setVideoPresenter(UsersHolder videoPresenter) {
        this.videoPresenter = videoPresenter;
    }

    /**
     * Relayouts the strip, then picks one of two modes. Fullscreen needs showAtFullscreen, at
     * least one tile and the rostrum off; it moves the strip into rlMultiVideoTmp, splits the
     * screen with content and moves the camera into the local tile. Otherwise it restores the
     * controller margin, either collapses to the tvMulti button or re-hosts the strip in rootView,
     * clears rlMultiVideoTmp and returns the camera to its holder.
     */
    @SuppressLint("WrongConstant")
    public synchronized void updateMultiVideoLayout(LinearLayout rootContainer, View content,
                                                    ViewGroup rlMultiVideoTmp, TextView tvMulti, boolean showAtFullscreen) {
        //更新视频布局
        updateShowMode();
        //更新layout
        if (showAtFullscreen && hasVideos() && !VideosManager.getInstance().isRostrumEnabled()) {
            //全屏显示
            System.err.println("qqqq show");
            // Showing the panel here also resumes decoding through setVisible.
            rlMultiVideoTmp.setVisibility(View.VISIBLE);
            tvMulti.setVisibility(View.GONE);
            setVisible(true);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) liveController
                    .getRootView().getLayoutParams();
            // The root lays content and strip side by side in landscape and stacked in portrait.
            rootContainer.setOrientation(GenseeUtils.isLandscape(getContext2()) ?
                    LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
            LinearLayout.LayoutParams contentParams = (LinearLayout.LayoutParams) content.getLayoutParams();
            // Weight 1 with a size of 0 along the main axis lets content take whatever space the
            // strip leaves.
            contentParams.weight = 1;
            if (GenseeUtils.isLandscape(getContext2())) {
                contentParams.width = 0;
                contentParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
                portraitHideView.setVisibility(View.GONE);
                landscapeHideView.setVisibility(View.VISIBLE);
                layoutParams.bottomMargin = 0;
            } else {
                contentParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                contentParams.height = 0;
                portraitHideView.setVisibility(View.VISIBLE);
                landscapeHideView.setVisibility(View.GONE);
                // In portrait, the controller is lifted by one tile height so it sits above the
                // bottom strip.
                layoutParams.bottomMargin = videoHeight;

            }
            liveController.getRootView().setLayoutParams(layoutParams);
            content.setLayoutParams(contentParams);
            // The strip is re-parented only if it is not already in rlMultiVideoTmp, removing it
            // from its old parent first.
            ViewGroup parent = (ViewGroup) multiVideoLayout.getParent();
            if (parent != rlMultiVideoTmp) {
                if (parent != null) {
                    parent.removeView(multiVideoLayout);
                }
                System.err.println("qqqq rlMultiVideoTmp.addView");
                rlMultiVideoTmp.addView(multiVideoLayout);
            }
            //自己移动到小窗中
            for (int i = 0; i < videoContainer.getChildCount(); i++) {
                // Only the first local tile found gets the camera; the loop stops there.
                VideoItemHolder itemHolder = (VideoItemHolder) videoContainer.getChildAt(i).getTag();
                if (RtLiveRoom.getInstance().isSelfUser(itemHolder.userId)) {
                    moveLocalVideoTo(itemHolder.videoLayout);
                    break;
                }
            }
        } else {
            //恢复视频位置
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) liveController
                    .getRootView().getLayoutParams();
            // Leaving fullscreen drops the portrait offset and hides both hide buttons.
            layoutParams.bottomMargin = 0;
            liveController.getRootView().setLayoutParams(layoutParams);
            portraitHideView.setVisibility(View.GONE);
            landscapeHideView.setVisibility(View.GONE);
            // Tests bit 1 of the layout mode. For example, mode 3 gives 3 & 1 = 1, so the panel
            // hides and the show button may appear; mode 2 gives 0, so the strip moves back into
            // rootView.
            if ((((LiveAcitivity) getContext2()).getLayoutMode() & 1) == 1) {
                setVisible(false);
                int drawableId = GenseeUtils.isLandscape(getContext2()) ? R.drawable.ic_landscape_multi_videos_show : R.drawable
                        .ic_portrait_multi_videos_show;
                // The button is shown only when tiles exist. With no tiles, its visibility is left
                // as it was.
                if (hasVideos()) {
                    tvMulti.setCompoundDrawablesWithIntrinsicBounds(getContext2().getResources()
                            .getDrawable(drawableId), null, null, null);
                    tvMulti.setVisibility(View.VISIBLE);
                }
            } else {
                tvMulti.setVisibility(View.GONE);
                // The strip returns to rootView only if it is elsewhere, and is detached from its
                // current parent first.
                ViewGroup parent = (ViewGroup) multiVideoLayout.getParent();
                if (parent != rootView) {
                    if (parent != null) {
                        parent.removeView(multiVideoLayout);
                    }
                    ((ViewGroup) rootView).addView(multiVideoLayout);
                }
            }
            // In the bit-1 path the strip may still be a child here, so this also detaches it.
            rlMultiVideoTmp.removeAllViews();
            for (int i = 0; i < videoContainer.getChildCount(); i++) {
                VideoItemHolder itemHolder = (VideoItemHolder) videoContainer.getChildAt(i).getTag();
                if (RtLiveRoom.getInstance().isSelfUser(itemHolder.userId)) {
                    // The camera goes back to its holder, hidden, only when the activity is
                    // enabled.
                    if (((LiveAcitivity) getContext2()).isEnabled()) {
                        DraggableVideoHolder localVideoHolder = ((LiveAcitivity) getContext2()).getLocalVideoView();
                        localVideoHolder.attachView();
                        localVideoHolder.setVisible(false);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Recomputes the tile size and sets orientation and layout params for the strip and its
     * container: a side column in enabled landscape, a bottom row otherwise. It then reapplies the
     * size to every tile and the orientation's margins to all tiles but the first. It acts only
     * when the context is a LiveAcitivity, and needs the strip to already have layout params.
     */
    @SuppressLint("WrongConstant")
    public synchronized void updateShowMode() {
        GenseeLog.i(logTag, "updateShowMode");
        if (getContext2() instanceof LiveAcitivity) {
            ViewGroup.LayoutParams layoutParams = multiVideoLayout.getLayoutParams();
            ViewGroup.LayoutParams containerParams = videoContainer.getLayoutParams();
            int childMarginLeft, childMarginTop, childMarginRight, childMarginBottom;
            // Called for its side effect on the static size fields; the returned pair is not used.
            calculateVideoSize(getContext2());
            if (((LiveAcitivity) getContext2()).isEnabled() && GenseeUtils.isLandscape(getContext2())) {
                layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                videoContainer.setOrientation(LinearLayout.VERTICAL);
                containerParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                containerParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
                childMarginTop = gapSmall;
                childMarginRight = gapLarge;
                childMarginLeft = gapLarge;
                childMarginBottom = 0;
            } else {
                videoContainer.setOrientation(LinearLayout.HORIZONTAL);
                layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                containerParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                containerParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                childMarginTop = gapLarge;
                childMarginRight = 0;
                childMarginLeft = gapSmall;
                childMarginBottom = gapLarge;
            }
            multiVideoLayout.setLayoutParams(layoutParams);
            videoContainer.setLayoutParams(containerParams);
            if (videoContainer.getChildCount() > 0) {
                for (int i = 0; i < videoContainer.getChildCount(); i++) {
                    ViewGroup videoLayout = (ViewGroup) videoContainer.getChildAt(i);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) videoLayout.getLayoutParams();
                    params.width = videoWidth;
                    params.height = videoHeight;
                    // Index 0 keeps whatever margins it already had; every later tile gets the
                    // gaps for the current orientation.
                    if (i > 0) {
                        params.leftMargin = childMarginLeft;
                        params.topMargin = childMarginTop;
                        params.bottomMargin = childMarginBottom;
                        params.rightMargin = childMarginRight;
                    }
                    videoLayout.setLayoutParams(params);
                }
            }
        }
    }

    /**
     * Shows or hides the panel and its tiles, then resumes or pauses decoding to match, so hidden
     * tiles do not keep receiving frames.
     */
    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        // Runs after the base visibility change and before decoding resumes.
        updateVideoVisibility(visible);
        if (visible) {
            VideosManager.getInstance().resumeVideos();
        } else {
            VideosManager.getInstance().pauseVideos();
        }
    }

    /**
     * Toggles tile content to match visibility. For the local tile it toggles videoLayout, while
     * its placeholder follows only whether the self user's video is open. For remote tiles it
     * toggles the renderer.
     */
    @SuppressLint("WrongConstant")
    private void updateVideoVisibility(boolean visible) {
        for (int i = 0; i < videoContainer.getChildCount(); i++) {
            VideoItemHolder itemHolder = (VideoItemHolder) videoContainer.getChildAt(i).getTag();
            // Requires a known self user; a null self user makes this throw.
            if (itemHolder.userId == RtLiveRoom.getInstance().getSelfUser().getUserId()) {
                itemHolder.videoLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
                itemHolder.defaultView.setVisibility(!RtLiveRoom.getInstance().getSelfUser().IsVideoOpen() ? View.VISIBLE : View.GONE);
            } else {
                ((View) itemHolder.getVideoIndication()).setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Switches every remote tile to the hardware or software renderer. The chosen renderer is
     * first given its default image, then shown, and the other is hidden. The local tile is
     * skipped because it shows the camera instead.
     */
    @SuppressLint("WrongConstant")
    private void setHardDecoder(boolean isHardDecoder) {
        GenseeLog.i(logTag, "onSettingHardDecoder isHardDecoder=" + isHardDecoder);
        for (int i = 0; i < videoContainer.getChildCount(); i++) {
            View view = videoContainer.getChildAt(i);
            if (view.getTag() == null) {
                continue;
            }
            VideoItemHolder itemHolder = (VideoItemHolder) view.getTag();
            // The local tile is skipped.
            if (RtLiveRoom.getInstance().isSelfUser(itemHolder.userId)) {
                continue;
            }
            if (isHardDecoder) {
                itemHolder.hardwareView.renderDefault();
                itemHolder.hardwareView.setVisibility(View.VISIBLE);
                itemHolder.softwareView.setVisibility(View.GONE);
            } else {
                itemHolder.softwareView.renderDefault();
                itemHolder.softwareView.setVisibility(View.VISIBLE);
                itemHolder.hardwareView.setVisibility(View.GONE);
            }
            // The renderer is configured again and gets a fresh UserMenuListener, which also
            // re-reads the current host role.
            setupVideoView((View) itemHolder.getVideoIndication());
            ((View) itemHolder.getVideoIndication()).setOnClickListener(new UserMenuListener(itemHolder.userId));

        }
    }
}
