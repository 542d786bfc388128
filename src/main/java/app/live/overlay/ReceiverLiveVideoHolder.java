/*
 * Runs the viewer's video panel in a live room. It binds the GPU and hardware-decode views, two
 * control bars, a touch and drag controller and a small-window panel, and registers itself as
 * camera and status listener on the RtLiveRoom singleton. Room and user callbacks update
 * audioUserIds, audioActive, skipRender and isVideoOff, and updateVideoState combines them with
 * room state to show the loading view, the audio container or plain video. The presenter's view
 * moves between its own parent and activedLayout, where it sits at 1x1 while isAsPlaying or
 * isLodPlaying is true. onBindViews must run before the event handlers, and releaseListeners
 * undoes its registrations.
 */
package app.live.overlay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gensee.media.IVideoIndication;
import com.gensee.routine.UserInfo;
import com.gensee.utils.GenseeLog;
import com.gensee.view.GSAudoDecodeViewEx;
import com.gensee.view.GSGPUVideoView;
import com.live.genseelib.R;
import com.live.genseelib.glivesdk.glive.live.LiveAcitivity;
import com.live.genseelib.glivesdk.util.GenseeUtils;
import com.live.genseelib.glivesdk.view.CustomRelativeLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.animation.NoAvTimer;
import app.chat.manager.RtLiveRoom;
import app.chat.panel.DraggableVideoHolder;
import app.chat.panel.RoutineCallback;
import app.norroto.AudioDefBar;
import app.norroto.BarHost;
import app.norroto.BottomSwitchBar;
import app.norroto.ReceiverVdBar;
import app.videogroup.VideosManager;
import app.webcast.WebcastPrefs;
import player.smallwindow.SmallWindowController;
import player.smallwindow.SmallWindowHolder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 直播观看视频控制控件
 */
