/*
 * Runs the top toolbar of a live room screen and keeps a video presenter and a document presenter
 * in step with the uiMode bit field and the screen orientation. Room events arrive in onMessage as
 * integer ids, and each id toggles mic controls, swaps or rebuilds the two content areas, updates
 * the cast status, or starts and stops a hand-raise countdown held in handCount. Views are bound
 * in onBindViews, and the presenters are supplied through setters. Many paths dereference
 * videoPresenter, docPresenter and userListPresenter without a null check, so those setters must
 * run before room messages and layout calls arrive.
 */
package app.live.ui2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gensee.as.AsEventImpl;
import com.gensee.entity.LiveInfo;
import com.gensee.room.RTRoom;
import com.gensee.routine.State;
import com.gensee.routine.UserInfo;
import com.gensee.utils.GenseeLog;
import com.gensee.utils.StringUtil;
import com.live.genseelib.R;
import com.live.genseelib.glivesdk.entity.JoinParams;
import com.live.genseelib.glivesdk.glive.BaseActivity;
import com.live.genseelib.glivesdk.glive.live.BaseLiveActivity;
import com.live.genseelib.glivesdk.glive.live.LiveAcitivity;
import com.live.genseelib.glivesdk.util.GenseeUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import app.animation.ToastUtils;
import app.animation.ViewAnimations;
import app.event.RxBus;
import app.event.RxEvents;
import app.chat.manager.RtLiveRoom;
import app.chat.panel.BaseView;
import app.chat.panel.RoutineCallback;
import app.doc.DocPageController;
import app.doc.LiveDocPanel;
import app.doc.VideoDocLabelHolder;
import danmaku.view.DanmakuManager;
import app.hongbao.ReceivedHongbaoPage;
import app.idc.HardEncodeListener;
import app.idc.IdcListPanel;
import app.idc.MorePanel;
import app.idc.PhoneSettings;
import app.live.intro.LiveIntroHolder;
import app.live.overlay.AbstractLiveHolder;
import app.live.overlay.PublishVideoHolder;
import app.live.overlay.ReceiverLiveVideoHolder;
import app.live.ui.MicHolder;
import app.multivideo.MultiVideoPanel;
import app.popup.MoreMenuPopup;
import app.popup.ShareMenuPopup;
import app.text.TextFormatter;
import app.tip.TipBoardHolder;
import app.videogroup.VideosManager;
import app.webcast.ShareManager;
import app.webcast.WebcastPrefs;
import live.medal.MedalPraiseHolder;
import live.tabs.BaseTabHolder;

/**
 * Top floating toolbar of the live screen. It routes room messages to the video and document
 * presenters and keeps the layout bits of uiMode consistent: bit 1 for fullscreen, bit 2 for
 * video in fullscreen, bit 4 for the swapped layout and bit 8 for the mode toggle.
 */
