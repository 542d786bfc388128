/*
 * Shows the local camera preview as a small window that the user can drag around a RelativeLayout
 * parent. A border holds close and switch-camera buttons and hides itself three seconds after it
 * is shown. The window's position lives in offsetLeft/offsetTop, and applyOffsets writes it into
 * the root view's margins. Dragging, inset updates and layout changes first clamp those offsets
 * against the parent's edges and the left and bottom insets. The window is sized 16:9 from the
 * aligned thumb width, while the inner video view is made taller and centred with equal negative
 * margins, so the picture is cropped to the window. detachView and attachView remove the window
 * from the parent and reinsert it, and most repositioning is skipped while detached.
 */
package app.chat.panel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.gensee.utils.GenseeLog;
import com.gensee.view.ILocalVideoView;
import com.gensee.view.LocalVideoViewEx;
import com.live.genseelib.R;
import com.live.genseelib.glivesdk.glive.BaseActivity;
import com.live.genseelib.glivesdk.glive.live.LiveAcitivity;
import com.live.genseelib.glivesdk.util.GenseeUtils;
import com.live.genseelib.glivesdk.view.CustomRelativeLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.chat.manager.RtLiveRoom;
import app.webcast.WebcastPrefs;
import app.videogroup.VideosManager;
import live.permission.CameraPermissionChecker;
import live.permission.RuntimePermissions;

import java.util.Calendar;