@SuppressLint("WrongConstant")
public class ReceiverLiveVideoHolder extends AbstractLiveHolder implements
        RtLiveRoom.CameraListener, ReceiverVdBar.ActionListener,
        BottomSwitchBar.ControlListener, VolumeBrightnessOverlay.VolumeBrightnessCallback, RtLiveRoom.StatusListener,
        NoAvTimer.NoAvTimeoutListener, SmallWindowHolder.PanelListener, SmallWindowController.PositionListener,
        CustomRelativeLayout.LayoutListener
{
    public static final String TAG = "ReceiverLiveVideoHolder";
    /**
     * Shown instead of gpuVideoView when isHardDecode() is true; layoutVideoViews and
     * setPreviewEnabled keep only the matching one of the two visible.
     */
    public GSAudoDecodeViewEx hardDecodeView;
    /**
     * Set from outside through setVideoPresenter, not in onBindViews; some methods null-check it,
     * but onShowVideo, onHideVideo and updateVideoSize call it directly, so it must be set before
     * those run.
     */
    public DraggableVideoHolder videoPresenter;
    /**
     * Touch listener on videoContainer that reports back to this holder and through
     * onPositionChanged, and holds the margins returned by getVideoTopMargin and
     * getVideoLeftMargin.
     */
    public SmallWindowController touchHelper;
    /**
     * Its getStateFlags() object holds the mode bits tested by isSwipeEnabled and setMicEnabled;
     * createTime on it is the double-tap debounce stamp.
     */
    public AudioDefBar videoController;
    public BottomSwitchBar audioController;
    public RelativeLayout videoContainer;
    /**
     * While self video is active the presenter's root view is parked here, either filling it or at
     * 1x1, which keeps it attached without taking visible space.
     */
    public RelativeLayout activedLayout;
    public View defView;

    /**
     * Set by onShowVideo and cleared by onHideVideo; while false, showVideoLayout returns at once
     * and onResumeVideo and the posted hide in onCameraClosed do nothing.
     */
    public AtomicBoolean isActive = new AtomicBoolean(false);
    /**
     * Started by updateVideoState while joined with neither audio users nor video; once it is
     * needed and timed out, the audio container replaces the loading view. Audio, video or an
     * opened camera releases it.
     */
    public NoAvTimer controlHelper;
    /**
     * Set after the first handled frame so onFrameRender stops reacting; cleared whenever video is
     * reshown, the decoder changes or video is switched off, so the next frame clears loading
     * again.
     */
    public boolean skipRender = false;
    /**
     * True after the viewer switched remote video off in onVideoSwitch; frames are then ignored
     * and renderIfVideoOff repaints the default image.
     */
    public boolean isVideoOff = false;
    /**
     * Once set, updateVideoState shows the audio container instead of loading even with no audio
     * users and no video; only onLiveStarted clears it.
     */
    public boolean audioActive = false;
    public GSGPUVideoView gpuVideoView;
    /**
     * Ids of users with web audio or open audio; a non-empty list makes updateVideoState show the
     * audio container while video has not started.
     */
    public List<Long> audioUserIds;
    public SmallWindowHolder zoomHelper;
    /**
     * Records that setVideoDisplay(true) turned remote video on, so restoreDisplayedVideo turns it
     * off again only in that case.
     */
    public boolean displayedVideo = false;

    public ReceiverLiveVideoHolder(View rootView, Object params)
    {
        super(rootView, params);
    }

    @Override
    public void onPreInit(Object params)
    {

    }

    /**
     * 更新多个视频的布局
     */
    public void updateMultiVideo(boolean refresh)
    {
        // Acts only when the context is a LiveAcitivity; it hands over the four multi-video views
        // bound at the end of onBindViews, so before binding they are still null.
        if (getContext2() instanceof LiveAcitivity)
        {
            ((LiveAcitivity) getContext2()).setFloatingView(
                    videoLayoutRoot, receiverVideoContent,
                    multiVideoTmpLayout, showMultiVideoText, refresh);
        }
    }

    @Override
    public void onBindViews(Object params)
    {
        super.onBindViews(params);
        audioUserIds = new ArrayList<Long>();
        videoContainer = (RelativeLayout) findView(R.id.rlVideoView);

        hardDecodeView = ((GSAudoDecodeViewEx) findView(R.id.gsHardDecodeView));
        hardDecodeView
                .setDefaultImg(R.drawable.iv_default_hard);

        gpuVideoView = (GSGPUVideoView) findView(R.id.videoView);
        gpuVideoView
                .setRenderMode(IVideoIndication.RenderMode.RM_CENTER);
        defView = findView(R.id.txtVideoDef);
        videoContainer.setLongClickable(true);

        // Starts with defView gone; hideDefView hides it for any argument.
        hideDefView(false);

        // touchHelper both consumes touches on videoContainer and reports taps and drag positions
        // back to this holder.
        touchHelper = new SmallWindowController(rootView, params);
        touchHelper.setCallback(this);
        touchHelper.setPositionListener(this);
        videoContainer.setOnTouchListener(touchHelper);

        videoController = new AudioDefBar(getRootView(), null);
        videoController.setListener(this);

        audioController = new BottomSwitchBar(getRootView(), null);
        audioController.setListener(this);

        activedLayout = (RelativeLayout) findView(R.id.actived_rl);

        // Registers this holder with the room singleton; releaseListeners sets both listeners back
        // to null.
        RtLiveRoom.getInstance().setCameraListener(this);
        RtLiveRoom.getInstance().setStatusListener(this);
        controlHelper = new NoAvTimer();
        controlHelper.setListener(this);
        zoomHelper = new SmallWindowHolder(rootView, null);
        zoomHelper.setListener(this);
        // Links the touch controller to the small-window panel.
        touchHelper.setHost(zoomHelper);

        videoLayoutRoot = (LinearLayout) findView(R.id.llVideoLayoutRoot);
        multiVideoTmpLayout = (RelativeLayout) findView(R.id.rlMultiVideoTmp);
        receiverVideoContent = (ViewGroup) findView(R.id.rlReceiverVideoContent);
        showMultiVideoText = (TextView) findView(R.id.tvShowMultiVideo);
        // Clicks go to onClick, which resumes the multi-video layout.
        showMultiVideoText.setOnClickListener(this);
    }

    /**
     * Same reaction as a click on videoLayout in onClick, plus a doc-presenter refresh; the
     * context is cast to LiveAcitivity without a check.
     */
    @Override
    public void onSingleTapped()
    {
        videoController.toggleBar();
        audioController.toggleBar();
        zoomHelper.hideSmallPanelNow();
        ((LiveAcitivity) getContext2()).refreshDocPresenter();
    }

    /**
     * Lets the touch controller read back what onSaveState handed it.
     */
    @Override
    public void onCreateState(Bundle savedInstanceState)
    {
        super.onCreateState(savedInstanceState);
        touchHelper.onCreateState(savedInstanceState);
    }

    @Override
    public void releaseVideo()
    {
        videoPresenter.getVideoView();
        // Stops the no-audio/video timer so it cannot fire after video is released.
        controlHelper.release();
    }

    /**
     * Returns to the waiting state: video switch off, audio container hidden, loading shown,
     * audioActive cleared and timer stopped, so updateVideoState waits for audio or video again.
     */
    @Override
    public void onLiveStarted()
    {
        hideDefView(false);
        setAudioEnabled(false);
        videoController.setAudioContainerVisible(false);
        showLoading(true);
        audioActive = false;
        controlHelper.release();
    }

    /**
     * True only when the mode has both bit 1 and bit 2: mode 3 gives true, mode 1 gives false (bit
     * 2 missing), mode 2 gives false (bit 1 missing), and no state flags yet gives false.
     */
    @Override
    public boolean isSwipeEnabled()
    {
        RoutineCallback cb = videoController.getStateFlags();
        if (null ==cb) {
            return false;
        }
        int clientRestrain = videoController.getStateFlags().getMode();
        if ((clientRestrain & 1) != 1)
            return false;
        if ((clientRestrain & 2) == 2)
            return true;
        return false;
    }

    @Override
    public void onStartChat()
    {
        ((LiveAcitivity) getContext2()).showInputDialog();
    }

    /**
     * refreshVideoState syncs the video switch and runs updateVideoState; renderDefault then
     * paints the default image on both views until frames arrive.
     */
    public void onVideoStart()
    {
        audioActive = true;
        refreshVideoState();
        renderDefault();
    }

    /**
     * Keeps audioUserIds equal to the users whose web audio or audio is open: a listed user is
     * dropped once both are off, an unlisted user is added when either is on, and only these
     * changes post an update.
     */
    @Override
    public void onUserEnter(UserInfo info)
    {
        if (audioUserIds.contains(info.getId()))
        {
            if (!info.IsWebAudio() && !info.IsAudioOpen())
            {
                // Boxing into Long makes this List.remove(Object), removing by value rather than
                // by index.
                audioUserIds.remove(Long.valueOf(info.getId()));
                postUpdateVideoState();
            }
        }
        else if (info.IsWebAudio() || info.IsAudioOpen())
        {
            // audioActive stays set after this user leaves, so the panel keeps the audio container
            // rather than going back to loading.
            audioActive = true;
            audioUserIds.add(Long.valueOf(info.getId()));
            postUpdateVideoState();
        }
    }

    @Override
    public void onUserExit(UserInfo info)
    {
        // Users never added to the list trigger no update.
        if (audioUserIds.contains(info.getId()))
        {
            audioUserIds.remove(Long.valueOf(info.getId()));
            postUpdateVideoState();
        }
    }

    /**
     * Places the presenter by room state: with the camera open and self video active, it is parked
     * at 1x1 in activedLayout while isAsPlaying or isLodPlaying is true, and laid out fully
     * otherwise. With the camera open but self video inactive it goes back to its own parent. With
     * the camera closed it is attached but shrunk to 1x1.
     */
    @Override
    public void onShowVideo()
    {
        // Must come first, since showVideoLayout returns early while isActive is false.
        isActive.set(true);
        if (RtLiveRoom.getInstance().isCameraOpened())
        {
            if (RtLiveRoom.getInstance().isSelfVideoActive())
            {
                if (RtLiveRoom.getInstance().isAsPlaying()
                        || RtLiveRoom.getInstance().isLodPlaying())
                {
                    View videoView = videoPresenter.getRootView();

                    // A view that still has a parent cannot be added to another ViewGroup, because
                    // addView throws IllegalStateException.
                    if (videoView.getParent() != null)
                    {
                        ((ViewGroup) videoView.getParent())
                                .removeView(videoView);
                    }
                    activedLayout.addView(videoView, new RelativeLayout.LayoutParams(
                            1, 1));

                }
                else
                {

                    showVideoLayout(true);
                }
            }
            else
            {
                showVideoLayout(false);
            }
        }
        else
        {
            videoPresenter.attachView();
            // The cast needs attachView to leave the root view in a parent that uses
            // RelativeLayout.LayoutParams.
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) videoPresenter.getRootView()
                    .getLayoutParams();
            param.width = 1;
            param.height = 1;
            videoPresenter.getRootView().setLayoutParams(param);
        }
        // Lets the next frame in onFrameRender hide loading and refresh the state again.
        skipRender = false;
        updateVideoState();
    }

    @Override
    public void onCameraClosed()
    {
        post(new Runnable()
        {
            @Override
            public void run()
            {
            }
        });

        // The presenter is hidden, on the UI thread, only while the panel is active.
        if (isActive.get())
        {
            post(new Runnable()
            {

                @Override
                public void run()
                {
                    videoPresenter.setVisible(false);
                }
            });
        }

    }

    /**
     * After this, showVideoLayout does nothing until onShowVideo sets isActive again.
     */
    @Override
    public void onHideVideo()
    {
        isActive.set(false);
        activedLayout.removeAllViews();
        videoPresenter.detachView();
    }

    @Override
    public void onCameraOpened()
    {
        // Posted to the UI thread; an opened camera counts as activity, so loading hides, the
        // audio container shows and the timer stops.
        post(new Runnable()
        {
            @Override
            public void run()
            {
                audioActive = true;
                showLoading(false);
                videoController.setAudioContainerVisible(true);
                controlHelper.release();
            }
        });
    }

    /**
     * Both sink begin and sink start hide the presenter; onSinkStop and onAsEnd show it again.
     */
    @Override
    public void onSinkBegin()
    {
        notifyVideoHidden();
    }

    @Override
    public void onSinkStart()
    {
        notifyVideoHidden();
    }

    @Override
    public void onSinkStop()
    {
        notifyVideoShown();
    }

    @Override
    public void onResumeVideo()
    {
        // Preview is re-enabled only while the panel is active.
        if (isActive.get())
        {
            videoPresenter.enablePreview();
        }
    }

    /**
     * On the UI thread: resets the activity's doc view, hides the presenter if one is set, then
     * updateViewStates puts the bars back into remote-video mode.
     */
    private void notifyVideoHidden()
    {
        post(new Runnable()
        {
            @Override
            public void run()
            {
                ((LiveAcitivity) getContext2()).resetLiveDocView();
                if (videoPresenter != null)
                {
                    videoPresenter.setVisible(false);
                }
                updateViewStates();
            }
        });
    }

    /**
     * The full layout is rebuilt only with self video active, and showVideoLayout further requires
     * isActive.
     */
    private void notifyVideoShown()
    {
        post(new Runnable()
        {
            @Override
            public void run()
            {
                if (videoPresenter != null)
                {
                    videoPresenter.setVisible(true);
                }
                if (RtLiveRoom.getInstance().isSelfVideoActive())
                {
                    showVideoLayout(true);
                }
            }
        });
    }

    /**
     * Defers updateVideoState through post, so the user callbacks change no views themselves.
     */
    private void postUpdateVideoState()
    {
        post(new Runnable()
        {
            @Override
            public void run()
            {
                updateVideoState();
            }
        });
    }

    /**
     * Both targets are null-checked, so this can run before binding or after releaseListeners has
     * cleared the presenter.
     */
    @Override
    public void setVideoOrientation(int rotation)
    {
        if (null != videoPresenter)
        {
            videoPresenter.onOrientationChanged(rotation);
        }
        if (touchHelper != null)
        {
            touchHelper.refreshPosition(rotation);
        }
    }

    /**
     * Resets the player, shows the video views and syncs the switch, then reopens camera and mic
     * only when the saved CAMERA_STATUS or MIC_STATUS equals 1; any other value leaves them
     * closed.
     */
    @Override
    public void onRoomJoined()
    {
        hideDefView(true);
        audioController.hideAllButtons();

        resetPlayer();
        // restoreVideoViews(false) means layoutVideoViews(true), so the video views are shown.
        restoreVideoViews(false);
        refreshVideoState();
        int camera = WebcastPrefs.getInstance().getInt("CAMERA_STATUS");
        boolean cameraOpened = camera == 1;
        if (cameraOpened)
        {
            RtLiveRoom.getInstance().openCameraIfAllowed();
        }

        int mic = WebcastPrefs.getInstance().getInt("MIC_STATUS");
        boolean micOpened = mic == 1;
        if (micOpened)
        {
            RtLiveRoom.getInstance().openMic();
        }

    }

    @Override
    public void setVideoLayoutParams(RelativeLayout.LayoutParams params)
    {
        super.setVideoLayoutParams(params);
        // The relayout runs 50 ms later and copies rootView's layout width and height into
        // videoContainer at that time.
        postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                layoutVideoViews(true);
            }
        }, 50L);
    }

    private void resetPlayer()
    {
        // Clears the room's local video view before the presenter registers its own.
        RtLiveRoom.getInstance().setLocalVideoView2(null);

        if (videoPresenter != null)
        {
            videoPresenter.registerVideoView();
        }
    }

    private void hideDefView(boolean b)
    {
        defView.setVisibility(View.GONE);
    }

    private void setAudioEnabled(boolean b)
    {
        audioController.updateVideoSwitch(b);
    }

    /**
     * Inverted flag: true hides the video views, false shows them.
     */
    private void restoreVideoViews(boolean b)
    {
        layoutVideoViews(!b);
    }

    /**
     * Shows only the decoder view that matches isHardDecode(), plus the container, when show is
     * true. A visible container takes rootView's width and height. With self video active, show
     * stretches the presenter to fill with zero margins unless isAsPlaying or isLodPlaying is
     * true. Hiding shrinks it to 1x1 when activedLayout has children.
     */
    private void layoutVideoViews(boolean show)
    {
        if (!isHardDecode())
        {
            gpuVideoView.setVisibility(show ? View.VISIBLE : View.GONE);
            hardDecodeView.setVisibility(View.GONE);
        }
        else
        {
            hardDecodeView.setVisibility(show ? View.VISIBLE : View.GONE);
            gpuVideoView.setVisibility(View.GONE);
        }
        videoContainer.setVisibility(show ? View.VISIBLE : View.GONE);

        if (videoContainer.getVisibility() == View.VISIBLE)
        {
            ViewGroup.LayoutParams params = videoContainer.getLayoutParams();
            params.width = rootView.getLayoutParams().width;
            params.height = rootView.getLayoutParams().height;
            videoContainer.setLayoutParams(params);
        }

        if (RtLiveRoom.getInstance().isSelfVideoActive())
        {
            if (show)
            {
                if (RtLiveRoom.getInstance().isAsPlaying()
                        || RtLiveRoom.getInstance().isLodPlaying())
                {
                    // Leaves the 1x1 size set where the presenter was parked.
                    return;
                }
                View videoLayout = videoPresenter.getRootView();
                RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) videoLayout
                        .getLayoutParams();
                layoutParam.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                layoutParam.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                layoutParam.bottomMargin = 0;
                layoutParam.topMargin = 0;
                layoutParam.leftMargin = 0;
                layoutParam.rightMargin = 0;
                videoLayout.setLayoutParams(layoutParam);
            }
            else if (activedLayout.getChildCount() > 0)
            {
                View videoLayout = videoPresenter.getRootView();
                ViewGroup.LayoutParams layoutParam = videoLayout
                        .getLayoutParams();
                layoutParam.width = 1;
                layoutParam.height = 1;
                videoLayout.setLayoutParams(layoutParam);
            }
        }
    }

    /**
     * Picks one of three outcomes. Audio users without video show the audio container and stop the
     * timer. No audio users and no video show the audio container if audioActive is set, and
     * otherwise show loading until the timer is needed and timed out. Started video hides loading
     * once a frame arrived or self video is active. Nothing changes while the network is down and
     * the room is not joined.
     */
    private void updateVideoState()
    {
        if (((LiveAcitivity) getContext2()).networkDisconnected()
                && !RtLiveRoom.getInstance().isJoined())
        {
            return;
        }

        if (hasAudioUsers() && !RtLiveRoom.getInstance().isVideoStarted())
        {
            showLoading(false);
            videoController.setAudioContainerVisible(true);

            controlHelper.release();
        }
        else if (!hasAudioUsers() && !RtLiveRoom.getInstance().isVideoStarted())
        {
            if (!audioActive)
            {
                if (controlHelper.isNeedNoAvTimer()
                        && controlHelper.isTimedOut())
                {
                    showLoading(false);
                    videoController.setAudioContainerVisible(true);
                }
                else
                {
                    showLoading(true);
                    videoController.setAudioContainerVisible(false);
                }
                // The timer starts only once the room is joined.
                if (RtLiveRoom.getInstance().isJoined())
                {
                    controlHelper.start();
                }
            }
            else
            {
                showLoading(false);
                videoController.setAudioContainerVisible(true);
            }
        }
        else
        {
            // skipRender true means a frame has been handled, so loading stays hidden.
            if (skipRender
                    || RtLiveRoom.getInstance().isSelfVideoActive())
            {
                showLoading(false);
                videoController.setAudioContainerVisible(audioController
                        .isVideoSelected());
            }
            else
            {
                // With isVideoSelected() true, loading hides and the audio container shows;
                // otherwise loading stays until a frame sets skipRender.
                showLoading(!audioController.isVideoSelected());
                videoController.setAudioContainerVisible(audioController
                        .isVideoSelected());
            }
            controlHelper.release();
        }
    }

    /**
     * Keeps the bar's default view and the activity's loading indicator on the same flag.
     */
    private void showLoading(boolean bTrue)
    {
        GenseeLog.d("ReceiverLiveVideoHolder", "processLoadingView bTrue = " + bTrue);
        videoController.showDefaultView(bTrue);
        ((LiveAcitivity) getContext2()).refreshLoading(bTrue);
    }

    private boolean hasAudioUsers()
    {
        return audioUserIds.size() > 0;
    }

    /**
     * Does nothing without a presenter or while inactive. With b true, the presenter is parked at
     * 1x1 while isAsPlaying or isLodPlaying is true; otherwise the bars switch to local-camera
     * buttons and the presenter is re-added filling activedLayout. With b false the remote-mode
     * buttons return and the presenter is reattached to its own parent.
     */
    public void showVideoLayout(boolean b)
    {
        if (null != videoPresenter)
        {
            if (!isActive.get())
            {
                return;
            }
            if (b)
            {
                if (RtLiveRoom.getInstance().isAsPlaying()
                        || RtLiveRoom.getInstance().isLodPlaying())
                {
                    videoPresenter.detachView();
                    activedLayout.removeAllViews();
                    activedLayout.addView(videoPresenter.getRootView(),
                            new RelativeLayout.LayoutParams(1, 1));
                }
                else
                {
                    videoPresenter.setVisible(true);
                    audioController.updateVideoSwitch(false);
                    audioController.updateScreenSwitch(false);

                    videoController.setScreenSwitchVisible(false);
                    videoController.setAudioContainerVisible(false);
                    audioController.setCameraVisible(true);
                    audioController.setLocalVideoVisible(true);
                    audioController.setLocalVideoSelected(false);

                    // Runs before the presenter moves, so the loading and audio state match the
                    // buttons just set.
                    updateVideoState();

                    videoPresenter.detachView();
                    // Empties activedLayout so the presenter becomes its only child.
                    activedLayout.removeAllViews();

                    if (activedLayout.getChildCount() <= 0)
                    {
                        FrameLayout videoView = videoPresenter.getVideoView();

                        int viewWidth = getContext2().getResources()
                                .getDisplayMetrics().widthPixels;

                        // 宽度向上对齐到16的倍数
                        int remainder = viewWidth % 16;
                        if (remainder > 0)
                        {
                            viewWidth += 16 - remainder;
                        }
                        // Example for a 1080-px-wide screen: remainder 8 pads the width to 1088,
                        // the 16:9 height is 1088*9/16 = 612, the 4:3 height is 4352/3 = 1450 by
                        // integer division, and topMargin is (1450-612)/2 = 419.
                        int viewHeight = viewWidth * 9 / 16;
                        int height_ex = viewWidth * 4 / 3;
                        int topMargin = (height_ex - viewHeight) / 2;

                        RelativeLayout.LayoutParams videoParams = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT,
                                RelativeLayout.LayoutParams.MATCH_PARENT);

                        // Equal negative top and bottom margins shift the 4:3-tall view so its
                        // vertical centre matches that of a 16:9 band of the same width.
                        videoParams.topMargin = -topMargin;
                        videoParams.bottomMargin = -topMargin;
                        videoParams.width = viewWidth;
                        videoParams.height = height_ex;

                        if (remainder > 0)
                        {
                            // The width padding is split into negative side margins: remainder 8
                            // gives -(16-8)/2 = -4 on each side.
                            int mar = -(16 - remainder) / 2;
                            videoParams.leftMargin = mar;
                            videoParams.rightMargin = mar;
                        }
                        videoView.setLayoutParams(videoParams);

                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT,
                                RelativeLayout.LayoutParams.MATCH_PARENT);
                        ViewParent parent = videoPresenter.getRootView()
                                .getParent();
                        // Re-added only if not already in activedLayout; another parent must
                        // release it first or addView throws.
                        if (parent != activedLayout)
                        {
                            if (parent != null)
                            {
                                ((ViewGroup) videoPresenter.getRootView()
                                        .getParent())
                                        .removeView(videoPresenter
                                                .getRootView());
                            }
                            activedLayout.addView(videoPresenter.getRootView(),
                                    params);
                        }
                    }
                }
            }
            else
            {
                if (RtLiveRoom.getInstance().isCameraOpened())
                {
                    videoPresenter.setVisible(true);
                }

                updateViewStates();
                activedLayout.removeView(videoPresenter.getRootView());

                // Reattached only when no parent remains and the room is not a training client.
                if (videoPresenter.getRootView().getParent() == null && !RtLiveRoom.getInstance().isTrainingClient())
                {
                    videoPresenter.attachView();
                    if (RtLiveRoom.getInstance().isCameraOpened())
                    {
                        refreshPresenterLayout();
                    }
                }

            }
        }
    }

    public void refreshPresenterLayout()
    {
        videoPresenter.onLayoutChanged();
    }

    /**
     * In portrait the video switch follows whether room video has started. The bars then return to
     * remote mode: screen switch shown, camera and local-video buttons hidden. This is the reverse
     * of the full layout in showVideoLayout.
     */
    private void updateViewStates()
    {
        if (((Activity) getContext2()).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        {
            audioController.updateVideoSwitch(RtLiveRoom.getInstance()
                    .isVideoStarted());
        }

        updateVideoState();

        videoController.setScreenSwitchVisible(true);
        audioController.updateScreenSwitch(true);
        audioController.setCameraVisible(false);
        audioController.setLocalVideoVisible(false);

    }

    /**
     * Both bars get the same message.
     */
    @Override
    public void showNotice(String msg, boolean remote)
    {
        videoController.sendControllerMessage(msg, remote);
        audioController.sendControllerMessage(msg, remote);
    }

    /**
     * Ignored while reconnecting. A selected source means video was off, so the tap displays it;
     * otherwise video is undisplayed, the default image painted, the audio container shown,
     * isVideoOff set and skipRender cleared so frames stay ignored.
     */
    @Override
    public void onVideoSwitch(View source)
    {
        if(RtLiveRoom.getInstance().isReconnecting()){
            return;
        }

        if (source.isSelected())
        {
            GenseeLog.i(TAG, "onVideoSwitchClick displayVideo");
            source.setSelected(false);
            RtLiveRoom.getInstance().displayVideo();
            isVideoOff = false;
            updateVideoState();
        }
        else
        {
            GenseeLog.i(TAG, "onVideoSwitchClick unDisplayVideo");
            source.setSelected(true);
            RtLiveRoom.getInstance().unDisplayVideo();

            renderDefault();
            videoController.setAudioContainerVisible(source.isSelected());
            isVideoOff = true;
            skipRender = false;

            updateVideoState();
        }
    }

    /**
     * Flag 2 is also the bit isSwipeEnabled tests in getMode().
     */
    @Override
    public void onOpenSmall()
    {
        videoController.getStateFlags().setModeEnabled(2, true);
    }

    @Override
    public void onCloseSmall()
    {
        videoController.getStateFlags().setModeEnabled(2, false);
    }

    /**
     * Only acts while self video is inactive, and is debounced by 500 ms. With createTime 1000, a
     * double tap at 1400 is ignored because 400 < 500, while one at 1500 switches the screen and
     * stores 1500.
     */
    @Override
    public void onDoubleTapped()
    {
        if (!RtLiveRoom.getInstance().isSelfVideoActive())
        {
            long now = Calendar.getInstance().getTimeInMillis();
            if (now - videoController.createTime >= 500L)
            {
                onScreenSwitch();
                videoController.createTime = now;
            }
        }

    }

    @Override
    public void setRecording(boolean isRecording)
    {
        // Null-checked so a call before binding does nothing.
        if (null != videoController)
        {
            videoController.setRewardVisibility(isRecording);
        }
    }

    @Override
    public void notifyVisibility(int position)
    {
        videoController.getStateFlags().setLayout(1, position);
    }

    @Override
    public void onSwitchSmall()
    {
        videoController.getStateFlags().setMode(1);
    }

    /**
     * releaseListeners passes null here.
     */
    public void setVideoCallback(BarHost callback)
    {
        audioController.setHost(callback);
    }

    /**
     * Returns the view matching the decode mode; setPreviewEnabled hands it to the room.
     */
    @Override
    public IVideoIndication getVideoIndication()
    {
        return !isHardDecode() ? gpuVideoView : hardDecodeView;
    }

    @Override
    public void onCameraSwitch(View source)
    {
        if (null != videoPresenter)
        {
            videoPresenter.switchCamera();
        }
    }

    public void renderIfVideoOff()
    {
        if (isVideoOff)
        {
            renderDefault();
        }
    }

    /**
     * Writes the choice to the prefs, then reads isHardDecode() for the room's decoder and view.
     * It shows the matching view and clears skipRender so the next frame hides loading.
     */
    @Override
    public void setPreviewEnabled(boolean hardDecode)
    {
        WebcastPrefs.getInstance().putBoolean2("glive.pub.video.decode.type",
                hardDecode);
        RtLiveRoom.getInstance().setHardwareDecode(isHardDecode());
        RtLiveRoom.getInstance().setVideoView(getVideoIndication());

        if (isHardDecode())
        {
            hardDecodeView.setVisibility(View.VISIBLE);
            gpuVideoView.setVisibility(View.GONE);
        }
        else
        {
            gpuVideoView.setVisibility(View.VISIBLE);
            hardDecodeView.setVisibility(View.GONE);
        }
        skipRender = false;
        updateVideoState();
    }

    public void setVideoPresenter(DraggableVideoHolder videoPresenter)
    {
        this.videoPresenter = videoPresenter;
    }

    /**
     * Moves rootView only when the layout mode has bit 8 and lacks bit 2: mode 8 or 9 moves it,
     * mode 10 does not.
     */
    @Override
    public void onPositionChanged(int leftMargin, int topMargin)
    {
        int layoutMode = ((LiveAcitivity) getContext2()).getLayoutMode();
        if ((layoutMode & 2) != 2 && (layoutMode & 8) == 8)
        {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rootView
                    .getLayoutParams();
            params.leftMargin = leftMargin;
            params.topMargin = topMargin;
            rootView.setLayoutParams(params);
        }
    }

    /**
     * Any non-zero flag counts as selected.
     */
    public void setAudioSourceFlag(int flag)
    {
        videoController.setAudioSelected(flag != 0);
    }

    @Override
    public void setVoiceEnabled(boolean b)
    {
        if (null != videoController)
        {
            videoController.updateDanmakuIfShown(b);
        }
    }

    /**
     * Keeps both bars shown and opens the small panel; setMultiVideoMode calls this and
     * onResumeLive in a row.
     */
    @Override
    public void onPauseLive()
    {
        videoController.keepBarShown();
        audioController.keepBarShown();
        zoomHelper.showSmallPanel();
    }

    /**
     * Also reached from onDoubleTapped.
     */
    @Override
    public void onScreenSwitch()
    {
        videoController.getStateFlags().setCurrentPage(1);
    }

    /**
     * Runs on the UI thread and ignores frames after the first handled one or while video is off.
     * With software decoding any frame clears loading. With hardware decoding only an SPS or PPS
     * unit does. skipRender then blocks later frames.
     */
    @Override
    public void onFrameRender(final byte[] yuv, final int width, final int height)
    {
        post(new Runnable()
        {
            @Override
            public void run()
            {
                if (skipRender || isVideoOff)
                {
                    return;
                }
                if (!isHardDecode() || isParameterSetNal(yuv))
                {
                    showLoading(false);
                    skipRender = true;
                    updateVideoState();
                }
            }
        });
    }

    @Override
    public void onResumeLive()
    {
        videoController.scheduleHide();
        audioController.scheduleHide();
        zoomHelper.dockSmallPanel();
    }

    /**
     * Hides both bars at once and undocks the small panel.
     */
    @Override
    public void onStopLive()
    {
        videoController.hideBarNow();
        audioController.hideBarNow();
        zoomHelper.undockSmallPanel();
    }

    @Override
    public void onAsEnd()
    {
        notifyVideoShown();
    }

    @Override
    public void onFinishLive()
    {
        videoController.hideBar();
        audioController.hideBar();
        zoomHelper.resetSmallPanel();
    }

    @Override
    public void onContentSwitch()
    {
        videoController.getStateFlags().setMode(1);
    }

    /**
     * The root fills its parent, the video views show and the controller becomes visible.
     * Recording mode and z-order then follow the activity's layout mode.
     */
    @Override
    public void resetLayout()
    {
        rootView.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        layoutVideoViews(true);
        videoController.setControllerVisible(true);
        updateRecordingLayout();
        reorderViews();

        // 更新多个视频的弹出按钮
        updateMultiVideo(true);
    }

    @Override
    public void onStatusChanged(int clientRestrain)
    {
        // Both bars apply the same restriction value.
        videoController.applyState(clientRestrain);
        audioController.applyState(clientRestrain);
    }

    /**
     * Multi-video mode is on when bit 1 is set and bit 8 is clear: mode 1 or 3 turns it on, mode 9
     * turns it off.
     */
    private void updateRecordingLayout()
    {
        LiveAcitivity activity = (LiveAcitivity) getContext2();
        int layoutMode = activity.getLayoutMode();
        boolean isRecording = (layoutMode & 1) == 1
                && (layoutMode & 8) != 8;
        setMultiVideoMode(isRecording);
    }

    /**
     * 重新排序View层级
     */
    private void reorderViews()
    {
        // Skips when bit 1 is set and bit 2 is clear, or when rootView has no parent; the parent
        // must be a RelativeLayout.
        LiveAcitivity activity = (LiveAcitivity) getContext2();
        int layoutMode = activity.getLayoutMode();
        if ((layoutMode & 1) == 1
                && ((layoutMode & 2) != 2))
        {
            return;
        }
        if (rootView.getParent() == null)
        {
            return;
        }
        RelativeLayout root = (RelativeLayout) rootView.getParent();
        View pptView = root.findViewById(R.id.docLayout);
        int pptIndex = root.indexOfChild(pptView);
        int videoIndex = root.indexOfChild(rootView);
        View tipEffect = root
                .findViewById(R.id.tip_effect_rl);
        int tipIndex = root.indexOfChild(tipEffect);
        // Example: children tip, doc, x, video. doc is removed and re-added at the old video
        // index, giving tip, x, video, doc. tip then goes right after video, giving x, video, tip,
        // doc.
        if (pptIndex <= videoIndex)
        {
            root.removeView(pptView);
            root.addView(pptView, videoIndex); // 放在video
            // 层之前
            root.removeView(tipEffect);
            root.addView(tipEffect, root.indexOfChild(rootView) + 1);
        }
        else
        {
            // A tip already between video and doc stays where it is.
            if (tipIndex > videoIndex && tipIndex < pptIndex)
            {
            }
            else
            {
                root.removeView(tipEffect);
                root.addView(tipEffect, pptIndex);
            }
        }
    }

    /**
     * Paints both views, whichever one is visible.
     */
    public void renderDefault()
    {
        gpuVideoView.renderDefault();
        hardDecodeView.renderDefault();
    }

    // H.264 NAL 类型 7 (SPS) 或 8 (PPS)
    private boolean isParameterSetNal(byte[] nal)
    {
        // Takes byte 4 as the NAL header after a 4-byte start code, so the buffer needs at least 5
        // bytes; the low five bits are nal_unit_type, e.g. 0x67 & 0x1F = 7.
        int nalSpecifier = nal[4] & 0x1F;
        return (nalSpecifier == 7 || nalSpecifier == 8);
    }

    public int getVideoTopMargin()
    {
        return touchHelper.getTopMargin();
    }

    public int getVideoLeftMargin()
    {
        return touchHelper.getLeftMargin();
    }

    public void setTouchRange(int range, int tabHeight)
    {
        touchHelper.setPosition(range, tabHeight);
    }

    /**
     * With video started the switch is forced off when layout mode has bit 1. Otherwise it is on
     * when self video is inactive or isAsPlaying or isLodPlaying is true. Without video the switch
     * is off. Both paths then run updateVideoState.
     */
    public void refreshVideoState()
    {
        if (RtLiveRoom.getInstance().isVideoStarted())
        {
            if ((((LiveAcitivity) getContext2()).getLayoutMode() & 1) == 1)
            {
                audioController.updateVideoSwitch(false);
            }
            else
            {
                audioController.updateVideoSwitch(!RtLiveRoom.getInstance()
                        .isSelfVideoActive()
                        || RtLiveRoom.getInstance().isAsPlaying()
                        || RtLiveRoom.getInstance().isLodPlaying());
            }
            updateVideoState();
        }
        else if (!RtLiveRoom.getInstance().isVideoStarted())
        {
            setAudioEnabled(false);
            updateVideoState();
        }
    }

    @Override
    public void updateRoomInfo(RoutineCallback callback)
    {
        // Both bars receive the same callback object, so mode changes made through
        // videoController.getStateFlags() are visible to audioController too.
        videoController.setStateFlags(callback);
        audioController.setStateFlags(callback);
    }

    @Override
    public boolean canDrag()
    {
        // Dragging needs bit 1 set and bit 2 clear: mode 1 or 9 allows it, mode 3 does not.
        int layoutMode = ((LiveAcitivity) getContext2()).getLayoutMode();
        return ((layoutMode & 1) == 1 && (layoutMode & 2) != 2);
    }

    @Override
    public void setMicEnabled(boolean micEnabled)
    {
        // Does nothing until state flags exist. With the mic enabled, mode bit 1 shows
        // videoController and its absence pins audioController; a disabled mic hides the one and
        // unpins the other.
        if (null != videoController.getStateFlags())
        {
            int current = videoController.getStateFlags().getMode();
            boolean isAudioOpen = (current & 1) == 1;
            videoController.setControllerVisible(micEnabled && isAudioOpen);
            audioController.setControllerPinned(micEnabled && !isAudioOpen);
        }
    }

    @Override
    public void onFullscreenDoc()
    {
        int layoutMode = ((LiveAcitivity) getContext2()).getLayoutMode();
        // True only with bits 1 and 8 set and bit 2 clear, e.g. mode 9; roll call state updates
        // only in that case and while the network is down.
        boolean floating = (layoutMode & 1) == 1 && (layoutMode & 2) != 2
                && (layoutMode & 8) == 8;
        if (((LiveAcitivity) getContext2()).networkDisconnected() && floating)
        {
            ((LiveAcitivity) getContext2()).updateRollCallState(true);
        }
    }

    @Override
    public void onLayoutChanged()
    {
        // Posted, so it runs after the current layout pass; the window is clamped and resized only
        // with bit 8 set and bit 2 clear.
        post(new Runnable()
        {
            @Override
            public void run()
            {
                int layoutMode = ((LiveAcitivity) getContext2())
                        .getLayoutMode();
                if ((layoutMode & 2) != 2 && (layoutMode & 8) == 8)
                {
                    touchHelper.clampToScreen();
                    setVideoSizeLayout();
                }
            }
        });

    }

    private void setVideoSizeLayout()
    {
        int width = GenseeUtils.getAlignedThumbWidth(getContext2());
        // Height keeps 16:9, e.g. a width of 320 gives 180. setVideoLayoutParams then schedules
        // the delayed relayout.
        int height = width * 9 / 16;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.width = width;
        layoutParams.height = height;
        layoutParams.topMargin = touchHelper.getTopMargin();
        layoutParams.leftMargin = touchHelper.getLeftMargin();
        setVideoLayoutParams(layoutParams);
    }

    @Override
    public void onDanmakuToggle(boolean visible)
    {
        ((LiveAcitivity) getContext2()).setDanmakuVisible(visible);
    }

    @Override
    public void onLiveConfigChanged()
    {
        // Recording mode is re-derived first; hiding the small window then undoes any video shown
        // for it.
        updateRecordingLayout();
        zoomHelper.setSmallVisible(false);
        restoreDisplayedVideo();
        updateMultiVideo(false);
    }

    @Override
    public void onPublishModeChanged()
    {
    }

    public void updateVideoSize(int width, int height)
    {
        videoPresenter.getVideoView().setVideoSize(width, height);
        // Clamps the window position again after its size changes.
        touchHelper.clampToScreen();
    }

    @Override
    public void setVisible(boolean isShow)
    {
        GenseeLog.d("ReceiverLiveVideoHolder", "show isShow = " + isShow);
        int layoutMode = ((LiveAcitivity) getContext2())
                .getLayoutMode();
        // A hide request is turned into show when the layout mode has bits 1 and 8, e.g. mode 9;
        // base visibility and the video views follow the final value.
        if (!isShow
                && (layoutMode & 1) == 1 && (layoutMode & 8) == 8)
        {
            isShow = true;
        }
        super.setVisible(isShow);
        layoutVideoViews(isShow);
    }

    @Override
    public void onLocalVideoSwitch(View source)
    {
        // A selected source means the camera was off. The tap then hides the video views, opens
        // the camera if allowed and shows the camera button. Otherwise the camera closes and its
        // buttons hide. Either way the bar is told afterwards.
        if (source.isSelected())
        {
            source.setSelected(false);
            restoreVideoViews(true);
            RtLiveRoom.getInstance().openCameraIfAllowed();
            audioController.setCameraVisible(true);
        }
        else
        {
            source.setSelected(true);
            RtLiveRoom.getInstance().closeCamera();
            audioController.setCameraVisible(false);
            audioController.setLocalVideoVisible(false);
            refreshVideoState();
        }
        videoController.onLocalVideoSwitch(source);
    }

    public void setVideoDisplay(boolean smallWindow)
    {
        // For the small window, video is displayed only if the video switch is selected, and
        // displayedVideo remembers it. The multi-video button shows only outside the small window.
        if (smallWindow)
        {
            setVisible(true);
            setVideoSizeLayout();
            zoomHelper.setSmallVisible(true);
            setMultiVideoMode(false);

            if (audioController.isVideoSelected())
            {
                displayedVideo = true;
                RtLiveRoom.getInstance().displayVideo();
                videoController.setAudioContainerVisible(false);
            }

        }
        else
        {
            setVisible(false);
            zoomHelper.setSmallVisible(false);
        }

        setMultiVideoButtonVisible(!smallWindow);
        ((LiveAcitivity) getContext2())
                .updateRollCallState(smallWindow);
    }

    /** 小窗口切换时恢复之前播放视频*/
    private void restoreDisplayedVideo()
    {
        if (displayedVideo && audioController.isVideoSelected())
        {
            RtLiveRoom.getInstance().unDisplayVideo();
            displayedVideo = false;
            videoController.setAudioContainerVisible(true);
        }
    }

    /**
     * Turning it on shows the bars and then schedules their hide.
     */
    public void setMultiVideoMode(boolean on)
    {
        zoomHelper.setOpenButtonVisible(on);
        if (on)
        {
            onPauseLive();
            onResumeLive();
        }
    }

    public void setMultiVideoButtonVisible(boolean visible)
    {
        // Shown only when visible is true and VideosManager has any asker.
        showMultiVideoText.setVisibility(visible && VideosManager.getInstance().hasAnyAsker()
                ? View.VISIBLE : View.GONE);
    }

    public void clearSkipRender()
    {
        skipRender = false;
    }

    public void onTouchHide()
    {
        if (null != touchHelper)
        {
            touchHelper.initDefaultPosition();
        }
    }

    @Override
    public void onCameraReset()
    {
        if (null != videoPresenter)
        {
            // Same action as onCameraSwitch.
            videoPresenter.switchCamera();
        }
    }

    // 记录视频布局
    @Override
    public void onSaveState(Bundle outState)
    {
        if (touchHelper != null)
        {
            // Hands outState to the touch controller; onCreateState passes the saved bundle back
            // to it.
            touchHelper.restorePosition(outState);
        }
    }

    /**
     * Undoes the registrations made in onBindViews and drops the presenter and bar host; after
     * this, methods that use videoPresenter without a null check must not run.
     */
    public void releaseListeners()
    {
        touchHelper.setCallback(null);
        touchHelper.setPositionListener(null);
        videoContainer.setOnTouchListener(null);
        videoController.setListener(null);
        audioController.setListener(null);
        RtLiveRoom.getInstance().setCameraListener(null);
        RtLiveRoom.getInstance().setStatusListener(null);
        controlHelper.setListener(null);
        zoomHelper.setListener(null);
        touchHelper.setHost(null);
        setVideoPresenter(null);
        setVideoCallback(null);
        videoController.removeListeners();
    }

    /**
     * Bound at the end of onBindViews and passed to the activity by updateMultiVideo.
     */
    public LinearLayout videoLayoutRoot;
    public ViewGroup receiverVideoContent;
    public RelativeLayout multiVideoTmpLayout;
    public TextView showMultiVideoText;

    @SensorsDataInstrumented
    @Override
    public void onClick(View v)
    {
        // A videoLayout click acts like a single tap without the doc refresh; the show-multi text
        // resumes videos, turns the rostrum off and re-lays them out. Tracking runs for every
        // click.
        int vid = v.getId();
        if (vid == R.id.videoLayout)
        {
            videoController.toggleBar();
            audioController.toggleBar();
            zoomHelper.hideSmallPanelNow();
        }
        else if (vid == R.id.tvShowMultiVideo)
        {
            VideosManager.getInstance().resumeVideos();
            VideosManager.getInstance().setRostrumEnabled(false);
            updateMultiVideo(true);
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Keeps the small video clear of the doc labels: left is the least left margin and bottom the
     * least distance from the container's bottom.
     */
    public void setVideoPosition(int left, int bottom)
    {
        // setMargins takes bottom first, then left.
        touchHelper.setMargins(bottom, left);
    }
}