@SuppressLint("WrongConstant")
public class LiveTopFloatHolder extends ToolbarHolder
        implements MoreMenuPopup.MoreMenuListener, MorePanel.MoreActions,
        HardEncodeListener, DanmakuManager.VisibilityListener, RtLiveRoom.BarrageListener,
        RoutineCallback, RtLiveRoom.RecordingListener {
    /**
     * Log tag used by the hand countdown.
     */
    public static final String TAG = "LiveTopFloatHolder";

    /**
     * Receives the new state of bit 4 after onPlayStateChanged swaps the two content areas. The
     * argument is true when bit 4 has just been set and false when it has just been cleared.
     */
    public interface LayoutChangeListener {
        void onLayoutChanged(boolean show);
    }

    /**
     * Its tab 4 is shown or hidden by message 1014, depending on whether the live info carries any
     * text.
     */
    public BaseTabHolder scheduleHolder;
    public IdcListPanel labelPresenter;
    public LiveIntroHolder infoPanel;
    public ReceivedHongbaoPage chatPanel;
    /**
     * Switches the document label on and off, is told about uiMode changes in refreshAllViews, and
     * updates its undo and redo buttons on message 1000.
     */
    public VideoDocLabelHolder userListPresenter;
    public MedalPraiseHolder bottomBar2;
    /**
     * Set through setVideoPresenter. Most paths use it without a null check, and subtype checks
     * pick receiver-only or publisher-only calls.
     */
    public AbstractLiveHolder videoPresenter;
    /**
     * Set through setDocPresenter. Its layout params are read before any swap, so the other area
     * can take the document's previous position.
     */
    public DocPageController docPresenter;
    public ImageView danmakuButton;
    public PhoneSettings subMenu;
    public MorePanel morePresenter;
    public ShareMenuPopup popupAttacher;
    /**
     * Dismissed and nulled by messages 5000 and 6005. While it is showing, message 1000 skips
     * resuming the video.
     */
    public MoreMenuPopup popupController;
    public MicHolder micControl;
    /**
     * Banner filled by showVideoHaveTip and hidden again by hideTask or by its close button.
     */
    public RelativeLayout videoHaveLayout;
    public TextView videoHaveText;
    public ImageView videoHaveClose;

    /**
     * Made visible only for the host role, and only when the room join succeeds with the reward
     * feature enabled. Other roles get it hidden.
     */
    public View tipBoard;
    public TextView tipAmountText;
    public TextView statusText;
    public TipBoardHolder tipDialog;
    /**
     * Set to true when setLayout slides the top bar away and to false when the bar is shown again.
     * While it is true, onMoreClick ignores clicks.
     */
    public boolean tipBoardShown = false;

    public LayoutChangeListener layoutListener;
    public RtLiveRoom liveSession;
    /**
     * Created empty in onBindViews. getPanelList hands out this same list, so callers add panels
     * to it, and refreshPanelItems notifies them later.
     */
    public List<BaseView> panelList;
    /**
     * Set by onSharePanelHidden and cleared by openHongbaoRecord. It is the value reported by
     * isHbRecordEnabled, and while it is true shareLiveCard leaves the share icon alone.
     */
    public boolean docOpened;
    /**
     * Last open state received with message 2005.
     */
    public boolean micOn = false;

    public LiveTopFloatHolder(View view, Object obj) {
        super(view, obj);
    }

    /**
     * Applies only when the self user is unknown, or is neither host nor presenter. Bit 1 of
     * getMode() enables the mic and tells the document about fullscreen. Otherwise bit 4 enables
     * only the mic, and with neither bit only the document is told. For example, mode 4 reaches
     * the mic branch alone, and mode 0 reaches the document alone.
     */
    private void applyRoleViews() {
        UserInfo self = RtLiveRoom.getInstance().getSelfUser();
        if ((self == null || (!self.IsHost() && !self.IsPresentor()))) {
            int mode = getMode();
            if ((mode & 1) == 1) {
                if (videoPresenter != null) videoPresenter.setMicEnabled(true);
                if (docPresenter != null) docPresenter.onFullscreenChanged(true);
            } else if ((mode & 4) == 4) {
                if (videoPresenter != null) videoPresenter.setMicEnabled(true);
            } else {
                if (docPresenter != null) docPresenter.onFullscreenChanged(true);
            }
        }
    }

    public Runnable updateTask;
    public Runnable handTimeTask;
    public ValueRunnable valueTask;
    /**
     * Seconds left on the hand-raise countdown. Message 1004 seeds it with 60 or with a cached
     * value, message 1005 zeroes it, and message 1009 caches it when it is positive.
     */
    public int handCount = 0;

    /**
     * The runnable is created once and reused, so removeCallbacks(handTimeTask) always matches the
     * instance that was posted. If mode 1 is not supported, the count goes to the document title
     * instead. It counts down once a second and lowers the hand when the count reaches 0.
     */
    private void postHandTimeUpdate(long delay) {
        // Built lazily on the first call, so later calls post the same instance again.
        if (null == handTimeTask) {
            handTimeTask = new Runnable() {
                @Override
                public void run() {
                    GenseeLog.d(TAG, "updateHandTime " + handCount);
                    // The count is shown on whichever side isModeSupported(1) reports as active,
                    // the video notice or the document title.
                    if (isModeSupported(1)) {
                        videoPresenter.showNotice(String.valueOf(handCount), true);
                    } else {
                        docPresenter.onDocTitleChanged(String.valueOf(handCount), true);
                    }
                    // Starting from 60, the task shows 60 and reposts itself with 59, and so on
                    // down to 0. The run that shows 0 lowers the hand, about 60 seconds after the
                    // start, and does not repost.
                    if (handCount > 0) {
                        handCount--;
                        postDelayed(this, 1000);
                    } else {
                        RtLiveRoom.getInstance().getRtSdk().roomHanddown(false, null);
                    }
                }
            };
        }
        postDelayed(handTimeTask, delay);
    }

    /** The room is closing: its hand countdown stops, so it lowers no hand in a later room. */
    @Override
    public void release3() {
        super.release3();
        removeCallbacks(handTimeTask);
    }

    /**
     * For the host role, the first message 3000 shows no toast and clears this flag, so only later
     * 3000 messages show one.
     */
    public boolean audioFirstRun = true;

    private void showMicControl() {
        // The mic control stays hidden while the self user is an asker.
        if (!VideosManager.getInstance().isSelfAsker()) {
            micControl.setMicVisible(true);
        }
    }

    private void hideMicControl() {
        micControl.setMicVisible(false);
    }

    private void showMoreButton() {
        // The visibility check keeps repeated calls from replaying the show animation on a bar
        // that is already visible.
        if (topBar.getVisibility() != View.VISIBLE) {
            topBar.setVisibility(View.VISIBLE);
            ViewAnimations.showFromTop(topBar);
        }
    }

    private void applyDocOrVideoState(int mode, boolean z) {
        // Acts only when both presenters are the concrete document-panel and receiver-video types.
        // Mode 2 sets the document's small-screen mode and mode 1 sets the video display; any
        // other mode is ignored.
        if (docPresenter instanceof LiveDocPanel) {
            if (videoPresenter instanceof ReceiverLiveVideoHolder) {
                if (mode == 2) {
                    ((LiveDocPanel) docPresenter).setSmallScreenMode(z);
                } else if (mode == 1) {
                    ((ReceiverLiveVideoHolder) videoPresenter).setVideoDisplay(z);
                }
            }
        }
    }

    private void updateModeLayout(int newMode) {
        // Nothing happens unless bits 1 and 8 are both set, and then the chosen side is always
        // switched on.
        if ((uiMode & 1) == 1 && (uiMode & 8) == 8) {
            if (newMode == 2) {
                applyDocOrVideoState(2, true);
            } else if (newMode == 1) {
                applyDocOrVideoState(1, true);
            }
        }
    }

    /**
     * The label-size case applies only when the document is ready, orientation is 1, bit 1 is
     * set and bit 2 is clear. For example, a 40 px label and a 12 px base margin give a bottom
     * margin of 52 px.
     */
    private void updateMicBarMargin() {
        RelativeLayout micRoot = (RelativeLayout) findView(R.id.pad_mic_rel);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) micRoot.getLayoutParams();
        int margin = getContext2().getResources().getDimensionPixelSize(R.dimen.gl_mic_bar_margin_bottom);
        if (RtLiveRoom.getInstance().isDocReady() && orientation == 1
                && ((uiMode & 1) == 1)
                && ((uiMode & 2) != 2)) {
            // leave room for the document label above the mic bar
            margin = getContext2().getResources().getDimensionPixelSize(R.dimen.gl_doc_videodoc_label_size)
                    + getContext2().getResources().getDimensionPixelSize(R.dimen.gl_mic_bar_margin_bottom);
            // The layout params are only reassigned when the margin actually changes, which avoids
            // a relayout on every call.
            if (margin != params.bottomMargin) {
                params.bottomMargin = margin;
                micRoot.setLayoutParams(params);
            }
            return;
        }
        // Outside the label case the base margin is restored, which removes the label space added
        // by an earlier call.
        if (margin != params.bottomMargin) {
            params.bottomMargin = margin;
            micRoot.setLayoutParams(params);
        }
    }

    /**
     * Aligns the video and document positions when the video-document mode is on.
     * @param mode
     */
    private void updateVideoDocLayout(int mode) {
        // With mode 1, the video area is switched on and receives the document's left and top
        // margins as its touch range. Otherwise the document is switched on and is offset by the
        // video's margins. In both cases the offsets are applied only when bits 1 and 8 are set
        // and both presenters have the concrete types.
        if (mode == 1) {
            updateModeLayout(1);
            if ((uiMode & 1) == 1
                    && (uiMode & 8) == 8) {
                if (videoPresenter instanceof ReceiverLiveVideoHolder) {
                    if (docPresenter instanceof LiveDocPanel) {
                        ((ReceiverLiveVideoHolder) videoPresenter).setTouchRange(
                                ((LiveDocPanel) docPresenter).getLeftMargin(),
                                ((LiveDocPanel) docPresenter).getTopMargin());
                    }
                }
            }
        } else {
            updateModeLayout(2);
            if ((uiMode & 1) == 1
                    && (uiMode & 8) == 8) {
                if (docPresenter instanceof LiveDocPanel) {
                    if (videoPresenter instanceof ReceiverLiveVideoHolder) {
                        ((LiveDocPanel) docPresenter).setDocOffset(
                                ((ReceiverLiveVideoHolder) videoPresenter).getVideoLeftMargin(),
                                ((ReceiverLiveVideoHolder) videoPresenter).getVideoTopMargin());
                    }
                }
            }
        }
    }

    /**
     * Bits 1 and 2 both set place the video at (0, 0). With the document ready, landscape document
     * fullscreen (bit 1 set, bit 2 clear, orientation 0) offsets y by one label size. Otherwise
     * x is offset by one label size, or by two when an asker exists on a training client. For
     * example, with a 40 px label the position is (80, 0).
     */
    private void updateVideoLayout() {
        if (videoPresenter instanceof ReceiverLiveVideoHolder) {
            if ((uiMode & 1) == 1
                    && (uiMode & 2) == 2) {
                ((ReceiverLiveVideoHolder) videoPresenter).setVideoPosition(0, 0);
            } else {
                // When the document is not ready, the video falls back to (0, 0), just as in the
                // branch where bits 1 and 2 are both set.
                if (RtLiveRoom.getInstance().isDocReady()) {
                    int margin = getContext2().getResources().getDimensionPixelSize(R.dimen.gl_doc_videodoc_label_size);
                    if ((uiMode & 1) == 1
                            && (uiMode & 2) != 2
                            && orientation == 0) {
                        ((ReceiverLiveVideoHolder) videoPresenter).setVideoPosition(0, margin);
                        return;
                    }
                    if (VideosManager.getInstance().hasAnyAsker() && RtLiveRoom.getInstance().isTrainingClient()) {
                        margin = margin + getContext2().getResources().getDimensionPixelSize(R.dimen.gl_doc_videodoc_label_size);
                    }
                    ((ReceiverLiveVideoHolder) videoPresenter).setVideoPosition(margin, 0);
                } else {
                    ((ReceiverLiveVideoHolder) videoPresenter).setVideoPosition(0, 0);
                }
            }
        }
    }

    private void showLabelTipDialog() {
        // The preference flag defaults to true and is cleared only after the dialog actually
        // shows. A call outside bits 1 and 2 therefore leaves the one-time tip pending for a later
        // call.
        if (WebcastPrefs.getInstance().getBooleanOrDefault("FIRST_SHOW_LABEL_TIP", true)
                && RtLiveRoom.getInstance().isDocReady()) {
            if ((uiMode & 1) == 1
                    && ((uiMode & 2) == 2)) {
                ((BaseLiveActivity) getContext2()).showMessage(getString2(R.string.gl_doc_lable_tip), getString2(R.string.gl_i_known));
                WebcastPrefs.getInstance().putBoolean2("FIRST_SHOW_LABEL_TIP", false);
            }
        }
    }

    /**
     * 文档标签显示改变
     */
    @Override
    public void onRecordingToggle(final boolean showLabel) {
        // The host role ignores label changes. For other roles the work is deferred through post.
        if (!RtLiveRoom.getInstance().isHostRole()) {
            post(new Runnable() {
                @Override
                public void run() {
                    // When bits 1 and 2 are set, only a label that is turning on matters, and it
                    // triggers the one-time tip. A label turning off changes nothing in that
                    // layout.
                    if ((uiMode & 1) == 1
                            && ((uiMode & 2) == 2)) {
                        if (showLabel) {
                            showLabelTipDialog();
                        }
                    } else {
                        // Outside that layout, the label visibility changes, and then the mic bar
                        // margin and the video position are recomputed from the current uiMode.
                        userListPresenter.setLabelVisible(showLabel);
                        updateMicBarMargin();
                        updateVideoLayout();
                    }
                }
            });
        }
    }

    /**
     * Swaps the video and document areas and flips bit 4 of uiMode. The document params are
     * read before anything changes, so the side that takes them receives the document's old
     * position.
     */
    @Override
    public void onPlayStateChanged() {
        RelativeLayout.LayoutParams docParams = docPresenter.getDocLayoutParams();
        // Despite its name, this local holds whether bit 4 is set before the swap.
        boolean isFullscreen = (uiMode & 4) == 4;
        // When bit 4 is set, the video takes the document's previous params and the document takes
        // the video params with page index 1, and bit 4 is cleared. Otherwise the video gets the
        // video params, the document keeps its own params with page index 2, and bit 4 is set.
        if (isFullscreen) {
            videoPresenter.setVideoLayoutParams(docParams);
            videoPresenter.onStatusChanged(2);
            docPresenter.setVisible(true);
            docPresenter.applyLayoutParams(getVideoParams());
            docPresenter.onPageIndexChanged(1);
            docPresenter.redo();
            uiMode &= ~4;
        } else {
            videoPresenter.setVisible(true);
            videoPresenter.onStatusChanged(1);
            videoPresenter.onPauseLive();
            videoPresenter.setVideoLayoutParams(getVideoParams());
            docPresenter.applyLayoutParams(docParams);
            docPresenter.onPageIndexChanged(2);
            uiMode |= 4;
        }
        if (videoPresenter instanceof ReceiverLiveVideoHolder) {
            ((ReceiverLiveVideoHolder) videoPresenter).refreshVideoState();
        }
        if (null != layoutListener) {
            // The listener is passed the inverse of the old bit, which equals the new value of bit
            // 4.
            layoutListener.onLayoutChanged(!isFullscreen);
        }
    }

    @Override
    public void onVisibilityChanged(boolean show) {
        // The danmaku button's selected state mirrors whether danmaku is visible.
        danmakuButton.setSelected(show);
    }

    @Override
    public void setLayout(int mode, int state) {
        // With bit 1 set, the top bar is hidden whatever mode and state are passed.
        if ((uiMode & 1) == 1) {
            if (topBar.getVisibility() != View.GONE) {
                topBar.setVisibility(View.GONE);
            }
        } else {
            if (isModeSupported(mode)) {
                // A state of 0 shows the bar, and any other state slides it up and sets
                // tipBoardShown. For example, setLayout(1, 2) with bit 1 clear and mode 1
                // supported hides the bar, and later More clicks are ignored.
                if (state == 0) {
                    tipBoardShown = false;
                    showMoreButton();
                } else if (topBar.getVisibility() != View.GONE) {
                    tipBoardShown = true;
                    ViewAnimations.slideUpAndHide(topBar);
                }
            }
        }
    }

    public void onMoreClick(View view) {
        if (!tipBoardShown) {
            morePresenter.setVisible(true);
        }
    }

    public void setCastStatus(int status) {
        // Non-host roles first get the status text made visible. Statuses 1 and 3 then hide it
        // again, so it stays shown only for status 0 or for statuses not handled here.
        if (!RtLiveRoom.getInstance().isHostRole()) {
            statusText.setVisibility(View.VISIBLE);
        }
        if (status == 0) {
            statusText.setText(R.string.gl_cast_status_unstart);
        } else if (status == 1) {
            statusText.setVisibility(View.GONE);
            statusText.setText(R.string.gl_cast_status_ing);
            applyRoleViews();
            // The video state is refreshed only when the room reports live status 3 and the local
            // user is not in the host role.
            if (RtLiveRoom.getInstance().getLiveStatus() == 3
                    && !RtLiveRoom.getInstance().isHostRole()) {
                if ((videoPresenter instanceof ReceiverLiveVideoHolder)) {
                    ((ReceiverLiveVideoHolder) videoPresenter).refreshVideoState();
                }
            }
        } else if (status == 3) {
            statusText.setVisibility(View.GONE);
            statusText.setText(R.string.gl_cast_status_pause);
            applyRoleViews();
        }
        // The status is always passed to a receiving video presenter, including statuses that have
        // no branch above.
        if (null != videoPresenter && videoPresenter instanceof ReceiverLiveVideoHolder) {
            ((ReceiverLiveVideoHolder) videoPresenter).setAudioSourceFlag(status);
        }
    }

    public void setTitleText(String titleText, int num) {
        // The title is run through TextFormatter before it is displayed.
        String title = TextFormatter.format(titleText);
        titleView.setText(title);
    }

    @Override
    public void onSharePanelHidden() {
        docOpened = true;
        // The More panel refreshes only while it is visible, so it picks up the new docOpened
        // value.
        if (morePresenter.isVisible3()) {
            morePresenter.refresh();
        }
    }

    @Override
    public void onLiveContentClick() {
        if (!RtLiveRoom.getInstance().isLiveStarted()) {
            ToastUtils.showToastWithBackground(getContext2(), getString2(R.string.gl_live_not_start), true, R.drawable.warming_bg, 0);
        } else {
            // The state sent to both publish and record follows isLiveRunning: paused when it
            // reports false and running when it reports true. Before the live starts, only a
            // warning toast is shown.
            if (!RtLiveRoom.getInstance().isLiveRunning()) {
                RtLiveRoom.getInstance().publishRoom(State.S_PAUSED.getValue());
                RtLiveRoom.getInstance().recordRoom(State.S_PAUSED.getValue());
            } else {
                RtLiveRoom.getInstance().publishRoom(State.S_RUNNING.getValue());
                RtLiveRoom.getInstance().recordRoom(State.S_RUNNING.getValue());
            }
        }
    }

    @Override
    public void setMode(int newMode) {
        // The branch is chosen by bit 2 of getMode(), and newMode is not read. With bit 2 set, the
        // document takes over: the video is hidden, the countdown moves to the document title,
        // flag 2 is cleared and the bottom bar is hidden. Otherwise the video takes over and flag
        // 2 is set.
        if ((getMode() & 2) == 2) {
            applyDocOrVideoState(2, false);
            videoPresenter.setVisible(false);
            // The count text is always passed, but it is shown only when handCount is non-zero.
            docPresenter.onDocTitleChanged(handCount + "", handCount != 0);
            setUiModeFlag(2, false);
            docPresenter.onPageShow();
            docPresenter.setVisible(true);
            docPresenter.onDocResetUI();
            updateVideoDocLayout(1);
            docPresenter.redo();
            docPresenter.undo();
            videoPresenter.onStopLive();
            bottomBar2.setVisible(false);
        } else {
            applyDocOrVideoState(1, false);
            docPresenter.setVisible(false);
            // The countdown moves to the video notice, shown only when handCount is non-zero.
            videoPresenter.showNotice(handCount + "", handCount != 0);
            setUiModeFlag(2, true);
            videoPresenter.resetLayout();
            videoPresenter.setVisible(true);
            docPresenter.onDocResetUI();
            showLabelTipDialog();
            updateVideoDocLayout(2);
            videoPresenter.onPauseLive();
            videoPresenter.onResumeLive();
            docPresenter.resetUndoRedo();
            bottomBar2.setVisible(true);
        }
        // The user list, mic margin and video position are re-derived from the updated uiMode.
        refreshAllViews();
    }

    @Override
    public boolean isModeSupported(int mode) {
        // Bit 1 of getMode() picks which bit decides: bit 2 when bit 1 is set, and bit 4
        // otherwise. For example, mode 3 supports 1 but not 2, mode 4 supports 1, and mode 0
        // supports 2. Any mode other than 1 or 2 returns false.
        int live_mode = getMode();
        if (mode == 2) {
            if ((live_mode & 1) == 1) {
                return (live_mode & 2) != 2;
            } else {
                return (live_mode & 4) != 4;
            }
        } else if (mode == 1) {
            if ((live_mode & 1) == 1) {
                return (live_mode & 2) == 2;
            } else {
                return (live_mode & 4) == 4;
            }
        }
        return false;
    }

    @Override
    public boolean isHbRecordEnabled() {
        return docOpened;
    }

    @Override
    public void setModeEnabled(int mode, boolean enabled) {
        // Bit 8 is updated before the per-mode calls and before applyDocOrVideoState, which reads
        // the same flag.
        uiMode = enabled ?
                (uiMode | 8) : (uiMode & ~8);
        if (docPresenter instanceof LiveDocPanel
                && videoPresenter instanceof ReceiverLiveVideoHolder) {
            // Mode 2 repositions the small document panel when enabling, and turns multi-video
            // mode off while enabled. Mode 1 inverts the document playback state and hides the
            // video's touch controls when enabling.
            if (mode == 2) {
                if (enabled) {
                    ((LiveDocPanel) docPresenter).refreshSmallPanelPosition();
                }
                ((ReceiverLiveVideoHolder) videoPresenter).setMultiVideoMode(!enabled);
            } else if (mode == 1) {
                ((LiveDocPanel) docPresenter).applyPlaybackState(!enabled);
                if (enabled) {
                    ((ReceiverLiveVideoHolder) videoPresenter).onTouchHide();
                }
            }
        }
        applyDocOrVideoState(mode, enabled);
    }

    public void refreshPanelItems() {
        // Requires onBindViews to have created the list. Null entries are skipped.
        for (BaseView view : panelList) {
            if (null != view) {
                view.onViewReady();
            }
        }
    }

    public List<BaseView> getPanelList() {
        return panelList;
    }

    public boolean isFullscreenMode() {
        // True when bit 1 is set and bit 2 is clear. For example, uiMode 1 or 9 gives true, and
        // uiMode 3 gives false and is reported by isDocFullscreenMode instead.
        return (uiMode & 1) == 1
                && (uiMode & 2) != 2;
    }

    public boolean isDocFullscreenMode() {
        return (uiMode & 1) == 1
                && (uiMode & 2) == 2;
    }

    public boolean exitFullscreen() {
        Activity activity = (Activity) getContext2();
        // Returns false, changing nothing, when bit 1 is already clear.
        if ((uiMode & 1) == 1) {
            // Bit 1 is cleared first, so the activity's exitFullscreen receives the updated mode.
            uiMode = uiMode & ~1;
            // If portrait is already requested, the activity and both presenters are switched to
            // portrait directly. Otherwise only portrait is requested here.
            if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                ((LiveAcitivity) getContext2()).exitFullscreen(uiMode);
                videoPresenter.setVideoOrientation(1);
                docPresenter.onPageCountChanged(1);
            } else {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            videoPresenter.onPauseLive();
            videoPresenter.onResumeLive();
            docPresenter.redo();
            docPresenter.undo();
            // The video is paused and resumed, and the document redone and undone, in every path
            // that leaves fullscreen. The battery bar is hidden at the end.
            bottomBar.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    @Override
    public void openDiagnosis() {
        GenseeUtils.reportDiagnosis(getContext2());
    }

    /**
     * Posted with a 5 second delay by showVideoHaveTip and removed when the close button is
     * clicked or a new tip arrives.
     */
    public Runnable hideTask = new Runnable() {

        @Override
        public void run() {
            videoHaveLayout.setVisibility(View.GONE);
        }
    };
    /**
     * When message 3001 arrives during live status 4, this value is added to audioTotalTime, and
     * it is zeroed after every 3001.
     */
    public long audioStartTime = 0L;
    public long audioTotalTime = 0L;

    /**
     * Dispatches room messages by id. joinParams is read before the switch for every message, so
     * it must never be null. A live type of 1 enables the mic-control changes for messages 2005,
     * 2003 and 3002.
     */
    public void onMessage(int msgid, Object obj, Bundle args, JoinParams joinParams) {
        if (msgid != 3002) {
            String message = "onMessage: ------what-----" + msgid + "----onMessage: ------obj-----" + obj;
        }
        int liveType = joinParams.getLiveType();
        switch (msgid) {
            // Dropping the reference makes later checks treat the popup as gone.
            case 5000:
                if (popupController != null && popupController.isShowing()) {
                    popupController.dismiss();
                    popupController = null;
                }
                break;
            case 6005:
                if (popupController != null && popupController.isShowing()) {
                    popupController.dismiss();
                    popupController = null;
                }
                ((LiveAcitivity) getContext2()).checkEnterFlag();
                break;
            case 8001:
                dismissPopup();
                break;
            case 2005:
                // obj must be a Boolean, since it is unboxed directly.
                boolean isOpen = (boolean) obj;
                micOn = isOpen;
                // Opening while bit 1 is set only exits fullscreen, and the break skips every
                // other step for this message.
                if ((uiMode & 1) == 1 && isOpen) {
                    exitFullscreen();
                    break;
                }
                // The areas are swapped only while bit 4 is clear, the mic is opening, and neither
                // LOD nor AS playback is running. The swap sets bit 4, so a repeated open message
                // does not swap back.
                if ((uiMode & 4) != 4) {
                    if (isOpen && !RtLiveRoom.getInstance().isLodPlaying() && !RtLiveRoom.getInstance().isAsPlaying()) {
                        onPlayStateChanged();
                    }
                }
                if (videoPresenter != null && videoPresenter instanceof ReceiverLiveVideoHolder) {
                    ((ReceiverLiveVideoHolder) videoPresenter).showVideoLayout(isOpen);
                    // Closing while the camera is still open also refreshes the presenter layout.
                    if (!isOpen && RtLiveRoom.getInstance().isCameraOpened()) {
                        ((ReceiverLiveVideoHolder) videoPresenter).refreshPresenterLayout();
                    }
                    if (liveType == 1) {
                        if (isOpen) {
                            showMicControl();
                        } else {
                            hideMicControl();
                        }
                    }
                }
                // The document panel is asked to refresh only while bit 1 is set.
                if (docPresenter != null && docPresenter instanceof LiveDocPanel) {
                    if ((uiMode & 1) == 1) {
                        ((LiveDocPanel) docPresenter).onRefreshRequested(isOpen);
                    }
                }
                break;
            case 2004:
                // The video is rendered only if it is currently off, as the presenter's method
                // name states.
                if (videoPresenter instanceof ReceiverLiveVideoHolder) {
                    ((ReceiverLiveVideoHolder) videoPresenter).renderIfVideoOff();
                }
                break;
            case 2003:
                if (liveType == 1) {
                    hideMicControl();
                }
                break;
            case 2001:
                // Also hides the mic control, whatever the live type.
                if (videoPresenter instanceof ReceiverLiveVideoHolder) {
                    ((ReceiverLiveVideoHolder) videoPresenter).refreshVideoState();
                    ((ReceiverLiveVideoHolder) videoPresenter).clearSkipRender();
                    hideMicControl();
                }
                break;
            case 2000:
                if (videoPresenter instanceof ReceiverLiveVideoHolder) {
                    ((ReceiverLiveVideoHolder) videoPresenter).onVideoStart();
                }
                break;
            case 3002:
                if (liveType == 1) {
                    showMicControl();
                }
                break;
            case 3001:
                // The mic control is always hidden. The toast shows when obj is null or true, and
                // an explicit false suppresses it.
                hideMicControl();
                if (obj == null || (boolean) obj) {
                    ToastUtils.showToastWithBackground(getContext2(), getString2(R.string.gl_audio_closed), true, R.drawable.warming_bg, 0);
                }
                if (RtLiveRoom.getInstance().getLiveStatus() == 4) {
                    audioTotalTime = audioTotalTime + audioStartTime;
                } else {
                    audioTotalTime = 0;
                }
                audioStartTime = 0;
                break;
            case 3000:
                // The host role toasts on every 3000 after the first. Other roles toast only when
                // obj is true and the self user is not on the rostrum.
                boolean toast = false;
                if (RtLiveRoom.getInstance().isHostRole()) {
                    if (!audioFirstRun) {
                        toast = true;
                    } else {
                        audioFirstRun = false;
                    }
                } else {
                    boolean isStart = obj != null && (boolean) obj;
                    if (isStart) {
                        toast = !VideosManager.getInstance().isSelfRostrum();
                    }
                }
                if (toast) {
                    ToastUtils.showToastWithBackground(getContext2(), getString2(R.string.gl_audio_opened), true, R.drawable.warming_bg, 0);
                }
                videoPresenter.onPublishModeChanged();
                // The mic control is hidden for the host user and shown for everyone else, subject
                // to the asker check in showMicControl.
                if (RtLiveRoom.getInstance().isHostUser()) {
                    hideMicControl();
                } else {
                    showMicControl();
                }
                break;
            case 1014:
                // Without an info panel the message is ignored, and a null LiveInfo changes
                // nothing.
                if (infoPanel == null) {
                    break;
                }
                LiveInfo liveInfo = (LiveInfo) obj;
                if (liveInfo != null) {
                    // Tab 4 and the info panel are hidden only when the description, schedule and
                    // speaker text are all empty.
                    if (StringUtil.isEmpty(liveInfo.getDescription())
                            && StringUtil.isEmpty(liveInfo.getScheduleInfo())
                            && StringUtil.isEmpty(liveInfo.getSpeakerInfo())) {
                        scheduleHolder.setTab4Visible(false);
                        infoPanel.setVisible(false);
                    } else {
                        scheduleHolder.setTab4Visible(true);
                        infoPanel.showLiveInfo(liveInfo);
                    }
                }
                break;
            case 1009:
                // A positive count is cached so that the next message 1004 resumes from it instead
                // of restarting at 60.
                if (handCount > 0) {
                    WebcastPrefs.getInstance().saveInt("HAND_STATUS", handCount);
                }
                // The full layout is rebuilt before the presenters are notified.
                updateLayout();
                videoPresenter.onLiveStarted();
                docPresenter.onDocEnter();
                userListPresenter.disableAllButtons();
                break;
            case 1007:
                // obj must be a Byte, which is widened to the int status.
                setCastStatus((byte) obj);
                break;
            case 1006:
                setTitleText((String) obj, 0);
                break;
            case 1005:
                // Stops the countdown and clears both notice areas.
                removeCallbacks(handTimeTask);
                handCount = 0;
                videoPresenter.showNotice("", false);
                docPresenter.onDocTitleChanged("", false);
                break;
            case 1004:
                int cachedHand = WebcastPrefs.getInstance().getInt("HAND_STATUS");
                // A cached value of 0 or less starts a fresh 60. A positive value is resumed once
                // and replaced by -1. For example, after 1009 caches 25, the next 1004 counts from
                // 25 and the one after that from 60.
                if (cachedHand <= 0) {
                    handCount = 60;
                } else {
                    handCount = cachedHand;
                    WebcastPrefs.getInstance().saveInt("HAND_STATUS", -1);
                }
                // The pending update is removed before posting so the runnable is never queued
                // twice, and only one countdown runs.
                removeCallbacks(handTimeTask);
                // A delay of 0 makes the first tick show the starting count at once.
                postHandTimeUpdate(0);
                break;
            case 7002:
            case 7001:
                // Only a publishing presenter reacts to messages 7001, 7002 and 7000.
                if (videoPresenter != null && videoPresenter instanceof PublishVideoHolder) {
                    ((PublishVideoHolder) videoPresenter).pauseLive();
                }
                break;
            case 7000:
                if (videoPresenter != null && videoPresenter instanceof PublishVideoHolder) {
                    ((PublishVideoHolder) videoPresenter).resumeLive();
                }
                break;
            case 1000:
                userListPresenter.updateUndoRedoButtons();
                // While the menu popup is showing, the video is not resumed here.
                if (popupController == null || !popupController.isShowing()) {
                    videoPresenter.onResumeLive();
                    docPresenter.undo();
                }
                // obj must be an Integer. 0 takes the success path.
                int errorCode = (int) obj;
                if (errorCode == 0) {
                    videoPresenter.onRoomJoined();
                    docPresenter.onDocShowing();
                    if (RtLiveRoom.getInstance().isHostRole()) {
                        statusText.setVisibility(View.GONE);
                        if (RtLiveRoom.getInstance().isDashangEnabled()) {
                            tipBoard.setVisibility(View.VISIBLE);
                        }
                    } else {
                        tipBoard.setVisibility(View.GONE);
                    }
                    // When the join succeeds while bit 1 is set, the activity re-enters fullscreen
                    // with the current uiMode.
                    if ((uiMode & 1) == 1) {
                        ((LiveAcitivity) getContext2()).enterFullscreen(uiMode);
                    }
                }
                // Runs whatever the error code is.
                GenseeUtils.uploadStackLogIfExists(getContext2());
                break;
            default:
                break;
        }
    }

    @Override
    public void shareLiveCard() {
        // The plain More icon is restored only when the first-click flag is true and docOpened is
        // false.
        if (WebcastPrefs.getInstance().isFirstClickLiveCard() && !docOpened) {
            shareButton.setImageResource(R.drawable.icon_more);
        }
    }

    @Override
    public void onBindViews(Object obj) {
        // The bind argument must be a LayoutChangeListener, or this cast throws.
        layoutListener = (LayoutChangeListener) obj;
        topBar = findView(R.id.titleLayout);
        backButton = (ImageView) topBar.findViewById(R.id.imgBack);
        shareButton = (ImageView) topBar.findViewById(R.id.imgMore);
        // The battery bar is looked up inside the top bar, and its icon and text inside the
        // battery bar.
        bottomBar = topBar.findViewById(R.id.linPower);
        batteryIcon = (ImageView) bottomBar.findViewById(R.id.imgPower);
        batteryText = (TextView) bottomBar.findViewById(R.id.txtPowerPercent);
        titleView = (TextView) topBar.findViewById(R.id.txtTitle);
        statusText = (TextView) topBar.findViewById(R.id.txtStatus);
        tipAmountText = (TextView) topBar.findViewById(R.id.txtTipAmount);
        tipBoard = topBar.findViewById(R.id.ll_tip_board);
        tipBoard.setOnClickListener(this);
        micControl = new MicHolder(findView(R.id.pad_mic_rel), null);
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);

        // The red More icon marks share data the user has not opened yet.
        if (!WebcastPrefs.getInstance().isFirstClickLiveCard() && ShareManager.getShareData() != null) {
            shareButton.setImageResource(R.drawable.icon_more_red);
        }

        // Runs after statusText is bound, because setCastStatus writes to it.
        setCastStatus(0);
        videoHaveLayout = (RelativeLayout) findView(R.id.video_have_rl);
        videoHaveText = (TextView) findView(R.id.video_have_tv);
        videoHaveClose = (ImageView) findView(R.id.video_have_close_iv);
        videoHaveClose.setOnClickListener(this);
        danmakuButton = (ImageView) findView(R.id.imgDanmaku);
        danmakuButton.setSelected(false);
        danmakuButton.setOnClickListener(this);
        // The danmaku button is hidden entirely when barrage is disabled for the room.
        danmakuButton.setVisibility(!RtLiveRoom.getInstance().isBarrageEnabled() ? View.GONE : View.VISIBLE);
        ((LiveAcitivity) getContext2()).addEventListener(this);
        // 弹幕开关监听
        RtLiveRoom.getInstance().setBarrageListener(this);
        RtLiveRoom.getInstance().setRecordingListener(this);
        // Created last. Until this runs, refreshPanelItems and getPanelList see null.
        panelList = new ArrayList<>();
    }

    public void setTipAmount(final int amount) {
        // Formatted once before posting, and the posted task only sets the text.
        String amountContent = GenseeUtils.formatPrice(amount);
        post(new Runnable() {
            @Override
            public void run() {
                tipAmountText.setText(amountContent);
            }
        });
    }

    @Override
    public void openSettings() {
        if (null != subMenu) {
            subMenu.setVisible(true);
        }
    }

    @Override
    public void onHardEncodeChanged(boolean enabled) {
        // The preview is updated first, and the change is then broadcast on RxBus to other
        // subscribers.
        videoPresenter.setPreviewEnabled(enabled);
        RxBus.getInstance().post(new RxEvents.HardEncodeEvent(enabled));
    }

    public void dismissPopup() {
        // Despite its name, this only calls updateAsText on the popup when one exists.
        if (null != popupController) {
            popupController.updateAsText();
        }
    }

    @Override
    public void switchNetwork() {
        if (null != labelPresenter) {
            labelPresenter.showIdcList();
        }
    }

    public void refreshAllViews() {
        // Order is the user list first, then the mic bar margin, then the video position, all from
        // the current uiMode.
        userListPresenter.onModeChanged(uiMode);
        updateMicBarMargin();
        updateVideoLayout();
    }

    @Override
    public void openHongbaoRecord() {
        // docOpened is cleared here, so a later shareLiveCard may reset the icon.
        if (WebcastPrefs.getInstance().isFirstClickLiveCard()) {
            shareButton.setImageResource(R.drawable.icon_more);
        }
        docOpened = false;
        chatPanel.showLoading();
    }

    @Override
    public void toggleDeskShare() {
        // While LOD is available, only a message is shown and sharing is not touched.
        if (RtLiveRoom.getInstance().isLodAvailable()) {
            ((BaseActivity) getContext2()).showMessage(getString2(R.string.gl_lod_playing_no_as), getString2(R.string.gl_i_known));
        } else {
            if (videoPresenter != null && videoPresenter instanceof PublishVideoHolder) {
                // The AS state comes from the room's event object, which is cast to AsEventImpl.
                // It starts publishing when self AS is not playing and pauses it otherwise.
                if (!((AsEventImpl) (RTRoom.getIns().getAsEvent())).isSelfAsPlaying()) {
                    ((PublishVideoHolder) videoPresenter).startAsPublish();
                } else {
                    ((PublishVideoHolder) videoPresenter).pauseAsPublish();
                }
            }
        }
    }

    public void setDocPresenter(DocPageController docPresenter) {
        this.docPresenter = docPresenter;
        // Registers this holder with the document presenter as its page listener.
        docPresenter.setPageListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The superclass handles its clicks first, and the analytics click tracking runs last for
        // every view.
        super.onClick(v);
        int viewId = v.getId();
        if (viewId == R.id.video_have_close_iv) {
            videoHaveLayout.setVisibility(View.GONE);
            // The pending auto-hide is removed, so it cannot fire after a manual close.
            removeCallbacks(hideTask);
        } else if (viewId == R.id.imgDanmaku) {
            // Flips the button and then passes its new selected state to the activity.
            danmakuButton.setSelected(!danmakuButton.isSelected());
            ((LiveAcitivity) getContext2()).setDanmakuVisible(danmakuButton.isSelected());
        } else if (viewId == R.id.imgMore) {
            onMoreClick(v);
        } else if (viewId == R.id.ll_tip_board) {
            if (null != tipDialog) {
                tipDialog.setVisible(true);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onShareClick() {
        // Created once and reused for later share clicks.
        if (popupAttacher == null) {
            popupAttacher = new ShareMenuPopup(getContext2());
        }
        popupAttacher.showWithListener(rootView, this);
    }

    @Override
    public void onBarrageToggle(final boolean open) {
        // The danmaku button, the document controls and the video voice all follow the barrage
        // flag.
        post(new Runnable() {
            @Override
            public void run() {
                danmakuButton.setVisibility(open ? View.VISIBLE : View.GONE);
                docPresenter.setControlsVisible(open);
                videoPresenter.setVoiceEnabled(open);
            }
        });
    }

    public void setLabelPresenter(IdcListPanel labelPresenter) {
        this.labelPresenter = labelPresenter;
    }

    public void setInfoPanel(LiveIntroHolder infoPanel) {
        this.infoPanel = infoPanel;
    }

    public void setBottomBar(MedalPraiseHolder bottomBar) {
        this.bottomBar2 = bottomBar;
    }

    @Override
    public RelativeLayout.LayoutParams getFullscreenParams() {
        DisplayMetrics outMetrics = getContext2().getResources().getDisplayMetrics();
        // Starts from the full display size and is rebuilt on every call.
        fullscreenParams = new RelativeLayout.LayoutParams(outMetrics.widthPixels, outMetrics.heightPixels);
        int videoHeight = 0;
        // In portrait inside a LiveAcitivity, the multi-video strip height is subtracted. For
        // example, a 1920 px display with a 608 px strip gives a height of 1312 px.
        if (!GenseeUtils.isLandscape(getContext2())
                && getContext2() instanceof LiveAcitivity) {
            videoHeight = MultiVideoPanel.calculateVideoSize(getContext2()).second;
        }
        fullscreenParams.height = outMetrics.heightPixels - videoHeight;
        return fullscreenParams;
    }

    public void setScheduleHolder(BaseTabHolder scheduleHolder) {
        this.scheduleHolder = scheduleHolder;
    }

    @Override
    public void toggleSkin() {
        ((LiveAcitivity) getContext2()).applyDaySkin();
    }

    public void setMorePresenter(MorePanel morePresenter) {
        this.morePresenter = morePresenter;
    }

    @Override
    public void updateLayout() {
        // Nothing happens until a document presenter is set. Its params are read before either
        // area changes.
        if (docPresenter != null) {
            RelativeLayout.LayoutParams docParams = docPresenter.getDocLayoutParams();
            // With bit 1 set, both areas get status 3 and bit 2 picks which one is visible: the
            // video with multi-video on, or the document with its views updated.
            if ((uiMode & 1) == 1) {
                videoPresenter.resetLayout();
                videoPresenter.onStatusChanged(3);
                docPresenter.onPageIndexChanged(3);
                docPresenter.onPageShow();
                if ((uiMode & 2) == 2) {
                    videoPresenter.setVisible(true);
                    docPresenter.setVisible(false);
                    updateModeLayout(2);
                    if (videoPresenter instanceof ReceiverLiveVideoHolder) {
                        ((ReceiverLiveVideoHolder) videoPresenter).updateMultiVideo(true);
                    }
                } else {
                    videoPresenter.setVisible(false);
                    docPresenter.setVisible(true);
                    updateModeLayout(1);
                    if (docPresenter instanceof LiveDocPanel) {
                        ((LiveDocPanel) docPresenter).updateDocViews(true);
                    }
                }
            } else {
                videoPresenter.onLiveConfigChanged();
                docPresenter.onDocLoaded();
                // Without bit 1, bit 4 assigns the params in the same way as onPlayStateChanged,
                // but the bit itself is not toggled.
                if ((uiMode & 4) == 4) {
                    videoPresenter.setVideoLayoutParams(getVideoParams());
                    videoPresenter.onStatusChanged(1);
                    docPresenter.applyLayoutParams(docParams);
                    docPresenter.onPageIndexChanged(2);
                } else {
                    videoPresenter.setVideoLayoutParams(docParams);
                    videoPresenter.onStatusChanged(2);
                    docPresenter.setVisible(true);
                    docPresenter.onPageIndexChanged(1);
                    docPresenter.applyLayoutParams(getVideoParams());
                }
                if (videoPresenter instanceof ReceiverLiveVideoHolder) {
                    ((ReceiverLiveVideoHolder) videoPresenter).refreshVideoState();
                }
            }
        }
    }

    public void setSubMenu(PhoneSettings subMenu) {
        this.subMenu = subMenu;
        // Registers this holder as the settings listener.
        subMenu.setListener(this);
    }

    public void setChatPanel(ReceivedHongbaoPage chatPanel) {
        this.chatPanel = chatPanel;
    }

    public void setTipDialog(TipBoardHolder dialog) {
        this.tipDialog = dialog;
    }

    @Override
    public void setCurrentPage(int curIndex) {
        // With bit 1 set, only fullscreen is left, and the page index is ignored.
        if ((uiMode & 1) == 1) {
            exitFullscreen();
        } else {
            // Page index 1 sets flag 2 and puts the countdown on the video. Any other index clears
            // it and puts the countdown on the document title.
            setUiModeFlag(2, curIndex == 1);
            if (curIndex == 1) {
                videoPresenter.showNotice(handCount + "", handCount != 0);
            } else {
                docPresenter.onDocTitleChanged(handCount + "", handCount != 0);
            }
            // With orientation 1, the activity is asked to enter and then exit fullscreen with
            // getMode(), and both presenters are switched to portrait. Otherwise landscape is
            // requested.
            if (orientation == 1) {
                ((LiveAcitivity) getContext2()).enterFullscreen(getMode());
                ((LiveAcitivity) getContext2()).exitFullscreen(getMode());
                videoPresenter.setVideoOrientation(1);
                docPresenter.onPageCountChanged(1);
            } else {
                ((Activity) getContext2()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            if (curIndex == 1) {
                showLabelTipDialog();
            }
            // Shows the battery bar and hides the share button.
            bottomBar.setVisibility(View.VISIBLE);
            shareButton.setVisibility(View.GONE);
        }
    }

    public void setUserListPresenter(VideoDocLabelHolder userListPresenter) {
        this.userListPresenter = userListPresenter;
    }

    @Override
    public void toggleBeauty() {
        // The stored value defaults to true, so the first toggle stores false. The preference is
        // flipped even when the presenter is not a publisher.
        boolean isBeautyOpen = !WebcastPrefs.getInstance().getBooleanOrDefault("is.beauty.open", true);
        WebcastPrefs.getInstance().putBoolean2("is.beauty.open", isBeautyOpen);
        if (null != videoPresenter && videoPresenter instanceof PublishVideoHolder) {
            ((PublishVideoHolder) videoPresenter).setBeautyEnabled(isBeautyOpen);
        }
    }

    public void setVideoPresenter(AbstractLiveHolder videoPresenter) {
        this.videoPresenter = videoPresenter;
        // Hands this holder to the presenter.
        videoPresenter.updateRoomInfo(this);
    }

    @Override
    public void setBackIcon(boolean hide) {
        // Hiding sets the root to the fullscreen params. Showing clears bit 8 and restores the
        // video params. The superclass runs last in both cases.
        if (hide) {
            danmakuButton.setVisibility(View.GONE);
            rootView.setLayoutParams(getFullscreenParams());
        } else {
            uiMode = uiMode & ~8;
            danmakuButton.setVisibility(RtLiveRoom.getInstance().isBarrageEnabled() ? View.VISIBLE : View.GONE);
            rootView.setLayoutParams(getVideoParams());
        }
        super.setBackIcon(hide);
    }

    public void showVideoHaveTip(final String text, final boolean show) {
        post(new Runnable() {
            @Override
            public void run() {
                // Any pending hide is removed first, so a timer from an earlier tip cannot close
                // this one early.
                removeCallbacks(hideTask);
                videoHaveText.setText(text);
                videoHaveLayout.setVisibility(View.VISIBLE);
                // With show set, the tip hides itself after 5 seconds and the close button is
                // visible. Otherwise no timer is posted and the close button is invisible but
                // keeps its space.
                if (show) {
                    postDelayed(hideTask, 5 * 1000L);
                }
                videoHaveClose.setVisibility(!show ? View.INVISIBLE : View.VISIBLE);
            }
        });
    }

    @Override
    public void onPreInit(Object obj) {
    }

    /**
     * Runnable carrying a mutable int for its run method to read.
     */
    public abstract class ValueRunnable implements Runnable {
        public int value;
    }
}