public class DraggableVideoHolder extends BaseView implements ILocalVideoView.OnCameraPermissionListener,
        View.OnTouchListener, CustomRelativeLayout.LayoutListener {
    /**
     * Tap thresholds for onTouch: a release within tapTimeoutMs milliseconds of the press, and
     * within tapSlop pixels of the down point on each axis, counts as a tap on a border button.
     */
    public static int tapTimeoutMs = 300;
    public static int tapSlop = 10;
    public LocalVideoViewEx videoView; // 本地视频界面控件
    public ImageView closeButton;
    public ImageView switchButton;
    public GestureDetector gestureDetector;
    public TapGestureListener tapListener;

    /**
     * Window position in parent pixels, applied as the left and top margins; both stay -1 until
     * resetPosition, a drag or a clamp sets them.
     */
    public int offsetLeft = -1;
    public int offsetTop = -1;

    public RelativeLayout borderLayout;
    /**
     * Hides the border; scheduleHide posts it three seconds after the controls are shown, and
     * setControlsVisible(false) removes it from the queue.
     */
    public Runnable hideControlsTask = new Runnable() {
        @Override
        public void run() {
            setControlsVisible(false);
        }
    };
    public RelativeLayout parentLayout;
    /** 底部边距 */
    public int bottomInset = 0;
    /**
     * Minimum left offset used by every clamp and by resetPosition; set by updateBounds.
     */
    public int leftInset = 0;
    /**
     * Raw screen position of the previous touch event, so each ACTION_MOVE adds only the distance
     * moved since the last event.
     */
    public int lastX = 0, lastY = 0;
    /**
     * True from detachView until attachView re-adds the window; while set, applyOffsets,
     * enablePreview's task, onOrientationChanged and onLayoutChanged leave the layout alone.
     */
    public boolean detached = false;
    public RelativeLayout.LayoutParams threeFourParams;
    public RelativeLayout.LayoutParams fourThreeParams;

    /**
     * Press point and wall-clock time, compared on release to decide whether the gesture was a
     * tap.
     */
    public int downX;
    public int downY;
    public long downTimeMillis;

    /**
     * data must be the RelativeLayout that hosts the window, otherwise the cast throws.
     */
    public DraggableVideoHolder(View rootView, Object data) {
        super(rootView, data);
        parentLayout = (RelativeLayout) data;
    }

    private void scheduleHide() {
        postDelayed(hideControlsTask, 3000L);
    }

    private int getScreenWidth() {
        return GenseeUtils.getAlignedThumbWidth(getContext2());
    }

    private void applyLandscapeRatio() {
        int videoWidth = getScreenWidth();
        // Window height is 9/16 of the width, e.g. width 640 gives height 360.
        int videoHeight = 9 * videoWidth / 16;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rootView.getLayoutParams();
        params.width = videoWidth;
        params.height = videoHeight;
        rootView.setLayoutParams(params);
    }

    /**
     * The inner video is 3:4 of the width and is centred, with negative top and bottom margins
     * that let it overflow the 16:9 window equally. Example: width 640 gives height 480 against a
     * window height of 360, so the margin is (480-360)/2 = 60 on each side. This is used for the
     * non-portrait case.
     */
    private void applyThreeFourLayout() {
        int screenWidth;
        threeFourParams = new RelativeLayout.LayoutParams(videoView.getLayoutParams());
        screenWidth = getScreenWidth();
        threeFourParams.width = screenWidth;
        threeFourParams.height = screenWidth * 3 / 4;
        int wFourHeight = 9 * screenWidth / 16;
        int margin = (threeFourParams.height - wFourHeight) / 2;
        threeFourParams.topMargin = -margin;
        threeFourParams.bottomMargin = -margin;
        threeFourParams.addRule(RelativeLayout.CENTER_IN_PARENT, 1);
        videoView.setLayoutParams(threeFourParams);
    }

    /**
     * Skipped while detached; attachView copies the stored offsets into its new params when it
     * re-adds the view.
     */
    private void applyOffsets() {
        if (!detached) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rootView.getLayoutParams();
            params.leftMargin = offsetLeft;
            params.topMargin = offsetTop;
            rootView.setLayoutParams(params);
        }
    }

    /**
     * Portrait counterpart of applyThreeFourLayout, with a 4:3 height. Example: width 640 gives
     * height 853 and a window height of 360, so the margins are -(853-360)/2 = -246.
     */
    private void applyFourThreeLayout() {
        int screenWidth;
        fourThreeParams = new RelativeLayout.LayoutParams(videoView.getLayoutParams());
        screenWidth = getScreenWidth();
        fourThreeParams.width = screenWidth;
        fourThreeParams.height = screenWidth * 4 / 3;
        int wFourHeight = 9 * screenWidth / 16;
        int margin = (fourThreeParams.height - wFourHeight) / 2;
        fourThreeParams.topMargin = -margin;
        fourThreeParams.bottomMargin = -margin;
        fourThreeParams.addRule(RelativeLayout.CENTER_IN_PARENT, 1);
        videoView.setLayoutParams(fourThreeParams);
    }

    /** 设置关闭/视乎头/边框显示 */
    private void setControlsVisible(boolean visible) {
        // Showing the border arms the three-second auto-hide, and hiding it cancels any pending
        // hide.
        borderLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            scheduleHide();
        } else {
            this.removeCallbacks(hideControlsTask);
        }
    }

    // 切换摄像头
    public void switchCamera() {
        if (null != videoView) {
            videoView.doCameraSwitch();
        }
    }

    public LocalVideoViewEx getVideoView() {
        return videoView;
    }

    @SuppressLint("WrongConstant")
    public void resetPosition() {
        // The context must be a LiveAcitivity. In portrait with bit 0 of the layout mode clear,
        // the window docks at the left edge just below the mid tabs. Otherwise left is the larger
        // of leftInset and the left dimension, and top is the screen height minus twice the window
        // height minus the bottom and mid dimensions. Example: with a height of 1920 and a window
        // height of 360, top is 1200 minus those two dimensions.
        Activity activity = (Activity) getContext2();
        int layoutMode = ((LiveAcitivity) getContext2()).getLayoutMode();
        if (activity.getRequestedOrientation() ==
                Configuration.ORIENTATION_PORTRAIT) {
            if ((layoutMode & 1) != 1) {
                offsetLeft = 0;
                offsetTop = ((LiveAcitivity) getContext2()).getMidTabsBottom();
            } else {
                int offsetDef = getContext2().getResources().getDimensionPixelSize(R.dimen.gl_fullscreen_small_show_left);
                offsetLeft = Math.max(leftInset, offsetDef);
                int videoHeight = getScreenWidth() * 9 / 16;
                offsetTop = getContext2().getResources().getDisplayMetrics().heightPixels - 2 * videoHeight
                        - getContext2().getResources().getDimensionPixelSize(R.dimen.gl_fullscreen_small_show_bottom)
                        - getContext2().getResources().getDimensionPixelSize(R.dimen.gl_fullscreen_small_show_mid);
            }
        } else {
            int offsetDef = getContext2().getResources().getDimensionPixelSize(R.dimen.gl_fullscreen_small_show_left);
            offsetLeft = Math.max(leftInset, offsetDef);
            int videoHeight = getScreenWidth() * 9 / 16;
            offsetTop = getContext2().getResources().getDisplayMetrics().heightPixels - 2 * videoHeight
                    - getContext2().getResources().getDimensionPixelSize(R.dimen.gl_fullscreen_small_show_bottom)
                    - getContext2().getResources().getDimensionPixelSize(R.dimen.gl_fullscreen_small_show_mid);
        }
        // Only writes the margins if the window is attached.
        applyOffsets();
    }

    /**
     * Runs later through post and returns if the window was detached in the meantime. The window
     * and video sizes are set before setVisible(true), because setVisible(false) shrank both views
     * to 1x1.
     */
    public void enablePreview() {
        post(new Runnable() {
            @SuppressLint("WrongConstant")
            @Override
            public void run() {
                if (detached) {
                    return;
                }
                WebcastPrefs.getInstance().putBoolean2("is.beauty.open", true);
                applyLandscapeRatio();
                Activity activity = (Activity) getContext2();
                if (activity.getRequestedOrientation() == Configuration.ORIENTATION_PORTRAIT) {
                    applyFourThreeLayout();
                } else {
                    applyThreeFourLayout();
                }

                resetPosition();

                // Showing goes to the base class; this class's own setVisible only does work when
                // hiding.
                setVisible(true);

                setControlsVisible(true);
            }
        });
    }

    /**
     * Clears the touch listener and hides the controls before removal, so no drag or auto-hide
     * acts on the removed view.
     */
    public void detachView() {
        setControlsVisible(false);
        rootView.setOnTouchListener(null);
        parentLayout.removeView(rootView);
        detached = true;
    }

    @SuppressLint("WrongConstant")
    public void attachView() {
        // Does nothing unless detached. It builds fresh params carrying the stored offsets and the
        // 16:9 size rather than reusing the old ones.
        if (detached) {
            setControlsVisible(true);
            rootView.setOnTouchListener(this);
            RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            Activity activity = (Activity) getContext2();
            if (activity.getRequestedOrientation() == Configuration.ORIENTATION_PORTRAIT) {
                applyFourThreeLayout();
            } else {
                applyThreeFourLayout();
            }
            rlParams.topMargin = offsetTop;
            rlParams.leftMargin = offsetLeft;
            int videoWidth = getScreenWidth();
            int videoHeight = 9 * videoWidth / 16;
            rlParams.width = videoWidth;
            rlParams.height = videoHeight;

            // indexOfChild gives -1 when there is no lottery view, so the window is appended.
            // Otherwise it is inserted at that index, before the lottery view in child order, so
            // the lottery view draws over it.
            View lotteryView = parentLayout.findViewById(R.id.lottery_ly);
            int index = parentLayout.indexOfChild(lotteryView);
            // addView throws if the view still has another parent, so the window is detached from
            // any other parent first.
            if (rootView.getParent() != null && rootView.getParent() != parentLayout) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
            if (index >= 0) {
                parentLayout.addView(rootView, index, rlParams);
            } else {
                parentLayout.addView(rootView, rlParams);
            }
            detached = false;
        }
    }

    /**
     * Always records the insets, but clamps and reapplies the offsets only for a non-host user
     * whose camera is open. Example: parent bottom 1800, window height 360, inset 200 and top 1400
     * give 1760 > 1600, so top becomes 1240.
     */
    public void updateBounds(int bottom, int left) {
        bottomInset = bottom;
        leftInset = left;
        boolean opened = RtLiveRoom.getInstance().isCameraOpened();
        boolean isHost = RtLiveRoom.getInstance().isHostRole();
        if (!opened || isHost) {
            return;
        }
        if (offsetLeft < leftInset) {
            offsetLeft = leftInset;
        }

        if (offsetTop + rootView.getHeight() > parentLayout.getBottom() - bottomInset) {
            offsetTop = parentLayout.getBottom() - rootView.getHeight() - bottomInset;
        }
        applyOffsets();
    }

    public void registerVideoView() {
        // Registers the preview view with the room singleton.
        RtLiveRoom.getInstance().setLocalVideoView2(videoView);
    }

    /**
     * Lets the window fill its parent with zero margins. offsetLeft/offsetTop are untouched, so a
     * later applyOffsets or resetPosition restores the floating position.
     */
    public void setVideoLayoutParams(ViewGroup.LayoutParams params) {
        videoView.setLayoutParams(params);
        android.widget.RelativeLayout.LayoutParams param = (android.widget.RelativeLayout.LayoutParams) rootView.getLayoutParams();
        param.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        param.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        param.leftMargin = 0;
        param.topMargin = 0;
        rootView.setLayoutParams(param);
    }

    public void onOrientationChanged(int orientation) {
        // The crop mode is updated even when the rest of the method returns early.
        videoView.setOrientation(GenseeUtils.getCropMode(orientation));
        GenseeLog.d("RTLive test video setOrientation isVideoOpen" + RtLiveRoom.getInstance().isCameraOpened());
        boolean opened = RtLiveRoom.getInstance().isCameraOpened();
        boolean isHost = RtLiveRoom.getInstance().isHostRole();
        if (!opened || isHost || detached) {
            return;
        }
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            applyFourThreeLayout();
        } else {
            applyThreeFourLayout();
        }
        resetPosition();
    }

    public void setVideoVisible(boolean visible) {
        videoView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPreInit(Object data) {

    }

    @Override
    public void onBindViews(Object data) {
        // Requests a 320x240 capture size. The portrait call below sets the initial crop mode and,
        // if the camera is already open, the 4:3 layout.
        videoView = (LocalVideoViewEx) findView(R.id.receiverlocalvideoview);
        videoView.setOnCameraPermissionListener(this);
        videoView.setVideoSize(320, 240);
        closeButton = (ImageView) findView(R.id.receiverLocalVideoCloseIv);
        switchButton = (ImageView) findView(R.id.receiverLocalVideoSwitchIv);
        onOrientationChanged(Configuration.ORIENTATION_PORTRAIT);

        // The detector and listener are created only once, even if views are bound again.
        if (null == gestureDetector) {
            tapListener = new TapGestureListener();
            gestureDetector = new GestureDetector(getContext2(), tapListener);
        }
        borderLayout = (RelativeLayout) findView(R.id.border_rl);
        rootView.setOnTouchListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Close shuts the camera through the room and hides the window. Switch toggles the camera.
        // Both are then reported to the analytics tracker.
        int viewId = v.getId();
        if (viewId == R.id.receiverLocalVideoCloseIv) {
            RtLiveRoom.getInstance().closeCamera();
            rootView.setVisibility(View.GONE);
        } else if (viewId == R.id.receiverLocalVideoSwitchIv) {
            if (null != videoView) {
                videoView.doCameraSwitch();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public class TapGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Each single tap toggles the border; the detector's result is not used by onTouch.
            setControlsVisible(borderLayout.getVisibility() != View.VISIBLE);
            return false;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Masking strips the pointer index bits so multi-touch variants match the cases below.
        int action = event.getAction() & MotionEvent.ACTION_MASK;

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                downX = lastX;
                downY = lastY;
                downTimeMillis = Calendar.getInstance().getTimeInMillis();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                break;

            case MotionEvent.ACTION_MOVE:
                int newX = (int) event.getRawX();
                int newY = (int) event.getRawY();

                // The delta is measured from the previous event, not from the press, so repeated
                // moves accumulate into the offsets.
                int dx = newX - lastX;
                int dy = newY - lastY;

                // Left is clamped to leftInset and then to the parent's right edge. Because the
                // right clamp runs second, it wins if the window is wider than the space left.
                offsetLeft += dx;
                if (offsetLeft < leftInset) {
                    offsetLeft = leftInset;
                }
                if (offsetLeft + rootView.getWidth() > parentLayout.getRight()) {
                    offsetLeft = parentLayout.getRight() - rootView.getWidth();
                }
                // Top is clamped to 0 and then so that the bottom edge stays bottomInset above the
                // parent's bottom, the latter winning on conflict.
                offsetTop += dy;
                if (offsetTop < 0) {
                    offsetTop = 0;
                }

                if (offsetTop + rootView.getHeight() > parentLayout.getBottom() - bottomInset) {
                    offsetTop = parentLayout.getBottom() - rootView.getHeight() - bottomInset;
                }

                lastX = newX;
                lastY = newY;
                applyOffsets();
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 边框显示时，短按视为点击关闭/切换按钮
                if (borderLayout.getVisibility() == View.VISIBLE) {
                    // ACTION_CANCEL gets the same tap test. Example: a press at (500,300) and a
                    // release at (505,296) after 200 ms move 5 and 4 pixels, within 10, so it
                    // counts as a tap. The press point, not the release point, is then tested
                    // against each button's on-screen rectangle, close first, and switch only if
                    // close missed.
                    newX = (int) event.getRawX();
                    newY = (int) event.getRawY();

                    long elapsed = Calendar.getInstance().getTimeInMillis() - downTimeMillis;
                    if (Math.abs(newX - downX) <= tapSlop
                            && Math.abs(newY - downY) <= tapSlop && elapsed <= tapTimeoutMs) {

                        boolean handled = false;
                        int[] location = new int[2];
                        closeButton.getLocationOnScreen(location);
                        if (downX >= location[0] && downX <= location[0] + closeButton.getWidth()
                                && downY >= location[1] && downY <= location[1] + closeButton.getHeight()) {
                            handled = true;
                            onClick(closeButton);
                        }
                        if (!handled) {
                            switchButton.getLocationOnScreen(location);
                            if (downX >= location[0] && downX <= location[0] + switchButton.getWidth()
                                    && downY >= location[1] && downY <= location[1] + switchButton.getHeight()) {
                                onClick(switchButton);
                            }
                        }

                    }

                }
                break;
            default:
                break;
        }
        // Every event also reaches the detector, so the same release can also toggle the border
        // through onSingleTapUp. Returning true claims the whole gesture, so move events keep
        // arriving.
        gestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    public void onCameraPermission() {
        // A denied permission shows a message on the next queue turn; otherwise the camera is
        // opened through RuntimePermissions with the preview view.
        if (CameraPermissionChecker.isPermissionDenied()) {
            post(new Runnable() {
                @Override
                public void run() {
                    ((BaseActivity) getActivity()).showMessage(getString2(R.string.gl_package_no_camera_perssmion), getString2(R.string.gl_i_known));
                }
            });
        } else {
            RuntimePermissions.openCamera(((BaseActivity) getActivity()), videoView);
        }
    }

    @Override
    public int onCameraPermissionCheck(Context context, String action) {
        // Reports the permission as granted for every context and action; onCameraPermission
        // decides between the message and opening the camera.
        return PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void setVisible(boolean visible) {
        // Hiding does not reach the base class. If the window has a parent, it keeps it in the
        // hierarchy but shrinks the root to 1x1 and gives the video fresh 1x1 params without the
        // centring rule. enablePreview and the layout helpers rebuild both sizes.
        if (!visible) {
            if (rootView.getParent() != null) {
                if (videoView != null && videoView.getParent() != null) {
                    RelativeLayout.LayoutParams videoParams = new RelativeLayout.LayoutParams(1, 1);
                    videoView.setLayoutParams(videoParams);
                }
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rootView.getLayoutParams();
                layoutParams.width = 1;
                layoutParams.height = 1;
                rootView.setLayoutParams(layoutParams);
            }
        } else {
            super.setVisible(visible);
        }
    }

    @Override
    public void onLayoutChanged() {
        // Deferred with post and skipped for a host, a closed camera, a detached window, or
        // portrait with bit 0 of the layout mode clear. It clamps with the computed 16:9 size
        // rather than the root's current size, then reapplies the inner layout. When rostrum mode
        // is on, it stops there without resizing or moving the window.
        post(new Runnable() {
            @SuppressLint("WrongConstant")
            @Override
            public void run() {
                boolean opened = RtLiveRoom.getInstance().isCameraOpened();
                boolean isHost = RtLiveRoom.getInstance().isHostRole();
                if (!opened || isHost || detached) {
                    return;
                }
                Activity activity = (Activity) getContext2();
                int layoutMode = ((LiveAcitivity) getContext2()).getLayoutMode();
                if (activity.getRequestedOrientation() == Configuration.ORIENTATION_PORTRAIT
                        && (layoutMode & 1) != 1) {
                    return;
                }
                int videoWidth = getVideoWidth(DraggableVideoHolder.this);
                int videoHeight = 9 * videoWidth / 16;
                if (getOffsetLeft(DraggableVideoHolder.this) + videoWidth > getParentLayout(DraggableVideoHolder.this).getRight()) {
                    setOffsetLeft(DraggableVideoHolder.this, getParentLayout(DraggableVideoHolder.this).getRight() - videoWidth);
                }

                if (getOffsetTop(DraggableVideoHolder.this) + videoHeight
                        > getParentLayout(DraggableVideoHolder.this).getBottom() - getBottomInset(DraggableVideoHolder.this)) {
                    setOffsetTop(DraggableVideoHolder.this, getParentLayout(DraggableVideoHolder.this).getBottom() - videoHeight - getBottomInset(DraggableVideoHolder.this));
                }
                if (activity.getRequestedOrientation() == Configuration.ORIENTATION_PORTRAIT) {
                    applyFourThreeLayout();
                } else {
                    applyThreeFourLayout();
                }
                if (VideosManager.getInstance().isRostrumEnabled()) {
                    return;
                }
                applyLandscapeRatio();
                refreshOffsets(DraggableVideoHolder.this);
            }
        });
    }

    /**
     * Static accessors over the holder's fields and private helpers; each setter returns the value
     * it stored.
     */
    public static RelativeLayout getParentLayout(DraggableVideoHolder holder) {
        return holder.parentLayout;
    }

    public static int getVideoWidth(DraggableVideoHolder holder) {
        return holder.getScreenWidth();
    }

    public static int getOffsetLeft(DraggableVideoHolder holder) {
        return holder.offsetLeft;
    }

    public static int setOffsetLeft(DraggableVideoHolder holder, int value) {
        holder.offsetLeft = value;
        return value;
    }

    public static int getOffsetTop(DraggableVideoHolder holder) {
        return holder.offsetTop;
    }

    public static int setOffsetTop(DraggableVideoHolder holder, int value) {
        holder.offsetTop = value;
        return value;
    }

    public static void applyLandscapeRatioOf(DraggableVideoHolder holder) {
        holder.applyLandscapeRatio();
    }

    public static void applyFourThreeLayoutOf(DraggableVideoHolder holder) {
        holder.applyFourThreeLayout();
    }

    public static void applyThreeFourLayoutOf(DraggableVideoHolder holder) {
        holder.applyThreeFourLayout();
    }

    public static int getBottomInset(DraggableVideoHolder holder) {
        return holder.bottomInset;
    }

    public static void refreshOffsets(DraggableVideoHolder holder) {
        holder.applyOffsets();
    }

    public static void setControlsShown(DraggableVideoHolder holder, boolean enable) {
        holder.setControlsVisible(enable);
    }

    public static RelativeLayout getBorderLayout(DraggableVideoHolder holder) {
        return holder.borderLayout;
    }

    public static boolean isDetached(DraggableVideoHolder holder) {
        return holder.detached;
    }
}
