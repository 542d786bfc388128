/*
 * Shows one remote user's video in a small draggable 16:9 overlay inside a parent RelativeLayout.
 * The room manager reports users starting and leaving video and delivers frames. The overlay picks
 * a single user to display, renders only that user's frames, and sets itself up and shows on the
 * first frame that arrives while it is hidden. Touches on the root move it by changing margins
 * that are clamped to the parent, and a short tap toggles a border bar that hides itself after
 * three seconds. userId is the shared state: 0 means no user is shown, and the callback set
 * through setListener is consulted and notified as users change.
 */
package app.live.overlay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.chat.manager.RtLiveRoom;
import app.chat.panel.BaseView;

import com.gensee.routine.UserInfo;
import com.gensee.view.GSGPUVideoView;
import com.live.genseelib.R;
import com.live.genseelib.glivesdk.glive.live.LiveAcitivity;
import com.live.genseelib.glivesdk.util.GenseeUtils;
import com.live.genseelib.glivesdk.view.CustomRelativeLayout;

import java.util.Calendar;

/**
 * 媒体(用户视频)浮窗
 *
 */
@SuppressLint("WrongConstant")
public class UserVideoOverlay extends BaseView implements RtLiveRoom.VideoRecordListener, View.OnTouchListener, CustomRelativeLayout.LayoutListener {

    private GSGPUVideoView videoView;
    private TextView nameText;
    private ImageView closeButton;
    private GestureDetector gestureDetector;
    private TapToggleListener tapListener;
    private RelativeLayout borderLayout;
    private UserVideoCallback listener;

    /**
     * Left and top margins of the overlay inside the parent; updateSmallPosition gives them real
     * values, and dragging and onLayoutChanged keep them clamped.
     */
    private int marginLeft = -1, marginTop = -1; // 纵坐标
    private int bottomPadding = 0;
    private int minLeft = 0;
    /**
     * Hide task posted by onUserLeaveVideo; one instance is reused so that removeCallbacks in
     * prepareFrameDisplay can cancel it.
     */
    private Runnable delayedHideTask;
    private long downTime;
    private int downX, downY, lastRawX = 0, lastRawY = 0;
    /**
     * A touch counts as a tap when it moves at most clickSlop pixels on each axis and lasts at
     * most clickTimeoutMs milliseconds.
     */
    private static int clickTimeoutMs = 300, clickSlop = 10;

    private RelativeLayout parentLayout;
    private long userId;
    private RelativeLayout.LayoutParams portraitParams;
    private RelativeLayout.LayoutParams landscapeParams;

    public UserVideoOverlay(View view, Object param) {
        super(view, param);
        // Registers as the room manager's video listener so that onUserPlay, onUserLeaveVideo and
        // onVideoFrame are called on this overlay.
        RtLiveRoom.getInstance().setVideoRecordListener(this);
        // The param must be the RelativeLayout that holds the overlay; its right and bottom edges
        // bound every drag and resize.
        parentLayout = (RelativeLayout) param;
    }

    @Override
    public void onPreInit(Object param) {
    }

