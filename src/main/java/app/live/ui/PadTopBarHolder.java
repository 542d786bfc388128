/*
 * Drives a tablet live-room top bar and coordinates a video panel and a doc panel from numeric
 * room messages passed to onMessage. These messages update the panels, the cast status label, a
 * hand-raise countdown and a single-thread executor that hands video orientation status to the
 * video panel. Layout state lives in the inherited uiMode bit field. Flag 1 shows only one panel,
 * flag 2 picks the video panel within that layout, flag 4 is added when no saved state exists, and
 * flag 8 enables the small panel state. setVideoPanel and setChatPanel must be called before
 * messages arrive, since most handlers use both panels without null checks.
 */
package app.live.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.gensee.routine.UserInfo;
import com.gensee.utils.GenseeLog;
import com.live.genseelib.R;
import com.live.genseelib.glivesdk.glive.live.BaseLiveActivity;
import com.live.genseelib.glivesdk.glive.pad.PadReceiverActivity;
import com.live.genseelib.glivesdk.util.GenseeUtils;

import app.animation.ToastUtils;
import app.animation.ViewAnimations;
import app.chat.manager.RtLiveRoom;
import app.chat.panel.HandView2;
import app.chat.panel.RoutineListener;
import app.hongbao.HongbaoController;
import app.idc.HardEncodeListener;
import app.live.ui2.ToolbarHolder;
import app.text.TextFormatter;
import app.videogroup.VideosManager;
import app.webcast.WebcastPrefs;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PadTopBarHolder extends ToolbarHolder implements HandView2.HandListener,
        RoutineListener, RtLiveRoom.BarrageListener, HardEncodeListener, RtLiveRoom.RecordingListener,
        OrientationListener {
    public PadReceiverLiveVideoHolder videoPanel;
    public PadDocView chatPanel;
    /**
     * Created by message 3000 and shut down by 3001; message 3002 submits only while it is
     * running, so statuses that arrive outside that window are dropped.
     */
    public ExecutorService executor;
    public View tempTitleView;
    public View tempBottomTitleView;
    public TextView statusText;
    /**
     * Seconds left in the hand-raise countdown, where 0 means no countdown is running; message
     * 1009 saves a positive value under HAND_STATUS so a later 1004 can resume from it.
     */
    public int handCount = 0;

    public HandView2 floatPanel;
    public PadMenuHolder moreMenu;
    public Runnable hideRunnable;
    public boolean stickyFlag;
    /**
     * Read from prefs in the constructor with a default of true and flipped by
     * toggleFixOrientation; together with the large-tablet check it decides whether orientation
     * requests are swapped.
     */
    public boolean fixOrientation;

    public PadTopBarHolder(View rootView, Object evt) {
        super(rootView, evt);
        // With 0, setCurrentPage switches to landscape through the activity; any other value makes
        // it request portrait instead.
        orientation = 0;
        // 加速度判断的横竖屏旋转是否锁定
        fixOrientation = WebcastPrefs.getInstance().getBooleanOrDefault("FIXORIENTATION", true);
    }

    private void shutdownExecutor() {
        if (executor != null && !executor.isShutdown()) {
            // shutdownNow discards queued status tasks and interrupts a running one; nulling the
            // field lets ensureExecutor build a fresh executor later.
            executor.shutdownNow();
            executor = null;
        }
    }

    @Override
    public void onBindViews(Object evt) {
        tempTitleView = findView(R.id.relTmpTitle);
        tempBottomTitleView = findView(R.id.relTempBottomTitle);
        topBar = findView(R.id.titleLayout);
        backButton = topBar.findViewById(R.id.imgBack);
        shareButton = topBar.findViewById(R.id.imgMore);
        bottomBar = topBar.findViewById(R.id.linPower);
        batteryIcon = bottomBar.findViewById(R.id.imgPower);
        batteryText = bottomBar.findViewById(R.id.txtPowerPercent);
        titleView = topBar.findViewById(R.id.txtTitle);
        statusText = (TextView) topBar.findViewById(R.id.txtStatus);

        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);

        // Relies on statusText being bound just above. videoPanel is still null here, so no sound
        // mode is pushed yet.
        setCastStatus(0);
        floatPanel = new HandView2(topBar, this);
        floatPanel.setHandEnabled(false);
        moreMenu = new PadMenuHolder(findView(R.id.pad_more_ly), null);
        moreMenu.setMenuIcon(shareButton);
        moreMenu.setSettingData(this);
        moreMenu.setOrientationListener(this);
        // Registers this holder for barrage and recording callbacks; both handlers post to the
        // view before touching the panels.
        RtLiveRoom.getInstance().setBarrageListener(this);
        RtLiveRoom.getInstance().setRecordingListener(this);
    }

    @Override
    public void onSharePanelHidden() {
        if (moreMenu != null) {
            moreMenu.setNewRecord(true);
            moreMenu.updateRecordIcon(stickyFlag);
        }
    }

    public void setMoreMenuListener(HongbaoController hongbaoData) {
        if (moreMenu != null)
            moreMenu.setHongbaoData(hongbaoData);
    }

    public void setVideoPanel(PadReceiverLiveVideoHolder videoPanel) {
        this.videoPanel = videoPanel;
        // Hands this holder to the video panel so the panel can read room and mode state back from
        // it.
        videoPanel.updateRoomInfo(this);
    }

    public void setChatPanel(PadDocView chatPanel) {
        this.chatPanel = chatPanel;
        chatPanel.setPageListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.imgMore) {
            // Only the more button is handled here; the back button click is left to the
            // superclass.
            moreMenu.setVisible(true);
        }
    }

    /**
     * statusTask is a single reused instance whose status is overwritten before each submit, so a
     * run that is still queued reads the latest value rather than the one it was submitted with.
     */
    public abstract class Task implements Runnable {
        public int status;
    }

    public Task statusTask;

    @Override
    @SuppressLint("WrongConstant")
    public void onMessage(int message, Object evt, Bundle bundle) {
        switch (message) {
            // evt is an Integer. Video resume and doc undo happen every time, while the join
            // handling runs only for 0. Within that, the status label is hidden for hosts, and the
            // activity is asked for landscape when flag 1 is set.
            case 1000:
                videoPanel.onResumeLive();
                chatPanel.undo();
                if (((Integer) evt).intValue() == 0) {
                    videoPanel.onRoomJoined();
                    chatPanel.onDocShowing();
                    if (RtLiveRoom.getInstance().isHostRole()) {
                        statusText.setVisibility(View.GONE);
                    }
                    if ((uiMode & 1) == 1) {
                        ((PadReceiverActivity) getContext2()).switchToLandscape(uiMode);
                    }
                }
                GenseeUtils.uploadStackLogIfExists(getContext2());
                break;
            case 1009:
                // Saves the countdown only when positive, so a stopped countdown never overwrites
                // a pending saved value.
                if (handCount > 0) {
                    WebcastPrefs.getInstance().saveInt("HAND_STATUS", handCount);
                }
                topBar.setVisibility(View.VISIBLE);
                updateLayout();
                videoPanel.onLiveStarted();
                chatPanel.onDocEnter();
                break;
            case 1006:
                setTitleText((String) evt, 0);
                break;
            case 2005:
                if (videoPanel != null) {
                    // evt is a Boolean. Entering this video mode while the single-panel layout
                    // shows the doc (flag 1 set, flag 2 clear) also turns on the small video
                    // panel.
                    boolean vod = (Boolean) evt;
                    videoPanel.switchVideoMode(vod);
                    if (vod && (uiMode & 1) == 1 && (uiMode & 2) != 2) {
                        setModeEnabled(1, true);
                    }
                }
                break;
            case 1004: {
                // Resumes from a saved positive HAND_STATUS and marks it used with -1, otherwise
                // starts at 60. For example, saved 42 counts down from 42, while a missing or
                // spent value gives 60.
                if ((handCount = WebcastPrefs.getInstance().getInt("HAND_STATUS")) <= 0) {
                    handCount = 60;
                } else {
                    WebcastPrefs.getInstance().saveInt("HAND_STATUS", -1);
                }

                // Cancels any countdown already posted; without this, two chains would each
                // decrement handCount once per second.
                removeCallbacks(hideRunnable);

                scheduleHandUpdate(0L);
                break;
            }
            case 1005: {
                // Stops the countdown and clears its label on the video notice, the doc title and
                // the float panel.
                removeCallbacks(hideRunnable);
                handCount = 0;
                videoPanel.showNotice("", false);
                chatPanel.onDocTitleChanged("", false);
                floatPanel.setHandRaised("", false);
                break;
            }
            case 1007: {
                // evt arrives as a Byte and is widened to the cast status code.
                setCastStatus(((Byte) evt).intValue());
                break;
            }
            case 2000: {
                videoPanel.onVideoStart();
                break;
            }
            case 2001: {
                videoPanel.refreshVideoState();
                videoPanel.clearPending();
                break;
            }
            case 2004: {
                videoPanel.resumeIfPending();
                break;
            }
            /*audio start or  close*/
            case 3000: {
                // A null evt counts as true. The toast is skipped while this user is on the
                // rostrum, and the executor is started so later 3002 statuses can run.
                if ((evt == null || (Boolean) evt) && !VideosManager.getInstance().isSelfRostrum()) {
                    ToastUtils.showToastWithBackground(getContext2(), getString2(R.string.gl_audio_opened), true,
                            R.drawable.warming_bg, 0);
                }
                videoPanel.onPublishModeChanged();
                ensureExecutor();
                break;
            }
            case 3001: {
                // Stops status delivery before the toast and voice change, so no queued
                // orientation update runs after this message.
                shutdownExecutor();
                if (evt == null || (Boolean) evt) {
                    ToastUtils.showToastWithBackground(getContext2(), getString2(R.string.gl_audio_closed), true,
                            R.drawable.warming_bg, 0);
                }
                videoPanel.setVoiceEnabled(false);
                break;
            }
            case 3002: {
                if (statusTask == null) {
                    // Built lazily on the first status message and reused after that.
                    statusTask = new TitleTask();
                }
                statusTask.status = (Integer) evt;
                if (executor != null && !executor.isShutdown()) {
                    executor.submit(statusTask);
                }
                break;
            }
            default:
                break;
        }
    }

    private void ensureExecutor() {
        if (executor == null || executor.isShutdown()) {
            executor = Executors.newSingleThreadExecutor();
        }
    }

    /**
     * The runnable is created once and reused, so removeCallbacks(hideRunnable) matches every
     * earlier post. The count goes to the video notice when mode 1 is supported, otherwise to the
     * doc title. It counts down once a second and lowers the hand when the count reaches 0.
     */
    private void scheduleHandUpdate(long delay) {
        if (hideRunnable == null) {
            hideRunnable = new Runnable() {
                @Override
                public void run() {
                    if (isModeSupported(1)) {
                        videoPanel.showNotice(String.valueOf(handCount), true);
                    } else {
                        chatPanel.onDocTitleChanged(String.valueOf(handCount), true);
                    }
                    floatPanel.setHandRaised(String.valueOf(handCount), true);
                    // A tick posts the next one only while the count is positive. Starting from 3,
                    // it shows 3, 2, 1 and 0 at one-second intervals and then lowers the hand.
                    if (handCount > 0) {
                        handCount--;
                        postDelayed(this, 1000);
                    } else {
                        RtLiveRoom.getInstance().getRtSdk().roomHanddown(false, null);
                    }
                }
            };
        }
        // Message 1004 passes 0, so the first tick is posted with no delay and shows the starting
        // count straight away.
        postDelayed(hideRunnable, delay);
    }

    /** The room is closing: its hand countdown stops, so it lowers no hand in a later room. */
    @Override
    public void release3() {
        super.release3();
        removeCallbacks(hideRunnable);
    }

    @Override
    public void updateLayout() {
        // Does nothing until the doc panel is set; videoPanel is then used without its own check.
        if (chatPanel != null) {
            int mode = uiMode;
            // In the single-panel layout, flag 2 decides which panel is visible;
            // applyCurrentPanelState then acts only if flag 8 is also set.
            if ((mode & 1) == 1) {
                videoPanel.resetLayout();
                videoPanel.onStatusChanged(3);
                chatPanel.onPageIndexChanged(3);
                chatPanel.onPageShow();
                if ((uiMode & 2) == 2) {
                    videoPanel.setVisible(true);
                    chatPanel.setVisible(false);
                    applyCurrentPanelState(2);
                } else {
                    videoPanel.setVisible(false);
                    chatPanel.setVisible(true);
                    applyCurrentPanelState(1);
                }
                applyPanelVisibility(true);
            } else {
                // In the two-panel layout, flag 4 selects video status 1 and doc page 2; otherwise
                // status 2 and page 1 are used and the doc panel is made visible.
                if ((mode & 4) == 4) {
                    videoPanel.onLiveConfigChanged();
                    videoPanel.onStatusChanged(1);
                    chatPanel.onDocLoaded();
                    chatPanel.onPageIndexChanged(2);
                } else {
                    videoPanel.onLiveConfigChanged();
                    videoPanel.onStatusChanged(2);
                    chatPanel.setVisible(true);
                    chatPanel.onPageIndexChanged(1);
                    chatPanel.onDocLoaded();
                }
                videoPanel.refreshVideoState();
                applyPanelVisibility(false);
            }
        }
    }

    @Override
    public void setPortraitOrientation() {
        // Large tablet with fixOrientation, or phone without it, swaps the request. For example, a
        // tablet asking for portrait with fixOrientation true gets landscape, while a phone gets
        // portrait.
        if (GenseeUtils.isLargeTablet(GenseeUtils.getActivityFromView(rootView))) {
            if (fixOrientation) {
                super.setLandscapeOrientation();
            } else {
                super.setPortraitOrientation();
            }
        } else {
            if (fixOrientation) {
                super.setPortraitOrientation();
            } else {
                super.setLandscapeOrientation();
            }
        }
    }

    @Override
    public void setLandscapeOrientation() {
        // Mirror of setPortraitOrientation using the same swap rule, so both setters always go the
        // same way for a given device and flag.
        if (GenseeUtils.isLargeTablet(GenseeUtils.getActivityFromView(rootView))) {
            if (fixOrientation) {
                super.setPortraitOrientation();
            } else {
                super.setLandscapeOrientation();
            }
        } else {
            if (fixOrientation) {
                super.setLandscapeOrientation();
            } else {
                super.setPortraitOrientation();
            }
        }
    }

    // 监听返回键时的设置
    @SuppressLint("WrongConstant")
    @Override
    public void setBackIcon(boolean isFull) {
        // true hides the temporary title, applies the visibility for true and uses the full-mode
        // bar colour; false clears flag 8, shows the title views and applies the visibility for
        // false.
        if (isFull) {
            tempTitleView.setVisibility(View.GONE);
            applyPanelVisibility(true);
            topBar.setBackgroundColor(getContext2().getResources().getColor(
                    R.color.gl_pad_title_bar_bg_full));
        } else {
            uiMode &= ~8;
            tempTitleView.setVisibility(View.VISIBLE);
            tempBottomTitleView.setVisibility(View.VISIBLE);
            topBar.setVisibility(View.VISIBLE);
            // The same three views are set visible again after 300 ms, so anything that hides them
            // inside that window is overridden.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    tempTitleView.setVisibility(View.VISIBLE);
                    tempBottomTitleView.setVisibility(View.VISIBLE);
                    topBar.setVisibility(View.VISIBLE);
                }
            }, 300);
            applyPanelVisibility(false);
            topBar.setBackgroundColor(getContext2().getResources().getColor(
                    R.color.gl_pad_title_bar_bg));
        }
        super.setBackIcon(isFull);
    }

    /**
     * 0, 1 and 3 each set a label style, and any other value leaves the label as it is. The status
     * still reaches the video panel's sound mode, except during onBindViews, when the panel is
     * still null.
     */
    public void setCastStatus(int status) {
        if (status == 0) {
            statusText.setBackgroundResource(R.drawable.icon_uncast);
            statusText.setTextColor(getContext2().getResources().getColor(R.color.gl_white));
            statusText.setText(getContext2().getResources().getString(R.string.gl_cast_status_unstart));
        } else if (status == 1) {
            statusText.setBackgroundResource(R.drawable.icon_casting);
            statusText.setTextColor(getContext2().getResources().getColor(R.color.gl_status_ing));
            statusText.setText(getContext2().getResources().getString(R.string.gl_cast_status_ing));
            refreshHostState();
            // A non-host viewer whose live status is 3 also has the video state refreshed when
            // casting starts.
            if (RtLiveRoom.getInstance().getLiveStatus() == 3 &&
                    !RtLiveRoom.getInstance().isHostRole())
                videoPanel.refreshVideoState();
        } else if (status == 3) {
            statusText.setBackgroundResource(R.drawable.icon_uncast);
            statusText.setTextColor(getContext2().getResources().getColor(R.color.gl_white));
            statusText.setText(getContext2().getResources().getString(R.string.gl_cast_status_pause));
            refreshHostState();
        }
        if (videoPanel != null)
            videoPanel.setSoundMode(status);
    }

    public void setTitleText(String title, int mode) {
        String name = title;
        // Null or empty titles skip truncation; others are cut to 8 display-width units before
        // formatting.
        if (!TextUtils.isEmpty(title)) {
            title = GenseeUtils.truncateByDisplayWidth(title, 8);
        }
        name = TextFormatter.format(title);
        titleView.setText(name);
    }

    @Override
    public void onRestoreState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            // A fresh start ORs flag 4 into the current bits, while a restore replaces the whole
            // field, falling back to 0 when the key is missing.
            uiMode |= 4;
        } else {
            uiMode = savedInstanceState.getInt("ui.mode.key", 0);
        }
        GenseeLog.i("TopFloatHolder layout uimode = " + uiMode);
    }

    @Override
    @SuppressLint("WrongConstant")
    public void setMode(int mode) {
        // The argument is not read. With flag 2 set, switchToVideo clears it and shows the doc
        // panel; otherwise switchToDoc sets it and shows the video panel, so each call toggles
        // which panel is shown.
        if ((getMode() & 2) == 2) {
            switchToVideo();
        } else {
            switchToDoc();
        }
    }

    @Override
    @SuppressLint("WrongConstant")
    public void setCurrentPage(int mode) {
        // From the single-panel layout this leaves it through exitFullscreen. Otherwise it enters
        // the layout with flag 2 set only for mode 1, and shows the countdown on the panel that
        // will be visible.
        if ((uiMode & 1) == 1) {
            exitFullscreen();
        } else {
            setUiModeFlag(1, true);
            setUiModeFlag(2, mode == 1);
            if (mode == 1) {
                // The label is hidden when handCount is 0, yet its text is still refreshed.
                videoPanel.showNotice(handCount + "", handCount != 0);
            } else {
                chatPanel.onDocTitleChanged(handCount + "", handCount != 0);
            }
            if (orientation == 0) {
                ((PadReceiverActivity) getContext2()).switchToLandscape(getMode());
            } else {
                ((Activity) getContext2()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            if (mode == 1) {
                showLabelTip();
            }
            // The more button stays hidden while this layout is active; nothing in this class
            // shows it again.
            shareButton.setVisibility(View.GONE);
        }
    }

    private void switchToVideo() {
        chatPanel.setSmallDocVisible(false);
        // Leaves the doc panel as the only visible panel, carrying the countdown; the video panel
        // goes small afterwards only if flags 1 and 8 are both set.
        videoPanel.setVisible(false);
        chatPanel.onDocTitleChanged(handCount + "", handCount != 0);
        chatPanel.onPageShow();
        chatPanel.setVisible(true);

        setUiModeFlag(2, false);
        chatPanel.redo();
        chatPanel.undo();

        if ((getMode() & 1) == 1 &&
                (getMode() & 8) == 8) {
            videoPanel.refreshOverlay();
        }

        applyCurrentPanelState(1);
    }

    /**
     * Acts only when flags 1 and 8 are both set: 2 shows the small doc and 1 makes the video
     * small; any other value does nothing.
     */
    private void applyCurrentPanelState(int mode) {
        if ((uiMode & 1) == 1 &&
                (uiMode & 8) == 8) {
            if (mode == 2) {
                applyPanelState(2, true);
            } else if (mode == 1) {
                applyPanelState(1, true);
            }
        }
    }

    private void switchToDoc() {
        // Turns off the small video before making the video panel the visible one, then sets flag
        // 2 and pauses and resumes the live video.
        applyPanelState(1, false);
        chatPanel.setVisible(false);
        videoPanel.showNotice(handCount + "", handCount != 0);
        videoPanel.resetLayout();
        videoPanel.setVisible(true);
        setUiModeFlag(2, true);
        videoPanel.onPauseLive();
        videoPanel.onResumeLive();
        showLabelTip();

        if ((getMode() & 1) == 1 &&
                (getMode() & 8) == 8) {
            // With flags 1 and 8 set, the doc panel's drag is ended before the small doc is
            // applied below.
            chatPanel.onDragEnd();
        }
        applyCurrentPanelState(2);
        tempTitleView.setVisibility(View.GONE);
    }

    /**
     * true enables the mic on the video panel, puts the doc panel in fullscreen and hides the hand
     * view; false does the reverse.
     */
    private void applyPanelVisibility(boolean isDocMode) {
        videoPanel.setMicEnabled(isDocMode);
        chatPanel.onFullscreenChanged(isDocMode);
        floatPanel.setHandVisible(!isDocMode);
    }

    // 更新主播角色操作的状态
    private void refreshHostState() {
        RtLiveRoom liveRoom = RtLiveRoom.getInstance();
        UserInfo user = liveRoom.getSelfUser();
        // Hosts and presenters keep their current panel state; a null user is treated as neither.
        if (user != null && (user.IsHost() || user.IsPresentor()))
            return;

        if ((getMode() & 1) == 1)
            applyPanelVisibility(true);
        else
            applyPanelVisibility(false);

    }

    @Override
    public void onHandToggled() {
    }

    @Override
    public boolean isModeSupported(int mode) {
        // With flag 1, mode 1 holds when flag 2 is set and mode 2 when it is clear; without flag
        // 1, flag 4 decides in the same way. For example, uiMode 3 gives mode 1 true, and uiMode 0
        // gives mode 2 true; any other mode gives false.
        int currentUiMode = getMode();
        if (mode == 2) {
            if ((currentUiMode & 1) == 1) {
                return (currentUiMode & 2) != 2;
            }
            return (currentUiMode & 4) != 4;
        } else if (mode == 1) {
            if ((currentUiMode & 1) == 1) {
                return (currentUiMode & 2) == 2;
            }
            return (currentUiMode & 4) == 4;
        }
        return false;
    }

    private void applyPanelState(int mode, boolean isModeEnabled) {

        if (mode == 2) {
            chatPanel.setSmallDocVisible(isModeEnabled);
        } else if (mode == 1) {
            videoPanel.setFullscreenSmall(isModeEnabled);
        }
    }


    @Override
    public void setModeEnabled(int mode, boolean enable) {
        // Flag 8 follows enable whichever mode is passed. For mode 2, enabling ends the doc drag
        // and floating video is turned off; for mode 1, the doc panel is unlocked and the overlay
        // refreshed.
        uiMode = enable ? uiMode | 8 :
                uiMode & ~8;
        if (mode == 2) {
            if (enable) {
                chatPanel.onDragEnd();
            }
            videoPanel.setFloatingEnabled(!enable);
        } else if (mode == 1) {
            chatPanel.setDocPanelLocked(!enable);
            if (enable) videoPanel.refreshOverlay();
        }
        applyPanelState(mode, enable);
    }

    @SuppressLint("WrongConstant")
    private void showTitleLayout() {
        // Animates only when the bar is not already visible, so repeated calls do not replay the
        // slide.
        if (topBar.getVisibility() != View.VISIBLE) {
            topBar.setVisibility(View.VISIBLE);
            ViewAnimations.showFromTop(topBar);
        }
    }

    @Override
    @SuppressLint("WrongConstant")
    public void setLayout(int mode, int visibility) {
        // Acts only in the single-panel layout for the mode currently primary. Visibility 0 shows
        // the bar, and any other value slides it up, taking the temporary title with it when the
        // doc is shown.
        if ((uiMode & 1) == 1 && isModeSupported(mode)) {
            if (visibility == 0) {
                showTitleLayout();
                updateTempTitleVisibility();
            } else if (topBar.getVisibility() != View.GONE) {
                if ((uiMode & 1) == 1 && (uiMode & 2) != 2) {
                    ViewAnimations.slideUpAndHideBoth(topBar, tempTitleView);
                } else {
                    ViewAnimations.slideUpAndHide(topBar);
                }
            }
        }
    }

    @Override
    public void onRecordingToggle(final boolean isRecording) {
        // Posts to the view's queue so the panels are updated in order with other posted UI work.
        post(new Runnable() {
            @Override
            public void run() {
                updateTempTitleVisibility();
                if (isRecording) {
                    showLabelTip();
                }
                chatPanel.setLabelVisibility(isRecording);
            }
        });
    }

    @SuppressLint("WrongConstant")
    private void updateTempTitleVisibility() {
        // Only in the single-panel doc layout: the top temporary title follows doc readiness and
        // the bar's visibility, and the bottom one is hidden; in other layouts nothing changes.
        boolean shown = RtLiveRoom.getInstance().isDocReady();
        // 仅在全屏布局且不在文档模式时处理上方临时title
        if ((uiMode & 1) == 1 && (uiMode & 2) != 2) {
            tempTitleView.setVisibility(shown && topBar.getVisibility() ==
                    View.VISIBLE ? View.VISIBLE : View.GONE);
            tempBottomTitleView.setVisibility(View.GONE);
        }
    }

    private void showLabelTip() {
        // Shown at most once, because the pref is set to false after the first display; it also
        // needs the doc to be ready and flags 1 and 2 both set.
        if (WebcastPrefs.getInstance().getBooleanOrDefault("FIRST_SHOW_LABEL_TIP", true)
                && RtLiveRoom.getInstance().isDocReady()
                && ((uiMode & 1) == 1)
                && ((uiMode & 2) == 2)) {
            ((BaseLiveActivity) getContext2()).showMessage(getString2(R.string.gl_doc_lable_tip),
                    getString2(R.string.gl_i_known));
            WebcastPrefs.getInstance().putBoolean2("FIRST_SHOW_LABEL_TIP", false);
        }
    }

    @Override
    public void onBarrageToggle(final boolean isToggled) {
        // Posted like the recording callback; one flag drives both the doc controls and the video
        // voice.
        post(new Runnable() {
            @Override
            public void run() {
                chatPanel.setControlsVisible(isToggled);
                videoPanel.setVoiceEnabled(isToggled);
            }
        });
    }

    @Override
    public void onHardEncodeChanged(boolean enabled) {
        videoPanel.setPreviewEnabled(enabled);
    }

    @Override
    public void toggleFixOrientation() {
        // Persisted so the constructor picks up the new value on the next start.
        fixOrientation = !fixOrientation;
        WebcastPrefs.getInstance().putBoolean2("FIXORIENTATION", fixOrientation);
    }

    @SuppressLint("WrongConstant")
    public boolean exitFullscreen() {// 一键全屏切换退出回来
        Activity context = (Activity) getContext2();
        if ((uiMode & 1) == 1) {
            // Flag 1 is cleared before the orientation call, so switchToPortrait receives the
            // updated mode. It returns false and changes nothing when flag 1 was not set.
            uiMode = uiMode & ~1;

            if (context.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                ((PadReceiverActivity) getContext2()).switchToPortrait(uiMode);
            }
            videoPanel.onPauseLive();
            videoPanel.onResumeLive();
            chatPanel.redo();
            chatPanel.undo();
            return true;
        }
        return false;
    }

    /**
     * Runs on the executor's thread rather than the UI thread, passing the status current at run
     * time to the video panel.
     */
    public class TitleTask extends Task {
        @Override
        public void run() {
            videoPanel.setVideoOrientation(status);
        }
    }
}