    @Override
    public void onBindViews(Object param) {
        videoView = (GSGPUVideoView) findView(R.id.userVideoView);
        nameText = (TextView) findView(R.id.tvUserVideoName);
        closeButton = (ImageView) findView(R.id.userVideoCloseIv);
        // The detector is created only once, so binding the views again keeps the same tap
        // listener.
        if (null == gestureDetector) {
            tapListener = new TapToggleListener();
            gestureDetector = new GestureDetector(getContext2(), tapListener);
        }
        borderLayout = (RelativeLayout) findView(R.id.userVideoBorderRL);
        // The root takes every touch, so taps on the close button are found by hit-testing in
        // onTouch instead.
        rootView.setOnTouchListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.userVideoCloseIv) {
            if (null != listener) {
                listener.onCloseClicked();
            }
            // Clearing userId lets onUserPlay accept the next user who starts video.
            userId = 0;
            setVisible(false);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because the view moves while it is dragged,
                // which would shift view-local coordinates.
                lastRawX = (int) motionEvent.getRawX();
                lastRawY = (int) motionEvent.getRawY();
                downX = lastRawX;
                downY = lastRawY;
                downTime = Calendar.getInstance().getTimeInMillis();
                break;
            case MotionEvent.ACTION_MOVE:
                int rawX = (int) motionEvent.getRawX();
                int rawY = (int) motionEvent.getRawY();
                // Deltas are taken from the previous event, not from the press point, so each move
                // adds only the new motion. Example: with a parent right edge of 1080, a width of
                // 360 and marginLeft 800, a 30 px move gives 830; 830 + 360 exceeds 1080, so
                // marginLeft becomes 720.
                int left = rawX - lastRawX;
                int top = rawY - lastRawY;
                marginLeft += left;
                if (marginLeft < minLeft) {
                    marginLeft = minLeft;
                }
                if (marginLeft + rootView.getWidth() > parentLayout.getRight()) {
                    marginLeft = parentLayout.getRight() - rootView.getWidth();
                }
                marginTop += top;
                if (marginTop < 0) {
                    marginTop = 0;
                }
                // The bottom limit keeps bottomPadding pixels free above the parent's bottom edge.
                if (marginTop + rootView.getHeight() > parentLayout.getBottom() - bottomPadding) {
                    marginTop = parentLayout.getBottom() - rootView.getHeight() - bottomPadding;
                }
                lastRawX = rawX;
                lastRawY = rawY;
                applyMargins();
                gestureDetector.onTouchEvent(motionEvent);
                // Returns here so the move event is not passed to the detector a second time
                // below.
                return true;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Taps on the close button count only while the border bar, which holds it, is
                // visible.
                if (borderLayout.getVisibility() == View.VISIBLE) {
                    int upX = (int) motionEvent.getRawX();
                    int upY = (int) motionEvent.getRawY();
                    long upTime = Calendar.getInstance().getTimeInMillis();
                    // Example: a press at (500, 300) released at (506, 304) within 250 ms passes
                    // both checks; a 15 px drift or a 400 ms hold does not.
                    if (Math.abs(upX - downX) <= clickSlop && Math.abs(upY - downY) <= clickSlop && upTime - downTime <= clickTimeoutMs) {
                        int[] location = new int[2];
                        closeButton.getLocationOnScreen(location);
                        // The press point, not the release point, must lie inside the button's
                        // on-screen rectangle.
                        if (downX >= location[0] && downX <= location[0] + closeButton.getWidth()
                                && downY >= location[1] && downY <= location[1] + closeButton.getHeight()) {
                            onClick(closeButton);
                        }
                    }
                }
                break;
        }
        gestureDetector.onTouchEvent(motionEvent);
        return true;
    }

    // 隐藏媒体浮窗/依据是否可见判断隐藏或显示
    private class TapToggleListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            // Each single tap flips the border bar, and showing the bar starts the three-second
            // auto hide.
            updateOverlayVisibility(borderLayout.getVisibility() != View.VISIBLE);
            return false;
        }
    }

    // 无正在显示的用户、同一用户或当前关注的用户时显示其视频，否则关闭
    @Override
    public void onUserPlay(final UserInfo userInfo) {
        // setListener must have been called before any user starts video, because the callback is
        // read here without a null check.
        long watchingUser = listener.getCurrentUserId();
        // Accepts the user when nothing is shown, when it is the same user again, or when the
        // callback reports this user as the one being watched; in the last case the overlay
        // switches to this user.
        if (userId == 0 || userId == userInfo.getId() || (watchingUser != 0 && watchingUser == userInfo.getId())) {
            userId = userInfo.getId();
            // Asks the SDK to display this user's video; onVideoFrame renders only frames whose id
            // equals userId.
            RtLiveRoom.getInstance().getRtSdk().displayVideo(userId, null);
            post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onUserSelected(userId);
                    }
                    nameText.setText(userInfo.getName());
                }
            });
        } else {
            // Any other user's video is closed in the room, so only one user is shown at a time.
            RtLiveRoom.getInstance().getRtSdk().roomCloseUserVideo(userInfo.getUserId(), null);
        }
    }

    @Override
    public void onUserLeaveVideo(long uid) {
        if (userId == uid) {
            userId = 0;
            if (listener != null) {
                listener.onUserVideoClosed(uid);
            }
            if (delayedHideTask == null) {
                delayedHideTask = new Runnable() {
                    @Override
                    public void run() {
                        setVisible(false);
                    }
                };
            }
            // The overlay hides 200 ms after the shown user leaves rather than at once.
            postDelayed(delayedHideTask, 200);
        }
    }

    @Override
    public void onVideoFrame(long id, int width, int height, byte[] data) {
        // Frames for other ids, or frames that arrive with no callback set, are dropped.
        if (listener != null && id == userId) {
            videoView.onReceiveFrame(data, width, height);
            prepareFrameDisplay();
        }
    }

    private void prepareFrameDisplay() {
        // Only a frame arriving while the overlay is hidden sets it up and shows it; frames after
        // that are only rendered.
        if (!isVisible3()) {
            post(new Runnable() {
                @Override
                public void run() {
                    // Cancels a hide still pending from onUserLeaveVideo so that it cannot hide
                    // the overlay just shown.
                    removeCallbacks(delayedHideTask);

                    videoView.renderDefault();

                    // Makes the overlay visible, then sizes it, lays out the video view for the
                    // requested orientation, places the overlay and shows the border bar with its
                    // timer.
                    setVisible(true);
                    updateFrameSize();
                    if (((Activity) getContext2()).getRequestedOrientation() == Configuration.ORIENTATION_PORTRAIT) {
                        setPortraitLayout();
                    } else {
                        setLandscapeLayout();
                    }
                    updateSmallPosition();
                    updateOverlayVisibility(true);
                }
            });
        }
    }

    private void updateOverlayVisibility(boolean visible) {
        borderLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            scheduleAutoHide();
        } else {
            // Hiding the bar removes the pending auto hide so it does not run later.
            removeCallbacks(hideOverlayTask);
        }
    }

    private void scheduleAutoHide() {
        postDelayed(hideOverlayTask, 3000);
    }

    private int getScreenWidth() {
        return GenseeUtils.getAlignedThumbWidth(getContext2());
    }

    private void updateFrameSize() {
        int width = getScreenWidth();
        // The overlay keeps a 16:9 frame; a width of 720 gives a height of 405.
        int height = width * 9 / 16;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rootView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        rootView.setLayoutParams(layoutParams);
    }

    private void applyMargins() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rootView.getLayoutParams();
        layoutParams.leftMargin = marginLeft;
        layoutParams.topMargin = marginTop;
        rootView.setLayoutParams(layoutParams);
    }

    @Override
    public void onLayoutChanged() {
        Activity activity = ((Activity) getContext2());
        int layoutMode = ((LiveAcitivity) getContext2()).getLayoutMode();
        // In portrait with the low bit of the layout mode clear, updateSmallPosition sets the
        // position instead, so nothing is clamped here.
        if (activity.getRequestedOrientation() == Configuration.ORIENTATION_PORTRAIT && (layoutMode & 1) != 1) {
            return;
        }
        int width = getScreenWidth();
        int height = width * 9 / 16;
        // Pulls the margins back so the frame at its new size still fits inside the parent above
        // bottomPadding.
        if (marginLeft + width > parentLayout.getRight()) {
            marginLeft = parentLayout.getRight() - width;
        }
        if (marginTop + height > parentLayout.getBottom() - bottomPadding) {
            marginTop = parentLayout.getBottom() - height - bottomPadding;
        }
        if (activity.getRequestedOrientation() == Configuration.ORIENTATION_PORTRAIT) {
            setPortraitLayout();
        } else {
            setLandscapeLayout();
        }
        updateFrameSize();
        applyMargins();
    }

    private void setPortraitLayout() {
        // The video view is made taller than the 16:9 frame, 4:3 of its width, and centred with
        // equal negative margins so it overflows above and below. Example: width 720 gives height
        // 960 and a 16:9 height of 405, so diff is (960 − 405) / 2 = 277 and each margin is −277.
        portraitParams = new RelativeLayout.LayoutParams(videoView.getLayoutParams());
        portraitParams.width = getScreenWidth();
        int height = portraitParams.width * 4 / 3;
        int diff = (height - portraitParams.width * 9 / 16) / 2;
        portraitParams.height = height;
        portraitParams.topMargin = portraitParams.bottomMargin = -diff;
        portraitParams.addRule(RelativeLayout.CENTER_IN_PARENT, 1);
        videoView.setLayoutParams(portraitParams);
    }

    private void setLandscapeLayout() {
        landscapeParams = new RelativeLayout.LayoutParams(videoView.getLayoutParams());
        landscapeParams.width = getScreenWidth();
        // Same as the portrait layout but with the height at 3/4 of the width: width 720 gives 540
        // and margins of −67.
        int height = landscapeParams.width * 3 / 4;
        int diff = (height - landscapeParams.width * 9 / 16) / 2;
        landscapeParams.height = height;
        landscapeParams.topMargin = landscapeParams.bottomMargin = -diff;
        landscapeParams.addRule(RelativeLayout.CENTER_IN_PARENT, 1);
        videoView.setLayoutParams(landscapeParams);
    }

    private Runnable hideOverlayTask = new Runnable() {
        @Override
        public void run() {
            updateOverlayVisibility(false);
        }
    };

    public void updateSmallPosition() {
        Activity activity = ((Activity) getContext2());
        int layoutMode = ((LiveAcitivity) getContext2()).getLayoutMode();
        // In portrait with the low bit of the layout mode clear, the overlay sits at the left edge
        // just below the activity's middle tabs.
        if (activity.getRequestedOrientation() == Configuration.ORIENTATION_PORTRAIT && (layoutMode & 1) != 1) {
            marginLeft = 0;
            marginTop = ((LiveAcitivity) getContext2()).getMidTabsBottom();
        } else {
            // Otherwise it sits at least minLeft from the left, and its top is the display height
            // minus two frame heights minus the bottom and middle spacing dimensions.
            int customMinLeft = getContext2().getResources().getDimensionPixelSize(R.dimen.gl_fullscreen_small_show_left);
            marginLeft = Math.max(minLeft, customMinLeft);

            int screenHeight = GenseeUtils.getAlignedThumbWidth(getContext2()) * 9 / 16;
            marginTop = getContext2().getResources().getDisplayMetrics().heightPixels - screenHeight * 2
                    - getContext2().getResources().getDimensionPixelSize(R.dimen.gl_fullscreen_small_show_bottom)
                    - getContext2().getResources().getDimensionPixelSize(R.dimen.gl_fullscreen_small_show_mid);
        }
        applyMargins();
    }

    public void setListener(UserVideoCallback listener) {
        this.listener = listener;
    }

    /**
     * Only a visible overlay is laid out again; a hidden one is laid out when a frame next arrives
     * while it is hidden.
     */
    public void onOrientationChanged(int orientation) {
        if (isVisible3()) {
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                setPortraitLayout();
            } else {
                setLandscapeLayout();
            }
            updateSmallPosition();
        }
    }

    /**
     * Implemented by the hosting screen: it learns when the close button is used, which user is
     * shown and when that user's video ends, and it names the user it is watching.
     */
    public interface UserVideoCallback {
        void onCloseClicked();

        void onUserSelected(long userId);

        void onUserVideoClosed(long userId);

        long getCurrentUserId();
    }
}
